/*
 * Web page jump target, holding a url and a title. It is the object that H5JumperInterceptor
 * receives before and after a jump.
 */
package com.huawei.fastmessage.models.jump;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Data;

/**
 * 跳转对象，针对 H5
 *
 */


@Data
@Keep
public class JumpToH5 implements Serializable {

    private static final long serialVersionUID = 6428362860309542075L;

    @SerializedName("url")
    private String url;

    @SerializedName("title")
    private String title;
}
