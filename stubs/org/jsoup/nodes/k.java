package org.jsoup.nodes;

/**
 * Stand-in for jsoup's shrunk document: a page with e_3, the URL it was fetched from after
 * redirects.
 */
public class k extends f {
    public final String e_3;

    public k(Document document, String location) {
        super(document);
        this.e_3 = location;
    }
}
