/*
 * Models a recommended data product for a country code (mcc), with optional discount and coupon
 * details, and converts it to and from JSON strings. decode reads a JSON object in which pid, mcc,
 * weak and strong are required. store and restore round-trip the full field set, while encode
 * writes only ids and the two text fields. The static factories build products from recommendation
 * policy info plus an optional discount, returning null when the text or the discount is missing.
 * getRecommendDoc and createDiscountDoc pass text and the discount info's prices to
 * RecommendTacticsUtils, and cloneToTravel copies the fields into a travel recommendation model.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.utils.RecommendTacticsUtils;

import java.io.Serializable;
import java.util.Locale;

import lombok.Data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐商品
 *
 */
@Data
@Keep
public class RecommendProduct implements Serializable, Storable {
    /**
     * Fixed so that Java serialization keeps treating stored instances as matching this class.
     */
    private static final long serialVersionUID = 8536634214288475238L;

    private static final String TAG = "RecommendProduct";

    private String pid;

    private String mcc;

    private String productName;

    /**
     * Stays 0 when decode finds no "price" key, and restore also falls back to 0 when the key is
     * absent.
     */
    private int price;

    /**
     * 商品推荐语
     */
    private String weak;

    /**
     * 商品推荐语
     */
    private String strong;

    /**
     * 附加的折扣信息。
     */
    private DiscountInfo info;

    /**
     * 推荐商品文本
     */
    private String discountDoc = "";

    /**
     * 营销活动标识
     */
    @SerializedName("campaignID")
    private String campaignId;

    /**
     * 券类型id
     */
    private String couponTypeID;
    /**
     * 折扣券信息
     */
    private DiscountCouponInfo discountCouponInfo;

    /**
     * 解析商品
     *
     * @param jsonObject 商品
     * @return 商品
     */
    public static RecommendProduct decode(JSONObject jsonObject) throws JSONException {
        // getString throws JSONException when pid, mcc, weak or strong is missing, so the caller
        // gets the exception rather than a partly filled product.
        RecommendProduct product = new RecommendProduct();
        product.setPid(jsonObject.getString("pid"));
        product.setMcc(jsonObject.getString("mcc"));
        if (jsonObject.has("productName")) {
            product.setProductName(jsonObject.optString("productName"));
        }
        if (jsonObject.has("price")) {
            // optInt yields 0 when the value is not a number, even though the key exists.
            product.setPrice(jsonObject.optInt("price"));
        }
        product.setWeak(jsonObject.getString("weak"));
        product.setStrong(jsonObject.getString("strong"));
        if (jsonObject.has("info")) {
            // store writes info as a JSON string, so reading it back here with getString lets
            // decode accept store's output as well as a nested object.
            product.setInfo(GsonWrapper.parseObject(jsonObject.getString("info"), DiscountInfo.class));
        }
        if (jsonObject.has("campaignID")) {
            product.setCampaignId(jsonObject.getString("campaignID"));
        }
        if (jsonObject.has("couponTypeID")) {
            product.setCouponTypeID(jsonObject.getString("couponTypeID"));
        }
        if (jsonObject.has("discountCouponInfo")) {
            product.setDiscountCouponInfo(GsonWrapper.parseObject(
                    jsonObject.getString("discountCouponInfo"), DiscountCouponInfo.class));
        }
        return product;
    }

    /**
     * 编码产品
     *
     * @return 产品
     */
    public String encode() throws JSONException {
        // Only six keys are written, so decoding this output loses productName, price, info,
        // discountDoc and the coupon info; a null value passed to put removes the key instead of
        // writing it.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("pid", pid);
            jsonObject.put("mcc", mcc);
            jsonObject.put("weak", weak);
            jsonObject.put("strong", strong);
            jsonObject.put("campaignID", campaignId);
            jsonObject.put("couponTypeID", couponTypeID);
            return jsonObject.toString();
        } catch (JSONException e) {
            Logger.e(TAG, "catch JSONException when encode RecommendProduct.");
            // Logs, then rethrows a new exception that carries only the original message.
            throw new JSONException("JSONException:" + e.getMessage());
        }
    }

    /**
     * @param info 推荐信息
     * @param pid  Pid
     * @param doc  doc
     * @return Recommend Product
     */
    public static RecommendProduct createSimpleProduct(RecommendProductPolicy.MccRecommendInfo info, String pid, String doc) {
        // With no campaign and no discount, hasPromotion is false in the full overload, so the
        // product never gets discount info.
        return createSimpleProduct(info, pid, null, null, doc);
    }

    /**
     * @param couponInfo 优惠券信息
     * @return Recommend Product no null
     */
    @NonNull
    public static RecommendProduct createSimpleProductForCoupon(@NonNull RecommendProductPolicy.MccRecommendCouponInfo couponInfo) {
        // pid is set to an empty string rather than null, and weak and strong stay null; only mcc,
        // campaign and coupon type identify this product.
        RecommendProduct product = new RecommendProduct();
        product.setPid("");
        product.setMcc(couponInfo.getMcc());
        product.setCampaignId(couponInfo.getCampaignId());
        product.setCouponTypeID(couponInfo.getCouponTypeID());
        return product;
    }

    /**
     * Picks the label text for a recommendation; info must be non-null because it is dereferenced
     * without a check.
     */
    public static String getRecommendText(RecommendProductPolicy.MccRecommendInfo info,
                                          String campaignID, ProductDiscountPolicy.ProductDiscount discount) {
        // 构造推荐的描述
        boolean hasPromotion = !StringUtils.isEmpty(campaignID) && discount != null;
        Logger.i(TAG, "createSimpleProduct hasPromotion= " + hasPromotion);

        // A promotion needs both a non-empty campaignID and a discount; for example, campaign "c1"
        // with a null discount falls through to getLabelText. Within a promotion, an empty
        // promotion label falls back to the campaign label.
        if (hasPromotion) {
            if (!StringUtils.isEmpty(info.getPromotionLabelText())) {
                return info.getPromotionLabelText();
            }
            return info.getCampaignLabelText();
        }
        return info.getLabelText();

    }

    /**
     * 创建Simple商品
     *
     * @param info       推荐信息
     * @param pid        Pid
     * @param campaignID 营销活动ID
     * @param discount   商品信息
     * @param doc        doc
     * @return Recommend Product
     */
    public static RecommendProduct createSimpleProduct(RecommendProductPolicy.MccRecommendInfo info, String pid,
                                                       String campaignID, ProductDiscountPolicy.ProductDiscount discount, String doc) {
        // Null when there is no info or no recommended products; the first product id is used only
        // in the log line below.
        if (info == null || ArrayUtils.isEmpty(info.getRecommendProducts())) {
            return null;
        }
        RecommendProduct product;
        // 构造推荐的描述
        boolean hasPromotion = !StringUtils.isEmpty(campaignID) && discount != null;
        Logger.i(TAG, "createSimpleProduct hasPromotion= " + hasPromotion);

        // An empty doc yields null even when a valid promotion exists, because weak must carry the
        // recommendation text.
        if (StringUtils.isEmpty(doc)) {
            // 找不到套餐推荐语信息
            Logger.i(TAG, String.format(Locale.ENGLISH, "product(%s) has no valid discount, and can't find text info.",
                    info.getRecommendProducts().get(0)));
            return null;
        }

        product = new RecommendProduct();
        product.setPid(pid);
        product.setMcc(info.getMcc());
        product.setWeak(doc);
        // Factory products keep their text in weak and leave strong empty.
        product.setStrong("");

        // Discount info is attached only with a promotion, copying price, discount price and label
        // from the discount.
        if (hasPromotion) {
            product.setInfo(DiscountInfo.create(campaignID, discount.getPrice(),
                    discount.getDiscountPrice(), discount.getLabel()));
        }
        return product;
    }

    /**
     * 从折扣信息创建推荐商品
     *
     * @param info       推荐信息
     * @param campaignID 营销活动ID
     * @param discount   折扣信息
     * @param doc        doc
     * @return RecommendProduct
     */
    public static RecommendProduct createDiscountProduct(RecommendProductPolicy.MccRecommendInfo info,
                                                         String campaignID,
                                                         ProductDiscountPolicy.ProductDiscount discount,
                                                         String doc) {
        // Null tells the caller to fall back to a normal recommendation when the discount is
        // missing or reallyDiscount is false.
        if (discount == null || !discount.reallyDiscount()) {
            Logger.i(TAG, "discount policy not really discount, do normal recommend.");
            return null;
        }
        if (StringUtils.isEmpty(doc)) {
            Logger.i(TAG, String.format(Locale.ENGLISH, "product(%s) has discount, but can't find label info.",
                    discount.getProductId()));
            return null;
        }

        RecommendProduct product = new RecommendProduct();
        // pid comes from the discount rather than from info's product list. info is still
        // dereferenced for mcc, so it must be non-null.
        product.setPid(discount.getProductId());
        product.setMcc(info.getMcc());
        product.setWeak(doc);
        product.setStrong("");
        // Discount info is attached even when campaignID is empty, unlike createSimpleProduct.
        product.setInfo(DiscountInfo.create(campaignID, discount.getPrice(),
                discount.getDiscountPrice(), discount.getLabel()));
        return product;
    }

    @Override
    public String store() {
        // Writes every field for persistence. Nested info and coupon info are stored as JSON
        // strings, and a JSONException makes the method return null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pid", this.pid);
            jsonObject.put("mcc", this.mcc);
            // productName is skipped when empty, so restore then reads it back as an empty string.
            if (!StringUtils.isEmpty(this.productName)) {
                jsonObject.put("productName", this.productName);
            }
            // price is always written, as 0 when unset.
            jsonObject.put("price", this.price);
            jsonObject.put("weak", this.weak);
            jsonObject.put("strong", this.strong);
            if (info != null) {
                jsonObject.put("info", GsonWrapper.toJSONString(this.info));
            }
            jsonObject.put("discountDoc", this.discountDoc);
            jsonObject.put("campaignID", this.campaignId);
            jsonObject.put("couponTypeID", this.couponTypeID);
            if (discountCouponInfo != null) {
                jsonObject.put("discountCouponInfo", GsonWrapper.toJSONString(this.discountCouponInfo));
            }

        } catch (JSONException e) {
            Logger.d(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
            return null;
        }
        return jsonObject.toString();
    }

    @Override
    public void restore(String str) {
        // Empty input leaves every field unchanged.
        if (StringUtils.isEmpty(str)) {
            Logger.e(TAG, "Restore RecommendProduct failed! For the store string is null or empty!");
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(str);
            // optString returns an empty string for missing keys, so after restore absent text
            // fields are empty rather than null, unlike after decode.
            this.pid = jsonObject.optString("pid");
            this.mcc = jsonObject.optString("mcc");
            this.productName = jsonObject.optString("productName");
            this.price = jsonObject.optInt("price");
            this.weak = jsonObject.optString("weak");
            this.strong = jsonObject.optString("strong");
            this.info = GsonWrapper.parseObject(jsonObject.optString("info"), DiscountInfo.class);
            this.discountDoc = jsonObject.optString("discountDoc");
            this.campaignId = jsonObject.optString("campaignID");
            this.couponTypeID = jsonObject.optString("couponTypeID");
            discountCouponInfo = GsonWrapper.parseObject(jsonObject.optString("discountCouponInfo"), DiscountCouponInfo.class);
        } catch (JSONException e) {
            Logger.e(TAG, "Restore failed! For the JSONException");
            Logger.d(TAG, "Restore failed! For the JSONException: " + e.getMessage());
        }
    }

    /**
     * 获取推荐语
     *
     * @return 推荐商品文本
     */
    public String getRecommendDoc() {
        // Without discount info, the weak text is returned unchanged.
        if (info == null) {
            Logger.w(TAG, "discount info is null");
            return weak;
        }
        try {
            return RecommendTacticsUtils.getRecommendText(weak, info.getPrice(), info.getDiscountPrice());
        } catch (NumberFormatException e) {
            Logger.e(TAG, "RecommendProduct number format exception: NumberFormatException");
            // A NumberFormatException from the helper yields an empty string, not the raw weak
            // text.
            return "";
        }


    }

    /**
     * 生成折扣文档
     */
    public RecommendProduct createDiscountDoc(String doc) {
        // Returns this so calls can be chained. With no info, or on a number format error,
        // discountDoc keeps its previous value, which is empty by default.
        if (info == null) {
            Logger.i(TAG, "discount info is null");
            return this;
        }
        try {
            this.discountDoc = RecommendTacticsUtils.getRecommendText(doc, info.getPrice(), info.getDiscountPrice());
        } catch (NumberFormatException e) {
            Logger.e(TAG, "RecommendProduct number format exception: NumberFormatException");
        }

        return this;
    }

    /**
     * 获取折扣标签
     *
     * @return 标签
     */
    public String getLabel() {
        // An empty label means there is no discount info.
        if (info == null) {
            Logger.i(TAG, "discount info is null");
            return "";
        }
        return info.getLabel();
    }

    /**
     * 拷贝模型到出行推荐模型
     *
     * @param travelRecommend 出行推荐模型
     */
    public void cloneToTravel(TravelTrafficRecommend travelRecommend) {

        // travelRecommend must be non-null. campaignId, couponTypeID and discountCouponInfo are
        // not copied.
        travelRecommend.setMcc(this.mcc);
        travelRecommend.setDiscountDoc(this.discountDoc);
        travelRecommend.setPid(this.pid);
        travelRecommend.setPrice(this.price);
        travelRecommend.setStrong(this.strong);
        travelRecommend.setWeak(this.weak);
        travelRecommend.setProductName(this.productName);
        // When info is null, the target's existing info is left as is rather than cleared.
        if (info != null) {
            TravelDiscountInfo travelDiscountInfo = new TravelDiscountInfo();
            travelDiscountInfo.setCampaignId(this.info.getCampaignId());
            travelDiscountInfo.setDiscountPrice(this.info.getDiscountPrice());
            travelDiscountInfo.setLabel(this.info.getLabel());
            travelDiscountInfo.setPrice(this.info.getPrice());
            travelRecommend.setInfo(travelDiscountInfo);
        }
    }
}
