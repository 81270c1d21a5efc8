/*
 * Picasso callback that, when a load fails, retries the same URL into the stored ImageView with
 * ARGB_8888 plus placeholder and error images, unless isMasterNetwork is true. Success, including
 * the retry's outcome, goes to the wrapped callback if one is set. The fields must be assigned
 * before Picasso invokes it.
 */
package com.huawei.skytone.support.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

/**
 * The ForwardingCallback class
 */

final class ForwardingCallback implements Callback {
    ImageView imageView;
    String url;
    Object tag;
    Callback callback;
    int placeholderResId;
    int errorResId;

    @Override
    public void onSuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public void onError() {
        if (PicassoFacade.isMasterNetwork()) {
            return;
        }
        RequestCreator creator = CommonPicasso.getPicasso().load(url)
                .config(Bitmap.Config.ARGB_8888)
                .tag(tag == null ? new Object() : tag)
                .placeholder(placeholderResId)
                .error(errorResId);
        if (callback == null) {
            creator.into(imageView);
        } else {
            creator.into(imageView, callback);
        }
    }
}
