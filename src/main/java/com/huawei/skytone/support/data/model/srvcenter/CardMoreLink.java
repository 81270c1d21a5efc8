/*
 * Holds where a card's "more" button leads, as a web page, a native app or a quick app, each an
 * optional nested object. Lombok supplies the getters and equality over all three fields.
 */
package com.huawei.skytone.support.data.model.srvcenter;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import java.io.Serializable;

/**
 * 更多按钮的跳转链接
 */
@Keep
@Getter
@EqualsAndHashCode
public class CardMoreLink implements Serializable {
    /**
     * 序列化id
     */
    private static final long serialVersionUID = 6354576600246910072L;

    /**
     * 网页
     */
    @SerializedName("webURL")
    private WebMoreLink webURL;

    /**
     * 原生应用
     */
    @SerializedName("nativeApp")
    private NativeAppMoreLink nativeApp;

    /**
     * 快应用
     */
    @SerializedName("quickApp")
    private QuickAppMoreLink quickApp;

    /**
     * Any mix of the three targets may be set at once; this class does not enforce that only one
     * is present.
     */
    public void setNativeApp(NativeAppMoreLink nativeApp) {
        this.nativeApp = nativeApp;
    }

    public void setQuickApp(QuickAppMoreLink quickApp) {
        this.quickApp = quickApp;
    }

    public void setWebURL(WebMoreLink webURL) {
        this.webURL = webURL;
    }
}
