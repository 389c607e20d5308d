package app.media.direct;

import android.os.AsyncTask;

import app.resolve.LinkResolver;
import app.callback.Resolver;

import b.e.b.a.b.l.d;

import c.a.e.c_2;

import java.io.IOException;

import org.jsoup.nodes.k;

public class DirectVideoScrapeTask extends AsyncTask<String, Void, String>
{

    public Resolver host;

    @Override
    public String doInBackground(String... strings)
    {

        c_2 c;
        try
        {

            c = (c_2) d.b(strings[0]);

            k doc = c.a();

            if (doc != null)
            {
                String url = doc.f();
                if (url.contains("video/mp4"))
                {
                    url = url.substring(url.indexOf("video/mp4"));
                    if (url.contains("https://"))
                    {
                        url = url.substring(url.indexOf("https://"));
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
        return null;
    }

    @Override
    public void onPostExecute(String s)
    {
        super.onPostExecute(s);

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
