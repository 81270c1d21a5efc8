/*
 * Holds seven optional PopupDisplay entries and converts them to and from a single JSON string via
 * Storable. store() writes each non-null entry under a fixed key as the string its own store()
 * returns. restore() parses that object and rebuilds each entry that has a non-empty value into a
 * new PopupDisplay. Keys must match between the two methods. The subtitle here uses "subTitle",
 * unlike the "subTitleText" key of the other selectors in this package, so their stored strings
 * are not interchangeable. Entries absent from the data keep their current values after restore().
 */
package com.huawei.skytone.support.notify.message;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.model.PopupDisplay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Smart data selector model
 *
 */
public class SmartDataSelector implements Storable {
    /**
     * Log tag used by both serialization methods.
     */
    private static final String TAG = "SmartDataSelector";
    /**
     * All entries default to null and are optional. Getters return null until a setter or
     * restore() supplies a value.
     */
    private PopupDisplay subTitle;
    private PopupDisplay alertConfirmBtn;
    private PopupDisplay alertMoreBtn;
    private PopupDisplay alertMainMsg;
    private PopupDisplay alertListTitle;
    private PopupDisplay enableBackground;
    private PopupDisplay alertBtnLater;
    /**
     * @return the subTitle
     */
    public PopupDisplay getSubTitle() {
        return subTitle;
    }

    /**
     * @param subTitle the subTitle to set
     */
    public void setSubTitle(PopupDisplay subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * @return the alertConfirmBtn
     */
    public PopupDisplay getAlertConfirmBtn() {
        return alertConfirmBtn;
    }

    /**
     * @param alertConfirmBtn the alertConfirmBtn to set
     */
    public void setAlertConfirmBtn(PopupDisplay alertConfirmBtn) {
        this.alertConfirmBtn = alertConfirmBtn;
    }

    /**
     * @return the alertMoreBtn
     */
    public PopupDisplay getAlertMoreBtn() {
        return alertMoreBtn;
    }

    /**
     * @param alertMoreBtn the alertMoreBtn to set
     */
    public void setAlertMoreBtn(PopupDisplay alertMoreBtn) {
        this.alertMoreBtn = alertMoreBtn;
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
     * @return the alertListTitle
     */
    public PopupDisplay getAlertListTitle() {
        return alertListTitle;
    }

    /**
     * @param alertListTitle the alertListTitle to set
     */
    public void setAlertListTitle(PopupDisplay alertListTitle) {
        this.alertListTitle = alertListTitle;
    }

    /**
     * @param enableBackground the enableBackground to set
     */
    public void setEnableBackground(PopupDisplay enableBackground) {
        this.enableBackground = enableBackground;
    }

    /**
     * @return the enableBackground
     */
    public PopupDisplay getEnableBackground() {
        return enableBackground;
    }

    /**
     *  @return the alertBtnLater
     */
    public PopupDisplay getAlertBtnLater() {
        return alertBtnLater;
    }

    /**
     * @param alertBtnLater the alertBtnLater to set
     */
    public void setAlertBtnLater(PopupDisplay alertBtnLater) {
        this.alertBtnLater = alertBtnLater;
    }

    @Override
    public String store() {
        // Rebuilt on every call, so the output holds only the entries that are currently non-null.
        // For example, with subTitle and alertBtnLater set, the result holds exactly the keys
        // "subTitle" and "alertBtnLater".
        JSONObject jsonObj = new JSONObject();
        try {
            if (null != subTitle) {
                jsonObj.put("subTitle", subTitle.store());
            }
            if (null != alertConfirmBtn) {
                jsonObj.put("alertConfirmBtn", alertConfirmBtn.store());
            }
            if (null != alertMoreBtn) {
                jsonObj.put("alertMoreBtn", alertMoreBtn.store());
            }
            if (null != alertMainMsg) {
                jsonObj.put("alertMainMsg", alertMainMsg.store());
            }
            if (null != alertListTitle) {
                jsonObj.put("alertListTitle", alertListTitle.store());
            }
            if (null != enableBackground) {
                jsonObj.put("enableBackground", enableBackground.store());
            }
            if (null != alertBtnLater) {
                jsonObj.put("alertBtnLater", alertBtnLater.store());
            }
        } catch (JSONException e) {
            Logger.error(TAG, "Store to JSONObject failed for JSONException");
            Logger.debug(TAG, "Store to JSONObject failed for JSONException" + e.getMessage());
            // A put failure abandons the partial object and returns null, which callers must treat
            // as nothing stored.
            return null;
        }
        return jsonObj.toString();
    }

    @Override
    public void restore(String data) {
        // Null or empty input is refused up front and logged, and all entries stay as they were.
        if (StringUtils.isEmpty(data)) {
            Logger.error(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }

        try {
            // The outer parse is the first step, so malformed text throws here before any field is
            // replaced, and the catch leaves the object unchanged.
            final JSONObject object = new JSONObject(data);
            // Logs the whole parsed input, nested entries included, at debug level.
            Logger.debug(TAG, "Restore object" + object.toString());
            // The key read is "subTitle", matching store(). The local variable name differs, but
            // only the key string matters for the round trip.
            String subTitleTextStr = object.optString("subTitle");
            if (!StringUtils.isEmpty(subTitleTextStr)) {
                // A fresh PopupDisplay is assigned instead of restoring into the old one, so an
                // instance previously returned by getSubTitle() keeps its state.
                subTitle = new PopupDisplay();
                subTitle.restore(subTitleTextStr);
            }
            String alertConfirmBtnStr = object.optString("alertConfirmBtn");
            if (!StringUtils.isEmpty(alertConfirmBtnStr)) {
                alertConfirmBtn = new PopupDisplay();
                alertConfirmBtn.restore(alertConfirmBtnStr);
            }
            String alertMoreBtnStr = object.optString("alertMoreBtn");
            if (!StringUtils.isEmpty(alertMoreBtnStr)) {
                alertMoreBtn = new PopupDisplay();
                alertMoreBtn.restore(alertMoreBtnStr);
            }
            String alertMainMsgStr = object.optString("alertMainMsg");
            if (!StringUtils.isEmpty(alertMainMsgStr)) {
                alertMainMsg = new PopupDisplay();
                alertMainMsg.restore(alertMainMsgStr);
            }
            String alertListTitleStr = object.optString("alertListTitle");
            if (!StringUtils.isEmpty(alertListTitleStr)) {
                alertListTitle = new PopupDisplay();
                alertListTitle.restore(alertListTitleStr);
            }
            String enableBackgroundStr = object.optString("enableBackground");
            if (!StringUtils.isEmpty(enableBackgroundStr)) {
                enableBackground = new PopupDisplay();
                enableBackground.restore(enableBackgroundStr);
            }
            // optString gives an empty string when "alertBtnLater" is missing, so the check skips
            // it and the current alertBtnLater is kept.
            String enableAlertBtnLaterStr = object.optString("alertBtnLater");
            if (!StringUtils.isEmpty(enableAlertBtnLaterStr)) {
                alertBtnLater = new PopupDisplay();
                alertBtnLater.restore(enableAlertBtnLaterStr);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "Restore failed! For the JSONException.");
            Logger.debug(TAG, "Restore failed! For the JSONException." + e.getMessage());
            return;
        }
    }
}
