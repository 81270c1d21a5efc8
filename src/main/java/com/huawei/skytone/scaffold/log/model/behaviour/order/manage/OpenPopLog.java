/*
 * Holds one order-management log record of type 14, matching OrderManagerType.OPEN_POP, which the
 * tye field starts with. Unlike GuideStepEntranceLog, its from field is a free String marked for
 * BASE64 encoding rather than a mapped source type, while channel is a NetworkType marked for
 * MAPPING translation. Setters store values as given, null included, and getters return them
 * unchanged.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.manage;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;

/**
 * To dump log, add annotation
 */
@LogModel(group = "order_management", type = "14", version = "1")
public class OpenPopLog extends AppLog {
    private static final long serialVersionUID = -5255206281367415619L;

    /**
     * Log type
     */
    @LogNote(order = 1, translateType = TranslateType.MAPPING, value = "事件类型", version = "1")
    private OrderManagerType tye = OrderManagerType.OPEN_POP;

    /**
     * 下载通道
     */
    @LogNote(order = 2, translateType = TranslateType.MAPPING, value = "下载通道", version = "1")
    private NetworkType channel;

    /**
     * 活动信息
     */
    @LogNote(order = 3, encodeType = EncodeType.BASE64, value = "活动信息", version = "1")
    private String from;

    /**
     * Set channel
     *
     * @param channel
     */
    public void setChannel(final NetworkType channel) {
        this.channel = channel;
    }

    /**
     * Set from
     *
     * @param from
     */
    public void setFrom(final String from) {
        // The raw text is stored here; the BASE64 marking sits on the field's LogNote, not in this
        // setter.
        this.from = from;
    }

    /**
     * Set type
     *
     * @param tye
     */
    public void setTye(final OrderManagerType tye) {
        // This can overwrite the OPEN_POP default with any type, null included.
        this.tye = tye;
    }

    /**
     * Getter
     *
     * @return
     */
    public OrderManagerType getTye() {
        return tye;
    }

    /**
     * Getter
     *
     * @return
     */
    public NetworkType getChannel() {
        return channel;
    }

    /**
     * Getter
     *
     * @return
     */
    public String getFrom() {
        return from;
    }

}
