/*
 * Log record for UMTS bad-station checks in the service_quality group (type 4, version 1). Each
 * record carries a fixed category pair, an outcome from CheckType, and enter, exit and reset times
 * that LogNote marks for timestamp translation. It also carries a probe result string that is
 * Base64-encoded when logged. The category and outcome fields are marked for mapping translation,
 * so the pair's label gives their readable text. Both nested classes only hand an integer code and
 * a label to NameValueSimplePair.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.servicequality;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

import lombok.Getter;
import lombok.Setter;

/**
 * 功能描述: UMTS坏基站检测、存量记录日志记录类
 */
@Getter
@Setter
@LogModel(group = "service_quality", type = "4", version = "1")
public class BadStationCheckLog extends AppLog {

    /**
     * UMTS坏基站检测，存量记录
     */
    @LogNote(value = "UMTS坏基站检测", translateType = TranslateType.MAPPING, order = 1, version = "1")
    private final BadStationCheckType BAD_STATION_CHECK_TYPE = BadStationCheckType.BAD_STATION_CHECK_TYPE;

    /**
     * 基站检测情况
     */
    @LogNote(value = "基站检测情况", translateType = TranslateType.MAPPING, order = 2, version = "1")
    private CheckType type;

    /**
     * 进入UMTS网络时间点
     */
    @LogNote(value = "进入UMTS网络时间点", translateType = TranslateType.TIMESTAMP, order = 3, version = "1")
    private Long enterTime;

    /**
     * 退出UMTS网络时间点
     */
    @LogNote(value = "退出UMTS网络时间点", translateType = TranslateType.TIMESTAMP, order = 4, version = "1")
    private Long exitTime;

    /**
     * 最近重置时间
     */
    @LogNote(value = "最近重置时间", translateType = TranslateType.TIMESTAMP, order = 5, version = "1")
    private Long resetTime;

    /**
     * 探通结果记录
     */
    @LogNote(value = "探通结果记录", encodeType = EncodeType.BASE64, order = 6, version = "1")
    private String result;

    /**
     * UMTS坏基站检测
     */
    public static class BadStationCheckType extends NameValueSimplePair {
        private static final long serialVersionUID = 4606022299910490193L;
        /**
         * UMTS坏基站检测
         */
        public static final BadStationCheckType BAD_STATION_CHECK_TYPE = new BadStationCheckType(4, "UMTS坏基站检测");

        /**
         * The category code 4 equals the record's LogModel type. The constructor is public, so
         * other codes can also be built.
         */
        public BadStationCheckType(int type, String value) {
            super(type, value);
        }
    }

    /**
     * 基站检测情况
     * 存量记录：探通成功、探通失败、不再驻网
     */
    public static class CheckType extends NameValueSimplePair {
        /**
         * Outcome codes 101, 102 and 103 mean probe success, probe failure and no longer camped on
         * the network. These three constants are the predefined outcomes.
         */
        private static final long serialVersionUID = -7959603790710546395L;
        /**
         * 探通成功
         */
        public static final CheckType CHECK_SUCCESS = new CheckType(101, "探通成功");

        /**
         * 探通失败
         */
        public static final CheckType CHECK_FAILED = new CheckType(102, "探通失败");

        /**
         * 不再驻网
         */
        public static final CheckType CHECK_OUT = new CheckType(103, "不再驻网");

        /**
         * 构造函数,实例化class
         *
         * @param type
         * @param value
         */
        public CheckType(int type, String value) {
            // The public constructor accepts any code, not only the three predefined ones.
            super(type, value);
        }
    }
}
