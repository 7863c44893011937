/*
 * Reads the whole text of an app asset into a String.
 */
package com.nf.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FilesUtil {
    /** The whole text of an asset, read as UTF-8. */
    public static String readStringFromAsset(Context context, String fileName) throws IOException {
        // Open failures, such as a missing asset, reach the caller as IOException.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Bytes are collected first and decoded once, so a multi-byte UTF-8 character split
            // across two 4 KB reads still decodes correctly.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
