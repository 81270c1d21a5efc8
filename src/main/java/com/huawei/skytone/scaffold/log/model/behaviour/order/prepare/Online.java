/*
 * Logs the result of going online in group order_prepare, type 10, version 1. It records the IP
 * address under WB encoding, the random value that encoding refers to, the network type, the
 * request's return code and a Base64-encoded remark. All six fields date from version 1, and
 * eventType starts as ONLINE.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.prepare;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;

/**
 * 上线日志
 */
@LogModel(group = "order_prepare", type = "10", version = "1", isOversea = true)
public class Online extends AppLog {
    private static final long serialVersionUID = 9198863044573258469L;

    /**
     * 事件类型.<br/>
     */
    @LogNote(value = "事件类型", order = 1, version = "1",
            translateType = TranslateType.MAPPING)
    private OrderPrepareType eventType = OrderPrepareType.ONLINE;

    /**
     * IP地址，需要加密.<br/>
     */
    @LogNote(value = "IP地址", order = 2, version = "1",
            encodeType = EncodeType.WB, encodeArgsOrder = 3)
    private String ipEncrypted;

    /**
     * IP地址加密随机数.<br/>
     */
    @LogNote(value = "IP地址加密随机数", order = 3, version = "1",
            translateType = TranslateType.NONE)
    private String rand;

    /**
     * 网络类型.<br/>
     */
    @LogNote(value = "网络类型", order = 4, version = "1",
            translateType = TranslateType.MAPPING)
    private NetworkType networkType;

    /**
     * 上线网络请求返回码.<br/>
     */
    @LogNote(value = "上线网络请求返回码", order = 5, version = "1")
    private int resCode;

    /**
     * 备注，建议：调用此函数的参数，方法名等.<br/>
     */
    @LogNote(value = "备注", order = 6, version = "1",
            encodeType = EncodeType.BASE64)
    private String remark;

    public void setEventType(OrderPrepareType eventType) {
        this.eventType = eventType;
    }

    /**
     * The field's WB encoding names encodeArgsOrder 3, which is the order of rand, so the IP value
     * and its random value are set as a pair.
     */
    public void setIpEncrypted(String ipEncrypted) {
        this.ipEncrypted = ipEncrypted;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }

    /**
     * Sets the random value at order 3 that the ipEncrypted field's encoding points to.
     */
    public void setRand(String rand) {
        this.rand = rand;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * resCode is a primitive int, so it reads 0 when never set, the same as a real return code of
     * 0.
     */
    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public OrderPrepareType getEventType() {
        return eventType;
    }

    public String getIpEncrypted() {
        return ipEncrypted;
    }

    public String getRand() {
        return rand;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    public int getResCode() {
        return resCode;
    }

    public String getRemark() {
        return remark;
    }
}
