/*
 * Holds the data for a notification that recommends products or pay-after-use while the device is
 * in use. store() builds an org.json object by hand and restore() reads it back with the same
 * keys. Some of those keys differ from the Gson @SerializedName names: "availableServiceData" is
 * written for the availableServices field, and clickData is not written at all. toIntent() takes
 * its extras from the nested ClickData and then sets the action, so the click target must be
 * filled in through getClickData() before the intent is built.
 */
package com.huawei.skytone.support.notify.message;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.hms.network.networkkit.api.EmptyUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.secure.SafeIntent;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.notify.NotifyMessage;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.model.RecommendProduct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is message data for alert normal used
 *
 */
@Keep
public class NormalUsedMessage extends NotifyMessage {

    /**
     * Describes where a tap on the notification leads. Each field starts at 0 or null, and
     * toIntent() turns the fields into intent extras.
     */
    public static class ClickData implements Serializable {
        private static final long serialVersionUID = -5445576289682524870L;

        public static final int DEFAULT_DURATION = 24;

        @SerializedName("type")
        private int type;

        @SerializedName("backToProductList")
        private int backToProductList;

        @SerializedName("targetPid")
        private String targetPid;

        @SerializedName("targetOrderId")
        private String targetOrderId;

        @SerializedName("targetCouponId")
        private String targetCouponId;

        @SerializedName("needStart")
        private int needStart;

        @SerializedName("mcc")
        private String mcc;

        @SerializedName("campaignId")
        private String campaignId;

        @SerializedName("isTry")
        private int isTry;

        @SerializedName("channel")
        private String channel;

        public int getBackToProductList() {
            return backToProductList;
        }

        public String getCampaignId() {
            return campaignId;
        }

        public String getChannel() {
            return channel;
        }

        /**
         * Returns the int isTry as it is stored, with no conversion to boolean.
         */
        public int getTry() {
            return isTry;
        }
        public String getMcc() {
            return mcc;
        }

        public int getNeedStart() {
            return needStart;
        }

        public String getTargetCouponId() {
            return targetCouponId;
        }

        public String getTargetOrderId() {
            return targetOrderId;
        }

        public String getTargetPid() {
            return targetPid;
        }

        public int getType() {
            return type;
        }

        public void setBackToProductList(int backToProductList) {
            this.backToProductList = backToProductList;
        }

        public void setCampaignId(String campaignId) {
            this.campaignId = campaignId;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setTry(int isTry) {
            this.isTry = isTry;
        }

        public void setMcc(String mcc) {
            this.mcc = mcc;
        }

        public void setNeedStart(int needStart) {
            this.needStart = needStart;
        }

        public void setTargetCouponId(String targetCouponId) {
            this.targetCouponId = targetCouponId;
        }

        public void setTargetOrderId(String targetOrderId) {
            this.targetOrderId = targetOrderId;
        }

        public void setTargetPid(String targetPid) {
            this.targetPid = targetPid;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * String extras are added only when StringUtils reports them non-empty, so a receiver sees such a
         * key missing rather than blank. type, needStart and backToProductList are always present,
         * 0 when unset.
         */
        public SafeIntent toIntent() {
            // Some extra keys differ from the serialized names: targetPid is put as "target_pid",
            // targetOrderId as "target_orderid" and targetCouponId as "target_couponid".
            SafeIntent intent = new SafeIntent();
            intent.putExtra("type", type);
            if (!StringUtils.isEmpty(mcc)) {
                intent.putExtra("mcc", mcc);
            }

            if (!StringUtils.isEmpty(targetPid)) {
                intent.putExtra("target_pid", targetPid);
            }

            if (!StringUtils.isEmpty(targetOrderId)) {
                intent.putExtra("target_orderid", targetOrderId);
            }

            if (!StringUtils.isEmpty(targetCouponId)) {
                intent.putExtra("target_couponid", targetCouponId);
            }

            if (!StringUtils.isEmpty(campaignId)) {
                intent.putExtra("campaignId", campaignId);
            }

            if (!StringUtils.isEmpty(channel)) {
                intent.putExtra("channel", channel);
            }

            intent.putExtra("needStart", needStart);
            intent.putExtra("backToProductList", backToProductList);
            return intent;
        }
    }

    /**
     * getValue() gives the numbers 1 and 2, but store() and restore() persist the constant name,
     * not this value.
     */
    public enum AlertType {
        PAY_AFTER_USE_RECOMMEND(1),
        AVAILABLE_PRODUCTS_RECOMMEND(2);

        private final int value;

        AlertType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static final long serialVersionUID = -919717497071515099L;

    private static final String TAG = "NormalUsedMessage";

    @SerializedName("mcc")
    private String mcc;

    /**
     * The list is final, so the instance returned by getAvailableServices() stays the live backing
     * list for the whole life of the message. Changes a caller makes to that list show up in
     * store().
     */
    @SerializedName("availableServices")
    private final List<AvailableServiceData> availableServices = new ArrayList<AvailableServiceData>();

    /**
     * Never null. getClickData() returns this same instance, so a caller configures the tap target
     * by calling its setters.
     */
    @SerializedName("clickData")
    private final ClickData clickData = new ClickData();

    @SerializedName("nid")
    private int nid;

    @SerializedName("touchId")
    private String touchId;

    @SerializedName("orderId")
    private String orderId;

    @SerializedName("alertType")
    private AlertType alertType;

    @SerializedName("recommendProduct")
    private RecommendProduct recommendProduct;

    public AlertType getAlertType() {
        return alertType;
    }

    /**
     * Get current available service list
     *
     * @return List<AvailableServiceData>
     */
    public List<AvailableServiceData> getAvailableServices() {
        return availableServices;
    }

    /**
     * Get click data
     *
     * @return ClickData
     */
    public ClickData getClickData() {
        return clickData;
    }

    /**
     * Get mcc
     *
     * @return String
     */
    public String getMcc() {
        return mcc;
    }

    /**
     * Get notification id
     *
     * @return int
     */
    public int getNid() {
        return nid;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Get recommended product.
     *
     * @return RecommendProduct
     */
    public RecommendProduct getRecommendProduct() {
        return recommendProduct;
    }

    /**
     * Get touchId
     *
     * @return String
     */
    public String getTouchId() {
        return touchId;
    }

    /**
     * Parse store string to the object
     *
     * @param object String
     */
    @Override
    public void restore(String object) {
        // On null or empty input the method only logs, and every field keeps its current value.
        if (StringUtils.isEmpty(object)) {
            Logger.e(TAG, "Restore " + getClass().getSimpleName() + " failed! "
                    + "For the store string is null or empty!");
            return;
        }

        try {
            // optString returns "" for a missing key. A null mcc is left out by store(), because
            // org.json drops null values, so it comes back from restore() as "" rather than null.
            JSONObject json = new JSONObject(object);
            setMcc(json.optString("mcc"));
            setTouchId(json.optString("touchId"));
            // getJSONArray throws when the key is absent, which jumps to the catch. By then mcc
            // and touchId have already been set, while createTime, nid, orderId, alertType and
            // recommendProduct keep their previous values.
            JSONArray serviceArray = json.getJSONArray("availableServiceData");
            for (int i = 0; i < serviceArray.length(); i++) {
                AvailableServiceData availableServiceData = new AvailableServiceData();
                // Each array element is the string written by AvailableServiceData.store(). The
                // entries are appended to the existing list, not put in place of it.
                availableServiceData.restore(serviceArray.getString(i));
                availableServices.add(availableServiceData);
            }
            // optLong and optInt yield 0 when the key is missing.
            setCreateTime(json.optLong("createTime"));
            setNid(json.optInt("nid"));
            setOrderId(json.optString("orderId"));
            String type = json.optString("alertType");
            if (!StringUtils.isEmpty(type)) {
                // Expects a constant name as written by store() via name(), for example
                // "AVAILABLE_PRODUCTS_RECOMMEND". An empty string skips this step, so the current
                // alertType is kept.
                setAlertType(AlertType.valueOf(type));
            }

            // The product is stored as its own store() string inside this JSON. A new
            // RecommendProduct is created only when that string is non-empty; otherwise the
            // current one stays.
            String recommend = json.optString("recommendProduct");
            if (!StringUtils.isEmpty(recommend)) {
                recommendProduct = new RecommendProduct();
                recommendProduct.restore(recommend);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "Restore " + getClass().getSimpleName() + " failed! "
                    + "For the JSONException ");
        }
    }

    /**
     * Set alertType
     *
     * @param alertType AlertType
     */
    public void setAlertType(AlertType alertType) {
        this.alertType = alertType;
    }

    /**
     * Set current available service list
     *
     * @param availableServices List<AvailableServiceData>
     * @return NormalUsedMessage
     */
    public NormalUsedMessage setAvailableServices(List<AvailableServiceData> availableServices) {
        // Clears first, then copies the elements into the existing list instead of keeping the
        // caller's list. A null or empty argument therefore leaves the message with no services.
        this.availableServices.clear();
        if (!EmptyUtils.isEmpty(availableServices)) {
            this.availableServices.addAll(availableServices);
        }
        return this;
    }

    /**
     * Set mcc
     *
     * @param mcc String
     */
    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    /**
     * Set notification id
     *
     * @param nid int
     */
    public void setNid(int nid) {
        this.nid = nid;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Set recommend product.
     *
     * @param recommendProduct RecommendProduct
     */
    public void setRecommendProduct(RecommendProduct recommendProduct) {
        this.recommendProduct = recommendProduct;
    }

    /**
     * Set touchId
     *
     * @param touchId String
     */
    public void setTouchId(String touchId) {
        this.touchId = touchId;
    }

    /**
     * Store the object to the string
     *
     * @return String
     */
    @Override
    public String store() {
        // Null String fields such as touchId or orderId are dropped by org.json put, so restore()
        // later reads them as "".
        JSONObject json = new JSONObject();
        try {
            json.put("mcc", mcc);
            JSONArray serviceArray = new JSONArray();
            for (AvailableServiceData availableServiceData : availableServices) {
                // Each service is written as a nested string, not a nested object, which matches
                // how restore() reads each element with getString.
                serviceArray.put(availableServiceData.store());
            }
            json.put("availableServiceData", serviceArray);
            json.put("createTime", getCreateTime());
            json.put("nid", nid);
            json.put("touchId", touchId);
            json.put("orderId", orderId);
            json.put("alertType", alertType.name());
            if (recommendProduct != null) {
                json.put("recommendProduct", recommendProduct.store());
            }
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
            // A null return means the whole object could not be written; no partial JSON is
            // returned.
            return null;
        }
        return json.toString();
    }

    @Override
    public SafeIntent toIntent() {
        // All extras come from clickData, including its own mcc, not this message's mcc. The
        // action is set afterwards on the returned intent.
        SafeIntent safeIntent = clickData.toIntent();
        safeIntent.setAction("com.huawei.skytone.ACTION_DLG_AUTO_EXEC_VIEW");
        return safeIntent;
    }
}
