/*
 * Holds one log record for the network-search step of order preparation. Callers fill it through
 * setters, and LogModel and LogNote describe it to the AppLog machinery with orders 1 to 11. Three
 * nested NameValuePair subclasses give the codes for slave area, switch-card policy and
 * switch-card result. Each one keeps its own int type and note, reports the type as its name
 * string and the note as its value, and offers a static getType that turns a raw int back into a
 * constant. Unknown codes fall back to a default constant, so callers can set slaveArea, policy or
 * switchCardRes from a stored integer.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.prepare;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NameValuePair;

/**
 * 搜网接口log结构体
 */
@LogModel(group = "order_prepare",
        isOversea = true,
        type = "14",
        actionType = 2,
        version = "4")
public class SearchNetwork extends AppLog {

    /**
     * Java serialization checks this id, so changing it stops records written with the old id from
     * being read back.
     */
    private static final long serialVersionUID = -3280635150614665665L;

    /**
     * Defaults to SCAN_NETWORK. Here the event type itself is the key action sub-name, whereas
     * ResidentNetwork uses its result field for that.
     */
    @LogNote(order = 1,
            isKeyActionSubName = true,
            translateType = TranslateType.MAPPING,
            value = "事件类型",
            version = "2")
    private OrderPrepareType eventType = OrderPrepareType.SCAN_NETWORK;

    @LogNote(order = 2,
            value = "使能虚拟卡事务id",
            version = "2")
    private String enable_sim_id;

    /**
     * Key action sub-description. It is a primitive int, so it reads 0 when never set and can
     * never be null, unlike the Integer slaveSimType.
     */
    @LogNote(order = 3,
            isKeyActionSubDes = true,
            value = "虚拟卡类型",
            version = "2")
    private int vsimStatusType;

    @LogNote(order = 4,
            value = "运营商信息list",
            version = "2")
    private String operatorInfo;

    /**
     * Also a primitive int, so a missing model id is logged as 0 rather than null.
     */
    @LogNote(order = 5,
            value = "当前在位卡的卡modelId",
            version = "2")
    private int modelId;

    @LogNote(order = 6,
            value = "异常列表字段errList",
            version = "2")
    private String errList;

    /**
     * Usually filled through SlaveAreaType.getType. A raw code outside 0 to 4 arrives here as
     * AERA_DEFAULT.
     */
    @LogNote(order = 7,
            translateType = TranslateType.MAPPING,
            value = "子卡区域",
            version = "2")
    private SlaveAreaType slaveArea;

    /**
     * Filled with SwitchCardPolicyType constants. Codes outside 2001 to 2013 come out of getType
     * as NO_POLICY.
     */
    @LogNote(order = 8,
            translateType = TranslateType.MAPPING,
            value = "切卡配置策略判断结果",
            version = "2")
    private SwitchCardPolicyType policy;

    /**
     * Filled with SwitchCardType constants. An unknown code becomes SWITCH_CARD_NON.
     */
    @LogNote(order = 9,
            translateType = TranslateType.MAPPING,
            value = "切卡结果",
            version = "2")
    private SwitchCardType switchCardRes;

    /**
     * Boxed Integer, so it stays null when unset. Its meaning matches the field of the same name
     * in ResidentNetwork.
     */
    @LogNote(order = 10,
            value = "0.单国子卡；1.多国子卡",
            version = "3")
    private Integer slaveSimType;

    /**
     * Highest field version (4) in this model, which equals the version in LogModel.
     */
    @LogNote(order = 11,
            translateType = TranslateType.MAPPING,
            value = "子卡异常优化的处理结果",
            version = "4")
    private OptimizeResult abnormalOptimiztionResult;

    /**
     * Setters store their arguments without checks. The two int setters cannot clear a value, only
     * overwrite it.
     */
    public void setAbnormalOptimiztionResult(OptimizeResult abnormalOptimiztionResult) {
        this.abnormalOptimiztionResult = abnormalOptimiztionResult;
    }

    public void setEnable_sim_id(String enable_sim_id) {
        this.enable_sim_id = enable_sim_id;
    }

    public void setErrList(String errList) {
        this.errList = errList;
    }

    public void setEventType(OrderPrepareType eventType) {
        this.eventType = eventType;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setOperatorInfo(String operatorInfo) {
        this.operatorInfo = operatorInfo;
    }

    public void setPolicy(SwitchCardPolicyType policy) {
        this.policy = policy;
    }

    public void setSlaveArea(SlaveAreaType slaveArea) {
        this.slaveArea = slaveArea;
    }

    public void setSlaveSimType(Integer slaveSimType) {
        this.slaveSimType = slaveSimType;
    }

    public void setSwitchCardRes(SwitchCardType switchCardRes) {
        this.switchCardRes = switchCardRes;
    }

    public void setVsimStatusType(int vsimStatusType) {
        this.vsimStatusType = vsimStatusType;
    }

    /**
     * Getters return the stored values unchanged. The int getters return 0 for a value never set.
     */
    public OrderPrepareType getEventType() {
        return eventType;
    }

    public String getEnable_sim_id() {
        return enable_sim_id;
    }

    public int getVsimStatusType() {
        return vsimStatusType;
    }

    public String getOperatorInfo() {
        return operatorInfo;
    }

    public int getModelId() {
        return modelId;
    }

    public String getErrList() {
        return errList;
    }

    public SlaveAreaType getSlaveArea() {
        return slaveArea;
    }

    public SwitchCardPolicyType getPolicy() {
        return policy;
    }

    public SwitchCardType getSwitchCardRes() {
        return switchCardRes;
    }

    public Integer getSlaveSimType() {
        return slaveSimType;
    }

    public OptimizeResult getAbnormalOptimiztionResult() {
        return abnormalOptimiztionResult;
    }

    /**
     * Card-switch result codes: 0 means no switch, 1 means switch to the slave card, and 2 means
     * switch to the master card.
     */
    public static final class SwitchCardType extends NameValuePair {
        private static final long serialVersionUID = -2789704272162664486L;

        /**
         * not switch simcard
         */
        public static final SwitchCardType SWITCH_CARD_NON = new SwitchCardType(0, "SWITCH_CARD_NON");

        /**
         * switch simcard to slave
         */
        public static final SwitchCardType SWITCH_CARD_SLAVE = new SwitchCardType(1, "SWITCH_CARD_SLAVE");

        /**
         * switch simcard to master
         */
        public static final SwitchCardType SWITCH_CARD_MASTER = new SwitchCardType(2, "SWITCH_CARD_MASTER");

        /**
         * The code and note are kept in this subclass, and getName and getValue read them from
         * here.
         */
        private int type;
        private String note;

        SwitchCardType(int type, String note) {
            this.type = type;
            this.note = note;
        }

        /**
         * Returns the numeric code as text, so SWITCH_CARD_MASTER gives "2".
         */
        @Override
        public String getName() {
            return String.valueOf(type);
        }

        @Override
        public String getValue() {
            return note;
        }

        /**
         * 通过Id获取类型
         *
         * @param type 切卡结果
         * @return 切卡结果
         */
        public static SwitchCardType getType(int type) {
            // Codes outside 0 to 2, such as 7 or -1, take the default branch and return
            // SWITCH_CARD_NON, the same constant as 0. After mapping, an unknown code cannot be
            // told apart from "not switched".
            switch (type) {
                case 0:
                    return SwitchCardType.SWITCH_CARD_NON;
                case 1:
                    return SwitchCardType.SWITCH_CARD_SLAVE;
                case 2:
                    return SwitchCardType.SWITCH_CARD_MASTER;
                default:
                    return SwitchCardType.SWITCH_CARD_NON;
            }
        }
    }

    /**
     * Slave-area codes 0 to 4. The constant names keep the AERA spelling, which is also the note
     * text used as the value.
     */
    public static final class SlaveAreaType extends NameValuePair {
        private static final long serialVersionUID = 6415311820718885017L;

        public static final SlaveAreaType AERA_DEFAULT = new SlaveAreaType(0, "AERA_DEFAULT");
        public static final SlaveAreaType AERA_A = new SlaveAreaType(1, "AERA_A");
        public static final SlaveAreaType AERA_B = new SlaveAreaType(2, "AERA_B");
        public static final SlaveAreaType AERA_C = new SlaveAreaType(3, "AERA_C");
        public static final SlaveAreaType AERA_D = new SlaveAreaType(4, "AERA_D");
        /**
         * Code and note behind getName and getValue. For example, AERA_C reports the name "3" and
         * the value "AERA_C".
         */
        private int type;
        private String note;

        SlaveAreaType(int type, String note) {
            this.type = type;
            this.note = note;
        }

        @Override
        public String getName() {
            return String.valueOf(type);
        }

        @Override
        public String getValue() {
            return note;
        }

        /**
         * 通过子卡区域id转换成LOG类型
         *
         * @param type 卡类型枚举
         * @return 区域类型
         */
        public static SlaveAreaType getType(int type) {
            // Maps 0 to 4 onto their constants. Any other code, such as 5, returns AERA_DEFAULT,
            // the same constant as 0.
            switch (type) {
                case 0:
                    return AERA_DEFAULT;
                case 1:
                    return AERA_A;
                case 2:
                    return AERA_B;
                case 3:
                    return AERA_C;
                case 4:
                    return AERA_D;
                default:
                    return AERA_DEFAULT;
            }
        }
    }

    /**
     * Switch-card policy outcomes, numbered 2001 to 2013 with one code per constant.
     */
    public static final class SwitchCardPolicyType extends NameValuePair {
        private static final long serialVersionUID = -6665334562322995071L;
        /**
         * 暂无匹配策略
         */
        public static final SwitchCardPolicyType NO_POLICY = new SwitchCardPolicyType(2001, "NO_POLICY");
        /**
         * 什么都不处理
         */
        public static final SwitchCardPolicyType HANDLE_NOTHING = new SwitchCardPolicyType(2002, "HANDLE_NOTHING");
        /**
         * 区域性删子使主
         */
        public static final SwitchCardPolicyType DEL_SLAVE_ENABLE_MASTER_FOR_AREA = new SwitchCardPolicyType(2003,
                "DEL_SLAVE_ENABLE_MASTER_FOR_AREA");
        /**
         * 时效性删子使主
         */
        public static final SwitchCardPolicyType DEL_SLAVE_ENABLE_MASTER_FOR_TIME = new SwitchCardPolicyType(2004,
                "DEL_SLAVE_ENABLE_MASTER_FOR_TIME");
        /**
         * 基础性删子使主
         */
        public static final SwitchCardPolicyType DEL_SLAVE_ENABLE_MASTER_FOR_BASE = new SwitchCardPolicyType(2005,
                "DEL_SLAVE_ENABLE_MASTER_FOR_BASE");
        /**
         * 区域性使主
         */
        public static final SwitchCardPolicyType ENABLE_MASTER_FOR_AREA = new SwitchCardPolicyType(2006,
                "ENABLE_MASTER_FOR_AREA");
        /**
         * 时效性使主
         */
        public static final SwitchCardPolicyType ENABLE_MASTER_FOR_TIME = new SwitchCardPolicyType(2007,
                "ENABLE_MASTER_FOR_TIME");
        /**
         * 基础性使主
         */
        public static final SwitchCardPolicyType ENABLE_MASTER_FOR_BASE = new SwitchCardPolicyType(2008,
                "ENABLE_MASTER_FOR_BASE");
        /**
         * 区域性使子
         */
        public static final SwitchCardPolicyType ENABLE_SLAVE_FOR_AREA = new SwitchCardPolicyType(2009,
                "ENABLE_SLAVE_FOR_AREA");
        /**
         * 时效性使子
         */
        public static final SwitchCardPolicyType ENABLE_SLAVE_FOR_TIME = new SwitchCardPolicyType(2010,
                "ENABLE_SLAVE_FOR_TIME");
        /**
         * 基础性使子
         */
        public static final SwitchCardPolicyType ENABLE_SLAVE_FOR_BASE = new SwitchCardPolicyType(2011,
                "ENABLE_SLAVE_FOR_BASE");
        /**
         * 驻网国在可用网络列表中
         */
        public static final SwitchCardPolicyType HADNLE_FOR_INCLUDE = new SwitchCardPolicyType(2012,
                "HADNLE_FOR_INCLUDE");
        /**
         * 驻网国和切换国家id不一致
         */
        public static final SwitchCardPolicyType HADNLE_FOR_CHANGE_COUNTRY = new SwitchCardPolicyType(2013,
                "HADNLE_FOR_CHANGE_COUNTRY");

        /**
         * getName reports this code as text, so ENABLE_SLAVE_FOR_AREA gives "2009".
         */
        private int type;
        private String note;

        SwitchCardPolicyType(int type, String note) {
            this.type = type;
            this.note = note;
        }

        @Override
        public String getName() {
            return String.valueOf(type);
        }

        @Override
        public String getValue() {
            return note;
        }

        /**
         * 通过Type获取类型
         *
         * @param type 策略类型
         * @return 策略类型
         */
        public static SwitchCardPolicyType getType(int type) {
            // Each code from 2001 to 2013 returns its own constant. Anything else, including 0 or
            // 2014, returns NO_POLICY, the same constant as 2001. A new constant needs a matching
            // case here, or getType will report it as NO_POLICY.
            switch (type) {
                case 2001:
                    return NO_POLICY;
                case 2002:
                    return HANDLE_NOTHING;
                case 2003:
                    return DEL_SLAVE_ENABLE_MASTER_FOR_AREA;
                case 2004:
                    return DEL_SLAVE_ENABLE_MASTER_FOR_TIME;
                case 2005:
                    return DEL_SLAVE_ENABLE_MASTER_FOR_BASE;
                case 2006:
                    return ENABLE_MASTER_FOR_AREA;
                case 2007:
                    return ENABLE_MASTER_FOR_TIME;
                case 2008:
                    return ENABLE_MASTER_FOR_BASE;
                case 2009:
                    return ENABLE_SLAVE_FOR_AREA;
                case 2010:
                    return ENABLE_SLAVE_FOR_TIME;
                case 2011:
                    return ENABLE_SLAVE_FOR_BASE;
                case 2012:
                    return HADNLE_FOR_INCLUDE;
                case 2013:
                    return HADNLE_FOR_CHANGE_COUNTRY;
                default:
                    return NO_POLICY;
            }
        }

    }
}
