/*
 * Configurable holding four order and coupon counts, each mapped to a JSON name through Gson's
 * SerializedName. Lombok generates the getters and an equals that ignores the superclass fields.
 * hasOrder reports whether any order exists.
 */
package com.huawei.skytone.support.data.cache;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 可用产品目录信息相关查询 数量信息
 *
 */
@Keep
@Configurable(name = "AvailableInfo")
@Data
@EqualsAndHashCode(callSuper = false)
public class AvailableInfo extends AbstractConfigurable {
    /**
     * 可用的已激活订单数量
     */
    @SerializedName("activatedCouponsCount")
    private int activatedCouponsCount = 0;

    /**
     * 可用的已激活天数包
     */
    @SerializedName("activatedOrdersCount")
    private int activatedOrdersCount = 0;

    /**
     * 可用的未激活订单数量
     */
    @SerializedName("availableCouponsCount")
    private int availableCouponsCount = 0;

    /**
     * 可用的未激活天数包数量
     */
    @SerializedName("availableOrdersCount")
    private int availableOrdersCount = 0;

    public void setActivatedCouponsCount(int activatedCouponsCount) {
        this.activatedCouponsCount = activatedCouponsCount;
    }

    public void setActivatedOrdersCount(int activatedOrdersCount) {
        this.activatedOrdersCount = activatedOrdersCount;
    }

    public void setAvailableCouponsCount(int availableCouponsCount) {
        this.availableCouponsCount = availableCouponsCount;
    }

    public void setAvailableOrdersCount(int availableOrdersCount) {
        this.availableOrdersCount = availableOrdersCount;
    }

    /**
     * 是否有订单数量
     *
     * @return 是否有订单
     */
    public boolean hasOrder() {
        // Coupon counts are ignored. For example, 0 available and 2 activated orders give true,
        // while 5 coupons with no orders give false.
        return (this.availableOrdersCount + this.activatedOrdersCount) > 0;
    }
}
