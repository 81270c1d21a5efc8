/*
 * Lists the reasons a smart alert or auto execution was allowed or stopped. Each constant carries
 * a numeric value, an English description and a repeat flag. The value goes into behaviour records
 * and into the RecordLogFreqCtrl dedup key, and the description becomes the record's remark. Only
 * UNKNOWN, SUCCESS and CALLING allow repeats; every other constant is recorded at most once per
 * stored key.
 */
package com.huawei.android.vsim.alert.report;

/**
 * 提示失败错误类型
 *
 */
public enum ErrorType {
    // 流程异常
    UNKNOWN(-1, "alert flow exception", true),
    // 允许提预订/自动执行
    SUCCESS(0, "allow alert or auto exe", true),
    // 非VSIM服务国家
    OUT_OF_COVERAGE(21, "not in vsim coverage", false),
    // mcc没有变化
    MCC_NO_CHANGED(22, "mcc has not changed", false),
    // mcc已变化但超时
    MCC_CHANGED_TIMEOUT(23, "mcc has changed but timeout", false),
    // 没有master
    NO_MASTER(24, "no mastercard", false),
    // slave有效且为普通或限制策略
    NORMAL_LIMIT_SLAVE(25, "slave valid with normal or limit strategy", false),
    // 当前mcc订单已执行
    ORDER_EXECUTED(41, "order had been executes in current mcc", false),
    // 移网开关关闭
    ARRIVAL_SWITCH_OFF(42
            , "arrival exe switch is off", false),
    // 移网数据无效
    ARRIVAL_DATA_INVALID(43
            , "arrival data invalid", false),
    // 当前mcc已弹强提示
    STRONG_ALERTED(44, "already strong alerted", false),
    // 当前mcc无命中缓存业务和线上有效业务
    RECOMMEND_PRODUCT_NOT_EXIST(45
            , "no recommend product", false),
    // 当前mcc已弹弱提示
    WEAK_ALERTED(46, "already weak alerted", false),
    // 卡槽中已有卡
    MASTER_IN_SLOT(47, "master in slot", false),
    // 未拉取到线上产品
    SERVICE_NOT_RETRIVED(48, "services not retrived", false),
    // 通话中
    CALLING(61, "calling", true),
    // 数据漫游开关打开
    DATA_ROAMING_ON(62, "data roaming switch is on", false),
    // 设备不支持
    DEVICE_NOT_SUPPORT(63, "device has no capability", false),
    // vsim 卡-生效中
    VSIM_STATE_ON(64, "vsim state on", false),
    // wifi不可用
    WIFI_DISCONNECT(65, "wifi is not available", false),
    // vsim 卡-异常状态
    VSIM_STATE_EXP(66, "vsim state exception", false),
    // 消息开关关闭
    MSG_SWITCH_OFF(67, "message switch off", false),
    // vsim开关正在打开
    OPENING(68, "vsim switch is opening", false),
    // 应用在前台
    FOREGROUND(69, "ui app is on foreground", false),
    // 云侧开关关闭
    CLOUD_SWITCH_TURN_OFF(70, "cloud switch turn off", false),
    // 云侧无支持数据
    CLOUD_NO_SUPPORT_DATA(71, "cloud no support data", false),
    // 特殊应用前台场景
    SUPER_APP_FOREGROUND(72, "super app foreground", false),
    // 自动关闭抑制
    AUTO_CLOSE_RESTRAIN(73, "auto close restrain", false),
    // 检测到中国大陆lac
    LAC_IN_CHINA(74, "in china", false),
    // 策略开关
    POLICY_SWITCH(75, "policy switch", false),
    // 自助执行抑制
    AUTO_EXE_INHIBITION(81
            , "auto exe inhibition", false),
    // 海外该国家存在未使用的可用资源
    OVERSEA_MARKETING_HAS_AVAILABLE(82
            , "oversea has available", false),
    // 海外营销时间策略
    OVERSEA_MARKETING_TIME_POLICY(83
            , "oversea has available", false),
    // UI不存在
    UI_NON_EXISTENT(90, "ui no existent", false),
    // 用户未同意
    NOT_AGREE(91, "not agree", false),
    // 抖动情况
    MCC_SHAKING(92, "mcc shaking", false),
    // plmn禁止名单
    PLMN_FORBID(93, "plmn forbit", false);

    /**
     * Written into records as errType and used as part of the dedup key. Each constant has its own
     * value, for example 22 for MCC_NO_CHANGED.
     */
    int mValue;
    /**
     * Sent as the record remark and printed in the duplicate-skip log lines.
     */
    String mDesc;
    /**
     * Set once by the constructor and read through canRepeat.
     */
    boolean mAllowRepeat;


    ErrorType(int value, String desc, boolean allowRepeat) {
        mValue = value;
        mDesc = desc;
        mAllowRepeat = allowRepeat;
    }

    public int getValue() {
        return mValue;
    }

    public String getDesc() {
        return mDesc;
    }

    /**
     * When true, the record methods skip the RecordLogFreqCtrl lookup and write the record again
     * for the same key. They still save the key afterwards.
     */
    public boolean canRepeat() {
        return mAllowRepeat;
    }
}
