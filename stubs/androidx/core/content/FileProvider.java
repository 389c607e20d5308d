package androidx.core.content;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Stand-in for androidx's FileProvider URI building: a file under external storage gets a content
 * URI of the given authority, with the path below external storage under "external".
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
            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            String path = file.getAbsolutePath();
            if (!path.startsWith(root + "/")) {
                throw new IllegalArgumentException("Failed to find configured root that contains " + path);
            }
            return new Uri.Builder().scheme("content").authority(authority)
                    .path("external" + path.substring(root.length())).build();
        }
    }
}
