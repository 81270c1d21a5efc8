package com.huawei.fastviewsdk.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 网络事件。
 */
@Data
@AllArgsConstructor
@SuppressWarnings("PMD.AvoidStringBufferField")
public class NetworkEvent {
    // 代表网络状态，true为已连接，false为未连接。
    private boolean connected;
}
