package com.huawei.android.selfupdate.pojo;

/**
 * Information of the application that the self-update checks for (HwSelfUpdateUtility keeps one
 * instance, set by the caller of the SDK).
 */
public class ApplicationInfo {
    /**
     * The class has no fields. This constructor is its only member.
     */
    public ApplicationInfo() {
    }
}
