/*
 * Downloads a page in the background with a desktop browser user agent and pulls a media link out
 * of its HTML text with extractVideoUrl. Unlike the sibling tasks, it signals failure with an
 * empty string rather than null. doInBackground returns "" when the fetch throws or no link is
 * found. onPostExecute sends non-empty results to the host LinkResolver's listener and calls
 * notifyFailure otherwise.
 */
package app.media.instagram;

import android.os.AsyncTask;

import app.resolve.LinkResolver;
import app.callback.Resolver;

import java.io.IOException;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class InstagramScrapeTask extends AsyncTask<String, Void, String>
{

    public Resolver host;

    @Override
    public String doInBackground(String... strings)
    {


        Connection connection;
        try
        {

            connection = Jsoup.connect(strings[0]);
            connection.userAgent("Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:47.0) Gecko/20100101 Firefox/47.0");

            Document document = connection.get();
            String videoUrl = "";

            if (document != null)
            {

                videoUrl = extractVideoUrl(document.outerHtml());
            }


            return videoUrl;

        } catch (
                IOException e)
        {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onPostExecute(String s)
    {
        super.onPostExecute(s);

        // No null check is made because every path in doInBackground yields a string, at worst "".
        if (!s.equals(""))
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

    /**
     * Takes the text from the first "video" onward, then the first link there that starts with the
     * searched https host prefix, up to the next double quote. It returns that link trimmed, or ""
     * when either marker is missing.
     */
    public final String extractVideoUrl(String html)
    {

        String url = "";
        if (html.contains("video"))
        {
            url = html.substring(html.indexOf("video"));

            if (url.contains("https://instagram."))
            {
                url = url.substring(url.indexOf("https://instagram."));
                // Removing "amp;" turns an HTML-escaped "&amp;" in the link into "&".
                url = url.substring(0, url.indexOf("\"")).replace("amp;", "");
            }
            else
            {
                // no media link: the rest of the page is no URL
                url = "";
            }
        }

        // Trimming removes whitespace that may sit at either end of the cut text.
        return url.trim();    }
}
