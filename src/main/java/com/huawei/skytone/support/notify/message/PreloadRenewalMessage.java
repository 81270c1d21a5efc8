/*
 * Carries a single mcc for a renewal reminder. toIntent opens the order view action and, when mcc
 * is non-empty, attaches it under two extra keys. store and restore round-trip mcc as JSON, and
 * isValid rejects a message whose mcc is null or empty.
 */
package com.huawei.skytone.support.notify.message;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.notify.NotifyMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * notify消息：预加载续订提醒
 */
public class PreloadRenewalMessage extends NotifyMessage {
    /**
     * 打印标签
     */
    private static final String TAG = "PreloadRenewalMessage";

    private String mcc;

    /**
     * Defaults to true and is not part of the stored JSON.
     */
    private boolean isSound = true;

    public String getMcc() {
        return mcc;
    }

    public PreloadRenewalMessage() {

    }

    public PreloadRenewalMessage(String mcc) {
        this.mcc = mcc;
    }

    public void setSound(boolean isSound) {
        this.isSound = isSound;
    }

    public boolean isSound() {
        return isSound;
    }

    @Override
    public SuperSafeIntent toIntent() {
        final SuperSafeIntent intent = new SuperSafeIntent();
        intent.setAction("com.huawei.skytone.ACTION_NOTIFY_ORDER_VIEW");
        if (!StringUtils.isEmpty(mcc)) {
            intent.putExtra("mcc", mcc);
            // 同一mcc再以importMcc传给SkytoneMaster
            intent.putExtra("importMcc", mcc);
        }
        // Logs mcc even when it is null or empty.
        Logger.i(TAG, "toIntent mcc:" + mcc);
        return intent;
    }

    @Override
    public String store() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null mcc is left out of the JSON, so restore reads it back as an empty string,
            // which isValid then rejects.
            jsonObject.put("mcc", mcc);
        } catch (JSONException e) {
            Logger.e(TAG, "PreloadRenewalMessage, Store to JSONObject failed for JSONException");
            return null;
        }

        return jsonObject.toString();
    }

    @Override
    public void restore(String jsonStr) {
        if (StringUtils.isEmpty(jsonStr)) {
            Logger.e(TAG, "PreloadRenewalMessage, Restore failed! For the store string is null or empty!");
            return;
        }

        try {
            JSONObject json = new JSONObject(jsonStr);
            // A missing key gives an empty string, not null. A parse failure leaves the previous
            // mcc in place.
            mcc = json.optString("mcc");
        } catch (JSONException e) {
            Logger.e(TAG, "PreloadRenewalMessage, Restore failed! For the JSONException.");
        }
    }

    /**
     * 检查预提醒消息有效性
     *
     * @return boolean true : 消息有效 false ：消息无效
     */
    public boolean isValid() {
        // 没有mcc视为消息无效
        if (TextUtils.isEmpty(mcc)) {
            // Null and empty mcc are treated alike, because TextUtils.isEmpty covers both.
            return false;
        }
        return true;
    }
}
