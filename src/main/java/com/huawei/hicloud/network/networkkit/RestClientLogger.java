package com.huawei.hicloud.network.networkkit;

import com.huawei.hicloud.base.log.Logger;

/**
 * Logger handed to the network kit ({@code RestClientGlobalInstance.setExtLogger}): the kit's log lines go to
 * the app's log under the kit's tags.
 */
public class RestClientLogger {
    /**
     * Both v and d log at debug level, so the kit's verbose lines show wherever debug lines do.
     */
    public void v(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public void w(String tag, String msg) {
        Logger.w(tag, msg);
    }

    public void w(String tag, String msg, Throwable tr) {
        Logger.w(tag, msg, tr);
    }

    public void e(String tag, String msg) {
        Logger.e(tag, msg);
    }

    public void e(String tag, String msg, Throwable tr) {
        Logger.e(tag, msg, tr);
    }
}
