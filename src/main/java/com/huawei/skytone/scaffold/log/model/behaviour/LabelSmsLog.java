/*
 * Flags one detected traffic-gift SMS in the label group. It carries a constant type of 1 and the
 * SMS send time, which is set through a setter that returns this for chaining.
 */
package com.huawei.skytone.scaffold.log.model.behaviour;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.log.model.AppLog;

@LogModel(group = "label", type = "1", version = "1", isOversea = true)
public class LabelSmsLog extends AppLog {
    private static final long serialVersionUID = 765262160336676359L;

    private final int CMCC_TRAFFIC_GIFT = 1;

    @LogNote(order = 1, version = "1", value = "发现移动赠送流量")
    private final int type = 1;

    /**
     * This is a boxed Long, so it stays null until setSendTime is called.
     */
    @LogNote(order = 2, version = "1", value = "sms发送时间")
    private Long sendTime;

    public LabelSmsLog setSendTime(final Long sendTime) {
        this.sendTime = sendTime;
        return this;
    }

    public LabelSmsLog() {
    }

    public int getCMCC_TRAFFIC_GIFT() {
        return CMCC_TRAFFIC_GIFT;
    }

    public int getType() {
        return type;
    }

    public Long getSendTime() {
        return sendTime;
    }
}
