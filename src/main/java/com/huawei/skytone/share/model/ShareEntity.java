/*
 * Carries the title, content, link, drawable id and an optional thumbnail for one share, with
 * Lombok @Data supplying the accessors; the thumbnail is kept through a weak reference.
 */
package com.huawei.skytone.share.model;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

import lombok.Data;

@Data
public class ShareEntity {

    private String title;

    private String content;

    private String url;

    private int drawableId;

    /**
     * Weak, so this entity does not keep the Bitmap alive; once the Bitmap is collected,
     * getThumbImage returns null.
     */
    private WeakReference<Bitmap> thumbImageWeakReference;

    public Bitmap getThumbImage() {
        return thumbImageWeakReference != null ? thumbImageWeakReference.get() : null;
    }

    /**
     * Even a null argument gets wrapped, so the reference itself is non-null but get() yields
     * null.
     */
    public void setThumbImage(Bitmap thumbImage) {
        this.thumbImageWeakReference = new WeakReference<>(thumbImage);
    }

    @Override
    public String toString() {
        return "ShareEntity{title='" + title + "', content='" + content + "', url='" + url + "', drawableId="
                + drawableId + "}";
    }
}
