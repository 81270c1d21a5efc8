/*
 * Static helpers that build Glide requests through GlideApp on the application context. They put
 * the result into an ImageView, hand it to a callback, preload it into the cache or wait for it
 * synchronously. The shared path is glideRequestBitmap: an http or https URL becomes a Bitmap
 * request decoded as ARGB_8888 with source-data disk caching and optional placeholder and error
 * drawables, while any other URL loads only the error drawable. Most ImageView variants call
 * into(imageView), some after applying a transformation; the Action0 variant uses its own target
 * instead. getCacheDir and clearCache manage files in a "glide" folder.
 */
package com.huawei.skytone.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.ThreadUtils;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 图片加载工具类
 */
public final class ImageLoader {
    private static final String TAG = "ImageLoader";
    private static final String CACHE_DIR = "glide";
    /**
     * Upper bound in milliseconds on getBitmapFromUrl's wait: 20000 ms is 20 seconds.
     */
    private static final long GET_BITMAP_TIMEOUT = 20000L;
    /**
     * Callbacks for loadBitmap(String, OnPreloadUrl), which passes true to both of them.
     */
    public interface OnPreloadUrl {
        /**
         * 预加载成功回调
         *
         * @param isUpdate 是否更新数据
         */
        void onPreloadSuccess(boolean isUpdate);

        /**
         * 预加载失败回调
         *
         * @param isUpdate 是否更新数据
         */
        void onPreloadFailed(boolean isUpdate);
    }

    private ImageLoader() {
    }

    public static void loadBitmap(final ImageView imageView, final String url, @Nullable final Action0 callback) {
        // The target sets the bitmap and then runs the optional callback, so the callback sees the
        // view already updated; no placeholder or error drawable is passed.
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(resource);
                if (callback != null) {
                    callback.call();
                }
            }
        };
        glideRequestBitmap(url, null, null).into(target);
    }

    /**
     * 加载图片
     *
     * @param imageView 显示控件
     * @param url       图片地址
     */
    public static void loadBitmap(ImageView imageView, String url) {
        // The nulls select the Drawable overload because an int parameter cannot take null, so no
        // placeholder or error drawable is set.
        loadBitmap(imageView, url, null, null);
    }

    /**
     * 加载图片
     *
     * @param imageView             显示控件
     * @param url                   图片地址
     * @param defaultDrawableId     默认显示的图片
     * @param errorDrawableId       失败后显示的图片
     */
    public static void loadBitmap(ImageView imageView, String url, int defaultDrawableId, int errorDrawableId) {
        // Resource IDs are resolved to drawables before the request is built; for a non-network
        // URL, the error drawable is what gets shown.
        Drawable placeHolder = ResUtils.getDrawable(defaultDrawableId);
        Drawable errorRes = ResUtils.getDrawable(errorDrawableId);

        loadBitmap(imageView, url, placeHolder, errorRes);
    }

    /**
     * 加载图片
     *
     * @param imageView             显示控件
     * @param url                   图片地址
     * @param defaultDrawable       默认显示的图片
     * @param errorDrawable         失败后显示的图片
     */
    public static void loadBitmap(ImageView imageView,
                                  String url,
                                  Drawable defaultDrawable,
                                  Drawable errorDrawable) {
        // imageView must not be null, because glideRequestBitmap returns null for a null view.
        glideRequestBitmap(imageView, url, null, defaultDrawable, errorDrawable).into(imageView);
    }

    /**
     * 圆形图片
     *
     * @param imageView         显示控件
     * @param url               图片地址
     * @param placeHolder       默认显示的图片
     */
    public static void loadCircleBitmap(ImageView imageView,
                                        String url,
                                        int placeHolder) {
        // The placeholder doubles as the error drawable, and circleCropTransform crops the bitmap
        // to a circle.
        Drawable placeHolderDrawable = ResUtils.getDrawable(placeHolder);
        glideRequestBitmap(imageView, url, RequestOptions.circleCropTransform(), placeHolderDrawable, placeHolderDrawable)
            .into(imageView);
    }

    /**
     * 四角圆角图片
     *
     * @param imageView             显示控件
     * @param url                   图片地址
     * @param corner                圆角半径
     * @param placeHolderId         默认显示的图片
     * @param errorId               失败后显示的图片
     * @return GlideRequest         图片请求
     */
    public static GlideRequest loadCornerCropBitmap(ImageView imageView,
        String url, int corner, int placeHolderId, int errorId) {
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped image.
        // corner is a radius in pixels; for example, 8 rounds each corner with an 8-pixel radius.
        RequestOptions options = new RequestOptions().transforms(new CenterCrop(),  new RoundedCorners(corner));
        Drawable placeHolder = ResUtils.getDrawable(placeHolderId);
        Drawable error = ResUtils.getDrawable(errorId);
        GlideRequest request = glideRequestBitmap(imageView, url, options, placeHolder, error);
        // The returned request has already been passed to into(imageView).
        request.into(imageView);
        return request;
    }

    /**
     * 四角圆角图片
     *
     * @param imageView         显示控件
     * @param url               图片地址
     * @param corner            圆角
     * @param placeHolder       默认显示的图片
     * @param error             失败后显示的图片
     */
    public static void loadCornerBitmap(ImageView imageView,
                                        String url,
                                        int corner,
                                        int placeHolder,
                                        int error) {
        // Unlike loadCornerCropBitmap there is no CenterCrop here; RoundedCorners is the only
        // transformation set.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(corner));

        Drawable placeHolderDraw = ResUtils.getDrawable(placeHolder);
        Drawable errorDraw = ResUtils.getDrawable(error);
        glideRequestBitmap(imageView, url, options, placeHolderDraw, errorDraw).into(imageView);
    }

    /**
     * 四角圆角图片
     *
     * @param imageView             显示控件
     * @param url                   图片地址
     * @param corner                圆角
     * @param defaultDrawable       默认显示的图片
     * @param errorDrawable         失败后显示的图片
     */
    public static void loadCornerBitmap(ImageView imageView,
                                        String url, int corner,
                                        Drawable defaultDrawable,
                                        Drawable errorDrawable) {
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(corner));
        glideRequestBitmap(imageView, url, options, defaultDrawable, errorDrawable).into(imageView);
    }

    private static GlideRequest glideRequestBitmap(@Nullable String url, Drawable placeDrawable, Drawable errorDrawable) {
        GlideRequest request;
        if (!URLUtil.isNetworkUrl(url)) {
            request = GlideApp.with(ContextUtils.getApplicationContext()).load(errorDrawable);
        } else {
            // DiskCacheStrategy.DATA stores the downloaded bytes rather than the decoded or
            // transformed bitmap, so different transformations of the same URL share one disk
            // entry.
            request = GlideApp.with(ContextUtils.getApplicationContext()).asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .load(url);
            // Null drawables are skipped, which leaves Glide's defaults in place.
            if (placeDrawable != null) {
                request.placeholder(placeDrawable);
            }
            if (errorDrawable != null) {
                request.error(errorDrawable);
            }
        }
        return request;
    }

    private static GlideRequest glideRequestBitmap(ImageView imageView,
                                      @Nullable String url,
                                      RequestOptions options,
                                      Drawable placeDrawable,
                                      Drawable errorDrawable) {
        if (imageView == null) {
            return null;
        }

        GlideRequest request = glideRequestBitmap(url, placeDrawable, errorDrawable);

        // apply merges the options into the request, so a caller's transformation is combined with
        // the format and cache settings already set.
        if (options != null) {
            request.apply(options);
        }
        return request;
    }

    /**
     * 预加载图片
     *
     * @param url      图片地址
     * @param listener 加载监听
     */
    @UiThread
    public static void loadBitmap(String url, final OnPreloadUrl listener) {
        // The request is built and preloaded inside a Runnable handed to
        // ThreadUtils.runOnUiThread. listener must not be null, and both of its callbacks receive
        // true.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // preload() fetches the image into Glide's caches without a view, and the listener
                // reports the outcome.
                glideRequestBitmap(url, null, null).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(
                            @Nullable GlideException e,
                            Object model,
                            Target<Bitmap> target,
                            boolean isFirstResource) {
                        // 是否拦截[Glide]后续的[Target]数据更新, true为拦截, false为不拦截

                        listener.onPreloadFailed(true);
                        // Returning false lets Glide go on to notify the preload target as usual.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(
                            Bitmap resource,
                            Object model,
                            Target<Bitmap> target,
                            DataSource dataSource,
                            boolean isFirstResource) {
                        // 是否拦截[Glide]后续的[Target]回调, true为拦截, false为不拦截

                        listener.onPreloadSuccess(true);
                        return false;
                    }
                }).preload();
            }
        });
    }

    /**
     * 获取缓存地址
     *
     * @return 缓存路径
     */
    public static File getCacheDir() {
        // getExternalFilesDir may return null, so both an unmounted state and a null result fall
        // back to a glide folder under internal files.
        File file = null;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            file = ContextUtils.getApplicationContext().getExternalFilesDir(CACHE_DIR);
        }
        return file == null ? new File(ContextUtils.getApplicationContext().getFilesDir(), CACHE_DIR) : file;
    }

    /**
     * 清除缓存
     */
    public static void clearCache() {
        // Each name from readFileList is joined to the cache path and deleted; getCacheDir is
        // resolved again for every file.
        for (String f : FileUtils.readFileList(getCacheDir())) {
            FileUtils.deleteFile(getCacheDir() + File.separator + f);
        }
    }

    @WorkerThread
    public static Drawable getBitmapFromUrl(String url) {
        // Blocks the calling thread for up to GET_BITMAP_TIMEOUT, so it must run off the main
        // thread. It returns null on execution failure, interruption or timeout.
        GlideRequests glideRequests = GlideApp.with(ContextUtils.getApplicationContext());
        FutureTarget<Bitmap> future = glideRequests
            .asBitmap().load(url)
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .submit();
        try {
            // The bitmap passes through Bitmap.createBitmap before it is wrapped. The finally
            // block then clears the future, so Glide can release the request and its resource.
            Bitmap b = future.get(GET_BITMAP_TIMEOUT, TimeUnit.MILLISECONDS);
            return new BitmapDrawable(
                    ContextUtils.getApplicationContext().getResources(),
                    Bitmap.createBitmap(b));
        } catch (ExecutionException e) {
            Logger.e(TAG, "getDrawable ExecutionException:" + e.getMessage());
        } catch (InterruptedException e) {
            Logger.e(TAG, "getDrawable InterruptedException:" + e.getMessage());
        } catch (TimeoutException e) {
            Logger.e(TAG, "getDrawable TimeoutException:" + e.getMessage());
        } finally {
            // Runs on success and on failure alike; on timeout, it also cancels the pending load.
            glideRequests.clear(future);
        }
        return null;
    }
}
