/*
 * Base request payload for card orders: it captures a language tag, a dark-mode flag and a fresh
 * AppExtraParams as final fields when constructed, so subclasses inherit values fixed at that
 * moment.
 */
package com.huawei.skytone.support.data.model.fastcard;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.utils.LanguageUtils;
import com.huawei.skytone.framework.utils.SysUtils;

import java.io.Serializable;

/**
 * 订单相关请求，基础参数
 */
@Keep
public class BaseCardExtra implements Serializable {
    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = 7801558162964532205L;

    /**
     * the master lang tag
     */
    @SerializedName("lang")
    protected final String lang = LanguageUtils.isCN() ? "zh_CN" : LanguageUtils.getCurrentLangWithCase();

    /**
     * the flag of enable dark
     */
    @SerializedName("darkMode")
    protected final boolean darkMode = SysUtils.isDarkTheme() || SysUtils.isNightMode();

    /**
     * extra params
     */
    @SerializedName("extraParams")
    protected final AppExtraParams extraParams = new AppExtraParams();

    /**
     * Yields zh_CN whenever LanguageUtils.isCN() held at construction, otherwise the current
     * language string as LanguageUtils returns it.
     */
    public String getLang() {
        return lang;
    }

    /**
     * True if either dark theme or night mode was on at construction; later switches are not
     * reflected.
     */
    public boolean isDarkMode() {
        return darkMode;
    }

    public AppExtraParams getExtraParams() {
        return extraParams;
    }
}
