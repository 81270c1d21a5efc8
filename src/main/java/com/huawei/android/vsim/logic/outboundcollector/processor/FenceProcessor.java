/*
 * Collects location traces per geofence and turns them into trace detail logs when the device goes
 * outbound or a collect window goes stale. Each fence id string maps to a FenceReportEntity in
 * readyEntityMap, and lastFenceId remembers the latest fence whose type the subclass accepts. Both
 * are persisted after each change and reloaded by restore, which the constructor queues as the
 * first task on the executor. onLocationInfo appends points, doReport turns non-empty entities
 * into logs and resets them, and onServiceParamUpdated wipes data when collection is switched off.
 */
package com.huawei.android.vsim.logic.outboundcollector.processor;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.huawei.android.vsim.location.schema.LocationInfo;
import com.huawei.android.vsim.logic.outboundcollector.schema.Dice;
import com.huawei.android.vsim.logic.outboundcollector.schema.ReportEntity;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.json.JSONUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.scaffold.log.model.LogType;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.TraceDetailLog;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.customized.TraceDetailItem;
import com.huawei.skytone.support.behaviorlog.BehaviorLogFactory;
import com.huawei.skytone.support.utils.encrypt.EncryptRand;
import com.huawei.skytone.support.utils.secure.SecureUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 对于有围栏fence概念的类，做抽象
 *
 */
public abstract class FenceProcessor extends BaseProcessor {
    private static final String LAST_FENCE_ID_KEY = "LastFenceId";
    private static final String DATA_KEY = "ReportEntity";
    /**
     * Keyed by String.valueOf(fenceId) and filled on demand by getReportEntity. Entries are only
     * cleared or reset in place; restore empties the whole map before reloading it.
     */
    private final Map<String, FenceReportEntity> readyEntityMap = new HashMap<>();
    private final Dice outboundDice;
    private final Dice notOutboundDice;
    /**
     * -1 means no fence is remembered. It is set back to -1 after every report and when collection
     * is switched off.
     */
    private int lastFenceId = -1;

    FenceProcessor(@NonNull String spName, @NonNull String executorName, Dice outboundDice, Dice notOutboundDice) {
        super(spName, executorName);
        this.outboundDice = outboundDice;
        this.notOutboundDice = notOutboundDice;
        // restore is the first task submitted to this executor, ahead of any event the collector
        // forwards later.
        getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                restore();
            }
        });
    }

    /**
     * 检测到出境，进行上报
     *
     * @param mcc MCC值
     */
    @Override
    protected void onOutbound(String mcc) {
        LogX.i(getTag(), "onOutbound");
        doReport(mcc, true);
    }

    /**
     * 定位回调，添加位置信息
     *
     * @param locationInfo 位置上下文
     */
    @Override
    protected void onLocationInfo(LocationInfo locationInfo) {
        // Picks the fence for this point. An id of -1 falls back to lastFenceId. An accepted fence
        // type becomes the new lastFenceId and is persisted. Any other fence type also falls back
        // to lastFenceId. For example, with lastFenceId 5, a point with id -1, or with id 8 of a
        // non-matching type, is stored under fence 5. Id 8 of a matching type switches lastFenceId
        // to 8.
        int fenceId = locationInfo.getFenceData().getFenceId();
        if (-1 == fenceId) {
            fenceId = lastFenceId;
            LogX.i(getTag(), "locationInfo's fenceId is invalid, take last fenceId.");
            if (-1 == fenceId) {
                LogX.i(getTag(), "there is no valid fenceId, discard.");
                return;
            }
        } else if (isFenceTypeMatch(locationInfo.getFenceType())) {
            lastFenceId = fenceId;
            storeCollectInfo();
        } else {
            fenceId = lastFenceId;
        }

        // This is reached with -1 when the point's fence type did not match and no fence was
        // remembered.
        if (-1 == fenceId) {
            LogX.i(getTag(), "can't get valid fenceId, discard.");
            return;
        }

        // 获取应该插入本条记录的对应的map
        FenceReportEntity reportEntity = getReportEntity(String.valueOf(fenceId));

        // A fence reported within the last report interval accepts no new points. A new entity has
        // lastReportDate 0, so it always passes this check.
        if (!isOverReportInterval(reportEntity)) {
            LogX.i(getTag(), "fence(" + fenceId + ") trace has reported.");
            return;
        }

        // A stale, non-empty window triggers a non-outbound report of every ready fence, not only
        // this one. The current point is dropped and does not start a new window.
        if (isOverCollectInterval(reportEntity) && !reportEntity.isEmpty()) {
            LogX.i(getTag(), "Over collect interval since last collect. And list is not empty.");
            // 自动上报多余集合
            doReport("", false);
            return;
        }

        // 判断是否达到集合阈值
        if (reportEntity.isFull(getCollectSize())) {
            LogX.i(getTag(), "Collect list is full!");
            return;
        }

        // 将本条记录插入
        reportEntity.onLocationInfo(locationInfo, lastFenceId);

        // Persisted after each insert so the collected trace survives a process restart.
        storeCollectInfo();
    }

    /**
     * 服务Parameter更新
     */
    @Override
    protected void onServiceParamUpdated() {
        LogX.i(getTag(), "Service param updated.");
        // Uses clearData instead of onReported, so lastReportDate is kept and a recently reported
        // fence still waits out its interval.
        if (!isCollectSwitchOn()) {
            LogX.i(getTag(), "Collect outbound info not allowed!");
            for (Map.Entry<String, FenceReportEntity> entry : readyEntityMap.entrySet()) {
                entry.getValue().clearData();
            }
            lastFenceId = -1;
            storeCollectInfo();
        }
    }

    /**
     * ticket更新
     */
    @Override
    protected void onTicketUpdated() {
        LogX.d(getTag(), "Ticket update ignored.");
    }

    private void doReport(String mcc, boolean isOutbound) {
        // When going outbound to an mcc not in the report list, every entity is reset as if
        // reported. This stamps lastReportDate but writes no log.
        if (isOutbound && !isOutbountMccMatch(mcc)) {
            LogX.i(getTag(), "Mcc " + mcc + " not match! Clear all data!");
            for (Map.Entry<String, FenceReportEntity> entry : readyEntityMap.entrySet()) {
                entry.getValue().onReported();
            }
            lastFenceId = -1;
            storeCollectInfo();
        } else {
            for (Map.Entry<String, FenceReportEntity> entry : readyEntityMap.entrySet()) {
                String fenceIdStr = entry.getKey();
                FenceReportEntity reportEntity = entry.getValue();
                // Empty entities and fences reported within the interval are skipped, but the
                // lastFenceId reset below still applies.
                if (!reportEntity.isEmpty() && isOverReportInterval(reportEntity)) {
                    // Only the entity whose key parses to lastFenceId can count as outbound;
                    // parseInt is given a default of 0. For example, going outbound with
                    // lastFenceId 8 marks fence 8 as OVERSEA and any other non-empty fence as
                    // OVERSEA_NOT_LAST.
                    boolean isFenceOutBound = isOutbound && lastFenceId == StringUtils.parseInt(fenceIdStr, 0)
                            && isOutboundReport(fenceIdStr, reportEntity, mcc);
                    // The chosen dice decides whether the metadata and point list are attached.
                    // Without them, the log keeps only the fence id, timestamps, mcc, rand and
                    // ticket flags.
                    boolean isWholeData = isFenceOutBound ? outboundDice.roll() : notOutboundDice.roll();

                    LogX.i(getTag(), "Do report isOutbound: " + isFenceOutBound + " isWholeData: " + isWholeData);
                    TraceDetailLog traceDetailLog = (TraceDetailLog) BehaviorLogFactory.getInstance().createLog(LogType.TraceDetailLog);
                    traceDetailLog.setReportType(isFenceOutBound ? TraceDetailLog.ReportType.OVERSEA : TraceDetailLog.ReportType.OVERSEA_NOT_LAST);
                    traceDetailLog.setFenceId(fenceIdStr);
                    if (isWholeData) {
                        traceDetailLog.setMetaData(reportEntity.getTraceMetaData());
                        traceDetailLog.setDetailData(reportEntity.getTraceDetail());
                    }
                    traceDetailLog.setRand(EncryptRand.getEncryptRand());
                    traceDetailLog.setStartCollectTime(reportEntity.getFirstCollectTime());
                    traceDetailLog.setStopCollectTime(reportEntity.getLastCollectTime());
                    traceDetailLog.setReportMcc(mcc);
                    traceDetailLog.setHasTrainTicket(reportEntity.isHasTrainTicket());
                    traceDetailLog.setHasAirTicket(reportEntity.isHasAirTicket());
                    addExtraInfo(reportEntity, traceDetailLog);
                    BehaviorLogFactory.getInstance().saveLog(traceDetailLog);
                    // Reset after saving: the entity's data is cleared and its report interval
                    // starts now.
                    reportEntity.onReported();
                    LogX.d(getTag(), "port(" + fenceIdStr + ") log reported.");
                } else {
                    LogX.i(getTag(), "ReportEntity is empty or not over report interval for fence: " + fenceIdStr);
                }
            }
            // Both branches end by forgetting the last fence and persisting. Points are only
            // collected again once a point with an accepted fence type sets lastFenceId.
            lastFenceId = -1;
            storeCollectInfo();
        }
    }

    /**
     * Measured from lastReportDate, which onReported sets. With an interval of 600000 ms, a report
     * 300000 ms ago gives false.
     */
    private boolean isOverReportInterval(@NonNull FenceReportEntity reportEntity) {
        return System.currentTimeMillis() - reportEntity.getLastReportDate() >= getReportInterval();
    }

    private FenceReportEntity getReportEntity(String fenceId) {
        FenceReportEntity reportEntity;

        if (!readyEntityMap.containsKey(fenceId)) {
            reportEntity = new FenceReportEntity();
            readyEntityMap.put(fenceId, reportEntity);
        } else {
            reportEntity = readyEntityMap.get(fenceId);
        }

        return reportEntity;
    }

    @Override
    protected void restore() {
        LogX.d(getTag(), "Begin restore.");
        // lastFenceId is restored even when the entity data below is missing or unreadable. The
        // map is emptied first, so a failed load leaves no stale entries.
        lastFenceId = getSpManager().getInt(LAST_FENCE_ID_KEY, -1);
        readyEntityMap.clear();

        String str = getSpManager().getString(DATA_KEY, "");
        if (StringUtils.isEmpty(str)) {
            LogX.i(getTag(), "get DATA_KEY result is empty!");
            return;
        }

        // The stored value is the encodeForJson form written by storeCollectInfo, so it is decoded
        // before JSON parsing.
        str = SecureUtils.decodeForJson(str);
        if (TextUtils.isEmpty(str)) {
            LogX.i(getTag(), "Result is empty!");
            return;
        }

        Map<String, FenceReportEntity> entityMap = (Map<String, FenceReportEntity>) JSONUtils.parseComplexObject(str,
                new TypeReference<Map<String, FenceReportEntity>>() {}.getType());
        if (entityMap == null) {
            LogX.i(getTag(), "resolve readyEntityMap is null!");
            return;
        }

        readyEntityMap.putAll(entityMap);
    }

    private void storeCollectInfo() {
        LogX.d(getTag(), "storeCollectInfo");
        // Writes both keys with the sync put methods on every change. restore reads them back with
        // -1 and empty-string defaults.
        getSpManager().putIntSync(LAST_FENCE_ID_KEY, lastFenceId);
        getSpManager().putStringSync(DATA_KEY,
                SecureUtils.encodeForJson(JSONUtils.toJSONString(readyEntityMap)));
    }

    protected abstract boolean isFenceTypeMatch(int fenceType);

    protected abstract boolean isOutboundReport(@NonNull String fenceIdStr, @NonNull FenceReportEntity reportEntity, @NonNull String mcc);

    protected abstract void addExtraInfo(@NonNull FenceReportEntity reportEntity, @NonNull TraceDetailLog traceDetailLog);

    @Keep
    static final class FenceReportEntity extends ReportEntity {
        private static final String TAG = "FenceReportEntity";
        private int hitTimes; // 记录本session的命中总次数
        /**
         * Stays 0 until the first report, so isOverReportInterval is true for a fence that has
         * never been reported.
         */
        private long lastReportDate = 0L;

        public void setHitTimes(int hitTimes) {
            this.hitTimes = hitTimes;
        }

        public void setLastReportDate(long lastReportDate) {
            this.lastReportDate = lastReportDate;
        }

        public long getLastReportDate() {
            return lastReportDate;
        }

        public int getHitTimes() {
            return hitTimes;
        }

        /**
         * Clears the collected points, zeroes hitTimes and stamps the report time. This blocks new
         * points for this fence for one report interval.
         */
        void onReported() {
            clearData();
            this.hitTimes = 0;
            this.lastReportDate = System.currentTimeMillis();
        }

        @Override
        public void onLocationInfo(LocationInfo locationInfo, int lastFenceId) {
            LogX.d(TAG, "onLocationInfo");
            // 单次停留过程中累积命中次数取最大值
            if (locationInfo.getFenceData() != null) {
                // Counts of 2, 5 and then 3 leave hitTimes at 5.
                hitTimes = Math.max(hitTimes, locationInfo.getFenceData().getPortFenceCount());
            }

            // 插入数据
            TraceDetailItem traceDetailItem = new TraceDetailItem();
            traceDetailItem.setCollectTime(System.currentTimeMillis());
            traceDetailItem.setFenceInfo(locationInfo.getFenceData().toFenceInfo());
            traceDetailItem.setSwitchInfo(getSwitchInfo());
            traceDetailItem.setBssInfoList(getBssInfoAndRefreshMetaData(locationInfo));
            traceDetailItem.setLinkBssInfoList(getLinkBssInfoAndRefreshMetaData());
            traceDetailItem.setCellInfoList(getCellInfoAndRefreshMetaData(locationInfo));
            traceDetailItem.setBluetoothInfoList(getBlueToothInfoAndRefreshMetaData());
            // Each call appends one item stamped with the current time. FenceProcessor checks
            // isFull before calling, which bounds the list.
            getTraceDetail().getDetailItems().add(traceDetailItem);
        }
    }
}
