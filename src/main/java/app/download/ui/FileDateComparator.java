/*
 * Orders files by last-modified time, newest first: a later time returns -1 and sorts earlier, an
 * older one returns 1, equal times give 0; the constructor argument is ignored.
 */
package app.download.ui;

import java.io.File;
import java.util.Comparator;

public class FileDateComparator implements Comparator {

    public FileDateComparator(DownloadedFragment.LoadFilesTask caller) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        File f1 = (File) o1;
        File f2 = (File) o2;
        if (f1.lastModified() > f2.lastModified()) {
            return -1;
        } else if (f1.lastModified() < f2.lastModified()) {
            return 1;
        } else {
            return 0;
        }
    }
}
