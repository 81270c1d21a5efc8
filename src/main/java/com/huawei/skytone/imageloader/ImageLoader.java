package com.huawei.skytone.imageloader;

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
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.huawei.hicloud.base.utils.ThreadUtils;
import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.framework.utils.ResUtils;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Image loader tools.
 */
public final class ImageLoader {
    private static final String TAG = "ImageLoader";

    private static final String CACHE_DIR = "glide";
    private static final long GET_BITMAP_TIMEOUT = 20000L;

    private ImageLoader() {
    }

    /**
     * load Bitmap with the image view content and resource page.
     *
     * @param imageView
     *      image view
     * @param resource
     *      image url
     * @param action
     *      callback invoked after the bitmap is set
     */
    public static void loadBitmap(final ImageView imageView, final String resource, @Nullable final Action0 action) {
        // Non-network resources skip the callback's placeholder and error because both are null
        // here, so the request loads a null model and Glide reports a failure instead of calling
        // onResourceReady.
        GlideRequest<Bitmap> glideRequest = glideRequestBitmap(resource, null, null);
        glideRequest.into(new SimpleTarget<Bitmap>() {

            // Called on the main thread by Glide once the bitmap is decoded; the action runs only
            // after the bitmap is set, so callers can rely on the view being updated.
            public void onResourceReady(@NonNull Bitmap resource,
                @Nullable Transition<? super Bitmap> transition) {
                setBitmap(resource, transition);
            }

            private void setBitmap(@NonNull Bitmap resource,
                @Nullable Transition<? super Bitmap> transition) {

                imageView.setImageBitmap(resource);
                if (action != null) {
                    action.call();
                }
            }

        });
    }

    public static void loadLabel(final ImageView imageView, final String filePath,
        final RequestListener<Object> listener) {
        // Only an http or https URL goes through glideRequestBitmap, which loads a null model for
        // anything else; a local file path is loaded by Glide as a file.
        GlideRequest<Bitmap> glideRequest = URLUtil.isNetworkUrl(filePath) ? glideRequestBitmap(filePath, null, null)
            : GlideApp.with(ContextUtils.getApplicationContext()).asBitmap().load(filePath);
        glideRequest
            .listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target,
                    boolean isFirstResource) {
                    // Returning true tells Glide the failure is handled, so the target's own
                    // failure handling is skipped.
                    return listener.onLoadFailed(e, model, target, isFirstResource);
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource,
                    boolean isFirstResource) {
                    return listener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                }
            })
            .into(new SimpleTarget<Bitmap>() {
                public void onResourceReady(@NonNull Bitmap resource,
                    @Nullable Transition<? super Bitmap> transition) {
                    setBitmap(resource, transition);
                }

                private void setBitmap(@NonNull Bitmap resource,
                    @Nullable Transition<? super Bitmap> transition) {

                    imageView.setImageBitmap(resource);
                }

            });
    }

    /**
     * load Bitmap with the image view content and resource page.
     *
     * @param imageView
     *      image view
     * @param resource
     *      image url
     */
    public static void loadBitmap(final ImageView imageView, final String resource) {
        loadBitmap(imageView, resource, null, null);
    }

    /**
     * load Bitmap with the image view content and resource page.
     *
     * @param imageView
     *      image view
     * @param resource
     *      image url
     * @param placeholderId
     *      drawable shown while loading
     * @param errorId
     *      drawable which is error
     */
    public static void loadBitmap(ImageView imageView, String resource, int placeholderId, int errorId) {
        // Resource ids go through ResUtils, so an invalid id gives whatever ResUtils returns for
        // it, and a null drawable simply leaves that slot unset.
        loadBitmap(imageView, resource, ResUtils.getDrawable(placeholderId), ResUtils.getDrawable(errorId));
    }

    /**
     * load Bitmap with the image view content and resource page.
     *
     * @param imageView
     *      image view
     * @param resource
     *      image url
     * @param placeHolder
     *      drawable shown while loading
     * @param error
     *      drawable which is error
     */
    public static void loadBitmap(ImageView imageView, String resource, Drawable placeHolder,
                                  Drawable error) {
        // A null imageView makes glideRequestBitmap return null, and the next line then throws
        // NullPointerException.
        GlideRequest<Bitmap> glideRequest = glideRequestBitmap(imageView, resource, null, placeHolder, error);
        glideRequest.into(imageView);
    }

    /**
     * load Bitmap with the image view content and resource page.
     *
     * @param imageView
     *      image view
     * @param resource
     *      image url
     * @param placeHolderId
     *      drawable shown while loading and on error
     */
    public static void loadCircleBitmap(ImageView imageView, String resource, int placeHolderId) {
        Drawable drawable = ResUtils.getDrawable(placeHolderId);
        // The same drawable serves as placeholder and error image, so a failed load keeps showing
        // the placeholder.
        GlideRequest<Bitmap> glideRequest = glideRequestBitmap(imageView, resource, RequestOptions.circleCropTransform(),
                                                               drawable, drawable);
        glideRequest.into(imageView);
    }

    /**
     * Load corner bitmap
     *
     * @param imageView
     *      image view
     * @param resource
     *      image url
     * @param radius corner radius
     * @param placeHolderId placeholder drawable id
     * @param errorId error drawable id
     */
    public static GlideRequest loadCornerCropBitmap(ImageView imageView, String resource, int radius, int placeHolderId,
                                              int errorId) {
        // CenterCrop runs before RoundedCorners so the corners are rounded on the cropped image;
        // the other order would round the corners and then crop them away.
        GlideRequest<Bitmap> glideRequest = glideRequestBitmap(imageView, resource,
                new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(radius))
                , ResUtils.getDrawable(placeHolderId), ResUtils.getDrawable(errorId));
        glideRequest.into(imageView);
        // The returned request has already been started by into(); callers may reuse it, but it is
        // not a fresh builder.
        return glideRequest;
    }

    /**
     * Load corner bitmap
     *
     * @param imageView
     *      image view
     * @param resource
     *      image url
     * @param radius corner radius
     * @param placeHolderId placeholder drawable id
     * @param errorId error drawable id
     */
    public static void loadCornerBitmap(ImageView imageView, String resource, int radius, int placeHolderId,
        int errorId) {
        GlideRequest<Bitmap> glideRequest = glideRequestBitmap(imageView, resource,
            RequestOptions.bitmapTransform(new RoundedCorners(radius))
            , ResUtils.getDrawable(placeHolderId), ResUtils.getDrawable(errorId));
        glideRequest.into(imageView);
    }

    /**
     * Load corner bitmap
     *
     * @param imageView
     *      image view
     * @param resource
     *      image url
     * @param radius corner radius
     * @param placeHolderId placeholder drawable
     * @param errorId error drawable
     */
    public static void loadCornerBitmap(ImageView imageView, String resource, int radius, Drawable placeHolderId,
        Drawable errorId) {
        GlideRequest<Bitmap> glideRequest = glideRequestBitmap(imageView, resource,
            RequestOptions.bitmapTransform(new RoundedCorners(radius))
            , placeHolderId, errorId);

        glideRequest.into(imageView);
    }

    /**
     * get glideRequest instance
     *
     * @param resource
     *      image url
     * @param placeHolder
     *      drawable shown while loading
     * @param error
     *      drawable which is error
     */
    private static GlideRequest glideRequestBitmap(@Nullable String resource, Drawable placeHolder,
                                                           Drawable error) {
        // Anything that is not http or https, including null, becomes a plain load of the error
        // drawable; that request is neither asBitmap nor typed as Bitmap, so callers must not rely
        // on a Bitmap result.
        if (!URLUtil.isNetworkUrl(resource)) {
            return GlideApp.with(ContextUtils.getApplicationContext()).load(error);
        }
        GlideRequest<Bitmap> glideRequest =
                GlideApp.with(ContextUtils.getApplicationContext()).asBitmap().format(DecodeFormat.PREFER_ARGB_8888)
                        .diskCacheStrategy(DiskCacheStrategy.DATA).load(resource);

        // Null drawables are skipped, so no placeholder or error image replaces Glide's defaults.
        if (placeHolder != null) {
            glideRequest.placeholder(placeHolder);
        }
        if (error != null) {
            glideRequest.error(error);
        }

        return glideRequest;
    }

    private static GlideRequest glideRequestBitmap(ImageView imageView, @Nullable String resource,
        RequestOptions options, Drawable placeHolder, Drawable error) {
        // Returns null instead of building a request, so every caller that chains into() on the
        // result needs a non-null view.
        if (imageView == null) {
            return null;
        }

        GlideRequest glideRequest = glideRequestBitmap(resource, placeHolder, error);
        if (options != null) {
            // Options are applied after placeholder and error are set; apply merges rather than
            // replaces, so those drawables survive unless options sets its own.
            glideRequest.apply(options);
        }

        return glideRequest;
    }

    /**
     * preload image in resource.
     *
     * @param resource
     *      image url
     * @param listener
     *      trigger function of success or failed.
     */
    @UiThread
    public static void loadBitmap(final String resource, final OnPreloadUrl listener) {
        // The request is always built on the UI thread, whatever thread calls this method.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // preload() fetches into cache with no view; both callbacks return false so Glide
                // keeps its default handling.
                glideRequestBitmap(resource, null, null).listener(new RequestListener<Bitmap>() {
                    private boolean handleReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource source,
                        boolean isFirst) {
                        // Both callbacks pass true, so only which method is called carries the
                        // result.
                        listener.onPreloadSuccess(true);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        return handleReady(resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                            boolean isFirstResource) {
                        listener.onPreloadFailed(true);
                        return false;
                    }
                }).preload();
            }
        });
    }

    /**
     * get the cache dir path.
     *
     * @return Address of the cache directory
     */
    public static File getCacheDir() {
        File fileCacheDir;
        // External storage is used only while mounted; getExternalFilesDir can still return null,
        // which the next check covers.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            fileCacheDir =
                ContextUtils.getApplicationContext().getExternalFilesDir(ImageLoader.CACHE_DIR);
        } else {
            fileCacheDir = null;
        }
        if (fileCacheDir == null) {
            // Fallback under internal files storage; this File is not created here, so the
            // directory may not exist yet.
            return new File(ContextUtils.getApplicationContext().getFilesDir(), CACHE_DIR);
        }
        return fileCacheDir;
    }

    /**
     * Delete all files in the cache directory
     */
    public static void clearCache() {
        for (String fileName : FileUtils.readFileList(getCacheDir())) {
            // Deletes only the direct entries listed for the cache directory, and calls
            // getCacheDir again for each entry, so a storage mount change mid-loop can send
            // deletes to the other directory.
            FileUtils.deleteFile(getCacheDir() + File.separator + fileName);
        }
    }

    /**
     * get Bitmap with the url.
     *
     * @param url
     *     image url
     * @return drawable of the image, or null on failure
     */
    @WorkerThread
    public static Drawable getBitmapFromUrl(String url) {
        // Blocks the calling thread for up to GET_BITMAP_TIMEOUT (20 s), so this must not run on
        // the main thread.
        GlideRequests glideRequests = GlideApp.with(ContextUtils.getApplicationContext());
        FutureTarget<Bitmap> futureTarget = glideRequests
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .submit();
        try {
            Bitmap bitmap = futureTarget.get(GET_BITMAP_TIMEOUT, TimeUnit.MILLISECONDS);
            // Copies the bitmap because clearing the future target in finally hands Glide's bitmap
            // back to its pool, where it could be reused.
            return new BitmapDrawable(ContextUtils.getApplicationContext().getResources(), Bitmap.createBitmap(bitmap));
        } catch (ExecutionException e) {
            Logger.e(TAG, "getDrawable ExecutionException:" + e.getMessage());
        } catch (InterruptedException e) {
            // The interrupt flag is not restored here; the method just returns null.
            Logger.e(TAG, "getDrawable InterruptedException:" + e.getMessage());
        } catch (TimeoutException e) {
            Logger.e(TAG, "getDrawable TimeoutException:" + e.getMessage());
        } finally {
            // Always releases the request, also on timeout, so no load is left running into the
            // target.
            glideRequests.clear(futureTarget);
        }
        return null;
    }

    public static void loadGif(final ImageView imageView, String resource, int placeholderId, int errorId) {
        GlideRequest<GifDrawable> glideRequest = glideRequestGif(
            resource, ResUtils.getDrawable(placeholderId), ResUtils.getDrawable(errorId));
        glideRequest.into(imageView);
    }

    private static GlideRequest glideRequestGif(
            @Nullable String resource, Drawable placeHolder, Drawable error) {
        // As with bitmaps, a non-network resource loads only the error drawable, which is not a
        // GifDrawable.
        if (!URLUtil.isNetworkUrl(resource)) {
            return GlideApp.with(ContextUtils.getApplicationContext()).load(error);
        }
        GlideRequest<GifDrawable> glideRequest =
                GlideApp.with(ContextUtils.getApplicationContext()).asGif().format(DecodeFormat.PREFER_ARGB_8888)
                        .diskCacheStrategy(DiskCacheStrategy.DATA).load(resource);

        if (placeHolder != null) {
            glideRequest.placeholder(placeHolder);
        }
        if (error != null) {
            glideRequest.error(error);
        }

        return glideRequest;
    }

    /**
     * Callback for preload results
     */
    public interface OnPreloadUrl {
        /**
         * Called when the url preload succeeds
         *
         * @param isSuccess - value to set
         */
        void onPreloadSuccess(boolean isSuccess);

        /**
         * Called when the url preload fails
         *
         * @param isFailed - value to set
         */
        void onPreloadFailed(boolean isFailed);
    }
}
