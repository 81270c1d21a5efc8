/*
 * Holds permission name strings as compile-time constants, so code and manifest entries can refer
 * to one shared value instead of repeating the literal text; nothing here is computed or checked
 * at run time.
 */
package com.huawei.skytone;

public final class Manifest {

    /**
     * Values use two dotted prefixes, one under the policy service name and one under the app's
     * own package, and must be passed exactly as written, since Android matches permission names
     * by their full text.
     */
    public static final class permission {

        public static final String ALARM = "com.huawei.hwpolicyservice.permission.ALARM";
        public static final String GEOFENCE_EVENT = "com.huawei.hwpolicyservice.permission.GEOFENCE_EVENT";
        public static final String PROCESS_PUSH_MSG = "com.huawei.skytone.permission.PROCESS_PUSH_MSG";
        public static final String PUSH_PROVIDER = "com.huawei.skytone.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.huawei.skytone.permission.PUSH_WRITE_PROVIDER";
        public static final String READ_SKYTONE_INFO = "com.huawei.skytone.permission.READ_SKYTONE_INFO";
        public static final String RECEIVE_SWITCH_EVENT = "com.huawei.hwpolicyservice.permission.RECEIVE_SWITCH_EVENT";
        public static final String SEND_DAILY_ALARM_EVENT = "com.huawei.hwpolicyservice.permission.SEND_DAILY_ALARM_EVENT";
        public static final String SEND_DEBUG_EVENT = "com.huawei.hwpolicyservice.permission.SEND_DEBUG_EVENT";
        public static final String SEND_FEEDBACK = "com.huawei.hwpolicyservice.permission.SEND_FEEDBACK";
        public static final String SEND_SWITCH_EVENT = "com.huawei.hwpolicyservice.permission.SEND_SWITCH_EVENT";
        public static final String START_SERVICE = "com.huawei.hwpolicyservice.permission.START_SERVICE";
        public static final String WRITE_SKYTONE_INFO = "com.huawei.skytone.permission.WRITE_SKYTONE_INFO";

        public static final String RECEIVE_SCENARIO = "com.huawei.hwpolicyservice.permission.RECEIVE_SCENARIO";
        /**
         * Unlike the other values this is a bare word with no dotted package prefix.
         */
        public static final String netDiag = "netDiag";
    }

}
