/*
 * Groups log-reporting codes into nested interfaces so each is referenced with its group, such as
 * LogType.RUNNING_LOG; the outer class holds nothing else. Groups reuse numbers for different
 * meanings, for example 1 is MANUAL in both SwitchCause and SwitchOffCause and INTELLIGENT in
 * AutoeventFrom, so a value only has meaning alongside its group. Int groups cover log type,
 * module, switch causes, switch results and vsim states; string groups cover events, enable
 * reasons and TA strategy results; the enum SwitchType wraps the switch progress codes.
 */
package com.huawei.skytone.model.constant;

/**
 * LOG上报相关常量
 *
 */
public class LogConstant {
    /**
     * 日志类型
     */
    public interface LogType {
        int BEHAVIOUR_LOG = 1;
        int RUNNING_LOG = 2;
        int VERSION_LOG = 3;
    }

    /**
     * 日志所属模块
     */
    public interface Module {
        /**
         * VSIM_AND_WLAN equals VSIM | WLAN (1 | 2 = 3), so the three codes match bit flags.
         */
        int VSIM = 1;
        int WLAN = 2;
        int VSIM_AND_WLAN = 3;
    }

    /**
     * 日志事件
     */
    public interface Event {
        /**上报运行时错误日志*/
        String ERROR = "err";
        /**上报触发通知的日志*/
        String NOTIFY = "notify";
        /**上报QOS通道流程*/
        String QOS = "qos";
        /**上报出海场景*/
        String OVERSEAS = "overseas";
        /**上报订单处理日志*/
        String ORDER_PREPARE = "order_prepare";
        /**上报订单触发日志*/
        String ORDER_MANAGE = "order_management";
        /**上报订单执行日志*/
        String ORDER_EXEC = "order_exec";
        /**上报订单上下线行为数据*/
        String ACCOUNT = "account";
        /**上报会员详情日志*/
        String DETAIL = "detail";
        /**上报会员上下线行为数据*/
        String CHR = "chr";
        /**上报刷新日志*/
        String UPGRADE = "upgrade";
    }

    // 订单上下线原因,表示处于哪个场景
    public interface SwitchCause {
        /** 手动上线/下线 */
        int MANUAL = 1;

        /** 自动上线 */
        int AUTO = 2;
    }


    /**
     * 日志内容
     */
    public interface SwitchOffContent {
        /**上下线开始*/
        int BEGIN = 0;
        /**上下线失败*/
        int FAIL = -1;
        /**上下线成功*/
        int SUCCESS = 1;
    }

    /**
     * Declared out of numeric order (5 before 4, 7 before 6) and not consecutive, with OTHER at
     * 99; compare by value, never by declaration position.
     */
    public interface SwitchOffCause {
        /**手动上下线*/
        int MANUAL = 1;
        /**未入网*/
        int NOT_IN_SERVICE = 2;
        /**预加载网络关闭*/
        int PRELOAD_NET_CLOSE = 3;
        /**退出卡逻辑*/
        int EXIT_VSIM = 5;
        /**初始化流程*/
        int INITIALIZE = 4;
        /**使能卡失败*/
        int ENABLE_VSIM_FAIL = 7;
        /**自动上下线因过期下线失败*/
        int AUTO_EXE_FAIL = 6;
        int CL_PHONE = 8;
        /**拒绝模式*/
        int REJECT_MODE = 9;
        /**组件禁用*/
        int COMPONENT_FORBIDDEN = 10;
        /**隐私政策不允许*/
        int PRIVACY_IS_NOT_ALLOW = 11;

        /**离线下单失败*/
        int OFFLINE_ORDER_FAIL = 12;
        /**同步主卡失败*/
        int SYNC_MASTER_FAIL = 13;
        /**子卡协议失败*/
        int AGREEMENT_FAIL = 14;
        /**同步主卡虚拟卡状态*/
        int SYNC_VSIM_STATE = 15;

        /**自动上下线因预加载网络关闭*/
        int AUTO_CLOSE_IN_PRELOAD = 16;

        /** 通知虚拟卡下线*/
        int NOTIFY_SWITCH_OFF = 17;

        /**持续策略退出*/
        int PERSISTENT_POLICY_EXIT = 18;

        /** 免费试用期失败 */
        int FREE_TRIAL_FAILED = 19;

        /**数据开关导致下线*/
        int DATA_SWITCH = 20;

        /**手动下线*/
        int OUT_SERVICE_MANUAL = 21;

        /**退款导致下线*/
        int REFUND = 22;

        /**主卡下线导致下线*/
        int MASTER_CLOSE = 23;

        /**同步时版本过低被拒绝*/
        int REJECT_LOW_VERSION = 24;

        /**root版本拒绝虚拟卡使能*/
        int REJECT_ROOTED = 25;

        /** 同步虚拟卡状态对应飞行模式 */
        int SYNC_VSIM_STATE_OUT_AIRPLANE = 26;

        /** 同步虚拟卡状态对应的物理卡卡槽数据为空 */
        int SYNC_VSIM_STATE_SIM_ABSENT = 27;

        /** 同步主卡虚拟卡状态对应海外版本且台账无效 */
        int OVERSEA_VERSION_ACCOUNT_INVALID = 28;

        /** 同步查询服务器返回状态-在安全区被临时禁止 */
        int SYNC_SERVER_TEMP_LOCK = 29;

        /** 同步查询服务器返回状态-在安全区短期禁止 */
        int SYNC_SERVER_SHORT_LOCKED = 30;

        /** 同步查询服务器返回状态-在安全区长期禁止 */
        int SYNC_SERVER_LONG_LOCKED = 31;

        /** 其他 */
        int OTHER = 99;
    }

    /**
     * 上下线原因 event
     */
    public interface AutoeventFrom {
        /** 智能上线 */
        int INTELLIGENT = 1;
    }

    /**
     * 同步子卡上下线条件
     */
    public interface SyncSlaveCondiction {
        /**智能下线*/
        int SWITCH_OFF = 1;
        /**智能上线*/
        int SWITCH_ON_AUTO = 2;
        /**手动上线*/
        int SWITCH_ON_MANUAL = 3;
    }

    /**
     * Codes are banded by hundreds: 101 to 105 for inactive, master and airplane states, 201 to
     * 204 for states that own a sub-card, 301 and 302 for device-level refusals; for example 203 /
     * 100 gives 2, the slave band.
     */
    public interface VSimState {
        /**
         * Zero sits outside every band, so it belongs to no state group.
         */
        int UNKNOWN = 0;
        /**
         * 虚拟卡VSim未激活状态
         */
        int INACTIVE = 101;
        /**
         * 从卡未开户状态
         */
        int DISABLED = 102;
        /**
         * 主卡注册状态
         */
        int MASTER_REGISTER = 103;
        /**
         * 主卡支持态
         */
        int MASTER_NORMAL = 104;
        /**
         * 飞行模式
         */
        int AIRPLANE = 105;
        /**
         * 从卡注册状态：拥有子卡，但未注册到正确PLMN网络上
         */
        int SLAVE_REGISTER = 201;
        /**
         * 从卡预加载状态：拥有子卡，但是子卡的Flag没有变为Timer或者System
         */
        int SLAVE_PRELOAD = 202;
        /**
         * 从卡正常状态：拥有子卡，子卡的Flag已经为Timer或者System
         */
        int SLAVE_NORMAL = 203;
        /**
         * 从卡服务受限状态：拥有子卡， 子卡的Flag为Limit
         */
        int SLAVE_LIMIT = 204;

        /**
         * 设备已Root
         */
        int ROOT_DEVICE = 301;
        /**
         * AP版本过低
         */
        int LOW_VERSION = 302;
    }

    /**
     * 使能虚拟卡的原因
     */
    public interface EnableVsimReason {
        String KEY_OF_BUNDLE = "enableVsimReason";

        /**
         * Reasons are digit strings, not ints, so compare them with equals(); "201" here is
         * unrelated to the int 201 in VSimState.
         */
        String OTHER_ERROR = "400"; // 其他失败原因
        String MANUAL_SWITCH = "401"; // 手动上下线

        String SLAVE_OVERDUE = "200"; // 子卡过期被拒绝
        String SLAVE_UE_FAILED = "201"; // 子卡UE失败
        String SERVICE_LIMIT_NETWORK_NO_SERVICE = "202"; // 本地判断到无服务
        String SERVICE_LIMIT_NO_AVAILABLE_NETWORK = "203"; // 本地判断到无可用网络
        String SLAVE_OR_STRATEGY_ENABLED_FAILED = "204"; // 使能时创建子卡和策略失败
        String RESET_BY_MASTER_UE_FAILED = "205"; // 子卡UE时主卡切换PLMN或ue失败
        String RESET_MASTER_REGISTER_LIMIT = "206"; // 主卡注册受限
        String MASTER_RENEWAL_BY_SERVER = "207"; // 自动续费成功
        String CURRENT_MCC_NOT_IN_NOTSUPPORTMCC = "208";
        String MASTER_REGISTER_EXCLUDE_PLMN = "209";
        String SLAVE_NOT_REGISTER_INCLUDE_PLMN = "210";
        String SYNC_ABNORMAL_MASTER_SUCCESS = "211"; // 同步从卡之前用的主卡已经不在支持态
        String SLAVE_PS_FAILED = "212"; // 虚拟卡PS注册时拒绝
        String ENABLE_SLAVE_MODEM_ERROR = "213"; // 使能子卡时modem错误
        String DH_RENEGOTIATION = "214"; // 子卡UE时主卡需要DH重协商
        String TEE_ERROR = "216"; // TEE异常
        String SLAVE_RENEWAL_BY_SERVER = "217"; // 子卡过期，续费成功
        String OTHER_MASTER_MATCHED_PLMN = "218"; // 其他主卡匹配到了相同的PLMN
        String AUTO_EXT = "110"; // 自动续期
        String FREE_TRIAL = "111"; // 免费试用

        String MASTER_RESIDENT_SLAVE_MATCHED = "301"; // 主卡驻留的PLMN匹配到子卡
        String RESET_SLAVE_REGISTER_LIMIT = "302"; // 子卡注册受限
        String MASTER_SCAN_COMPLETE_SLAVE_MATCHED = "303"; // 主卡搜网完成后匹配到子卡
        String SWAP_HARD_CARD = "304"; // 切换实体卡
        String MASTER_TIMEOUT_OPTIMIZE = "305"; // 主卡超时优化

        /**
         * Declared last but numerically just before the 301 to 305 group above.
         */
        String SYNC_SLAVE = "300"; // 仅同步从卡上下线状态
    }

    /**
     * 订单下发至TA侧的结果
     */
    public interface ApplyStrategyRes {
        String NONE = "";
        /**
         * Results are the strings "0" and "1", so an int result must be turned into a string
         * before comparing.
         */
        String FAIL = "0";
        String SUCCESS = "1";
    }

    /**
     * 自动上下线状态
     */
    public enum SwitchType {
        /** 上下线中 */
        SWITCH_ON(0),
        /** 上线成功 */
        SWITCH_ON_SUCCESS(1),
        /** 上下线失败 */
        SWITCH_ON_FAIL(-1);

        private int value;
        SwitchType(int value) {
            this.value = value;
        }
        /**
         * Returns the fixed code, not the ordinal: SWITCH_ON_FAIL has ordinal 2 but getType() -1.
         * The three values equal SwitchOffContent BEGIN, SUCCESS and FAIL (0, 1, -1).
         */
        public int getType() {
            return this.value;
        }
    }
}
