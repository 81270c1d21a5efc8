package com.huawei.fastmessage.models.jump;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

/**
 * 跳转到的对象
 *
 */


@Data
@Keep
public class JumpByAction {

    /**
     * H5 Url
     */
    @SerializedName("url")
    private String url;

    /**
     * Action Name
     */
    @SerializedName("action_name")
    private String actionName;

    /**
     * Class Name
     */
    @SerializedName("class_name")
    private String className;

    /**
     * Package Name
     */
    @SerializedName("pkg_name")
    private String pkgName;

    /**
     * Deep Link
     */
    @SerializedName("deep_link")
    private String deepLink;
}
