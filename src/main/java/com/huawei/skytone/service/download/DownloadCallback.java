package com.huawei.skytone.service.download;

import androidx.annotation.NonNull;

/**
 * @Description 下载服务回调
 *
 */
public interface DownloadCallback {

    /**
     * 文件下载成功
     * @param filePath 文件最终路径
     */
    void onSuccess(@NonNull String filePath);

    /**
     * 文件下载失败
     * @param errCode 错误码
     */
    void onFail(int errCode);
}
