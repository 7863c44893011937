/*
 * Builds paths for cached downloads, where a finished file lives under its name and an unfinished
 * one under that name plus ".temp". Also writes byte chunks at a file position.
 */
package app.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public abstract class FileUtils {
    public static File getCacheFile(String folderPath, String fileName) {
        File cacheFileDir = new File(folderPath);
        // A plain file at the folder path is deleted so the directory can be created there. The
        // result of mkdirs is not checked.
        if (cacheFileDir.isFile()) {
            cacheFileDir.delete();
        }

        if (!cacheFileDir.exists()) {
            cacheFileDir.mkdirs();
        }

        return new File(cacheFileDir, fileName);
    }

    public static File getTempFile(String folderPath, String fileName) {
        File cacheFileDir = new File(folderPath);
        if (cacheFileDir.isFile()) {
            cacheFileDir.delete();
        }

        if (!cacheFileDir.exists()) {
            cacheFileDir.mkdirs();
        }

        return new File(cacheFileDir, fileName + ".temp");
    }

    public static long getCachedLength(String folderPath, String fileName) {
        // The finished file takes precedence over the temp file, and 0 means neither exists. Both
        // lookups create the folder as a side effect.
        File cacheFile = getCacheFile(folderPath, fileName);
        if (cacheFile.exists()) {
            return cacheFile.length();
        }
        File tempFile = getTempFile(folderPath, fileName);
        if (tempFile.exists()) {
            return tempFile.length();
        }
        return 0;
    }

    /**
     * Writes the first length bytes of cache at offset. A failed write is thrown to the caller
     * as an IOException naming the url.
     */
    public static void writeChunk(RandomAccessFile accessFile, byte[] cache, int offset, int length, String url) throws IOException {
        try {
            accessFile.seek(offset);
            // Writes the first length bytes of the array. offset is the position in the file, not
            // in the array.
            accessFile.write(cache, 0, length);
        } catch (Throwable e) {
            throw new IOException("write failed: " + url, e);
        }
    }
}
