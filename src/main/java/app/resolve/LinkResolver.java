/*
 * Routes a page link to one of several AsyncTask scrapers by substring matching on the URL,
 * rewriting some links before handing them off. Each task gets this object as its callback and,
 * once it finishes, reports back either through the ResolveListener in listener or through
 * notifyFailure. The listener is read only when a task completes, so it must be set by then, and a
 * null listener drops the result.
 */
package app.resolve;

import android.content.Context;
import android.widget.Toast;

import app.callback.Resolver;
import app.resolve.dailymotion.DailymotionTask;
import app.resolve.facebook.FacebookTask;
import app.media.instagram.InstagramScrapeTask;
import app.resolve.ninegag.NineGagTask;
import app.media.tiktok.TikTokDownloadTask;
import app.media.twitter.TwitterScrapeTask;
import app.media.direct.DirectVideoScrapeTask;

public class LinkResolver implements Resolver {

    public Context context;

    /**
     * Receives the final video URL on success, or onFailed when a task produced nothing usable.
     */
    public interface ResolveListener {
        void onResolved(String url);
        void onFailed();
    }

    public ResolveListener listener;

    public String pageUrl;

    /**
     * pageUrl must be non-null, because resolve calls contains on it.
     */
    public LinkResolver(Context context, String pageUrl) {
        this.context = context;
        this.pageUrl = pageUrl;
    }

    public void resolve() {

        // The second test covers the first, so any URL containing "tiktok" takes this branch
        // before any later check is tried.
        if (pageUrl.contains("https://vm.tiktok.com/") || pageUrl.contains("tiktok")) {

            TikTokDownloadTask tikTokDownloadTask = new TikTokDownloadTask();
            tikTokDownloadTask.host = this;
            tikTokDownloadTask.execute(new String[]{pageUrl});

        } else if (pageUrl.contains("m.facebook.com") || pageUrl.contains("www.facebook.com")) {

            // pass to facebookTask to resolve

            FacebookTask facebookTask = new FacebookTask();
            facebookTask.listener = this;
            facebookTask.execute(new String[]{pageUrl});

        } else if (pageUrl.contains("www.instagram.com/")) {

            // pass to instagram task

            InstagramScrapeTask instagramScrapeTask = new InstagramScrapeTask();
            instagramScrapeTask.host = this;
            // Only this branch trims surrounding whitespace from the link.
            instagramScrapeTask.execute(new String[]{pageUrl.trim()}); // page

        } else if (pageUrl.contains("vimeo.com")) {

            // convert to player.vimeo.com/video

            pageUrl = pageUrl.replace("vimeo.com", "player.vimeo.com/video");

            DirectVideoScrapeTask directVideoScrapeTask = new DirectVideoScrapeTask();
            directVideoScrapeTask.execute(new String[]{pageUrl});
            directVideoScrapeTask.host = this;

        } else if (pageUrl.contains("dailymotion.com")) {

            pageUrl = pageUrl.replace("dailymotion.com", "dailymotion.com/embed");
            DailymotionTask dailymotionTask = new DailymotionTask();
            dailymotionTask.execute(new String[]{pageUrl});
            dailymotionTask.listener = this;

        } else if (pageUrl.contains("9gag.com")) {

            // pass in 9gag task to resolve

            NineGagTask nineGagTask = new NineGagTask();
            nineGagTask.listener = this;
            nineGagTask.execute(new String[]{pageUrl});

        } else if (pageUrl.contains("twitter.com")) {

            // pass to twitter task

            TwitterScrapeTask twitterScrapeTask = new TwitterScrapeTask();
            twitterScrapeTask.host = this;
            twitterScrapeTask.execute(new String[]{pageUrl}); // page

        } else {
            // Neither ResolveListener callback runs for an unmatched link; the user only sees the
            // toast.
            Toast.makeText(context, "link not convert", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called by the tasks when their result is null or empty.
     */
    public void notifyFailure() {
        if (listener != null) {
            listener.onFailed();
        }
    }
}
