// Stand-in for the HMS network kit (network.download.DownloadTaskHandler): told how a download task goes.
package com.huawei.hms.framework.network.download;

public interface DownloadTaskHandler {
    void updateTaskBean(DownloadTaskBean taskBean);

    void onProgress(DownloadTaskBean taskBean);

    void onCompleted(DownloadTaskBean taskBean);

    void onException(DownloadTaskBean taskBean, DownloadException exception);
}
