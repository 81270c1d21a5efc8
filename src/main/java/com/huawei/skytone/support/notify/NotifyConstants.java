/*
 * Collects the shared extra keys, action strings and integer codes that the notify package passes
 * around, plus one ranking of download states. The nested interfaces hold only constants, which
 * are implicitly public, static and final. The only behaviour is notifyPriorityCompare, which
 * looks up both states in a static map. The public constructor is what fills that map, so the
 * ranking takes effect only after some instance has been constructed; until then every comparison
 * returns true.
 */
package com.huawei.skytone.support.notify;

import java.util.HashMap;

public class NotifyConstants {
    /**
     * Matching is on these literal values, not the names. ORDERID ("orderID") and ORDER_ID
     * ("target_orderid") are different keys, so pick by value. TYPE equals the "type" key that
     * NotifyFlow reads as a literal string.
     */
    public interface NotifyExtra {
        String CAMPAIGN_ID = "campaignId";
        String COUPON_ID = "target_couponid";
        String IMPORTMCC = "importMcc";
        String MCC = "mcc";
        String ORDERID = "orderID";
        String ORDERINFO = "orderInfo";
        String ORDERTYPE = "orderType";
        String ORDER_ID = "target_orderid";
        String PRODUCT_ID = "target_pid";
        String BACK_TO_PRODUCT_LIST = "backToProductList";
        String CHANNEL = "channel";
        String TYPE = "type";
        String FROM_SKYTONE_STATUS = "fromSkytoneStatus";
        String NEED_START = "needStart";
        String TRYOUT = "isTryout";
    }

    /**
     * notify action
     */
    public interface NotificationAction {
        /**
         * Several values differ from their constant names, so search by the string when tracing a
         * sender. For example, ACTION_NOTIFY_SLAVE_OVERDUE carries ACTION_NOTI_SLAVE_OVERDUE, and
         * ACTION_NOTIFY_AFTER_USE carries ACTION_NOTI_AFTER_USE_VIEW.
         */
        String ACTION_NOTI_AUTO_EXEC_VIEW = "com.huawei.skytone.ACTION_NOTI_AUTO_EXEC_VIEW";
        String ACTION_NOTIFY_SLAVE_OVERDUE = "com.huawei.skytone.ACTION_NOTI_SLAVE_OVERDUE";
        String ACTION_NOTIFY_OUTSERVICE_CLOSEVSIM = "com.huawei.skytone.ACTION_NOTIFY_OUTSERVICE_CLOSEVSIM";
        String ACTION_AUTO_CLOSE_IN_PRELOAD = "com.huawei.skytone.ACTION_AUTO_CLOSE_IN_PRELOAD";
        String ACTION_NOTIFY_ORDER_VIEW = "com.huawei.skytone.ACTION_NOTIFY_ORDER_VIEW";
        String ACTION_OVERSEA_PREDICATION = "com.huawei.skytone.ACTION_OVERSEA_PREDICATION";
        String ACTION_NOTI_LIMIT_SPEED_TO_BUY_VIEW = "com.huawei.skytone.ACTION_NOTI_LIMIT_SPEED_TO_BUY_VIEW";
        String ACTION_AUTO_EXE_FAIL_NOTIFY = "com.huawei.skytone.ACTION_AUTO_EXE_FAIL_NOTIFY";
        String ACTION_NOTIFY_AFTER_USE = "com.huawei.skytone.ACTION_NOTI_AFTER_USE_VIEW";
        String ACTION_NOTI_CLOSE_VSIM_VIEW = "com.huawei.skytone.ACTION_NOTI_CLOSE_VSIM_VIEW";
        String ACTION_NOTIFY_AUTO_RUN_START = "com.huawei.skytone.ACTION_AUTO_RUN_START";
        String ACTION_TRY_OUT_IN_USE_NOTIFY = "com.huawei.skytone.ACTION_TRY_OUT_IN_USE_NOTIFY";

    }

    /**
     * dialog action
     */
    public interface NotifyDialogAction {
        /**
         * None of these twelve values repeats one of the twelve NotificationAction values, even
         * where the suffixes look alike, such as ACTION_DLG_AUTO_EXEC_VIEW and
         * ACTION_NOTI_AUTO_EXEC_VIEW.
         */
        String ACTION_DLG_AUTO_EXEC_VIEW = "com.huawei.skytone.ACTION_DLG_AUTO_EXEC_VIEW";
        String ACTION_DLG_DATA_CLOSE_VSIM_VIEW = "com.huawei.skytone.ACTION_DLG_DATA_CLOSE_VSIM_VIEW";
        String ACTION_DLG_CLOSE_VSIM_FAIL_VIEW = "com.huawei.skytone.ACTION_DLG_CLOSE_VSIM_FAIL_VIEW";
        String ACTION_BACK_CN_REMARKETING_VIEW = "com.huawei.skytone.ACTION_BACK_CN_REMARKETING_VIEW";
        String ACTION_PRE_OUTBOUND_TRYOUT_VIEW = "com.huawei.skytone.ACTION_PRE_OUTBOUND_TRYOUT_VIEW";
        String ACTION_PRE_OUTBOUND_VIEW = "com.huawei.skytone.ACTION_PRE_OUTBOUND_VIEW";
        String DLG_SMART_NOTIFY_VIEW_ACTION = "com.huawei.skytone.ACTION_DLG_SMART_NOTIFY_VIEW";
        String DLG_REBUY_VIEW_ACTION = "com.huawei.skytone.ACTION_DLG_REBUY_VIEW";
        String ACTION_NOTI_WEAK_NOTIFY_VIEW = "com.huawei.skytone.ACTION_NOTI_WEAK_NOTIFY_VIEW";
        String ACTION_DLG_PRESET_MASTER_VIEW = "com.huawei.skytone.ACTION_DLG_PRESET_MASTER_VIEW";
        String ACTION_DLG_PRESET_TRYOUT_VIEW = "com.huawei.skytone.ACTION_DLG_PRESET_TRYOUT_VIEW";
        String ACTION_DLG_TRYOUT_AFTER_VIEW = "com.huawei.skytone.ACTION_DLG_TRYOUT_AFTER_VIEW";

    }

    /**
     * notify dialog type
     */
    public interface NotifyDialogType {
        /**
         * Codes fall in the ranges 40–44, 60–71, 80–88 and 100–115, and all are distinct. They are
         * not declared in numeric order (TYPE_DURING_ALERT_FUZZY_BUY = 68 comes after 71), so
         * check a new code against the whole list rather than the last line.
         */
        int TYPE_TRYOUT_AFTER = 106;
        int TYPE_TRYOUT_AFTER_DEFAULT = 107;
        int TYPE_SMART_OVER_SER_RECOMMEND_ITEM = 108;
        int TYPE_SMART_OVER_SER_DEFAULT = 109;
        int TYPE_SMART_OVER_SER_TRYOUT_ITEM = 110;
        int RESIDENT_WEAK_NET_NOT_ACCESS_TYPE = 111;
        int RESIDENT_BAD_NETWORK_TYPE = 112;
        int RESIDENT_LIMIT_NETWORK_TYPE = 113;
        int RESIDENT_WEAK_NET_FAKE_WIFI_TYPE = 114;
        int RESIDENT_WEAK_NET_FAKE_WIFI_FIX_BUTTON = 115;
        int TYPE_SMART_AVAILABLE_ITEM = 40;
        int TYPE_SMART_AVAILABLE_MORE = 41;
        int TYPE_SMART_RECOMMEND_ITEM = 42;
        int TYPE_SMART_RECOMMEND_BUY = 43;
        int TYPE_SMART_DEFAULT = 44;
        int TYPE_SMART_TRYOUT_ITEM = 105;
        int RESIDENT_SWITCH_OR_CONTINUE = 80;
        int RESIDENT_BOUGHT = 81;
        int RESIDENT_SPEED = 82;
        int RESIDENT_OTHER = 83;
        int RESIDENT_MANAGE = 84;
        int RESIDENT_CHECK = 85;
        int RESIDENT_PRELOAD_OTHER = 86;
        int TYPE_DURING_ALERT_AVAILABLE_ITEM = 60;
        int TYPE_AFTER_ALERT_AVAILABLE_ITEM = 61;
        int TYPE_DURING_ALERT_AVAILABLE_MORE = 62;
        int TYPE_AFTER_ALERT_AVAILABLE_MORE = 63;
        int TYPE_DURING_ALERT_RECOMMEND_ITEM = 64;
        int TYPE_AFTER_ALERT_RECOMMEND_ITEM = 65;
        int TYPE_DURING_ALERT_RECOMMEND_MORE = 66;
        int TYPE_AFTER_ALERT_RECOMMEND_MORE = 67;
        int TYPE_AFTER_ALERT_FUZZY_BUY = 69;
        int TYPE_DURING_ALERT_RECOMMEND_BUY = 70;
        int TYPE_AFTER_ALERT_RECOMMEND_BUY = 71;
        int TYPE_DURING_ALERT_FUZZY_BUY = 68;
        int AFTER_USE_ENABLE_OR_CONTINUE = 100;
        int AFTER_USE_BOUGHT = 101;
        int AFTER_USE_OTHER = 102;
        // 试用产品使用中弹框
        int TRY_OUT_IN_USE_PURCHASE = 103;
        int TRY_OUT_IN_USE_OTHER = 104;
        // 试用产品点击购买/内容
        int TRY_OUT_CLICK_BUY = 87;
        int TRY_OUT_CLICK_CONTENT = 88;
    }

    public interface AlertListCount {
        int EMPTY = 0;
        int ONE = 1;
        int MAX_PRODUCT_NUM = 3;
    }

    /**
     * value() returns the assigned code, not ordinal(): AVAILABLE_SRV gives 1 even though its
     * ordinal is 0, and LOCAL_PRODUCT gives 2.
     */
    public enum AlertType {
        AVAILABLE_SRV(1),
        LOCAL_PRODUCT(2);

        private int type;

        AlertType(int type) {
            this.type = type;
        }

        public int value() {
            return this.type;
        }
    }

    /**
     * notification state
     */
    public static final int DOWNLOAD_SUCCESS = 0;
    public static final int DOWNLOAD_NO_NETWORK = 1;
    public static final int DOWNLOAD_FAILED = 2;
    /**
     * This constant and the next two are package-private, visible only inside
     * com.huawei.skytone.support.notify, unlike the three public download states above.
     */
    static final int DO_NOT_NEED_DOWNLOAD = 3;
    static final int SYSTEM_SWITCH_CLOSED = 4;
    static final int SWITCH_CLOSED = 5;
    /**
     * Shares the value 0 with DOWNLOAD_SUCCESS, so the two cannot be told apart by value.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Maps a state code to its priority level. It is empty until the constructor runs, and
     * SYSTEM_SWITCH_CLOSED (4) and SWITCH_CLOSED (5) never get an entry.
     */
    private static final HashMap<Integer, Integer> STATE_LEVEL_MAP = new HashMap<>();

    /**
     * Each construction re-puts the same four pairs, so a repeat leaves the map unchanged. The
     * resulting levels are: success 0, failed 0, not-needed 1, no-network 2.
     */
    public NotifyConstants() {
        STATE_LEVEL_MAP.put(DOWNLOAD_SUCCESS, DOWNLOAD_SUCCESS);
        STATE_LEVEL_MAP.put(DOWNLOAD_FAILED, DOWNLOAD_SUCCESS);
        STATE_LEVEL_MAP.put(DO_NOT_NEED_DOWNLOAD, DOWNLOAD_NO_NETWORK);
        STATE_LEVEL_MAP.put(DOWNLOAD_NO_NETWORK, DOWNLOAD_FAILED);
    }

    /**
     * Returns true when either state has no level (4, 5, any unknown code, or any state while the
     * map is still empty). Otherwise it returns true when state2's level is at least state1's. For
     * example, state1 = DOWNLOAD_FAILED (level 0) with state2 = DOWNLOAD_NO_NETWORK (level 2)
     * gives true, while state1 = DOWNLOAD_NO_NETWORK (level 2) with state2 = DO_NOT_NEED_DOWNLOAD
     * (level 1) gives false.
     */
    public static boolean notifyPriorityCompare(int state1, int state2) {
        Integer level1 = STATE_LEVEL_MAP.get(state1);
        Integer level2 = STATE_LEVEL_MAP.get(state2);
        // The null checks must come first, because the >= comparison unboxes both Integers and a
        // null level would throw NullPointerException.
        return level1 == null || level2 == null || level2 >= level1;
    }

    public interface WeakNetType {
        int NORMAL_TYPE = 0;
        int WEAK_NET_FAKE_WIFI_TYPE = 1;
        int WEAK_NET_POOR_SINGLE_TYPE = 2;
        int WEAK_NET_NOT_ACCESS_TYPE = 3;
    }

    public interface PreOutBoundDialog {
        int FLIGHT_SCENE_RECOMMEND_PURCHASE = 1;
        int RECOMMEND_KNOW_MORE = 2;
        int FLIGHT_SCENE_TAKE_COUPON = 3;
        int ORDER_ENSURE = 4;
        int SETTING_SUC_DLG_KNOW_MORE = 5;
        int GATE_SCENE_TAKE_COUPON = 6;
        int GATE_SCENE_RECOMMEND_PURCHASE = 7;
        int ARRIVAL_DATA = 8;
        int RECOMMEND_DLG_AGREE = 9;
        int RECOMMEND_DLG_NOT_AGREE = 10;
        int FLIGHT_SCENE_TRYOUT_PURCHASE = 11;
        int GATE_SCENE_TRYOUT_PURCHASE = 12;
        int FLIGHT_NO_TICKETS_PURCHASE = 13;
    }
}
