/*
 * Shared constants for outbound user-feature matching: the mainland MCC, sentinel values, and the
 * string names and integer types that UserFeatureCalculator.pickCalculator pairs to select a
 * calculator.
 */
package com.huawei.android.vsim.outbound.user;

public interface Constant
{
    String CN_MCC = "460";

    int INVALID_INDEX = -1;

    String MATCH_ALL = "*";

    String INVALID_FEATURE_NAME = "-1";

    /**
     * Four hours in milliseconds: 4 * 60 * 60 * 1000 = 14,400,000, which fits in an int before it
     * widens to long.
     */
    long TICKET_VALID_TIME = 4 * 60 * 60 * 1000;

    /**
     * 围栏正交特征描述
     */
    interface SingleFeatureName
    {
        String ENTER_PORT_FENCE = "0";

        String MCC_LIST_OLD_NOT_460 = "1";

        String MCC_LIST_NOT_FULL = "2";

        String MCC_LIST_THINK_STAY = "3";

        String MCC_LIST_THIKD_EXIT = "4";
    }

    /**
     * 全局特征描述
     */
    interface GlobalFeatureName
    {
        String HAS_AIR_TICKET = "0";

        String HAS_TRAIN_TICKET = "1";

        String DATA_SWITCH_ON = "2";

        String HOT_SPOT_SWITCH_ON = "3";

        String GPS_SWITCH_ON = "4";

        String ALL_USER_FEATURE = "5";

        String BLUETOOTH_SWITCH_ON = "6";

        String AIR_MODE_SWITCH_ON = "7";

        String WLAN_SWITCH_ON = "8";

        String INCLUDE_NON_460_CARD = "9";

        String ACTIVE = "10";

        String ALLOW_BG_SERVICE_SWITCH_ON = "11";

        // 时间段特征使用的参数。
        String PREDICATE_CYCLE_NUM = "12";

        String MATCH_TIME_BLOCK_NUM = "13";

        String COLLECT_TIME_BLOCK_NUM = "14";

        /**
         * 出境类型特征
         */
        String OUTBOUNDING_TYPE = "15";

    }

    /**
     * Names repeat across the two name sets ("0" is both ENTER_PORT_FENCE and HAS_AIR_TICKET), so
     * a type must be given with each name to pick one feature.
     */
    interface UserFeatureType
    {
        int INVALID = -1;

        int SINGLE_USER_FEATURE = 2;

        int GLOBAL_USER_FEATURE = 3;
    }
}
