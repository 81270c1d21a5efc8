/*
 * Loads an image URL into an ImageView in two stages: first from Picasso's disk cache only, then
 * from the network if that fails and isMasterNetwork is false. Both stages decode with RGB_565,
 * and the view is stretched with FIT_XY and made visible on success. isMasterNetwork is also used
 * by ForwardingCallback and PlaceholderFallbackCallback to skip their network retries.
 */
package com.huawei.skytone.support.imageloader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.support.SupportInterface;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;

/**
 * 通过Picasso框架进行自定义的图片加载操作
 */
public final class PicassoFacade {
    private static final String TAG = "PicassoFacade";

    /**
     * 先从缓存加载图片，失败且非主网络时再从网络下载
     *
     * @param url image url
     * @param imageView 对象
     */

    public static void load2(final String url, final ImageView imageView) {
        // Passes a null tag, so each stage gets its own fresh tag object.
        loadWithFallback(url, imageView, null);
    }

    /**
     * A null view is logged and ignored. The try block only covers building and starting the
     * cache-only request; the network request starts later, from the callback.
     */
    private static void loadWithFallback(final String url, final ImageView imageView, final Object tag) {
        if (null == imageView) {
            Logger.warn(TAG, "Imageview is null!");
            return;
        }

        try {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // NetworkPolicy.OFFLINE limits this first stage to the disk cache, so a cache miss
            // reaches onError without touching the network.
            CommonPicasso.getPicasso().load(url)
                    .config(Bitmap.Config.RGB_565)
                    .tag(tag == null ? new Object() : tag)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            Logger.info(TAG, " download image success");
                            imageView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            Logger.info(TAG, "load image offline");
                            // When isMasterNetwork is true, the cache miss ends here and no
                            // network request is made.
                            if (isMasterNetwork()) {
                                return;
                            }
                            // This retry sets no network policy, so it may use the disk cache and
                            // the network.
                            CommonPicasso.getPicasso().load(url)
                                    .config(Bitmap.Config.RGB_565)
                                    .tag(tag == null ? new Object() : tag)
                                    .into(imageView, new Callback() {
                                        @Override
                                        public void onSuccess() {
                                            Logger.info(TAG, " download image success");
                                            imageView.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onError() {
                                            Logger.info(TAG, "download image failed");
                                        }
                                    });
                        }
                    });
        } catch (IllegalArgumentException ex) {
            Logger.error(TAG, "PicassoFacade Input argument is error! ");
        }
    }

    /**
     * Returns true only when SupportInterface reports network type 103 or 104 (the local constants
     * MOBILE_NETWORK and ROAMING_NETWORK); every other value gives false. Each true result is
     * logged at error level.
     */
    public static boolean isMasterNetwork() {
        final int ROAMING_NETWORK = 104;
        final int MOBILE_NETWORK = 103;
        // 是否为网络
        int network = SupportInterface.getInstance().getNetworkType();
        if (ROAMING_NETWORK == network || MOBILE_NETWORK == network) {
            Logger.error(TAG, "isMasterNetWork true ");
            return true;
        }
        return false;
    }
}
