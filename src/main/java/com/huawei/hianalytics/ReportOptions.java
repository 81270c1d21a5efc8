/*
 * Mutable set of reporting settings, assigned directly through public fields; level defaults to 5
 * and tags to an empty array.
 */
package com.huawei.hianalytics;

import android.content.Context;

public class ReportOptions {
    public Context context;
    public String appId;
    public String appSecret;
    public String deviceId;
    public String serviceTag;
    public int level = 5;
    public String[] tags = {};
    public String channel;
    public String userId;
    public String country;
    public String region;
    public String language;
    public String versionName;
    public String packageName;
    public String sdkVersion;
    public String osVersion;
    public String model;
    public boolean flag;

    /**
     * Intentionally does nothing.
     */
    public void setFlag(boolean flag) {
    }

    /**
     * Set the tags used to filter the event
     *
     * @param tags Tags
     */
    public void setTags(String[] tags) {
        // A null argument is ignored so tags never becomes null; cloning keeps later changes to
        // the caller's array out of these options.
        if (tags != null) {
            this.tags = tags.clone();
        }
    }
}
