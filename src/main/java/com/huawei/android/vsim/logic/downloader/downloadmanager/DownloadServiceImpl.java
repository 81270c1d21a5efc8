/*
 * Exposes file downloading as a Hive service by passing each request to the FileDownloader
 * singleton. Download results come back through a wrapper callback that drops them when the caller
 * passed no callback. The two clear calls are forwarded unchanged.
 */
package com.huawei.android.vsim.logic.downloader.downloadmanager;

import androidx.annotation.NonNull;

import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.service.download.DownloadCallback;
import com.huawei.skytone.service.download.DownloadOption;
import com.huawei.skytone.service.download.DownloadService;

/**
 * 文件下载服务提供类，对外提供下载能力
 */
@HiveService(name = "DownloadService", from = DownloadService.class, authority = "com.huawei.skytone.main")
public class DownloadServiceImpl implements DownloadService {

    @Override
    public void download(@NonNull DownloadOption option, final DownloadCallback downloadCallback) {
        // A new wrapper is created for every call, so FileDownloader always gets a non-null
        // callback. Its per-URL set therefore holds one entry per call, even when the caller
        // passes the same callback object twice.
        FileDownloader.getInst().download(option, new DownloadCallback() {
            @Override
            public void onSuccess(@NonNull String savePath) {
                if (downloadCallback != null) {
                    downloadCallback.onSuccess(savePath);
                }
            }

            @Override
            public void onFail(int errorCode) {
                if (downloadCallback != null) {
                    downloadCallback.onFail(errorCode);
                }
            }
        });
    }

    @Override
    public void clearTaskForUrl(String url) {
        FileDownloader.getInst().clearTaskForUrl(url);
    }

    @Override
    public void clearTaskForTag(String tag) {
        FileDownloader.getInst().clearTaskForTag(tag);
    }
}
