/*
 * Tracks hotspot traffic as a timeline of cumulative flux points kept in VSimSpManager, and raises
 * a notification when usage grows too fast. startRecordApFlux loads the timeline and builds a new
 * point from the last total plus the cached strategy flux. It compares that point with every
 * stored point through isOverThreshold, then either fires onOverThreshold or appends the point and
 * drops points older than the overrun period. The show-bar, cancel-bar, notify and over-threshold
 * flags share the same store. clearAllApData resets all of them together with the timeline.
 */
package com.huawei.android.vsim.logic.aptraffic;

import com.huawei.android.vsim.behaviour.record.OrderPrepareRecorder;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.support.notify.NotifyManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper of record and calculate AP flux. Clear old data. Execute updating cloud strategy and
 * update AP bar.
 *
 */
public final class WifiApHelper {
    private static final String TAG = "WifiApHelper";

    /**
     * Start recording AP cycle flux.
     */
    public static void startRecordApFlux() {
        LogX.i(TAG, "Start record AP flux.");

        // Either flag stops recording, so onOverThreshold cannot fire again through this method
        // until clearAllApData resets both flags.
        boolean isShowCountBar = VSimSpManager.getInstance().getShowBar();
        boolean isNotify = VSimSpManager.getInstance().getAPNotify();
        // 已展示或已通知过用户，后续不再记录
        if (isShowCountBar || isNotify) {
            LogX.i(TAG, "Already showed or notified to user. No longer to record AP flux.");
            return;
        }

        // 获取时间线
        List<FluxTimeline.Point> timelinePoints = getFluxTimelinePoints();

        // 时间线为空，只加入一个记录时间点
        if (timelinePoints.isEmpty()) {
            Logger.i(TAG, "Timeline is empty. Save to recode AP flux.");
            // The first point records only a start time with a total of 0; strategy flux is first
            // added on the next call.
            timelinePoints.add(new FluxTimeline.Point(System.currentTimeMillis(), 0));
            updateFluxTimelinePoints(timelinePoints);
            return;
        }

        // 获取最后一个数据点，并且使缓存的当前周期流量与其相加
        FluxTimeline.Point lastPoint = timelinePoints.get(timelinePoints.size() - 1);
        // Totals are cumulative: each call adds the cached strategy flux to the previous total,
        // e.g. a last total of 2000 KB plus 500 KB gives 2500 KB. The cached value is not cleared
        // here, so calling again without a new setStrategyFlux adds the same amount again.
        long strategyFlux = VSimSpManager.getInstance().getCurStrategyFlux();
        long totalFlux = lastPoint.getTotal() + strategyFlux;

        // 根据当前flux与当前time创建当前时间的新数据点
        FluxTimeline.Point newDataPoint = new FluxTimeline.Point(System.currentTimeMillis(), totalFlux);

        // 流量超限的检测周期与阈值
        long overrunPeriod = VSimSpManager.getInstance().getrafficOverrunPeriod();
        long thresholdValue = VSimSpManager.getInstance().getTrafficOverrunThreshold();

        // 如果任何的时间点有超过限制，则提示通知
        for (FluxTimeline.Point point : timelinePoints) {
            if (isOverThreshold(point, newDataPoint, overrunPeriod, thresholdValue)) {
                onOverThreshold();
                return;
            }
        }

        FluxTimeline.Point firstPoint = timelinePoints.get(0);
        long timeSpan = newDataPoint.getTime() - firstPoint.getTime();
        // 时间差不够overrunPeriod，则正常添加这个新数据点
        if (timeSpan < overrunPeriod) {
            Logger.i(TAG, "Not reach overrun period time. overrunPeriod=" + overrunPeriod / 1000 + "s");
            timelinePoints.add(newDataPoint);
            // 更新时间线
            updateFluxTimelinePoints(timelinePoints);
        } else {
            // 时间差达到overrunPeriod，则去按照规则判定刷新的数据点
            List<FluxTimeline.Point> updatePoints = new ArrayList<>();
            // Keeps only points strictly younger than one period. With a 600 s period, points 700
            // s and 600 s old are dropped and a point 300 s old is kept.
            for (FluxTimeline.Point point : timelinePoints) {
                if (newDataPoint.getTime() - point.getTime() < overrunPeriod) {
                    updatePoints.add(point);
                }
            }
            // 补充最新的一个数据进去
            updatePoints.add(newDataPoint);
            Logger.i(TAG, "Update AP flux timeline. points: " + updatePoints.size());
            updateFluxTimelinePoints(updatePoints);
        }
    }

    /**
     * Update if user confirmed or canceled showing WiFi AP Notification Bar.
     *
     * @param value true or false.
     */
    public static void updateShowBar(boolean value) {
        LogX.i(TAG, "updateShowBar: " + value);
        VSimSpManager.getInstance().setShowBar(value);
    }

    /**
     * Update whether user canceled the bar.
     *
     * @param value true or false.
     */
    public static void updateUserCancelBar(boolean value) {
        LogX.i(TAG, "updateUserCancelBar: " + value);
        VSimSpManager.getInstance().setCancelBar(value);

        if (value) {
            // Passing false only stores the flag; true also records the AP dialog event with
            // false.
            OrderPrepareRecorder.onAlertApDialog(false);
        }
    }

    /**
     * Clear cycle flux data for WiFi AP Notification Bar.
     */
    public static void clearAllApData() {
        LogX.i(TAG, "clearApData.");

        VSimSpManager.getInstance().setShowBar(false);
        VSimSpManager.getInstance().setCancelBar(false);
        // -1 marks a cleared start-cycle time, and an empty timeline string is read back by
        // restore as no points.
        VSimSpManager.getInstance().setStartCycleTime(-1L);
        VSimSpManager.getInstance().setRecentCycleFluxTimeline("");
        VSimSpManager.getInstance().setAPNotify(false);
        VSimSpManager.getInstance().setOverThresHold(false);
    }

    /**
     * Set current cycle flux to cache. For record and calculate usage speed.
     *
     * @param curFlux current cycle flux in KB unit.
     */
    public static void setStrategyFlux(long curFlux) {
        VSimSpManager.getInstance().setCurStrategyFlux(curFlux);
    }

    public static boolean getOverThresHold() {
        return VSimSpManager.getInstance().getOverThresHold();
    }

    public static boolean getShowBar() {
        return VSimSpManager.getInstance().getShowBar();
    }

    public static boolean getCancelBar() {
        return VSimSpManager.getInstance().getCancelBar();
    }

    /**
     * Use newPoint to compare with oldPoint, return if newPoint used too many traffic data.
     *
     * @param oldPoint old point.
     * @param newPoint new point.
     * @param overrunPeriod check period in millisecond.
     * @param thresholdValue threshold in KB unit.
     * @return true for over threshold, false for not.
     */
    private static boolean isOverThreshold(FluxTimeline.Point oldPoint, FluxTimeline.Point newPoint,
            long overrunPeriod, long thresholdValue) {
        long timeSpan = newPoint.getTime() - oldPoint.getTime();
        long fluxSpan = newPoint.getTotal() - oldPoint.getTotal();
        // 时间差大于或等于overrunPeriod时，按平均速率判断
        boolean isOverThreshold = false;
        // Spans of at least one period are judged by average rate, in doubles so that integer
        // division does not truncate. With a threshold of 10000 KB and a period of 600000 ms, the
        // limit is about 0.0167 KB per ms, so 25000 KB over 1200000 ms (about 0.0208) is over.
        if (newPoint.getTime() - oldPoint.getTime() >= overrunPeriod) {
            // 做到毫秒级判断
            if ((fluxSpan * 1.0) / timeSpan > (thresholdValue * 1.0) / overrunPeriod) {
                isOverThreshold = true;
            }
        }
        // 时间差少于周期时，判断时间线上的流量是否会超过限制。
        if (newPoint.getTime() - oldPoint.getTime() < overrunPeriod) {
            if (fluxSpan >= thresholdValue) {
                isOverThreshold = true;
            }
        }

        if (isOverThreshold) {
            LogX.w(TAG, MessageFormat.format("This user used traffic data too fast. "
                            + "[threshold={0}KB/{1}s, actualUsed={2}KB/{3}s, totalUsed={4}KB]", thresholdValue,
                    overrunPeriod / 1000, fluxSpan, timeSpan / 1000, newPoint.getTotal()));
        }

        return isOverThreshold;
    }

    /**
     * The notify flag is stored first, so every later startRecordApFlux call returns at its first
     * check until clearAllApData runs. The emptied timeline means recording would start over after
     * that reset.
     */
    private static void onOverThreshold() {
        LogX.i(TAG, "onOverThreshold.");
        // 如果未通知过用户，但在这里判断过用户超过阈值，则代表是刚刚超过，可以提示use ap
        VSimSpManager.getInstance().setAPNotify(true);
        // 设置已经超过阈值
        VSimSpManager.getInstance().setOverThresHold(true);
        // 清空流量时间线
        VSimSpManager.getInstance().setRecentCycleFluxTimeline("");
        // 更新策略
        Hive.INST.route(VSimCoreService.class)
                .notifyMessage(90060);
        NotifyManager.WifiApNotification.show();

        // 记录事件：弹出过Wi-Fi AP提示弹框。
        OrderPrepareRecorder.onAlertApDialog(true);
        LogX.i(TAG, "onOverThreshold end. ");
    }

    private static List<FluxTimeline.Point> getFluxTimelinePoints() {
        // Builds a throwaway FluxTimeline only to reuse its restore parsing. An empty or
        // unparsable stored string yields a new empty ArrayList that the caller can append to.
        FluxTimeline fluxTimeline = new FluxTimeline();
        fluxTimeline.restore(VSimSpManager.getInstance().getRecentCycleFluxTimeline());
        return fluxTimeline.getPoints();
    }

    private static void updateFluxTimelinePoints(List<FluxTimeline.Point> points) {
        // Serialises the whole list as one JSON string, overwriting the stored timeline.
        FluxTimeline fluxTimeline = new FluxTimeline();
        fluxTimeline.setPoints(points);
        VSimSpManager.getInstance().setRecentCycleFluxTimeline(fluxTimeline.store());
    }
}
