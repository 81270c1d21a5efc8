/*
 * Builds the notification shown to a new user from the target mcc, country, network name, alert
 * type, the available service package and a recommended product. The inner Notification class
 * reads these outer fields when getNotification first runs and is then cached, so every field that
 * shapes the wording must be set before that call. store and restore write and read one set of
 * JSON keys, carrying alertType as the enum ordinal. toIntent wraps the extras built from the
 * ClickData instance, filled through its chained setters, in an intent with a fixed action.
 */
package com.huawei.skytone.support.notify.message;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.notify.NotifyMessage;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.model.DiscountCouponInfo;
import com.huawei.skytone.support.data.model.DiscountInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.model.R;
import com.huawei.skytone.support.utils.CurrencyUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新用户弹窗信息
 */
public class NewUserMessage extends NotifyMessage {
    /**
     * Trace日志
     */
    private static final String TAG = "NewUserMessage";

    private static final long serialVersionUID = 7669346412259613874L;

    /**
     * 预开通提醒
     */
    public static final int PRE_OPEN_STATUS = 0;

    /**
     * 是否试用
     */
    public static final int IS_TRYOUT = 1;

    /**
     * 新用户Notification信息
     */
    private Notification notification;

    /**
     * mcc
     */
    private String mcc;

    /**
     * Starts as an empty string rather than null, so until a country is set, getTitle uses the
     * local title variants that take no country argument.
     */
    private String country = "";

    /**
     * 当前可用套帐
     */
    private AvailableServiceData availableServiceData;

    /**
     * 推荐产品信息
     */
    private RecommendProduct recommendProduct;

    /**
     * 不同国家网络名称
     */
    private String networkTypeName;

    /**
     * 消息id
     */
    private String evenId;

    /**
     * id channelId
     */
    private int nid;

    /**
     * 新用户点击数据
     */
    private final ClickData clickData = new ClickData();

    /**
     * FreeUse
     */
    private String freeUse;

    /**
     * Whether to send a discount package
     */
    private boolean isDiscountCoupon = false;

    /**
     * Chooses both the title and the body wording, and is stored by ordinal, so reordering the
     * AlertType constants changes how saved messages are read back.
     */
    private AlertType alertType;

    public String getTouchId() {
        return touchId;
    }

    public void setTouchId(String touchId) {
        this.touchId = touchId;
    }

    private String touchId;

    public AlertType getAlertType() {
        return alertType;
    }

    public void setAlertType(AlertType alertType) {
        this.alertType = alertType;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * 获取网络名称
     *
     * @return 网络名称
     */
    public String getNetworkTypeName() {
        return networkTypeName;
    }

    /**
     * 设置网络名称
     *
     * @param networkTypeName 网络名称
     */
    public void setNetworkTypeName(String networkTypeName) {
        this.networkTypeName = networkTypeName;
    }

    /**
     * 设置当前可用套帐
     *
     * @param availableServiceData {@link AvailableServiceData}
     */
    public void setAvailableServiceData(AvailableServiceData availableServiceData) {
        this.availableServiceData = availableServiceData;
    }

    /**
     * 获取当前可用套帐
     *
     * @return 可用套帐
     */
    public AvailableServiceData getAvailableServiceData() {
        return availableServiceData;
    }

    /**
     * 设置推荐产品信息
     *
     * @param recommendProduct {@link RecommendProduct}
     */
    public void setRecommendProduct(RecommendProduct recommendProduct) {
        this.recommendProduct = recommendProduct;
    }

    /**
     * 获取推荐产品信息
     *
     * @return {@link RecommendProduct}
     */
    public RecommendProduct getRecommendProduct() {
        return recommendProduct;
    }

    /**
     * 设置消息id
     *
     * @param eventId 消息id
     */
    public void setEvenId(String eventId) {
        this.evenId = eventId;
    }

    /**
     * 获取消息id
     *
     * @return 消息id
     */
    public String getEvenId() {
        return this.evenId;
    }

    /**
     * 获取新用户点击数据
     *
     * @return {@link ClickData}
     */
    public ClickData getClickData() {
        return this.clickData;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getNid() {
        return this.nid;
    }

    public String getFreeUse() {
        return freeUse;
    }

    public void setFreeUse(String freeUse) {
        this.freeUse = freeUse;
    }

    /**
     * Becomes true when getText finds a discount coupon on the recommended product; it can also
     * come from stored JSON or from the setter.
     */
    public boolean isDiscountCoupon() {
        return isDiscountCoupon;
    }

    public void setDiscountCoupon(boolean discountCoupon) {
        isDiscountCoupon = discountCoupon;
    }

    /**
     * 获取新用户Notification信息
     *
     * @return 新用户Notification
     */
    public Notification getNotification() {
        // Built lazily on the first call and then reused. build reads country, networkTypeName,
        // alertType, availableServiceData and recommendProduct at that moment, so later changes to
        // them leave the cached title and text as they were. Building can also switch
        // isDiscountCoupon to true.
        if (null == notification) {
            notification = new Notification().build();
        }
        return notification;
    }

    /**
     * 序列化
     *
     * @return JSONObject str
     */
    @Override
    public String store() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mcc", mcc);
            // Nested objects are saved as their own stored strings, and restore rebuilds them with
            // the matching restore call. A null object is left out, and restore then skips it.
            if (recommendProduct != null) {
                jsonObject.put("recommendProduct", recommendProduct.store());
            }
            if (availableServiceData != null) {
                jsonObject.put("availableService", availableServiceData.store());
            }

            if (alertType != null) {
                // The ordinal is written, not operateType: TRYOUT is saved as 3 even though its
                // operateType is 5.
                jsonObject.put("alertType", alertType.ordinal());
            }
            jsonObject.put("createTime", getCreateTime());
            jsonObject.put("evenId", evenId);
            jsonObject.put("nid", nid);
            jsonObject.put("freeUse", freeUse);
            jsonObject.put("isDiscountCoupon", isDiscountCoupon);
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
            // A null return tells the caller that serialization failed; no partial JSON is
            // returned.
            return null;
        }
        return jsonObject.toString();
    }

    /**
     * 反序列化
     *
     * @param jsonStr string
     */
    @Override
    public void restore(String jsonStr) {
        // A null or empty input returns early and leaves every field unchanged.
        if (StringUtils.isEmpty(jsonStr)) {
            Logger.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }
        try {
            // Malformed input fails at this parse, before any field is assigned.
            JSONObject json = new JSONObject(jsonStr);
            // optString yields an empty string, not null, when the key is absent. This happens
            // when mcc was null at store time, because put with a null value leaves the key out.
            mcc = json.optString("mcc");

            String recommendProductStr = json.optString("recommendProduct");
            if (!StringUtils.isEmpty(recommendProductStr)) {
                recommendProduct = new RecommendProduct();
                recommendProduct.restore(recommendProductStr);
            }
            String availableServiceStr = json.optString("availableService");
            if (!StringUtils.isEmpty(availableServiceStr)) {
                availableServiceData = new AvailableServiceData();
                availableServiceData.restore(availableServiceStr);
            }

            // optInt returns 0 for a missing key, so a message stored without alertType comes back
            // as PHONE_GIFT_COUPON, ordinal 0. A value that matches no ordinal leaves alertType as
            // it was.
            int alertTypeValue = json.optInt("alertType");
            for (AlertType element : AlertType.values()) {
                if (element.ordinal() == alertTypeValue) {
                    alertType = element;
                    break;
                }
            }
            nid = json.optInt("nid");
            setCreateTime(json.optLong("createTime"));
            evenId = json.optString("evenId");
            freeUse = json.optString("freeUse");
            isDiscountCoupon = json.optBoolean("isDiscountCoupon");
        } catch (JSONException e) {
            Logger.e(TAG, "Restore failed! For the JSONException.");
        }
    }

    /**
     * 点击动作
     */
    @Override
    public SuperSafeIntent toIntent() {
        // Uses a fixed action and carries only the extras that ClickData chose to add.
        final SuperSafeIntent intent = new SuperSafeIntent();
        intent.setAction("com.huawei.skytone.ACTION_DLG_PRESET_MASTER_VIEW");
        // ClickData.toIntent is private, but the enclosing class can call it; putExtras copies
        // that intent's extras into this one.
        intent.putExtras(clickData.toIntent());
        return intent;
    }

    /**
     * 新用户点击数据
     */
    public static class ClickData implements Serializable {
        private static final long serialVersionUID = -8512255459094632155L;
        private String mcc;
        private int type; // 引导页面: 1.为购买页(默认), 2为详情页, 3为当前套餐, 4为免费试用页
        private String productId;
        private String couponId; // 优惠券ID，引导页面为免费试用页时携带
        private String orderId; // 套餐订单ID，引导页面为详情页时携带
        private int isTryout; // 是否掉代理发起试用，引导页面为免费试用页时携带
        private int needStart; // 使用时用于是否需要启动uu
        private int backToProductList; // 用于从详情页点击返回是否回到套帐列表页
        private String fromSkytoneStatus; // 是否从SkyToneMaster引导页过来
        private String campaignId; // 活动id
        /**
         * Sent as the channel extra only when it is non-empty.
         */
        private String channel;

        public int getIsTryout() {
            return isTryout;
        }

        public void setIsTryout(int isTryout) {
            this.isTryout = isTryout;
        }

        public void setNeedStart(int needStart) {
            this.needStart = needStart;
        }

        public int getNeedStart() {
            return this.needStart;
        }

        public void setBackToProductList(int backToProductList) {
            this.backToProductList = backToProductList;
        }

        public int getBackToProductList() {
            return this.backToProductList;
        }

        public String getFromSkytoneStatus() {
            return fromSkytoneStatus;
        }

        public void setFromSkytoneStatus(String fromSkytoneStatus) {
            this.fromSkytoneStatus = fromSkytoneStatus;
        }

        /**
         * Adds an extra only for a meaningful value. Empty strings are skipped and type is added
         * only when non-zero. The three int flags are added only when exactly 1, the value of
         * IS_TRYOUT for isTryout, so a flag of 2 is dropped just like 0.
         */
        private SuperSafeIntent toIntent() {
            final SuperSafeIntent intent = new SuperSafeIntent();
            // When mcc is empty, neither the mcc extra nor the importMcc extra is added.
            if (!StringUtils.isEmpty(mcc)) {
                intent.putExtra("mcc", mcc);

                // 同一mcc再以importMcc传给SkytoneMaster
                intent.putExtra("importMcc", mcc);
            }

            if (0 != type) {
                intent.putExtra("type", type);
            }

            if (!StringUtils.isEmpty(productId)) {
                intent.putExtra("target_pid", productId);
            }

            if (!StringUtils.isEmpty(couponId)) {
                intent.putExtra("target_couponid", couponId);
            }

            if (!StringUtils.isEmpty(orderId)) {
                intent.putExtra("target_orderid", orderId);
            }

            if (!StringUtils.isEmpty(campaignId)) {
                intent.putExtra("campaignId", campaignId);
            }

            if (!StringUtils.isEmpty(channel)) {
                intent.putExtra("channel", channel);
            }

            if (1 == isTryout) {
                intent.putExtra("isTryout", isTryout);
            }
            if (1 == needStart) {
                intent.putExtra("needStart", needStart);
            }
            if (1 == backToProductList) {
                intent.putExtra("backToProductList", backToProductList);
            }

            // Always added, even when null, unlike every other extra built here.
            intent.putExtra("fromSkytoneStatus", fromSkytoneStatus);
            return intent;
        }

        /**
         * These setters return this so that calls can be chained on getClickData(). The setters
         * for isTryout, needStart, backToProductList and fromSkytoneStatus return nothing and
         * cannot be chained.
         */
        public ClickData setMcc(String mcc) {
            this.mcc = mcc;
            return this;
        }

        public ClickData setType(int type) {
            this.type = type;
            return this;
        }

        public ClickData setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public ClickData setCouponId(String couponId) {
            this.couponId = couponId;
            return this;
        }

        public ClickData setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public ClickData setCampaignId(String campaignId) {
            this.campaignId = campaignId;
            return this;
        }

        public ClickData setChannel(String channel) {
            this.channel = channel;
            return this;
        }
    }

    /**
     * 消息Notification
     */
    public class Notification implements Serializable {

        private static final long serialVersionUID = -5539348926805576629L;

        /**
         * 通知标题
         */
        private String title;

        /**
         * 通知内容
         */
        private String text;

        /**
         * 获取标题
         *
         * @return 标题
         */
        public String getTitle() {
            return title;
        }

        /**
         * 获取内容
         *
         * @return 内容
         */
        public String getText() {
            return text;
        }

        /**
         * Notification Builder
         *
         * @return 新用户Notification
         */
        Notification build() {
            // Title and text are computed once, here, from the outer message's current fields.
            title = getTitle(mcc, alertType);
            text = getText(availableServiceData, recommendProduct, alertType);
            return this;
        }

        /**
         * Uses the local set of titles when country is empty; otherwise it picks one of the titles
         * that take the country. TRYOUT is checked first, then an empty networkTypeName selects
         * the default wording, and TRAIL_COUPON selects the coupon wording. For example, with a
         * country, an empty network name and TRAIL_COUPON, the result is the default trail-coupon
         * title filled with the country; any other type, including null, gets the plain new-user
         * title.
         */
        private String getTitle(String mcc, AlertType type) {
            if (TextUtils.isEmpty(country)) {
                return getTitleLocal(type);
            }

            if (type == AlertType.TRYOUT) {
                return ResUtils.getString(R.string.notify_tryout_recommend_title_new, country);
            }
            if (TextUtils.isEmpty(networkTypeName)) {
                if (type == AlertType.TRAIL_COUPON) {
                    return ResUtils.getString(R.string.notify_smart_trail_coupon_newuser_title_default_update,
                            country);
                } else {
                    return ResUtils.getString(R.string.notify_smart_newuser_title_default_update, country);
                }
            } else {
                if (type == AlertType.TRAIL_COUPON) {
                    return ResUtils.getString(R.string.notify_smart_trail_coupon_newuser_title_update, country,
                            networkTypeName);
                } else {
                    return ResUtils.getString(R.string.notify_smart_newuser_title_update, country, networkTypeName);
                }
            }
        }

        /**
         * Mirrors getTitle without the country argument and checks in the same order: TRYOUT
         * first, then the network name, then TRAIL_COUPON.
         */
        private String getTitleLocal(AlertType type) {
            if (type == AlertType.TRYOUT) {
                return ResUtils.getString(R.string.notify_tryout_recommend_title_local);
            }
            if (TextUtils.isEmpty(networkTypeName)) {
                if (type == AlertType.TRAIL_COUPON) {
                    return ResUtils.getString(R.string.notify_smart_trail_coupon_newuser_title_default_local);
                } else {
                    return ResUtils.getString(R.string.notify_smart_newuser_title_default_local);
                }
            } else {
                if (type == AlertType.TRAIL_COUPON) {
                    return ResUtils.getString(R.string.notify_smart_trail_coupon_newuser_title_local, networkTypeName);
                } else {
                    return ResUtils.getString(R.string.notify_smart_newuser_title_local, networkTypeName);
                }
            }
        }

        /**
         * 获取Notification内容
         *
         * @param availableServiceData {@link AvailableServiceData}
         * @param recommendProduct     {@link RecommendProduct}
         * @param type                 弹窗类型
         * @return 通知内容
         */
        public String getText(AvailableServiceData availableServiceData, RecommendProduct recommendProduct,
                AlertType type) {
            // Only RECOMMEND_PRODUCT and TRYOUT describe the recommended product. Every other
            // type, including null, falls through to the available service package text below.
            if (type == AlertType.RECOMMEND_PRODUCT || type == AlertType.TRYOUT) {
                if (recommendProduct == null) {
                    Logger.i(TAG, "getText RecommendProduct Weak is empty");
                    // Without a recommended product, a generic tip is shown in place of a product
                    // or coupon name.
                    return ResUtils.getString(R.string.notify_vsim_smart_tip_update);
                } else {
                    DiscountCouponInfo discountCoupon = recommendProduct.getDiscountCouponInfo();
                    String couponName;
                    // A coupon takes priority over the product name and price. Building the text
                    // switches isDiscountCoupon to true, and this method never sets it back to
                    // false.
                    if (discountCoupon != null) {
                        couponName = discountCoupon.getCouponName();
                        isDiscountCoupon = true;
                        if (StringUtils.isEmpty(couponName)) {
                            couponName = ResUtils.getString(R.string.discount_coupon_notify_default);
                        }
                        return couponName;
                    }
                    String productName = recommendProduct.getProductName();
                    // Without a product name, the recommendation document is returned as it is and
                    // no price is shown.
                    if (StringUtils.isEmpty(productName)) {
                        return recommendProduct.getRecommendDoc();
                    }
                    DiscountInfo discountInfo = recommendProduct.getInfo();
                    // With no discount info the product's own price is shown; otherwise the
                    // discounted price. In both cases the amount passes through intToStringUtils
                    // and is prefixed with the symbol from getCurrencySymbol(null).
                    if (discountInfo == null) {
                        Logger.w(TAG, "discount info is null");
                        return ResUtils.getString(R.string.notify_tryout_recommend_screen_content, productName,
                                CurrencyUtils.getCurrencySymbol(null)
                                        + CurrencyUtils.intToStringUtils(recommendProduct.getPrice()));

                    }
                    return ResUtils.getString(R.string.notify_tryout_recommend_screen_content, productName,
                            CurrencyUtils.getCurrencySymbol(null)
                                    + CurrencyUtils.intToStringUtils(discountInfo.getDiscountPrice()));
                }
            }

            // 获取签发优惠券名称，有效期，流量阀值
            if (checkCouponEmpty(availableServiceData)) {
                return ResUtils.getString(R.string.notify_newuser_nocoupon_content);
            }

            // Past checkCouponEmpty, all three values are non-empty. Cycle and threshold are
            // joined with no separator, so cycle "A" and threshold "B" become the single argument
            // "AB". The TRAIL_COUPON wording leaves out the package name.
            String name = availableServiceData.getName();
            String cycle = availableServiceData.getShowCycleStr();
            String threshold = availableServiceData.getShowThreshold();
            if (type == AlertType.TRAIL_COUPON) {
                return ResUtils.getString(R.string.notify_newuser_trail_coupon_content_update, cycle + threshold);
            } else {
                return ResUtils.getString(R.string.notify_newuser_content_update, name, cycle + threshold);
            }
        }

        /**
         * Returns true at the first missing piece (null data, or an empty name, cycle or
         * threshold) and logs which one it was. Any of them makes the no-coupon text apply.
         */
        private boolean checkCouponEmpty(AvailableServiceData availableServiceData) {
            Logger.i(TAG, "enter checkCouponEmpty().");
            if (availableServiceData == null) {
                Logger.i(TAG, "AvailableServiceData is empty");
                return true;
            }
            if (TextUtils.isEmpty(availableServiceData.getName())) {
                Logger.i(TAG, "availCoupon name empty");
                return true;
            }
            if (TextUtils.isEmpty(availableServiceData.getShowCycleStr())) {
                Logger.i(TAG, "availCoupon Cycle empty");
                return true;
            }
            if (TextUtils.isEmpty(availableServiceData.getShowThreshold())) {
                Logger.i(TAG, "availCoupon Threshold empty");
                return true;
            }
            return false;
        }
    }

    /**
     * operateType is a separate code from the ordinal and is not unique: both gift coupon
     * constants have 2. Persistence uses the ordinal, so constant order matters.
     */
    public enum AlertType {
        /**
         * 手机号赠送优惠券
         */
        PHONE_GIFT_COUPON(2),
        /**
         * 运营配置赠送优惠券
         */
        MARKETING_GIFT_COUPON(2),

        /**
         * 领取保险优惠券
         */
        TRAIL_COUPON(3),

        /**
         * 试用
         */
        TRYOUT(5),

        /**
         * 推荐产品信息
         */
        RECOMMEND_PRODUCT(4),
        /**
         * 没有优惠券信息
         */
        DEFAULT(1),

        /**
         * 领取优惠券弹框
         */
        TAKE_COUPON(6),;
        private final int operateType;

        public int getOperateType() {
            return operateType;
        }

        AlertType(int i) {
            operateType = i;
        }
    }
}
