/*
 * Holds a recommended product and carrier code for a re-entry remarketing notification, plus a
 * flag marking that the text came from a discount coupon. Gson writes the whole object in store.
 * restore copies mcc, product, coupon flag and creation time from a parsed copy.
 * getIntentForOrderConfirm extends toIntent with product, carrier and campaign extras.
 * getRecommendNotifyText builds the notification line and, when a coupon is present, also sets the
 * coupon flag, so that flag reaches store only if the text was built first or setDiscountCoupon
 * was called.
 */
package com.huawei.skytone.support.notify.message;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.notify.NotifyMessage;
import com.huawei.skytone.support.data.model.DiscountCouponInfo;
import com.huawei.skytone.support.data.model.DiscountInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.model.R;
import com.huawei.skytone.support.utils.CurrencyUtils;

/**
 * 入境再营销信息类
 *
 */
@Keep
public class BackCnReMarketingMessage extends NotifyMessage {
    private static final String TAG = "BackCnReMarketingMessage";

    /**
     * 返回入境再营销，为区分通知id，value是111
     */
    public static final int BACK_CN_NID = 111;

    private static final long serialVersionUID = -3970570738440337117L;

    /**
     * 推荐产品
     */
    private RecommendProduct recommendProduct;

    /**
     * 运营商代码
     */
    private String mcc;

    /**
     * 是否优惠券(值类型字段)
     */
    private boolean isDiscountCoupon = false;

    public void setDiscountCoupon(boolean discountCoupon) {
        isDiscountCoupon = discountCoupon;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setRecommendProduct(RecommendProduct recommendProduct) {
        this.recommendProduct = recommendProduct;
    }

    public RecommendProduct getRecommendProduct() {
        return recommendProduct;
    }

    public String getMcc() {
        return mcc;
    }

    public BackCnReMarketingMessage() {
    }

    public BackCnReMarketingMessage(RecommendProduct recommendProduct, String mcc) {
        this.recommendProduct = recommendProduct;
        this.mcc = mcc;
    }

    public boolean isDiscountCoupon() {
        return isDiscountCoupon;
    }

    @Override
    public SuperSafeIntent toIntent() {
        SuperSafeIntent intent = new SuperSafeIntent();
        intent.setAction("com.huawei.skytone.ACTION_BACK_CN_REMARKETING_VIEW");
        return intent;
    }

    @Override
    public String store() {
        return GsonWrapper.toJSONString(this);
    }

    @Override
    public void restore(String content) {
        // Null or empty content is logged and leaves the current fields as they are.
        if (StringUtils.isEmpty(content)) {
            Logger.e(TAG, "Restore BackCnReMarketingMessage failed! For the store string is null or empty!");
            return;
        }
        BackCnReMarketingMessage message = GsonWrapper.parseObject(content, BackCnReMarketingMessage.class);
        if (message == null) {
            Logger.e(TAG, "Restore BackCnReMarketingMessage failed! parse json exception!");
            return;
        }

        this.mcc = message.getMcc();
        this.recommendProduct = message.getRecommendProduct();
        this.isDiscountCoupon = message.isDiscountCoupon();
        // The creation time is taken from the stored copy as well, so the restored message reports
        // the time read from storage rather than the time of restore.
        this.setCreateTime(message.getCreateTime());
    }

    /**
     * 获取点击通知栏跳转intent。
     */
    public SuperSafeIntent getIntentForOrderConfirm() {
        // Starts from the bare remarketing action. With no product, that intent is returned
        // without extras.
        SuperSafeIntent intent = toIntent();
        if (recommendProduct == null) {
            Logger.w(TAG, "getIntentForOrderConfirm recommendProduct is null");
            return intent;
        }

        // Extras are backToProductList 1, channel 002012, the carrier code and the product id.
        // campaignId is added only when the product has discount info.
        intent.putExtra("backToProductList", 1);
        intent.putExtra("channel", "002012");
        intent.putExtra("mcc", mcc);
        intent.putExtra("pid", recommendProduct.getPid());
        DiscountInfo discountInfo = recommendProduct.getInfo();
        if (discountInfo != null) {
            intent.putExtra("campaignId", discountInfo.getCampaignId());
        }
        return intent;
    }

    /**
     * 获取通知栏推荐卖点。
     */
    public String getRecommendNotifyText() {
        // With no product the text is empty.
        if (recommendProduct == null) {
            Logger.w(TAG, "getRecommendNotifyText recommendProduct is null");
            return "";
        }
        // A coupon takes precedence over everything else. Its name is returned, or a default
        // resource string when the name is empty, and isDiscountCoupon becomes true as a side
        // effect.
        DiscountCouponInfo couponInfo = recommendProduct.getDiscountCouponInfo();
        if (couponInfo != null) {
            String couponName = couponInfo.getCouponName();
            isDiscountCoupon = true;
            return StringUtils.isEmpty(couponName) ? ResUtils.getString(R.string.discount_coupon_notify_default) : couponName;
        }
        String productName = recommendProduct.getProductName();
        // Without a coupon, an empty product name falls back to the product's recommendation text
        // instead of the price template.
        if (StringUtils.isEmpty(productName)) {
            Logger.w(TAG, "product name is null");
            return recommendProduct.getRecommendDoc();
        }
        DiscountInfo discountInfo = recommendProduct.getInfo();
        // With no discount info the plain price is shown; otherwise the discount price is used.
        // Either way it is formatted as currency symbol plus converted amount and placed into the
        // same template after the product name.
        if (discountInfo == null) {
            Logger.w(TAG, "discount info is null");
            String discountText = CurrencyUtils.getCurrencySymbol(null) +
                CurrencyUtils.intToStringUtils(recommendProduct.getPrice());
            return ResUtils.getString(R.string.notify_tryout_recommend_screen_content, productName, discountText);
        }
        String discountText = CurrencyUtils.getCurrencySymbol(null) +
                CurrencyUtils.intToStringUtils(discountInfo.getDiscountPrice());
        return ResUtils.getString(R.string.notify_tryout_recommend_screen_content, productName, discountText);
    }
}
