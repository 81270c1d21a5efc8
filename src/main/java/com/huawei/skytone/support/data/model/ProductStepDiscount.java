/*
 * Holds one step of a product's tiered discount (sequence number, price, label, description and
 * rule text) and maps it to JSON through GsonWrapper, using the SerializedName keys. decode turns
 * a parsed JSONObject into a new instance, and store writes this one out. restore parses a stored
 * string into a temporary instance and copies its five fields back into this one. equals, hashCode
 * and toString cover all five fields, so two instances with the same values compare equal and
 * share a hash.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 商品对应的阶梯优惠数据
 *
 */
@Keep
public class ProductStepDiscount implements Serializable, Storable {

    private static final String TAG = "ProductStepDiscount";

    private static final long serialVersionUID = 8604198813266168314L;

    /**
     * 此优惠对应的优惠序号 .
     */
    @SerializedName("discountNo")
    private int discountNo;

    /**
     * 此优惠对应的阶段优惠价格 .
     */
    @SerializedName("discountPrice")
    private int discountPrice;

    /**
     * 此优惠对应的优惠标签文字 .
     */
    @SerializedName("label")
    private String label;

    /**
     * 此优惠对应的描述文字 .
     */
    @SerializedName("description")
    private String description;

    /**
     * 阶段优惠规则描述 .
     */
    @SerializedName("discountDetailRule")
    private String discountDetailRule;

    /**
     * Lets a subclass refuse equality: equals asks the other object's canEqual, so both sides must
     * accept each other before any field is compared.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ProductStepDiscount;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ProductStepDiscount)) {
            return false;
        }
        ProductStepDiscount other = (ProductStepDiscount) obj;
        if (!other.canEqual(this)) {
            return false;
        }
        if (getDiscountNo() != other.getDiscountNo()) {
            return false;
        }
        if (getDiscountPrice() != other.getDiscountPrice()) {
            return false;
        }
        String thisLabel = getLabel();
        String otherLabel = other.getLabel();
        // Strings are compared null-safely: two nulls match, but a null and a non-null do not.
        if (thisLabel == null ? otherLabel != null : !thisLabel.equals(otherLabel)) {
            return false;
        }
        String thisDescription = getDescription();
        String otherDescription = other.getDescription();
        if (thisDescription == null ? otherDescription != null : !thisDescription.equals(otherDescription)) {
            return false;
        }
        String thisDiscountDetailRule = getDiscountDetailRule();
        String otherDiscountDetailRule = other.getDiscountDetailRule();
        if (thisDiscountDetailRule == null ? otherDiscountDetailRule != null
                : !thisDiscountDetailRule.equals(otherDiscountDetailRule)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result times 59 plus its value, and a null string adds 43.
        // For example, with both ints 0 and all strings null the running value goes 59, 3481,
        // 205422, 12119941 and then 715076562.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + getDiscountNo();
        result = result * PRIME + getDiscountPrice();
        String label = getLabel();
        result = result * PRIME + (label == null ? 43 : label.hashCode());
        String description = getDescription();
        result = result * PRIME + (description == null ? 43 : description.hashCode());
        String discountDetailRule = getDiscountDetailRule();
        result = result * PRIME + (discountDetailRule == null ? 43 : discountDetailRule.hashCode());
        return result;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscountDetailRule(String discountDetailRule) {
        this.discountDetailRule = discountDetailRule;
    }

    public void setDiscountNo(int discountNo) {
        this.discountNo = discountNo;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return "ProductStepDiscount(discountNo=" + getDiscountNo() + ", discountPrice=" + getDiscountPrice() + ", label=" + getLabel() + ", description=" + getDescription() + ", discountDetailRule=" + getDiscountDetailRule() + ")";
    }

    public int getDiscountNo() {
        return discountNo;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public String getDiscountDetailRule() {
        return discountDetailRule;
    }

    /**
     * A null JSONObject yields null. Otherwise the object is turned back into text and parsed by
     * GsonWrapper into a new instance.
     */
    public static ProductStepDiscount decode(JSONObject json) {
        if (json == null) {
            return null;
        }

        return GsonWrapper.parseObject(json.toString(), ProductStepDiscount.class);
    }

    @Override
    public String store() {
        return GsonWrapper.toJSONString(this);
    }

    @Override
    public void restore(String storeData) {

        if (StringUtils.isEmpty(storeData)) {
            Logger.e(TAG, "Restore ProductStepDiscount failed! For the store string is null or empty!");
            return;
        }

        // If parsing returns null the current fields stay untouched. Otherwise all five are copied
        // from the parsed instance, and nulls there overwrite existing values.
        ProductStepDiscount stepDiscount = GsonWrapper.parseObject(storeData, ProductStepDiscount.class);
        if (stepDiscount != null) {
            this.discountNo = stepDiscount.getDiscountNo();
            this.discountPrice = stepDiscount.getDiscountPrice();
            this.label = stepDiscount.getLabel();
            this.description = stepDiscount.getDescription();
            this.discountDetailRule = stepDiscount.getDiscountDetailRule();
        }
    }
}
