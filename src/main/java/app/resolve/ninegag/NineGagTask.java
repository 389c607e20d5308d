/*
 * Fetches a page and takes the last "https:" link that ends at the first "mp4" in its HTML. It
 * keeps only that link's file name and joins it to a fixed image host. The resulting URL, or a
 * failure, is reported through the owning LinkResolver.
 */
package app.resolve.ninegag;

import android.os.AsyncTask;

import app.callback.Resolver;
import app.resolve.LinkResolver;

import java.io.IOException;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class NineGagTask extends AsyncTask {

    public Resolver listener;

    @Override
    public Object doInBackground(Object[] objects) {

        String pageUrl = ((String[])objects)[0];

        Connection connection = Jsoup.connect(pageUrl);

        try {

            Document document = connection.get();

            if (document != null) {

                String html = document.outerHtml();

                if (html.contains("mp4")) {

                    // The +3 keeps the "mp4" itself, so the text ends with the file extension.
                    html = html.substring(0, html.indexOf("mp4") + 3);

                    if (html.contains("https:")) {

                        html = html.substring(html.lastIndexOf("https:"));
                        return "http://img-9gag-fun.9cache.com/photo" + html.substring(html.lastIndexOf("/"));

                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);

        // A null or empty result is reported as failure through the owning LinkResolver.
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
