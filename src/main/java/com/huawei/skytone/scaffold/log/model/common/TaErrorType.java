/*
 * Defines a fixed set of TA error constants, each pairing an integer code from 93 to 99 (or 0 for
 * the unknown type) with a Chinese description, and maps raw integer codes back to them. getType
 * turns a code into its shared constant, and getErrorCommond sorts the same codes into a command
 * category of "modem", "APN" or "APDU". The private int constants repeat the codes given to the
 * constructors, so a new error code has to be added to the instance list, the int list and both
 * switches together.
 */
package com.huawei.skytone.scaffold.log.model.common;

/**
 * TA错误类型
 *
 */
public final class TaErrorType extends NameValueSimplePair {
    /**
     * Any code that neither switch knows resolves to this type, including its own code 0.
     */
    public static final TaErrorType UNKNOWN_TYPE = new TaErrorType(0, "Unknown");
    private static final String APN = "APN";
    private static final String APDU = "APDU";
    private static final String MODEM = "modem";
    private static final String UNKNOW = "UNKNOW";
    /**
     * 打开到天际通TA的Session失败
     */
    public static final TaErrorType RILD_OPEN_SESSION_FAIL_TYPE = new TaErrorType(99, "打开到天际通TA的Session失败");

    /**
     * 调用天际通TA命令执行失败
     */
    public static final TaErrorType RILD_INVOKE_COMMAND_FAIL_TYPE = new TaErrorType(98, "调用天际通TA命令执行失败");

    /**
     * 接收到Modem重置虚拟卡的请求但是虚拟卡不存在
     */
    public static final TaErrorType MODEM_REST_CRAD_NON_EXIST_TYPE = new TaErrorType(97,"接收到Modem重置虚拟卡的请求但是虚拟卡不存在");

    /**
     * 接收到APDU请求但是虚拟卡不存在
     */
    public static final TaErrorType APDU_COMMAND_CARD_NON_EXIST_TYPE = new TaErrorType(96,"接收到APDU请求但是虚拟卡不存在");

    /**
     * 接收到APDU请求但是虚拟卡未上电
     */
    public static final TaErrorType APDU_COMMAND_CARD_NON_ELECTRIFIED_TYPE = new TaErrorType(95,"接收到APDU请求但是虚拟卡未上电");

    /**
     * 接收到APN查询请求但是虚拟卡不存在
     */
    public static final TaErrorType APN_COMMAND_CARD_NON_EXIST_TYPE = new TaErrorType(94,"接收到APN查询请求但是虚拟卡不存在");

    /**
     * 接收到APN查询请求但是虚拟卡未上电
     */
    public static final TaErrorType APN_COMMAND_CARD_NON_ELECTRIFIED_TYPE = new TaErrorType(93,"接收到APN查询请求但是虚拟卡未上电");

    /**
     * Each of these ints repeats the code passed to the matching instance above, because switch
     * case labels must be compile-time constants and cannot read the instances' values.
     */
    private static final int MODEM_REST_CRAD_NON_EXIST = 97;

    private static final int APDU_COMMAND_CARD_NON_EXIST = 96;

    private static final int APDU_COMMAND_CARD_NON_ELECTRIFIED = 95;

    private static final int APN_COMMAND_CARD_NON_EXIST = 94;

    private static final int APN_COMMAND_CARD_NON_ELECTRIFIED = 93;

    private static final int RILD_INVOKE_COMMAND_FAIL = 98;

    private static final int RILD_OPEN_SESSION_FAIL = 99;

    private static final long serialVersionUID = -4789465934937793056L;

    /**
     * 获取错误码对应的命令类别
     * @param type 异常类型
     * @return 错误码对应的命令类别
     */
    public static String getErrorCommond(int type) {
        // The session-open and command-invoke failures (99, 98) are grouped with the APDU codes,
        // so 95, 96, 98 and 99 all give "APDU"; an unlisted code such as 50 gives "UNKNOW".
        switch (type){
            case MODEM_REST_CRAD_NON_EXIST:
                return MODEM;
            case APN_COMMAND_CARD_NON_EXIST:
            case APN_COMMAND_CARD_NON_ELECTRIFIED:
                return APN;
            case APDU_COMMAND_CARD_NON_EXIST:
            case APDU_COMMAND_CARD_NON_ELECTRIFIED:
            case RILD_INVOKE_COMMAND_FAIL:
            case RILD_OPEN_SESSION_FAIL:
                return APDU;
            default:
                return UNKNOW;
        }
    }

    /**
     * Returns the shared static instance for a known code, so repeated lookups of the same code
     * give the same object; for example 94 gives APN_COMMAND_CARD_NON_EXIST_TYPE, and 0 or 100
     * give UNKNOWN_TYPE.
     */
    public static TaErrorType getType(int type){
        switch (type) {
            case MODEM_REST_CRAD_NON_EXIST:
                return MODEM_REST_CRAD_NON_EXIST_TYPE;
            case APN_COMMAND_CARD_NON_EXIST:
                return APN_COMMAND_CARD_NON_EXIST_TYPE;
            case APDU_COMMAND_CARD_NON_EXIST:
                return APDU_COMMAND_CARD_NON_EXIST_TYPE;
            case APDU_COMMAND_CARD_NON_ELECTRIFIED:
                return APDU_COMMAND_CARD_NON_ELECTRIFIED_TYPE;
            case APN_COMMAND_CARD_NON_ELECTRIFIED:
                return APN_COMMAND_CARD_NON_ELECTRIFIED_TYPE;
            case RILD_INVOKE_COMMAND_FAIL:
                return RILD_INVOKE_COMMAND_FAIL_TYPE;
            case RILD_OPEN_SESSION_FAIL:
                return RILD_OPEN_SESSION_FAIL_TYPE;
            default:
                return UNKNOWN_TYPE;
        }
    }

    /**
     * 构造函数
     *
     * @param value 值
     * @param name  名称
     */
    public TaErrorType(int value, String name) {
        // The constructor is public, so callers can build other code/name pairs, but getType only
        // ever returns the constants declared above.
        super(value, name);
    }
}
