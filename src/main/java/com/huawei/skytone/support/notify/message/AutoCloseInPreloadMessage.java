/*
 * Holds the carrier code for a close-in-preload notification and persists only that code, as a
 * one-key JSON object that restore reads back. toIntent carries the close-in-preload action with
 * no extras. isSound lives only in memory because store never writes it.
 */
package com.huawei.skytone.support.notify.message;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.notify.NotifyMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预加载关闭小卡消息
 */
public class AutoCloseInPreloadMessage extends NotifyMessage {
    
    private static final String TAG = "AutoCloseInPreloadMessage";

    /**
     * 运营商代码
     */
    private String mcc;

    /**
    * 是否开启声音
    */
    private boolean isSound = true;

    public String getMcc() {
		return mcc;
	}

    public AutoCloseInPreloadMessage() {

    }

    public AutoCloseInPreloadMessage(String mcc) {
        this.mcc = mcc;
    }

    public void setSound(boolean sound) {
        isSound = sound;
    }

    public boolean isSound() {
        return isSound;
    }

    @Override
    public SuperSafeIntent toIntent() {
        SuperSafeIntent intent = new SuperSafeIntent();
        intent.setAction("com.huawei.skytone.ACTION_AUTO_CLOSE_IN_PRELOAD");
        Logger.i(TAG, "toIntent");
        return intent;
    }

    @Override
    public String store() {
        JSONObject object = new JSONObject();
        try {
            // org.json's put drops a null value, so a null mcc produces an empty object.
            object.put("mcc", mcc);
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
            // On a JSON error store returns null rather than a partial string.
            return null;
        }
        return object.toString();
    }

    @Override
    public void restore(String content) {
        if (StringUtils.isEmpty(content)) {
            Logger.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject object = new JSONObject(content);
            // optString gives an empty string when the key is missing, so after a successful parse
            // mcc is never null.
            this.mcc = object.optString("mcc");
        } catch (JSONException e) {
            Logger.e(TAG, "Restore failed! For the JSONException.");
        }
    }
}
