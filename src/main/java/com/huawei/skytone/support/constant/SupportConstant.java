/*
 * Holds constants shared across processes and modules. Small integer code sets are grouped as
 * nested interfaces, and the OrderType enum carries its own numeric code. Also defined are network
 * class labels and network type codes, the permission and package names, and a content provider
 * URI with its key and value field names.
 */
package com.huawei.skytone.support.constant;

import android.net.Uri;

/**
 * 跨进程调用/或者跨模块调用常量表
 */
public class SupportConstant {
    public interface PrivacyResult {
        int PRIVACY_AGREE = 1;
        int PRIVACY_DISAGREE = 2;
        int PRIVACY_NOT_EXIST = -1;
    }

    public interface IntelligenceSwitch {
        int INVALID = -1;
        int TURN_ON = 1;
        int TURN_OFF = 2;
    }

    /**
     * Like IntelligenceSwitch, on is 1, off is 2 and -1 is the invalid default, whereas
     * AutoUpgradeVSimSwitch uses 0 for on and 1 for off.
     */
    public interface NotifySwitch {
        int INVALID = -1;
        int TURN_ON = 1;
        int TURN_OFF = 2;
    }

    /**
     * UNKNOWN and SWITCH_OFF share the value 0, so a stored 0 matches both constants.
     */
    public interface ArrivalSwitch {
        int UNKNOWN = 0;
        int SWITCH_ON = 1;
        int SWITCH_OFF = 0;
    }

    /**
     * 0为开启自动升级服务，1为关闭自动升级服务
     */
    public interface AutoUpgradeVSimSwitch {
        //INVALID值为默认值
        int INVALID = -1;
        //升降开关为开
        int TURN_ON = 0;
        //升降开关为关
        int TURN_OFF = 1;
    }

    public interface ReportAgreementResult {
        int NONE = -1;
        int SUCCESS = 0;
    }

    public interface ReportOrderType {
        int TYPE_ERR = 0;
        int TYPE_ORDER = 1;
        int TYPE_TRIAL_COUPON = 2;
        int TYPE_TRAFFIC_COUPON = 3;
    }

    public interface PresetRunMode {
        int PRESET_MODE_DUCK = 1;
        int PRESET_MODE_GOOSE = 2;
        int PRESET_MODE_SWAN = 3;
    }

    /**
     * The codes are not contiguous: 3 is unused. Persist or compare value() rather than ordinal();
     * for example FREE has ordinal 3 but value 4.
     */
    public enum OrderType {
        UNKNOWN(0),
        /** 渠道购买. */
        SYSTEM_BUY(1),
        /** 同意购买. */
        ORDER_BUY(2),
        /** 免费. */
        FREE(4),
        /** 流量券. */
        TRAFFIC_COUPON(5),
        /** 预约购买. */
        BOOK_ORDER(6),
        /** 试用券. */
        TRIAL_COUPON(7),
        /** 试用上网. */
        TRY_OUT(8),
        /** 应急上网 (pay-after-use emergency network), the next code after TRY_OUT. */
        EMERGENCY_NET(9);

        /**
         * Set once by the constructor and only read through value().
         */
        private int type;

        OrderType(final int type) {
            this.type = type;
        }

        public int value() {
            return type;
        }
    }

    /**
     * 网络制式
     */
    public interface NetWorkMode {
        String NETWORK_CLASS_UNKNOWN = "";
        /*
         * Returns general 2G mobile networks
         */
        String NETWORK_CLASS_2_G = "2G";
        /*
         * Returns general 3G mobile networks
         */
        String NETWORK_CLASS_3_G = "3G";
        /*
         * Returns general 4G mobile networks
         */
        String NETWORK_CLASS_4_G = "4G";
        /*
         * Returns general 5G mobile networks
         */
        String NETWORK_CLASS_5_G = "5G";
    }

    /**
     * 网络类型
     */
    public static final int NET_TYPE_UNKNOWN = 0; // Unknown network class
    /**
     * Network type codes run 0 to 3, with NET_TYPE_UNKNOWN as 0.
     */
    public static final int NET_TYPE_WIFI = 1;         // wifi
    public static final int NET_TYPE_HARD_MOBILE = 2;  // hardcard
    public static final int NET_TYPE_SOFT_MOBILE = 3;  // softcard

    public static final String VSIM_PERMISSION="com.huawei.skytone.permission.VSIM_BUSSINESS";


    //显示方式---通知栏是否进行提示的开关分类
    public interface NotifyType {
        int INVALID = -1;
        // 接受所有通知
        int ACCEPT_NOTIFICATION = 1;
        // 出行助手相关通知
        int TRAVEL_HELPER = 2;
        // 网络可靠性相关通知
        int NET_RELIABILITY  = 4;
    }

    public static final String VSIM_SRV_PKG_NAME = "com.huawei.skytone";
    public static final String VSIM_UI_PKG_NAME = "com.huawei.hiskytone";

    /**
     * The authority is VSIM_UI_PKG_NAME plus ".provider.DataProvider", and PERSON_ALL_URI adds the
     * "/all" path under the content scheme. Changing the UI package name therefore moves this URI
     * as well.
     */
    private static final String VSIM_UI_AUTHORITY = VSIM_UI_PKG_NAME + ".provider.DataProvider";
    public static final Uri PERSON_ALL_URI = Uri.parse("content://" + VSIM_UI_AUTHORITY + "/all");

    public static final String FIELD_KEY = "key";
    public static final String FIELD_VALUE = "value";
}
