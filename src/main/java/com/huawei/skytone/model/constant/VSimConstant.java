/*
 * Holds shared constants for the virtual SIM service: numeric codes, durations, app package names,
 * chip platform identifiers and JSON keys, plus enums that pair each symbolic state with the
 * integer code returned by its value() method. It extends SupportConstant, so members declared
 * there can also be reached through this class. The nested interfaces group plain int or String
 * codes, and Java makes every interface field implicitly public, static and final. Url is the only
 * part with behaviour: each of its methods looks up a ping address from string resources at the
 * time it is called.
 */
package com.huawei.skytone.model.constant;

import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.support.constant.SupportConstant;
import com.huawei.skytone.support.model.R;

public class VSimConstant extends SupportConstant {

    /**
     * Dual-SIM mode codes start at 1, so a default int of 0 matches none of them.
     */
    public static final int DOUBLE_SIM_MODE_COMPATIBLE = 1;
    public static final int DOUBLE_SIM_MODE_FAST = 2;
    public static final int DOUBLE_SIM_MODE_TRIPLE_CARD = 3;
    public static final String ALIPAY_PKG_NAME = "com.eg.android.AlipayGphone";
    public static final String WEIXIN_PKG_NAME = "com.tencent.mm";
    public static final String HW_UC_BROWSER_PKG_NAME = "com.android.browser";
    public static final String HW_FILEMGR_PKG_NAME = "com.huawei.hidisk";
    public static final String HWPAY_PKG_NAME = "com.huawei.android.hwpay";


    /**
     * Durations in milliseconds. TEN_MIN is 60 * 10 * 1000 = 600000. The trailing L makes each
     * product a long.
     */
    public static final long TEN_MIN = 60 * 10 * 1000L;
    public static final long THIRTY_MIN = 60 * 30 * 1000L;
    public static final long ONE_HOUR = 60 * 60 * 1000L;

    public static final long ONE_MIN = 60 * 1000L;
    public static final long FIVE_MIN = 60 * 5 * 1000L;
    /**
     * A five-second interval, 5 * 1000 = 5000 ms.
     */
    public static final long SIGNAL_STRENGTH_INTERVAL = 5 * 1000L;

    /**
     * Binary kilobyte: dividing a byte count by this turns 2048 bytes into 2.
     */
    public static final long ONE_KB = 1024L;

    public static final String HWMOBILE_SERVICE_PKG_NAME = "com.huawei.hwid";
    /**
     * Held as the String "9" rather than an int, so compare it with equals, not ==.
     */
    public static final String API_GLOBAL_VERSION = "9";
    /**
     * An int, so it can be compared numerically against an SDK level.
     */
    public static final int ANDROID_O = 26;

    /**
     * Sync types 1 and 2 reuse the numbers of SYNC_TYPE_ORDEROVER and SYNC_TYPE_ORDERCHANGE
     * further down, so a sync type value only has meaning within its own group. -1 marks an
     * invalid type.
     */
    public static final int SYNC_TYPE_DEFAULT = 0;
    public static final int SYNC_TYPE_FOR_SYNCSLAVE = 1;
    public static final int SYNC_TYPE_FOR_SYNCSTRATEGE = 2;
    public static final int SYNC_TYPE_INVALID = -1;

    public static final int SAVE_SLAVE_FAIL = 0;
    public static final int SAVE_SLAVE_SUCCESS = 1;

    public static final int HAS_SERVICE_NAME_NO = 0;
    public static final int HAS_SERVICE_NAME_YES = 1;
    public static final int HAS_SERVICE_NAME_INVALID = -1;

    public static final String UPDATE_AVAILABLE_FLAG = "update_available_service_flag";
    public static final String UPDATE_RECOMMEND_FLAG = "update_recommend_product_flag";

    public static final int SAVE_STRATEGY_FAIL = 0;
    public static final int SAVE_STRATEGY_SUCCESS = 1;

    /**
     * These mix units. ONE_HOUR_IN_SECOND, ONE_MIN_IN_SECOND and ONE_DAY_IN_SECOND are in seconds,
     * while ONE_DAY is in milliseconds: 86400 * 1000 = 86400000. Check the unit before combining
     * any of them with the minute constants above.
     */
    public static final long ONE_SECOND_IN_MILLISECOND = 1000;
    public static final long ONE_HOUR_IN_SECOND = 60 * 60;
    public static final long ONE_MIN_IN_SECOND = 60;
    public static final long ONE_DAY_IN_SECOND = 60 * 60 * 24;
    public static final long ONE_DAY = 60 * 60 * 24 * ONE_SECOND_IN_MILLISECOND;
    /**
     * Both of these codes are Strings, "0" and "1", not ints.
     */
    public static final String XY_UPDATE_MODE_DEFAULT = "0";
    public static final String DSDS_VERSION_ONE ="1";

    // auto sync type
    public static final int SYNC_TYPE_ORDEROVER = 1;   // sync slave after order executed
    public static final int SYNC_TYPE_ORDERCHANGE = 2;   // sync slave for order changed
    public static final int SYNC_TYPE_ORDEREXECUTE = 3;   // sync slave and execute the slave order in slave table

    /**
     * Identifiers are lowercase literals, so a match requires the compared text in the same case.
     */
    public static final String HI3635_BORAD_PLATFORM = "hi3635";
    public static final String HI3660_BORAD_PLATFORM = "hi3660";
    public static final String KIRIN_970_PLATFORM = "kirin970";
    public static final String KIRIN_980_PLATFORM = "kirin980";
    public static final String KIRIN_985_PLATFORM = "kirin985";
    public static final String KIRIN_990_PLATFORM = "kirin990";
    public static final String KIRIN_710_PLATFORM = "kirin710";
    public static final String KIRIN_810_PLATFORM = "kirin810";
    public static final String KIRIN_820_PLATFORM = "kirin820";
    public static final String ORLANDO_PLATFORM ="orlando";

    public static final String DELETE_SLAVE_RESULT = "success";

    /**
     * No explicit codes here; constants are told apart only by name() and ordinal(), so reordering
     * them changes their ordinals.
     */
    public enum ReportInvaildMasterResult {
        REPORT_SUCCESS,
        REPORT_SUCCESS_AND_NEED_SYNC_MASTER,
        REPORT_ERROR,
        REPORT_NET_ERROR
    }

    /**
     * The codes run 1 to 5, each one more than the ordinal. value() returns the stored code.
     */
    public enum TaOperateType {
        //exclusive master vsim
        EXCLUSIVE_MASTER(1),
        //common slave vsim
        SLAVE(2),
        //local master vsim
        LOCAL(3),
        //hash master vsim
        HASH_MASTER(4),
        //all master vsim
        ALL_MASTER(5);

        private int type;
        TaOperateType(int type) {
            this.type = type;
        }

        public int value() {
            return this.type;
        }
    }

    /**
     * Here the codes 0 to 3 equal the ordinals. value() is still the intended accessor.
     */
    public enum OperatorInfoState {
        //operator state: unknown
        UNKNOWN(0),
        //operator state: available
        AVAILABLE(1),
        //operator state: current
        CURRENT(2),
        //operator state: forbidden
        FORBIDDEN(3);

        private int state;
        OperatorInfoState(int state) {
            this.state = state;
        }
        public int value() {
            return this.state;
        }
    }

    /**
     * Codes start at -1, so value() and ordinal() differ: NO_MISSION has ordinal 0 but value -1.
     */
    public enum SlaveIndicator {
        NO_MISSION(-1),
        NO_NEED_CHANGE_SLAVE(0),
        NEED_CHANGE_SLAVE(1);

        private int value;

        SlaveIndicator(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

     /**
      * SUCCESS shares this enum with the failure kinds as code 1; every code is one more than its
      * ordinal.
      */
     public enum AutoExecFail {
        SUCCESS(1),
        DOWN_PRELOAD_STRATEGY(2),
        DOWN_FAIL(3),
        ENABLE_FAILED(4),
        SLAVE_NOT_MATCH(5),
        SLAVE_UE_FAIL(6),
        SLAVE_REG_LIMITED_FAIL(7),
        UNKNOWN_ERROR(8),
        VALID_STRATEGY(9);

        private int value;

        AutoExecFail(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * The codes skip 3, so EVENT_SKYTONE_RESTART has ordinal 3 but value 5. Only value() gives the
     * event code.
     */
    public enum EventRPT {

        EVENT_DELETE_SLAVE(1),
        EVENT_SIM_STATE_ABSENT(2),
        EVENT_ORDER_EXEC_FINISH(4),
        EVENT_SKYTONE_RESTART(5),
        EVENT_INIT_BLOCK(6);

        private int value;

        EventRPT(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    public enum LogType {
        USER_BEHAVIOUR(1),
        RUNNING_TRACE(2);

        private int value;

        LogType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * -1 is a default that is neither connected (1) nor not connected (0).
     */
    public static final int NET_STATUS_NOT_CONNECTED = 0;
    public static final int NET_STATUS_CONNECTED = 1;
    public static final int NET_STATUS_DEFAULT = -1;

    public interface VSimData {
        int TYPE_PREPARE = 1;
        int TYPE_PUSH = 2;
    }

    public interface Challenge {
        int TYPE_ENABLE_VSIM = 1;
        int TYPE_SWITCH_APN = 2;
    }

    /**
     * Codes 0 and 1 equal the ordinals.
     */
    public enum VersionType {
        MODEM_VER(0),
        FW_VER(1);

        private int type;

        VersionType(int type) {
            this.type = type;
        }

        public int value() {
            return this.type;
        }
    }

    /**
     * Each method calls ResUtils.getString on every invocation, so the addresses come from the
     * current string resources rather than being stored in this class.
     */
    public static class Url {
        public static String skytone() {
            return ResUtils.getString(R.string.config_url_ping_skytone);
        }

        public static String skytone2() {
            return ResUtils.getString(R.string.config_url_ping_skytone2);
        }

        public static String baidu() {
            return ResUtils.getString(R.string.config_url_ping_baidu);
        }

        public static String google() {
            return ResUtils.getString(R.string.config_url_ping_google);
        }

        public static String apple() {
            return ResUtils.getString(R.string.config_url_ping_apple);
        }
    }

    /**
     * Confirmation kinds numbered 1 to 3.
     */
    public interface ConfirmType {
        int CONFIRM_MASTER_DOWNLOAD = 1;
        int CONFIRM_MASTER_DELETE = 2;
        int CONFIRM_SLAVE_DELETE = 3;
    }

    /**
     * Deactivation causes numbered 1 and 2.
     */
    public interface DeactiveType {
        int DEACTIVE_BY_TAERROR = 1;
        int DEACTIVE_BY_RECYCLE = 2;
    }

    /**
     * Automatic activation is 0 and manual is 1.
     */
    public interface ActivateVsimType {
        //auto activate vsim
        int ACTIVATE_TYPE_AUTO_ACTIVATE = 0;
        //muanual activate vsim
        int ACTIVATE_TYPE_MUNUAL_ACTIVATE = 1;
    }

    /**
     * Results of a SIM check, numbered 0 to 2.
     */
    public interface CheckSimResult {
        int RESTART_MASTER_VSIM = 0;
        int ENABLE_SLAVE_VSIM = 1;
        int UPDATE_STATE_VSIM = 2;
    }

    /**
     * Network kinds 0 to 3, with OTHER as the last code.
     */
    public interface NetType {
        int WIFI = 0;
        int HARD_SIM = 1;
        int SLAVE_SIM = 2;
        int OTHER = 3;
    }

    /**
     * A String, so it is matched as text against an MCC rather than as a number.
     */
    public static final String MCC_CHINA = "460";

    /**
     * SWITCH_ON is 0 and SWITCH_OFF is 1, so a value of 1 means off here.
     */
    public interface SwitchStatus {
        //result: switch on
        int SWITCH_ON = 0;
        //result: switch off
        int SWITCH_OFF = 1;
    }

    /**
     * This interface mixes int progress codes with the String keys SWITCH_STATE and SWITCH_RESULT.
     */
    public interface ISwitchOnState {
        //switch on not finished
        int SWITCH_ON_INPROGRESS = 1;
        //switch on finished
        int SWITCH_ON_END = 2;
        //return state of sitch on
        String SWITCH_STATE = "state";
        //return swtch on result
        String SWITCH_RESULT = "result";
    }

    /**
     * SWITCH_ON is 0 here too, matching SwitchStatus.SWITCH_ON.
     */
    public interface AutoSwitchFlag {
        //reuslt: switch on
        int SWITCH_ON = 0;
        //result: auto switch on
        int AUTO_SWITCH_ON = 1;
    }

    /**
     * Check states advance from 0 to 2.
     */
    public interface IConnCheckState {
        //has not start
        int NOT_START = 0;
        //working
        int WORKING = 1;
        //finished
        int FINISHED = 2;
    }

    public interface AidlEvent {
        String  ONSWITCHWORKMODE = "onSwitchWorkMode";
    }

    /**
     * Keys for invalid-SIM records. Most master keys carry a "master_invalid_" prefix, but
     * MASTER_INVALID_LOCATION is the bare "location", unlike the slave's "slave_invalid_location".
     */
    public interface InvalidVSim {
        String MASTER_INVALID_FILE_TAG = "invalid_masters";

        String MASTER_INVALID_LOCATION = "location";

        String MASTER_INVALID_MODEL = "master_invalid_model";
        String MASTER_INVALID_IMSI = "master_invalid_imsi";
        String MASTER_INVALID_SIMID = "master_invalid_simid";
        String MASTER_INVALID_PLMN = "master_invalid_plmn";
        String MASTER_INVALID_TYPE = "master_invalid_type";
        String MASTER_INVALID_ERROR = "master_invalid_error";
        String MASTER_INVALID_SIMSTATE = "master_invalid_simstate";
        String MASTER_INVALID_CPSERR = "master_invalid_cpserr";
        String MASTER_INVALID_DT = "master_invalid_dt";

        String SLAVE_INVALID_IMSI = "slave_invalid_imsi";
        String SLAVE_INVALID_LOCATION = "slave_invalid_location";
        String SLAVE_INVALID_PLMN = "slave_invalid_plmn";
        String SLAVE_INVALID_MCC = "slave_invalid_mcc";
        String SLAVE_INVALID_TYPE = "slave_invalid_type";
        String SLAVE_INVALID_ERROR = "slave_invalid_error";
        String SLAVE_INVALID_SIMSTATE = "slave_invalid_simstate";
        String SLAVE_INVALID_CPSERR = "slave_invalid_cpserr";
        String SLAVE_INVALID_DT = "slave_invalid_dt";
    }

    /**
     * Same trigger names as Trigger below but numbered differently; TRIGGER_TYPE_OPEN_APP is 1
     * here and 4 there, so a code must be read against the interface it came from.
     */
    public interface TriggerInEvent {
        int TRIGGER_TYPE_OPEN_APP = 1;
        int TRIGGER_TYPE_USER_AGREEMENT = 2;
        int TRIGGER_TYPE_CARDREG_NOCARD = 3;
        int TRIGGER_TYPE_NETCHANGE_NOCARD = 4;
        int TRIGGER_TYPE_INIT = 5;
    }

    /**
     * Adds TRIGGER_TYPE_SERVER and TRIGGER_TYPE_MASTER_EXCEPTION, which have no counterpart in
     * TriggerInEvent.
     */
    public interface Trigger {
        int TRIGGER_TYPE_SERVER = 1;
        int TRIGGER_TYPE_USER_AGREEMENT = 2;
        int TRIGGER_TYPE_INIT = 3;
        int TRIGGER_TYPE_OPEN_APP = 4;
        int TRIGGER_TYPE_NETCHANGE_NOCARD = 5;
        int TRIGGER_TYPE_CARDREG_NOCARD = 6;
        int TRIGGER_TYPE_MASTER_EXCEPTION = 7;
    }

    /**
     * Update types 1 (push) and 2 (other).
     */
    public interface Params {
        int UPDATE_TYPE_PUSH = 1;
        int UPDATE_TYPE_OTHER = 2;
    }

    /**
     * Indicator codes run 0 to 6, with 0 meaning fetch a master and the rest naming the needed
     * repair, replacement, recycle or parameter update.
     */
    public interface Indicator {
        int UPDATE_TYPE_GET_MASTER = 0;
        int UPDATE_TYPE_NEED_REPAIR = 1;
        int UPDATE_TYPE_NEED_REPLACEBYPUSH = 2;
        int UPDATE_TYPE_NEED_RECYCLE = 3;
        int UPDATE_TYPE_NEED_REPLACEBYERROR = 4;
        int UPDATE_TYPE_NEED_UPDATEPARAMETER = 5;
        int UPDATE_TYPE_NEED_REPLACEBYTYPE = 6;
    }

    /**
     * Some keys share a value: INDICATOR and RESULT_INDICATOR are both "indicator", and IMSI and
     * RESULT_IMSI are both "imsi", so either name reads the same JSON field.
     */
    public interface JsonField {
        String TRIGGER = "trigger";
        String INDICATOR = "indicator";
        String MASTER_VERSION = "v";
        String TA_VERSION = "ta";
        String RESULT_INDICATOR = "indicator";
        String RESULT_DATA = "data";
        String RESULT_DIFF = "diff";
        String RESULT_SM = "sm";
        String RESULT_EM = "em";
        String RESULT_SMDATA = "smdata";
        String RESULT_IMSI = "imsi";
        String RESULT_SLAVE_INDICATOR = "slaveIndicator";
        String MODEL = "model";
        String IMSI = "imsi";
        String SMOPR = "smopr";
        String EMOPR = "emopr";
        String SMID = "smid";
        String RESULT_SMPARAM = "smparam";
        String RESULT_EMPARAM = "emparam";

    }
}
