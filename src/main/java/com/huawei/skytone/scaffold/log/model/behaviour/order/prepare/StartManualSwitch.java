/*
 * Holds one log record for a manual card switch during order preparation. It records the enable
 * transaction id, the card's model id and WB-encoded network info, is tagged MANUAL_SWITCH by
 * default, and is filled through setters.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.prepare;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.customized.NetworkInfo;

/**
 * 手动切卡
 */
@LogModel(group = "order_prepare",
        type = "16",
        actionType = 2,
        version = "1")
public class StartManualSwitch extends AppLog {

    /**
     * Defaults to MANUAL_SWITCH, so a new instance is tagged correctly without calling
     * setEventType.
     */
    @LogNote(order = 1,
            translateType = TranslateType.MAPPING,
            value = "事件类型",
            version = "1")
    private OrderPrepareType eventType = OrderPrepareType.MANUAL_SWITCH;

    @LogNote(order = 2,
            value = "使能虚拟卡事务Id",
            version = "1")
    private String enableVSimId;

    /**
     * Primitive int, so an unset resource id is logged as 0.
     */
    @LogNote(order = 3,
            value = "卡的资源ID",
            version = "1")
    private int modelId;

    /**
     * WB-encoded with encodeArgsOrder 5, which is the order of randNetworkInfo below.
     */
    @LogNote(encodeArgsOrder = 5,
            encodeType = EncodeType.WB,
            order = 4,
            value = "网络信息",
            version = "4")
    private NetworkInfo networkInfo;

    /**
     * Declared with TranslateType.NONE, and referenced by networkInfo through order 5.
     */
    @LogNote(order = 5,
            translateType = TranslateType.NONE,
            value = "WB加密随机数",
            version = "4")
    private String randNetworkInfo;

    /**
     * Setters store their arguments without checks. Getters return them unchanged.
     */
    public void setEnableVSimId(String enableVSimId) {
        this.enableVSimId = enableVSimId;
    }

    public void setEventType(OrderPrepareType eventType) {
        this.eventType = eventType;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setNetworkInfo(NetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public void setRandNetworkInfo(String randNetworkInfo) {
        this.randNetworkInfo = randNetworkInfo;
    }

    public OrderPrepareType getEventType() {
        return eventType;
    }

    public String getEnableVSimId() {
        return enableVSimId;
    }

    public int getModelId() {
        return modelId;
    }

    public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    public String getRandNetworkInfo() {
        return randNetworkInfo;
    }


}
