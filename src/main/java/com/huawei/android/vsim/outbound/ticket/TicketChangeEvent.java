package com.huawei.android.vsim.outbound.ticket;

import lombok.Data;

/**
 * 票务信息变化时发送的事件。
 */
@Data
public class TicketChangeEvent {
}
