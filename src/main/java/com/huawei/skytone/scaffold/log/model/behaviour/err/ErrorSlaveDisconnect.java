/*
 * Holds one error record for a secondary-card package user losing the network connection, as
 * nineteen LogNote-ordered fields. Every field has a setter and a getter except the fixed type,
 * which has only a getter. The LogModel type "6" matches ErrType.ERROR_SLAVE_DISCONNECT, which the
 * final type field carries in every instance. Card type, status, order type, the two yes/no flags,
 * SIM state and network type use shared model types marked for mapping translation, while
 * identifiers and lists are plain strings. imsi and networkInfo are both marked for WB encoding,
 * and both point through encodeArgsOrder 6 at the rand field.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.err;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.BooleanResponse;
import com.huawei.skytone.scaffold.log.model.common.MobileNetworkType;
import com.huawei.skytone.scaffold.log.model.common.OrderType;
import com.huawei.skytone.scaffold.log.model.common.SimCardType;
import com.huawei.skytone.scaffold.log.model.common.SimState;
import com.huawei.skytone.scaffold.log.model.common.SkyToneStatus;
import com.huawei.skytone.scaffold.log.model.customized.NetworkInfo;

/**
 * 子卡套餐用户断网的异常信息
 */
@LogModel(group = "err", type = "6", version = "1", isOversea = true)
public class ErrorSlaveDisconnect extends AppLog {
    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = 5747922545166785967L;

    /**
     * 错误类型
     */
    @LogNote(order = 1, version = "1", value = "核心服务错误", translateType = TranslateType.MAPPING)
    private final ErrType type = ErrType.ERROR_SLAVE_DISCONNECT;

    /**
     * 使能虚拟卡事务id
     */
    @LogNote(order = 2, version = "1", value = "使能虚拟卡事务id")
    private String enableSimId;

    /**
     * sim卡类型1主卡 2子卡
     */
    @LogNote(order = 3, version = "1", value = "sim卡类型1主卡 2子卡", translateType = TranslateType.MAPPING)
    private SimCardType simType;

    /**
     * 当前在位卡的卡modelId
     */
    @LogNote(order = 4, version = "1", value = "当前在位卡的卡modelId")
    private int modelId;

    /**
     * 加密的IMSI信息
     */
    @LogNote(order = 5, version = "1", value = "加密的IMSI信息", translateType = TranslateType.NONE, encodeType = EncodeType.WB, encodeArgsOrder = 6)
    private String imsi;

    /**
     * 加密字段使用的随机数
     */
    @LogNote(order = 6, version = "1", value = "加密字段使用的随机数", translateType = TranslateType.NONE)
    private String rand;

    /**
     * 天际通状态
     */
    @LogNote(order = 7, version = "1", value = "天际通状态", translateType = TranslateType.MAPPING)
    private SkyToneStatus skyToneStatus;

    /**
     * 订单类型
     */
    @LogNote(order = 8, version = "1", value = "订单类型", translateType = TranslateType.MAPPING)
    private OrderType orderType;

    /**
     * 套餐ID
     */
    @LogNote(order = 9, version = "1", value = "套餐ID")
    private String pid;

    /**
     * 券ID
     */
    @LogNote(order = 10, version = "1", value = "券ID")
    private String couponId;

    /**
     * 是否账号订单[0:否;1:是]
     */
    @LogNote(order = 11, version = "1", value = "是否账号订单[0:否;1:是]", translateType = TranslateType.MAPPING)
    private BooleanResponse isAccountOrder;

    /**
     * 系统服务状态Sysinfoex的结果
     */
    @LogNote(order = 12, version = "1", value = "系统服务状态Sysinfoex的结果", translateType = TranslateType.MAPPING)
    private SimState simState;

    /**
     * ps最后一次拨号失败信息
     */
    @LogNote(order = 13, version = "1", value = "ps最后一次拨号失败信息")
    private Integer psErrorCode;

    /**
     * 软卡驻网运营商
     */
    @LogNote(order = 14, version = "1", value = "软卡驻网运营商")
    private String plmn;

    /**
     * 驻网的网络制式
     */
    @LogNote(order = 15, version = "1", value = "驻网的网络制式", translateType = TranslateType.MAPPING)
    private MobileNetworkType networkType;

    /**
     * 当前驻网PLMN是否在Include列表[0:否;1:是]
     */
    @LogNote(order = 16, version = "1", value = "当前驻网PLMN是否在Include列表[0:否;1:是]", translateType = TranslateType.MAPPING)
    private BooleanResponse isInclude;

    /**
     * 标识搜索的网络（2分钟之内）
     */
    @LogNote(order = 17, version = "1", value = "标识搜索的网络（2分钟之内）")
    private String searchedNetwork;

    /**
     * 软硬卡的网络加密信息
     */
    @LogNote(order = 18, version = "1", value = "软硬卡的网络加密信息", encodeType = EncodeType.WB, encodeArgsOrder = 6)
    private NetworkInfo networkInfo;

    /**
     * 异常列表字段errList
     */
    @LogNote(order = 19, version = "1", value = "异常列表字段errList")
    private String errList;

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setEnableSimId(String enableSimId) {
        // enableSimId is kept as an opaque string, and nothing here relates it to the other
        // fields.
        this.enableSimId = enableSimId;
    }

    public void setErrList(String errList) {
        // errList is a single string, and this class neither splits nor joins it, so any list
        // structure inside it is up to the caller.
        this.errList = errList;
    }

    public void setImsi(String imsi) {
        // imsi is stored as passed in. Its LogNote sets WB encoding with encodeArgsOrder 6, which
        // is the order of the rand field, and sets TranslateType.NONE.
        this.imsi = imsi;
    }

    public void setIsAccountOrder(BooleanResponse isAccountOrder) {
        // isAccountOrder and isInclude are BooleanResponse objects rather than booleans, so each
        // stays null until it is set instead of defaulting to false.
        this.isAccountOrder = isAccountOrder;
    }

    public void setIsInclude(BooleanResponse isInclude) {
        this.isInclude = isInclude;
    }

    public void setModelId(int modelId) {
        // modelId is a primitive int, so it reads 0 when it is never set.
        this.modelId = modelId;
    }

    public void setNetworkInfo(NetworkInfo networkInfo) {
        // networkInfo keeps the reference the caller passes. Like imsi's LogNote, its LogNote sets
        // WB encoding with encodeArgsOrder 6, which is rand's order.
        this.networkInfo = networkInfo;
    }

    public void setNetworkType(MobileNetworkType networkType) {
        this.networkType = networkType;
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPlmn(String plmn) {
        this.plmn = plmn;
    }

    public void setPsErrorCode(Integer psErrorCode) {
        // psErrorCode is an Integer, unlike the int fields, so it can hold null. getPsErrorCode
        // returns null if this setter was never called, and unboxing that result into an int
        // throws NullPointerException.
        this.psErrorCode = psErrorCode;
    }

    public void setRand(String rand) {
        // rand sits at order 6, the order that imsi and networkInfo name through encodeArgsOrder.
        // Its own LogNote sets TranslateType.NONE and no encoding.
        this.rand = rand;
    }

    public void setSearchedNetwork(String searchedNetwork) {
        // searchedNetwork is a free-form string, and the two-minute window in its label is not
        // enforced here.
        this.searchedNetwork = searchedNetwork;
    }

    public void setSimState(SimState simState) {
        this.simState = simState;
    }

    public void setSimType(SimCardType simType) {
        // The label of simType gives 1 for the main card and 2 for the secondary card, but the
        // setter accepts any SimCardType or null.
        this.simType = simType;
    }

    public void setSkyToneStatus(SkyToneStatus skyToneStatus) {
        this.skyToneStatus = skyToneStatus;
    }

    public ErrType getType() {
        // type is final and has no setter, so this always returns ERROR_SLAVE_DISCONNECT.
        return type;
    }

    public String getEnableSimId() {
        return enableSimId;
    }

    public SimCardType getSimType() {
        return simType;
    }

    public int getModelId() {
        return modelId;
    }

    public String getImsi() {
        return imsi;
    }

    public String getRand() {
        return rand;
    }

    public SkyToneStatus getSkyToneStatus() {
        return skyToneStatus;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public String getPid() {
        return pid;
    }

    public String getCouponId() {
        return couponId;
    }

    public BooleanResponse getIsAccountOrder() {
        return isAccountOrder;
    }

    public SimState getSimState() {
        return simState;
    }

    public Integer getPsErrorCode() {
        return psErrorCode;
    }

    public String getPlmn() {
        return plmn;
    }

    public MobileNetworkType getNetworkType() {
        return networkType;
    }

    public BooleanResponse getIsInclude() {
        return isInclude;
    }

    public String getSearchedNetwork() {
        return searchedNetwork;
    }

    public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    public String getErrList() {
        // errList holds the last LogNote order, 19, and every order from 1 to 19 appears once in
        // this class.
        return errList;
    }
}
