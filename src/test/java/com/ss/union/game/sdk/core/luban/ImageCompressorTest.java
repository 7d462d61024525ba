/*
 * Checks ImageCompressor end to end under Robolectric's native graphics. Each case writes a
 * generated image to a temporary file and compresses it into another temporary file. It then reads
 * back only the output's header to compare its type and size.
 */
package com.ss.union.game.sdk.core.luban;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCompressorTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void largePhotoIsSampledDownAndTurnedUprightAndAPngStaysPng() throws Exception {
        File photo = image(3000, 2000, Bitmap.CompressFormat.JPEG);
        ExifInterface exif = new ExifInterface(photo.getPath());
        // The rotate-90 tag makes the stored 3000 by 2000 picture upright as 2000 by 3000. The
        // expected 1000 by 1500 output is therefore portrait and half that upright size.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        BitmapFactory.Options out = compress(photo, false);
        assertEquals("image/jpeg", out.outMimeType);
        assertEquals(1000, out.outWidth);
        assertEquals(1500, out.outHeight);

        // A small PNG compressed with usePng set keeps both its format and its 100 by 300 size.
        BitmapFactory.Options png = compress(image(100, 300, Bitmap.CompressFormat.PNG), true);
        assertEquals("image/png", png.outMimeType);
        assertEquals(100, png.outWidth);
        assertEquals(300, png.outHeight);
    }

    private File image(int width, int height, Bitmap.CompressFormat format) throws Exception {
        File file = dir.newFile();
        try (FileOutputStream os = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(format, 90, os);
        }
        return file;
    }

    private BitmapFactory.Options compress(File source, boolean usePng) throws Exception {
        File target = dir.newFile();
        // The lambda opens a new stream over the source each time it is called.
        File result = new ImageCompressor(() -> new FileInputStream(source), target, usePng).compressToFile();
        // The returned file must be the given target itself.
        assertEquals(target, result);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outMimeType, outWidth and outHeight without allocating the
        // pixels.
        options.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(result)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        return options;
    }
}
