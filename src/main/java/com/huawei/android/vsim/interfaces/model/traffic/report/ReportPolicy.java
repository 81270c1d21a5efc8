/*
 * Holds one traffic report policy, a report type p and a threshold th, plus a check that a policy
 * set has three entries.
 */
package com.huawei.android.vsim.interfaces.model.traffic.report;

/**
 * 流量伪实时推送的三条策略
 *
 */
public class ReportPolicy {
    /**
     * 上报类型
     */
    private int p;

    /**
     * 阈值
     */
    private long th;

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public long getTh() {
        return th;
    }

    public void setTh(long th) {
        this.th = th;
    }

    /**
     * 校验上报策略条数的合法性
     *
     * @param policies 上报策略
     * @return true 上报策略条数为三条
     */
    public static boolean isValidReportPolicy(ReportPolicy[] policies) {
        // Only the array length is checked; null elements still pass.
        return policies != null && policies.length == 3;
    }
}
