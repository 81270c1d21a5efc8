/*
 * Collects constants: one content Uri plus a set of enums that pair each named case with a fixed
 * int code or, for Url, a string. Every enum with a code keeps it in a private field set by its
 * constructor and returns it through value(), and none offers a lookup from code back to constant.
 * ReportInvaildMasterResult carries no code, so only its name or ordinal identifies a case.
 * Because the codes are set by hand, they do not always follow declaration order.
 */
package com.huawei.android.vsim.utils;

import android.net.Uri;

/**
 * This is VSimConstant Class
 *
 */
public class VSimConstant {
    /**
     * Uri.parse runs once when the class initializes, so every reader shares this same Uri
     * instance.
     */
    public static final Uri ALL_CONTENT_URI = Uri
            .parse("content://com.huawei.hiskytone.provider.DataProvider/all");

    public enum AutoExecFail {
        /**
         * Codes run 1 to 9 in declaration order, so value() is ordinal()+1, from SUCCESS returning
         * 1 to VALID_STRATEGY returning 9.
         */
        SUCCESS(1), DOWN_PRELOAD_STRATEGY(2), DOWN_FAIL(3), ENABLE_FAILED(4), SLAVE_NOT_MATCH(
                5), SLAVE_UE_FAIL(6), SLAVE_REG_LIMITED_FAIL(7), UNKNOWN_ERROR(8), VALID_STRATEGY(
                        9);

        private int v;

        // 构造方法
        private AutoExecFail(int v) {
            this.v = v;
        }

        public int value() {
            return this.v;
        }

    }

    public enum EventRPT {
        /**
         * No constant has code 3, so from EVENT_ORDER_EXEC_FINISH onward value() is ordinal()+2;
         * for example EVENT_INIT_BLOCK has ordinal 4 and value 6.
         */
        EVENT_DELETE_SLAVE(1), EVENT_SIM_STATE_ABSENT(2), EVENT_ORDER_EXEC_FINISH(
                4), EVENT_SKYTONE_RESTART(5), EVENT_INIT_BLOCK(6);

        private int v;

        // 构造方法
        private EventRPT(int v) {
            this.v = v;
        }

        public int value() {
            return this.v;
        }

    }

    public enum ErrorType {
        TEE_ERROR(1), NET_ERROR(2);

        private int v;

        // 构造方法
        private ErrorType(int v) {
            this.v = v;
        }

        public int value() {
            return this.v;
        }

    }

    public enum TaOperateType {
        EXCLUSIVE_MASTER(1),
        SLAVE(2),
        LOCAL(3),
        HASH_MASTER(4),
        ALL_MASTER(5);

        private int type;

        // 构造方法
        private TaOperateType(int type) {
            this.type = type;
        }

        public int value() {
            return this.type;
        }

    }

    // TEE错误码
    public enum TeeErrorCode {
        // 只读
        READONLY(1),
        // 没有空间
        NO_SPACE(2),
        // TA crash
        TA_CRASH(3),
        // FS_BREAKDOWN
        FS_BREAKDOWN(4);

        private int v;

        // 构造方法
        private TeeErrorCode(int v) {
            this.v = v;
        }

        public int value() {
            return this.v;
        }

    }

    /**
     * Unlike most enums here the codes start at 0, so value() equals ordinal() and MODEM_VER
     * returns 0.
     */
    public enum VersionType {
        //版本类型 模版号
        MODEM_VER(0),
        //版本类型 固件号
        FW_VER(1);

        private int type;

        // 构造方法
        private VersionType(int type) {
            this.type = type;
        }

        public int value() {
            return this.type;
        }
    }

    /**
     * 日志类型
     *
     */
    public enum LogType {
        // 动作记录类日志
        USER_BEHAVIOUR(1),
        // 运行轨迹类日志
        RUNNING_TRACE(2);

        private int v;

        // 构造方法
        private LogType(int v) {
            this.v = v;
        }

        public int value() {
            return this.v;
        }
    }

    /**
     * VSIM_WLAN is a separate constant with its own code 3, not a value built at run time from
     * VSIM and WLAN.
     */
    public enum LogModule {
        // VSim日志
        VSIM(1),
        // WLAN日志
        WLAN(2),
        // VSIM和WLAN的日志都需要
        VSIM_WLAN(3);

        private int v;

        // 构造方法
        private LogModule(int v) {
            this.v = v;
        }

        public int value() {
            return this.v;
        }
    }

    /**
     * 上报无效主卡的结果
     *
     */
    public enum ReportInvaildMasterResult {
        // 上报成功
        REPORT_SUCCESS,
        // 成功，并且需要同步主卡
        REPORT_SUCCESS_AND_NEED_SYNC_MASTER,
        // 上报请求服务器失败
        REPORT_ERROR,
        // 网络错误
        REPORT_NET_ERROR
    }

    /**
     * NO_MISSION has the only negative code, -1, though its ordinal is 0; value() is ordinal()-1
     * for every constant here.
     */
    public enum SlaveIndicator {
        // no mission
        NO_MISSION(-1),
        // slave need not change
        NO_NEED_CHANGE_SLAVE(0),
        // slave need change
        NEED_CHANGE_SLAVE(1);

        private int v;

        // 构造方法
        private SlaveIndicator(int v) {
            this.v = v;
        }

        public int value() {
            return this.v;
        }
    }

    /**
     * Each constant holds a fixed address string that value() returns as is; this enum builds no
     * Uri or URL object from it.
     */
    public enum Url {
        SKYTONE("http://skytone.vmall.com"),
        SKYTONE_2("http://skytone-res2.vmall.com"),
        BAIDU("http://www.baidu.com"),
        GOOGLE("http://www.google.com"),
        APPLE("http://www.apple.com");

        private String u;

        // 构造方法
        private Url(String u) {
            this.u = u;
        }

        public String value() {
            return this.u;
        }

    }

    // 运营商信息状态
    public enum OperatorInfoState {
        // 未知
        UNKNOWN(0),
        // 可选的
        AVAILABLE(1),
        // 当前的
        CURRENT(2),
        // 禁止选择的
        FORBIDDEN(3);

        /**
         * Codes 0 to 3 follow declaration order, so value() equals ordinal() here.
         */
        private int state;

        // 构造方法
        private OperatorInfoState(int state) {
            this.state = state;
        }

        public int value() {
            return this.state;
        }

    }

    /**
     * Code 3 is skipped, so value() is ordinal()+1 through ORDER_BUY and ordinal()+2 from FREE on;
     * TRIAL_COUPON has ordinal 5 and returns 7.
     */
    public enum OrderType {
        // 系统自助开通
        SYSTEM_BUY(1),
        // 购买
        ORDER_BUY(2),
        // 免费
        FREE(4),
        // 流量券
        TRAFFIC_COUPON(5),
        // 预订
        BOOK_ORDER(6),
        // 试用券
        TRIAL_COUPON(7);

        private int type;

        // 构造方法
        private OrderType(int type) {
            this.type = type;
        }

        public int value() {
            return this.type;
        }

    }

}
