/*
 * Jump instruction carrying an act code, generic action parameters and a priority list. It also
 * holds optional targets for a native app, a quick app and a web page.
 */
package com.huawei.fastmessage.models.jump;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 跳转的对象
 *
 */


@Data
@Keep
public class JumpToMessage implements Serializable {

    private static final long serialVersionUID = 2330581615759523157L;

    /**
     * Boxed, so it is null when act is absent.
     */
    @SerializedName("act")
    private Integer action;

    @SerializedName("param")
    private JumpByAction param;

    /**
     * 跳转的优先级
     */
    @SerializedName("priority")
    private List<String> priority;

    @SerializedName("nativeApp")
    private JumpToNativeApp nativeApp;

    @SerializedName("quickApp")
    private JumpToQuickApp quickApp;

    /**
     * Read from the JSON key webURL, even though the field is named h5Message.
     */
    @SerializedName("webURL")
    private JumpToH5 h5Message;
}
