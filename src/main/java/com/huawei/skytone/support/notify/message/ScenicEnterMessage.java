package com.huawei.skytone.support.notify.message;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.huawei.hms.network.networkkit.api.GsonHelper;
import com.huawei.skytone.framework.secure.SafeIntent;
import com.huawei.skytone.notify.NotifyMessage;

/**
 * {@link NotifyMessage} sub-class for entering a scenic spot.
 *
 */
@Keep
public class ScenicEnterMessage extends NotifyMessage {
    private static final long serialVersionUID = -2591967321411009884L;

    private String title;

    private String subTitle;

    private String behavior;

    private String scenicName;

    /**
     * The bitmap is never copied by restore, so it does not survive a store and restore.
     */
    @Expose
    private Bitmap bitmap;

    /**
     * Get the behavior.
     *
     * @return {@link String }
     */
    public String getBehavior() {
        return behavior;
    }

    /**
     * Get the bitmap
     *
     * @return {@link Bitmap }
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Get the scenic name
     *
     * @return {@link String }
     */
    public String getScenicName() {
        return scenicName;
    }

    /**
     * Get the subtitle
     *
     * @return {@link String }
     */
    public String getSubTitle() {
        return subTitle;
    }

    /**
     * Get the title
     *
     * @return {@link String }
     */
    public String getTitle() {
        return title;
    }

    /**
     * Restore the {@link ScenicEnterMessage}
     *
     * @param str: The string you want to convert
     */
    public void restore(String str) {
        // A null parse result leaves all fields unchanged.
        ScenicEnterMessage restore = GsonHelper.fromJson(str, ScenicEnterMessage.class);
        if (restore != null) {
            // Unlike the other messages, the create time is not restored, so a restored message
            // keeps its own.
            title = restore.title;
            subTitle = restore.subTitle;
            behavior = restore.behavior;
            scenicName = restore.scenicName;
        }
    }

    /**
     * Set the behavior.
     *
     * @param behavior: The behavior you want to set
     */
    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }

    /**
     * Set the bitmap
     *
     * @param bitmap: The bitmap you want to set
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Set the scenic name
     *
     * @param scenicName: The scenic name you want to set
     */
    public void setScenicName(String scenicName) {
        this.scenicName = scenicName;
    }

    /**
     * Set the subtitle
     *
     * @param subTitle: The subtitle you want to set
     */
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Set the title
     *
     * @param title: The title you want to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Convert {@link ScenicEnterMessage} to String
     *
     * @return String
     */
    public String store() {
        return GsonHelper.toJson(this);
    }

    /**
     * Convert {@link ScenicEnterMessage} to {@link SafeIntent}
     *
     * @return {@link SafeIntent}
     */
    public SafeIntent toIntent() {
        SafeIntent intent = new SafeIntent();
        // Shares its action with the non-resident message; receivers can tell the two apart by the
        // scenicName extra.
        intent.setAction("com.huawei.skytone.ACTION_OVERSEA_PREDICATION");
        intent.putExtra("behavior", behavior);
        intent.putExtra("scenicName", scenicName);
        return intent;
    }
}
