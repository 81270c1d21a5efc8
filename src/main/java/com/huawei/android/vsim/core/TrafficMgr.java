/*
 * Keeps the per-SIM traffic balance stored through TaInterfaceService in step with traffic counted
 * on the AP side and with the current strategy's balance. Most update paths read a Traffic record
 * for the current act, subtract the AP total or the record's own used amount from left, zero used,
 * and hand the record to updateBalance. updateBalance writes the record back and, only on success,
 * mirrors left into VSimStatus's current strategy. isAllowUpdateTraffic and checkAct gate these
 * updates by TA version, act and switch-off state. The initSimTraffic overloads seed a fresh
 * record during strategy sync, optionally subtracting traffic used between syncs, and then
 * configure the data-flow limit when the VSim sub id is valid.
 */
package com.huawei.android.vsim.core;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.android.vsim.interfaces.model.strategy.Strategy;
import com.huawei.android.vsim.interfaces.model.traffic.Traffic;
import com.huawei.android.vsim.model.ReportTrafficInfo;
import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.ta.TaVersionService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimInterfaceService;
import com.huawei.skytone.support.data.model.OrderInfo;

/**
 * Traffic manager.
 */
public class TrafficMgr {
    private static final String TAG = "TrafficMgr";

    /**
     * Update ta sim traffic in other set no sim card
     */
    public static void updateTaTrafficInAbsent() {
        // Proceeds only when the enabled VSim has type 2, the TA act is 1, 2 or 3, and the TA
        // record matches that VSim by both IMSI and model; each failed check just logs and
        // returns.
        LogX.d(TAG, "updateTaTrafficInAbsent");
        VSimInfo info = Hive.INST.route(TaInterfaceService.class).getEnabledVSim();
        if (info == null || info.getType() != 2) {
            LogX.w(TAG, "enabled vsim is not slave");
            return;
        }
        int curAct = Hive.INST.route(TaInterfaceService.class).getAct();
        if (curAct != 2 && curAct != 1
                && curAct != 3) {
            LogX.w(TAG, "not normal/preload/limited slave, no need to update simtraffic");
            return;
        }

        // With isSwitchOff false, act 3 is rejected here even though the check above admits it,
        // and under TA version 5 only act 2 gets through.
        if (!isAllowUpdateTraffic(curAct, false)) {
            return;
        }
        Traffic taTraffic = Hive.INST.route(TaInterfaceService.class).getSimTraffic(curAct);
        if (taTraffic == null) {
            LogX.w(TAG, "getSimTraffic empty");
            return;
        }

        if (!info.getImsi().equals(taTraffic.getImsi()) || (info.getModel() != taTraffic.getModel())) {
            LogX.w(TAG, "enabled vsim doesn't equal vsim in taTraffic");
            return;
        }

        long apTraffic = TrafficUtils.getApTotalSimTraffic();
        if (apTraffic <= 0) {
            // When the AP total is zero or negative, the TA record's own used value is deducted
            // instead, e.g. left 1000 with used 200 stores left 800.
            LogX.w(TAG, "apTraffic is empty, use tatraffic used");
            apTraffic = taTraffic.getUsed();
        }

        // Example: left 1000 and an AP total of 300 store left 700 and used 0 under the current
        // act.
        taTraffic.setApn(curAct);
        taTraffic.setLeft(taTraffic.getLeft() - apTraffic);
        taTraffic.setUsed(0);

        updateBalance(taTraffic);
        // The AP total is read before clearTrafficData is called, and the result of the clear is
        // not checked here, unlike in updateTaTraffic.
        Hive.INST.route(ApProxyService.class).clearTrafficData();
    }

    /**
     * Update ta traffic.
     *
     * @param isSwitchOff is switch off vsim or not.
     * @return update result.
     */
    public static boolean updateTaTraffic(boolean isSwitchOff) {
        // Returns false for an invalid VSim sub id, a missing TA record, a non-positive AP total
        // or a failed clear, but returns true without touching anything when isAllowUpdateTraffic
        // refuses the act, so a skipped update is reported as success.
        int taSubId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        if (!Hive.INST.route(VSimInterfaceService.class).isSlotIdValid(taSubId)) {
            LogX.w(TAG, "updateTaTraffic fail, invalid subid");
            return false;
        }

        int curAct = getCurrentAct();
        if (!isAllowUpdateTraffic(curAct, isSwitchOff)) {
            return true;
        }

        Traffic taTraffic = Hive.INST.route(TaInterfaceService.class).getSimTraffic(curAct);
        if (taTraffic == null) {
            LogX.w(TAG, "updateTaTraffic fail, traffic is null");
            return false;
        }

        long apTraffic = TrafficUtils.getApTotalSimTraffic();
        if (apTraffic <= 0) {
            LogX.w(TAG, "getApTotalSimTraffic invalid, updateTaTraffic false");
            return false;
        }

        // Clearing comes before the write-back, so once this step succeeds the return value
        // reports only the setSimTraffic result from updateBalance.
        if (!Hive.INST.route(ApProxyService.class).clearTrafficData()) {
            LogX.w(TAG, "updateTaTraffic fail, clearTrafficData false");
            return false;
        }

        LogX.w(TAG, "updateTaTraffic set used 0, act: " + curAct);
        // Example: left 1000 and an AP total of 300; act 3 keeps left at 1000 and records 300 in a
        // separate extend record, while any other act stores left 700.
        if (curAct == 3) {
            // limited act: the ap traffic is stored as extend traffic instead of reducing left
            taTraffic.setUsed(0L);
            Traffic extendTraffic = new Traffic(taTraffic.getImsi(), apTraffic, 0L, 0L, taTraffic.getCycleno(),
                    taTraffic.getModel(), curAct, taTraffic.getOrderId());
            Hive.INST.route(TaInterfaceService.class).setSimTrafficExtend(extendTraffic);
        } else {
            taTraffic.setLeft(taTraffic.getLeft() - apTraffic);
            taTraffic.setUsed(0);
        }
        taTraffic.setApn(curAct);
        return updateBalance(taTraffic);
    }

    /**
     * Get all used traffic.
     *
     * @return used traffic information.
     */
    public static ReportTrafficInfo getAllUsedTraffic() {
        return Hive.INST.route(TaInterfaceService.class).getAllSimTraffic();
    }

    /**
     * Update traffic left from ta.
     *
     * @return update result.
     */
    public static boolean updateTrafficLeft() {
        // A true result from checkAct means the act is below 1 or not allowed, and that skip is
        // reported as success.
        int curAct = getCurrentAct();
        if (checkAct(curAct)) {
            return true;
        }
        Traffic taTraffic = Hive.INST.route(TaInterfaceService.class).getSimTraffic(curAct);
        return updateBalanceWithTraffic(taTraffic);
    }

    private static boolean updateBalanceWithTraffic(Traffic traffic) {
        // A null record or one with an empty IMSI is skipped and counted as success, so nothing is
        // written to TA.
        if (traffic == null) {
            LogX.w(TAG, "traffic is null, no need update");
            return true;
        }

        if (StringUtils.isEmpty(traffic.getImsi())) {
            return true;
        }

        /**
         * update traffic to ta, left = left - used,used = 0.
         */
        long used = traffic.getUsed();
        // Example: left 500 and used 120 become left 380 and used 0 before the write-back.
        traffic.setLeft(traffic.getLeft() - used);
        traffic.setUsed(0L);
        return updateBalance(traffic);
    }

    /**
     * Update traffic left from ta.
     *
     * @param traffic traffic information.
     * @return update result.
     */
    public static boolean updateTrafficLeft(Traffic traffic) {
        // The caller supplies the record here, but the same act gate as the no-argument overload
        // is applied first.
        if (checkAct(getCurrentAct())) {
            return true;
        }
        return updateBalanceWithTraffic(traffic);
    }

    private static boolean checkAct(int act) {
        // Acts below 1 are always skipped; otherwise the result is the negation of
        // isAllowUpdateTraffic with isSwitchOff false, so act 3 is always skipped too.
        if (act < 1) {
            return true;
        }
        return !isAllowUpdateTraffic(act, false);
    }

    /**
     * Return current act for vsim
     *
     * @return current act
     */
    static int getCurrentAct() {
        // The current strategy's act wins; the TA act is consulted only when VSimStatus has no
        // current strategy.
        if (VSimStatus.getCurrStrategy() != null) {
            return VSimStatus.getCurrStrategy().getStrategy().getAct();
        }
        return Hive.INST.route(TaInterfaceService.class).getAct();
    }

    private static boolean updateBalance(Traffic traffic) {
        // The strategy's in-memory balance is mirrored only after setSimTraffic succeeds, so it
        // never moves ahead of the stored TA record.
        boolean setResult = Hive.INST.route(TaInterfaceService.class).setSimTraffic(traffic);
        if (setResult && VSimStatus.getCurrStrategy() != null) {
            VSimStatus.getCurrStrategy().updateBalance(traffic.getLeft());
        }
        return setResult;
    }

    private static boolean isAllowUpdateTraffic(int act, boolean isSwitchOff) {
        // ta version 5 only allows updating traffic in act 2
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 5
                && act != 2) {
            LogX.i(TAG, " not allow updateTraffic in act: " + act);
            return false;
        }

        // The TA version check runs first, so under version 5 even a switch-off cannot update an
        // act other than 2; otherwise switch-off lifts the act 3 ban below.
        if (isSwitchOff) {
            LogX.i(TAG, " switch off vsim. ");
            return true;
        }

        if (act == 3) {
            LogX.i(TAG, " isAllowUpdateTraffic  " + act);
            return false;
        }
        return true;
    }

    /**
     * Calc used traffic when syncStrategy for handling.
     *
     * @param cyclicBalance, left traffic after report traffic
     * @return used traffic value calculated by this method.
     */
    public static long getUsedTrafficDuringSyncStrategy(long cyclicBalance) {
        // Example: an AP total of 800 and a cyclic balance of 300 give 500; a balance above the AP
        // total yields a negative result, and a non-positive AP total yields 0.
        long apTraffic = TrafficUtils.getApTotalSimTraffic();
        if (apTraffic <= 0) {
            LogX.i(TAG, "getUsedTrafficDuringSyncStrategy failed, "
                    + "invalid ap traffic");
            return 0;
        }

        return apTraffic - cyclicBalance;
    }

    /**
     * Init sim traffic when syncStrategy.
     *
     * @param imsi imsi.
     * @param model model.
     * @param balance balance.
     * @param cycleno cycleno.
     * @param act strategy act.
     * @param orderId orderId.
     * @return true or false.
     */
    public static boolean initSimTraffic(String imsi, int model, long balance, int cycleno,
            int act, String orderId) {
        // Rejects an empty IMSI or a model of 0 or below before anything is written.
        if (StringUtils.isEmpty(imsi, true) || (model <= 0)) {
            LogX.w(TAG, "initSimTraffic fail because of empty imsi or model");
            return false;
        }

        // The flow-limit flag is raised whenever the balance is 0 or negative, and it is sent
        // before the record is stored, so it goes out even if setSimTraffic fails.
        Hive.INST.route(VSimCoreService.class).notifyDataFlowLimit(balance <= 0);

        LogX.d(TAG, "initSimTraffic balance: " + balance);
        Traffic simTraffic = new Traffic(imsi, 0, balance, balance, cycleno, model, act, orderId);
        boolean setResult = Hive.INST.route(TaInterfaceService.class).setSimTraffic(simTraffic);
        if (!setResult) {
            LogX.d(TAG, "setSimTraffic fail");
            return false;
        }

        // An invalid sub id still counts as success once the TA record is stored; the AP counters
        // and the flow config are only touched for a valid one.
        int taSubId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        if (!Hive.INST.route(VSimInterfaceService.class).isSlotIdValid(taSubId)) {
            LogX.d(TAG, "subId invalid, initSimTraffic success");
            return true;
        }

        setResult = Hive.INST.route(ApProxyService.class).clearTrafficData();
        if (!setResult) {
            return false;
        }

        // The full, unclamped balance is passed here, whereas the regulating overload passes its
        // clamped left.
        return TrafficUtils.enableDsFlowCfg(balance, true);
    }

    /**
     * Init sim traffic when syncStrategy. Regulate sim traffic if necessary.
     *
     * @param imsi imsi.
     * @param model model.
     * @param balance balance.
     * @param cycleno cycleno.
     * @param act strategy act.
     * @param orderId orderId.
     * @param orderInfo current sim order info.
     * @param intervalTraffic traffic between two strategy syncs.
     * @return true or false.
     */
    public static boolean initSimTraffic(String imsi, int model, long balance, int cycleno,
            int act, String orderId, OrderInfo orderInfo, long intervalTraffic) {
        if (StringUtils.isEmpty(imsi, true) || (model <= 0)) {
            LogX.w(TAG, "initSimTraffic fail because of empty imsi or model");
            return false;
        }

        long left = balance;
        // regulate sim traffic self while sync strategy.
        if (canRegulateSimTraffic(act, orderInfo, intervalTraffic)) {
            LogX.i(TAG, "updateTrafficWhileSyncStrategy");
            // Example: balance 500 with interval traffic 200 gives left 300; interval 800 gives
            // -300, which the next step clamps to 0.
            left = balance - intervalTraffic;
        }
        left = (left <= 0) ? 0 : left;

        // The flow-limit flag follows the clamped left, so it is true whenever regulation or a
        // non-positive balance leaves nothing.
        Hive.INST.route(VSimCoreService.class).notifyDataFlowLimit(left <= 0);

        LogX.d(TAG, "initSimTraffic left: " + left + ", balance: " + balance + ", interval traffic:"
                + intervalTraffic);
        Traffic simTraffic = new Traffic(imsi, 0, left, balance, cycleno, model, act, orderId);
        boolean setResult = Hive.INST.route(TaInterfaceService.class).setSimTraffic(simTraffic);
        if (!setResult) {
            LogX.d(TAG, "setSimTraffic fail");
            return false;
        }
        // when act = limit, store traffic when sync.
        if (act == 3) {
            LogX.d(TAG, "save limit traffic, between sync strategy.intervalFlow: " + intervalTraffic);
            // Interval traffic is recorded in the extend record whether or not regulation ran,
            // because canRegulateSimTraffic only allows act 2.
            Traffic trafficDiff = new Traffic(imsi, intervalTraffic, 0L, 0L, cycleno, model, act, orderId);
            Hive.INST.route(TaInterfaceService.class).setSimTrafficExtend(trafficDiff);
        }

        CurrStrategy currStrategy = VSimStatus.getCurrStrategy();
        if (currStrategy != null) {
            // The strategy balance takes the clamped left, and the act-2 check only runs when a
            // current strategy exists.
            currStrategy.updateBalance(simTraffic.getLeft());
            // normal act with no traffic left may need to switch to the limited act
            if (act == 2) {
                checkStrategyAct(simTraffic, currStrategy);
            }
        }
        int taSubId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        if (!Hive.INST.route(VSimInterfaceService.class).isSlotIdValid(taSubId)) {
            LogX.d(TAG, "subId invalid, initSimTraffic success");
            return true;
        }
        return TrafficUtils.enableDsFlowCfg(left, true);
    }

    private static void checkStrategyAct(Traffic simTraffic, CurrStrategy currStrategy) {
        // An event is posted only when getOrderType(2) returns 2, left is 0 or below, and the
        // strategy exists and is not already on act 3; the SIM_TRAFFIC event carries the VSim sub
        // id and is handled asynchronously, so this returns before any act change.
        if (currStrategy.getOrderType(2) == 2 && simTraffic.getLeft() <= 0) {
            LogX.e(TAG, "left less than 0 after sync strategy, set act to limit act");
            Strategy strategy = currStrategy.getStrategy();
            if (strategy != null && strategy.getAct() != 3) {
                Bundle bundle = new Bundle();
                bundle.putInt("subId", Hive.INST.route(ApProxyService.class).getVSimSubId());
                VSimManager.getInstance().handleEventAsync(new Event(Event.TYPE.SIM_TRAFFIC, new SafeBundle(bundle)));
            }
        }
    }

    private static boolean canRegulateSimTraffic(int act, OrderInfo curOrderInfo, long intervalTraffic) {
        // All three conditions must hold: act 2, a stored last strategy order id equal to the
        // current order's id, and positive interval traffic; a null order info or an empty stored
        // id stops regulation.
        if (act != 2) {
            LogX.i(TAG, " not normal act, can NOT RegulateSimTraffic");
            return false;
        }
        String lastOrderId = VSimSpManager.getInstance().getLastStrategyOrderId();
        if (TextUtils.isEmpty(lastOrderId) || curOrderInfo == null || !lastOrderId.equals(curOrderInfo.getOrderId())) {
            LogX.i(TAG, "different order id, can NOT RegulateSimTraffic");
            return false;
        }

        if (intervalTraffic <= 0) {
            LogX.i(TAG, "invalid total traffic, can NOT RegulateSimTraffic");
            return false;
        }

        return true;
    }
}
