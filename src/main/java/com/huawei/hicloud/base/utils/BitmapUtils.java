package com.huawei.hicloud.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.huawei.hicloud.base.log.Logger;

import java.io.IOException;

/**
 * Bitmap helpers.
 */
public final class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    private BitmapUtils() {
    }

    /**
     * The mime type of the image file, from its header; null when it can not be read.
     */
    public static String getMimeType(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, so no pixels are allocated and decodeFile returns null. The
        // answer is left in outMimeType.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outMimeType;
    }

    /**
     * The bitmap turned upright by the orientation its JPEG file records; the bitmap itself when there
     * is nothing to turn.
     */
    public static Bitmap rotateBitmapForJPG(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return bitmap;
        }
        int degree;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations turn the bitmap. Mirrored orientations fall to 0 and
            // come back as they are.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degree = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degree = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degree = 270;
            } else {
                degree = 0;
            }
        } catch (IOException e) {
            // An unreadable or missing EXIF block leaves the bitmap as it is.
            Logger.w(TAG, "read exif failed");
            return bitmap;
        }
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The input bitmap is not recycled here, so the caller still owns it. createBitmap swaps
        // width and height for 90 and 270.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
