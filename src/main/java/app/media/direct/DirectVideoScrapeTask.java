/*
 * Fetches a web page in the background and cuts out of its raw HTML the first https link that
 * follows the "video/mp4" marker. doInBackground returns that link or null, and onPostExecute then
 * passes a non-empty result to the host's listener and reports anything else through
 * notifyFailure. host must hold a LinkResolver by the time onPostExecute runs, because it is cast
 * there without a check.
 */
package app.media.direct;

import android.os.AsyncTask;

import app.resolve.LinkResolver;
import app.callback.Resolver;

import java.io.IOException;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class DirectVideoScrapeTask extends AsyncTask<String, Void, String>
{

    public Resolver host;

    @Override
    public String doInBackground(String... strings)
    {

        Connection connection;
        try
        {

            connection = Jsoup.connect(strings[0]);

            Document doc = connection.get();

            if (doc != null)
            {
                String url = doc.outerHtml();
                if (url.contains("video/mp4"))
                {
                    url = url.substring(url.indexOf("video/mp4"));
                    if (url.contains("https://"))
                    {
                        url = url.substring(url.indexOf("https://"));
                        // Without a closing quote the link runs to the end of the page text.
                        if (url.contains("\""))
                            url = url.substring(0, url.indexOf("\""));
                    }
                    else
                    {
                        return null;
                    }
                }else {
                    return null;
                }

                return url;
            }

        } catch (
                IOException e) {
            e.printStackTrace();
        }
        // Reached when the fetch throws or yields no document; the error is only printed.
        return null;
    }

    @Override
    public void onPostExecute(String s)
    {
        super.onPostExecute(s);

        // An empty string counts as failure just like null.
        if (s != null && !s.equals(""))
        {
            if (((LinkResolver) host).listener != null)
            {
                (((LinkResolver) host).listener).onResolved(s);
            }
        } else
        {
            ((LinkResolver) host).notifyFailure();
        }
    }
}
