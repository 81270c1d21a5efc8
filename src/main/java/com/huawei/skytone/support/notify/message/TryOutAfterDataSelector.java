/*
 * Carries the four popup display parts shown after a package tryout: the subtitle, the buy button,
 * the later button and the main content. store serializes the whole object through GsonWrapper.
 * restore reads each part back from a top-level key named after its field and parses that value
 * into PopupDisplay with GsonWrapper.
 */
package com.huawei.skytone.support.notify.message;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.model.PopupDisplay;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 套餐试用数据
 */
@Keep
public class TryOutAfterDataSelector implements Storable, Serializable {

    private static final long serialVersionUID = -5556182909299733795L;

    private static final String TAG = "TryOutAfterDataSelector";

    private PopupDisplay subTitle;

    private PopupDisplay alertBuyBtn;

    private PopupDisplay alertLaterBtn;

    private PopupDisplay alertMainContent;

    public PopupDisplay getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(PopupDisplay subTitle) {
        this.subTitle = subTitle;
    }

    public PopupDisplay getAlertBuyBtn() {
        return alertBuyBtn;
    }

    public void setAlertBuyBtn(PopupDisplay alertBuyBtn) {
        this.alertBuyBtn = alertBuyBtn;
    }

    public PopupDisplay getAlertLaterBtn() {
        return alertLaterBtn;
    }

    public void setAlertLaterBtn(PopupDisplay alertLaterBtn) {
        this.alertLaterBtn = alertLaterBtn;
    }

    public PopupDisplay getAlertMainContent() {
        return alertMainContent;
    }

    public void setAlertMainContent(PopupDisplay alertMainContent) {
        this.alertMainContent = alertMainContent;
    }

    /**
     * The matching restore expects the keys subTitle, alertBuyBtn, alertLaterBtn and
     * alertMainContent at the top level of this string.
     */
    @Override
    public String store() {
        return GsonWrapper.toJSONString(this);
    }

    /**
     * Empty input keeps the current parts. Malformed input fails in the JSONObject constructor
     * before any field is assigned, so every part also stays unchanged.
     */
    @Override
    public void restore(final String str) {
        if (StringUtils.isEmpty(str)) {
            Logger.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            // optString returns the nested value as JSON text for parseObject to convert. A
            // missing key hands parseObject an empty string instead of failing here.
            subTitle = GsonWrapper.parseObject(jsonObject.optString("subTitle"), PopupDisplay.class);
            alertBuyBtn = GsonWrapper.parseObject(jsonObject.optString("alertBuyBtn"), PopupDisplay.class);
            alertLaterBtn = GsonWrapper.parseObject(jsonObject.optString("alertLaterBtn"), PopupDisplay.class);
            alertMainContent = GsonWrapper.parseObject(jsonObject.optString("alertMainContent"),
                    PopupDisplay.class);

        } catch (JSONException e) {
            Logger.e(TAG, "Restore failed! For the JSONException.");
        }
    }
}
