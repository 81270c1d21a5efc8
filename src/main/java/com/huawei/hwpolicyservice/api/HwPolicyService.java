/*
 * Hive service contract that hands an Android Message to its implementation.
 */
package com.huawei.hwpolicyservice.api;

import android.os.Message;

import com.huawei.hive.service.IBaseHiveService;

public interface HwPolicyService extends IBaseHiveService {
    /**
     * sendMsg
     *
     * @param msg Message
     */
    void sendMsg(Message msg);
}
