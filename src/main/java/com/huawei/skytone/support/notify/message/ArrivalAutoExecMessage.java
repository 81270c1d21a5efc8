/*
 * Carries the data for an auto-execute order dialog shown on arrival, persists it as JSON and
 * turns it into the intent that opens the dialog. A producer fills the message through its
 * setters. store() writes mcc, exeId, the service list, the recommended product, the order info,
 * the alert type, the create time and nid into one JSON string. restore() reads the same keys back
 * into this instance. Nested objects are kept as their own store() strings and rebuilt through
 * their restore() methods. toIntent() starts from the ClickData intent and adds the dialog action,
 * the mcc and a short order-info JSON; ClickData itself is not part of the stored JSON.
 */
package com.huawei.skytone.support.notify.message;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.notify.NotifyMessage;
import com.huawei.skytone.support.constant.SupportConstant;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.model.RecommendProduct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入境自动执行订单弹窗的消息体
 */
@Keep
public class ArrivalAutoExecMessage extends NotifyMessage {

    private static final String TAG = "ArrivalAutoExecMessage";

    /**
     * The only value at which ClickData.toIntent writes the isTryout, needStart and
     * backToProductList extras.
     */
    private static final int IS_TRYOUT = 1;
    private static final long serialVersionUID = 1367586338887519653L;
    /**
     * Final and filled in place by setAvailableServiceList and restore; the getter hands out this
     * same list, so callers that change it change the message.
     */
    private final List<AvailableServiceData> availableServiceList = new ArrayList<>();
    /**
     * Persisted by ordinal, so reordering the AlertType constants changes what stored messages
     * restore to.
     */
    private AlertType alertType;
    private String mcc;
    private RecommendProduct recommendProduct;
    /**
     * Starts as an empty ClickData so toIntent has a base intent; it is neither written by store
     * nor read by restore.
     */
    private ClickData clickData = new ClickData();
    private String exeId;
    /**
     * Final; restore overwrites its fields in place instead of replacing the object.
     */
    private final ExecOrderInfo execOrderInfo = new ExecOrderInfo();

    private int nid;

    /**
     * 设置弹窗类型
     *
     * @param alertType 弹窗类型
     */
    public void setAlertType(AlertType alertType) {
        this.alertType = alertType;
    }

    /**
     * 设置点击事件数据
     *
     * @param data 数据对象
     */
    public void setClickData(ClickData data) {
        // Replaces the whole ClickData object, including the default one.
        this.clickData = data;
    }

    /**
     * 设置动作Id
     *
     * @param exeId 动作Id
     */
    public void setExeId(String exeId) {
        this.exeId = exeId;
    }

    /**
     * 设置mcc
     *
     * @param mcc mcc
     */
    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    /**
     * 设置nid
     *
     * @param nid nid
     */
    public void setNid(int nid) {
        this.nid = nid;
    }

    /**
     * 设置推荐产品
     *
     * @param recommendProduct 推荐产品
     */
    public void setRecommendProduct(RecommendProduct recommendProduct) {
        this.recommendProduct = recommendProduct;
    }

    /**
     * 获取点击事件数据
     *
     * @return 点击事件数据
     */
    public ClickData getClickData() {
        return clickData;
    }

    /**
     * 获取推荐产品对象
     *
     * @return 推荐产品对象
     */
    public RecommendProduct getRecommendProduct() {
        return recommendProduct;
    }

    public AlertType getAlertType() {
        return alertType;
    }

    public String getMcc() {
        return mcc;
    }

    /**
     * 获取动作Id
     *
     * @return 动作Id
     */
    public String getExeId() {
        return exeId;
    }

    public ExecOrderInfo getExecOrderInfo() {
        return execOrderInfo;
    }

    public int getNid() {
        return nid;
    }

    /**
     * 获取可用服务列表
     *
     * @return 可用服务列表字段
     */
    public List<AvailableServiceData> getAvailableServiceList() {
        // Returns the live backing list, not a copy.
        return availableServiceList;
    }

    @Override
    public String store() {
        // Every key written here has to match the one read in restore.
        JSONObject obj = new JSONObject();
        try {
            // The org.json put method removes the key when the value is null, so a null mcc or
            // exeId is left out and restores as an empty string.
            obj.put("mcc", mcc);
            obj.put("exeId", exeId);

            JSONArray serverDatas = new JSONArray();
            for (AvailableServiceData data : availableServiceList) {
                // Each service is stored as its own store() string rather than a nested object,
                // which is why restore reads the elements with getString.
                serverDatas.put(data.store());
            }
            if (recommendProduct != null) {
                // Left out when null; like execOrderInfo, it is embedded as a string.
                obj.put("recommendProduct", recommendProduct.store());
            }
            obj.put("availableServiceList", serverDatas);
            obj.put("execOrderInfo", execOrderInfo.store());

            if (alertType != null) {
                // Written as the ordinal, e.g. TRAFFIC_COUPON stores 2; nothing is written when
                // alertType is unset.
                obj.put("alertType", alertType.ordinal());
            }
            obj.put("createTime", getCreateTime());
            obj.put("nid", nid);
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
            // Any JSONException returns null rather than a partial string.
            return null;
        }

        return obj.toString();
    }

    @Override
    public void restore(String storeStr) {
        // A null or empty string leaves every field as it was.
        if (TextUtils.isEmpty(storeStr)) {
            Logger.e(TAG, "Restore " + getClass().getSimpleName()
                + " failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject obj = new JSONObject(storeStr);
            // optString gives an empty string for a missing key, so these fields become "" rather
            // than null.
            mcc = obj.optString("mcc");
            exeId = obj.optString("exeId");

            // Cleared first so restoring into a filled instance does not add duplicates; a missing
            // key leaves the list empty.
            availableServiceList.clear();
            if (obj.has("availableServiceList")) {
                // getJSONArray and getString throw when a value has the wrong type; the catch then
                // keeps mcc, exeId and any services already read, and leaves the later fields
                // unchanged.
                JSONArray serviceArray = obj.getJSONArray("availableServiceList");
                int len = serviceArray.length();
                for (int i = 0; i < len; ++i) {
                    AvailableServiceData data = new AvailableServiceData();
                    data.restore(serviceArray.getString(i));
                    availableServiceList.add(data);
                }
            }
            String productStr = obj.optString("recommendProduct");
            if (productStr != null) {
                recommendProduct = new RecommendProduct();
                recommendProduct.restore(productStr);
            }

            // Restores into the existing object; a missing key gives "", and ExecOrderInfo.restore
            // then returns without changes.
            execOrderInfo.restore(obj.optString("execOrderInfo"));
            // optInt gives 0 for a missing key, which selects TRIAL_COUPON_HAS_AVAILABLE_SERVICE.
            // A value outside 0..3 matches no constant and keeps the current alertType. Example: a
            // stored 3 selects TRYOUT.
            int type = obj.optInt("alertType");
            AlertType[] alertTypes = AlertType.values();
            for (AlertType alertType1 : alertTypes) {
                if (alertType1.ordinal() == type) {
                    this.alertType = alertType1;
                    break;
                }
            }
            // A missing createTime or nid restores as 0.
            setCreateTime(obj.optLong("createTime"));
            nid = obj.optInt("nid");
        } catch (JSONException e) {
            Logger.e(TAG,
                "Restore " + getClass().getSimpleName() + " failed! For the JSONException");
        }
    }

    /**
     * 动作返回的可用服务信息
     *
     * @param availableServiceList 可用服务列表
     * @return this
     */
    public ArrivalAutoExecMessage setAvailableServiceList(
        List<AvailableServiceData> availableServiceList) {
        // Copies the elements into the final list. Null or empty input just clears it, and later
        // changes to the caller's list do not reach this message.
        this.availableServiceList.clear();
        if (!ArrayUtils.isEmpty(availableServiceList)) {
            this.availableServiceList.addAll(availableServiceList);
        }
        return this;
    }

    @Override
    public SuperSafeIntent toIntent() {
        // The base intent carries the ClickData extras, including its own mcc. A non-empty message
        // mcc then overwrites that extra and is also sent as importMcc.
        SuperSafeIntent intent = clickData.toIntent();
        intent.setAction("com.huawei.skytone.ACTION_DLG_AUTO_EXEC_VIEW");
        if (!StringUtils.isEmpty(mcc)) {
            intent.putExtra("mcc", mcc);
            intent.putExtra("importMcc", mcc);
        }
        // Only the report order type and the order ID go into orderInfo, under the keys orderType
        // and orderID.
        String json = execOrderInfo.toJson();
        if (!StringUtils.isEmpty(json)) {
            intent.putExtra("orderInfo", json);
        }
        return intent;
    }

    /**
     * 弹窗类型
     *
     * TRIAL_COUPON_HAS_AVAILABLE_SERVICE 有可用服务试用券 TRIAL_COUPON_NO_AVAILABLE_SERVICE
     * 无可用服务试用券 TRAFFIC_COUPON 流量券
     */
    public enum AlertType {
        /**
         * Ordinals 0 to 3 are the persisted values; a constant added anywhere but the end shifts
         * the later ones.
         */
        TRIAL_COUPON_HAS_AVAILABLE_SERVICE, TRIAL_COUPON_NO_AVAILABLE_SERVICE, TRAFFIC_COUPON,
        TRYOUT
    }

    /**
     * 订单信息
     */
    @Keep
    @Data
    public static class ExecOrderInfo implements Storable {
        private static final long serialVersionUID = 4173027107692070750L;
        @SerializedName(value = "orderType")
        private int orderType;

        @SerializedName(value = "orderName")
        private String orderName;

        @SerializedName(value = "orderId")
        private String orderId;

        @SerializedName(value = "couponId")
        private String couponId;

        /**
         * 产品PID
         */
        @SerializedName(value = "pid")
        private String pid;

        /**
         * 网络类型
         */
        @SerializedName(value = "networkType")
        private String networkType;

        /**
         * Private, but toIntent in the enclosing class may still call it. The key here is orderID,
         * unlike the orderId key Gson writes. A JSONException only logs, and the method returns
         * whatever was put so far.
         */
        private String toJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("orderType", getReportOrderType());
                obj.put("orderID", orderId);
            } catch (JSONException e) {
                Logger.w(TAG, "toJson catch JsonException");
            }
            return obj.toString();
        }

        /**
         * 获取订单上报类型
         *
         * @return 上报类型
         */
        public int getReportOrderType() {
            // Branches are tested in order. Example: an orderType equal to TRAFFIC_COUPON's value
            // gives 2, and any value not listed gives 0.
            if (orderType == SupportConstant.OrderType.TRIAL_COUPON.value()) {
                return 3;
            } else if (orderType == SupportConstant.OrderType.TRAFFIC_COUPON.value()) {
                return 2;
            } else if (orderType == SupportConstant.OrderType.ORDER_BUY.value()
                || orderType == SupportConstant.OrderType.FREE.value()
                || orderType == SupportConstant.OrderType.BOOK_ORDER.value()
                || orderType == SupportConstant.OrderType.TRY_OUT.value()) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public String store() {
            // Gson writes the six instance fields under their SerializedName keys and skips the
            // static serialVersionUID.
            return GsonWrapper.toJSONString(this);
        }

        @Override
        public void restore(String storeStr) {
            // Null or empty input leaves the fields unchanged.
            if (TextUtils.isEmpty(storeStr)) {
                Logger.e(TAG, "ExecOrderInfo Restore " + getClass().getSimpleName()
                    + " failed! For the store string is null or empty!");
                return;
            }

            // Parsed into a separate object and copied field by field, because the outer message
            // keeps this instance final and restores it in place. A null result also leaves the
            // fields unchanged.
            ExecOrderInfo result = GsonWrapper.parseObject(storeStr, ExecOrderInfo.class);
            if (result == null) {
                Logger.e(TAG, "ExecOrderInfo Restore " + getClass().getSimpleName()
                    + " failed! JSONException");
                return;
            }

            this.orderType = result.getOrderType();
            this.orderName = result.getOrderName();
            this.orderId = result.getOrderId();
            this.couponId = result.getCouponId();
            this.pid = result.getPid();
            this.networkType = result.getNetworkType();
        }
    }

    /**
     * 点击事件数据
     */
    public static class ClickData implements Serializable {

        /**
         * 有可用服务
         */
        public static final int HAS_AVAILABLE_SERVICE_CLICK_MORE = 23;
        /**
         * Type codes run 23 to 25 for the has-available-service group and 20 to 22 for the
         * no-available-service group.
         */
        public static final int HAS_AVAILABLE_SERVICE_CLICK_ITEM = 24;
        public static final int HAS_AVAILABLE_SERVICE_CLICK_BUY = 25;
        /**
         * 无可用服务
         */
        public static final int NO_AVAILABLE_SERVICE_NO_ORDER_LIST = 20;
        public static final int NO_AVAILABLE_SERVICE_HAS_ORDER_LIST_CLICK_MORE = 21;
        public static final int NO_AVAILABLE_SERVICE_HAS_ORDER_LIST_CLICK_ITEM = 22;

        private static final long serialVersionUID = 6577456342284200683L;

        /**
         * Always sent as the type extra, so an unset type goes out as 0.
         */
        private int type;

        /**
         * 产品PID
         */
        private String targetPid;

        /**
         * 订单ID
         */
        private String targetOrderId;

        /**
         * 优惠券ID
         */
        private String targetCouponId;

        /**
         * 是否试用 1为试用
         */
        private int isTry;

        /**
         * Sent as the mcc extra when non-empty; ArrivalAutoExecMessage.toIntent replaces it with
         * the message mcc when that one is non-empty.
         */
        private String mcc;

        /**
         * 渠道
         */
        private String channel;

        /**
         * 活动ID
         */
        private String campaignId;

        /**
         * 为1时写入intent
         */
        private int needStart;

        /**
         * 是否返回到产品列表
         */
        private int backToProductList;

        /**
         * 设置type
         *
         * @param type 点击跳转类型
         */
        public void setType(int type) {
            this.type = type;
        }

        /**
         * 设置订单id
         *
         * @param id 订单id
         */
        public void setTargetOrderId(String id) {
            this.targetOrderId = id;
        }

        public String getTargetCouponId() {
            return targetCouponId;
        }

        /**
         * 设置券id
         *
         * @param id 券id
         */
        public void setTargetCouponId(String id) {
            this.targetCouponId = id;
        }

        public String getTargetPid() {
            return targetPid;
        }

        /**
         * 设置产品pid
         *
         * @param pid 产品pid
         */
        public void setTargetPid(String pid) {
            this.targetPid = pid;
        }

        public int getIsTry() {
            return isTry;
        }

        /**
         * 设置是否试用
         *
         * @param isTry 是否试用 1为试用
         */
        public void setIsTry(int isTry) {
            this.isTry = isTry;
        }

        public String getChannel() {
            return channel;
        }

        /**
         * 设置channel
         *
         * @param channel 渠道号
         */
        public void setChannel(String channel) {
            this.channel = channel;
        }

        /**
         * 获取mcc
         *
         * @return mcc
         */
        public String getMcc() {
            return mcc;
        }

        /**
         * 设置mcc
         *
         * @param mcc mcc
         */
        public void setMcc(String mcc) {
            this.mcc = mcc;
        }

        public String getCampaignId() {
            return campaignId;
        }

        /**
         * 设置活动ID
         *
         * @param campaignId 活动ID
         */
        public void setCampaignId(String campaignId) {
            this.campaignId = campaignId;
        }

        /**
         * 设置needStart
         *
         * @param needStart 为1时写入intent
         */
        public void setNeedStart(int needStart) {
            this.needStart = needStart;
        }

        public int getBackToProductList() {
            return backToProductList;
        }

        /**
         * 设置是否需要跳转到产品列表
         *
         * @param backToProductList 是否跳转到产品列表
         */
        public void setBackToProductList(int backToProductList) {
            this.backToProductList = backToProductList;
        }

        /**
         * 转成 Intent 发送
         *
         * @return 数据intent
         */
        public SuperSafeIntent toIntent() {
            SuperSafeIntent intent = new SuperSafeIntent();
            // The only extra written unconditionally.
            intent.putExtra("type", type);
            // Null or empty strings are skipped, so no extra is written for them.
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
            // Each int flag is written only when it is exactly 1; 0 or any other value leaves the
            // extra out, e.g. isTry 2 sends no isTryout.
            if (IS_TRYOUT == isTry) {
                intent.putExtra("isTryout", isTry);
            }

            if (IS_TRYOUT == needStart) {
                intent.putExtra("needStart", needStart);
            }

            if (IS_TRYOUT == backToProductList) {
                // The backToProductList extra carries the value of backToProductList.
                intent.putExtra("backToProductList", backToProductList);
            }
            return intent;
        }
    }
}
