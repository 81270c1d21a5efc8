/*
 * Carries a model value, a report signature and a list of ReportTraffic entries to report; Lombok
 * @Data generates its accessors.
 */
package com.huawei.android.vsim.model;

import androidx.annotation.Keep;

import com.huawei.android.vsim.interfaces.model.traffic.report.ReportTraffic;

import java.util.ArrayList;

import lombok.Data;

/**
 * 上报流量日志对象,包含了需要上报的流量日志信息
 *
 */
@Keep
@Data
public class ReportTrafficInfo {

    private int model;

    private String tReportSign;

    private ArrayList<ReportTraffic> reportTraffics = new ArrayList<>();
}
