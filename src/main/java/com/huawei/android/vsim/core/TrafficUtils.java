/*
 * Works out the data-usage amount at which the AP side reports vsim traffic, switches that
 * reporting on and off through ApProxyService, and reads the accumulated SIM traffic back from the
 * AP. enableDsFlowCfg starts the threshold path: calcDsFlowCfg picks a cap from the current
 * strategy's report policy, isUseThKB decides whether that cap is used as is, and calcThreshold
 * otherwise scales the value to the remaining flow. The last value sent is kept as the VSimStatus
 * cycle flow, so an unchanged threshold is not resent unless forced. getApTotalSimTraffic parses
 * the AP's six-field hex string, records it to QosRecorder and, as a side effect, updates the
 * network quality rate.
 */
package com.huawei.android.vsim.core;

import com.huawei.android.vsim.behaviour.record.QosRecorder;
import com.huawei.android.vsim.interfaces.model.strategy.Strategy;
import com.huawei.android.vsim.interfaces.model.traffic.report.ReportPolicy;
import com.huawei.android.vsim.logic.networkquality.NetworkQualityUtils;
import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.support.utils.NetworkModeUtil;

public final class TrafficUtils {
    /**
     * Returned by getApTotalSimTraffic when no type-2 VSim is enabled or the AP returns an empty
     * string; a malformed string yields 0 instead.
     */
    public static final int TRAFFIC_INVALID_VALUE = -1;

    /**
     * One mebibyte in bytes; leftFlow is compared against multiples of it, which shows that
     * leftFlow is measured in bytes.
     */
    public static final int THRESHOLD_1MB = 1048576;

    /**
     * Byte floor below which calcThreshold stops halving the remaining flow and falls back to a
     * threshold of 1.
     */
    public static final int THRESHOLD_MIN = 2048;
    public static final int THRESHOLD_MID = 2097152;

    public static final int THRESHOLD_MAX = 20971520;
    public static final int THRESHOLD_10MIN = 600;

    private static final String TAG = "TrafficUtils";


    private TrafficUtils() {
    }

    /**
     * Returns the report threshold for the given remaining flow. The cap starts from the 1 MB
     * default converted by formatByteToKByte. It is replaced by the report policy entry for the
     * current act when the policy array passes isValidReportPolicy. A converted value above
     * Integer.MAX_VALUE is clamped instead of wrapping in the int cast.
     */
    private static int calcDsFlowCfg(long leftFlow) {
        // 计算达到多少流量上报，默认：1MB
        int thKB = (int) com.huawei.skytone.framework.utils.TrafficUtils.formatByteToKByte(THRESHOLD_1MB);
        int th = thKB;
        boolean useThKB = false;
        CurrStrategy currStrategy = VSimStatus.getCurrStrategy();
        // With no current strategy there is no act or policy, so the default cap goes straight to
        // calcThreshold.
        if (currStrategy == null) {
            LogX.e(TAG, "currStrategy is empty");
            return calcThreshold(leftFlow, thKB);
        }
        Strategy strategy = currStrategy.getStrategy();
        int act = strategy.getAct();

        ReportPolicy[] rp = strategy.getReportPolicy();
        if (ReportPolicy.isValidReportPolicy(rp)) {
            // act is used as a 1-based index, so act 1 selects rp[0].
            long th2 = com.huawei.skytone.framework.utils.TrafficUtils.formatByteToKByte(rp[act - 1].getTh());
            if (th2 > Integer.MAX_VALUE) {
                LogX.e(TAG, "calcDsFlowCfg error, threshold is over flow!");
                th = Integer.MAX_VALUE;
            } else {
                th = (int) th2;
            }
        } else {
            LogX.w(TAG, "rp is invalid, th use:" + THRESHOLD_1MB);
        }
        // When the cap is used as is, the remaining flow cannot shrink it; otherwise calcThreshold
        // may lower it but never raise it.
        useThKB = isUseThKB(act, strategy, leftFlow);

        if (useThKB) {
            return th;
        }

        // 根据当前还有多少流量，计算达到多少流量上报
        return calcThreshold(leftFlow, th);
    }

    /**
     * True for act 1, for act 2 when the strategy threshold is -1, and whenever no flow remains
     * (zero or negative leftFlow). Any other case is scaled by the remaining flow.
     */
    private static boolean isUseThKB(int act, Strategy strategy, long leftFlow) {
        if (act == 1) {
            return true;
        }
        boolean acc1Withoutthreshold = (act == 2) && (strategy.getThreshold() == -1L);
        if (acc1Withoutthreshold) {
            return true;
        }
        if (leftFlow <= 0) {
            return true;
        }
        return false;
    }

    /**
     * calc dataFlow threshold
     *
     * @param leftFlow leftFlow
     * @return threshold
     */
    private static int calcThreshold(long leftFlow, int thKB) {
        // Picks a tier from leftFlow in bytes. Above 100 MB on a 5G network gives 51200.
        // Otherwise, above 20 MB gives 10240, above 2 MB gives 1024, and above 2048 bytes gives
        // half the flow converted by formatByteToKByte. Anything else, including zero or negative
        // flow, gives 1. For example, 30 MB on a non-5G network lands in the 10240 tier.
        int threshold;
        // The network type is read for the subscription the vsim occupies, so the 5G tier follows
        // the vsim's own network.
        int subscriptionId = Hive.INST.route(ApProxyService.class).getVSimOccupiedSubId();
        int networkType = Hive.INST.route(ApProxyService.class).getNetworkType(subscriptionId);
        if (StringUtils.equals("5G", NetworkModeUtil.getNetworkModeName(networkType)) && leftFlow > 100 * THRESHOLD_1MB) {
            threshold = 50 * 1024;
        } else {
            if (leftFlow > 20 * THRESHOLD_1MB) {
                threshold = 10 * 1024;
            } else if (leftFlow > 2 * THRESHOLD_1MB) {
                threshold = 1024;
            } else if (leftFlow > THRESHOLD_MIN) {
                long th2 = com.huawei.skytone.framework.utils.TrafficUtils.formatByteToKByte(leftFlow / 2);
                if (th2 > Integer.MAX_VALUE) {
                    LogX.e(TAG, "calcThreshold error, threshold is over flow!");
                    threshold = Integer.MAX_VALUE;
                } else {
                    threshold = (int) th2;
                }
            } else {
                threshold = 1;
            }
        }

        LogX.d(TAG, "calcThreshold: " + threshold + ", thKB: " + thKB);
        // The tier is capped by thKB; for example, a 10240 tier with a cap of 4096 returns 4096.
        if (threshold > thKB) {
            return thKB;
        }
        return threshold;
    }

    /**
     * enableDsFlowCfg
     *
     * @param leftFlow leftFlow
     * @return true: flow set success
     */
    public static boolean enableDsFlowCfg(long leftFlow, boolean forceSet) {
        int th;

        // 设置DsFlowCfg
        th = calcDsFlowCfg(leftFlow);

        // 设置前先比较本次设置值和本地存值
        int lastCycle = VSimStatus.getCycleFlow();
        // Skips the AP call and reports success when the new threshold equals the stored one,
        // unless forceSet asks for a resend.
        if (!forceSet && lastCycle == th) {
            LogX.d(TAG, "DsFlowCfg equals threshold, no need to reset DsFlowCfg");
            return true;
        }
        LogX.d(TAG, "set DsFlowCfg: " + th);
        // The stored value is updated before the AP call, so the next comparison uses this
        // threshold whatever the call returns.
        VSimStatus.setCycleFlow(th);

        // Passes 1 and th as the first two arguments, while disableDsFlowCfg passes 0 for all
        // four.
        return Hive.INST.route(ApProxyService.class).dsFlowCfg(1, th, 0, 0);
    }

    /**
     * 关闭流量上报，发送原子接口
     *
     * @return true: flow disable success
     */
    public static boolean disableDsFlowCfg() {
        LogX.d(TAG, "disableDsFlowCfg ");

        return Hive.INST.route(ApProxyService.class).dsFlowCfg(0, 0, 0, 0);
    }

    /**
     * 获取卡中总流量消耗
     *
     * @return total traffic
     */
    public static long getApTotalSimTraffic() {
        // 从tm(AP读出的流量) 返回回来后要校验是否是从卡中消耗的
        VSimInfo enabledVSim = Hive.INST.route(TaInterfaceService.class).getEnabledVSim();
        // Only an enabled VSim of type 2 is read from the AP; any other type, or none, returns the
        // invalid marker.
        if ((enabledVSim != null) && (enabledVSim.getType() == 2)) {
            String trafficDataString = Hive.INST.route(ApProxyService.class).getTrafficData();
            if (StringUtils.isEmpty(trafficDataString, true)) {
                LogX.e(TAG, "getApTotalSimTraffic is empty");
                return TRAFFIC_INVALID_VALUE;
            }
            // Brackets are stripped before the comma split, so a bracketed list of six hex values
            // becomes six fields.
            trafficDataString = StringUtils.removeBracket(trafficDataString);
            String[] trafficData = trafficDataString.split(",");

            return getApTotalSimTrafficFromTrafficArray(trafficData);
        } else {
            LogX.w(TAG, "getApTotalSimTraffic invalid for enabled vsim is not slave");
            return TRAFFIC_INVALID_VALUE;
        }
    }

    /**
     * The fields are, in order: last duration, rx bytes, tx bytes, total duration, total tx and
     * total rx, all in hex; in the totals, tx comes before rx. A wrong field count or any
     * unparsable field returns 0. The QosRecorder record and the rate update happen only when all
     * six fields parse.
     */
    private static long getApTotalSimTrafficFromTrafficArray(String[] trafficData) {
        //校验数组长度是否符合
        if (trafficData.length != 6) {
            LogX.e(TAG, "getApTotalSimTraffic format invalid");
            return 0;
        } else {
            LogX.d(TAG, "trafficDataString is valid.");
        }
        long lastDuration = 0;
        long rxBytes = 0;
        long txBytes = 0;
        long totalDuration = 0;
        long totalRxFlow = 0;
        long totalTxFlow = 0;
        try {
            lastDuration = parseUnsignedLong(trafficData[0].trim(),16);
            rxBytes = parseUnsignedLong(trafficData[1].trim(),16);
            txBytes = parseUnsignedLong(trafficData[2].trim(),16);
            totalDuration = parseUnsignedLong(trafficData[3].trim(),16);
            totalTxFlow = parseUnsignedLong(trafficData[4].trim(),16);
            totalRxFlow = parseUnsignedLong(trafficData[5].trim(),16);
            LogX.i(TAG, "getApTotalSimTraffic " + " totalTxFlow=" + totalTxFlow + ", totalRxFlow=" + totalRxFlow);
            QosRecorder.lastestTrafficInfo(lastDuration, rxBytes, txBytes, totalDuration, totalTxFlow, totalRxFlow);

            //发包速率
            if (totalDuration > 0) {
                // Integer division: totals of 0x100000 tx and 0x100000 rx over a duration of 0x10
                // give 2097152 / 1024 / 16 = 128. The positive-duration check keeps this from
                // dividing by zero.
                long rate = (totalRxFlow + totalTxFlow) / 1024 / totalDuration;
                LogX.i(TAG, "rate: " + rate);
                NetworkQualityUtils.setRate(rate);
            }
        } catch (NumberFormatException e) {
            LogX.i(TAG, "catch NumberFormatException when get total sim traffic" + e.getMessage());
            return 0;
        }
        long totalFlow = totalTxFlow + totalRxFlow;

        // The sum of two large totals can overflow to a negative value; that case is reported as
        // 0.
        if (totalFlow < 0) {
            return 0;
        }
        return totalFlow;
    }

    /**
     * Parses in radix i. A value with a leading minus sign becomes 0, while one beyond
     * Long.MAX_VALUE throws NumberFormatException, which the caller turns into 0.
     */
    private static long parseUnsignedLong(String str, int i) {
        long result = Long.parseLong(str, i);
        return result < 0 ? 0 : result;
    }

    /**
     * 计算当前日期是第几个周期，周期的长度由当前日期和startDate的差值以及defaultDuration决定。
     *
     * <p>startDate 小于等于 0 ：当前周期为当前日期减一除以周期长度 startDate 大于 0 ：当前周期为当前日期减startDate除以周期长度 startDate
     * 不能大于当前日期；
     *
     * @param currentDateLong currentDateLong
     * @param startDate 从起始日开始
     * @param defaultDuration 一个周期默认长度
     * @return 默认返回 0
     */
    public static int calcTrafficCycleNo(int currentDateLong, int startDate, int defaultDuration) {
        // A zero duration would divide by zero, and a start after the current date would give a
        // negative cycle, so both return 0.
        if ((defaultDuration == 0) || (startDate > currentDateLong)) {
            return 0;
        }
        if (startDate <= 0) {
            return (currentDateLong - 1) / defaultDuration;
        }
        // Example: current 45, start 10 and duration 30 give (45 - 10) / 30 = 1; with start 0 the
        // result is (45 - 1) / 30 = 1.
        return (currentDateLong - startDate) / defaultDuration;
    }
}
