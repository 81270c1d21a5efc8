/*
 * Handles an abnormal slave VSim card by choosing a handler per optimize type. Most types delete
 * the slave card and request a switch to the master VSim. optimize creates a fresh handler on each
 * call, and the shared OptimizeHandler flow checks the server no-need window, the switch, the
 * preload state and the cooldown. It then reports the card, runs the before-delete hook, deletes
 * the slave, runs the before-enable hook and posts a SWITCH_MASTER event. The no-need and cooldown
 * times live in SlaveAbnormalOptimizeConfig, and a successful optimization writes the last
 * optimize time back there. The same singleton also listens for event 0 to dismiss the UE-failed
 * notification when the VSim status changes.
 */
package com.huawei.android.vsim.state.optimize;

import android.os.Bundle;

import com.huawei.android.vsim.core.AutoOrderRunner;
import com.huawei.android.vsim.core.CurrStrategy;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.logic.slaveabnormal.utils.SwitchCardUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.model.constant.VSimConstant;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.OptimizeResult;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.slaveabnormaloptimize.SlaveAbnormalOptimizeConfig;
import com.huawei.skytone.support.notify.NotifyManager;

/**
 * slave卡异常优化
 */
@Bean(age = 300)
public class SlaveAbnormalOptimize extends Flow implements Dispatcher.Handler {
    /**
     * optimize type
     */
    public interface OptimizeType {
        /**
         * 限制卡
         */
        int LIMITED = 1;

        /**
         * ue失败
         */
        int UE_FAILED = 2;

        /**
         * ps失败
         */
        int PS_FAILED = 3;

        /**
         * 连接失败
         */
        int CONNECT_FAILED = 4;

        /**
         * 扫描完毕
         */
        int SCAN_CONMPLETE = 5;
    }

    private static final String TAG = "SlaveAbnormalOptimize";

    /**
     * Slave and strategy constants pair up on the same values (copy 0, recovery 1, delete 2); only
     * the slave IMSI lookup uses 3.
     */
    public static final int COPY_BACKUP_SLAVE = 0;

    public static final int COPY_BACKUP_STRATEGY = 0;

    public static final int RECOVERY_BACKUP_SLAVE = 1;

    public static final int RECOVERY_BACKUP_STRATEGY = 1;

    public static final int DELETE_BACKUP_SLAVE = 2;

    public static final int DELETE_BACKUP_STRATEGY = 2;

    public static final int GET_BACKUP_SLAVE_IMSI = 3;

    /**
     * An eager singleton; the private constructor leaves this the only instance built outside the
     * class.
     */
    public static final SlaveAbnormalOptimize INSTANCE = new SlaveAbnormalOptimize();

    private SlaveAbnormalOptimize() {
    }

    /**
     * 根据优化类型进行相应的优化
     *
     * @param imsi imsi
     * @param optimizeType eg.LIMITED（被限制） or UE_FAILED（注册失败） for method optimize.即优化类型
     */
    public OptimizeResult optimize(int optimizeType, String imsi) {
        // A new handler is created on every call, so handlers keep no state between optimizations;
        // an unknown type yields NONE and nothing else is done.
        OptimizeHandler optimizeHandler = getHandler(optimizeType);
        if (null == optimizeHandler) {
            LogX.e(TAG, "can not match optimize type");
            return OptimizeResult.NONE;
        }
        return optimizeHandler.optimize(imsi);
    }

    @OnEvent(0)
    @Override
    public void handleEvent(int what, Bundle bundle) {
        // A null bundle or one without vsimstatus is ignored, since Bundle.getInt would otherwise
        // fall back to 0.
        if (null == bundle || !bundle.containsKey("vsimstatus")) {
            LogX.e(TAG, "onVSimStateChange, bundle is null.");
            return;
        }
        int status = bundle.getInt("vsimstatus");
        LogX.d(TAG, "onVSimStateChange, vsimState: " + status);
        // The notification is dismissed for statuses 102, 101 and 105, and also whenever
        // VSimManager reports the slave serving state, whatever the status value.
        if (status == 102 || status == 101 || status == 105
            || VSimManager.isSlaveServingState()) {
            NotifyManager.UEFailedNotSwitchCardNotification.dismiss();
        }
    }

    @Override
    public void register(Dispatcher dispatcher) {
        LogX.i(TAG, "register dispatcher");
        // Registers for event 0, which matches the @OnEvent(0) on handleEvent.
        dispatcher.register(this, 0);
    }

    /**
     * Types 1 to 5 each map to one handler class; any other value returns null, which optimize
     * turns into NONE.
     */
    OptimizeHandler getHandler(int optimizeType) {
        OptimizeHandler optimizeHandler;
        switch (optimizeType) {
            case OptimizeType.LIMITED:
                optimizeHandler = new LimitHandler();
                break;
            case OptimizeType.UE_FAILED:
                optimizeHandler = new UeFailedHandler();
                break;
            case OptimizeType.PS_FAILED:
                optimizeHandler = new PsFailedHandler();
                break;
            case OptimizeType.CONNECT_FAILED:
                optimizeHandler = new ConnectFailedHandler();
                break;
            case OptimizeType.SCAN_CONMPLETE:
                optimizeHandler = new ScanCompleteHandler();
                break;
            default:
                optimizeHandler = null;
                break;
        }
        return optimizeHandler;
    }

    abstract class OptimizeHandler implements SlaveAbnormalOptimizeHandler {
        @Override
        public OptimizeResult optimize(String imsi) {
            // Only the cooldown and server no-need results stop the flow. NONE, from a disabled
            // switch or the preload state, still reports the card, deletes the slave and posts the
            // master switch, but without the success flag and without recording an optimize time.
            OptimizeResult optimizeResult = checkOptimizeCondition();
            if (optimizeResult == OptimizeResult.MASTER_INTERVAL_FAILED
                || optimizeResult == OptimizeResult.SERVER_INDICATE_NO_NEED_UPDATE) {
                return optimizeResult;
            }
            reportInvalidCard(imsi);

            handleBeforeDeleteSlave();
            // deleteSlaveVSim receives true only for OPTIMIZE_SUCCESS.
            VSimManager.getInstance().deleteSlaveVSim(optimizeResult == OptimizeResult.OPTIMIZE_SUCCESS);
            handleBeforeEnableMaster();
            handleEnableMaster(imsi, optimizeResult);
            return optimizeResult;
        }

        /**
         * The no-need window is checked first, then the switch, the preload state and the
         * cooldown. An interval of zero or less disables the window. Times are in
         * milliseconds and intervals in seconds, so 30 means 30000 ms.
         */
        protected OptimizeResult checkOptimizeCondition() {
            SlaveAbnormalOptimizeConfig config = Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(SlaveAbnormalOptimizeConfig.class);
            int interval = config.getSlaveNoNeedChangeInterval();
            // Example: with an interval of 30 and a no-need time set 10 s ago, 10000 < 30000, so
            // SERVER_INDICATE_NO_NEED_UPDATE is returned while isCurrentSlaveNotNeedUpdate is
            // false. When it is true, the window is skipped.
            if (!VSimManager.getInstance().isCurrentSlaveNotNeedUpdate()
                && (interval > 0 && System.currentTimeMillis() - config.getLastSetNoNeedChangeTime()
                    < interval * 1000L)) {
                LogX.d(TAG, "server indicate no need to change slave card.");
                return OptimizeResult.SERVER_INDICATE_NO_NEED_UPDATE;
            }

            if (config.getOptimizeSwitch() == 0) {
                return OptimizeResult.NONE;
            }
            CurrStrategy strategy = VSimStatus.getCurrStrategy();
            // A null current strategy skips this check, and only act 1 counts as preload here.
            if (null != strategy && strategy.getStrategy().getAct() == 1) {
                LogX.d(TAG, "preload state not optimize");
                return OptimizeResult.NONE;
            }

            int interval1 = config.getSwitchMasterColdTime();
            // Example: with a cold time of 60 and the last optimization 45 s ago, 45000 < 60000
            // gives MASTER_INTERVAL_FAILED. The product is computed as a long, so a large second
            // count does not overflow int.
            if (System.currentTimeMillis() - config.getLastOptimizeTime() < interval1 * 1000L) {
                LogX.d(TAG, "less than master switch interval.");
                return OptimizeResult.MASTER_INTERVAL_FAILED;
            }

            return OptimizeResult.OPTIMIZE_SUCCESS;
        }

        @Override
        public void handleEnableMaster(String imsi, OptimizeResult optimizeResult) {
            if (optimizeResult == OptimizeResult.OPTIMIZE_SUCCESS) {
                // Only a successful run stamps the current time as the last optimize time, which
                // the cooldown check in checkOptimizeCondition reads on the next call.
                Hive.INST.route(ConfigurableService.class)
                        .saveConfigurable(SlaveAbnormalOptimizeConfig.class, new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable configurable) {
                        updateLastOptimizeTime((SlaveAbnormalOptimizeConfig) configurable);
                    }

                    public void updateLastOptimizeTime(SlaveAbnormalOptimizeConfig config) {
                        LogX.d(TAG, "set LastOptimizeTime");
                        config.setLastOptimizeTime(System.currentTimeMillis());
                    }
                });
            }
            // SWITCH_MASTER is posted for every result that reaches this method, carrying the
            // bundle the subclass builds.
            Event event = new Event(Event.TYPE.SWITCH_MASTER, buildEventBundle(imsi));
            VSimManager.getInstance().handleEventAsync(event);
        }

        /**
         * Empty hooks by default; subclasses override them to act before the slave is deleted or
         * the master is enabled.
         */
        @Override
        public void handleBeforeEnableMaster() {

        }

        @Override
        public void handleBeforeDeleteSlave() {

        }

        /**
         * Supplies the SWITCH_MASTER event bundle; handleEnableMaster calls it.
         */
        protected abstract SafeBundle buildEventBundle(String imsi);
    }

    class LimitHandler extends OptimizeHandler {
        @Override
        public OptimizeResult optimize(String imsi) {
            // Replaces the shared flow entirely: LIMITED never deletes the slave or switches to
            // the master, and it always returns NONE. The card is reported only when
            // isCurrentSlaveNotNeedUpdate is true or the no-need window has passed. For example,
            // with an interval of 30 and the time set 40 s ago, 40000 >= 30000, so the card is
            // reported.
            SlaveAbnormalOptimizeConfig config = Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(SlaveAbnormalOptimizeConfig.class);
            int interval = config.getSlaveNoNeedChangeInterval();
            if (VSimManager.getInstance().isCurrentSlaveNotNeedUpdate()
                || System.currentTimeMillis() - config.getLastSetNoNeedChangeTime() >= interval * 1000L) {
                LogX.d(TAG, "server indicate need to change slave card.");
                reportInvalidCard(imsi);
            }
            return OptimizeResult.NONE;
        }

        @Override
        protected SafeBundle buildEventBundle(String imsi) {
            return null;
        }

        @Override
        public void reportInvalidCard(String imsi) {
            SwitchCardUtils.setInvalidCardInfo(SlaveAbnormalOptimize.OptimizeType.LIMITED, imsi);
        }
    }

    class UeFailedHandler extends OptimizeHandler {
        @Override
        protected SafeBundle buildEventBundle(String imsi) {
            SafeBundle bundle = new SafeBundle();
            // The IMSI is sent under the key uePlmn, together with reason code 201.
            bundle.putString("uePlmn", imsi);
            bundle.putString("enableVsimReason", "201");
            return bundle;
        }

        @Override
        public void reportInvalidCard(String imsi) {
            SwitchCardUtils.setInvalidCardInfo(SlaveAbnormalOptimize.OptimizeType.UE_FAILED, imsi);
        }

        @Override
        public void handleBeforeEnableMaster() {
            // Before the master switch, the slave reset count is cleared and the auto-order runner
            // is told the run failed with SLAVE_UE_FAIL.
            VSimSpManager.getInstance().clearSlaveResetNum();
            AutoOrderRunner.getInstance().autoExecuteFail(VSimConstant.AutoExecFail.SLAVE_UE_FAIL.value());
        }
    }

    class PsFailedHandler extends OptimizeHandler {
        @Override
        protected SafeBundle buildEventBundle(String imsi) {
            SafeBundle bundle = new SafeBundle();
            // PS and connect failures send the same reason code, 212, so a receiver cannot tell
            // them apart by reason alone.
            bundle.putString("enableVsimReason", "212");
            return bundle;
        }

        @Override
        public void reportInvalidCard(String imsi) {
            SwitchCardUtils.setInvalidCardInfo(SlaveAbnormalOptimize.OptimizeType.PS_FAILED, imsi);
        }
    }

    class ConnectFailedHandler extends OptimizeHandler {
        @Override
        protected SafeBundle buildEventBundle(String imsi) {
            SafeBundle bundle = new SafeBundle();
            bundle.putString("enableVsimReason", "212");
            return bundle;
        }

        @Override
        public void reportInvalidCard(String imsi) {
            SwitchCardUtils.setInvalidCardInfo(SlaveAbnormalOptimize.OptimizeType.CONNECT_FAILED, imsi);
        }
    }

    class ScanCompleteHandler extends OptimizeHandler {
        @Override
        protected SafeBundle buildEventBundle(String imsi) {
            SafeBundle bundle = new SafeBundle();
            bundle.putString("enableVsimReason", "202");
            return bundle;
        }

        @Override
        public void handleBeforeEnableMaster() {
            // Clears the slave reset count, as in the UE-failed case, but reports no auto-order
            // failure.
            VSimSpManager.getInstance().clearSlaveResetNum();
        }

        /**
         * A completed scan writes no invalid-card record, though the slave is still deleted and
         * the master switch is still posted.
         */
        @Override
        public void reportInvalidCard(String imsi) {
        }
    }
}
