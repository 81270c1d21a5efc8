/*
 * Names the initialization items: common, policy service and three process kinds.
 */
package com.huawei.skytone.service.initialize;

public enum InitItem {
    COMMON_INIT,
    POLICY_SERVICE_INIT,
    PROCESS_MAIN,
    PROCESS_UI,
    PROCESS_SERVICE
}
