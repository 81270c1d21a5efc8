package com.huawei.android.vsim.logic.networkquality;

/**
 * networkquality  constant
 *
 */
public final class NetworkQualityConstant {
    /**
     * report  interval time
     */
    public static final long REPORT_INTERVAL = 5 * 60 * 1000;

    /**
     * sim database report interval time
     */
    public static final long SIM_REPORT_INTERVAL = 24 * 60 * 60 * 1000;

    /**
     * report sim database item num limit
     */
    public static final int SIM_REPORT_MAX_NUM = 1000;

    /**
     * max report num
     */
    public static final int MAX_REPORT_NUM = 100;

    /**
     * max number of data in the database
     */
    public static final int MAX_CACHE_NUM = 1000;

    /**
     * min report num
     */
    public static final int REPORT_MIN_NUM = 20;

    /**
     * the number of information it has
     */
    public static final int NETWORK_INFO_ITEM_SIZE = 24;

    /**
     * seperator flag
     */
    public static final String SEPARATOR_FLAG = ",";

    /**
     * signal max
     */
    public static final int SIGNAL_MAX = 200;

    /**
     * signal min
     */
    public static final int SIGNAL_MIN = -200;

    /**
     * signal collect close flag
     */
    public static final int SIGNAL_COLLECT_CLOSE = 0;

    /**
     * NR card net mode code
     */
    public static final int NSA_NETWORK_MODE_CODE = 200;

    /**
     * network quality number
     */
    public static class NetQualityNum {
        /**
         * lte RSRP number
         */
        public static final int LTE_RSRP_NUM = 12;

        /**
         * lte rssinr num
         */
        public static final int LTE_RSSNR_NUM = 14;

        /**
         * wcdma RSCP num
         */
        public static final int WCDMA_RSCP = 21;

        /**
         * wcdma Ecio num
         */
        public static final int WCDMA_ECIO = 22;

        /**
         * nr ssrp num
         */
        public static final int NR_SSRP_NUM = 24;

        /**
         * nr sssinr num
         */
        public static final int NR_SSSNR_NUM = 26;
    }

    /**
     * quality id
     */
    public static class QualityId {
        /**
         * register id
         */
        public static final int REGIST_RESULT = 1;

        /**
         * network info
         */
        public static final int NETWORK_INFO = 2;

        /**
         * rtt delay
         */
        public static final int RTT_DELAY = 3;

        /**
         * rtt lose
         */
        public static final int RTT_LOSE = 4;

        /**
         * detect result
         */
        public static final int DETECT_SUCCESS_RATE = 5;

        /**
         * network sucess rate
         */
        public static final int NETWORK_RATE = 6;

        /**
         * first register time
         */
        public static final int FIRST_REGISTE_TIME = 7;
    }

    /**
     * if register first
     */
    public static class FirstRegistResult {
        /**
         * first register
         */
        public static final int FIRST = 1;

        /**
         * other
         */
        public static final int OTHER = 0;
    }

    /**
     * slave register result
     */
    public static class SlaveRegistResult {
        /**
         * slave success
         */
        public static final int SUCCESS = 0;

        /**
         * slave limit
         */
        public static final int LIMIT = 1;

        /**
         * slave ps failed
         */
        public static final int PS_FAIL = 2;

        /**
         * slave ue failed
         */
        public static final int UE_FAIL = 3;

        /**
         * slave fail
         */
        public static final int FAIL = 4;
    }

    /**
     * NR network mode
     */
    public static class NrNetMode {
        /**
         * NrNetMode values: UNKNOWN -1, NSA 0, SA 1. Note NSA_NETWORK_MODE_CODE (200) is a
         * separate network mode code and is not one of these values.
         */
        public static final int UNKNOWN = -1;

        public static final int NSA = 0;

        public static final int SA = 1;
    }

    /**
     * card type
     */
    public static class CardType {
        /**
         * default cardtype
         */
        public static final int DEFAULT_CARD = -1;

        /**
         * soft card type
         */
        public static final int SOFT_CARD = 0;

        /**
         * hard card num 1
         */
        public static final int HARD_CARD_NUM1 = 1;

        /**
         * hard card num 2
         */
        public static final int HARD_CARD_NUM2 = 2;
    }

    /**
     * max value of ping
     */
    public static class RttMaxValue {
        /**
         * rtt max default
         */
        public static final int RTT_MAX_DEFAULT = 500;

        /**
         * rtt max avg
         */
        public static final int RTT_MAX_AVG = 5000;

        /**
         * rtt max loss
         */
        public static final int RTT_MAX_LOSS = 100;
    }
}
