/*
 * Keeps one process-wide download manager and hands download tasks to it. The manager is built on
 * the first instance() call, using the context from ContextUtil, a connection timeout of 20000, 6
 * tasks and analytics turned off. Its name is a random int followed by "_DownloadBuilder", for
 * example "42_DownloadBuilder".
 */
package com.huawei.hicloud.network.networkkit;

import com.huawei.hicloud.base.secure.SafeRandom;
import com.huawei.hms.framework.network.download.DownloadException;
import com.huawei.hms.framework.network.download.DownloadManager;
import com.huawei.hms.framework.network.download.DownloadManagerBean;
import com.huawei.hms.framework.network.download.DownloadManagerBuilder;
import com.huawei.hms.framework.network.download.DownloadTaskBean;
import com.huawei.hms.framework.network.util.ContextUtil;

public class NetworkkitDownloadManager {
    private static final String TAG = "NetworkkitDownloadManager";
    /**
     * volatile makes the double-checked locking in instance() publish a fully built manager to
     * other threads.
     */
    private static volatile NetworkkitDownloadManager INSTANCE;
    private DownloadManager downloadManager;

    private NetworkkitDownloadManager() {
        DownloadManagerBuilder builder = new DownloadManagerBuilder();
        DownloadManagerBean bean = new DownloadManagerBean();
        bean.setConnectionTimeOut(20000);
        int random = SafeRandom.nextInt();
        builder.context(ContextUtil.getContext())
            .name(random + "_DownloadBuilder")
            .taskNum(6)
            .analyticEnable(false)
            .managerBean(bean);
        downloadManager = builder.build();
    }

    public static NetworkkitDownloadManager instance() {
        if (INSTANCE == null) {
            synchronized (NetworkkitDownloadManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NetworkkitDownloadManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * add a new task
     */
    public synchronized void createTask(DownloadTaskBean taskBean) throws DownloadException {
        // The method's lock serialises task creation on the shared manager. A DownloadException
        // reaches the caller, where downloadFile turns it into status 13.
        downloadManager.createTask(taskBean);
    }

}
