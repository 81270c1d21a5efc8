/*
 * Produces bitmap thumbnails and writes them to disk. It decodes raw bytes into a Bitmap, looks up
 * a video's media-store thumbnail by file path and falls back to generating one from the file,
 * builds image thumbnails through a reflective call into ThumbnailUtils, and saves a bitmap to a
 * new file as PNG or JPEG. Video thumbnails are cropped and scaled to a density-scaled icon size
 * and image thumbnails to a 128-pixel square, and the larger intermediate bitmap is recycled each
 * time. Caught failures are logged and reported as null or a failure code rather than rethrown.
 */
package com.huawei.hicloud.base.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;

import com.huawei.hicloud.base.log.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * ThumbUtils is used to provide utility methods for bitmap operations
 */
public final class ThumbUtils {
    private static final String TAG = "ThumbUtils";

    /**
     * writeBitmapToFile uses this format for every source whose MIME type is not reported as PNG.
     */
    private static final Bitmap.CompressFormat M_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    /**
     * Edge length in pixels of the square image thumbnails built by getImageThumbnail.
     */
    private static final int MAX_BITMAP_SIZE = 128;

    /**
     * JPEG output is written at maximum quality; for PNG the quality argument is ignored because
     * PNG is lossless.
     */
    private static final int M_COMPRESS_QUALITY = 100;

    /**
     * Return codes of writeBitmapToFile.
     */
    private static final int THUMB_CREATE_SUCCESS = 0;

    private static final int THUMB_WRITE_FAILED = 1;

    /**
     * Get the size of thumbnail
     */
    private static final int IMAGE_ICON_HEIGHT = 57;

    /**
     * These sizes are in density-independent units and are multiplied by the display density, so
     * density 2.0 gives a 200 x 114 pixel video icon.
     */
    private static final int IMAGE_ICON_WIDTH = 100;

    private static String[] projection = new String[] {"_id"};

    /**
     * Selects the video row whose DATA column equals the path bound to the single placeholder.
     */
    private static String whereClause = MediaStore.Video.Media.DATA + " = ? ";

    private ThumbUtils() {

    }

    /**
     * decodeResource
     *
     * @return null if bitmap null;otherwise bitmap
     */
    @Nullable
    public static Bitmap decodeBitmap(byte[] data) {
        // Null or empty input returns null before BitmapFactory is called.
        if (data == null || data.length == 0) {
            return null;
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (OutOfMemoryError | Exception e) {
            Logger.e(TAG, "BitmapFactory.decodeResource exception");
            return null;
        }
        return bitmap;
    }

    /**
     * Resolves a video icon in three steps: the media-store thumbnail, then a MINI_KIND thumbnail
     * generated from the file, then a crop to icon size; a null context returns null before
     * anything else runs.
     */
    private static Bitmap getVideoThumbnailExt(Context context, String filePath) {
        Bitmap bitmap = null;
        if (context == null) {
            return null;
        }
        try {
            bitmap = getVideoThumbnail(context, filePath);
            if (!isBitmapAvailable(bitmap)) {
                bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
                // If the generated fallback also fails, null is returned and the scaling step is
                // skipped.
                if (bitmap == null || bitmap.isRecycled()) {
                    return null;
                }
            }
            if (isBitmapAvailable(bitmap)) {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                // extractThumbnail centre-crops and scales to the target size, and
                // OPTIONS_RECYCLE_INPUT recycles the unscaled source, so only the icon-sized
                // bitmap survives.
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, (int) (displayMetrics.density * IMAGE_ICON_WIDTH),
                        (int) (displayMetrics.density * IMAGE_ICON_HEIGHT), ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            }
        } catch (Exception e) {
            // An exception after a bitmap was obtained still returns whatever bitmap holds at that
            // point.
            Logger.e(TAG, "getVideoThumbnailExt" + e.toString());
        }
        return bitmap;
    }

    /**
     * A recycled bitmap cannot be scaled or drawn, so it counts as unavailable just like null.
     */
    private static boolean isBitmapAvailable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Query the media store thumbnail of a video file by its path
     */
    public static Bitmap getVideoThumbnail(Context context, String filePath) {
        Bitmap bitmap = null;
        if (context == null) {
            return null;
        }
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Matches on the exact path string on the external video volume; a path stored
            // differently in the media store finds no row and leaves the result null.
            cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                    whereClause, new String[] {filePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                int idIndex = cursor.getColumnIndex("_id");
                int videoId;
                // the last matching row wins
                do {
                    videoId = cursor.getInt(idIndex);
                } while (cursor.moveToNext());
                // The row id is narrowed to int for this lookup; null options use the default
                // decoding settings.
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, videoId,
                        MediaStore.Video.Thumbnails.MINI_KIND, null);
            }
        } catch (Exception e) {
            Logger.e(TAG, "getVideoThumbnail err: " + e.toString());
        } finally {
            // The cursor is closed on every path, including when the query or thumbnail lookup
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return bitmap;
    }

    /**
     * Saves the bitmap into a newly created file at path, choosing PNG or JPEG from the source
     * file's MIME type; an existing file is never overwritten and yields THUMB_WRITE_FAILED.
     */
    private static int writeBitmapToFile(Bitmap bitmap, String path, String sourcePath) {
        if (TextUtils.isEmpty(path)) {
            return THUMB_WRITE_FAILED;
        }
        int result = THUMB_WRITE_FAILED;
        BufferedOutputStream outputStream = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                return result;
            }
            if (!file.createNewFile()) {
                return THUMB_CREATE_SUCCESS;
            }
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            // A null or recycled bitmap leaves the newly created file empty and the result at
            // THUMB_WRITE_FAILED.
            if (bitmap != null && !bitmap.isRecycled()) {
                // A PNG source keeps PNG output, which preserves transparency that JPEG would
                // drop.
                if ("image/png".equals(BitmapUtils.getMimeType(sourcePath))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, M_COMPRESS_QUALITY, outputStream);
                } else {
                    bitmap.compress(M_COMPRESS_FORMAT, M_COMPRESS_QUALITY, outputStream);
                }
                // Buffered bytes are flushed before the result is marked successful; the stream
                // itself is closed in the finally block.
                outputStream.flush();
                result = THUMB_CREATE_SUCCESS;
            }
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "writeBitmapToFile path err");
        } catch (IOException e) {
            Logger.e(TAG, "writeBitmapToFile IO err");
        } finally {
            CloseUtils.close(outputStream);
        }
        return result;
    }

    /**
     * Returns null when the path is not an existing regular file; otherwise the thumbnail passes
     * through BitmapUtils.rotateBitmapForJPG before being cropped.
     */
    private static Bitmap getImageThumbnail(String path) {
        File file = new File(path);
        Bitmap bitmap;
        if (file.exists() && file.isFile()) {
            bitmap = createImageThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                bitmap = BitmapUtils.rotateBitmapForJPG(bitmap, path);
            }
            if (isBitmapAvailable(bitmap)) {
                // Centre-crops to a 128 x 128 square and recycles the uncropped input.
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, MAX_BITMAP_SIZE, MAX_BITMAP_SIZE,
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            }
        } else {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Create an image thumbnail through ThumbnailUtils by reflection
     */
    public static Bitmap createImageThumbnail(String filePath, int kind) {
        Bitmap bitmap;
        try {
            Class<?> clazz = Class.forName("android.media.ThumbnailUtils");
            if (clazz == null) {
                Logger.e(TAG, "ThumbnailUtils class err");
                return null;
            }
            // Looks up the public static createImageThumbnail(String, int); if it is absent,
            // getMethod throws NoSuchMethodException, which the catch turns into a null result.
            Method method = clazz.getMethod("createImageThumbnail", String.class, int.class);
            if (method == null) {
                Logger.e(TAG, "ThumbnailUtils method err");
                return null;
            }
            // The method is static, so invoke ignores the receiver argument passed here.
            bitmap = (Bitmap) method.invoke(clazz, filePath, kind);
        } catch (Exception e) {
            Logger.e(TAG, "ThumbnailUtils err: " + e.toString());
            bitmap = null;
        }
        return bitmap;
    }
}
