/*
 * Plain holder for one item to download: a URL, a data type, a version string and extension data,
 * with Lombok generating the accessors, equality and toString.
 */
package com.huawei.skytone.service.download;

import androidx.annotation.Keep;

import lombok.Data;

/**
 * 要下载的配置信息实体
 *
 */
@Keep
@Data
public class OldTaskLoadInfo {
    // 下载地址
    private String url = null;
    // 下载字段
    private int dataType;
    private String hver = null;
    // 保存信息
    private ConfigExtension dataExt;
    private String resourceExt;
}
