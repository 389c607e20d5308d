/*
 * Fetches an embed page with Jsoup and cuts a video URL out of its raw HTML by successive
 * substring searches. It prefers a "720" marker, then "480", then "380", searching only after the
 * first "mp4". The work runs in doInBackground, and onPostExecute passes the result to the
 * ResolveListener of the owning LinkResolver.
 */
package app.resolve.dailymotion;

import android.os.AsyncTask;

import app.callback.Resolver;
import app.resolve.LinkResolver;

import java.io.IOException;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class DailymotionTask extends AsyncTask {

    /**
     * Holds the LinkResolver that started the task; it is cast back to that class to reach
     * notifyFailure and its listener.
     */
    public Resolver listener;

    @Override
    public Object doInBackground(Object[] objects) {

        // resolve passes a String array whose first element is the URL.
        String pageUrl = ((String[])objects)[0];

        Connection connection = null;

        try {

            connection = Jsoup.connect(pageUrl);

            Document body = connection.get();
            if (body != null) {

                String html = body.outerHtml();
                if (html.contains("mp4")) {

                    // Drops everything before the first "mp4", so quality markers are searched for
                    // only after it.
                    html = html.substring(html.indexOf("mp4"));
                    // The quality is chosen by whichever digit string appears first in this order
                    // anywhere in the remainder, not by a parsed field.
                    if (html.contains("720")) {

                        html = html.substring(html.indexOf("720"));
                        // This narrowing is optional; when it is absent, the url search starts
                        // right at the quality marker.
                        if (html.contains("\"type\":\"video")) {
                            html = html.substring(html.indexOf("\"type\":\"video"));
                        }

                        if (html.contains("\"url\":\"")) {

                            html = html.substring(html.indexOf("\"url\":\"") + "\"url\":\"".length());

                            if (html.contains("\"")) {
                                html = html.substring(0, html.indexOf("\""));
                            } else {
                                return null;
                            }

                        } else {
                            return null;
                        }

                    } else if (html.contains("480")) {

                        html = html.substring(html.indexOf("480"));

                        if (html.contains("\"type\":\"video")) {
                            html = html.substring(html.indexOf("\"type\":\"video"));
                        }

                        if (html.contains("\"url\":\"")) {

                            html = html.substring(html.indexOf("\"url\":\"") + "\"url\":\"".length());

                            if (html.contains("\"")) {
                                html = html.substring(0, html.indexOf("\""));
                            } else {
                                return null;
                            }


                        } else {
                            return null;
                        }

                    } else if (html.contains("380")) {

                        html = html.substring(html.indexOf("380"));
                        if (html.contains("\"type\":\"video")) {
                            html = html.substring(html.indexOf("\"type\":\"video"));
                        }

                        if (html.contains("\"url\":\"")) {

                            html = html.substring(html.indexOf("\"url\":\"") + "\"url\":\"".length());

                            if (html.contains("\"")) {
                                html = html.substring(0, html.indexOf("\""));
                            } else {
                                return null;
                            }


                        } else {
                            return null;
                        }

                    } else {

                        // The page contains "mp4" but none of the three markers, so no URL can be
                        // chosen.
                        return null;
                    }

                    return html;
                }

            }

        } catch (IOException e) {
            // A network or HTTP failure is logged and then falls through to the null result.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        super.onPostExecute(o);

        if (listener != null) {
            // A null or empty result counts as failure.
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
