package com.huawei.skytone.service.download;

import androidx.annotation.NonNull;

import com.huawei.hive.anno.Callback;
import com.huawei.hive.service.IBaseHiveService;

/**
 * @Description 下载服务接口
 * 
 */
public interface DownloadService extends IBaseHiveService {
    /**
     * 下载文件
     *
     * @param option   下载参数
     * @param callback 下载回调
     */
    void download(@NonNull final DownloadOption option, @Callback DownloadCallback callback);

    /**
     * 依据tag清除指定下载任务
     *
     * @param tag 下载任务标识符
     */
    void clearTaskForTag(final String tag);

    /**
     * 依据url清除指定下载任务
     * @param url 下载路径
     */
    void clearTaskForUrl(final String url);
}
