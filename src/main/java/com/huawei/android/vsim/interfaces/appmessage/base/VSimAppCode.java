/*
 * Holds the integer codes shared by the interface for outside apps: result codes for responses,
 * plus separate groups for device status, SIM status and SIM-info results. The groups reuse the
 * same numbers, so a value means something only in the field it came from; for example, 1 is
 * CODE_ERR_UNIMPL, DEVICE_STATUS_NOTIFY, SIM_STATUS_NO_MAIN and GETSIMINFO_FAIL_MASTER_ERROR.
 */
package com.huawei.android.vsim.interfaces.appmessage.base;

/**
 * Result codes run from 0 to 10 and then 12 (0xC), with no 11, and CODE_ERR_UNKNOWN is -1. The
 * shared responses in VSimAppResponse use the codes 1 through 10 and -1.
 */
public class VSimAppCode {
    /**
     * 成功
     */
    public static final int CODE_SUCCESS = 0;

    /**
     * 尚未实现
     */
    public static final int CODE_ERR_UNIMPL = 1;

    /**
     * API低于最低支持数字
     */
    public static final int CODE_ERR_API_LOW = 2;

    /**
     * API高于最高支持数字
     */
    public static final int CODE_ERR_API_HIGH = 3;

    /**
     * 调用方未经授权
     */
    public static final int CODE_ERR_ILLEGAL_APPID = 4;

    /**
     * 参数不合法
     */
    public static final int CODE_ERR_PARAM_INVALID = 5;

    /**
     * 内部异常
     */
    public static final int CODE_ERR_INNER_EXP = 6;

    /**
     * 当前VSim环境不支持该特性
     */
    public static final int CODE_ERR_NOT_SUPPORT = 7;

    /**
     * TA版本不支持该特性
     */
    public static final int CODE_ERR_TA_VERSION = 8;

    /**
     * 不支持的SDK
     */
    public static final int CODE_ERR_NO_SUPPORT_SDK = 9;

    /**
     * 签名非法(sdk)
     */
    public static final int CODE_ERR_ILLEGAL_SIGN = 10;

    /**
     * 条件不满足
     */
    public static final int CODE_ERR_CONDITION_NOT_VAILD = 0xC;

    /**
     * 未知错误
     */
    public static final int CODE_ERR_UNKNOWN = -1;

    /**
     * 设备状态：正常
     */
    public static final int DEVICE_STATUS_NORMAL = 0;

    /**
     * 设备状态：待通知
     */
    public static final int DEVICE_STATUS_NOTIFY = 1;

    /**
     * 设备状态：已过期
     */
    public static final int DEVICE_STATUS_EXPIRED = 2;

    /**
     * SIM卡状态：第2张卡和主卡PLMN不一致
     */
    public static final int SIM_STATUS_SLAVE_MISMATCHEDPLMN = 4;

    /**
     * SIM卡状态：第2张卡已过期
     */
    public static final int SIM_STATUS_SLAVE_OUTOFDATE = 3;

    /**
     * SIM卡状态：第2张没有卡
     */
    public static final int SIM_STATUS_NO_SLAVE = 2;

    /**
     * SIM卡状态：主卡没有卡
     */
    public static final int SIM_STATUS_NO_MAIN = 1;

    /**
     * SIM卡状态：第2张卡
     */
    public static final int SIM_STATUS_SLAVE = 5;

    /**
     * 成功
     */
    public static final int GETSIMINFO_SUCCESS = 0;

    /**
     * 失败：主卡异常
     */
    public static final int GETSIMINFO_FAIL_MASTER_ERROR = 1;

    /**
     * 失败：副卡异常
     */
    public static final int GETSIMINFO_FAIL_SLAVE_ERROR = 2;
}
