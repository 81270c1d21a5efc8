package com.huawei.skytone.support.data.model.srvcenter;

import androidx.annotation.Keep;

import lombok.EqualsAndHashCode;

import java.io.Serializable;

/**
 * 更多按钮的一种跳转链接, 见 {@link CardMoreLink}
 */
@Keep
@EqualsAndHashCode
public class NativeAppMoreLink implements Serializable {
    /**
     * 序列化id
     */
    private static final long serialVersionUID = 16659301675306L;
}
