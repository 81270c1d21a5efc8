/*
 * Holds one log record for the sub-card sync step of order preparation, as an AppLog subclass
 * whose layout is described by annotations rather than by code. The class-level LogModel carries
 * the model version, type, group and action type, and each field's LogNote carries its label,
 * output order, the model version that introduced it, and its encoding or translation. Callers
 * fill a record through the setters and read it back through the getters; no method here checks
 * values or links one field to another. The nested NameValuePair subclasses act as closed value
 * sets: each pairs a code (getName) with a readable note (getValue), and its static getType turns
 * a raw code back into a shared constant, using a default for unknown codes.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.prepare;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.ConnectionType;
import com.huawei.skytone.scaffold.log.model.common.MobileNetworkType;
import com.huawei.skytone.scaffold.log.model.common.NameValuePair;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.common.OrderType;
import com.huawei.skytone.scaffold.log.model.common.VSimStatusType;

/**
 * SyncSubVSim 对应type=7
 */
@LogModel(version = "6", type = "7", isOversea = true, group = "order_prepare", actionType = 1)
public class SyncSubVSim extends AppLog {

    /**
     * 默认序列号 ID
     */
    private static final long serialVersionUID = -4927147213679280143L;

    /**
     * 事件类型
     */
    @LogNote(value = "事件类型", order = 1, translateType = TranslateType.MAPPING, isKeyActionSubName = true,
            version = "4")
    private OrderPrepareType eventType = OrderPrepareType.SYNC_SUB_CARD;

    /**
     * PLMN网络信息
     */
    @LogNote(encodeType = EncodeType.BASE64, value = "PLMN网络信息", order = 2, version = "4",
            translateType = TranslateType.MAPPING)
    private String plmnNetworkInfo;

    /**
     * 网络类型
     */
    @LogNote(value = "网络类型", order = 3, version = "4", isKeyActionSubDes = true, translateType =
            TranslateType.MAPPING)
    private NetworkType networkType;

    /**
     * 向服务器请求下载子卡的响应结果
     */
    @LogNote(value = "向服务器请求下载子卡的响应结果", order = 4, version = "4")
    private int resType;

    /**
     * 保存子卡到TA的结果
     */
    @LogNote(value = "保存子卡到TA的结果", order = 5, version = "4", translateType = TranslateType.MAPPING)
    private SaveResType saveResType;

    /**
     * IMSI
     */
    @LogNote(value = "IMSI", order = 6, version = "4", encodeType = EncodeType.WB, encodeArgsOrder = 7)
    private String imsi;

    /**
     * IMSI加密随机数
     */
    @LogNote(value = "IMSI加密随机数", order = 7, version = "4", translateType = TranslateType.NONE)
    private String rand;

    /**
     * 子卡同步策略
     */
    @LogNote(value = "子卡同步策略", order = 8, version = "4", encodeType = EncodeType.BASE64)
    private String strategy;

    /**
     * 开关是否开启和是否是到访自动执行
     */
    @LogNote(value = "开关是否开启和是否是到访自动执行", order = 9, version = "4", translateType = TranslateType.MAPPING)
    private ConditionType condition;

    /**
     * 备注
     */
    @LogNote(value = "备注", order = 10, version = "4", encodeType = EncodeType.BASE64)
    private String remark;

    /**
     * 子卡注册的网络类型
     */
    @LogNote(value = "子卡注册的网络类型", order = 11, version = "4", translateType = TranslateType.MAPPING)
    private MobileNetworkType subCardNetWorkType;

    /**
     * 网络信息，以WB方式加密上报
     */
    @LogNote(encodeType = EncodeType.WB, value = "网络信息", order = 12, version = "4",
            encodeArgsOrder = 13)
    private String networkInfo;

    /**
     * WB加密随机数
     */
    @LogNote(value = "WB加密随机数", order = 13, version = "4", translateType = TranslateType.NONE)
    private String randNetworkInfo;

    /**
     * 子卡同步类型
     */
    @LogNote(value = "子卡同步类型", order = 14, version = "4", translateType = TranslateType.MAPPING)
    private SyncSubVSimType syncType;

    /**
     * 已有的订单类型
     */
    @LogNote(value = "已有的订单类型", order = 15, version = "4", translateType = TranslateType.MAPPING)
    private OrderType orderType;

    /**
     * 已有的订单号
     */
    @LogNote(value = "已有的订单号", order = 16, version = "4")
    private String orderId;

    /**
     * 已有的产品套餐id
     */
    @LogNote(value = "已有的产品套餐id", order = 17, version = "4")
    private String pid;

    /**
     * 已有的券id
     */
    @LogNote(value = "已有的券id", order = 18, version = "4")
    private String couponId;

    /**
     * 服务器是否可以启用体验券
     */
    @LogNote(value = "服务器是否可以启用体验券", order = 19, version = "4", translateType = TranslateType.MAPPING)
    private AutoSwitchOnType autoSwitchOnType;

    /**
     * 软卡状态
     */
    @LogNote(value = "软卡状态", order = 20, version = "4", translateType = TranslateType.MAPPING)
    private VSimStatusType vsimStatusType;

    /**
     * 网络连接状态
     */
    @LogNote(value = "网络连接状态", order = 21, version = "4", translateType = TranslateType.MAPPING)
    private ConnectionType networkConnectType;

    /**
     * 手动切换或启动订单Id
     */
    @LogNote(value = "手动切换或启动订单id", order = 22, version = "4")
    private String reqOrderId;

    /**
     * 手动切换或启动券Id
     */
    @LogNote(value = "手动切换或启动券id", order = 23, version = "4")
    private String reqCouponId;

    /**
     * 返回的订单启用类型
     */
    @LogNote(value = "返回的订单启用类型", order = 24, version = "4", translateType = TranslateType.MAPPING)
    private OrderType resOrderType;

    /**
     * 返回的订单启用的订单号
     */
    @LogNote(value = "返回的订单启用的订单号", order = 25, version = "4")
    private String resOrderId;

    /**
     * 返回的订单启用的产品套餐id
     */
    @LogNote(value = "返回的订单启用的产品套餐id", order = 26, version = "4")
    private String resPid;

    /**
     * 返回的订单启用的券id
     */
    @LogNote(value = "返回的订单启用的券id", order = 27, version = "4")
    private String resCouponId;

    /**
     * 子卡控制策略应用结果
     */
    @LogNote(value = "子卡控制策略应用结果", order = 28, translateType = TranslateType.MAPPING, version = "4")
    private ApplyStrategyResType applyStrategyResType;

    /**
     * 切卡策略
     */
    @LogNote(value = "切卡策略", order = 29, version = "5")
    private String mccModelsString;

    /**
     * 手动修复字段
     */
    @LogNote(value = "手动修复", order = 30, version = "6")
    private int isManualSwitch;

    /**
     * Passing null leaves the strategy result unset. This differs from
     * ApplyStrategyResType.getType, which maps an empty or unknown code to NONE.
     */
    public void setApplyStrategyResType(ApplyStrategyResType applyStrategyResType) {
        this.applyStrategyResType = applyStrategyResType;
    }

    /**
     * Build the value with AutoSwitchOnType.getType so that any code other than 0 or 1 becomes
     * SWITCH_ON rather than null.
     */
    public void setAutoSwitchOnType(AutoSwitchOnType autoSwitchOnType) {
        this.autoSwitchOnType = autoSwitchOnType;
    }

    /**
     * Condition codes 1 to 3 map to the ConditionType constants. Build the value with
     * ConditionType.getType so that any other code becomes SWITCH_OFF.
     */
    public void setCondition(ConditionType condition) {
        this.condition = condition;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * Overrides the SYNC_SUB_CARD default set where the field is declared; if this is never
     * called, the record still reports that event type.
     */
    public void setEventType(OrderPrepareType eventType) {
        this.eventType = eventType;
    }

    /**
     * The LogNote on imsi gives encode argument order 7, which is the rand field. Its WB encoding
     * therefore takes rand as its argument, so setRand belongs with this call.
     */
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    /**
     * Plain int with no mapping, so a record that never calls this reports 0. Its LogNote version
     * is 6, the same as the class-level model version.
     */
    public void setIsManualSwitch(int isManualSwitch) {
        this.isManualSwitch = isManualSwitch;
    }

    /**
     * Stored as given, with no encoding or translation; its LogNote entry was added at version 5.
     */
    public void setMccModelsString(String mccModelsString) {
        this.mccModelsString = mccModelsString;
    }

    public void setNetworkConnectType(ConnectionType networkConnectType) {
        this.networkConnectType = networkConnectType;
    }

    /**
     * Pairs with setRandNetworkInfo, because networkInfo's WB encoding names order 13, the
     * randNetworkInfo field, as its argument.
     */
    public void setNetworkInfo(String networkInfo) {
        this.networkInfo = networkInfo;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }

    /**
     * orderId, orderType, pid and couponId describe the order already present. reqOrderId and
     * reqCouponId describe the one asked for by a manual switch or start, and the res fields
     * describe the one the server returned for enabling.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * Unlike networkInfo, this value is BASE64 encoded rather than WB encoded, and it has no
     * companion random field.
     */
    public void setPlmnNetworkInfo(String plmnNetworkInfo) {
        this.plmnNetworkInfo = plmnNetworkInfo;
    }

    /**
     * rand is marked TranslateType.NONE, so it is output as stored; it serves as imsi's encode
     * argument.
     */
    public void setRand(String rand) {
        this.rand = rand;
    }

    /**
     * Plays the same role for networkInfo that rand plays for imsi.
     */
    public void setRandNetworkInfo(String randNetworkInfo) {
        this.randNetworkInfo = randNetworkInfo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setReqCouponId(String reqCouponId) {
        this.reqCouponId = reqCouponId;
    }

    public void setReqOrderId(String reqOrderId) {
        this.reqOrderId = reqOrderId;
    }

    public void setResCouponId(String resCouponId) {
        this.resCouponId = resCouponId;
    }

    public void setResOrderId(String resOrderId) {
        this.resOrderId = resOrderId;
    }

    /**
     * Shares the OrderType value set with setOrderType, but records the order type the server
     * returned rather than the existing one.
     */
    public void setResOrderType(OrderType resOrderType) {
        this.resOrderType = resOrderType;
    }

    public void setResPid(String resPid) {
        this.resPid = resPid;
    }

    /**
     * Raw response code of the sub-card download request. It has no TranslateType and no value
     * class, so it is output as the number itself, or 0 when never set.
     */
    public void setResType(int resType) {
        this.resType = resType;
    }

    /**
     * SaveResType.getType maps every code other than 1 to SAVE_SLAVE_FAIL, so an unknown save
     * result is recorded as a failure.
     */
    public void setSaveResType(SaveResType saveResType) {
        this.saveResType = saveResType;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public void setSubCardNetWorkType(MobileNetworkType subCardNetWorkType) {
        this.subCardNetWorkType = subCardNetWorkType;
    }

    /**
     * SyncSubVSimType.getType maps unknown codes to SYNC_TYPE_DEFAULT, not to SYNC_TYPE_INVALID.
     */
    public void setSyncType(SyncSubVSimType syncType) {
        this.syncType = syncType;
    }

    public void setVsimStatusType(VSimStatusType vsimStatusType) {
        this.vsimStatusType = vsimStatusType;
    }

    /**
     * Returns SYNC_SUB_CARD unless setEventType replaced it, and is null only after
     * setEventType(null).
     */
    public OrderPrepareType getEventType() {
        return eventType;
    }

    public String getPlmnNetworkInfo() {
        return plmnNetworkInfo;
    }

    public NetworkType getNetworkType() {
        return networkType;
    }

    /**
     * Returns 0 both when the response code was 0 and when setResType was never called.
     */
    public int getResType() {
        return resType;
    }

    public SaveResType getSaveResType() {
        return saveResType;
    }

    public String getImsi() {
        return imsi;
    }

    public String getRand() {
        return rand;
    }

    public String getStrategy() {
        return strategy;
    }

    public ConditionType getCondition() {
        return condition;
    }

    public String getRemark() {
        return remark;
    }

    public MobileNetworkType getSubCardNetWorkType() {
        return subCardNetWorkType;
    }

    public String getNetworkInfo() {
        return networkInfo;
    }

    public String getRandNetworkInfo() {
        return randNetworkInfo;
    }

    public SyncSubVSimType getSyncType() {
        return syncType;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPid() {
        return pid;
    }

    public String getCouponId() {
        return couponId;
    }

    public AutoSwitchOnType getAutoSwitchOnType() {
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

    public ApplyStrategyResType getApplyStrategyResType() {
        return applyStrategyResType;
    }

    public String getMccModelsString() {
        return mccModelsString;
    }

    /**
     * Returns 0 when setIsManualSwitch was never called.
     */
    public int getIsManualSwitch() {
        return isManualSwitch;
    }

    /**
     * 子卡控制策略应用结果类型
     */
    public static final class ApplyStrategyResType extends NameValuePair {

        private static final long serialVersionUID = 5899778662676763249L;

        /**
         * 下载子卡失败或者子卡没有保存到TA
         */
        public static final ApplyStrategyResType NONE = new
                ApplyStrategyResType("", "下载子卡失败或者子卡没有保存到TA");
        /**
         * 同步子卡控制策略失败
         */
        public static final ApplyStrategyResType FAIL = new
                ApplyStrategyResType("0", "同步子卡控制策略失败");
        /**
         * 同步子卡控制策略成功
         */
        public static final ApplyStrategyResType SUCCESS = new
                ApplyStrategyResType("1", "同步子卡控制策略成功");
        /**
         * Code of the constant, returned by getName; NONE uses the empty string as its code.
         */
        private String type;
        /**
         * Readable description, returned by getValue.
         */
        private String note;

        /**
         * 构造函数
         *
         * @param type 类型
         * @param note 类型的值
         */
        ApplyStrategyResType(String type, String note) {
            // Package-private, so code outside this package can only use the three constants
            // declared above.
            this.type = type;
            this.note = note;
        }

        @Override
        public String getName() {
            // Returns the code unchanged, since it is already a String; the sibling classes
            // convert an int instead.
            return type;
        }

        @Override
        public String getValue() {
            return note;
        }

        /**
         * 获取对应的枚举变量
         *
         * @param type 类型
         * @return 枚举变量
         */
        public static ApplyStrategyResType getType(String type) {
            // A switch on a String calls hashCode on it, so a null type throws
            // NullPointerException. The empty string and any unknown code, such as "2", both give
            // NONE, so getType(NONE.getName()) returns NONE again.
            switch (type) {
                case "":
                    return NONE;

                case "0":
                    return FAIL;

                case "1":
                    return SUCCESS;

                default:
                    return NONE;
            }
        }
    }

    /**
     * 服务器是否可以启用体验券
     */
    public static final class AutoSwitchOnType extends NameValuePair {

        private static final long serialVersionUID = -3556374751258594733L;

        /**
         * 不启用体验券
         */
        public static final AutoSwitchOnType SWITCH_ON = new AutoSwitchOnType(0, "不启用体验券");
        /**
         * 可以启用体验券
         */
        public static final AutoSwitchOnType AUTO_SWITCH_ON = new
                AutoSwitchOnType(1, "可以启用体验券");
        /**
         * Unlike ApplyStrategyResType, the code is an int that getName turns into text; for
         * example, AUTO_SWITCH_ON.getName() gives "1".
         */
        private int type;
        private String note;

        /**
         * 构造函数
         *
         * @param type 类型
         * @param note 类型的值
         */
        AutoSwitchOnType(int type, String note) {
            // Package-private, so only SWITCH_ON and AUTO_SWITCH_ON exist for callers outside this
            // package.
            this.type = type;
            this.note = note;
        }

        @Override
        public String getName() {
            // String.valueOf gives the decimal form of the code, such as "0" for SWITCH_ON.
            return String.valueOf(type);
        }

        @Override
        public String getValue() {
            return note;
        }

        /**
         * 获取对应的枚举变量
         *
         * @param type 类型
         * @return 枚举变量
         */
        public static AutoSwitchOnType getType(int type) {
            // Codes other than 0 and 1 fall back to SWITCH_ON. For example, getType(5).getName()
            // returns "0", so the original code is lost.
            switch (type) {
                case 0:
                    return SWITCH_ON;

                case 1:
                    return AUTO_SWITCH_ON;

                default:
                    return SWITCH_ON;
            }
        }
    }

    /**
     * 子卡同步类型
     */
    public static final class SyncSubVSimType extends NameValuePair {

        private static final long serialVersionUID = 7550931507052196545L;
        /**
         * 子卡同步类型：不可用
         */
        public static final SyncSubVSimType SYNC_TYPE_INVALID = new SyncSubVSimType(-1, "不可用");
        /**
         * 子卡同步类型：默认返回类型
         */
        public static final SyncSubVSimType SYNC_TYPE_DEFAULT = new SyncSubVSimType(0, "默认返回类型");
        /**
         * 子卡同步类型：控制策略返回子卡过期
         */
        public static final SyncSubVSimType SYNC_TYPE_ORDEROVER = new SyncSubVSimType(1,
                "控制策略返回子卡过期");
        /**
         * 子卡同步类型：订单或券切换
         */
        public static final SyncSubVSimType SYNC_TYPE_ORDERCHANGE = new SyncSubVSimType(2,
                "订单或券切换");
        /**
         * 子卡同步类型：未指定orderId或者couponId，脱机启用
         */
        public static final SyncSubVSimType SYNC_TYPE_ORDEREXECUTE = new SyncSubVSimType(3,
                "未指定orderId或者couponId，脱机启用");
        /**
         * Codes run from -1 to 3, with -1 for the invalid type and 0 for the default.
         */
        private int type;
        private String note;

        /**
         * 构造函数
         *
         * @param type 类型
         * @param note 类型的值
         */
        SyncSubVSimType(int type, String note) {
            // Package-private, so callers outside this package can only use the five constants
            // above.
            this.type = type;
            this.note = note;
        }

        @Override
        public String getName() {
            // For SYNC_TYPE_INVALID this returns "-1", because String.valueOf keeps the sign.
            return String.valueOf(type);
        }

        @Override
        public String getValue() {
            return note;
        }

        /**
         * 获取对应的枚举变量
         *
         * @param type 类型
         * @return 枚举变量
         */
        public static SyncSubVSimType getType(int type) {
            // Every declared code maps to its own constant. Any other code, such as 4, returns
            // SYNC_TYPE_DEFAULT, whose getName is "0", so an unknown code is reported as the
            // default rather than as invalid.
            switch (type) {
                case -1:
                    return SYNC_TYPE_INVALID;

                case 0:
                    return SYNC_TYPE_DEFAULT;

                case 1:
                    return SYNC_TYPE_ORDEROVER;

                case 2:
                    return SYNC_TYPE_ORDERCHANGE;

                case 3:
                    return SYNC_TYPE_ORDEREXECUTE;

                default:
                    return SYNC_TYPE_DEFAULT;
            }
        }
    }

    /**
     * 保存子卡TA结果
     */
    public static final class SaveResType extends NameValuePair {

        /**
         * 默认序列号 ID
         */
        private static final long serialVersionUID = 8863070158735435957L;
        /**
         * saveResType: 保存子卡TA失败
         */
        public static final SaveResType SAVE_SLAVE_FAIL = new SaveResType(0, "保存子卡到TA失败");
        /**
         * saveResType: 保存子卡TA成功
         */
        public static final SaveResType SAVE_SLAVE_SUCCESS = new SaveResType(1, "保存子卡到TA成功");
        /**
         * Code 0 marks a failed save and 1 a successful one.
         */
        private int type;
        private String note;

        /**
         * 构造函数
         *
         * @param type 类型
         * @param note 类型的值
         */
        SaveResType(int type, String note) {
            // Package-private, so only the two constants above exist for callers outside this
            // package.
            this.type = type;
            this.note = note;
        }

        @Override
        public String getName() {
            // Gives "0" for SAVE_SLAVE_FAIL and "1" for SAVE_SLAVE_SUCCESS.
            return String.valueOf(type);
        }

        @Override
        public String getValue() {
            return note;
        }

        /**
         * 获取对应的枚举变量
         *
         * @param type 类型
         * @return 枚举变量
         */
        public static SaveResType getType(int type) {
            // Only 1 yields success. 0, negative codes and larger codes all give SAVE_SLAVE_FAIL;
            // for example, getType(2).getName() returns "0".
            switch (type) {
                case 0:
                    return SAVE_SLAVE_FAIL;

                case 1:
                    return SAVE_SLAVE_SUCCESS;

                default:
                    return SAVE_SLAVE_FAIL;
            }
        }
    }

    /**
     * 开关是否开启和是否是到访自动执行
     */
    public static final class ConditionType extends NameValuePair {

        private static final long serialVersionUID = -2191293886904133649L;
        /**
         * condition: 开关关闭
         */
        public static final ConditionType SWITCH_OFF = new ConditionType(1, "开关关闭");
        /**
         * condition: 开关开启且是自动到访执行场景
         */
        public static final ConditionType SWITCH_ON_AUTO = new ConditionType(2,
                "开关开启且是自动到访执行场景");
        /**
         * condition: 开关开启且非自动到访执行场景
         */
        public static final ConditionType SWITCH_ON_MANUAL = new ConditionType(3,
                "开关开启且非自动到访执行场景");
        /**
         * Codes start at 1, and no constant exists for 0.
         */
        private int type;
        private String note;

        /**
         * 构造函数
         *
         * @param type 类型
         * @param note 类型的值
         */
        ConditionType(int type, String note) {
            // Package-private, so only the three constants above exist for callers outside this
            // package.
            this.type = type;
            this.note = note;
        }

        @Override
        public String getName() {
            // Gives "1", "2" or "3" for SWITCH_OFF, SWITCH_ON_AUTO and SWITCH_ON_MANUAL.
            return String.valueOf(type);
        }

        @Override
        public String getValue() {
            return note;
        }

        /**
         * 获取对应的枚举变量
         *
         * @param type 类型
         * @return 枚举变量
         */
        public static ConditionType getType(int type) {
            // Codes 1 to 3 each map to their own constant. 0 and any other code fall back to
            // SWITCH_OFF; for example, getType(0).getName() returns "1".
            switch (type) {
                case 1:
                    return SWITCH_OFF;

                case 2:
                    return SWITCH_ON_AUTO;

                case 3:
                    return SWITCH_ON_MANUAL;

                default:
                    return SWITCH_OFF;
            }
        }
    }
}
