/*
 * Models a smart notification that can be saved as JSON, rendered into a title and text, and
 * turned into a click intent. Fluent setters fill the outer state. store and restore round-trip
 * most of it, but country, network type name, click data and the built notification are never
 * written. getNotification builds the inner Notification lazily from the outer fields, so those
 * setters must run before its first call. toIntent delegates to ClickData, and setMcc keeps
 * ClickData's mcc in step with the message's own.
 */
package com.huawei.skytone.support.notify.message;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.framework.utils.ArrayUtils;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送逻辑封装类
 */
@Keep
public class SmartMessage extends NotifyMessage {

    /**
     * 试用智能通知的标志位
     */
    public static final int IS_TRYOUT = 1;
    private static final long serialVersionUID = 2389226988206995442L;
    private static final String TAG = "SmartMessage";
    /**
     * This list is owned by the message. setAvailableDataList copies entries into it and restore
     * refills it, while the getter hands out this same live instance.
     */
    private final List<AvailableServiceData> availableDataList = new ArrayList<>();
    /**
     * This object is never replaced. setMcc mirrors mcc into it, and callers configure the rest
     * through getClickData before calling toIntent.
     */
    private final ClickData clickData = new ClickData();
    /**
     * setMcc also copies this value into clickData, but restore sets only this field, not the
     * click data copy.
     */
    private String mcc;
    /**
     * 国家名称
     */
    private String country;
    /**
     * 网络信息
     */
    private String networkTypeName;
    /**
     * Supplies the notification text and is persisted as its own nested store string.
     */
    private RecommendProduct recommendProduct;
    /**
     * Built on the first getNotification call and then cached. It is not persisted.
     */
    private Notification notification;
    /**
     * Persisted by ordinal, so reordering the AlertType constants changes how stored messages are
     * read back.
     */
    private AlertType alertType;
    private int inType;
    private String oldMcc;
    private int nid;
    private String content;
    private String touchId;
    private String freeUse;
    private boolean isInOverSea;
    /**
     * Building the notification text from a coupon also sets this to true as a side effect, and
     * store records it.
     */
    private boolean isDiscountCoupon = false;

    /**
     * Returns the live instance, so changes made through it show up in the next toIntent.
     */
    public ClickData getClickData() {
        return clickData;
    }

    public AlertType getAlertType() {
        return alertType;
    }

    public void setAlertType(AlertType alertType) {
        this.alertType = alertType;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public int getNid() {
        return nid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getTouchId() {
        return touchId;
    }

    public void setTouchId(String touchId) {
        this.touchId = touchId;
    }

    public String getFreeUse() {
        return freeUse;
    }

    public void setFreeUse(String freeUse) {
        this.freeUse = freeUse;
    }

    public void setDiscountCoupon(boolean discountCoupon) {
        this.isDiscountCoupon = discountCoupon;
    }

    public boolean isDiscountCoupon() {
        return isDiscountCoupon;
    }

    /**
     * Returns null if any put throws. Keys for recommendProduct and alertType are left out when
     * those fields are null.
     */
    @Override
    public String store() {
        JSONObject storeJson = new JSONObject();
        try {
            storeJson.put("mcc", mcc);
            if (recommendProduct != null) {
                // Nested objects are embedded as their own store strings, so the value is a JSON
                // string rather than a nested object.
                storeJson.put("recommendProduct", recommendProduct.store());
            }

            JSONArray availableDataListJson = new JSONArray();
            for (AvailableServiceData data : availableDataList) {
                availableDataListJson.put(data.store());
            }
            storeJson.put("availableServiceData", availableDataListJson);

            // createTime comes from the parent message and is restored through setCreateTime.
            storeJson.put("createTime", getCreateTime());
            storeJson.put("inType", inType);
            storeJson.put("oldMcc", oldMcc);
            if (alertType != null) {
                storeJson.put("alertType", alertType.ordinal());
            }
            storeJson.put("nid", nid);
            storeJson.put("content", content);
            storeJson.put("touchId", touchId);
            storeJson.put("freeUse", freeUse);
            storeJson.put("isInOverSea", isInOverSea);
            storeJson.put("isDiscountCoupon", isDiscountCoupon);
        } catch (JSONException ex) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
            return null;
        }

        return storeJson.toString();
    }

    /**
     * Empty input leaves the state untouched. Fields are read in order, so a JSONException part
     * way leaves earlier fields restored and later ones at their old values; for example,
     * getJSONArray throws when availableServiceData is absent.
     */
    @Override
    public void restore(String storedString) {
        if (StringUtils.isEmpty(storedString)) {
            Logger.e(TAG, "Restore " + getClass().getSimpleName() + " failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject restoreJson = new JSONObject(storedString);
            mcc = restoreJson.optString("mcc");
            String recommendProductStr = restoreJson.optString("recommendProduct");
            if (recommendProductStr != null) {
                recommendProduct = new RecommendProduct();
                recommendProduct.restore(recommendProductStr);
            }
            // Cleared before refilling, so restore replaces the entries rather than appending to
            // them.
            availableDataList.clear();
            JSONArray availableDataListJson = restoreJson.getJSONArray("availableServiceData");
            for (int i = 0; i < availableDataListJson.length(); i++) {
                AvailableServiceData data = new AvailableServiceData();
                data.restore(availableDataListJson.getString(i));
                availableDataList.add(data);
            }
            // The opt getters turn missing keys into 0, empty strings or false instead of failing;
            // here a missing createTime becomes 0.
            setCreateTime(restoreJson.optLong("createTime"));
            inType = restoreJson.optInt("inType");
            oldMcc = restoreJson.optString("oldMcc");
            //获取Int值所对应的枚举值
            int typeOrdinal = restoreJson.optInt("alertType");
            // A missing key yields 0 from optInt, which matches UNKNOWN. An ordinal outside the
            // constants leaves alertType as it was. Example: a stored 2 restores RECOMMEND.
            AlertType[] values = AlertType.values();
            for (AlertType alertType : values) {
                if (alertType.ordinal() == typeOrdinal) {
                    this.alertType = alertType;
                    break;
                }
            }
            nid = restoreJson.optInt("nid");
            content = restoreJson.optString("content");
            touchId = restoreJson.optString("touchId");
            freeUse = restoreJson.optString("freeUse");
            isInOverSea = restoreJson.optBoolean("isInOverSea");
            isDiscountCoupon = restoreJson.optBoolean("isDiscountCoupon");
        } catch (JSONException ex) {
            Logger.e(TAG, "Restore " + getClass().getSimpleName() + " failed! For the JSONException");
        }
    }

    /**
     * Starts from the click data intent, so only the extras set there are carried, then sets the
     * smart notify view action.
     */
    @Override
    public SuperSafeIntent toIntent() {
        SuperSafeIntent intent = clickData.toIntent();
        intent.setAction("com.huawei.skytone.ACTION_DLG_SMART_NOTIFY_VIEW");
        Logger.i(TAG, "toIntent mcc:" + mcc);
        return intent;
    }

    public String getMcc() {
        return mcc;
    }

    /**
     * Keeps the click data mcc equal, so toIntent adds it as an extra.
     */
    public SmartMessage setMcc(String mcc) {
        this.mcc = mcc;
        clickData.setMcc(mcc);
        return this;
    }

    public SmartMessage setCountry(String country) {
        this.country = country;
        return this;
    }

    public SmartMessage setNetworkTypeName(String networkTypeName) {
        this.networkTypeName = networkTypeName;
        return this;
    }

    public List<AvailableServiceData> getAvailableDataList() {
        return availableDataList;
    }

    /**
     * Copies the entries of the argument into the owned list. An empty argument only clears it.
     */
    public SmartMessage setAvailableDataList(List<AvailableServiceData> availableDataList) {
        this.availableDataList.clear();
        if (!ArrayUtils.isEmpty(availableDataList)) {
            this.availableDataList.addAll(availableDataList);
        }
        return this;
    }

    public RecommendProduct getRecommendProduct() {
        return recommendProduct;
    }

    public SmartMessage setRecommendProduct(RecommendProduct recommendProduct) {
        this.recommendProduct = recommendProduct;
        return this;
    }

    /**
     * Built once. Later changes to country, network type name, alertType or recommendProduct do
     * not reach a notification that has already been built.
     */
    public Notification getNotification() {
        if (notification == null) {
            notification = new Notification().build();
        }
        return notification;
    }

    public int getInType() {
        return inType;
    }

    public SmartMessage setInType(int inType) {
        this.inType = inType;
        return this;
    }

    public String getOldMcc() {
        return oldMcc;
    }

    public SmartMessage setOldMcc(String oldMcc) {
        this.oldMcc = oldMcc;
        return this;
    }

    public SmartMessage setIsInOverSea(boolean isInOverSea) {
        this.isInOverSea = isInOverSea;
        return this;
    }

    public boolean isInOverSea() {
        return isInOverSea;
    }

    /**
     * 通知消息类型
     */
    public enum AlertType {
        /**
         * UNKNOWN，未知
         */
        UNKNOWN,
        /**
         * AVAILABLE_SERVICE，可用服务
         */
        AVAILABLE_SERVICE,
        /**
         * RECOMMEND，推荐类通知
         */
        RECOMMEND,
        /**
         * TRYOUT，尝试类通知
         */
        TRYOUT,
        /**
         * TAKE_COUPON，领取类通知
         */
        TAKE_COUPON
    }

    /**
     * 通知消息标题与内容
     */
    public class Notification implements Serializable {
        private static final long serialVersionUID = -5020327784496478075L;
        private String title;
        private String text;

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        /**
         * Reads the outer message's fields at call time. The title is computed first and the text
         * second, and computing the text may set the outer isDiscountCoupon.
         */
        Notification build() {
            title = getTitle(mcc);
            text = getText(recommendProduct);
            return this;
        }

        /**
         * Picks the resource through three checks in order. No country falls back to the local
         * wording, no network type name gives the default title, and AVAILABLE_SERVICE chooses the
         * used-service wording over the new-user one. Example: with country and network name set
         * and alertType RECOMMEND, the new-user title is filled with both values.
         */
        private String getTitle(String mcc) {
            if (TextUtils.isEmpty(country)) {
                return getTitleLocal();
            }
            if (TextUtils.isEmpty(networkTypeName)) {
                return ResUtils.getString(R.string.notify_smart_newuser_title_default_update, country);
            }
            if (alertType == AlertType.AVAILABLE_SERVICE) {
                Logger.i(TAG, "title,there has available service");
                return ResUtils.getString(R.string.notify_smart_title_recommend_used_update,
                        country, networkTypeName);
            } else {
                return ResUtils.getString(R.string.notify_smart_newuser_title_update, country, networkTypeName);
            }
        }

        /**
         * Makes the same choice as getTitle but with resources that take no country argument.
         */
        private String getTitleLocal() {
            if (TextUtils.isEmpty(networkTypeName)) {
                return ResUtils.getString(R.string.notify_smart_newuser_title_default_local);
            }
            if (alertType == AlertType.AVAILABLE_SERVICE) {
                Logger.i(TAG, "title,there has available service");
                return ResUtils.getString(R.string.notify_smart_title_recommend_used_local, networkTypeName);
            } else {
                return ResUtils.getString(R.string.notify_smart_newuser_title_local, networkTypeName);
            }
        }

        /**
         * Resolved in order. AVAILABLE_SERVICE and UNKNOWN give fixed strings whatever the
         * product. For other types a null product gives an empty string, a coupon wins over
         * product details, a product with no name shows its recommend doc, and otherwise the name
         * is shown with a price.
         */
        private String getText(RecommendProduct recommendProduct) {
            if (alertType == AlertType.AVAILABLE_SERVICE) {
                // 能找到可用服务
                Logger.i(TAG, "there has available service");
                return ResUtils.getString(R.string.notify_smart_content_recommend_used_update);
            }
            if (alertType == AlertType.UNKNOWN) {
                // 推荐商品为空
                Logger.i(TAG, "genSmartNotifyBundle RecommendProduct Weak is empty");
                return ResUtils.getString(R.string.notify_vsim_smart_tip_update);
            } else {
                Logger.i(TAG, "getText Recommend");
            }
            if (recommendProduct == null) {
                Logger.w(TAG, "recommendProduct is null");
                return "";
            } else {
                DiscountCouponInfo couponInfo = recommendProduct.getDiscountCouponInfo();
                if (couponInfo != null) {
                    String couponName = couponInfo.getCouponName();
                    // Side effect on the outer message, so calling build can change what store
                    // writes.
                    isDiscountCoupon = true;
                    return StringUtils.isEmpty(couponName) ? ResUtils.getString(R.string.discount_coupon_notify_default) : couponName;
                }
                String productName = recommendProduct.getProductName();
                if (StringUtils.isEmpty(productName)) {
                    Logger.i(TAG, "product name is null");
                    return recommendProduct.getRecommendDoc();
                } else {
                    DiscountInfo discountInfo = recommendProduct.getInfo();
                    if (discountInfo == null) {
                        Logger.w(TAG, "discount info is null");
                        // Without discount info the plain price is shown. Otherwise the discount
                        // price below is used, each prefixed with the currency symbol.
                        String productPrice = CurrencyUtils.getCurrencySymbol(null)
                                + CurrencyUtils.intToStringUtils(recommendProduct.getPrice());
                        return ResUtils.getString(R.string.notify_tryout_recommend_screen_content,
                                productName, productPrice);
                    }
                    String dicPrice = CurrencyUtils.getCurrencySymbol(null)
                            + CurrencyUtils.intToStringUtils(discountInfo.getDiscountPrice());
                    return ResUtils.getString(R.string.notify_tryout_recommend_screen_content,
                            productName, dicPrice);
                }
            }
        }
    }

    /**
     * 点击跳转数据设置
     */
    public static class ClickData implements Serializable {
        private static final long serialVersionUID = 2404266738430758098L;
        private AvailableServiceData availableData;
        private int type;
        private String mcc;
        private String productId;
        private String couponId;
        private String orderId;
        private String campaignId;
        private String channel;
        /**
         * Like needStart and backToProductList, this flag reaches the intent only when it equals
         * IS_TRYOUT, which is 1.
         */
        private int isTryout;
        //是否需要开始Dialog，1为需要弹出直接界面
        private int needStart;
        //点击通知后是否需要跳转到套餐列表页面
        private int backToProductList;

        public int getType() {
            return type;
        }

        public AvailableServiceData getAvailableData() {
            return availableData;
        }

        public void setAvailableData(AvailableServiceData availableData) {
            this.availableData = availableData;
        }

        public String getChannel() {
            return channel;
        }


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
            return needStart;
        }

        public void setBackToProductList(int backToProductList) {
            this.backToProductList = backToProductList;
        }

        public int getBackToProductList() {
            return backToProductList;
        }

        /**
         * Adds an extra only when the field is set: a non-zero type, non-empty strings, and flags
         * exactly equal to IS_TRYOUT. Example: with type 0 and needStart 2, neither extra is
         * added, so the receiver sees both as absent. availableData is never put into the intent.
         */
        public SuperSafeIntent toIntent() {
            SuperSafeIntent intent = new SuperSafeIntent();
            if (type != 0) {
                intent.putExtra("type", type);
            }
            if (!StringUtils.isEmpty(mcc)) {
                intent.putExtra("mcc", mcc);
            }
            if (!StringUtils.isEmpty(couponId)) {
                // The id extras use keys prefixed with target_, and the receiving side must read
                // these same keys.
                intent.putExtra("target_couponid", couponId);
            }
            if (!StringUtils.isEmpty(productId)) {
                intent.putExtra("target_pid", productId);
            }
            if (!StringUtils.isEmpty(campaignId)) {
                intent.putExtra("campaignId", campaignId);
            }
            if (!StringUtils.isEmpty(orderId)) {
                intent.putExtra("target_orderid", orderId);
            }
            if (!StringUtils.isEmpty(channel)) {
                intent.putExtra("channel", channel);
            }
            if (IS_TRYOUT == isTryout) {
                intent.putExtra("isTryout", isTryout);
            }
            if (IS_TRYOUT == needStart) {
                intent.putExtra("needStart", needStart);
            }
            if (IS_TRYOUT == backToProductList) {
                intent.putExtra("backToProductList", backToProductList);
            }
            return intent;
        }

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
}
