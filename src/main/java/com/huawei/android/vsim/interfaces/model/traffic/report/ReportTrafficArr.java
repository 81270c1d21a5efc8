/*
 * Parses a combined traffic message into a billing model, an array of per-SIM ReportTraffic
 * entries and a signature, and converts the result into a ReportTrafficInfo. The message starts
 * with the out model, continues with eight-field entries from index 1, and ends with the signature
 * as its last field. parse derives each entry's reported usage from used, left and total;
 * convertToReportTrafficInfo then reads the stored array together with model and tSign.
 */
package com.huawei.android.vsim.interfaces.model.traffic.report;

import com.huawei.android.vsim.model.ReportTrafficInfo;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.TrafficUtils;

/**
 * 流量上报接口模型类
 *
 */
public class ReportTrafficArr {

    private static final String TAG = "ReportTrafficArr";

    /**
     * 流量上报的位置,第一个参数是out_model,其余参数是流量上报
     */
    public static final int OUT_MODEL_INDEX = 0;

    /**
     * Offsets inside one entry, counted from i * 8, so entry i's IMSI is at i * 8 + 1.
     */
    public static final int IMSI_INDEX = 1;

    public static final int USED_INDEX = 2;

    public static final int LEFT_INDEX = 3;

    public static final int TOTALE_INDEX = 4;

    public static final int CYCLENO_INDEX = 5;

    public static final int MODEL_INDEX = 6;

    public static final int ORDERID_INDEX = 7;

    public static final int APN_INDEX = 8;
    /**
     * 流量消息总参数个数下限
     */
    public static final int LIMIT_PARAM = 10;

    /**
     * 某一个流量消息的参数个数
     */
    public static final int ONE_TRAFFIC_LIMIT = 8;

    /**
     * 业务级流量上报结构体，多条
     */
    private ReportTraffic[] mReportTrafficArr = null;

    /**
     * 计费模式，表示哪种计费
     */
    private int model;

    /**
     * 流量签名sign
     */
    private String tSign;

    /**
     * 获取流量数组
     *
     * @return mReportTrafficArr
     */
    public ReportTraffic[] getReportTrafficArr() {
        // Returns a copy of the array, so callers cannot replace its slots, though the
        // ReportTraffic objects in it are shared; with no array set, an empty one is returned
        // instead of null.
        if (mReportTrafficArr != null) {
            return mReportTrafficArr.clone();
        }
        return new ReportTraffic[0];
    }

    /**
     * 设定流量数组
     *
     * @param reportTrafficArr reportTrafficArr
     */
    public void setReportTrafficArr(ReportTraffic[] reportTrafficArr) {
        // Stores a copy for the same reason; null clears the entries.
        if (reportTrafficArr != null) {
            this.mReportTrafficArr = reportTrafficArr.clone();
        } else {
            this.mReportTrafficArr = null;
        }
    }

    /**
     * 获取流量签名sign
     *
     * @return sign
     */
    public String getTsign() {
        return tSign;
    }

    /**
     * 设定流量签名sign
     *
     * @param tsign sign
     */
    public void setTsign(String tsign) {
        this.tSign = tsign;
    }

    /**
     * 获取计费模式
     *
     * @return model
     */
    public int getModel() {
        return model;
    }

    /**
     * 设置计费模式（表示哪种计费）
     *
     * @param model model
     */
    public void setModel(int model) {
        this.model = model;
    }

    /**
     * 解析多条流量上报的数据
     *
     * @param trafficInfo 流量上报的数据
     * @return ReportTrafficArr 返回流量上报的模型类
     */
    public static ReportTrafficArr parse(String trafficInfo) {
        if (StringUtils.isEmpty(trafficInfo, true)) {
            return null;
        }

        // The -1 limit keeps trailing empty fields, so an empty signature at the end still counts
        // toward the length.
        String[] args = trafficInfo.split(",", -1);
        // A length that is a multiple of 8 is rejected, and the minimum is 10; with 10 fields
        // there is one entry at indexes 1 to 8 and the signature at index 9.
        if (args.length < LIMIT_PARAM || args.length % ONE_TRAFFIC_LIMIT == 0) {
            Logger.w(TAG, "getAllSimTraffic params error");
            return null;
        }

        try {
            // Integer division keeps only whole entries: 18 fields give 2 entries covering indexes
            // 1 to 16, with the signature at 17.
            final int itemsNum = args.length / ONE_TRAFFIC_LIMIT;
            ReportTrafficArr allSimTraffic = new ReportTrafficArr();
            ReportTraffic[] reportTrffics = new ReportTraffic[itemsNum];
            allSimTraffic.setModel(Integer.parseInt(args[OUT_MODEL_INDEX]));
            for (int i = 0; i < itemsNum; i++) {
                // If the length is 8n + 1, the last entry reads the final field as its apn.
                // NumberFormatException is the only exception caught.
                String imsi = args[i * ONE_TRAFFIC_LIMIT + IMSI_INDEX];
                long used = Long.parseLong(args[i * ONE_TRAFFIC_LIMIT + USED_INDEX]);
                long left = Long.parseLong(args[i * ONE_TRAFFIC_LIMIT + LEFT_INDEX]);
                long total = Long.parseLong(
                        args[i * ONE_TRAFFIC_LIMIT + TOTALE_INDEX]);
                int cycleno = Integer.parseInt(
                        args[i * ONE_TRAFFIC_LIMIT + CYCLENO_INDEX]);
                int model = Integer.parseInt(
                        args[i * ONE_TRAFFIC_LIMIT + MODEL_INDEX]);
                String orderId = args[i * ONE_TRAFFIC_LIMIT + ORDERID_INDEX];
                int apn = Integer.parseInt(
                        args[i * ONE_TRAFFIC_LIMIT + APN_INDEX]);
                // 上报的已使用流量 = 总量 - 剩余 + 已使用，不小于0
                long reportUsed = total - left + used;
                // For example total 1000, left 300 and used 50 give 750; if left exceeds total
                // plus used, the result is raised to 0.
                if (reportUsed < 0) {
                    reportUsed = 0;
                }

                // Unlike imsi, model, orderId and apn, which are stored as parsed, the cycle is
                // clamped at 0.
                int reportCycleno = cycleno < 0 ? 0 : cycleno;
                reportTrffics[i] = new ReportTraffic();
                reportTrffics[i].setImsi(imsi);
                // The amount goes through TrafficUtils.formatByteToKByte, so ReportTraffic.used
                // holds that helper's result rather than the raw message value.
                reportTrffics[i].setUsed(TrafficUtils.formatByteToKByte(reportUsed));
                reportTrffics[i].setCycleno(reportCycleno);
                reportTrffics[i].setModel(model);
                reportTrffics[i].setOrderId(orderId);
                reportTrffics[i].setApn(apn);
                Logger.d(TAG, "getAllSimTrafficTa: " + i + " item:" + used + ", " + left + ", " + total + ", " + cycleno);
            }
            allSimTraffic.setReportTrafficArr(reportTrffics);
            // The signature is always the last field, whatever the entry count.
            allSimTraffic.setTsign(args[args.length - 1]);
            return allSimTraffic;
        } catch (NumberFormatException e) {
            Logger.e(TAG, "catch NumberFormatException: " + e.getMessage());
        }
        return null;
    }

    /**
     * 转换为流量上报信息
     *
     * @return ReportTrafficInfo
     */
    public ReportTrafficInfo convertToReportTrafficInfo() {
        // Copies model and signature, then adds each stored ReportTraffic object itself, not a
        // copy, to the collection returned by getReportTraffics; a null or empty array adds
        // nothing.
        ReportTrafficInfo reportTrafficInfo = new ReportTrafficInfo();
        reportTrafficInfo.setModel(model);
        reportTrafficInfo.setTReportSign(tSign);

        if (!ArrayUtils.isEmpty(mReportTrafficArr)) {
            for (ReportTraffic tmp : mReportTrafficArr) {
                reportTrafficInfo.getReportTraffics().add(tmp);
            }
        }

        return reportTrafficInfo;
    }
}
