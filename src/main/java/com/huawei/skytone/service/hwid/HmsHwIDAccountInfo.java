package com.huawei.skytone.service.hwid;

/**
 * 缓存的华为帐号信息（HwidConfig中保存的JSON）
 */
public class HmsHwIDAccountInfo {
    /**
     * Nothing in this class assigns uid, so it stays null unless it is filled in by reflection.
     */
    private String uid;

    public String getUid() {
        return uid;
    }
}
