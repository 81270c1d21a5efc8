/*
 * Holds one app's package name, version code, version name, display name, icon and URL as mutable
 * fields. They are filled in one of three ways: field by field through setters, from a fastjson
 * object keyed by field name, or through a five-argument constructor. The string fields may be
 * null, while the version code is a primitive that reads 0 until it is set.
 */
package com.huawei.fastengine.fastview.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

public class AppInfo {
    @Nullable
    private String mPkgName;

    private int mVersionCode;

    @Nullable
    private String mVersionName;

    public void setAppName(String appName) {
        this.mAppName = appName;
    }

    @Nullable
    private String mAppName;

    @Nullable
    private String mIcon;

    @Nullable
    private String mUrl;

    public AppInfo() {}

    @Nullable
    public String getAppName () {
        return mAppName;
    }

    @Nullable
    public String getIcon () {
        return mIcon;
    }

    @Nullable
    public String getPkgName () {
        return mPkgName;
    }

    @Nullable
    public String getUrl () {
        return mUrl;
    }

    public int getVersionCode () {
        return mVersionCode;
    }

    @Nullable
    public String getVersionName () {
        return mVersionName;
    }

    public void setIcon (String icon) {
        this.mIcon = icon;
    }

    public void setPkgName (String pkgName) {
        this.mPkgName = pkgName;
    }

    public void setUrl (String url) {
        this.mUrl = url;
    }

    public void setVersionCode (int versionCode) {
        this.mVersionCode = versionCode;
    }

    public void setVersionName (String versionName) {
        this.mVersionName = versionName;
    }

    @Override
    public String toString () {
        // Prints all six fields under their field names, and shows unset strings as "null".
        String result = "AppInfo { mPkgName=" + mPkgName  + "; mVersionCode=" + mVersionCode + "; mVersionName=" + mVersionName + "; mAppName=" + mAppName
                + "; mIcon=" + mIcon + "; mUrl=" + mUrl + "}";
        return result;
    }

    /**
     * Reads each value from the JSON object by key, and a string field stays null when its key is
     * missing; clientInfor must be non-null because it is dereferenced right away.
     */
    public AppInfo(@NonNull JSONObject clientInfor) {
        mPkgName = clientInfor.getString("pkgName");
        // getIntValue returns 0 for a missing or null "versionCode" key, so the int field
        // keeps its default value.
        mVersionCode = clientInfor.getIntValue("versionCode");
        mVersionName = clientInfor.getString("versionName");
        mAppName = clientInfor.getString("appName");
        mIcon = clientInfor.getString("icon");
        mUrl = clientInfor.getString("url");
    }

    /**
     * Sets every field except mUrl, which stays null until setUrl is called; the arguments come in
     * the order package, version code, version name, app name, icon.
     */
    public AppInfo(String pkgName, int versionCode, String versionName, String appName, String icon) {
        this.mPkgName=pkgName;
        this.mVersionName=versionName;
        this.mVersionCode=versionCode;
        this.mAppName=appName;
        this.mIcon=icon;
    }
}
