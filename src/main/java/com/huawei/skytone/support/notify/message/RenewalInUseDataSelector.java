package com.huawei.skytone.support.notify.message;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.model.PopupDisplay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This used to show popup msg at the client side
 */
public class RenewalInUseDataSelector implements Storable {
    private static final String TAG = "RenewalInUseDataSelector";
    /**
     * In using flux support when do renewal.
     */
    private PopupDisplay renewalInUseFlux;
    /**
     * Support date time in period flux can be used for pkg when do renewal.
     */
    private PopupDisplay renewalInUseTime;
    /**
     * In using trial coupon can do renewal.
     */
    private PopupDisplay renewalTrailCouponInUseFlux;
    /**
     * In using trial coupon can do renewal limit time.
     */
    private PopupDisplay renewalTrailCouponInUseTime;
    /**
     * The popup msg body displayed at client side.
     */
    private PopupDisplay alertMainMsg;
    /**
     * The msg title display when pack list has more pack.
     */
    private PopupDisplay alertListTitle;
    /**
     * Renew Btn display.
     */
    private PopupDisplay alertConfirmBtn;
    /**
     * Can choose another pack popup btn.
     */
    private PopupDisplay alertMoreBtn;
    /**
     * Enable background display.
     */
    private PopupDisplay enableBackground;

    /**
     * Get in use flux.
     * 
     * @return popup display.
     */
    public PopupDisplay getRenewalInUseFlux() {
        return renewalInUseFlux;
    }
    /**
     * Set in use flux.
     * @param renewalInUseFlux renewalInUseFlux.
     */
    public void setRenewalInUseFlux(PopupDisplay renewalInUseFlux) {
        this.renewalInUseFlux = renewalInUseFlux;
    }

    /**
     * Get time can be use.
     * 
     * @return popup display.
     */
    public PopupDisplay getRenewalInUseTime() {
        return renewalInUseTime;
    }
    /**
     * Set time can be use.
     * @param renewalInUseTime renewalInUseTime.
     */
    public void setRenewalInUseTime(PopupDisplay renewalInUseTime) {
        this.renewalInUseTime = renewalInUseTime;
    }
    /**
     * Get trail coupon can be use.
     * 
     * @return popup display.
     */
    public PopupDisplay getRenewalTrailCouponInUseFlux() {
        return renewalTrailCouponInUseFlux;
    }
    /**
     * Set trail coupon can be use.
     * @param renewalTrailCouponInUseFlux renewalTrailCouponInUseFlux.
     */
    public void setRenewalTrailCouponInUseFlux(PopupDisplay renewalTrailCouponInUseFlux) {
        this.renewalTrailCouponInUseFlux = renewalTrailCouponInUseFlux;
    }
    /**
     * Get time of  trail coupon can be use.
     * 
     * @return popup display.
     */
    public PopupDisplay getRenewalTrailCouponInUseTime() {
        return renewalTrailCouponInUseTime;
    }
    /**
     * Set time of trail coupon can be use.
     * @param renewalTrailCouponInUseTime renewalTrailCouponInUseTime.
     */
    public void setRenewalTrailCouponInUseTime(PopupDisplay renewalTrailCouponInUseTime) {
        this.renewalTrailCouponInUseTime = renewalTrailCouponInUseTime;
    }
    /**
     * Get alert content.
     * 
     * @return popup display.
     */
    public PopupDisplay getAlertMainMsg() {
        return alertMainMsg;
    }
    /**
     * Set alert content.
     * @param alertMainMsg alertMainMsg.
     */
    public void setAlertMainMsg(PopupDisplay alertMainMsg) {
        this.alertMainMsg = alertMainMsg;
    }
    /**
     * Get alert confirm button.
     * 
     * @return popup display.
     */
    public PopupDisplay getAlertConfirmBtn() {
        return alertConfirmBtn;
    }
    /**
     * Set alert confirm button.
     * @param alertConfirmBtn alertConfirmBtn.
     */
    public void setAlertConfirmBtn(PopupDisplay alertConfirmBtn) {
        this.alertConfirmBtn = alertConfirmBtn;
    }
    /**
     * Get alert more button.
     * 
     * @return popup display.
     */
    public PopupDisplay getAlertMoreBtn() {
        return alertMoreBtn;
    }
    /**
     * Set alert more button.
     * @param alertMoreBtn alertMoreBtn.
     */
    public void setAlertMoreBtn(PopupDisplay alertMoreBtn) {
        this.alertMoreBtn = alertMoreBtn;
    }
    /**
     * Get alert list title.
     * 
     * @return popup display.
     */
    public PopupDisplay getAlertListTitle() {
        return alertListTitle;
    }
    /**
     * Set alert list title.
     * @param alertListTitle alertListTitle.
     */
    public void setAlertListTitle(PopupDisplay alertListTitle) {
        this.alertListTitle = alertListTitle;
    }

    /**
     * Set enable background display.
     * @param enableBackground enableBackground
     */
    public void setEnableBackground(PopupDisplay enableBackground) {
        this.enableBackground = enableBackground;
    }

    /**
     * Get enable background display.
     * 
     * @return popup display.
     */
    public PopupDisplay getEnableBackground() {
        return enableBackground;
    }

    /**
     * Each popup is stored as its own JSON string nested under a key; null popups are skipped, so
     * their keys are absent.
     */
    @Override
    public String store() {
        JSONObject json = new JSONObject();
        try {
            if (renewalInUseFlux != null) {
                json.put("renewalInUseFlux", renewalInUseFlux.store());
            }
            if (renewalInUseTime != null) {
                json.put("renewalInUseTime", renewalInUseTime.store());
            }
            if (renewalTrailCouponInUseFlux != null) {
                json.put("renewalTrailCouponInUseFlux", renewalTrailCouponInUseFlux.store());
            }
            if (renewalTrailCouponInUseTime != null) {
                json.put("renewalTrailCouponInUseTime", renewalTrailCouponInUseTime.store());
            }
            if (alertMainMsg != null) {
                json.put("alertMainMsg", alertMainMsg.store());
            }
            if (alertConfirmBtn != null) {
                json.put("alertConfirmBtn", alertConfirmBtn.store());
            }
            if (alertMoreBtn != null) {
                json.put("alertMoreBtn", alertMoreBtn.store());
            }
            if (alertListTitle != null) {
                json.put("alertListTitle", alertListTitle.store());
            }
            if (enableBackground != null) {
                json.put("enableBackground", enableBackground.store());
            }
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
            Logger.d(TAG, "Store to JSONObject failed for JSONException" + e.getMessage());
            // Null, not partial JSON, is returned when any nested put fails.
            return null;
        }
        return json.toString();
    }

    @Override
    public void restore(String storeString) {
        // Empty or null input changes nothing and is only logged.
        if (StringUtils.isEmpty(storeString)) {
            Logger.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }
        try {
            final JSONObject json = new JSONObject(storeString);
            Logger.d(TAG, "Restore object" + json.toString());
            // optString returns "" for a missing key, which the isEmpty check turns into leaving
            // that field as it was, not setting it to null.
            String str = json.optString("renewalInUseFlux");
            if (!StringUtils.isEmpty(str)) {
                // A fresh PopupDisplay is made for each key present, so restored popups never
                // share state with earlier instances.
                this.renewalInUseFlux = new PopupDisplay();
                renewalInUseFlux.restore(str);
            }
            str = json.optString("renewalInUseTime");
            if (!StringUtils.isEmpty(str)) {
                this.renewalInUseTime = new PopupDisplay();
                renewalInUseTime.restore(str);
            }
            str = json.optString("renewalTrailCouponInUseFlux");
            if (!StringUtils.isEmpty(str)) {
                this.renewalTrailCouponInUseFlux = new PopupDisplay();
                renewalTrailCouponInUseFlux.restore(str);
            }
            str = json.optString("renewalTrailCouponInUseTime");
            if (!StringUtils.isEmpty(str)) {
                this.renewalTrailCouponInUseTime = new PopupDisplay();
                renewalTrailCouponInUseTime.restore(str);
            }
            str = json.optString("alertMainMsg");
            if (!StringUtils.isEmpty(str)) {
                this.alertMainMsg = new PopupDisplay();
                alertMainMsg.restore(str);
            }
            str = json.optString("alertConfirmBtn");
            if (!StringUtils.isEmpty(str)) {
                this.alertConfirmBtn = new PopupDisplay();
                alertConfirmBtn.restore(str);
            }
            str = json.optString("alertMoreBtn");
            if (!StringUtils.isEmpty(str)) {
                this.alertMoreBtn = new PopupDisplay();
                alertMoreBtn.restore(str);
            }
            str = json.optString("alertListTitle");
            if (!StringUtils.isEmpty(str)) {
                this.alertListTitle = new PopupDisplay();
                alertListTitle.restore(str);
            }
            str = json.optString("enableBackground");
            if (!StringUtils.isEmpty(str)) {
                this.enableBackground = new PopupDisplay();
                enableBackground.restore(str);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "Restore failed! For the JSONException.");
            Logger.d(TAG, "Restore failed! For the JSONException." + e.getMessage());
        }
    }

}
