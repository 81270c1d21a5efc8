/*
 * Notification message for renewing or rebuying while a service is in use. It holds the region
 * code, the in-use service and product type, an alert type, lists of available and recommended
 * AvailableServiceData, a ClickData and a RenewalInUseDataSelector. store writes all of this into
 * one JSON object, with each list entry and the selector nested as their own store() strings, and
 * restore reads the same keys back, so the key names in both methods must stay in step. toIntent
 * turns the ClickData into the intent fired on tap and then sets a fixed rebuy action.
 */
package com.huawei.skytone.support.notify.message;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.notify.NotifyMessage;
import com.huawei.skytone.support.data.cache.AvailableServiceData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 续费相关的消息类
 */
public class RenewalInUseMessage extends NotifyMessage {
    private static final String TAG = "RenewalInUseMessage";
    private static final long serialVersionUID = -919717497071515099L;

    /**
     * Both rebuy values start at -1 so an unset value can be told apart from 0; the two-argument
     * constructor overwrites both.
     */
    private long rebuyTraffic = -1; // 重复购买时流量，流量产品使用
    private long rebuyTime = -1; // 重复购买时促销时段，天包产品使用
    private String mcc; // 地区码
    /**
     * Persisted by ordinal; when null, store leaves the key out.
     */
    private AlertType alertType; // 提醒类型
    /**
     * Compared with the AvailableServicesType constants by isExperienceCoupon and isTryOutProduct;
     * the default 0 matches none of them.
     */
    private int usingServiceType; // 使用中业务类型
    private int productType; // 使用中业务产品形态 1 流量， 2 非流量
    /**
     * Final and returned directly by getAvailableServices, so a caller that changes the returned
     * list changes this message; setAvailableServices replaces the contents, never the reference.
     */
    private final List<AvailableServiceData> availableServices = new ArrayList<>(); // 可用套餐列表
    private final List<AvailableServiceData> recommendProducts = new ArrayList<>(); // 推荐购买产品
    /**
     * Final, so click data is filled in place through getClickData() setter chains rather than
     * replaced; toIntent reads it when the notification is tapped.
     */
    private final ClickData clickData = new ClickData(); // 点击时对应的表信息
    private int nid; // tasp通知的返回码
    private String touchId;
    /**
     * Created eagerly so store and restore can call it without a prior set; its own store() output
     * is nested under the key renewalInUseDataSelector.
     */
    private RenewalInUseDataSelector renewalInUseDataSelector = new RenewalInUseDataSelector();

    public String getTouchId() {
        return touchId;
    }

    public void setTouchId(String touchId) {
        this.touchId = touchId;
    }

    /**
     * 构造方法
     */
    public RenewalInUseMessage() {

    }

    /**
     * Sets only the two rebuy values; every other field keeps its default.
     */
    public RenewalInUseMessage(long traffic, long rebuyTime) {
        this.rebuyTraffic = traffic;
        this.rebuyTime = rebuyTime;
    }

    /**
     * 重复购买时流量，流量产品
     *
     * @param traffic
     */
    public void setRebuyTraffic(long traffic) {
        this.rebuyTraffic = traffic;
    }

    /**
     * 重复购买时流量，流量产品
     *
     * @return long 重复购买时流量，流量产品
     */
    public long getRebuyTraffic() {
        return rebuyTraffic;
    }

    /**
     * 重复购买时促销时段，天包产品
     *
     * @param rebuyTime
     */
    public void setRebuyTime(long rebuyTime) {
        this.rebuyTime = rebuyTime;
    }

    /**
     * 重复购买时促销时段，天包产品
     *
     * @return long 重复购买时促销时段，天包产品
     */
    public long getRebuyTime() {
        return rebuyTime;
    }

    /**
     * 地区码
     *
     * @param mcc
     */
    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    /**
     * 地区码
     *
     * @return 地区码
     */
    public String getMcc() {
        return mcc;
    }

    /**
     * 是否是体验券
     *
     * @return boolean 是否是体验券
     */
    public boolean isExperienceCoupon() {
        // True only when usingServiceType is 1; for example, 3 gives false here and true in
        // isTryOutProduct.
        return AvailableServicesType.EXPERIENCE_COUPON == usingServiceType;
    }

    /**
     * 是否是试用产品
     *
     * @return boolean 是否是试用产品
     */
    public boolean isTryOutProduct() {
        return AvailableServicesType.TRY_OUT_PRODUCT == usingServiceType;
    }

    /**
     * 使用中业务类型
     *
     * @return 0：未知类型 1：体验券 2：普通套餐 3：试用套餐
     */
    public int getUsingServiceType() {
        return usingServiceType;
    }

    /**
     * 使用中业务类型
     *
     * @param type 0：未知类型 1：体验券 2：普通套餐 3：试用套餐
     */
    public void setUsingServiceType(int type) {
        this.usingServiceType = type;
    }

    /**
     * 使用中业务产品形态
     *
     * @param type 1 流量， 2 非流量
     */
    public void setProductType(int type) {
        this.productType = type;
    }

    /**
     * 使用中业务产品形态
     *
     * @return 1 流量， 2 非流量
     */
    public int getProductType() {
        return productType;
    }

    /**
     * 提醒类型
     *
     * @param type 提醒类型
     */
    public void setAlertType(AlertType type) {
        this.alertType = type;
    }

    /**
     * 提醒类型
     *
     * @return 提醒类型
     */
    public AlertType getAlertType() {
        return alertType;
    }

    /**
     * 点击时对应的数据
     *
     * @return 点击时对应的数据
     */
    public ClickData getClickData() {
        return clickData;
    }

    /**
     * 设置tasp通知的返回码
     *
     * @param id tasp通知的返回码
     */
    public void setNid(int id) {
        this.nid = id;
    }

    /**
     * 获取tasp返回码
     *
     * @return tasp通知的返回码
     */
    public int getNid() {
        return nid;
    }

    public void setRenewalInUseDataSelector(RenewalInUseDataSelector renewalInUseDataSelector) {
        this.renewalInUseDataSelector = renewalInUseDataSelector;
    }

    public RenewalInUseDataSelector getRenewalInUseDataSelector() {
        return renewalInUseDataSelector;
    }

    /**
     * 获取available套餐列表
     *
     * @return List<AvailableServiceData>
     */
    public List<AvailableServiceData> getAvailableServices() {
        return availableServices;
    }

    /**
     * 获取推荐产品列表
     *
     * @return List<AvailableServiceData>
     */
    public List<AvailableServiceData> getRecommendProducts() {
        return recommendProducts;
    }

    /**
     * 设置available套餐列表
     *
     * @return RenewalInUseMessage
     */
    public RenewalInUseMessage setAvailableServices(List<AvailableServiceData> availableServices) {
        // Clearing first makes this a replace rather than an append: a message holding 2 services
        // that is then given null or an empty list ends up holding 0.
        this.availableServices.clear();
        if (!ArrayUtils.isEmpty(availableServices)) {
            this.availableServices.addAll(availableServices);
        }

        // Returns this so list setters can be chained.
        return this;
    }

    /**
     * 设置推荐购买列表
     *
     * @return RenewalInUseMessage
     */
    public RenewalInUseMessage setRecommendProducts(List<AvailableServiceData> recommendProducts) {
        // Same replace behaviour as setAvailableServices, applied to the recommended list.
        this.recommendProducts.clear();
        if (!ArrayUtils.isEmpty(recommendProducts)) {
            this.recommendProducts.addAll(recommendProducts);
        }

        return this;
    }

    /**
     * 消息存储
     *
     * @return String
     */
    @Override
    public String store() {
        // 将消息数据封装到JSONObject中
        JSONObject object = new JSONObject();
        // Any JSONException from a put makes the whole store fail and return null, so callers must
        // handle a null result.
        try {

            // With org.json, putting a null value drops the key, so a null mcc or touchId is not
            // written and restore then reads it as an empty string.
            object.put("mcc", this.mcc);

            JSONArray availableServices = new JSONArray();
            for (AvailableServiceData serviceData : this.availableServices) {
                // Each entry is stored as its own JSON string, so the array holds strings, which
                // restore reads back with getString and passes to a fresh AvailableServiceData.
                availableServices.put(serviceData.store());
            }
            object.put("availableServiceData", availableServices);

            JSONArray recommendProducts = new JSONArray();
            for (AvailableServiceData serviceData : this.recommendProducts) {
                recommendProducts.put(serviceData.store());
            }
            object.put("recommendProducts", recommendProducts);
            // createTime belongs to the NotifyMessage base class and is saved alongside this
            // class's fields.
            object.put("createTime", this.getCreateTime());
            if (alertType != null) {
                // Stored as the enum's position, so reordering or inserting AlertType constants
                // changes what previously stored messages restore to.
                object.put("alertType", this.alertType.ordinal());
            }
            object.put("usingServiceType", this.usingServiceType);
            object.put("productType", this.productType);
            object.put("nid", this.nid);
            object.put("renewalInUseDataSelector", renewalInUseDataSelector.store());
            object.put("touchId", touchId);

            object.put("rebuyTime", rebuyTime);
            object.put("rebuyTraffic", rebuyTraffic);
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
            return null;
        }

        return object.toString();
    }

    /**
     * 消息恢复
     *
     * @param json
     */
    @Override
    public void restore(String json) {
        // 从输入参数中对消息数据进行重构
        if (StringUtils.isEmpty(json)) {
            // Empty or null input changes nothing, so the message keeps whatever state it had.
            Logger.e(TAG, "Restore " + getClass().getSimpleName() + " failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            mcc = object.optString("mcc");
            touchId = object.optString("touchId");
            // getJSONArray throws if the key is missing or not an array; the catch then only logs,
            // so mcc and touchId are already set while every later field stays as it was.
            JSONArray availableServices = object.getJSONArray("availableServiceData");
            for (int i = 0; i < availableServices.length(); i++) {
                AvailableServiceData availableServiceData = new AvailableServiceData();
                availableServiceData.restore(availableServices.getString(i));
                this.availableServices.add(availableServiceData);
            }
            // 推荐产品
            JSONArray recommendProducts = object.getJSONArray("recommendProducts");
            for (int i = 0; i < recommendProducts.length(); i++) {
                AvailableServiceData availableServiceData = new AvailableServiceData();
                availableServiceData.restore(recommendProducts.getString(i));
                this.recommendProducts.add(availableServiceData);
            }

            setCreateTime(object.optLong("createTime"));

            // optInt yields 0 for a missing key, which is the ordinal of TRIAL_AVAILABLE_SERVICE;
            // a value with no matching ordinal, for example 9, leaves alertType as it was.
            int type = object.optInt("alertType");
            for (AlertType alertType : AlertType.values()) {
                if (alertType.ordinal() == type) {
                    this.alertType = alertType;
                    break;
                }
            }

            this.usingServiceType = object.optInt("usingServiceType");
            this.productType = object.optInt("productType");
            this.nid = object.optInt("nid");
            // optString hands the selector an empty string when the key is missing; how that is
            // treated depends on the selector's own restore.
            renewalInUseDataSelector.restore(object.optString("renewalInUseDataSelector"));

            // optLong yields 0 for a missing key, not the -1 used as the field default.
            rebuyTime = object.optLong("rebuyTime");
            rebuyTraffic = object.optLong("rebuyTraffic");
        } catch (JSONException e) {
            Logger.e(TAG, "Restore " + getClass().getSimpleName() + " failed! For the JSONException ");
        }
    }

    /**
     * toIntent
     *
     * @return Intent
     */
    @Override
    public SuperSafeIntent toIntent() {
        // The click data builds the extras first and the action is set on top, so ClickData never
        // decides the action.
        SuperSafeIntent rebuyIntent = clickData.toIntent();
        rebuyIntent.setAction("com.huawei.skytone.ACTION_DLG_REBUY_VIEW");
        return rebuyIntent;
    }

    /**
     * 点击通知栏需要传递的参数封装类
     */
    public static class ClickData implements Serializable {
        private static final long serialVersionUID = 9044946901434390760L;

        private String mcc;
        private int type;
        private String productId;
        private String couponId;
        private String orderId;
        private String channel;
        private String campaignId;
        /**
         * Defaults to ImmediateUse.NOT and, unlike the string extras, is always written to the
         * intent.
         */
        private int needStart = ImmediateUse.NOT;
        private AvailableServiceData availableData;

        /**
         * Package-private, and written under the extra key backToProductList, which is spelled
         * differently from the field.
         */
        int backToProducList = 0;

        /**
         * 获取 type
         *
         * @return type
         */
        public int getType() {
            return type;
        }

        /**
         * 获取AvailableServiceData
         *
         * @return AvailableServiceData
         */
        public AvailableServiceData getAvailableData() {
            return availableData;
        }

        public void setAvailableData(AvailableServiceData availableData) {
            this.availableData = availableData;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setCampaignId(String campaignId) {
            this.campaignId = campaignId;
        }

        public void setNeedStart(int needStart) {
            this.needStart = needStart;
        }

        public void setBackToProducList(int backToProducList) {
            this.backToProducList = backToProducList;
        }

        /**
         * intent对象
         *
         * @return intent对象
         */
        public SuperSafeIntent toIntent() {
            SuperSafeIntent rebuyIntent = new SuperSafeIntent();
            // String extras are added only when non-empty and type only when non-zero, so the
            // receiver sees a missing extra rather than an empty or zero one; for example, a
            // ClickData with only mcc set yields the extras mcc, needStart and backToProductList.
            if (StringUtils.isEmpty(this.mcc) == false) {
                rebuyIntent.putExtra("mcc", this.mcc);
            }
            if (this.type != 0) {
                rebuyIntent.putExtra("type", this.type);
            }
            if (StringUtils.isEmpty(this.productId) == false) {
                rebuyIntent.putExtra("target_pid", this.productId);
            }
            if (StringUtils.isEmpty(this.couponId) == false) {
                rebuyIntent.putExtra("target_couponid", this.couponId);
            }
            if (StringUtils.isEmpty(this.orderId) == false) {
                rebuyIntent.putExtra("target_orderid", this.orderId);
            }
            if (StringUtils.isEmpty(this.campaignId) == false) {
                rebuyIntent.putExtra("campaignId", this.campaignId);
            }
            if (StringUtils.isEmpty(this.channel) == false) {
                rebuyIntent.putExtra("channel", this.channel);
            }
            // needStart and backToProductList are always present and are 0 when never set.
            rebuyIntent.putExtra("needStart", needStart);
            rebuyIntent.putExtra("backToProductList", backToProducList);
            return rebuyIntent;
        }

        /**
         * 设置mcc
         *
         * @param mcc mcc
         * @return ClickData
         */
        public ClickData setMcc(String mcc) {
            // Setters return this so that calls such as setMcc(m).setType(t) can be chained on the
            // object from getClickData.
            this.mcc = mcc;
            return this;
        }

        /**
         * 设置type
         *
         * @param type type
         * @return ClickData
         */
        public ClickData setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * 设置productId
         *
         * @param productId productId
         * @return ClickData
         */
        public ClickData setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        /**
         * 设置couponId
         *
         * @param couponId couponId
         * @return ClickData
         */
        public ClickData setCouponId(String couponId) {
            this.couponId = couponId;
            return this;
        }

        /**
         * 设置orderId
         *
         * @param orderId orderId
         * @return ClickData
         */
        public ClickData setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        /**
         * 是否立即点击
         */
        public interface ImmediateUse {
            /**
             * The two values needStart can take; the field starts at NOT.
             */
            int NEED = 1;
            int NOT = 0;
        }
    }

    /**
     * 使用中业务类型
     */
    public interface AvailableServicesType {
        /**
         * 体验券
         */
        int EXPERIENCE_COUPON = 1;
        /**
         * 普通套餐
         */
        int ORDINARY_PRODUCT = 2;
        /**
         * 试用套餐
         */
        int TRY_OUT_PRODUCT = 3;
    }

    /**
     * 使用中业务产品形态枚举值
     */
    public interface ProductType {
        /**
         * 流量
         */
        int TRAFFIC = 1;
        /**
         * 非流量
         */
        int IGNORE_TRAFFIC = 2;
    }

    /**
     * 提醒类型
     */
    public enum AlertType {

        /**
         * 试用产品和查询情况下的试用产品推荐
         */
        TRIAL_AVAILABLE_SERVICE,

        /**
         * 试用套餐过期或者试用结束提醒
         */
        TRIAL_RECOMMEND,

        /**
         * 查询情况下的普通套推荐或者使用中翻牌，提醒推荐
         */
        NORMAL_RECOMMEND,

        /**
         * 使用中，推荐产包阀
         */
        PAY_LATER_IN_USE_RECOMMEND,

        /**
         * 使用中的默认流量阀
         */
        PAY_LATER_IN_USE_DEFAULT,

        /**
         * 默认
         */
        DEFAULT
    }

}
