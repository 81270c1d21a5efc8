// Stand-in for the HMS network kit (network.download.DownloadManagerBuilder).
package com.huawei.hms.framework.network.download;

import android.content.Context;

public class DownloadManagerBuilder {
    private String name = "DownloadManager";

    private int taskNum = 1;

    private DownloadManagerBean managerBean = new DownloadManagerBean();

    public DownloadManagerBuilder context(Context context) {
        return this;
    }

    public DownloadManagerBuilder name(String name) {
        this.name = name;
        return this;
    }

    public DownloadManagerBuilder taskNum(int taskNum) {
        this.taskNum = taskNum;
        return this;
    }

    public DownloadManagerBuilder analyticEnable(boolean enable) {
        return this;
    }

    public DownloadManagerBuilder managerBean(DownloadManagerBean managerBean) {
        this.managerBean = managerBean;
        return this;
    }

    public DownloadManager build() {
        return new DownloadManager(name, taskNum, managerBean);
    }
}
