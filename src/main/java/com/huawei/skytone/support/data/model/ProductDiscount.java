/*
 * Holds one product's discount data (prices, labels, rule text, stepped discounts and campaign
 * fields) and converts it to and from JSON text. decode builds a new instance from a JSONObject.
 * store writes this instance as a JSON string. restore parses such a string and copies each field
 * into this existing instance, so the output of store on one object can fill another.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

import lombok.Data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品优惠信息
 */
@Keep
@Data
public class ProductDiscount implements Serializable, Storable {
    private static final String TAG = "ProductDiscount";

    /**
     * Explicit serial version, which Java serialization uses to check that a stream's class
     * matches this one.
     */
    private static final long serialVersionUID = 144039405390703852L;

    /**
     * 标准价
     */
    @SerializedName("price")
    private int price;

    /**
     * 优惠类型
     */
    @SerializedName("discountType")
    private int discountType;

    /**
     * 优惠价
     */
    @SerializedName("discountPrice")
    private int discountPrice;

    /**
     * 优惠标签
     */
    @SerializedName("label")
    private String label;

    /**
     * 优惠规则
     */
    @SerializedName("discountDetailRule")
    private String discountDetailRule;

    /**
     * 优惠描述
     */
    @SerializedName("description")
    private String description;

    /**
     * 多阶优惠
     */
    @SerializedName("stepDiscount")
    private final ArrayList<ProductStepDiscount> stepDiscount = new ArrayList<>();

    /**
     * 优惠活动版本
     */
    @SerializedName("campaignVer")
    private long campaignVer;

    /**
     * 优惠活动标识
     */
    @SerializedName("campaignId")
    private String campaignId;

    /**
     * 优惠活动策略标识
     */
    @SerializedName("strategyId")
    private String strategyId;

    /**
     * 优惠活动有效开始时间
     */
    @SerializedName("validBegin")
    private String validBegin;

    /**
     * 优惠活动有效结束时间
     */
    @SerializedName("validEnd")
    private String validEnd;

    /**
     * 优惠次数
     */
    @SerializedName("discountTimes")
    private int discountTimes;

    /**
     * 从json构造ProductDiscount
     *
     * @throws JSONException 转换异常
     */
    public static ProductDiscount decode(JSONObject obj) throws JSONException {
        // Null input is logged and yields null instead of throwing, so callers must null-check the
        // result.
        if (obj == null) {
            Logger.e(TAG, "decode failed, obj is null");
            return null;
        }

        // The JSONObject is turned back into its string form because the parser works on text.
        return GsonWrapper.parseObjectThrowsExp(obj.toString(), ProductDiscount.class);
    }

    /**
     * Produces the string that restore expects, with keys taken from the SerializedName
     * annotations.
     */
    @Override
    public String store() {
        return GsonWrapper.toJSONString(this);
    }

    @Override
    public void restore(String storeData) {
        // Null or empty input only logs and leaves every field untouched.
        if (StringUtils.isEmpty(storeData)) {
            Logger.e(TAG, "Restore ProductDiscount failed! For the store string is null or empty!");
            return;
        }

        // The string is parsed into a temporary instance whose fields are then copied over this
        // one, because restore must fill the existing object rather than return a new one.
        final ProductDiscount dic = GsonWrapper.parseObject(storeData, ProductDiscount.class);
        // A parse that yields null also leaves this object unchanged.
        if (dic == null) {
            Logger.e(TAG, "Restore ProductDiscount failed! parse json exception!");
            return;
        }

        price = dic.getPrice();
        discountType = dic.getDiscountType();
        discountPrice = dic.getDiscountPrice();
        label = dic.getLabel();
        description = dic.getDescription();

        // stepDiscount is final and cannot be reassigned, so parsed steps are appended to the
        // current list; a missing or empty list in the input adds nothing.
        if (!ArrayUtils.isEmpty(dic.getStepDiscount())) {
            stepDiscount.addAll(dic.getStepDiscount());
        }

        campaignVer = dic.getCampaignVer();
        campaignId = dic.getCampaignId();
        strategyId = dic.getStrategyId();
        validBegin = dic.getValidBegin();
        validEnd = dic.getValidEnd();
        discountTimes = dic.getDiscountTimes();
        discountDetailRule = dic.getDiscountDetailRule();
    }
}
