/*
 * Records one connectivity check as an AppLog tagged type 6, version 4, in the order_prepare
 * group, with actionType 2. Its LogNote annotations mark the event type as the key action
 * sub-name, and the connection type and network type as key action descriptions. The network info
 * is tagged for WB encoding with encodeArgsOrder 8, the order of wbRand, so that random value
 * belongs with it. mcc and the enable-VSim id carry field version 2, and the slave strategy status
 * carries version 4.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.prepare;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.ConnectionType;
import com.huawei.skytone.scaffold.log.model.common.MobileNetworkType;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.customized.NetworkInfo;

/**
 * App应用连通性检测操作日志结构
 */
@LogModel(type = "6", group = "order_prepare",
        version = "4", isOversea = true, actionType = 2)
public class ConnectionStatus extends AppLog {

    /** 序列化版本号 */
    private static final long serialVersionUID = 1258499528588069521L;

    /**
     * 事件类型 <br/> [CONNECTION_STATUS(类型参考OrderPrepareType)]:连通性信息(必填)
     */
    @LogNote(order = 1, isKeyActionSubName = true, value = "事件类型", version = "1",
            translateType = TranslateType.MAPPING)
    private OrderPrepareType eventType = OrderPrepareType.CONNECTION_STATUS;

    /**
     * 网络连接状态
     */
    @LogNote(order = 2, value = "网络连接状态", version = "1",
            isKeyActionSubDes = true, translateType = TranslateType.MAPPING)
    private ConnectionType connectionType;

    /**
     * 连通性检测耗时[毫秒]
     */
    @LogNote(order = 3, value = "连通性检查耗时[毫秒]", version = "1")
    private Long costTime;

    /**
     * 网络类型
     */
    @LogNote(order = 4, value = "网络类型", isKeyActionSubDes = true, version = "1",
            translateType = TranslateType.MAPPING)
    private NetworkType networkType;

    /**
     * 备注 <br/> 相关描述与说明
     */
    @LogNote(order = 5, value = "备注", version = "1", encodeType = EncodeType.BASE64)
    private String remark;

    /**
     * 移动网络类型 <br/> 设备连接移动网络信息
     */
    @LogNote(order = 6, value = "移动网络类型", version = "1",
            translateType = TranslateType.MAPPING)
    private MobileNetworkType mobileNetworkType;

    /**
     * 网络信息，以WB方式加密，随机数见wbRand
     */
    @LogNote(order = 7, value = "网络信息", version = "1", encodeType = EncodeType.WB,
            encodeArgsOrder = 8)
    private NetworkInfo networkInfo;

    /**
     * WB加密随机数 <br/>
     */
    @LogNote(order = 8, value = "WB加密随机数", version = "1", translateType = TranslateType.NONE)
    private String wbRand;

    /**
     * MCC
     */
    @LogNote(order = 9, value = "MCC", version = "2")
    private String mcc;

    /**
     * 使能虚拟卡任务Id
     */
    @LogNote(order = 10, value = "使能虚拟卡事务Id", version = "2")
    private String enableVSimId;

    /**
     * 子卡控制策略状态
     */
    @LogNote(order = 11, value = "子卡控制策略状态", version = "4")
    private Integer slaveStrageStatus;

    /**
     * 设置连接状态
     *
     * @param connectionType 连接状态
     */
    public void setConnectionType(ConnectionType connectionType) {
        // This is one of two fields flagged isKeyActionSubDes; the other is networkType.
        this.connectionType = connectionType;
    }

    /**
     * 设置耗时
     *
     * @param costTime 耗时
     */
    public void setCostTime(Long costTime) {
        // Takes milliseconds as a boxed Long, so null can be stored.
        this.costTime = costTime;
    }

    /**
     * 设置使能虚拟卡任务Id
     *
     * @param enableVSimId 使能虚拟卡任务Id
     */
    public void setEnableVSimId(String enableVSimId) {
        this.enableVSimId = enableVSimId;
    }

    /**
     * 设置eventType
     *
     * @param eventType 事件类型
     */
    public void setEventType(OrderPrepareType eventType) {
        // Overrides the CONNECTION_STATUS default; this field is the one flagged
        // isKeyActionSubName, so the value set here is what that flag refers to.
        this.eventType = eventType;
    }

    /**
     * 设置mcc
     *
     * @param mcc MCC
     */
    public void setMcc(String mcc) {
        // The mcc field's LogNote version is 2, the same as enableVSimId.
        this.mcc = mcc;
    }

    /**
     * 设置移动网络类型
     *
     * @param mobileNetworkType 移动网络类型
     */
    public void setMobileNetworkType(MobileNetworkType mobileNetworkType) {
        this.mobileNetworkType = mobileNetworkType;
    }

    /**
     * 设置网络信息
     *
     * @param networkInfo 网络信息
     */
    public void setNetworkInfo(NetworkInfo networkInfo) {
        // Its LogNote gives encodeArgsOrder 8, which is the order of wbRand, so set the matching
        // random value through setWbRand as well.
        this.networkInfo = networkInfo;
    }

    /**
     * 设置网络类型
     *
     * @param networkType 网络类型
     *
     */
    public void setNetworkType(NetworkType networkType) {
        // The network type is the second field flagged isKeyActionSubDes, next to connectionType.
        this.networkType = networkType;
    }

    /**
     * 设置remark
     *
     * @param remark 备注
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 设置子卡控制策略状态
     *
     * @param slaveStrageStatus 子卡控制策略状态
     */
    public void setSlaveStrageStatus(Integer slaveStrageStatus) {
        // Boxed Integer, so null can be stored; its LogNote version is 4, above the version 2 of
        // mcc and enableVSimId.
        this.slaveStrageStatus = slaveStrageStatus;
    }

    /**
     * 设置WB加密随机数
     *
     * @param wbRand WB加密随机数
     */
    public void setWbRand(String wbRand) {
        // This random value is the argument that the WB encoding of networkInfo points to through
        // encodeArgsOrder 8, while its own translateType is NONE.
        this.wbRand = wbRand;
    }

    /**
     * 获取事件类型
     *
     * @return OrderPrepareType 事件类型
     */
    public OrderPrepareType getEventType() {
        return eventType;
    }

    /**
     * 获取connectionType
     *
     * @return connectionType 连接状态
     */
    public ConnectionType getConnectionType() {
        return connectionType;
    }

    /**
     * 获取耗时ms
     *
     * @return Long 耗时ms
     */
    public Long getCostTime() {
        // May return null, since costTime is a boxed Long with no default.
        return costTime;
    }

    /**
     * 获取网络类型
     *
     * @return NetworkType 网络类型
     */
    public NetworkType getNetworkType() {
        return networkType;
    }

    /**
     * 获取remark
     *
     * @return String 备注
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 获取移动网络类型
     *
     * @return MobileNetworkType 移动网络类型
     */
    public MobileNetworkType getMobileNetworkType() {
        return mobileNetworkType;
    }

    /**
     * 获取网络信息
     *
     * @return NetworkInfo 网络信息
     */
    public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    /**
     * 获取WB加密随机数
     *
     * @return String WB加密随机数
     **/
    public String getWbRand() {
        return wbRand;
    }

    /**
     * 获取Mcc
     *
     * @return String Mcc
     */
    public String getMcc() {
        return mcc;
    }

    /**
     * 获取子卡控制策略状态
     *
     * @return Integer 子卡控制策略状态
     */
    public Integer getSlaveStrageStatus() {
        return slaveStrageStatus;
    }

    /**
     * 获取使能虚拟卡任务Id
     *
     * @return enableVSimId
     */
    public String getEnableVSimId() {
        // Returns null unless setEnableVSimId has been called, because the field has no
        // initialiser.
        return enableVSimId;
    }
}
