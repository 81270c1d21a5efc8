/*
 * Carries one qos test entry with type 1 and actionType 2: a content string marked for WB encoding
 * and a rand string. Both are set through setters that return this for chaining.
 */
package com.huawei.skytone.scaffold.log.model.behaviour;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;

@LogModel(group = "qos", type = "1", version = "1", actionType = 2)
public class QosTestingLog extends AppLog {

    private static final long serialVersionUID = 8471934300209467067L;

    /**
     * Constant 1, matching type = "1" on the model; it is also the field marked
     * isKeyActionSubName.
     */
    @LogNote(order = 1, version = "1", value = "QOS日志", isKeyActionSubName = true)
    private final int eventType = 1;

    /**
     * encodeArgsOrder 3 equals the order value of rand, so renumbering rand means updating this
     * value as well.
     */
    @LogNote(order = 2, version = "1", value = "QOS内容", encodeType = EncodeType.WB,
            encodeArgsOrder = 3)
    private String content;
    @LogNote(order = 3, version = "1", value = "随机数", translateType = TranslateType.NONE)
    private String rand;

    public QosTestingLog() {
    }

    public int getEventType() {
        return eventType;
    }

    public String getContent() {
        return content;
    }

    public String getRand() {
        return rand;
    }

    public QosTestingLog setContent(String content) {
        this.content = content;
        return this;
    }

    public QosTestingLog setRand(String rand) {
        this.rand = rand;
        return this;
    }
}
