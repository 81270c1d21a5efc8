/*
 * Holds four optional PopupDisplay entries and serializes them as one JSON object whose values are
 * each entry's own stored string. store() skips null entries and returns null if building the
 * object fails. restore() parses that object and rebuilds each entry whose key holds a non-empty
 * string, creating a new PopupDisplay for it. Entries whose keys are absent keep their current
 * values, so restoring into a fresh instance is what yields exactly the stored state.
 */
package com.huawei.skytone.support.notify.message;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.model.PopupDisplay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * New user data selector model
 *
 */
public class NewUserDataSelector implements Storable {
    private static final String TAG = "NewUserDataSelector";
    /**
     * Fields default to null. A field that was null when store() ran is still null after a round
     * trip, since store() writes no key for it.
     */
    private PopupDisplay subTitleText;
    private PopupDisplay alertConfirmBtn;
    private PopupDisplay alertMainMsg;
    private PopupDisplay couponNameDefault;

    /**
     * @param subTitleText the subTitleText to set
     */
    public void setSubTitleText(PopupDisplay subTitleText) {
        this.subTitleText = subTitleText;
    }

    /**
     * @return the subTitleText
     */
    public PopupDisplay getSubTitleText() {
        return subTitleText;
    }

    /**
     * @param alertConfirmBtn the alertConfirmBtn to set
     */
    public void setAlertConfirmBtn(PopupDisplay alertConfirmBtn) {
        this.alertConfirmBtn = alertConfirmBtn;
    }

    /**
     * @return the alertConfirmBtn
     */
    public PopupDisplay getAlertConfirmBtn() {
        return alertConfirmBtn;
    }

    /**
     * Get Alert Main Message, can be null
     * 
     * @return alert main msg
     */
    public PopupDisplay getAlertMainMsg() {
        return alertMainMsg;
    }

    /**
     * @param alertMainMsg alert main msg
     */
    public void setAlertMainMsg(PopupDisplay alertMainMsg) {
        this.alertMainMsg = alertMainMsg;
    }

    /**
     * @param couponNameDefault the couponNameDefault to set
     */
    public void setCouponNameDefault(PopupDisplay couponNameDefault) {
        this.couponNameDefault = couponNameDefault;
    }

    /**
     * @return the couponNameDefault
     */
    public PopupDisplay getCouponNameDefault() {
        return couponNameDefault;
    }

    @Override
    public String store() {
        // With only alertConfirmBtn set, the result is {"alertConfirmBtn":"<its stored text>"}.
        // The nested value is a JSON string, which is why restore() reads it back with optString.
        JSONObject jsonObj = new JSONObject();
        try {
            if (null != subTitleText) {
                jsonObj.put("subTitleText", subTitleText.store());
            }
            if (null != alertConfirmBtn) {
                jsonObj.put("alertConfirmBtn", alertConfirmBtn.store());
            }
            if (null != alertMainMsg) {
                jsonObj.put("alertMainMsg", alertMainMsg.store());
            }
            if (null != couponNameDefault) {
                jsonObj.put("couponNameDefault", couponNameDefault.store());
            }
        } catch (JSONException e) {
            Logger.error(TAG, "Store to JSONObject failed for JSONException");
            Logger.debug(TAG, "Store to JSONObject failed for JSONException" + e.getMessage());
            // Null tells the caller that storing failed; the partly built object is dropped.
            return null;
        }
        return jsonObj.toString();
    }

    @Override
    public void restore(String data) {
        // Null or empty data is rejected before parsing and changes no field.
        if (StringUtils.isEmpty(data)) {
            Logger.error(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }

        try {
            // Parsing happens before any assignment, so malformed data throws here and leaves
            // every field untouched.
            final JSONObject object = new JSONObject(data);
            Logger.debug(TAG, "Restore object" + object.toString());
            // A missing key yields an empty string, so that entry is skipped rather than cleared.
            String subTitleTextStr = object.optString("subTitleText");
            if (!StringUtils.isEmpty(subTitleTextStr)) {
                subTitleText = new PopupDisplay();
                subTitleText.restore(subTitleTextStr);
            }
            String alertConfirmBtnStr = object.optString("alertConfirmBtn");
            if (!StringUtils.isEmpty(alertConfirmBtnStr)) {
                alertConfirmBtn = new PopupDisplay();
                alertConfirmBtn.restore(alertConfirmBtnStr);
            }
            String alertMainMsgStr = object.optString("alertMainMsg");
            if (!StringUtils.isEmpty(alertMainMsgStr)) {
                alertMainMsg = new PopupDisplay();
                alertMainMsg.restore(alertMainMsgStr);
            }
            String couponNameDefaultStr = object.optString("couponNameDefault");
            if (!StringUtils.isEmpty(couponNameDefaultStr)) {
                couponNameDefault = new PopupDisplay();
                couponNameDefault.restore(couponNameDefaultStr);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "Restore failed! For the JSONException.");
            Logger.debug(TAG, "Restore failed! For the JSONException." + e.getMessage());
            return;
        }
    }
}
