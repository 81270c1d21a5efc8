/*
 * Holds one location-trace report as a bean: scene, detail and report types, the queue hit count
 * and the hits needed for a stable port state, fence id, outbound MCC, trace metadata and details,
 * a random string, collection start and stop times, and train and air ticket flags. The sceneType
 * field defaults to TRACE_DETAIL. The nested ReportType and DetailType classes supply the mapped
 * constants plus int-to-constant lookups. The @LogNote order numbers do not follow declaration
 * order: reportMcc is declared sixth but carries order 12.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.overseascene;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized.TraceDetail;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized.TraceMetaData;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * 用于上报位置轨迹的构建类
 */
@LogModel(type = "7", group = "overseascene", version = "3", isOversea = true)
public class TraceDetailLog extends AppLog {

    private static final long serialVersionUID = -3729519057682485367L;

    //场景标识
    @LogNote(value = "场景", order = 1, translateType = TranslateType.MAPPING, version = "2")
    private SceneType sceneType = SceneType.TRACE_DETAIL;

    //上报的详情类型
    @LogNote(value = "轨迹类型", order = 2, translateType = TranslateType.MAPPING, version = "1")
    private DetailType detailType;

    //上报的类型 出境上报，跨天上报
    @LogNote(value = "上报类型", order = 3, translateType = TranslateType.MAPPING, version = "1")
    private ReportType reportType;

    //队列最大的命中次数
    @LogNote(value = "队列最大命中次数", order = 4, version = "1")
    private int hitTimes;

    //关口稳定态需要的次数
    @LogNote(value = "关口稳定态需要的次数", order = 5, version = "1")
    private int maxHitCount;

    /**
     * 出境MCC
     */
    @LogNote(value = "出境MCC", order = 12, version = "2")
    private String reportMcc;

    /**
     * 表示当前轨迹的围栏编号
     */
    @LogNote(value = "围栏编号", order = 6, version = "1")
    private String fenceId;

    //记录位置元数据
    @LogNote(value = "位置元数据", order = 7, encodeType = EncodeType.WB, translateType = TranslateType.JSON, version = "1", encodeArgsOrder = 9)
    private TraceMetaData metaData;

    //记录位置明细数据
    @LogNote(value = "位置明细", order = 8, encodeType = EncodeType.WB, translateType = TranslateType.JSON, version = "1", encodeArgsOrder = 9)
    private TraceDetail detailData;

    //随机数
    @LogNote(value = "随机数", order = 9, version = "1", translateType = TranslateType.NONE)
    private String rand;

    //用于记录开始记录时间
    @LogNote(value = "开始记录时间", order = 10, version = "2", translateType = TranslateType.TIMESTAMP)
    private long startCollectTime;

    //用于记录结束记录时间
    @LogNote(value = "结束记录时间", order = 11, version = "2", translateType = TranslateType.TIMESTAMP)
    private long stopCollectTime;

    @LogNote(value = "是否有火车票", order = 13, version = "3")
    private boolean hasTrainTicket;

    @LogNote(value = "是否有飞机票", order = 14, version = "3")
    private boolean hasAirTicket;


    public void setDetailData(TraceDetail detailData) {
        this.detailData = detailData;
    }

    public void setDetailType(DetailType detailType) {
        this.detailType = detailType;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public void setHasAirTicket(boolean hasAirTicket) {
        this.hasAirTicket = hasAirTicket;
    }

    public void setHasTrainTicket(boolean hasTrainTicket) {
        this.hasTrainTicket = hasTrainTicket;
    }

    /**
     * hitTimes and maxHitCount are ints that default to 0, and no check ties one to the other, so
     * a caller can store a hit count above the stable-state threshold.
     */
    public void setHitTimes(int hitTimes) {
        this.hitTimes = hitTimes;
    }

    public void setMaxHitCount(int maxHitCount) {
        this.maxHitCount = maxHitCount;
    }

    /**
     * The metadata and detail fields both carry encodeArgsOrder 9, which equals the order given to
     * the rand field; renumbering rand's order would break that match.
     */
    public void setMetaData(TraceMetaData metaData) {
        this.metaData = metaData;
    }

    public void setRand(String rand) {
        this.rand = rand;
    }

    public void setReportMcc(String reportMcc) {
        this.reportMcc = reportMcc;
    }

    public void setReportType(ReportType reportType) {
        this.reportType = reportType;
    }

    public void setSceneType(SceneType sceneType) {
        this.sceneType = sceneType;
    }

    /**
     * Start and stop times are primitive longs, so an unset time reads as 0, and nothing requires
     * the stop time to come after the start time.
     */
    public void setStartCollectTime(long startCollectTime) {
        this.startCollectTime = startCollectTime;
    }

    public void setStopCollectTime(long stopCollectTime) {
        this.stopCollectTime = stopCollectTime;
    }

    public SceneType getSceneType() {
        return sceneType;
    }

    public DetailType getDetailType() {
        return detailType;
    }

    public ReportType getReportType() {
        return reportType;
    }

    public int getHitTimes() {
        return hitTimes;
    }

    public int getMaxHitCount() {
        return maxHitCount;
    }

    public String getFenceId() {
        return fenceId;
    }

    public TraceMetaData getMetaData() {
        return metaData;
    }

    public TraceDetail getDetailData() {
        return detailData;
    }

    public String getRand() {
        return rand;
    }

    public long getStartCollectTime() {
        return startCollectTime;
    }

    public long getStopCollectTime() {
        return stopCollectTime;
    }

    public String getReportMcc() {
        return reportMcc;
    }

    public boolean isHasTrainTicket() {
        return hasTrainTicket;
    }

    public boolean isHasAirTicket() {
        return hasAirTicket;
    }


    /**
     * Report reasons as value/name pairs numbered 0 to 3. The constructor is package-private, so
     * code outside this package gets instances only through the constants or valueOf.
     */
    public static final class ReportType extends NameValueSimplePair {

        private static final long serialVersionUID = -8093429340528816600L;

        public static final ReportType UNKNOWN = new ReportType(0, "未知原因");

        public static final ReportType OVERSEA = new ReportType(1, "出境");

        public static final ReportType CROSS_DAY = new ReportType(2, "跨天");

        public static final ReportType OVERSEA_NOT_LAST = new ReportType(3, "非出境");

        ReportType(int value, String name) {
            super(value, name);
        }

        /**
         * valueOf is an instance method, so it is invoked on an existing constant, and its result
         * does not depend on that receiver. For example, valueOf(2) returns CROSS_DAY, while 0, a
         * negative number or any number above 3 falls to UNKNOWN.
         */
        public ReportType valueOf(int type) {
            switch (type) {
                case 1:
                    return OVERSEA;
                case 2:
                    return CROSS_DAY;
                case 3:
                    return OVERSEA_NOT_LAST;
                default:
                    return UNKNOWN;
            }
        }
    }

    /**
     * Detail kinds numbered 0 to 5. Unlike ReportType, its constructor is public, so instances
     * other than the constants can exist, and valueOf never returns them.
     */
    public static final class DetailType extends NameValueSimplePair {

        private static final long serialVersionUID = 49180217161353479L;

        public static final DetailType UNKNOWN = new DetailType(0, "未知类型");

        public static final DetailType PORT = new DetailType(1, "关口围栏详情");

        public static final DetailType TRAIN_TICKET = new DetailType(2, "火车票采集详情");

        public static final DetailType AIR_TICKET = new DetailType(3, "机票采集详情");

        public static final DetailType AIRPORT = new DetailType(4, "机场围栏采集详情");

        public static final DetailType TRAIN = new DetailType(5, "高铁围栏采集详情");

        public DetailType(int value, String name) {
            super(value, name);
        }

        /**
         * Maps 1 to 5 onto the shared constants: valueOf(4) gives AIRPORT and valueOf(9) gives
         * UNKNOWN. Like ReportType.valueOf, it needs an instance to call.
         */
        public DetailType valueOf(int type) {
            switch (type) {
                case 1:
                    return PORT;
                case 2:
                    return TRAIN_TICKET;
                case 3:
                    return AIR_TICKET;
                case 4:
                    return AIRPORT;
                case 5:
                    return TRAIN;
                default:
                    return UNKNOWN;
            }
        }
    }
}
