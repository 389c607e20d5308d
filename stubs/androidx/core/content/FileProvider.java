package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for androidx's FileProvider URI building: a file gets a content URI of the given
 * authority, its absolute path under the root path "root".
 */
public class FileProvider {
    public static PathStrategy a(Context context, String authority) {
        return new PathStrategy(authority);
    }

    public static final class PathStrategy {
        private final String authority;

        PathStrategy(String authority) {
            this.authority = authority;
        }

        public Uri a(File file) {
            return new Uri.Builder().scheme("content").authority(authority).path("root" + file.getAbsolutePath()).build();
        }
    }
}
