package org.jsoup.nodes;

/**
 * Stand-in for jsoup's shrunk element: f() is the page's whole HTML, as org.jsoup writes it.
 */
public class f {
    private final Document document;

    public f(Document document) {
        this.document = document;
    }

    public String f() {
        return document.outerHtml();
    }
}
