/*
 * Holds an array of files together with a count that is stored as given, not derived from the
 * array length.
 */
package app.files;

import java.io.File;

public class FileBatch {
    public File[] files;
    public int count;

    public FileBatch(File[] files, int count) {
        this.files = files;
        this.count = count;
    }

    public File[] getFiles() {
        return files;
    }

    public int getCount() {
        return count;
    }
}
