/*
 * Passes the post link to an external converter page as its url query parameter, fetches that page
 * in the background, and cuts a direct video link out of its HTML. The high-definition label is
 * looked for first, and the medium-quality one only when it is absent. In each case the link taken
 * is the last one with the video host prefix that appears before the label. doInBackground returns
 * null on any miss or I/O error, and onPostExecute routes non-empty results to the host
 * LinkResolver's listener and everything else to notifyFailure.
 */
package app.media.twitter;

import android.os.AsyncTask;

import app.resolve.LinkResolver;
import app.callback.Resolver;

import java.io.IOException;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class TwitterScrapeTask extends AsyncTask<String, Void, String>
{

    public Resolver host;

    @Override
    public String doInBackground(String... strings)
    {

        Connection connection;
        try
        {

            connection = Jsoup.connect("https://twsaver.com/twitter.php?url=" + strings[0]);

            connection.userAgent("Windows NT 10.0; Win64; x64; rv:72.0) Gecko/20100101 Firefox/72.0");
            Document doc = connection.get();
            if (doc != null)
            {
                // prefer the HD link, fall back to medium quality
                String url = "";
                if (doc.outerHtml().contains("High Definition"))
                {
                    // Only the text before the label is kept, so lastIndexOf below finds the link
                    // nearest to it. For example, `<a href="LINK">High Definition` leaves text
                    // ending in `LINK">`, and the cut below keeps just LINK.
                    url = doc.outerHtml().substring(0, doc.outerHtml().indexOf("High Definition"));
                    if (url.contains("https://video.twimg.com/"))
                    {
                        url = url.substring(url.lastIndexOf("https://video.twimg.com/"));
                        if (url.contains("\">"))
                        {
                            // In the high-definition branch the link ends at the `">` that closes
                            // the attribute.
                            url = url.substring(0, url.indexOf("\">"));
                        }
                        else
                        {
                            return null;
                        }
                    }
                    else
                    {
                        return null;
                    }
                }
                else if (doc.outerHtml().contains("Medium Quality"))
                {
                    url = doc.outerHtml().substring(0, doc.outerHtml().indexOf("Medium Quality"));

                    if (url.contains("https://video.twimg.com/"))
                    {
                        url = url.substring(url.lastIndexOf("https://video.twimg.com/"));
                        if (url.contains("'"))
                        {
                            // The medium-quality link is ended by a single quote instead, so each
                            // branch must keep its own terminator.
                            url = url.substring(0, url.indexOf("'"));
                        }
                        else
                        {
                            return null;
                        }
                    }
                    else
                    {
                        return null;
                    }
                }
                else
                {
                    return null;
                }


                return url;
            }

        } catch (
                IOException e)
        {
            e.printStackTrace();
        }
        // Reached when the fetch throws or yields no document.
        return null;
    }

    @Override
    public void onPostExecute(String s)
    {
        super.onPostExecute(s);

        // Both null and "" count as failure.
        if (s != null && !s.equals(""))
        {
            if (((LinkResolver) host).listener != null)
            {
                (((LinkResolver) host).listener).onResolved(s);
            }
        }
        else
        {
            ((LinkResolver) host).notifyFailure();
        }
    }
}
