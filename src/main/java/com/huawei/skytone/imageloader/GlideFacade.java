/*
 * Static helpers that show an image from a file path or URL in an ImageView through ImageLoader,
 * or turn a loaded Drawable into a Bitmap. Each view-loading method first ignores a null
 * ImageView, then sets FIT_XY scaling before handing the request over. An IllegalArgumentException
 * from ImageLoader is treated as a bad argument: it is logged and, where an error resource id is
 * given, that resource is shown instead. loadRemoteView works without a view and returns null for
 * drawables it cannot convert.
 */
package com.huawei.skytone.imageloader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.widget.ImageView;

import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Image loading internal interface.
 *
 */
public class GlideFacade {

    private static final String TAG = "GlideFacade";

    /**
     * Load file path picture or REST picture
     *
     * @param pathOrUrl target image to png file path or http url
     * @param imageView imageview
     * @param errorUrl placeholder image resource id
     * @param locationUrl error image resource id
     */
    public static void loadCommonImage(String pathOrUrl, ImageView imageView, int errorUrl, int locationUrl) {
        // The third argument becomes defaultId and the fourth becomes errorId in the private
        // overload. For example, loadCommonImage(url, view, 5, 7) loads with placeholder 5 and
        // error resource 7.
        loadCommonImage(pathOrUrl, imageView, errorUrl, locationUrl, null);
    }

    /**
     * load common image
     *
     * @param pathOrUrl path
     * @param imageView image
     */
    public static void loadCommonImage(String pathOrUrl, ImageView imageView) {
        // Loads with no placeholder or error resource ids.
        loadCommonImage(pathOrUrl, imageView, null);
    }

    private static void loadCommonImage(String pictureurl, ImageView imageView, Object option) {
        if (imageView == null) {
            Logger.w(TAG, "Imageview is null!");
            return;
        }

        try {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.loadBitmap(imageView, pictureurl);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "PicassoFacade Input argument is error! ");
        }
    }

    private static void loadCommonImage(String pictureurl, ImageView imageView, int defaultId, int errorId,
            Object options) {
        if (imageView == null) {
            Logger.w(TAG, "Imageview is null!");
            return;
        }
        try {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.loadBitmap(imageView, pictureurl, defaultId, errorId);
        } catch (IllegalArgumentException e) {
            // On a bad argument, the error resource is put on the view directly, so the failure is
            // visible to the user rather than only logged.
            imageView.setImageResource(errorId);
            Logger.e(TAG, "PicassoFacade Input argument is error! IllegalArgumentException ");
        }
    }

    /**
     * loadHighQualityImage
     *
     * @param pictureurl pictureRrl
     * @param imageView imageView
     * @param defaultId defaultId
     * @param errorId errorId
     * @param options options
     */
    public static void loadHighQualityImage(String pictureurl, ImageView imageView, int defaultId, int errorId,
            Object options) {
        // Follows the same path as the private five-argument loadCommonImage: null guard, FIT_XY,
        // loadBitmap with both ids, and the error resource on a bad argument.
        if (imageView == null) {
            Logger.w(TAG, "ImageView is null!");
            return;
        }
        try {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.loadBitmap(imageView, pictureurl, defaultId, errorId);
        } catch (IllegalArgumentException e) {
            imageView.setImageResource(errorId);
            Logger.e(TAG, "PicassoFacade Input argument is error! IllegalArgumentException");
        }
    }

    /**
     * RemoteView load Bitmap
     *
     * @param imagePathOrUrl param
     * @return Bitmap
     */
    public static Bitmap loadRemoteView(String imagePathOrUrl) {
        // The drawable's type decides the result. A BitmapDrawable hands back its own bitmap, a
        // NinePatchDrawable is drawn into a new ARGB_8888 bitmap, and any other type or null gives
        // null.
        Drawable drawable = ImageLoader.getBitmapFromUrl(imagePathOrUrl);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable instanceof NinePatchDrawable) {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds are set to the intrinsic size because Drawable.draw paints within its bounds.
            // A 40x20 nine-patch therefore fills the whole 40x20 bitmap.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        }
        return null;
    }

    /**
     * loadGif
     *
     * @param imageUrl imageUrl
     * @param imageView imageView
     * @param defaultId defaultId
     * @param errorId errorId
     */
    public static void loadGif(String imageUrl, ImageView imageView, int defaultId, int errorId) {
        if (imageView == null) {
            Logger.w(TAG, "ImageView is null!");
            return;
        }
        try {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Uses ImageLoader.loadGif instead of loadBitmap. The null guard, scaling and error
            // handling match the static image loaders.
            ImageLoader.loadGif(imageView, imageUrl, defaultId, errorId);
        } catch (IllegalArgumentException e) {
            imageView.setImageResource(errorId);
            Logger.e(TAG, "loadGif Input argument is error! IllegalArgumentException");
        }
    }

}
