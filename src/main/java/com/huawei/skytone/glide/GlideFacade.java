/*
 * Static entry points for showing a remote image in an ImageView and for fetching one as a Bitmap.
 * The view loaders null-check the view, force FIT_XY scaling and hand off to ImageLoader. They
 * catch IllegalArgumentException from the load, such as Glide's into() refusing a call made off
 * the main thread. loadRemoteView instead blocks on ImageLoader.getBitmapFromUrl and turns the
 * returned drawable into a Bitmap.
 */
package com.huawei.skytone.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.widget.ImageView;

import com.huawei.skytone.framework.ability.log.Logger;

public class GlideFacade {
    private static final String TAG = "GlideFacade";

    /**
     * 普通图片加载方式
     *
     * @param url            需加载图片路径
     * @param image          图片显示的控件
     * @param defaultImageId 占位图
     * @param errorImageId   加载失败图
     */
    public static void loadCommonImage(String url, ImageView image, int defaultImageId, int errorImageId) {
        loadCommonImage(url, image, defaultImageId, errorImageId, null);
    }

    /**
     * 普通图片加载方式
     *
     * @param url   需加载图片路径
     * @param image 图片显示的控件
     */
    public static void loadCommonImage(String url, ImageView image) {
        loadCommonImage(url, image, null);
    }

    /**
     * No placeholder or error image is set on this path, so a failed argument check only logs and
     * leaves the view's image unchanged.
     */
    private static void loadCommonImage(String url, ImageView image, Object extra) {
        if (image == null) {
            Logger.w(TAG, "Imageview is null!");
            return;
        }
        try {
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.loadBitmap(image, url);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "GlideFacade Input argument is error! ");
        }
    }

    private static void loadCommonImage(String url, ImageView image, int defaultImageId, int errorImageId, Object extra) {
        if (image == null) {
            Logger.w(TAG, "Imageview is null!");
            return;
        }
        try {
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.loadBitmap(image, url, defaultImageId, errorImageId);
        } catch (IllegalArgumentException e) {
            // Glide's error drawable is not applied when the load call itself throws, so the error
            // image is set on the view directly.
            image.setImageResource(errorImageId);
            Logger.e(TAG, "GlideFacade Input argument is error! IllegalArgumentException ");
        }
    }

    /**
     * 加载高清图片
     *
     * @param url            图片路径
     * @param imageView      图片的控件
     * @param defaultImageId 默认展示图
     * @param errorImageId   加载失败的图片
     */
    public static void loadHighQualityImage(String url, ImageView imageView, int defaultImageId, int errorImageId) {
        // Takes the same steps as the placeholder overload of loadCommonImage, and passes both
        // resource IDs to ImageLoader.loadBitmap.
        if (imageView == null) {
            Logger.w(TAG, "ImageView is null!");
            return;
        }
        try {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.loadBitmap(imageView, url, defaultImageId, errorImageId);
        } catch (IllegalArgumentException e) {
            imageView.setImageResource(errorImageId);
            Logger.e(TAG, "GlideFacade Input argument is error! IllegalArgumentException");
        }
    }

    /**
     * 加载RemoteView资源
     *
     * @param url 资源路径
     * @return 返回Bitmap
     */
    public static Bitmap loadRemoteView(String url) {
        // Blocks for up to 20 seconds inside getBitmapFromUrl, so call it off the main thread. It
        // yields null when the load fails or when the drawable is neither a BitmapDrawable nor a
        // NinePatchDrawable; a null drawable fails both instanceof tests.
        Bitmap bitmap = null;
        Drawable drawable = ImageLoader.getBitmapFromUrl(url);
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            // A nine-patch has no backing bitmap, so it is drawn at its intrinsic size into a new
            // ARGB_8888 bitmap; for example, a 48x32 drawable gives a 48x32 bitmap.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }
}
