/*
 * Plain data holder for an older download task's URL, data type, version string, fence-ID
 * extension and resource extension; Lombok generates the accessors.
 */
package com.huawei.skytone.model.downloader;

import androidx.annotation.Keep;

import lombok.Data;

/**
 * 记录旧下载任务的url、dataType等信息
 *
 */
@Keep
@Data
public class OldTaskLoadInfo {
    private String url = null; // 请求链接
    private int dataType; // 数据类型
    private String hver = null; // 数据的版本号
    private ConfigExtension dataExt; // 数据的扩展字段
    private String resourceExt; // 资源扩展字段
}
