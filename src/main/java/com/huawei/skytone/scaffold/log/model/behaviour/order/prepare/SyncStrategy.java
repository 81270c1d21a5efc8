/*
 * Holds one sub-card sync event as a plain bean extending AppLog: callers fill it through setters
 * and read it back through getters, with no checks or derived values in between. Each field
 * carries a LogNote with a distinct order from 1 to 26, many request MAPPING translation, and two
 * strings are marked for BASE64 encoding. The network info field is linked through encodeArgsOrder
 * 10 to the random-number string whose order is 10. The nested SaveResType turns an integer save
 * result into one of two shared constants whose name is that number as text.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.prepare;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.behaviour.oversea.OverseaWifiApState;
import com.huawei.skytone.scaffold.log.model.common.ConnectionType;
import com.huawei.skytone.scaffold.log.model.common.MobileNetworkType;
import com.huawei.skytone.scaffold.log.model.common.NameValuePair;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.common.OrderType;
import com.huawei.skytone.scaffold.log.model.common.VSimStatusType;
import com.huawei.skytone.scaffold.log.model.customized.NetworkInfo;

/**
 * 同步子卡事件
 */
@LogModel(actionType = 1, group = "order_prepare", type = "8", isOversea = true, version = "5")
public class SyncStrategy extends AppLog {

    /**
     * Fixed so serialized instances stay compatible while the field layout matches; changing it
     * makes objects serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 4470520864486885864L;

    /**
     * 同步子卡事件类型
     */
    @LogNote(order = 1, isKeyActionSubName = true, translateType = TranslateType.MAPPING, value = "事件类型",
            version = "4")
    private OrderPrepareType eventType = OrderPrepareType.SYNC_STRATEGY;

    @LogNote(order = 2, value = "当前策略订单号", version = "4")
    private String orderId;

    /**
     * Together with eventType, this is one of only two fields carrying a key-action flag:
     * eventType is marked as the sub-name and this one as the sub-description.
     */
    @LogNote(order = 3, isKeyActionSubDes = true, translateType = TranslateType.MAPPING, value = "网络类型",
            version = "4")
    private NetworkType networkType;

    /**
     * Unlike the other result fields this is a raw int with no mapping type, and as a primitive it
     * reads 0 when never set, so an unset result looks the same as a reported 0.
     */
    @LogNote(order = 4, value = "向服务器请求下载子卡的响应结果", version = "4")
    private int resType;

    /**
     * Stays null until set; callers holding a raw int code can convert it first with
     * SaveResType.getType.
     */
    @LogNote(order = 5, translateType = TranslateType.MAPPING, value = "保存策略到TA的结果", version = "4")
    private SaveResType saveResType;

    /**
     * This field and remark are the only two marked BASE64 in the class.
     */
    @LogNote(order = 6, encodeType = EncodeType.BASE64, value = "子卡同步策略", version = "4")
    private String strategy;

    @LogNote(order = 7, encodeType = EncodeType.BASE64, value = "备注", version = "4")
    private String remark;

    @LogNote(order = 8, translateType = TranslateType.MAPPING, value = "子卡注册的网络类型",
            version = "4")
    private MobileNetworkType subCardNetWorkType;

    /**
     * encodeArgsOrder 10 points at randNetworkInfo, the field whose order is 10, so the two are
     * linked in the annotations.
     */
    @LogNote(order = 9, encodeType = EncodeType.WB, encodeArgsOrder = 10, value = "网络信息",
            version = "4")
    private NetworkInfo networkInfo;

    /**
     * Explicitly NONE, unlike the MAPPING fields around it.
     */
    @LogNote(order = 10, translateType = TranslateType.NONE, value = "WB加密随机数",
            version = "4")
    private String randNetworkInfo;

    /**
     * This type, autoSwitchOnType and applyStrategyResType reuse nested types from SyncSubVSim
     * rather than defining their own here.
     */
    @LogNote(order = 11, translateType = TranslateType.MAPPING, value = "子卡同步类型",
            version = "4")
    private SyncSubVSim.SyncSubVSimType syncType;

    /**
     * Fields 12 to 15 record the order already in place, 19 and 20 the manually requested one, and
     * 21 to 24 the one the server response enabled.
     */
    @LogNote(order = 12, translateType = TranslateType.MAPPING, value = "已有的订单类型",
            version = "4")
    private OrderType currentOrderType;

    @LogNote(order = 13, value = "已有的订单号", version = "4")
    private String currentOrderId;

    @LogNote(order = 14, value = "已有的产品套餐Id", version = "4")
    private String currentPid;

    @LogNote(order = 15, value = "已有的券Id",  version = "4")
    private String currentCouponId;

    @LogNote(order = 16, translateType = TranslateType.MAPPING, value = "服务器是否可以启用体验券",
            version = "4")
    private SyncSubVSim.AutoSwitchOnType autoSwitchOnType;

    @LogNote(order = 17, translateType = TranslateType.MAPPING, value = "软卡状态",
            version = "4")
    private VSimStatusType vsimStatusType;

    @LogNote(order = 18, translateType = TranslateType.MAPPING, value = "网络连接状态",
            version = "4")
    private ConnectionType networkConnectType;

    @LogNote(order = 19, value = "手动切换或启动订单Id", version = "4")
    private String reqOrderId;

    @LogNote(order = 20, value = "手动切换或启动券Id", version = "4")
    private String reqCouponId;

    @LogNote(order = 21, translateType = TranslateType.MAPPING, value = "返回的订单启用类型", version = "4")
    private OrderType resOrderType;

    @LogNote(order = 22, value = "返回的订单启用的订单号", version = "4")
    private String resOrderId;

    @LogNote(order = 23, value = "返回的订单启用的产品套餐Id", version = "4")
    private String resPid;

    @LogNote(order = 24, value = "返回的订单启用的券Id", version = "4")
    private String resCouponId;

    @LogNote(order = 25, translateType = TranslateType.MAPPING, value = "子卡控制策略应用结果", version = "4")
    private SyncSubVSim.ApplyStrategyResType applyStrategyResType;

    /**
     * The only field at version "5", which matches the class-level LogModel version; every other
     * field is at version "4".
     */
    @LogNote(order = 26, translateType = TranslateType.MAPPING, value = "热点状态", version = "5")
    private OverseaWifiApState apState;

    /**
     * Leaves every field at its default: eventType is SYNC_STRATEGY, resType is 0 and all other
     * references are null.
     */
    public SyncStrategy() {
        super();
    }

    /**
     * Replaces the SYNC_STRATEGY default; passing null leaves the event with no type.
     */
    public void setEventType(OrderPrepareType eventType) {
        this.eventType = eventType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }

    /**
     * Stored as given with no range check; any int is accepted.
     */
    public void setResType(int resType) {
        this.resType = resType;
    }

    /**
     * Takes one of the SaveResType constants, or null to clear it.
     */
    public void setSaveResType(SaveResType type) {
        this.saveResType = type;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSubCardNetWorkType(
            MobileNetworkType subCardNetWorkType) {
        this.subCardNetWorkType = subCardNetWorkType;
    }

    public void setNetworkInfo(NetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    /**
     * Fill this whenever networkInfo is set, because the annotations tie the two fields together.
     */
    public void setRandNetworkInfo(String randNetworkInfo) {
        this.randNetworkInfo = randNetworkInfo;
    }

    public void setSyncType(SyncSubVSim.SyncSubVSimType syncType) {
        this.syncType = syncType;
    }

    public void setCurrentOrderType(OrderType currentOrderType) {
        this.currentOrderType = currentOrderType;
    }

    public void setCurrentOrderId(String currentOrderId) {
        this.currentOrderId = currentOrderId;
    }

    public void setCurrentPid(String currentPid) {
        this.currentPid = currentPid;
    }

    public void setCurrentCouponId(String currentCouponId) {
        this.currentCouponId = currentCouponId;
    }

    public void setAutoSwitchOnType(SyncSubVSim.AutoSwitchOnType autoSwitchOnType) {
        this.autoSwitchOnType = autoSwitchOnType;
    }

    public void setVsimStatusType(VSimStatusType vsimStatusType) {
        this.vsimStatusType = vsimStatusType;
    }

    public void setNetworkConnectType(ConnectionType networkConnectType) {
        this.networkConnectType = networkConnectType;
    }

    public void setReqOrderId(String reqOrderId) {
        this.reqOrderId = reqOrderId;
    }

    public void setReqCouponId(String reqCouponId) {
        this.reqCouponId = reqCouponId;
    }

    public void setResOrderType(OrderType resOrderType) {
        this.resOrderType = resOrderType;
    }

    public void setResOrderId(String resOrderId) {
        this.resOrderId = resOrderId;
    }

    public void setResPid(String resPid) {
        this.resPid = resPid;
    }

    public void setResCouponId(String resCouponId) {
        this.resCouponId = resCouponId;
    }

    public void setApplyStrategyResType(SyncSubVSim.ApplyStrategyResType applyStrategyResType) {
        this.applyStrategyResType = applyStrategyResType;
    }

    public void setApState(OverseaWifiApState apState) {
        this.apState = apState;
    }

    /**
     * Returns SYNC_STRATEGY unless setEventType has replaced it.
     */
    public OrderPrepareType getEventType() {
        return eventType;
    }

    public String getOrderId() {
        return orderId;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    /**
     * Returns 0 when setResType was never called.
     */
    public int getResType() {
        return resType;
    }

    public SaveResType getSaveResType() {
        return saveResType;
    }

    public String getStrategy() {
        return strategy;
    }

    public String getRemark() {
        return remark;
    }

    public MobileNetworkType getSubCardNetWorkType() {
        return subCardNetWorkType;
    }

    public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    /**
     * Returns null unless setRandNetworkInfo has been called.
     */
    public String getRandNetworkInfo() {
        return randNetworkInfo;
    }

    public SyncSubVSim.SyncSubVSimType getSyncType() {
        return syncType;
    }

    public OrderType getCurrentOrderType() {
        return currentOrderType;
    }

    public String getCurrentOrderId() {
        return currentOrderId;
    }

    public String getCurrentPid() {
        return currentPid;
    }

    public String getCurrentCouponId() {
        return currentCouponId;
    }

    public SyncSubVSim.AutoSwitchOnType getAutoSwitchOnType() {
        return autoSwitchOnType;
    }

    public VSimStatusType getVsimStatusType() {
        return vsimStatusType;
    }

    public ConnectionType getNetworkConnectType() {
        return networkConnectType;
    }

    public String getReqOrderId() {
        return reqOrderId;
    }

    public String getReqCouponId() {
        return reqCouponId;
    }

    public OrderType getResOrderType() {
        return resOrderType;
    }

    public String getResOrderId() {
        return resOrderId;
    }

    public String getResPid() {
        return resPid;
    }

    public String getResCouponId() {
        return resCouponId;
    }

    public SyncSubVSim.ApplyStrategyResType getApplyStrategyResType() {
        return applyStrategyResType;
    }

    public OverseaWifiApState getApState() {
        return apState;
    }

    /**
     * A closed set of save results: both instances are the constants below, and the
     * package-private constructor limits who can create more.
     */
    public static final class SaveResType extends NameValuePair {

        /**
         * Kept fixed so serialized constants stay readable while the fields match.
         */
        private static final long serialVersionUID = -8498497015380037059L;

        /**
         * Code 0; getType also returns this for any code other than 1.
         */
        public static final SaveResType SAVE_STRATEGY_FAIL = new SaveResType(0, "保存子卡到TA失败");

        /**
         * Code 1, the only value getType maps to success.
         */
        public static final SaveResType SAVE_STRATEGY_SUCCESS = new SaveResType(1, "保存子卡到TA成功");

        private int type;

        private String note;

        /**
         * Package-private, so code outside this package cannot create extra results and must go
         * through the constants or getType.
         */
        SaveResType(int type, String note) {
            this.type = type;
            this.note = note;
        }

        /**
         * Returns the numeric code as decimal text; for example SAVE_STRATEGY_SUCCESS gives "1"
         * and SAVE_STRATEGY_FAIL gives "0".
         */
        @Override
        public String getName() {

            return String.valueOf(type);
        }

        /**
         * Returns the note given at construction, the descriptive text paired with the code.
         */
        @Override
        public String getValue() {
            return note;
        }

        /**
         * Maps 1 to SAVE_STRATEGY_SUCCESS; every other value, such as 0, -1 or 2, falls to
         * SAVE_STRATEGY_FAIL. It never returns null, and because it hands back the shared
         * constants, results can be compared by identity.
         */
        public static SaveResType getType(int type) {
            switch (type) {
                case 1:
                    return SAVE_STRATEGY_SUCCESS;
                default:
                    return SAVE_STRATEGY_FAIL;
            }
        }
    }

}
