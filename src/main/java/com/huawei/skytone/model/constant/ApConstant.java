/*
 * Collects the constants shared by the virtual-card (vsim) code: support-mode codes, slot counts
 * and subIds, Android API levels, broadcast action strings with their intent extra keys, and
 * assorted result and state codes. As interface fields they are all implicitly public static
 * final. Literals, including the levels taken from Build.VERSION_CODES, are copied into calling
 * classes at compile time, so changing one means recompiling its users. APILEVEL, APICODENAME and
 * SLOT_KEY are instead read from the running device once, when the interface is initialised. The
 * nested enum EnableResult turns an enable-result code into a retry decision through canReEnable.
 */
package com.huawei.skytone.model.constant;

import android.os.Build;

import com.huawei.skytone.framework.utils.EmuiBuildVersion;

/**
 * AP相关常数定义
 *
 */
public interface ApConstant {
    /** 虚拟卡功能不支持 */
    int AP_NOT_SUPPORT_VSIM = 0;
    /** 虚拟卡功能支持，AP单卡模式*/
    int AP_SUPPORT_SINGLE_CARD = 1;
    /** 虚拟卡功能支持，AP双卡模式*/
    int AP_SUPPORT_DOUBLE_CARD = 2;
    /** 虚拟卡功能支持，AP伪三卡模式*/
    int AP_SUPPORT_VIRTUAL_TRIPLE_CARD = 3;
    /** 虚拟卡功能支持，AP真三卡*/
    int AP_SUPPORT_REAL_TRIPLE_CARD = 4;
    /** 虚拟卡功能支持，迈阿密虚拟卡*/
    int AP_SUPPORT_MIAMI_VSIM = 5;
    /** 虚拟卡接口获取SIM分析出错*/
    int AP_SUPPORT_VSIM_ERR = - 1;
    /** 虚拟卡接口调用错误*/
    int AP_INTERFACE_ERR = - 5;

    /**
     * Slot counts run 1 to 3 while the subIds below are zero-based, so a device with
     * SLOT_COUNT_TRIPLE slots spans subIds 0, 1 and 2.
     */
    int SLOT_COUNT_SINGLE = 1;
    int SLOT_COUNT_DOUBLE = 2;
    int SLOT_COUNT_TRIPLE = 3;
    /**
     * 无效的subId
     */
    int SUBID_INVALID = -1;
    /**
     * 卡1的subId
     */
    int SUBID_SLOT_1 = 0;
    /**
     * 卡2的subId
     */
    int SUBID_SLOT_2 = 1;
    /**
     * SUBID_MAX_SLOT has the same value as SUBID_SLOT_3, so it names the highest zero-based slot
     * subId; SUBID_INVALID (-1) lies below the range 0 to 2.
     */
    int SUBID_SLOT_3 = 2;
    int SUBID_MAX_SLOT = 2;
    /**
     * API 23
     */
    int API_M = android.os.Build.VERSION_CODES.M;
    /**
     * A plain literal, unlike the neighbouring levels taken from Build.VERSION_CODES, so it stays
     * 28 whatever SDK the code is built against.
     */
    int API_Q = 28;
    /** API 26 */
    int API_O = android.os.Build.VERSION_CODES.O;
    /** API 22 */
    int LOLLIPOP_MR1 = android.os.Build.VERSION_CODES.LOLLIPOP_MR1;
    /** API 24 */
    int API_N = android.os.Build.VERSION_CODES.N;

    /** 当前的androidVersion*/
    int APILEVEL = android.os.Build.VERSION.SDK_INT;
    /** 当前的android版本代号*/
    String APICODENAME = Build.VERSION.CODENAME;
    int PS_FAIL_NO_ERROR = 0;
    /**
     * Platform boot broadcasts: LOCKED_BOOT_COMPLETED is sent during direct boot before the user
     * unlocks, BOOT_COMPLETED only once credential storage is available, so a receiver needing
     * both phases registers both.
     */
    String ACTION_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
    String ACTION_LOCKED_BOOT_COMPLETED =
        "android.intent.action.LOCKED_BOOT_COMPLETED";
    /**
     * SIM卡状态改变的广播
     */
    String ACTION_SIM_STATUS_CHANGED =
            "android.intent.action.SIM_STATE_CHANGED";
    /**
     * Pairs with ACTION_VSIM_STATUS_CHANGED_NEW, which keeps the VSIM_STATE_CHANGED suffix under a
     * different prefix; intent actions match by exact string, so an IntentFilter catches only the
     * names it adds. The same old/new pairing holds for the SPN and network-scan actions below.
     */
    String ACTION_VSIM_STATUS_CHANGED =
        "android.intent.action.VSIM_STATE_CHANGED";
    String ACTION_VSIM_STATUS_CHANGED_NEW =
        "com.huawei.vsim.action.VSIM_STATE_CHANGED";
    String ACTION_REG_PLMN_CHANGED =
        "com.huawei.vsim.action.VSIM_REG_PLMN_CHANGED";
    String ACTION_VSIM_SUCCESS_ELECTRIFIED =
        "com.huawei.vsim.action.VSIM_SUCCESS_ELECTRIFIED";
    /**
     * SPN字符串发生变化的广播
     */
    String SPN_STRINGS_UPDATED_VSIM_ACTION =
        "android.provider.Telephony.SPN_STRINGS_UPDATED_VSIM";
    String SPN_STRINGS_UPDATED_VSIM_ACTION_NEW =
        "com.huawei.vsim.action.SPN_STRINGS_UPDATED_VSIM";

    /**
     * VSIM出现异常的广播
     */
    String ACTION_DIAL_FAILED =
            "com.huawei.vsim.action.DIAL_FAILED_ACTION";
    /**
     * The string ends in DISABLE_VSIM_ACTION rather than echoing the constant name, so search by
     * value when tracing where this broadcast is sent or received.
     */
    String CDMA_EXIT_VSIM_ACTION =
            "com.huawei.vsim.action.DISABLE_VSIM_ACTION";

    /**
     * 双sim卡切换
     */
    String SPN_STRINGS_SUB1_UPDATED_ACTION =
        "android.intent.action.ACTION_DSDS_SUB1_OPERATOR_CHANGED";
    String SPN_STRINGS_SUB2_UPDATED_ACTION =
        "android.intent.action.ACTION_DSDS_SUB2_OPERATOR_CHANGED";
    /**
     * vsim启动完成
     */
    String VSIM_SERVICE_READY_ACTION =
            "com.huawei.vsim.action.VSIM_SERVICE_READY";
    String ACTION_NETWORK_SCAN_COMPLETE =
        "android.intent.action.ACTION_NETWORK_SCAN_COMPLETE";
    String ACTION_NETWORK_SCAN_COMPLETE_NEW =
        "com.huawei.vsim.action.NETWORK_SCAN_COMPLETE";
    /**
     * Selection result codes 0 to 3; SELINFO_VALID_VAL is 4, one past the last code, so it can
     * serve as an exclusive bound: 3 passes, 4 does not.
     */
    int SELINFO_SUCCESS = 0;
    int SELINFO_LIMITED_SERVICE = 1;
    int SELINFO_NO_SERVICE = 2;
    int SELINFO_SCAN_PLMN_INTERRUPT = 3;
    int SELINFO_VALID_VAL = 4;
    String SUBSCRIPTION_KEY = "subscription";
    /**
     * Chosen once, at interface initialisation: when the isEmui10x() build check is true the key
     * is "slot", otherwise "subscription", the same as SUBSCRIPTION_KEY. Not being a compile-time
     * constant, it is read at run time by every user rather than copied into them.
     */
    String SLOT_KEY = EmuiBuildVersion.isEmui10x() ? "slot" : "subscription";
    String SIM_STATE_REASON_VSIM_RELOAD = "VSIM_RELOAD";
    String SIM_STATE_ABSENT = "ABSENT";
    /**
     * FIELD_SIM_STATE_SUBID has the same string as SUBSCRIPTION_KEY, so both address one Bundle
     * entry.
     */
    String FIELD_SIM_STATE = "ss";
    String FIELD_SIM_STATE_VSIM = "vsim";
    String FIELD_SIM_STATE_SUBID = "subscription";

    String REJINFO_ACTION = "com.huawei.vsim.action.REJINFO_ACTION";
    String SIM_REJINFO_ACTION = "com.huawei.vsim.action.SIM_REJINFO_ACTION";
    /**
     * 强制驻留PLMN
     */
    String SIM_RESIDENT_PLMN_ACTION =
        "com.huawei.vsim.action.SIM_RESIDENT_PLMN";
    String SIM_REG_PLMNSELINFO_ACTION =
            "com.huawei.vsim.action.SIM_PLMN_SELINFO";
    String EXTRA_SUBID = "subId";
    String EXTRA_REG_PLMNSELINFO_EXE_RESULT = "flag";
    String EXTRA_REG_PLMNSELINFO_RESULT = "res";
    String EXTRA_PLMN = "plmn";
    String EXTRA_REASON = "reason";
    String EXTRA_RESIDENT = "resident";
    String EXTRA_SHOW_PLMN = "showPlmn";
    String EXTRA_SHOW_SPN = "showSpn";
    String EXTRA_SPN = "spn";
    String EXTRA_UE_CARDTYPE = "cardType";
    String EXTRA_UE_IMSI = "cardImsi";
    String SIM_TRAFFIC_ACTION = "com.huawei.vsim.action.SIM_TRAFFIC";
    /**
     * A fixed subId far outside the physical slot range 0 to 2 above, so it cannot be confused
     * with a slot's subId.
     */
    int VSIM_SUB_ID_Q = 999999;
    int SIM_MODE_ONLY_SIM = 0;
    int SIM_MODE_ONLY_VSIM = 1;
    int OP_TYPE_SWAP_HARD_CARD = 6;
    int VSIM_OP_ENABLEVSIM_SETSPN_AND_RULE = 7;
    /**
     * 设置APN的结果码
     */
    int SET_APN_CODE_SUCCESS = 0;
    /**
     * Codes 1 to 3 each name a distinct failure of setting the APN; only SET_APN_CODE_SUCCESS (0)
     * means success.
     */
    int SET_APN_CODE_INVALID_CHALLENGE = 1;
    int SET_APN_CODE_VSIM_NOT_EXIST = 2;
    int SET_APN_CODE_FAILED = 3;
    String ACTION_WIFI_AP_STATE_CHANGED =
        "android.net.wifi.WIFI_AP_STATE_CHANGED";
    /**
     * EXTRA_TYPE, EXTRA_TIMER_EXPIRED_TYPE and EXTRA_NETWORK_SCAN_TYPE are all the key "type"; a
     * Bundle keeps one value per key, so one intent carries at most one of them.
     */
    String EXTRA_TYPE = "type";
    int SEARCH_PLMN_START = 0;
    int SEARCH_PLMN_COMPLETE = 1;
    int SEARCH_PLMN_INTERRUPT = 2;
    /**
     * 定时器名称
     */
    String EXTRA_TIMER_EXPIRED_TYPE = "type";
    /**
     * tflow field 索引
     */
    int EXTRA_TRAFFIC_FIELD_NUM = 6;
    /**
     * Zero-based positions in a traffic record of EXTRA_TRAFFIC_FIELD_NUM (6) fields, so 4 and 5
     * are its last two entries; a record with fewer than 6 fields has no index 5.
     */
    int TOTAL_TFLOW_INDEX = 4;
    int TOTAL_RFLOW_INDEX = 5;
    String EXTRA_TRAFFIC_TOTAL_TFLOW = "total_tx_flow";
    String EXTRA_TRAFFIC_CURR_TFLOW = "curr_tx_flow";
    String EXTRA_TRAFFIC_TOTAL_RFLOW = "total_rx_flow";
    String EXTRA_TRAFFIC_CURR_RFLOW = "curr_rx_flow";

    String NEED_NEGOTIATION_ACTION =
        "com.huawei.vsim.action.NEED_NEGOTIATION";
    String UE_ERRCODE = "errcode";
    /**
     * Same key "plmn" as EXTRA_PLMN, so on one intent both read and write the same Bundle entry.
     */
    String UE_FAILED_PLMN = "plmn";
    String RPT_C_MODE_ACTION = "com.huawei.vsim.action.RPT_C_MODE_ACTION";
    int REJ_AUTH_FAILED = 65538;
    String TIMER_TASK_EXPIRED_ACTION =
        "com.huawei.vsim.action.TIMERTASK_EXPIRED_ACTION";

    /**
     * 设置内部网络状态变化ACTION
     */
    String ACTION_INNER_NETWORK_CHANGE =
        "com.huawei.vsim.intent.action.INNER_NETWORK_CHANGE";

    int DISABLE_DSFLOW_CFG = 0;
    int ENABLE_DSFLOW_CFG = 1;
    String ACTION_USER_UNLOCKED =
        "android.intent.action.USER_UNLOCKED";
    String ACTION_AREA_STATE_TIMER =
        "com.huawei.skytone.AREA_STATE_TIMER";
    String ACTION_NOTYFY_UI_CHANGE =
        "com.huawei.skytone.action.NOTYFY_UI_CHANGE";
    String ACTION_PRELOAD_NET_TIMER =
        "com.huawei.skytone.PRELOAD_NET_TIMER";
    String ACTION_DO_NET_CHECK_TIMER =
        "com.huawei.skytone.DO_NET_CHECK";
    String ACTION_DISABLE_USER_AGREEMENT =
        "com.huawei.skytone.DISABLE_USER_AGREEMENT_ACTION";
    /**
     * 服务状态广播
     */
    String ACTION_SERVICE_STATE =
        "android.intent.action.SERVICE_STATE";
    /**
     * 精确网络扫描上报广播 type
     */
    String EXTRA_NETWORK_SCAN_TYPE = "type";
    /**
     * 精确网络扫描上报广播 result
     */
    String EXTRA_NETWORK_SCAN_RESULT = "operatorInfo";

    /**
     * Each constant carries a fixed int returned by value(); it equals ordinal() for now (0 and
     * 1), but only value() stays stable if constants are reordered or inserted.
     */
    enum VersionType {
        /**
         * modem版本
         */
        MODEM_VER(0),
        /**
         * FW版本
         */
        FW_VER(1);
        private int type;
        VersionType(int type) {
            this.type = type;
        }

        public int value() {
            return type;
        }
    }

    /**
     * Maps each enable-result code to a description and a needReEnable flag. Codes 0 to 29 come
     * from the modem and TA side, 101 to 109 are reported locally by the AP; every value is
     * distinct, so a code matches at most one constant.
     */
    enum EnableResult {
        /**
         * 虚拟卡使能结果码定义_使能成功
         */
        VSIM_ENABLE_RESULT_SUCCESS(0, "使能成功", false),
        /**
         * 虚拟卡使能结果码定义_TA通用值(挑战码验证失败)
         */
        VSIM_ENABLE_RESULT_TAERROR(1, "TA通用错误码(挑战码验证失败)", true),
        /**
         * 虚拟卡使能结果码定义_使能卡错误
         */
        VSIM_ENABLE_RESULT_ENABLECARDERROR(2,
            "使能卡错误,Modem启用虚拟卡失败(基本上就是需要重新协商)", false),
        /**
         * 虚拟卡使能结果码定义_使能结果失败
         */
        VSIM_ENABLE_RESULT_FAIL(3, "使能结果失败", true),
        /**
         * 虚拟卡使能结果码定义_该错误码已经废弃
         */
        VSIM_ENABLE_RESULT_TAREADYERROR(4, "该错误码已经废弃", false),
        /**
         * 虚拟卡使能结果码定义_系统繁忙
         */
        VSIM_ENABLE_RESULT_BUSY(5, "系统繁忙", true),
        /**
         * 虚拟卡使能结果码定义_挑战码失败
         */
        VSIM_ENABLE_RESULT_WRONGCHALLENGE(6, "挑战码失败", true),
        /**
         * 虚拟卡使能结果码定义_没有保留卡
         */
        VSIM_ENABLE_RESULT_NO_RESERVED(7, "没有保留卡", true),
        /**
         * 虚拟卡使能结果码定义_卡校验失败
         */
        VSIM_ENABLE_RESULT_CHECKCARDERROR(8, "卡校验失败", true),
        /**
         * 虚拟卡使能结果码定义_在超时时间内未能从ICC Driver读取结果
         */
        VSIM_ERROR_TRYREAD_ICC_CHANNEL(9, "在超时时间内未能从ICC Driver读取结果", true),

        /**
         * 不支持PCI-E安全通道
         */
        BSP_REMOTE_MODEM_CALL_IS_STUB_ON_BATCH_WAFER(10, "不支持PCI-E安全通道", false),

        /**
         * ICC TA处理超时
         */
        BSP_ERR_ICC_TA_TIMEOUT(11, "ICC TA处理超时", true),

        /**
         * PCI-E通道超时
         */
        BSP_ERR_PCIE_TIMEOUT(12, "PCI-E通道超时", true),

        /** 5G Modem的ICC TA访问通用错误码. */
        BSP_ERR_RETMOTE_ICC_TA_COMMON(13, "5G Modem的ICC TA访问通用错误码", true),

        /**
         * PCI-E安全通道已满.
         */
        BSP_ERR_PCIE_INVALID_NO_FIFO_SPACE(14, "PCI-E安全通道已满", true),

        /**
         * 5G Modem的安全通道已满.
         */
        BSP_ERR_REMOTE_ICC_INVALID_NO_FIFO_SPACE(15, "5G Modem的安全通道已满", true),

        /** Modem正在复位错误码. */
        BSP_ERR_REMOTE_CORE_RESETTING(16, "Modem正在复位错误码", true),

        /** TEE框架返回ICC TA不存在. */
        TEE_ERROR_SERVICE_NOT_EXIST_OR_ITEM_NOT_FOUND(17, "TEE框架返回ICC TA不存在", true),

        /**
         * Unlike most modem-side codes, 18 is marked not re-enableable, so canReEnable(18) returns
         * false.
         */
        BSP_ERR_PCIE_NO_IPK(18, "ICC TA返回没有烧录加密的key值", false),

        /** ICC TA通用错误. */
        BSP_ERR_ICC_TA_COMMON(19, "ICC TA通用错误", true),

        /**
         * ICC CA繁忙的错误码，用于识别ICC CA在invoke command过程中，Telephony再次调用的情况
         */
        BSP_ERR_ICC_CA_BUSY(20, "ICC CA繁忙的错误码，用于识别ICC CA在invoke command过程中，"
                + "Telephony再次调用的情况", true),

        /**
         * ICC CA通用错误码
         */
        BSP_ERR_ICC_COMMON(21, "ICC CA通用错误码", true),

        /**
         * 拼片PCI-E安全通道预留
         */
        RESERVE_CODE_22(22, "拼片PCI-E安全通道预留", true),

        /**
         * 拼片PCI-E安全通道预留
         */
        RESERVE_CODE_23(23, "拼片PCI-E安全通道预留", true),

        /**
         * 拼片PCI-E安全通道预留
         */
        RESERVE_CODE_24(24, "拼片PCI-E安全通道预留", true),

        /**
         * 拼片PCI-E安全通道预留
         */
        RESERVE_CODE_25(25, "拼片PCI-E安全通道预留", true),

        /**
         * 拼片PCI-E安全通道预留
         */
        RESERVE_CODE_26(26, "拼片PCI-E安全通道预留", true),

        /**
         * 拼片PCI-E安全通道预留
         */
        RESERVE_CODE_27(27, "拼片PCI-E安全通道预留", true),

        /**
         * 拼片PCI-E安全通道预留
         */
        RESERVE_CODE_28(28, "拼片PCI-E安全通道预留", true),

        /**
         * 拼片PCI-E安全通道预留
         */
        RESERVE_CODE_29(29, "拼片PCI-E安全通道预留", true),

        /**
         * 虚拟卡使能结果码定义_AP本地反馈_当前为飞行模式
         */
        AP_ENABLE_AIRPLANE_MODE(101, "飞行模式", true),
        /**
         * 虚拟卡使能结果码定义_AP本地反馈_TA中没有这张虚拟卡
         */
        AP_ENABLE_VSIM_NO_SIM_FOUND(102, "TA中没有这张虚拟卡", true),
        /**
         * 虚拟卡使能结果码定义_AP本地反馈_使能子卡后，重新更新流量失败
         */
        AP_ENABLE_VSIM_TRAFFIC_FAILED(103, "使能子卡后，重新更新流量失败", true),

        /**
         * 虚拟卡使能结果码定义_AP本地反馈_使能子卡时，检查到子卡过期
         */
        AP_ENABLE_SLAVE_OVERDUE(104, "使能子卡时，检查到子卡过期", true),

        /**
         * 虚拟卡使能结果码定义_AP本地反馈_使能卡超时
         */
        AP_ENABLE_VSIM_TIMEOUT(105, "使能卡超时", false),

        /**
         * 106 still allows a retry, while the three server-lock codes 107 to 109 that follow all
         * refuse one.
         */
        AP_ENABLE_VSIM_COMPONENT_FORBIDDEN(106, "重要组件被禁用", true),

        AP_ENABLE_VSIM_SERVER_TEMP_LOCK(107, "使能卡，服务被临时禁止", false),

        AP_ENABLE_VSIM_SERVER_SHORT_LOCK(108, "使能卡，服务被短期禁止", false),

        AP_ENABLE_VSIM_SERVER_LONG_LOCK(109, "使能卡，服务被长期禁止", false);

        /**
         * Assigned only in the constructor and never changed, so each constant's answer is fixed.
         */
        private boolean needReEnable;
        private String desc;
        private int value;

        EnableResult(int value, String desc, boolean needReEnable) {
            this.value = value;
            this.desc = desc;
            this.needReEnable = needReEnable;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Linear scan of values(), which builds a fresh array on each call; as values are
         * distinct, the first match is the only one. Codes not listed fall through to true.
         * Example: canReEnable(2) is false, canReEnable(5) is true, and canReEnable(-5) or
         * canReEnable(100) is true because neither is defined here.
         */
        public static boolean canReEnable(int errCode) {
            for (EnableResult enableResult : EnableResult.values()) {
                if (errCode == enableResult.value) {
                    return enableResult.needReEnable;
                }
            }
            // 默认可以重试
            return true;
        }
    }
}
