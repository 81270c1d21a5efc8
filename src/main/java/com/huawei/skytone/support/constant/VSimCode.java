package com.huawei.skytone.support.constant;

/**
 * 响应返回码.
 */
public class VSimCode {
    // -1: unknown error
    public static final int CODE_ERROR_UNKNOWN = -1;

    // 0:success
    public static final int CODE_SUCCESS = 0;

    // 10001: param invalid
    public static final int CODE_ERROR_PARAM_INVALID = 10001;
    // 10002: request discard
    public static final int CODE_ERROR_REPAET_REQ = 10002;
    // 10003: request too frequently
    public static final int CODE_ERROR_FREQUENT_REQ = 10003;
    // 10004: product code not exist
    public static final int CODE_ERROR_LESS_IMPL = 10004;
    // 10005: client version not support
    public static final int CODE_ERROR_CLIENT_LOW_VER = 10005;
    // 10006: hwca not exist or expired
    public static final int CODE_ERROR_LESS_SSL = 10006;
    // 10007: server inner error
    public static final int CODE_ERROR_SERVER_INNER = 10007;
    // 10008: authentication failed
    public static final int CODE_ERROR_AUTH_FAIL = 10008;
    // 10009: DH key not exist
    public static final int CODE_ERROR_LESS_DH = 10009;
    // 10010: request invalid
    public static final int CODE_ERROR_REQ_INVALID = 10010;
    // 10011: DIE ID not exist
    public static final int CODE_ERROR_REQ_DIEID_INVALID = 10011;
    // 10012: IMEI invalid
    public static final int CODE_ERROR_REQ_IMEI_INVALID = 10012;
    // 10013: random number not match
    public static final int CODE_ERROR_RAND_NOT_MATCH = 10013;
    // 10014: DH key info not match
    public static final int CODE_ERROR_DH_KEY_INVALID = 10014;
    // 10015: DIE ID conflict
    public static final int CODE_ERROR_DIEID_CONFLICT = 10015;

    // 10024: upgrade status invalid
    public static final int CODE_ERROR_UP_ST_INVALID = 10024;
    // 10025: request upgrade process not exist
    public static final int CODE_ERROR_UP_NOT_EXSIT = 10025;
    // 10026: AT command invalid
    public static final int CODE_ERROR_AT_INVALID = 10026;
    // 10027: authorization code invalid
    public static final int CODE_ERROR_AUTHORIZATION_CODE_INVALID = 10027;

    // 10201: device not support vSIM
    public static final int CODE_ERROR_DEVICE_NOT_SUPPORT = 10201;

    // 10301: not enough master
    public static final int CODE_ERROR_MASTER_LOW_STOCK = 10301;
    // 10303: indicator event not exist
    public static final int CODE_ERROR_NO_INDICATOR_EVENT = 10303;

    // 10401: not enough slave
    public static final int CODE_ERROR_SLAVE_LOW_STOCK = 10401;
    // 10402: slave not support
    public static final int CODE_ERROR_SLAVE_NOT_SUPPORT = 10402;
    // 10403: invalid resource
    public static final int CODE_ERROR_SLAVE_SOURCE_INVALID = 10403;
    // 10404: busy or invalid subscription
    public static final int CODE_ERROR_NO_SLAVE_OR_STRATEGY_ALLOCATE = 10404;
    // 10406: order occupied
    public static final int CODE_ERROR_ORDER_OCCUPIED = 10406;
    // 10407: order expired
    public static final int CODE_ERROR_ORDER_EXIPRED = 10407;
    // 10408: order quantity exhausted
    public static final int CODE_ERROR_ORDER_USEDUP = 10408;
    // 10409: coupon status abnormal
    public static final int CODE_ERROR_COUPON_STATUS_ABNORMAL = 10409;
    // 10410: coupon expired
    public static final int CODE_ERROR_COUPON_EXPIRED = 10410;
    // 10411: try policy not exist
    public static final int CODE_ERROR_TRYPOLICY_NOT_EXIST = 10411;
    // 10412: try policy number limited
    public static final int CODE_ERROR_TRYPOLICY_NUM_LIMIT = 10412;
    // 10415: MCC invalid
    public static final int CODE_ERROR_MCC_INVALID = 10415;

    // 10701: slave overdue
    public static final int CODE_ERROR_SLAVE_OVERDUE = 10701;

    // 10901: temporary locked
    public static final int CODE_TEMP_LOCK = 10901;
    // 10902: short-term locked
    public static final int CODE_SHORT_LOCK = 10902;
    // 10903: long-term locked
    public static final int CODE_LONG_LOCK = 10903;

    // 11601: product info invalid or not exist
    public static final int CODE_ERROR_NO_PRODUCT = 11601;
    // 11602: product version invalid
    public static final int CODE_ERROR_PRODUCT_VER_ERR = 11602;
    // 11603: pack already order
    public static final int CODE_ERROR_PACK_ALREADY_ORDER = 11603;
    // 11604: pay type invalid
    public static final int CODE_ERROR_PAY_TYPE_ERR = 11604;

    // 12201: virtual signature online failed
    public static final int CODE_ERROR_VGS_ONLINE_FAILED = 12201;

    //增值提示的进程内消息
    public static final int CODE_MSG_SHOW_MGR_FLAG = 80024;
    /**
     * These in-process message codes occupy 80014–80029 and are kept apart from the 1xxxx server
     * codes and the 9xxxx tip codes. A new message needs a number not already taken in this range.
     */
    public static final int CODE_MSG_MGR_CLOSE = 80015;
    public static final int CODE_MSG_MGR_TIMER_START = 80014;
    public static final int CODE_MSG_MGR_CLOSE_FAIL = 80016;
    public static final int CODE_MSG_MGR_CLOSE_BY_CORESRV = 80018;
    public static final int CODE_MSG_AVAILABLE_SERVICE_CACHE_CHANGED = 80022;
    public static final int CODE_MSG_NOTIFY_OFFLINE_GETSLAVE_RESULT = 80025;
    public static final int CODE_MSG_PAY_STATE_MACHINE_CALLBACK = 80020;
    public static final int CODE_MSG_CLOSE_BY_SELF = 80026;
    public static final int CODE_MSG_TRAVEL_CACHE_LOCAL_CHANGED = 80028;
    public static final int CODE_MSG_TRAVEL_CACHE_CHANGED = 80027;

    /**
     * This continues the 800xx message range. The values are not declared in numeric order, so
     * check the whole range before reusing a number.
     */
    public static final int CODE_MSG_LOCAL_PRODUCT_UPDATE = 80023;
    public static final int CODE_MSG_MGR_TIMER_CANCEL = 80017;
    public static final int CODE_MSG_MGR_AUTO_CLOSE_FAIL_BY_CORESRV = 80019;
    public static final int CODE_MSG_DUAL_CARD_MANAGE_POP = 80021;

    //通道内通信错误码
    public static final int CODE_ERROR_INNER_NOT_ALLOWED = 1001;
    /**
     * Inner-channel errors use 1001–1005. These are much smaller than any server or tip code, so a
     * code below 10000 identifies a failure inside the channel rather than a server answer.
     */
    public static final int CODE_ERROR_INNER_SERVICE_STOPPED = 1002;
    public static final int CODE_ERROR_INNER_RSP_EMPTY = 1003;
    public static final int CODE_ERROR_INNER_RSP_CHINA_NOT_IMPL = 1004;
    public static final int CODE_ERROR_INNER_RSP_OVERSEA_NOT_IMPL = 1004;
    public static final int CODE_ERROR_INNER_RSP_WITHOUT_REQUEST_TYPE = 1005;

    //通道内tips提示码
    //断网
    public static final int CODE_INNER_NETWORK_ISSUE = 90000;
    //飞行模式
    public static final int CODE_INNER_AIRMODE = 90001;
    // 重新签名同步策略
    public static final int CODE_SYNC_STRATEGY_RETRY = 90002;
    //成功
    public static final int CODE_SYNC_STRATEGY_SUCCESS = 90003;
    //上网权转化失败
    public static final int CODE_ERROR_ONLINE_FAILED = 90004;
    //备方服务错误
    public static final int CODE_ERROR_SLAVE_SERVER = 90005;
    //无网络连接(包括断网、wifi未授权)
    public static final int CODE_INNER_NO_CONNECTION  = 90006;
    //该账号限制使用主方
    public static final int CODE_MASTER_LIMITED = 90015;
    //该账号限制使用备方
    public static final int CODE_SLAVE_LIMITED = 90016;
    //处于已开通状态，不予提示
    public static final int CODE_VSIM_PRESENT = 90020;
    //正在包场中，不予提示
    public static final int CODE_PACK_ALREADY_ORDER = 90019;
    //检测到root设备
    public static final int CODE_ROOT_DEVICE = 90008;
    //非系统应用
    public static final int CODE_NOT_SYSTEM_APP = 90022;
    //sim卡变化了
    public static final int CODE_SIM_CARD_CHANGED = 90024;

    /**
     * This tip code follows 90024 and continues the 900xx run.
     */
    public static final int CODE_GETMASTER_OR_UPDATE_SIGN_IS_NULL = 90025;

    // AP全网接入备方特供错误码
    public static final int CODE_ERROR_PAYTYPE_UNVERIFY = 12803; // 支付类型未验证
    /**
     * These codes are specific to the full-network access backup party. Payment-check results are
     * in 128xx, and the device check is 12901.
     */
    public static final int CODE_ERROR_PAYTYPE_VERIFIED = 12802; // 支付类型已验证过
    public static final int CODE_ERROR_PAY_CHECK_PRODUCT_OVERDUE = 12801; // 产品过期了
    public static final int CODE_ERROR_PAYCHECK_UNVERIFY_DEVICE = 12901; // Sim卡未验证该设备

    /**
     * 90042–90044 continue the 900xx tip range. Any new value must stay out of the numbers already
     * used above.
     */
    public static final int CODE_ST_INVALID = 90042;
    public static final int CODE_UID_CHANGE = 90043;
    public static final int CODE_REQ_AGAIN = 90044;

    /**
     * The two trial outcomes are separate codes, so an expired trial (90045) and a failed trial
     * (90046) can be handled differently.
     */
    public static final int CODE_TRIAL_EXPIRED = 90045;
    public static final int CODE_TRIAL_FAILED = 90046;

    // 续费状态
    public static final int CODE_RENEWAL_STATE = 90050;

    // 当前配置文件版本号为最新版本，不需要再次请求更新云侧配置文件
    public static final int CODE_HVER_NOT_CHANGED = 14402;

    /**
     * This is a message code in the 800xx range, although it is declared among tip codes.
     */
    public static final int CODE_MSG_PARAMETERS_UPDATED = 80029;
    public static final int CODE_AP_BAR = 90060;
    public static final int CODE_MODEM_SLOT_ID_ERROR = 90070;
    //请求参数校验失败
    public static final int CODE_PREPARESIM_REQ_PARAM_ERROR = 90026;
    /**
     * Enable failures fill 90009–90012, sitting between the root-device code (90008) and the Wi-Fi
     * quality codes.
     */
    public static final int CODE_ENABLE_FAIL_DISABLE_SIM = 90009;
    public static final int CODE_ENABLE_FAIL_NOT_READY = 90010;
    public static final int CODE_ENABLE_FAIL_UNKOWN_LOCATION = 90011;
    public static final int CODE_ENABLE_FAIL_LOCATION_LIMIT = 90012;

    /**
     * 90013 reports bad Wi-Fi. 90014 covers both good Wi-Fi and unavailable Wi-Fi, so it cannot
     * tell those two cases apart.
     */
    public static final int CODE_WIFI_IS_BAD = 90013;
    public static final int CODE_WIFI_GOOD_OR_NOT_AVAILABLE = 90014;

    /**
     * The two codes are declared in reverse numeric order: the prompt is 90018 and the failure is
     * 90017.
     */
    public static final int CODE_ENABLE_PROMPT_CMCC = 90018;
    public static final int CODE_ENABLE_FAIL_CMCC_CUSTOME = 90017;


    /**
     * Only these three codes count as network errors: 90000, 90006 and 90013. The airplane-mode
     * code 90001 and 90014 (good or unavailable Wi-Fi) return false, as does any other value.
     */
    public static boolean isNetError(int code){
        return code == CODE_INNER_NETWORK_ISSUE || code == CODE_INNER_NO_CONNECTION || code == CODE_WIFI_IS_BAD;
    }
}
