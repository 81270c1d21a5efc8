package com.huawei.skytone.deeplink;

/**
 * Skytone Deep Link 渠道定义
 *
 */
public interface Channel {
    /**
     * PUSH通道
     */
    String PUSH = "1";

    /**
     * other push
     */
    String OTHER_PUSH = "2";

    /**
     * SKYTONE_INNER 天际通内部
     */
    String SKTONE_INNER = "11";

    /**
     * quick app
     */
    String QUICK_APP = "10";

    /**
     * launcher
     */
    String CHANNEL_LAUNCHER = "20";

    /**
     * vsim 流量卡
     */
    String CHANNEL_LAUNCHER_VSIM = "9";

    /**
     * sns im
     */
    String SNS_IM = "13";

    /**
     * huawei app
     */
    String HUAWEI_APP = "14";

    /**
     * weima
     */
    String WEIMA = "15";

    /**
     * CHANNEL_INTELLI_CARD 智能卡片
     */
    String CHANNEL_INTELLI_CARD = "17";

    /**
     * CHANNEL_OVERSEA_PREDICATION
     */
    String CHANNEL_OVERSEA_PREDICATION = "18";

    /**
     * CHANNEL_SMART_NOTIFY
     */
    String CHANNEL_SMART_NOTIFY = "19";

    /**
     * 空
     */
    String DEFAULT = "";

    /**
     * A2P
     */
    String A2P = "12";

}
