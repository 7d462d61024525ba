/*
 * Compresses an image from an InputStreamProvider into a target file. The constructor reads only
 * the image bounds. compressToFile then picks a sample size from those bounds, decodes a
 * downsampled bitmap and rotates it by the EXIF orientation when one can be read. It writes the
 * result as PNG or JPEG at quality 60. The provider is opened once per read, so each open must
 * return a stream positioned at the start of the image.
 */
package com.ss.union.game.sdk.core.luban;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class ImageCompressor {
    private File targetFile;
    private InputStreamProvider inputProvider;
    private boolean usePng;
    private int width;
    private int height;

    ImageCompressor(InputStreamProvider input, File target, boolean usePng) throws IOException {
        this.targetFile = target;
        this.inputProvider = input;
        this.usePng = usePng;

        BitmapFactory.Options option = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixel memory.
        option.inJustDecodeBounds = true;
        option.inSampleSize = 1;

        BitmapFactory.decodeStream(input.open(), null, option);
        width = option.outWidth;
        height = option.outHeight;
    }

    private int calculateSampleSize() {
        // 宽、高无法被2整除，则+1
        if (width % 2 == 1) {
            width += 1;
        }
        if (height % 2 == 1) {
            height += 1;
        }

        // 取短边和长边
        int thumbWidth = width > height ? height : width;
        int thumbHeight = width > height ? width : height;
        // 计算比例
        float scale = ((float) thumbWidth / thumbHeight);
        // 长宽、比例都不大
        if (thumbHeight < 1664 && (scale <= 1.0D && scale > 0.5625D)) {
            return 1;
        } else if (thumbHeight < 4990 && (scale <= 1.0D && scale > 0.5625D)) {
            return 2;
        } else if (thumbHeight > 4990 && thumbHeight < 10240 && (scale <= 1.0D && scale > 0.5625D)) {
            return 4;
        } else {
            // 比例不大
            int multiple = (thumbHeight / 1280) == 0 ? 1 : thumbHeight / 1280;
            if ((scale <= 1.0D && scale > 0.5625D) || (scale <= 0.5625 && scale > 0.5)) {
                // 按长边缩放
                return multiple;
            } else {//不常见比例
                // For 1000x3000 the scale is about 0.333, so 1280/scale is about 3840 and
                // ceil(3000/3840) gives 1.
                return (int) Math.ceil(thumbHeight / (1280.0 / scale));
            }
        }
    }

    private Bitmap rotateBitmap(Bitmap bitmap, int rotateDegree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    File compressToFile() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateSampleSize();

        Bitmap bitmap = BitmapFactory.decodeStream(inputProvider.open(), null, options);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        
        if (ExifOrientation.SINGLE.canReadOrientation(inputProvider.open())) {
            bitmap = rotateBitmap(bitmap, ExifOrientation.SINGLE.getRotateDegree(inputProvider.open()));
        }
        Bitmap.CompressFormat format = usePng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;

        // PNG is lossless and ignores the quality value, so the 60 only affects JPEG output.
        bitmap.compress(format, 60, outputStream);
        bitmap.recycle();

        // The whole encoded image is buffered in memory first, then written to the file in one
        // call.
        FileOutputStream fos = new FileOutputStream(targetFile);
        try {
            fos.write(outputStream.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }

        outputStream.close();
        return targetFile;
    }

}
