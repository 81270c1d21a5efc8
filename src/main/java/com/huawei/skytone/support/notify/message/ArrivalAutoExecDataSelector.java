/*
 * Holds seven optional PopupDisplay entries and converts them to and from one JSON string through
 * the Storable contract. store() writes each non-null entry under a fixed key, using the string
 * returned by that entry's own store(). restore() reverses this by parsing the outer object and
 * handing each non-empty nested string to a fresh PopupDisplay. The same key strings appear in
 * both methods, so changing a key on one side drops that entry on the next round trip. restore()
 * only assigns the entries it finds, so on a reused instance earlier values survive for keys the
 * data lacks.
 */
package com.huawei.skytone.support.notify.message;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.model.PopupDisplay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Arrival auto exec data selector model
 *
 */
public class ArrivalAutoExecDataSelector implements Storable {
    /**
     * Log tag used by both serialization methods, so their failures can be filtered by class.
     */
    private static final String TAG = "ArrivalAutoExecDataSelector";
    /**
     * Each entry starts null. store() omits null entries, and restore() leaves them null unless
     * the data has a non-empty string under the matching key.
     */
    private PopupDisplay subTitleText;
    private PopupDisplay alertListTitle;
    private PopupDisplay enableBackground;
    private PopupDisplay buyProduct;
    private PopupDisplay buyProductMore;
    private PopupDisplay orderName;
    private PopupDisplay alertMainMsg;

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
     * @param alertListTitle the alertListTitle to set
     */
    public void setAlertListTitle(PopupDisplay alertListTitle) {
        this.alertListTitle = alertListTitle;
    }

    /**
     * @return the alertListTitle
     */
    public PopupDisplay getAlertListTitle() {
        return alertListTitle;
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
     * @param buyProduct the buyProduct to set
     */
    public void setBuyProduct(PopupDisplay buyProduct) {
        this.buyProduct = buyProduct;
    }

    /**
     * @return the buyProduct
     */
    public PopupDisplay getBuyProduct() {
        return buyProduct;
    }

    /**
     * @param buyProductMore the buyProductMore to set
     */
    public void setBuyProductMore(PopupDisplay buyProductMore) {
        this.buyProductMore = buyProductMore;
    }

    /**
     * @return the buyProductMore
     */
    public PopupDisplay getBuyProductMore() {
        return buyProductMore;
    }

    /**
     * @param orderName the orderName to set
     */
    public void setOrderName(PopupDisplay orderName) {
        this.orderName = orderName;
    }

    /**
     * @return the orderName
     */
    public PopupDisplay getOrderName() {
        return orderName;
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

    @Override
    public String store() {
        // Built fresh on each call, so the output lists only the entries that are non-null right
        // now. With just subTitleText set, the result has a single "subTitleText" key whose value
        // is that entry's stored text as a JSON string, not a nested object.
        JSONObject jsonObj = new JSONObject();
        try {
            if (null != subTitleText) {
                jsonObj.put("subTitleText", subTitleText.store());
            }
            if (null != alertListTitle) {
                jsonObj.put("alertListTitle", alertListTitle.store());
            }
            if (null != enableBackground) {
                jsonObj.put("enableBackground", enableBackground.store());
            }
            if (null != buyProduct) {
                jsonObj.put("buyProduct", buyProduct.store());
            }
            if (null != buyProductMore) {
                jsonObj.put("buyProductMore", buyProductMore.store());
            }
            if (null != orderName) {
                jsonObj.put("orderName", orderName.store());
            }
            if (null != alertMainMsg) {
                jsonObj.put("alertMainMsg", alertMainMsg.store());
            }
        } catch (JSONException e) {
            // On a put failure the partly filled object is discarded and null is returned, so
            // callers must treat null as nothing to persist. The exception message goes only to
            // the debug log.
            Logger.error(TAG, "Store to JSONObject failed for JSONException");
            Logger.debug(TAG, "Store to JSONObject failed for JSONException" + e.getMessage());
            return null;
        }
        return jsonObj.toString();
    }

    @Override
    public void restore(String data) {
        // Null or empty input changes no field and only logs an error.
        if (StringUtils.isEmpty(data)) {
            Logger.error(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }

        try {
            // Parsing comes before any assignment, so malformed text throws here and the catch
            // below leaves the object unchanged.
            final JSONObject object = new JSONObject(data);
            // Writes the whole parsed input, nested entries included, to the debug log.
            Logger.debug(TAG, "Restore object" + object.toString());
            // optString returns an empty string for a missing key, and the isEmpty check then
            // keeps the current value. For example, data {"orderName":"..."} replaces only
            // orderName and leaves the other six entries untouched.
            String subTitleTextStr = object.optString("subTitleText");
            if (!StringUtils.isEmpty(subTitleTextStr)) {
                // A new PopupDisplay is created instead of restoring into the existing one, so an
                // instance previously returned by a getter keeps its state.
                subTitleText = new PopupDisplay();
                subTitleText.restore(subTitleTextStr);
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
            String buyProductStr = object.optString("buyProduct");
            if (!StringUtils.isEmpty(buyProductStr)) {
                buyProduct = new PopupDisplay();
                buyProduct.restore(buyProductStr);
            }
            String buyProductMoreStr = object.optString("buyProductMore");
            if (!StringUtils.isEmpty(buyProductMoreStr)) {
                buyProductMore = new PopupDisplay();
                buyProductMore.restore(buyProductMoreStr);
            }
            String orderNameStr = object.optString("orderName");
            if (!StringUtils.isEmpty(orderNameStr)) {
                orderName = new PopupDisplay();
                orderName.restore(orderNameStr);
            }
            String alertMainMsgStr = object.optString("alertMainMsg");
            if (!StringUtils.isEmpty(alertMainMsgStr)) {
                alertMainMsg = new PopupDisplay();
                alertMainMsg.restore(alertMainMsgStr);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "Restore failed! For the JSONException.");
            Logger.debug(TAG, "Restore failed! For the JSONException." + e.getMessage());
            return;
        }
    }
}
