package com.huawei.skytone.support.data.model.srvcenter;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 卡片的扩展参数
 */
@Keep
public class ExtraParams implements Serializable {
    /**
     * 序列化id
     */
    private static final long serialVersionUID = 2113897640519432561L;

    /**
     * 卡片所属用户
     */
    @SerializedName("userId")
    private String userId;

    /**
     * Null when the reply has no "userId".
     */
    public String getUserId() {
        return userId;
    }
}
