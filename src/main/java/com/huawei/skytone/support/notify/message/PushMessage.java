package com.huawei.skytone.support.notify.message;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.notify.NotifyMessage;
import com.huawei.skytone.scaffold.log.model.common.SkyToneStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This represents the user notify.
 */
@Keep
public class PushMessage extends NotifyMessage {
    /**
     * Not used in this file; the log calls pass the literal tag instead.
     */
    private static final String TAG = "PushMessage";
    /**
     * notification title.
     */
    private String title;
    /**
     * notification content.
     */
    private String content;
    /**
     * deepLink.
     */
    private String deepLink;
    /**
     * activityPicUrl.
     */
    private String activityPicUrl;
    /**
     * error Code.
     */
    private int errorCode;
    /**
     * bitmap.
     */
    private transient Bitmap bitmap;
    /**
     * download url.
     */
    private int downLoadUrl;
    /**
     * event id.
     */
    private String eventId;
    /**
     * mcc.
     */
    private String mcc;
    /**
     * user status.
     */
    private SkyToneStatus status;
    /**
     * notify limit reason.
     */
    private int notifyLimitReason = -1;

    /**
     * Marketing push (true) or reminder (false).
     */
    private boolean marketing;

    /**
     * set activityPicUrl.
     *
     * @param activityPicUrl activityPicUrl
     */
    public void setActivityPicUrl(String activityPicUrl) {
        this.activityPicUrl = activityPicUrl;
    }

    /**
     * set Bitmap.
     *
     * @param bitmap bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * set content.
     *
     * @param content content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * set deepLink.
     *
     * @param deepLink deepLink
     */
    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    /**
     * set downloadUrl.
     *
     * @param downLoadUrl downloadUrl
     */
    public void setDownLoadUrl(int downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    /**
     * set errorCode.
     *
     * @param errorCode errorCode
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * set eventId.
     *
     * @param eventId eventId
     */
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * set mcc.
     *
     * @param mcc mcc
     */
    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    /**
     * set notifyLimitReason.
     *
     * @param notifyLimitReason notifyLimitReason
     */
    public void setNotifyLimitReason(int notifyLimitReason) {
        this.notifyLimitReason = notifyLimitReason;
    }

    /**
     * set status.
     *
     * @param status status
     */
    public void setStatus(SkyToneStatus status) {
        this.status = status;
    }

    /**
     * set title.
     *
     * @param title title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMarketing(boolean marketing) {
        this.marketing = marketing;
    }

    /**
     * get title.
     *
     * @return title
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * get activityPicUrl.
     *
     * @return activityPicUrl
     */
    public String getActivityPicUrl() {
        return this.activityPicUrl;
    }

    /**
     * get content.
     *
     * @return content
     */
    public String getContent() {
        return this.content;
    }

    /**
     * get deepLink.
     *
     * @return deepLink
     */
    public String getDeepLink() {
        return this.deepLink;
    }

    /**
     * get Bitmap.
     *
     * @return Bitmap
     */
    public Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * get downLoadUrl.
     *
     * @return downLoadUrl
     */
    public int getDownLoadUrl() {
        return this.downLoadUrl;
    }

    /**
     * get eventId.
     *
     * @return eventId
     */
    public String getEventId() {
        return this.eventId;
    }

    /**
     * get mcc.
     *
     * @return mcc
     */
    public String getMcc() {
        return this.mcc;
    }

    /**
     * get status.
     *
     * @return status
     */
    public SkyToneStatus getStatus() {
        return this.status;
    }

    /**
     * get errorCode.
     *
     * @return errorCode
     */
    public int getErrorCode() {
        return this.errorCode;
    }

    /**
     * get notifyLimitReason.
     *
     * @return notifyLimitReason
     */
    public int getNotifyLimitReason() {
        return this.notifyLimitReason;
    }

    @Override
    public SuperSafeIntent toIntent() {
        // Only title, picture URL, content and deepLink reach the intent; the other fields are not
        // passed on.
        SuperSafeIntent intent = new SuperSafeIntent();
        intent.putExtra("title", this.title);
        intent.putExtra("activityPicUrl", this.activityPicUrl);
        intent.putExtra("content", this.content);
        intent.putExtra("deepLink", this.deepLink);
        return intent;
    }

    @Override
    public String store() {
        // Serialises every non-transient field through Gson, yet restore reads back only four of
        // them, so the rest do not survive a store and restore cycle.
        return GsonWrapper.toJSONString(this);
    }

    @Override
    public void restore(String storeString) {
        // Empty or null input leaves the current fields unchanged.
        if (StringUtils.isEmpty(storeString)) {
            Logger.e("PushMessage", "restore failed, data is null");
        } else {
            try {
                JSONObject json = new JSONObject(storeString);
                // optString gives "" for a missing key, so an absent field overwrites any earlier
                // value with an empty string.
                this.title = json.optString("title");
                this.activityPicUrl = json.optString("activityPicUrl");
                this.content = json.optString("content");
                this.deepLink = json.optString("deepLink");
            } catch (JSONException e) {
                // On a parse failure the fields keep whatever values they had before this call.
                Logger.e("PushMessage", "restore failed, JSONException occurred");
            }

        }
    }
}
