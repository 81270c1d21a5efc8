/*
 * Wraps one Strategy and keeps its traffic and timer bookkeeping in step with the TA interface
 * service that it reaches through Hive. onTraffic writes the locally counted usage into the TA
 * record and works out the remaining bytes. When the normal allowance runs out, onTrafficLimit
 * switches the access mode to 3. A cycle change goes through onCycleTimerExpired, which re-arms
 * the cycle timer, resets the balance and act, archives the old traffic record and creates a new
 * one. Remaining-time queries cache the TA timer value in the strategy for up to 15 seconds, using
 * the query timestamps held in this object.
 */
package com.huawei.android.vsim.core;

import android.text.TextUtils;

import com.huawei.android.vsim.behaviour.record.OrderExecuteRecorder;
import com.huawei.android.vsim.interfaces.model.strategy.Strategy;
import com.huawei.android.vsim.interfaces.model.traffic.Traffic;
import com.huawei.android.vsim.interfaces.model.traffic.report.ReportPolicy;
import com.huawei.android.vsim.interfaces.model.traffic.report.ReportTraffic;
import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.ta.TaVersionService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.support.constant.SupportConstant;
import com.huawei.skytone.support.data.model.ExtTrafficInfo;
import com.huawei.skytone.support.data.model.ExtTrafficInfoDataSource;
import com.huawei.skytone.support.data.model.OrderInfo;
import com.huawei.skytone.support.utils.resident.ResidentUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * Besides the wrapped strategy, several methods (onTraffic, getCurrentTH, getMinStrategyP) read
 * VSimStatus.getCurrStrategy(), which need not be this instance, so their results can depend on a
 * different strategy.
 */
public class CurrStrategy {
    private static final String TAG = "CurrStrategy";

    /**
     * Unit is seconds, the same unit as the cached left time; when the cached overall left time
     * drops below this, the time queries skip the cache and ask the TA on every call.
     */
    private static final int MIN_QUERY_LEFT = 15;

    //15s
    private static final int LEFT_INTERVAL = 15 * 1000;

    //状态变化标识
    private static final int STATE_CHANGE_FLAG = 1;
    /**
     * Returned by every act-producing method on any failure path; real act values seen here are 1,
     * 2 and 3.
     */
    private static final int INVALID_ACT = -1;

    /**
     * The reference is final, but the strategy's act, balance, left and cycle-left values are
     * changed in place by the methods below.
     */
    private final Strategy mStrategy;

    // 最近一次查询剩余时长的系统时间
    private long mLastQueryLeftTime = 0;
    /**
     * Both timestamps start at 0, so on the first call passedTime is far above LEFT_INTERVAL and
     * forces a TA query; each is reset only when the TA is actually queried.
     */
    private long mLastQueryCycleLeftTime = 0;

    public CurrStrategy(Strategy strategy) {
        this.mStrategy = strategy;
    }

    public Strategy getStrategy() {
        return mStrategy;
    }

    /**
     * 判断当前策略是否是限速状态
     * @return true-限速，false-非限速
     */
    public boolean isTrafficLimited() {
        // Act 1 or a threshold of -1 (treated elsewhere as uncapped, balance Long.MAX_VALUE) can
        // never be limited, so the TA is not consulted.
        if ((mStrategy.getAct() == 1) || (mStrategy.getThreshold() == -1L)) {
            return false;
        }
        // Reads the act-2 record straight from the TA, regardless of the current act.
        Traffic simTraffic = Hive.INST.route(TaInterfaceService.class).getSimTrafficFromTa(2);
        if (simTraffic == null) {
            LogX.e(TAG, "traffic is empty");
            return false;
        }
        if (simTraffic.getTotal() == 0L) {
            LogX.e(TAG, "Total traffic is empty");
            return false;
        }
        // Limited only when left minus used is at or below zero; e.g. left 1000, used 1000 gives 0
        // and returns true, while used 999 gives 1 and returns false.
        long left = simTraffic.getLeft() - simTraffic.getUsed();
        if (left > 0L) {
            LogX.i(TAG, "no overflow");
            return false;
        }
        return true;
    }

    /**
     * 本地流量与ta流量比较后处理
     * @param actTraffic 本地已用流量
     * @return 返回接入方式
     */
    public int onTraffic(long actTraffic, boolean isReportRequired) {
        // Returns the act the caller should now use (possibly switched to 3) or INVALID_ACT when
        // the TA record or the current strategy is missing, or the throttle switch fails.
        LogX.i(TAG, "onTraffic");
        //1 保存配置至 TA 侧，调用接口，此处应该调用update 接口，防止出现被清空的问题。
        Traffic simTraffic = Hive.INST.route(TaInterfaceService.class).getSimTraffic(mStrategy.getAct());
        if (simTraffic == null) {
            LogX.e(TAG, "traffic is empty, init Traffic");
            return INVALID_ACT;
        }

        LogX.d(TAG, "used traffic from TA: " + simTraffic.getUsed() + ", ap total traffic:" + actTraffic);
        // actTraffic is the absolute usage for the record, not an increment, so it replaces the
        // TA's used value outright.
        simTraffic.setUsed(actTraffic);

        // 设置 VSIM 流量失败，直接不管，等下次来
        if (!Hive.INST.route(TaInterfaceService.class).setSimTraffic(simTraffic)) {
            LogX.e(TAG, "set new traffic to TA fail");
        }

        // Remaining bytes in the normal allowance; e.g. left 500 and actTraffic 600 give -100,
        // which triggers the switch below when act is 2.
        long remain = simTraffic.getLeft() - actTraffic;

        // The act used for the decisions below comes from the globally current strategy, not from
        // mStrategy.
        CurrStrategy currStrategy = VSimStatus.getCurrStrategy();
        if (currStrategy == null) {
            LogX.e(TAG, "currStrategy is empty, init Traffic");
            return INVALID_ACT;
        }
        int act = currStrategy.getStrategy().getAct();

        // Only the act-2 state can overflow into throttling; the returned act replaces the local
        // one, so a failed switch makes this method return INVALID_ACT.
        if (remain <= 0L && act == 2) {
            Hive.INST.route(VSimCoreService.class).notifyDataFlowUpdate(actTraffic);
            act = onTrafficLimit(false);
        } else if (needCheckLimitApnChange(act)) { // 限速apn 修改的需要需要变更网络拨号
            // The returned act is ignored here, so the act stays 3 after a re-dial for a changed
            // throttle APN.
            onTrafficLimit(true);
        }

        // 限速状态下使用限速流量余额
        if (act == 3) {
            // In the throttled state the remaining value comes from the throttle policy thresholds
            // instead of the normal allowance.
            remain = updateThrottleBalance(actTraffic); // 限速剩余流量
        }
        // The second argument is false on both calls in this method, unlike onSlaveEnabled, which
        // passes true.
        TrafficUtils.enableDsFlowCfg(remain, false);

        if (act != 3) {
            TrafficUtils.enableDsFlowCfg(simTraffic.getLeft() - actTraffic, false);
        }

        if (isReportRequired) {
            LogX.i(TAG, "onTraffic check TH");
            // The report threshold comes from the report policy entry for the act; e.g. act 2 with
            // a threshold of 1048576 and actTraffic 2000000 queues an asynchronous UPDATE_STRATEGY
            // event flagged isReportTraffic.
            if (actTraffic >= getCurrentTH(act)) {
                LogX.i(TAG, "need to report traffic");
                SafeBundle bundle = new SafeBundle();
                bundle.putBoolean("isReportTraffic", true);
                Event event = new Event(Event.TYPE.UPDATE_STRATEGY, bundle);
                VSimManager.getInstance().handleEventAsync(event);
            }
        }

        LogX.i(TAG, "handleSimTraffic end. no overflow");
        // Can be INVALID_ACT when onTrafficLimit failed above.
        return act;
    }

    /**
     * 更新限速的剩余流量balance
     * @param usedTraffic 实际使用字节流量
     * @return 当前限速流量余额
     */
    private long updateThrottleBalance(long usedTraffic) {
        // Works in KB: the strategy's total limit traffic (KB) plus the converted byte usage gives
        // the throttled usage so far.
        LogX.d(TAG, "update throttle balance");
        long usedThrottleTraffic = mStrategy.getTotalLimitTraffic() + com.huawei.skytone.framework.utils.TrafficUtils.formatByteToKByte(usedTraffic);
        //查询apn策略配置
        String[] actPolicy = StringUtils.split(mStrategy.getNextactpolicy(), "\\|", "|");
        // Reads the odd-indexed tokens, excluding the last token, as ascending KB thresholds; e.g.
        // "x|100|y|300|z" checks 100 then 300, and a usage of 150 KB returns (300-150)*1024 =
        // 153600 bytes. With fewer than three tokens the loop never runs and 0 is returned.
        for (int i = 1; i < actPolicy.length - 1; i += 2) {
            long trafficTH = StringUtils.parseLong(actPolicy[i], 0L);

            // 切换apn配置有序的
            if (usedThrottleTraffic < trafficTH) {
                return (trafficTH - usedThrottleTraffic) * 1024L;
            }
        }
        // 限速流量超限
        return 0L;
    }

    /**
     * 是否需要检查限速apn变更
     * @param currentAct 当前接入方式
     * @return true 需要重新切换限速apn
     */
    private boolean needCheckLimitApnChange(int currentAct) {
        // The TA check runs on every call, even when the act is not 3.
        JSONObject result = Hive.INST.route(TaInterfaceService.class).checkThrottleApnChanged();
        LogX.d(TAG, "check limit act changed." + result.toString());
        // True only for non-traffic products (type not 1) that are throttled (act 3) and whose TA
        // reports the throttle APN as changed.
        return (mStrategy.getType() != 1) && (currentAct == 3) &&
            result.optBoolean("changed", false);
    }

    /**
     * 是否流量产品
     * @return true 流量产品，false 非流量产品
     */
    public boolean isTrafficProduct() {
        // Type 1 also blocks throttle switching in onTrafficLimit and the APN-change check.
        return mStrategy.getType() == 1;
    }

    /**
     * 根据当前 act 获取 当期需要的上报流量阀值
     * @param act 当前 act 值
     * @return 上报报流量阀值，若rp格式不合法 则用默认值 1M
     */
    private long getCurrentTH(int act) {
        // Fallback threshold is 1048576 bytes for a non-positive act, a missing current strategy
        // or an invalid report policy.
        if (act <= 0) {
            LogX.e(TAG, "apn not correct.");
            return 1048576L;
        }
        // 查询当前策略
        CurrStrategy currStrategy = VSimStatus.getCurrStrategy();
        if (currStrategy == null) {
            LogX.w(TAG, "currStrategy is empty, th use:1048576");
            return 1048576L;
        }
        // 查询对应策略的上报记录
        ReportPolicy[] rps = currStrategy.getStrategy().getReportPolicy();
        // 若该 rp 不合法，则用默认的 1M
        if (!ReportPolicy.isValidReportPolicy(rps)) {
            LogX.w(TAG, "rp is invalid, th use:1048576");
            return 1048576L;
        }
        // The policy array is indexed by act minus one, so act 2 reads rps[1].
        return rps[act - 1].getTh();
    }

    /**
     * 遍历 ReportPolicy 集合，得到其中最小的 p 值
     * @return 如果 ReportPolicy 集合为空，则返回默认值，否则返回最小的 p 值
     */
    long getMinStrategyP() {
        // Fallback is 10 * 60 = 600, returned when there is no current strategy or the report
        // policy is invalid.
        long min = 60L;
        CurrStrategy currStrategy = VSimStatus.getCurrStrategy();
        if (currStrategy == null) {
            LogX.w(TAG, "currStrategy is empty, min p use:" + 10 * min);
            return 10L * min;
        }

        // 查询合法性
        Strategy strategy = currStrategy.getStrategy();
        if (!ReportPolicy.isValidReportPolicy(strategy.getReportPolicy())) {
            LogX.w(TAG, "rp is invalid, min p use:" + 10L * min);
            return 10L * min;
        }

        // Linear minimum over all entries' p values; e.g. p values 300, 120 and 600 give 120.
        min = strategy.getReportPolicy()[0].getP();
        for (int index = 0; index < strategy.getReportPolicy().length; index++) {
            long reportP = strategy.getReportPolicy()[index].getP();
            min = min > reportP ? reportP : min;
        }
        LogX.i(TAG, "min p is:" + min);
        return min;
    }

    /**
     * Switches to act 3 by fetching a TA challenge, setting the APN through the AP proxy,
     * persisting the act and recording the change; it returns 3 on success or INVALID_ACT on any
     * failed step. isNeedNotify is true only for the APN-change path.
     */
    private int onTrafficLimit(boolean isNeedNotify) {
        LogX.i(TAG, "traffic over flow");

        // 非流量类型定时器才会更新
        int type = mStrategy.getType();
        // Traffic products (type 1) are never throttled.
        if (type == 1) {
            return INVALID_ACT;
        }

        if (isNeedNotify) {
            Hive.INST.route(VSimCoreService.class).notifyDataFlowLimit(true);
        }
        // The target act is always 3 here.
        int act = 3;
        VSimInfo slaveVsimInfo = Hive.INST.route(TaInterfaceService.class).getVSimInfo(2);
        // A missing slave record gives an empty IMSI, but the method continues and only stops at
        // the later slave check, after the APN and act have already been changed.
        String imsi = (slaveVsimInfo != null) ? slaveVsimInfo.getImsi() : "";
        String taVer = Hive.INST.route(TaInterfaceService.class).getTaPath();
        // 根据是否支持AEN新接口走不同流程
        String challenge;
        // The challenge API is chosen by AP capability: the Android N interface takes the TA path,
        // the newer interface takes the IMSI and act, and otherwise a plain random value is used.
        if (Hive.INST.route(ApProxyService.class).isSupportAndroidNEnableInterface()) {
            challenge = Hive.INST.route(TaInterfaceService.class).getChallengeWithTaPathForAp(
                    2,
                    imsi,
                    2,
                    act,
                    taVer);
        } else if (Hive.INST.route(ApProxyService.class).isSupportNewInterface()) {
            challenge = Hive.INST.route(TaInterfaceService.class).getChallengeForAp(2, imsi, 2, act);
        } else {
            challenge = Hive.INST.route(TaInterfaceService.class).getRandForAP();
        }
        // An empty challenge or TA path stops the method before any APN or act change is made.
        if (StringUtils.isEmpty(challenge, true) || StringUtils.isEmpty(taVer, true)) {
            LogX.w(TAG, "challenge for ap is null");
            return INVALID_ACT;
        }

        // APN配置
        int result;
        // 仅适配飞航模式下不作网络切换逻辑
        if (!Hive.INST.route(SysApiService.class).isAirModeOn()) {
            LogX.i(TAG, "enableVSim onTrafficLimit");
            // Only a setApn result of 0 counts as success; in airplane mode the result is set to
            // act (3), so the check below returns INVALID_ACT.
            result = Hive.INST.route(ApProxyService.class).setApn(imsi,
                    2,
                    act,
                    taVer,
                    challenge);
        } else {
            result = act;
        }
        if (result == 0) {
            LogX.d(TAG, "Change Apn sucess.");
        } else {
            LogX.e(TAG, "Change Apn fail.");
            return INVALID_ACT;
        }

        //更新当前策略状态
        mStrategy.setAct(act);
        // Balance is cleared because the normal allowance is used up once throttled.
        mStrategy.setBalance(0L);
        // If the TA rejects the act, the in-memory strategy keeps act 3 while the method reports
        // failure.
        if (!Hive.INST.route(TaInterfaceService.class).setAct(act)) {
            return INVALID_ACT;
        }

        // The cycle number is computed from the strategy life, the exact left time and the cycle
        // length; the recorder logs it along with the TA-reported current act (0 when absent).
        int currentCycleno = TrafficUtils.calcTrafficCycleNo(mStrategy.getLife(), queryExactLeft(), mStrategy.getCycle());
        OrderExecuteRecorder.limitApnChange(currentCycleno, Hive.INST.route(TaInterfaceService.class).checkThrottleApnChanged().optInt("currentact", 0));

        if (slaveVsimInfo == null) {
            LogX.w(TAG, "slave vsim is not exist, stop saving strategy");
            return INVALID_ACT;
        }

        // On the normal-overflow path (no notify) and a TA version other than 5, a fresh traffic
        // record with zero threshold is created for the current cycle.
        if ((Hive.INST.route(TaVersionService.class).getCurrTaVersion() != 5) && !isNeedNotify
            && !TrafficMgr.initSimTraffic(slaveVsimInfo.getImsi(), slaveVsimInfo.getModel(), 0L, currentCycleno, mStrategy.getAct(), mStrategy.getOrderId())) {
            LogX.w(TAG, "init sim traffic failed in update strategy");
            return INVALID_ACT;
        }

        return act;
    }

    /**
     * Returns false when the slave record is missing, AP traffic data can't be cleared,
     * re-initialising the record fails, or the data-flow config update fails; otherwise it returns
     * true.
     */
    boolean onSlaveEnabled() {
        VSimInfo slaveInfo = Hive.INST.route(TaInterfaceService.class).getVSimInfo(2);
        if (slaveInfo == null) {
            LogX.w(TAG, "onSlaveEnabled fail, slave is not exist.");
            return false;
        }
        if (!Hive.INST.route(ApProxyService.class).clearTrafficData()) {
            LogX.w(TAG, "onSlaveEnabled fail, clearTrafficData false.");
            return false;
        }
        // TA record for the current act, compared with the computed cycle number to decide between
        // starting a new cycle and resuming the current one.
        Traffic old = Hive.INST.route(TaInterfaceService.class).getSimTraffic(mStrategy.getAct());
        int cycleno = TrafficUtils.calcTrafficCycleNo(mStrategy.getLife(), queryExactLeft(), mStrategy.getCycle());
        //TEE 中的计费周期是当前的计费周期,直接返回剩余流量和used 值即可
        if (old == null || (old.getCycleno() != cycleno)) {
            // 迁移 流量到帐对象
            if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() >= 10) {
                // For TA version 10 or above, act 2 moves its own stale record into the extended
                // store; other acts move the act-2 record. The cleared record is removed only when
                // the move succeeds.
                if (2 == mStrategy.getAct()) {
                    // 迁移到帐流量
                    if (Hive.INST.route(TaInterfaceService.class).setSimTrafficExtend(old)) {
                        //清除tee中过期流量信息
                        Hive.INST.route(TaInterfaceService.class).clearSimTraffic(mStrategy.getAct());
                    }
                } else {
                    // 是否需要迁移流量到帐对象
                    Traffic limitTraffic = Hive.INST.route(TaInterfaceService.class).getSimTraffic(2);
                    if (limitTraffic != null && Hive.INST.route(TaInterfaceService.class).setSimTrafficExtend(limitTraffic)) {
                        Hive.INST.route(TaInterfaceService.class).clearSimTraffic(2);
                    }
                }

            }

            // Stores the threshold under this cycle number so that getExtendTraffic can later
            // subtract it from migrated usage for the same cycle.
            VSimSpManager.getInstance().putUnreportedTrafficMap(String.valueOf(cycleno), mStrategy.getThreshold());
            // A new cycle starts with the full threshold as its allowance.
            return TrafficMgr.initSimTraffic(slaveInfo.getImsi(), slaveInfo.getModel(),
                mStrategy.getThreshold(), cycleno, mStrategy.getAct(), mStrategy.getOrderId());
        } else if (old.getCycleno() == cycleno) {
            // Same cycle: the strategy balance is set to the record's left value, while the
            // data-flow config gets left minus used.
            long balance = old.getLeft() - old.getUsed();
            updateBalance(old.getLeft());
            //更新流量校验值失败
            if (!TrafficUtils.enableDsFlowCfg(balance, true)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Triggers cycle expiry only when the TA record exists and the computed cycle number is ahead
     * of it; e.g. a record at 3 and a computed 4 expire the cycle, while a computed 3 or 2 returns
     * defaultCycleno.
     */
    int onCheckCycleno(int defaultCycleno) {
        Traffic old = Hive.INST.route(TaInterfaceService.class).getSimTraffic(mStrategy.getAct());
        int cycleno = TrafficUtils.calcTrafficCycleNo(mStrategy.getLife(), queryExactLeft(), mStrategy.getCycle());
        if (null != old && (old.getCycleno() != cycleno) && (cycleno > old.getCycleno())) {
            return onCycleTimerExpired();
        }
        return defaultCycleno;
    }

    // 定时器触发，表明一个周期流量已经用完,计算下一个周期的流量数目
    int onCycleTimerExpired() {
        LogX.i(TAG, "onCycleTimerExpired.");
        // A non-positive left time means no overall timer, so no cycle can be started.
        int leftTime = queryExactLeft();
        if (leftTime <= 0) {
            LogX.w(TAG, "left not correct");
            return INVALID_ACT;
        }
        // Time to the next cycle boundary; e.g. left 250 s with a 100 s cycle gives 50, and left
        // 300 gives 0, which maps to a full 100.
        int cycleLeft = (leftTime % mStrategy.getCycle());
        cycleLeft = (cycleLeft == 0) ? mStrategy.getCycle(): cycleLeft;

        if (!VSimUtils.resetTimer(2, cycleLeft)) {
            return INVALID_ACT;
        }

        // A threshold of -1 is treated as unlimited by giving the largest balance possible.
        if (mStrategy.getThreshold() == -1L) {
            mStrategy.setBalance(Long.MAX_VALUE);
        } else {
            mStrategy.setBalance(mStrategy.getThreshold());
        }

        // Act 1 is kept; otherwise a positive or -1 threshold gives act 2, and a zero or other
        // negative threshold goes straight to throttled act 3.
        int act = (mStrategy.getAct() == 1) ? 1 :
            ((mStrategy.getThreshold() > 0L || (mStrategy.getThreshold() == -1L)) ? 2 : 3);
        // The previous act is captured before it is overwritten, because the old traffic record is
        // looked up and archived by it.
        int oldact = mStrategy.getAct();
        mStrategy.setAct(act);
        if (!Hive.INST.route(TaInterfaceService.class).setAct(act)) {
            LogX.w(TAG, "set act failed");
            return INVALID_ACT;
        }
        int currentCycleno = TrafficUtils.calcTrafficCycleNo(mStrategy.getLife(), queryExactLeft(), mStrategy.getCycle());
        if (3 == act) {
            OrderExecuteRecorder.limitApnChange(currentCycleno, Hive.INST.route(TaInterfaceService.class).checkThrottleApnChanged().optInt("currentact", 0));
        }
        // Sends the limit flag as true only when the new act is 3, so leaving throttling also
        // notifies.
        Hive.INST.route(VSimCoreService.class).notifyDataFlowLimit((act == 3));
        VSimInfo slaveInfo = Hive.INST
            .route(TaInterfaceService.class)
            .getVSimInfo(2);
        if (slaveInfo == null) {
            return INVALID_ACT;
        }
        // Fetched before the new record is created, so it still holds the expiring cycle.
        Traffic oldTraffic = Hive.INST.route(TaInterfaceService.class).getSimTraffic(oldact);
        // cycleno 相等，表明第二次限速，TA 保持了当前周期的cycle的值，更新cycleno
        if (oldTraffic != null && oldTraffic.getCycleno() == currentCycleno) {
            // If the TA already holds the computed cycle number, the new record and the stored
            // threshold use the next one; e.g. TA at 4 and computed 4 give 5.
            currentCycleno++;
        }
        // 对流量信息进行归档上报处理
        reportTrafficOnCycleExpired(oldact, oldTraffic);
        // The new record uses the threshold and the act set above, under the possibly incremented
        // cycle number.
        if (!TrafficMgr.initSimTraffic(slaveInfo.getImsi(), slaveInfo.getModel(),
            mStrategy.getThreshold(), currentCycleno, mStrategy.getAct(), mStrategy.getOrderId())) {
            return INVALID_ACT;
        }

        // 存储多计费周期流量信息 日后上报
        VSimSpManager.getInstance().putUnreportedTrafficMap(String.valueOf(currentCycleno),
            mStrategy.getThreshold());

        // 通知新策略
        VSim.getInstance().notifyNewStrategy(2);

        return act;
    }

    /**
     * Only TA version 10 or above archives anything. Old act 2 moves the passed record, while any
     * other old act moves the act-2 record fetched from the TA. Then an asynchronous
     * UPDATE_STRATEGY event without the isReportTraffic flag is queued.
     */
    private void reportTrafficOnCycleExpired(int oldact, Traffic currentTraffic) {
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() >= 10) {
            if (2 == oldact) {
                // 迁移到帐流量
                if (Hive.INST.route(TaInterfaceService.class).setSimTrafficExtend(currentTraffic)) {
                    // 清除tee中过期流量信息
                    Hive.INST.route(TaInterfaceService.class).clearSimTraffic(oldact);
                }
            } else {
                // 是否需要迁移流量到帐对象
                Traffic old = Hive.INST.route(TaInterfaceService.class).getSimTraffic(2);
                if (old != null && Hive.INST.route(TaInterfaceService.class).setSimTrafficExtend(old)) {
                    Hive.INST.route(TaInterfaceService.class).clearSimTraffic(2);
                }
            }
            //迁移完流量信息，发起流量上报
            SafeBundle bundle = new SafeBundle();
            Event event = new Event(Event.TYPE.UPDATE_STRATEGY, bundle);
            VSimManager.getInstance().handleEventAsync(event);
        }
    }

    /**
     * Every path returns true; left is stored only when both the strategy and the slave record
     * exist.
     */
    boolean checkCalcCycleNoAndLeft(int left) {
        if (mStrategy == null) {
            return true;
        }
        VSimInfo slaveInfo = Hive
            .INST
            .route(TaInterfaceService.class)
            .getVSimInfo(2);
        if (slaveInfo == null) {
            return true;
        }
        mStrategy.setLeft(left);
        return true;
    }

    void updateBalance(long balance) {
        mStrategy.setBalance(balance);
    }

    public long queryExactBalance() {
        // Throttled (3) and act-1 states report no balance; otherwise the TA record's left minus
        // used is returned, or the cached strategy balance when there is no record.
        if ((mStrategy.getAct() == 3) || (mStrategy.getAct() == 1)) {
            return 0;
        }

        Traffic old = Hive.INST.route(TaInterfaceService.class).getSimTraffic(mStrategy.getAct());
        if (old == null) {
            return mStrategy.getBalance();
        }

        return (old.getLeft() - old.getUsed());
    }

    /**
     * Non-zero only in the throttled state, where it is the used value of the act-3 TA record.
     */
    private long getLimitUsed() {
        if (mStrategy == null) {
            return 0L;
        }
        if (mStrategy.getAct() != 3) {
            return 0L;
        }
        Traffic old = Hive.INST.route(TaInterfaceService.class).getSimTraffic(mStrategy.getAct());
        if (old == null) {
            return 0L;
        }
        return old.getUsed();
    }

    /**
     * Returns the overall remaining time in seconds and refreshes from the TA, through TimeCheck
     * with the order id, when the clock went backwards, more than 15000 ms have passed, or the
     * cached left is below 15. Otherwise it extrapolates; e.g. a cached 600 and 9500 ms elapsed
     * give 600 - 9 = 591.
     */
    private int getExactLeft() {
        LogX.i(TAG, "Enter getExactLeft().");
        long currentTime = System.currentTimeMillis();
        long passedTime = currentTime - mLastQueryLeftTime;

        int exactLeftTime;
        if ((passedTime < 0) || (passedTime > LEFT_INTERVAL) || (mStrategy.getLeft() < MIN_QUERY_LEFT)) {
            LogX.i(TAG, "get exact left time from TEE.");
            exactLeftTime =
                new TimeCheck(Hive.INST.route(TaInterfaceService.class).getTimerLeft(1), mStrategy.getOrderId())
                    .getActualLeftTime();
            // The timestamp is taken after the query, so the next 15 s window starts from when the
            // TA value was received.
            mLastQueryLeftTime = System.currentTimeMillis();
            mStrategy.setLeft(exactLeftTime);
        } else {
            // 在15s内的时间，用缓存的剩余时长减去已过去的秒数，实现时间的模拟走势效果
            LogX.i(TAG, "get exact left time from memory.");
            exactLeftTime = mStrategy.getLeft() - (int)(passedTime / 1000);
        }

        LogX.d(TAG, "getExactLeft passedTime: " + passedTime + ", left: " + exactLeftTime);
        return exactLeftTime;
    }


    /**
     * Like getExactLeft but for the cycle timer (TA timer 2): it extrapolates first and also
     * refreshes when that result turns negative. The low-value test uses the overall cached left,
     * not the cycle left. In the cache branch the stored cycle left is not updated.
     */
    private int getExactCycleLeft() {
        LogX.i(TAG, "Enter getExactCycleLeft().");
        long currentTime = System.currentTimeMillis();
        long passedTime = currentTime - mLastQueryCycleLeftTime;

        // e.g. a cached cycle left of 40 and 45000 ms elapsed give -5, which forces a TA query.
        int exactCycleLeftTime = mStrategy.getCycleLeft() - (int)(passedTime / 1000);
        if ((passedTime < 0) || (passedTime > LEFT_INTERVAL) || (mStrategy.getLeft() < MIN_QUERY_LEFT)
            || (exactCycleLeftTime < 0)) {
            LogX.i(TAG, "get exact cycle left time from TEE.");
            exactCycleLeftTime = Hive.INST.route(TaInterfaceService.class).getTimerLeft(2);
            mLastQueryCycleLeftTime = System.currentTimeMillis();
            mStrategy.setCycleLeft(exactCycleLeftTime);
        } else {
            // 在15s内的时间，用缓存的剩余时长减去已过去的秒数，实现时间的模拟走势效果
            LogX.i(TAG, "get exact cycle left time from memory.");
        }
        LogX.d(TAG, "getExactCycleLeft passedTime: " + passedTime + ", left: " + exactCycleLeftTime);
        return exactCycleLeftTime;
    }

    /**
     * 当前剩余时间
     * @return <= 0 时 ，未设置定时器
     */
    public int queryExactLeft() {
        // Same cache rules as getExactLeft, sharing its timestamp and the strategy's stored left,
        // but it stores the raw TA timer value without TimeCheck; a call to either refreshes the
        // cache for both.
        long currentTime = System.currentTimeMillis();
        long passedTime = currentTime - mLastQueryLeftTime;

        int exactLeftTime;
        if ((passedTime < 0) || (passedTime > LEFT_INTERVAL) || (mStrategy.getLeft() < MIN_QUERY_LEFT)) {
            exactLeftTime = Hive.INST.route(TaInterfaceService.class).getTimerLeft(1);
            mLastQueryLeftTime = System.currentTimeMillis();
            mStrategy.setLeft(exactLeftTime);
        } else {
            // 在15s内的时间，用缓存的剩余时长减去已过去的秒数，实现时间的模拟走势效果
            exactLeftTime = mStrategy.getLeft() - (int)(passedTime / 1000);
        }

        LogX.d(TAG, "queryExactLeft passedTime: " + passedTime + ", left: " + exactLeftTime);
        return exactLeftTime;
    }

    /**
     * 当前剩余时间
     * @return <= 0 时 ，未设置定时器
     */
    public int getValidStrategyLeft() {
        // Only acts 2 and 3 have a timer; otherwise -1. TA result 0 or -1 maps to 0 (no timer), -2
        // maps to -1 (TA error), and other values pass through.
        Strategy strategy = getStrategy();

        if (strategy == null) {
            LogX.d(TAG, "strategy null");
            return -1;
        }

        // 设置了定时器，才会去取剩余时间
        int act = getStrategy().getAct();
        // 首购情形，定时器已设置，仍需要取虚拟网的剩余时间
        if ((act != 2) && (act != 3)) {
            LogX.d(TAG, "act: " + act);
            return -1;
        }

        int queryLeft = getExactLeft();
        if ((queryLeft == 0) || (queryLeft == -1)) {
            LogX.d(TAG, "not timer");
            return 0;
        } else if (queryLeft == -2) {
            LogX.d(TAG, "TA exception");
            return -1;
        }

        return queryLeft;
    }

    /**
     * Cycle-timer counterpart of getValidStrategyLeft, with the same act filter and result
     * mapping.
     */
    public int getValidStrategyCycleLeft() {
        Strategy strategy = getStrategy();

        if (strategy == null) {
            LogX.d(TAG, "strategy null");
            return -1;
        }

        // 设置了定时器，才会去取剩余时间
        int act = getStrategy().getAct();
        // 首购情形，定时器已设置，仍需要取虚拟网的剩余时间
        if ((act != 2) && (act != 3)) {
            LogX.d(TAG, "act: " + act);
            return -1;
        }

        int queryLeft = getExactCycleLeft();
        if ((queryLeft == 0) || (queryLeft == -1)) {
            LogX.d(TAG, "not timer");
            return 0;
        } else if (queryLeft == -2) {
            LogX.d(TAG, "TA exception");
            return -1;
        }

        return queryLeft;
    }

    /**
     * Returns -1 when either the strategy or its order info is missing.
     */
    int getCurrentOrderType() {
        if (mStrategy != null) {
            OrderInfo orderInfo = mStrategy.getOrderInfo();
            if (orderInfo != null) {
                return orderInfo.getOrderType();
            } else {
                LogX.e(TAG, "genExeEndNotifyBundle orderInfo is null!");
            }
        } else {
            LogX.e(TAG, "genExeEndNotifyBundle Strategy is null!");
        }
        return -1;
    }

    /**
     * Keeps only the text before the first underscore; e.g. "1234_5" gives "1234". A null strategy
     * or an empty id gives "".
     */
    public String getOrderId() {
        if (mStrategy == null) {
            LogX.w(TAG, "Strategy is null!");
            return "";
        }

        String orderId = mStrategy.getOrderId();
        if (TextUtils.isEmpty(orderId)) {
            LogX.e(TAG, "OrderID from Strategy is null!");
            return "";
        }
        return orderId.split("_")[0];
    }

    /**
     * Maps the order info type to 3 for a trial coupon, 2 for a traffic coupon, and 1 for a
     * bought, free or booked order; any other value, including -1 for missing info, gives 0.
     */
    public int getOrderType() {
        if (mStrategy == null) {
            LogX.w(TAG, "Strategy is null!");
            return 0;
        }
        int type = getCurrentOrderType();
        LogX.d(TAG, "type: " + type);
        if (type == SupportConstant.OrderType.TRIAL_COUPON.value()) {
            return 3;
        } else if (type == SupportConstant.OrderType.TRAFFIC_COUPON.value()) {
            return 2;
        } else if ((type == SupportConstant.OrderType.ORDER_BUY.value()) ||
            (type == SupportConstant.OrderType.FREE.value()) ||
            (type == SupportConstant.OrderType.BOOK_ORDER.value())) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * -1 when the act is not positive or the TA has no record for it.
     */
    public int queryCurrentCycleNo() {
        int currentAct = mStrategy.getAct();
        if (currentAct <= 0) {
            return -1;
        }
        Traffic old = Hive.INST.route(TaInterfaceService.class).getSimTraffic(currentAct);
        if (null != old) {
            return old.getCycleno();
        }
        return -1;
    }

    /**
     * True only when the remaining overall time is positive.
     */
    boolean isSlaveValid() {
        // TA 标识，虚拟网剩余时间
        int slave = queryExactLeft();
        if (slave > 0) {
            return true;
        }
        return false;
    }

    /**
     * Unlike getOrderType(), this returns the strategy's own type rather than a value mapped from
     * the order info.
     */
    public int getOrderType(int defaultType) {
        Strategy strategy = getStrategy();
        if (strategy == null) {
            LogX.w(TAG, "getOrderType() | Strategy is null.");
            return defaultType;
        } else {
            return strategy.getType();
        }
    }

    /**
     * Coupons report the coupon name, other orders the product name; null when the strategy or
     * order info is missing.
     */
    public String getProductName() {
        Strategy strategy = getStrategy();
        if (strategy == null) {
            LogX.w(TAG, "getProductName() | Strategy is null.");
            return null;
        }

        OrderInfo orderInfo = strategy.getOrderInfo();
        if (orderInfo == null) {
            LogX.w(TAG, "getProductName() | OrderInfo is null.");
            return null;
        }
        int orderType = orderInfo.getOrderType();
        if ((orderType == SupportConstant.OrderType.TRAFFIC_COUPON.value()) ||
            (orderType == SupportConstant.OrderType.TRIAL_COUPON.value())) {
            return orderInfo.getCouponName();
        } else {
            return orderInfo.getProductName();
        }
    }

    /**
     * 获取当前订单已使用的流量（字节）
     * @return 已使用流量，获取失败返回-1
     */
    long getUsedTraffic() {
        // 获取扩展流量
        ExtTrafficInfo trafficInfo = ExtTrafficInfoDataSource.getInstance().getInfo();
        // Returns -1 when there is no extended traffic info, no order id, or the order id differs
        // from the one cached for the extended info.
        if (trafficInfo == null) {
            return -1;
        }
        String orderId = getOrderId();
        // 缓存扩展流量加速orderID
        String cacheOrderId = VSimSpManager.getInstance().getExTrafficOrderId();

        if (StringUtils.isEmpty(orderId)) {
            LogX.i(TAG, "getExTrafficInfo() fail, currentOrderID is null");
            return -1;
        }

        if (!orderId.equals(cacheOrderId)) {
            LogX.i(TAG, "getExTrafficInfo() fail, currentOrderID is cache orderID");
            return -1;
        }

        Strategy strategy = getStrategy();

        // Without a strategy, only the stored normal and limit totals are returned, with no local
        // usage added.
        if (strategy == null) {
            LogX.i(TAG, "strategy is null.");
            return ResidentUtil.kbTob(trafficInfo.getTotalNormalTraffic()
                    + trafficInfo.getTotalLimitTraffic());
        }

        boolean cycleChange = false;
        long localUse = 0;
        long localNormalUse = 0;
        long localExtendUse = 0;
        //判断是否切换账期
        int cycleno = queryCurrentCycleNo();
        int lastCycleno = VSimSpManager.getInstance().getCycleNum();
        // A cycle mismatch with the stored cycle number (including -1 from queryCurrentCycleNo)
        // starts the extended info over with zeroed counters, saved under the new cycle.
        if (cycleno != lastCycleno) {
            LogX.i(TAG, "change order cycle.");
            try {
                ExtTrafficInfo oldTrafficInfo = (ExtTrafficInfo) trafficInfo.clone();
                if (oldTrafficInfo != null) {
                    oldTrafficInfo.setAccelerateTimes(0);
                    oldTrafficInfo.setTotalNormalTraffic(0);
                    oldTrafficInfo.setTotalLimitTraffic(0);
                    oldTrafficInfo.setTotalAcceleratedTraffic(0);
                    VSimSpManager.getInstance().setExTrafficInfo(cycleno, orderId, oldTrafficInfo);
                    trafficInfo = oldTrafficInfo;
                } else {
                    LogX.e(TAG, "trafficInfo is null.");
                }
                // The cycle-change flag is set even when the clone is null, but stays false if
                // cloning throws.
                cycleChange = true;
            } catch (CloneNotSupportedException e) {
                LogX.i(TAG, "CloneNotSupportedException.");
            }
        }
        LogX.i(TAG, "getExTrafficInfo() cycleno: " + cycleno
                + " |lastCycleno: " + lastCycleno);

        int act = strategy.getAct();
        // Act 2 counts only normal usage; act 3 adds the throttled record's used value to it; any
        // other act leaves the local usage at 0.
        if (act == 2) {
            //正常状态下本地增量
            localNormalUse = getUsedInNormal();
            localUse = localNormalUse;
        } else if (strategy.getAct() == 3) {
            //限速状态下本地增量，全部作为超限流量
            localNormalUse = getUsedInNormal();
            localUse += localNormalUse;
            localUse += getLimitUsed();
            LogX.i(TAG, "getExTrafficInfo() localUse: " + localUse);
        }
        // Extended (migrated) usage is persisted but not added to the returned total.
        localExtendUse = getExtendTraffic();
        LogX.d(TAG, "extendTraffic :" + localExtendUse);

        //存储扩展本地流量
        VSimSpManager.getInstance().setExtendLocalUseTraffic(localExtendUse);
        //存储常规本地流量
        VSimSpManager.getInstance().setLocalNormalUseTraffic(localNormalUse);
        // 存储本地流量
        VSimSpManager.getInstance().setLocalUseTraffic(localUse);

        // 刷新HiView流量
        VSimUtils.refreshExTrafficInfo();

        // 发送通知栏消息更新广播
        if (cycleChange) {
            LogX.i(TAG, "isCycleChange " + cycleChange);
            Hive.INST.route(VSimCoreService.class).notifyNotifyChanged(1);
        }
        // Result is the stored normal and limit totals converted by kbTob plus the local usage in
        // bytes.
        long usedTraffic = ResidentUtil.kbTob(trafficInfo.getTotalNormalTraffic()
                + trafficInfo.getTotalLimitTraffic()) + localUse;
        LogX.i(TAG, "getExTrafficInfo() usedTraffic: " + usedTraffic + " |localUse: " + localUse);
        return usedTraffic;
    }

    /**
     * Usage from the act-2 record is the consumed allowance (total minus left) plus used; e.g.
     * total 1000, left 800 and used 50 give 250, and negative results are clamped to 0.
     */
    private long getUsedInNormal() {
        long localUseInNormal = 0;
        Traffic traffic = Hive.INST.route(TaInterfaceService.class).getSimTrafficFromTa(2);
        if (traffic != null) {
            LogX.i(TAG, "getExTrafficInfo() traffic is not null. ");
            localUseInNormal = (traffic.getTotal() - traffic.getLeft()) + traffic.getUsed();
        }
        LogX.i(TAG, "getUsedInNormal() localUseInNormal: " + localUseInNormal);
        if (localUseInNormal > 0) {
            return localUseInNormal;
        }
        return 0;
    }

    /**
     * 获取当前正常接入方式的剩余时长
     * @return 剩余时长，定时器无效时返回0
     */
    long getLeftTime() {
        // Negative results (TA error or no valid act) become 0.
        long leftTime = getValidStrategyLeft();
        if (leftTime < 0) {
            return 0;
        }
        return leftTime;
    }

    /**
     * 获取当前计费周期的剩余时长
     */
    long getCycleLeftTime() {
        // Same clamping as getLeftTime, applied to the cycle timer.
        long leftTime = getValidStrategyCycleLeft();
        if (leftTime < 0) {
            return 0;
        }
        return leftTime;
    }

    /**
     * Uses the same guards as getUsedTraffic: -1 when the extended info is missing or the order id
     * is empty or doesn't match the cached one.
     */
    int getAccelerateTimes() {
        // 获取扩展流量
        ExtTrafficInfo extTrafficInfo = ExtTrafficInfoDataSource.getInstance().getInfo();
        if (extTrafficInfo != null) {
            String orderId = getOrderId();
            // 缓存扩展流量加速orderID
            String cacheOrderId = VSimSpManager.getInstance().getExTrafficOrderId();

            if (StringUtils.isEmpty(orderId)) {
                LogX.i(TAG, "getAccelerateTimes() fail, currentOrderID is null");
                return -1;
            }

            if (!orderId.equals(cacheOrderId)) {
                LogX.i(TAG, "getAccelerateTimes() fail, currentOrderID is cache orderID");
                return -1;
            }
            int accelerateTimes = extTrafficInfo.getAccelerateTimes();
            LogX.i(TAG, "getAccelerateTimes() accelerateTimes: " + accelerateTimes);
            return accelerateTimes;
        } else {
            return -1;
        }
    }

    /**
     * 是否是免费体验券
     * @return true 是免费体验券 false非免费体验券
     */
    public boolean isExperienceCoupon(boolean defaultVal) {
        // defaultVal is returned only when the strategy or order info is missing.
        Strategy strategy = getStrategy();
        if (strategy == null) {
            LogX.w(TAG, "isExperienceCoupon() | Strategy is null.");
            return defaultVal;
        }
        OrderInfo orderInfo = strategy.getOrderInfo();
        if (orderInfo == null) {
            LogX.w(TAG, "isExperienceCoupon() | OrderInfo is null.");
            return defaultVal;
        }
        return SupportConstant.OrderType.TRIAL_COUPON.value() == orderInfo.getOrderType();
    }

    // 加入扩展流量计算
    private long getExtendTraffic() {
        // Needs TA version 10 or above, where migrated records exist.
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() < 10) {
            LogX.i(TAG, "getExtendTraffic ta version is low");
            return 0;
        }
        // 如果有迁移到账流量,本地需要加上迁移到账流量
        ArrayList<ReportTraffic> extendTraffic = Hive.INST.route(TaInterfaceService.class).getExtendSimTrafficFrom();
        if (ArrayUtils.isEmpty(extendTraffic)) {
            LogX.i(TAG, "extendTraffic is empty ");
            return 0;
        }
        LogX.i(TAG, "getExtendTraffic start");
        long localNormalExtendUse = 0;
        // Only act-2 records count. Used is in KB, clamped to 0 and then converted by *1024. When
        // a threshold was stored for that cycle, it is subtracted; e.g. 2000 KB gives 2048000
        // bytes, and a threshold of 1048576 leaves 999424.
        for (ReportTraffic reportTraffic : extendTraffic) {
            if (reportTraffic.getApn() != 2) {
                continue;
            }
            long localUse = reportTraffic.getUsed() > 0 ? reportTraffic.getUsed() : 0;
            //如果存在上报TH信息,用本地流量-TH
            localUse *= 1024;
            Map<String, Long> allReportedTrafficMap = VSimSpManager.getInstance().getUnreportedTrafficCycleMap();
            if (allReportedTrafficMap != null && allReportedTrafficMap.containsKey(String.valueOf(reportTraffic.getCycleno()))) {
                long th = allReportedTrafficMap.get(String.valueOf(reportTraffic.getCycleno()));
                LogX.i(TAG, "localExtendNormal() use: " + localUse + "th:" + th);
                localUse = Math.max(reportTraffic.getUsed() * 1024 - th, 0);
            }
            LogX.i(TAG, "localExtendNormal() use: " + localUse);
            localNormalExtendUse += localUse;
        }
        LogX.i(TAG, "localExtendNormal() localExtendNormal: " + localNormalExtendUse);
        if (localNormalExtendUse > 0) {
            return localNormalExtendUse;
        }
        return 0;
    }
}
