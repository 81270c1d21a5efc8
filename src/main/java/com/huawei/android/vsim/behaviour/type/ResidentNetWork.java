/*
 * Holds one record of a network-registration attempt for behaviour reporting. It uses volatile
 * fields with chainable setters that return the same instance, so a record can be built in one
 * expression. The constructor presets defaults such as subId -1, isInclude YES and optimizeResult
 * NONE. Timing is shared through the static EnableVSimTime holder: success() stamps a start time,
 * and setResult(SUCCESS) derives costTime from that stamp and then clears it. For a nonzero cost,
 * success() must therefore run before the successful result is set.
 */
package com.huawei.android.vsim.behaviour.type;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.OptimizeResult;

public class ResidentNetWork {
    private static final String TAG = "ResidentNetWork_Type";

    public static final int YES = 1;

    public static final int NO = 0;

    private static final int DEFAULT_NO_DIAL_REASON = 0;

    /**
     * Codes stored in result; only SUCCESS triggers the cost-time computation and stamp reset in
     * setResult.
     */
    public interface Result {
        int SUCCESS = 0;

        int LIMITED_SERVICE = 1;

        int PS_FAIL = 2;

        int UE_FAIL = 3;
    }

    public interface When {
        // 驻网或者不驻网场景
        int DEFAULT = 0;

        // 驻网失败恢复默认驻网
        int ERROR = 1;
    }

    // 上报唯一id，标识某个请求
    private volatile String errid;

    // result：0表示成功，1表 示定制化限制服务,2表示 PS 限制,3表示其他失败
    private volatile int result;

    // 驻网网络标识
    private volatile String plmn;

    // 该次主动驻网，本地选择的驻网数据流量的卡
    private volatile int subId;

    // 该次主动驻网的原因，默认传0
    private volatile int reason;

    // 记录本次驻网是由走常规主动触发还是补偿触发的，0表示常规触发
    private volatile int when;

    // 本次下发的未回填的额外备注内容
    private volatile String remark;

    // 此卡是否有定制网络（增值网络），1-有，0-无
    private volatile int isInclude;

    // 记录驻网/取消驻网整体流程耗时，ms
    private volatile long costTime;

    // 当前漫游网络的主mcc
    private volatile String mcc;

    // 下发副卡对应的slot，默认0
    private volatile int slaveSimType;

    // 感知后台主动下发UE后延迟扫网，true-延迟，false-立即
    private volatile boolean delayScanNet;

    // 驻网优化结果
    private volatile OptimizeResult optimizeResult;

    public ResidentNetWork() {
        // Stays -1 until setSubId supplies the card chosen for data.
        this.subId = -1;
        this.reason = DEFAULT_NO_DIAL_REASON;
        this.when = When.DEFAULT;
        this.isInclude = YES;

        this.slaveSimType = 0;
        this.costTime = 0L;
        this.delayScanNet = false;
        // Starts at NONE rather than null, so readers get a value even if no optimisation result
        // is ever set.
        this.optimizeResult = OptimizeResult.NONE;
    }

    public ResidentNetWork setDelayScanNet(boolean delayScanNet) {
        this.delayScanNet = delayScanNet;
        return this;
    }

    public boolean isDelayScanNet() {
        return delayScanNet;
    }

    public ResidentNetWork setOptimizeResult(OptimizeResult optimizeResult) {
        this.optimizeResult = optimizeResult;
        return this;
    }

    public OptimizeResult getOptimizeResult() {
        return optimizeResult;
    }

    public String getErrid() {
        return errid;
    }

    public ResidentNetWork setErrid(String errid) {
        this.errid = errid;
        return this;
    }

    public int getResult() {
        return result;
    }

    public ResidentNetWork setResult(int result) {
        LogX.d(TAG, "setResult:" + result);
        this.result = result;
        // Only success stops the clock: costTime is derived, then the shared stamp is cleared so a
        // later record cannot reuse it. Failure codes leave costTime at its current value (0 by
        // default) and keep the stamp.
        if (result == Result.SUCCESS) {
            setCostTime();
            EnableVSimTime.reset();
        }
        return this;
    }

    public String getPlmn() {
        return plmn;
    }

    public ResidentNetWork setPlmn(String plmn) {
        this.plmn = plmn;
        return this;
    }

    public int getSubId() {
        return subId;
    }

    public ResidentNetWork setSubId(int subId) {
        this.subId = subId;
        return this;
    }

    public int getReason() {
        return reason;
    }

    public ResidentNetWork setReason(int reason) {
        this.reason = reason;
        return this;
    }

    public int getWhen() {
        return when;
    }

    public ResidentNetWork setWhen(int when) {
        this.when = when;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public ResidentNetWork setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public int getIsInclude() {
        return isInclude;
    }

    public ResidentNetWork setIsInclude(int isInclude) {
        this.isInclude = isInclude;
        return this;
    }

    public long getCostTime() {
        return costTime;
    }

    /**
     * Public, so a caller can also compute the cost directly without setting a result; it reads
     * the shared stamp but does not reset it.
     */
    public ResidentNetWork setCostTime() {
        // Example: stamp 1000 ms and now 4500 ms gives costTime 3500. A stamp of 0 (never set, or
        // already reset) yields 0 instead of the whole time since the epoch.
        if (EnableVSimTime.successTime > 0) {
            this.costTime = System.currentTimeMillis() - EnableVSimTime.successTime;
        } else {
            this.costTime = 0L;
        }

        return this;
    }

    public String getMcc() {
        return mcc;
    }

    public ResidentNetWork setMcc(String mcc) {
        this.mcc = mcc;
        return this;
    }

    public int getSlaveSimType() {
        return slaveSimType;
    }

    public ResidentNetWork setSlaveSimType(int slaveSimType) {
        this.slaveSimType = slaveSimType;
        return this;
    }

    /**
     * Process-wide holder of the start timestamp, shared by every ResidentNetWork instance;
     * volatile so a write on one thread is seen by others.
     */
    public static class EnableVSimTime {
        private static volatile long successTime = 0;

        public static void success() {
            successTime = System.currentTimeMillis();
        }

        public static void reset() {
            successTime = 0;
        }
    }
}
