/*
 * Order card request payload that adds package details and a container flag to the language, theme
 * and app values inherited from BaseCardExtra.
 */
package com.huawei.skytone.support.data.model.fastcard;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 订单请求的extra参数
 *
 */
@Keep
public class CpOrderCardExtra extends BaseCardExtra {
    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = 5484580650252340318L;

    /**
     * 套餐描述
     */
    @SerializedName("details")
    private final List<String> details;

    /**
     * 卡片是否有容器
     */
    @SerializedName("hasContainer")
    private final boolean hasContainer;

    public List<String> getDetails() {
        return details;
    }

    public boolean isHasContainer() {
        return hasContainer;
    }

    /**
     * Keeps the given list reference itself; the superclass field initializers have already run by
     * the time this body executes.
     */
    public CpOrderCardExtra(List<String> details, boolean hasContainer) {
        this.details = details;

        this.hasContainer = hasContainer;
    }
}
