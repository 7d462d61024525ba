/*
 * A single-value enum used as a stateless helper. canReadOrientation checks for the JPEG start
 * marker, and getRotateDegree maps the EXIF orientation tag to a rotation in degrees. Because both
 * methods close the stream they are given, callers need a fresh stream for each call, such as one
 * from InputStreamProvider.open.
 */
package com.ss.union.game.sdk.core.luban;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the rotation of a JPEG image from its EXIF orientation tag. Each call closes its stream.
 */
enum ExifOrientation {
    SINGLE;

    boolean canReadOrientation(InputStream is) {
        try {
            // 0xFF 0xD8 is the JPEG start-of-image marker. The second byte is read only when the
            // first matches, and end of stream (-1) gives false.
            return is.read() == 0xFF && is.read() == 0xD8;
        } catch (IOException e) {
            return false;
        } finally {
            close(is);
        }
    }

    int getRotateDegree(InputStream is) {
        try {
            // A missing tag defaults to ORIENTATION_NORMAL and falls to 0, as do the mirrored
            // orientations and every other value not listed.
            int orientation = new ExifInterface(is).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // Any parse failure yields 0, so the image is treated as upright.
            return 0;
        } finally {
            close(is);
        }
    }

    private static void close(InputStream is) {
        try {
            is.close();
        } catch (IOException ignore) {
        }
    }
}
