package com.huawei.skytone.support.notify.impl;

import com.huawei.skytone.support.data.cache.AvailableServiceData;

/**
 * Callback for the "enable now" action in a notification, given the notification id and its saved
 * service data.
 */
public interface OnEnableClickListener {
    /**
     * 立即开启UI点击事件
     * @param id 通知栏id
     * @param data 保存内容
     */
    void onEnableClick(int id, AvailableServiceData data);
}
