/*
 * Reads a whole asset file into a string.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads asset files.
 */
public class AssetsUtils {

    /**
     * The whole asset as UTF-8 text; throws when it cannot be read.
     */
    public static String readFromAssets(Context context, String fileName) throws IOException {
        InputStream in = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding only once every byte has been read keeps multi-byte UTF-8 characters from
            // being split at a 4 KB buffer boundary.
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            // The stream is closed even when reading or decoding throws, and the exception still
            // reaches the caller.
            in.close();
        }
    }
}
