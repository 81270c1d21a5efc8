/*
 * Holds one push survey record as a log model: a fixed survey-type marker and two integers, the
 * download channel and the unread message count. Callers fill these through setters and read them
 * back through getters.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.servicequality.push;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;

/**
 * 推送调研
 */
@LogModel(group = "service_quality", type = "1", version = "1", isOversea = true)
public class PushNpsLog extends AppLog {
    private static final long serialVersionUID = 1977607721592689108L;
    /**
     * This field is final and set when the object is built, so every instance reports
     * PushNPSType.NPS_PUSH and no setter exists for it.
     */
    @LogNote(value = "问卷调研", version = "1", order = 1, translateType = TranslateType.MAPPING)
    private final PushNPSType PUSH_NPS_QUALITY = PushNPSType.NPS_PUSH;

    @LogNote(value = "下载通道", version = "1", order = 2)
    private int downchannel;

    /**
     * Stays 0 until setUnread_msg_num is called, because int fields default to zero.
     */
    @LogNote(value = "未读消息数目", version = "1", order = 3)
    private int unread_msg_num;

    public void setDownchannel(int downchannel) {
        this.downchannel = downchannel;
    }

    public void setUnread_msg_num(int unread_msg_num) {
        this.unread_msg_num = unread_msg_num;
    }

    public PushNPSType getPUSH_NPS_QUALITY() {
        return PUSH_NPS_QUALITY;
    }

    public int getDownchannel() {
        return downchannel;
    }

    public int getUnread_msg_num() {
        return unread_msg_num;
    }
}
