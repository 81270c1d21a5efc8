/*
 * Adds a one-line summary, developer, introduction text and screenshots string to the base app
 * record. The base fields are copied from an existing AppInfo through the inherited setters,
 * either by setBaseInfo or by the five-argument constructor. Both copy the same six base fields,
 * so later changes to the source object do not reach this one.
 */
package com.huawei.fastengine.fastview.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DetailAppInfo extends AppInfo {
    @Nullable
    private String mOneSentense;
    @Nullable
    private String mDeveloper;
    @Nullable
    private String mAppIntro;
    @Nullable
    private String mScreenShots;

    public DetailAppInfo() {}

    @Nullable
    public String getAppIntro () {
        return mAppIntro;
    }

    @Nullable
    public String getDeveloper () {
        return mDeveloper;
    }

    @Nullable
    public String getOneSentense () {
        return mOneSentense;
    }

    @Nullable
    public String getScreenShots () {
        return mScreenShots;
    }

    public void setAppIntro (String appIntro) {
        this.mAppIntro = appIntro;
    }

    /**
     * Overwrites only the six inherited fields and leaves the four detail fields untouched, so it
     * can be called before or after the detail setters; baseInfo must be non-null.
     */
    public void setBaseInfo (@NonNull AppInfo baseInfo) {
        setPkgName(baseInfo.getPkgName());
        setVersionCode(baseInfo.getVersionCode());
        setVersionName(baseInfo.getVersionName());
        setAppName(baseInfo.getAppName());
        setIcon(baseInfo.getIcon());
        setUrl(baseInfo.getUrl());
    }

    public void setDeveloper (String developer) {
        this.mDeveloper = developer;
    }

    public void setOneSentense (String oneSentense) {
        this.mOneSentense = oneSentense;
    }

    public void setScreenShots (String screenShots) {
        this.mScreenShots = screenShots;
    }

    @Override
    public String toString () {
        // Reads the base fields through getters because they are private to AppInfo; the icon is
        // left out of this string, unlike in AppInfo.toString.
        String result = "DetailAppInfo { mPkgName=" + getPkgName() + "; mVersionCode=" + getVersionCode() + "; mVersionName=" + getVersionName() + "; mAppName="
                + getAppName() + "; mOneSentense=" + mOneSentense + "; mDeveloper=" + mDeveloper
                + "; mAppIntro=" + mAppIntro + "; mScreenShots=" + mScreenShots + "; mUrl=" + getUrl() + "}";
        return result;
    }

    /**
     * Sets the detail fields first and then copies the same six base fields as setBaseInfo;
     * appInfo must be non-null because its getters are called.
     */
    public DetailAppInfo (AppInfo appInfo, String oneSentense, String developer, String appIntro, String screenShots) {
        this.mOneSentense = oneSentense;
        this.mDeveloper = developer;
        this.mAppIntro = appIntro;
        this.mScreenShots = screenShots;
        setPkgName(appInfo.getPkgName());
        setVersionCode(appInfo.getVersionCode());
        setVersionName(appInfo.getVersionName());
        setAppName(appInfo.getAppName());
        setIcon(appInfo.getIcon());
        setUrl(appInfo.getUrl());
    }
}
