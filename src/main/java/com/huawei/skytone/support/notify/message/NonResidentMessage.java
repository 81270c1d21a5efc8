package com.huawei.skytone.support.notify.message;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.huawei.hms.network.networkkit.api.GsonHelper;
import com.huawei.skytone.framework.secure.SafeIntent;
import com.huawei.skytone.notify.NotifyMessage;

/**
 * Notify message carrying the non-resident notification data
 *
 */
@Keep
public class NonResidentMessage extends NotifyMessage
{
    /**
     * Not read by any code in this class.
     */
    private static final String TAG = "NonResidentMessage";

    private static final long serialVersionUID = 8711394317861837148L;

    private String title;

    private String subTitle;

    private String mcc;

    private String cityCode;

    private String behavior;

    /**
     * Defaults to true, so a message sounds unless setSound(false) is called.
     */
    private boolean isSound = true;

    @Expose
    private Bitmap bitmap;

    /**
     * Get behavior
     *
     * @return String
     */
    public String getBehavior()
    {
        return behavior;
    }

    /**
     * Get bitmap
     *
     * @return Bitmap
     */
    public Bitmap getBitmap()
    {
        return bitmap;
    }

    /**
     * Get cityCode
     *
     * @return String
     */
    public String getCityCode()
    {
        return cityCode;
    }

    /**
     * Get mcc
     *
     * @return String
     */
    public String getMcc()
    {
        return mcc;
    }

    /**
     * Get subTitle
     *
     * @return String
     */
    public String getSubTitle()
    {
        return subTitle;
    }

    /**
     * Get title
     *
     * @return String
     */
    public String getTitle()
    {
        return title;
    }

    /**
     * Restore NonResidentMessage
     *
     * @param buf String
     */
    public void restore(String buf)
    {
        // A null result, from unparseable or empty input, leaves every field as it was.
        NonResidentMessage restore = GsonHelper.fromJson(buf,
            NonResidentMessage.class);
        if (restore != null)
        {
            // isSound is not copied, so a restored message keeps its own sound setting rather than
            // the stored one.
            title = restore.getTitle();
            subTitle = restore.getSubTitle();
            mcc = restore.getMcc();
            cityCode = restore.getCityCode();
            behavior = restore.getBehavior();
            bitmap = restore.getBitmap();
            // The create time is kept from the stored copy, so ordering by creation survives a
            // store and restore.
            setCreateTime(restore.getCreateTime());
        }
    }

    /**
     * Set behavior
     *
     * @param behavior String
     * @return NonResidentMessage
     */
    public NonResidentMessage setBehavior(String behavior)
    {
        this.behavior = behavior;
        return this;
    }

    /**
     * Set bitmap
     *
     * @param bitmap Bitmap
     * @return NonResidentMessage
     */
    public NonResidentMessage setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
        return this;
    }

    /**
     * Set cityCode
     *
     * @param cityCode String
     * @return NonResidentMessage
     */
    public NonResidentMessage setCityCode(String cityCode)
    {
        this.cityCode = cityCode;
        return this;
    }

    /**
     * Set mcc
     *
     * @param mcc String
     * @return NonResidentMessage
     */
    public NonResidentMessage setMcc(String mcc)
    {
        this.mcc = mcc;
        return this;
    }

    /**
     * Set isSound
     *
     * @param isSound boolean
     * @return NonResidentMessage
     */
    public NonResidentMessage setSound(boolean isSound)
    {
        this.isSound = isSound;
        return this;
    }

    /**
     * Set subTitle
     *
     * @param subTitle String
     * @return NonResidentMessage
     */
    public NonResidentMessage setSubTitle(String subTitle)
    {
        this.subTitle = subTitle;
        return this;
    }

    /**
     * Set title
     *
     * @param title String
     * @return NonResidentMessage
     */
    public NonResidentMessage setTitle(String title)
    {
        this.title = title;
        return this;
    }

    /**
     * Store NonResidentMessage
     *
     * @return String
     */
    public String store()
    {
        // The output is what restore reads back; both sides must use the same tZ format.
        return GsonHelper.toJson(this);
    }

    /**
     * Get isSound
     *
     * @return boolean
     */
    public boolean isSound()
    {
        return isSound;
    }

    /**
     * Transfer NonResidentMessage to Intent
     *
     * @return SafeIntent
     */
    public SafeIntent toIntent()
    {
        SafeIntent intent = new SafeIntent();
        intent.setAction("com.huawei.skytone.ACTION_OVERSEA_PREDICATION");
        // Only behavior is passed on; title, bitmap and the other fields stay with the message.
        intent.putExtra("behavior", behavior);
        return intent;
    }
}
