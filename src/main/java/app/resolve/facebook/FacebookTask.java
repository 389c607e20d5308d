/*
 * Downloads a page with a browser user agent and pulls a video link out of its HTML text.
 * extractVideoUrl reads the values after "hd_src:" and "sd_src:" and prefers the HD one unless it
 * is empty. It falls back to the og:video link only when both are empty. A null or empty result
 * becomes a failure in onPostExecute.
 */
package app.resolve.facebook;

import android.os.AsyncTask;

import app.callback.Resolver;
import app.resolve.LinkResolver;

import java.io.IOException;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class FacebookTask extends AsyncTask {

    public Resolver listener;

    public final String extractVideoUrl(Document document) {
        String html = document.outerHtml();
        String page = html;

        try {

            if (html.contains("hd_src:")) {

                html = html.substring(html.indexOf("hd_src:"));
                int sdSrcIndex = html.indexOf("\",sd_src");
                if (sdSrcIndex != -1) {

                    // The +1 skips the opening quote, and the end index stops before `",sd_src`;
                    // for `hd_src:"A",sd_src:"B",hd_tag:` this yields A.
                    String videoUrl = html.substring(html.indexOf("hd_src:") + "hd_src:".length() + 1, sdSrcIndex);

                    if (html.contains("sd_src:")) {

                        int hdTagIndex = html.indexOf(",hd_tag:");
                        if (hdTagIndex != -1) {

                            // The same offsets trim both quotes around the SD value, giving B in
                            // the example above.
                            html = html.substring(html.indexOf("sd_src:") + "sd_src:".length() + 1, hdTagIndex - 1);
                            if (videoUrl.equals("")) {
                                videoUrl = html;
                            } else if (html.equals("")) {
                                html = videoUrl;
                            }

                            // og:video is used only when both sources are empty. Removing "amp;"
                            // turns &amp; in the link into &.
                            if ((videoUrl == null || videoUrl.equals("")) && page.contains("og:video")) {

                                html = page.substring(page.indexOf("og:video"));
                                if (html.contains("https://video")) {

                                    html = html.substring(html.indexOf("https://video"));
                                    if (html.contains("\"")) {

                                        videoUrl = html.substring(0, html.indexOf("\"")).replace("amp;", "");

                                    }
                                }
                            }

                            return videoUrl;
                        }
                    }

                    // Reached when sd_src or hd_tag is missing, so the HD value is returned as-is,
                    // even if it is empty.
                    return videoUrl;
                }
            }

            // throws when the page has no og:video tag
            page.substring(page.indexOf("og:video")).contains("https://video");
            // An empty result here, like null, is reported as failure by onPostExecute.
            return "";

        } catch (Exception e) {
            // Any exception, including an out-of-range substring, yields null.
            return null;
        }
    }

    @Override
    public Object doInBackground(Object[] objects) {

        String pageUrl = ((String[])objects)[0];

        Connection connection = Jsoup.connect(pageUrl);

        try {

            // The user agent must be set before get() so the request carries it.
            connection.userAgent("Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:47.0) Gecko/20100101 Firefox/47.0");

            Document document = connection.get();

            return document != null ? extractVideoUrl(document) : null;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);

        if (listener != null) {

            if (o == null || ((String)o).equals("")) {
                ((LinkResolver)listener).notifyFailure();
            } else {
                LinkResolver.ResolveListener listener = ((LinkResolver)this.listener).listener;
                if (listener != null) {
                    listener.onResolved((String)o);
                }
            }
        }
    }
}
