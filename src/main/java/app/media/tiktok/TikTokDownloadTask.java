/*
 * Turns a share link into a direct video link in three network steps, all run off the main thread.
 * First it fetches the page, whose final location after redirects gives the canonical video
 * address. Then it POSTs that address as JSON to a metadata service, whose reply carries the
 * no-watermark URL. Finally it fetches that URL and returns its final location with ".mp4"
 * appended. onPostExecute drops the result when host is null, reports null through notifyFailure,
 * and otherwise hands the link to the host LinkResolver's listener.
 */
package app.media.tiktok;

import android.os.AsyncTask;

import app.resolve.LinkResolver;
import app.callback.Resolver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class TikTokDownloadTask extends AsyncTask<String, Void, String> {

    public Resolver host;

    /**
     * Returns null on every failure: no page, a null location, an I/O or JSON error, or any other
     * Throwable. onPostExecute treats null as failure.
     */
    @Override
    public String doInBackground(String... strings) {
        String videoUrl = null;
        Connection connection;
        JSONObject reply = null;
        BufferedReader br = null;
        OutputStream os = null;
        HttpURLConnection conn = null;

        try {

            connection = Jsoup.connect(strings[0]);
            String noWatermarkUrl = "";
            connection.userAgent("Windows NT 10.0; Win64; x64; rv:72.0) Gecko/20100101 Firefox/72.0");


            Document doc = connection.get();
            if (doc != null) {
                // location() is the URL the page was finally loaded from, so a short share link
                // that redirects yields the full video address.
                String link = doc.location();
                if (link == null)
                    return null;

                // the meta service answers with the video URL without watermark
                URL url = new URL("https://video-meta.example/api/getVideoMeta");

                // The request body is one JSON object with the single key "link".
                JSONObject postDataParams = new JSONObject();
                // The link is cut before its first '?', if it has one.
                postDataParams.put("link", link.split("\\?")[0]);



                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                conn.setRequestProperty("Accept", "application/json");
                conn.setReadTimeout(10000);
                conn.setUseCaches(false);
                conn.setDoInput(true);

                // doOutput must be true before getOutputStream is called, otherwise
                // HttpURLConnection refuses to open the body stream for the POST.
                conn.setDoOutput(true);

                os = conn.getOutputStream();
                byte[] input = postDataParams.toString().getBytes("utf-8");
                os.write(input, 0, input.length);
                // Closing the stream ends the request body before the reply is read.
                os.close();

                br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
                StringBuilder out = new StringBuilder();
                String inputLine;
                while ((inputLine = br.readLine()) != null) {
                    // Each reply line is trimmed and joined with no separator, then the whole text
                    // is parsed as one JSON object.
                    out.append(inputLine.trim());
                }

                reply = new JSONObject(out.toString());

                // getString throws JSONException when the key is missing, which ends in the null
                // return.
                noWatermarkUrl = reply.getString("videoUrlNoWaterMark");


                connection = Jsoup.connect(noWatermarkUrl);

                connection.userAgent("Windows NT 10.0; Win64; x64; rv:72.0) Gecko/20100101 Firefox/72.0");
                connection.timeout(15000);
                // ignoreContentType lets get() accept a non-HTML response such as the video file
                // itself; only the final location of that request is used.
                connection.ignoreContentType(true);

                videoUrl = connection.get().location();

                // ".mp4" is added to whatever address the last redirect reached, whether or not it
                // already ends in it.
                videoUrl = videoUrl +".mp4";

                br.close();


                return videoUrl;


            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            return null;
        } finally {
            // Releases the meta service's connection, with its streams, on every path.
            if (conn != null)
                conn.disconnect();
        }
        return null;

    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        // With no host set, the result is dropped and no callback fires.
        if (null != (host)) {
            if (s == null)
                ((LinkResolver) host).notifyFailure();
            else if (null != ((LinkResolver) host).listener)
                ((LinkResolver) host).listener.onResolved(s);
        }
    }
}
