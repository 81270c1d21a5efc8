/*
 * Callback that ignores success and, when a load fails, reissues the URL into imageView with
 * RGB_565 plus placeholder and error images, unless isMasterNetwork is true. Its fields must be
 * set before onError runs.
 */
package com.huawei.skytone.support.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Callback;

/**
 * Picasso隐藏请求图片时，加载图片时的处理回调
 */

final class PlaceholderFallbackCallback implements Callback {
    String url;
    ImageView imageView;
    Object tag;
    int placeholderResId;
    int errorResId;

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
        if (PicassoFacade.isMasterNetwork()) {
            return;
        }
        // A null tag is replaced by a fresh Object.
        CommonPicasso.getPicasso().load(url)
                .config(Bitmap.Config.RGB_565)
                .placeholder(placeholderResId)
                .error(errorResId)
                .tag(tag == null ? new Object() : tag)
                .into(imageView);
    }
}
