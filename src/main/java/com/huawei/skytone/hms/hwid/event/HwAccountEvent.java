/*
 * Defines the account change events, each tied to a fixed long id: ids 2 to 7 equal the matching
 * HwAccountUri.EventId values, and -1 equals ON_UNKNOWN. Every constant is one shared instance. So
 * the account and first-change flag set on it through the chaining setters are seen by every
 * holder of that constant until they are set again.
 */
package com.huawei.skytone.hms.hwid.event;

import com.huawei.skytone.hms.hwid.model.HwAccount;

/**
 * 华为帐号状态定义
 */
public enum HwAccountEvent {
    /**
     * 登出成功
     */
    SIGN_OUT(2),
    /**
     * ST失效
     */
    ST_INVALID(3),
    /**
     * 帐号变更
     */
    USER_CHANGE(4),
    /**
     * 头像名称变更
     */
    HEADPIC_NAME_CHANGE(5),
    /**
     * 清空账号缓存
     */
    CACHE_CHANGE(6),
    /**
     * 自定义通知只在本地使用,标识登录、登出等
     */
    HISKYTONE_HWID_CHANGE(-1),

    /**
     * HMS保活引起的登录变更,仅用于标识该次通知的来源
     */
    HMS_SILENT_UPDATE_SUCCESS(7);

    /**
     * Starts false and changes only through setFirstChange; like hwAccount it is shared by all
     * users of the constant.
     */
    private boolean firstChange = false; // 是否首次产生该事件

    private HwAccount hwAccount;

    private final long uriEventId;

    public long getUriEventId() {
        return uriEventId;
    }

    public HwAccountEvent setHwAccount(HwAccount hwAccount) {
        this.hwAccount = hwAccount;
        return this;
    }

    public HwAccount getHwAccount() {
        return hwAccount;
    }

    HwAccountEvent(long uriEventId) {
        this.uriEventId = uriEventId;
    }

    /**
     * 设置是否首次产生该事件
     *
     * @param firstChange
     *            是否首次产生该事件
     * @return This object
     */
    public HwAccountEvent setFirstChange(boolean firstChange) {
        this.firstChange = firstChange;
        return this;
    }

    /**
     * 是否首次产生该事件
     *
     * @return Return isFirstChange
     */
    public boolean isFirstChange() {
        return firstChange;
    }
}
