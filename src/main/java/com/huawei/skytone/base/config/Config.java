package com.huawei.skytone.base.config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The setting of the Skytone configuration.
 *
 */
public class Config {
    /**
     * Skytone version number.
     */
    public static final String VERSION = "11.0.3.301";

    /**
     * Tag that identifies this service, shared by all components that log or route under the
     * service name.
     */
    public static final String SERVICE_TAG = "DataSrv";

    /**
     * Log tag for this class only; it is not sent to any server.
     */
    private static final String TAG = "Config";

    /**
     * Holds the same value as SERVICE_TAG, so changing one without the other makes the two names
     * disagree.
     */
    private static final String VSIM_SERVICE = "DataSrv";

    /**
     * Skytone build date.
     */
    public static final String BUILD_DATE = "-0412-15:49";

    /**
     * Skytone build time.
     */
    public static final String BUILD_TS = "1618213744309";

    /**
     * Whether preset.
     */
    public static final boolean IS_PRESET = false;

    /**
     * Version code.
     */
    public static final int VERSION_CODE = 110003301;

    /**
     * Whether open log switch.
     */
    public static final boolean LOG_SWITCH = false;

    /**
     * Server environment config.
     */
    public static final int SERVER_ENV_TYPE = Config.SERVER_ENV_ONLINE;

    /**
     * The max invalid scan time.
     */
    public static final long INVALID_SCAN_TIME = 120 * 1000;

    /**
     * Whether the server is online.
     */
    public static final boolean ONLINE_SERVER = true;

    /**
     * Server environment type, online.
     */
    public static final int SERVER_ENV_ONLINE = 0;

    /**
     * Server environment type, test.
     */
    public static final int SERVER_ENV_TEST = 1;

    /**
     * Server environment type, develop.
     */
    public static final int SERVER_ENV_DEVELOP = 2;

    /**
     * vsim gzip flag.
     */
    public static final boolean IS_GZIP = true;

    /**
     * vsim server key list.
     */
    public static final List<String> SERVER_KEY_LIST = Collections.unmodifiableList(
            Arrays.asList("SERVER_URL_2", "SERVER_URL_3", "SERVER_URL_4", "SERVER_URL_6"));

    /**
     * vsim firmware version.
     */
    public final static int VSIM_FW_VERSION = 10000;

    /**
     * Modem version.
     */
    public final static int MODEM_VERSION = 10000;

    /**
     * TA version.
     */
    public final static int TA_VERSION = 15;

    /**
     * TEE version.
     */
    public final static int TEE_VERSION = 10000;

    /**
     * The interval of master clean.
     */
    public static final long UPDATE_MASTER_CLEAN_INTERVAL = 24 * 3600 * 1000;

    /**
     * The interval of update master task.
     */
    public static final long UPDATE_MASTER_INTERVAL = 5 * 24 * 3600 * 1000;

    /**
     * The interval of master params update task.
     */
    public static final long UPDATE_MASTER_PARAMS_INTERVAL = 7 * 24 * 3600 * 1000;

}
