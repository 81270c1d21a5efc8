/*
 * Constants and callbacks for the virtual-SIM service: operation result codes, message codes for
 * restricted, order, strategy and payment events, payment and strategy flags, and the Status codes
 * for the card state. It also declares a generic ResultListener for async results. Its two methods
 * accept a broadcast Intent to handle and return the current status as an int.
 */
package com.huawei.skytone.service.vsim;

import android.content.Intent;

/**
 * VsimSer 中只包含常量和接口方法.<br>
 *     广播、接口回调
 *
 */
public interface VSimSer {
    /**
     * CODE_SUCCESS is 0 and CODE_FAIL is -1. The other CODE values are specific errors in the
     * 10000 and 90000 ranges.
     */
    int CODE_FAIL = -1;
    int CODE_SUCCESS = 0;
    int CODE_NETWORK_ERROR = 90000;
    int CODE_RENEGOTIATION = 10009;
    int CODE_DEVICE_NOT_SUPPORT = 10201;
    int CODE_SYNC_STRATEGY_RETRY = 90002;
    int CODE_SYNC_STRATEGY_SUCCESS = 90003;
    int CODE_ERROR_SLAVE_SERVER = 90005;


    int CODE_ERROR_ROOT = 90008;
    int CODE_ERROR_DISABLE_SIM = 90009;
    int CODE_ERROR_SIM_NOT_READY = 90010;
    int CODE_ERROR_UNKOWN_LOCATION = 90011;
    int CODE_ERROR_LOCATION_LIMIT = 90012;
    /**
     * CODE_ERROR_AIR_MODE is 90001, which places it between CODE_NETWORK_ERROR at 90000 and
     * CODE_SYNC_STRATEGY_RETRY at 90002, not next to its neighbours here.
     */
    int CODE_ERROR_AIR_MODE = 90001;

    // 订购不同的提示语
    int CODE_ERROR_PROMPT_CMCC = 90018;
    int CODE_ERROR_CMCC_CUSTOM = 90017;
    int CODE_ERROR_PACK_ALREADY_ORDER = 90019;


    // 受限状态通知
    int MSG_NETWORK_ERROR_TAKE = 81101;

    int MSG_WIFI_BAD_TAKE = 81102;
    int MSG_TAKE_FAIL_NO_PRODUCT = 81103;
    int MSG_TAKE_FAIL_PRODUCT_VER_ERR = 81104;
    /**
     * The restricted-state messages span 81100 to 81104, and this one is the lowest of them.
     */
    int MSG_TAKE_FREE_PRODUCT_FAIL = 81100;

    int MSG_NOTIFY_DEACTIVATE = 80003;
    int MSG_NOTIFY_RENEWAL = 80005;
    int MSG_NOT_SYSTEM_APP = 80004;




    // 已经订购
    int MSG_ALREADY_ORDER = 81200;

    // 策略过期
    int MSG_STRATEGY_OVERDUE = 81201;



    /**
     * The 82000 range holds power-off and master-card-recycle messages, apart from the 80000 and
     * 81000 groups.
     */
    int MSG_SKY_TONE_POWER_OFF = 82000;
    int MSG_MASTER_SIM_RECYCLE = 82001;




    // 缴费
    int MSG_PAY_FAILED = 81000;
    /**
     * PAY_ORDER_FAILED shares -1 with CODE_FAIL, and PAY_ORDER_SUCCESS shares 1 with
     * STRATEGY_UPDATE, so these values are distinct only within their own group.
     */
    int PAY_ORDER_FAILED = -1;

    int MSG_PAY_UNCHECK = 81002;

    int MSG_PAY_CHECKED = 81003;
    int STRATEGY_UPDATE = 1;

    int PAY_ORDER_SUCCESS = 1;

    int PAY_ORDER = 0;


    // 检验达到上限
    int MSG_SYNC_STRATEGY_SUCCESS_LIMIT = 81007;
    // 验证成功
    int MSG_SYNC_STRATEGY_SUCCESS = 81005;

    /**
     * PAY_ORDER_CHECK_RETRY and STRATEGY_NEW_CYCLE are both 2, so the group must be known from
     * context.
     */
    int PAY_ORDER_CHECK_RETRY = 2;
    int STRATEGY_NEW_CYCLE = 2;

    int PAY_ORDER_PAY_UNKNOWN = 3;


    // 正在检验中
    int MSG_SYNC_STRATEGY_ING = 81004;

    /**
     * STRATEGY_PAY_SUCCESS and PAY_ORDER are both 0.
     */
    int STRATEGY_PAY_SUCCESS = 0;

    int PAY_TYPE_DEFAULT = 1;
    int PAY_TYPE_VERIFY = 2;


    /**
     * VSim model status
     */
    class Status {
        // 未知状态
        public static final int UNKNOWN = 0;
        // 非虚拟卡模式
        public static final int INACTIVE = 101;
        // 功能被关闭
        public static final int DISABLED = 102;
        // 主卡注册中
        public static final int MASTER_REGISTER = 103;
        // 主卡生效
        public static final int MASTER_NORMAL = 104;
        // 飞行模式
        public static final int AIRPLANE = 105;


        // 虚拟卡注册中
        public static final int SLAVE_REGISTER = 201;
        // 虚拟卡预加载
        public static final int SLAVE_PRELOAD = 202;
        // 虚拟卡正常
        public static final int SLAVE_NORMAL = 203;
        // 虚拟卡受限
        public static final int SLAVE_LIMIT = 204;

        // root
        public static final int ROOT_DEVICE = 301;
        // 系统版本过低
        public static final int LOW_VERSION = 302;

        /**
         * Status codes are grouped by hundreds: 0 is unknown, 1xx are master-side and mode states,
         * 2xx are virtual-card states, and 3xx are device limits.
         */
        public static final int NOT_SUPPORT = 305;
    }

    /**
     * Async operation.
     * @param <T> type
     */
    interface ResultListener<T> {
        /**
         * Callback method.
         * @param data result
         */
        void onResult(T data);
    }

    /**
     * 处理广播.
     * @param intent Intent
     */
    void handleBroadcast(Intent intent);

    /**
     * 获取虚拟卡状态.
     * @return int
     */
    int getVSimStatus();
}
