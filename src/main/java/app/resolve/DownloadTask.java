/*
 * Streams an HTTP body on the background thread in 8192-byte chunks into a file fixed at
 * construction, and returns null or an error text. Progress and the result reach the main thread
 * through onProgressUpdate and onPostExecute, which choose the receiver through target(): mode 2
 * goes to activity and any other mode to listener. A receiver that is still null silently drops
 * that event. saveDir is read in the constructor, so it must be set before the task is built.
 */
package app.resolve;

import android.content.Context;
import android.os.AsyncTask;

import app.download.ui.DownloadedFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a video URL into DownloadedFragment.saveDir as name + ".mp4", reporting whole percents.
 * Mode 1 reports to listener (onProgress, then onDownloadFinished or onDownloadFailed); mode 2
 * reports to activity (onStart, onProgress, then onFinish or onDownloadFailed). Both are read on
 * the main thread, after execute has returned.
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {

    public interface ProgressListener {
        default void onProgress(int percent) {
        }

        default void onStart(String msg) {
        }

        default void onFinish(String s) {
        }

        default void onDownloadFailed(String errorDetails) {
        }

        default void onDownloadFinished(String videoTitle) {
        }
    }

    public ProgressListener listener;

    public ProgressListener activity;

    private final String name;

    private final int mode;

    private final File file;

    public DownloadTask(String name, int mode, Context context) {
        this.name = name;
        this.mode = mode;
        this.file = new File(DownloadedFragment.saveDir, name + ".mp4");
    }

    /**
     * Returns null once the file is saved, else what went wrong; a failed download leaves no file.
     * Progress 0 is published once the server has answered.
     */
    @Override
    public String doInBackground(String... urls) {
        // Creates saveDir if it is absent; the result is not checked, so a folder that cannot be
        // made surfaces later as FileOutputStream throwing.
        file.getParentFile().mkdirs();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                // Any status other than 200 ends the task here, before progress 0, so mode 2 never
                // calls onStart and no file is opened.
                return "HTTP " + status;
            }
            // Gives -1 when the server sends no length; then every computed percent stays 0, and
            // only the opening 0 is ever published.
            long length = connection.getContentLengthLong();
            publishProgress(0);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Example: length 20000 and done 8192 give 819200 / 20000 = 40. Multiplying
                    // before dividing keeps the fraction, and long arithmetic keeps done * 100
                    // from overflowing on large files.
                    int percent = length > 0 ? (int) (done * 100 / length) : 0;
                    // Only increases are published, so several chunks inside the same percent give
                    // one update, and 100 arrives with the last byte when the length is right.
                    if (percent > lastPercent) {
                        lastPercent = percent;
                        publishProgress(percent);
                    }
                }
            }
            return null;
        } catch (IOException | RuntimeException e) {
            // RuntimeException is caught too, for example from the cast when the URL is not HTTP,
            // so every failure path removes the file.
            file.delete();
            // String.valueOf keeps the result non-null when the exception has no message, so
            // onPostExecute still takes the failure branch, with the text "null".
            return String.valueOf(e.getMessage());
        }
    }

    private ProgressListener target() {
        return mode == 2 ? activity : listener;
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        ProgressListener target = target();
        if (target == null) {
            return;
        }
        // In mode 2 the opening 0 also serves as the start signal, with the file name passed as
        // onStart's msg.
        if (mode == 2 && values[0] == 0) {
            target.onStart(name);
        }
        target.onProgress(values[0]);
    }

    @Override
    public void onPostExecute(String error) {
        ProgressListener target = target();
        if (target == null) {
            return;
        }
        if (error != null) {
            target.onDownloadFailed(error);
        } else if (mode == 2) {
            // Both success callbacks receive the saved file's full path, not the bare name.
            target.onFinish(file.getPath());
        } else {
            target.onDownloadFinished(file.getPath());
        }
    }
}
