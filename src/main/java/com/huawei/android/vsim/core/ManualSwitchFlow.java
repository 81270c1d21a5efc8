/*
 * Runs one manual card switch at a time and reports how it ends. startManual hands its work to
 * mExecutor and waits for it: the work marks ManualSwitchConfig as in a manual process with the
 * current order id, deletes the slave through a synchronous VSimManager event, then arms a
 * register timeout and registers for dispatcher events 0 and 26. A VSim state change, a failed
 * slave sync or the timer each lead to notifyResult, which runs on the same executor, asks for the
 * backup slave when the result is not SUCCESS, reports the code to VSim and tears down in
 * onFinish. mManualSwitchStarted stops a second start and drops any result that comes after the
 * first. isAllowRequestAndIncrease is a separate static counter that limits how often manual
 * requests are allowed within a time window.
 */
package com.huawei.android.vsim.core;

import android.os.Bundle;

import com.huawei.android.vsim.behaviour.record.OrderPrepareRecorder;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.timer.VSimCommonTimer;
import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.model.config.manualswitch.ManualSwitchConfig;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.config.ConfigurableService;

import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 手动切换流程
 */
public class ManualSwitchFlow implements Dispatcher.Handler {
    private static final String TAG = "ManualSwitchFlow";
    private static final ManualSwitchFlow INST = new ManualSwitchFlow();
    private static final int SUCCESS = 0;
    private static final int FAIL = -1;
    private static final int TIMEOUT = 1;
    /**
     * True from a successful slave delete until onFinish; both startManual and notifyResult read
     * it.
     */
    private final AtomicBoolean mManualSwitchStarted = new AtomicBoolean(false);
    private final ThreadExecutor mExecutor;
    /**
     * Holds the pending register timeout so that a new start or onFinish can cancel it; replaced
     * on each successful start.
     */
    private TimerTask registerTimeOutTask = null;

    private ManualSwitchFlow() {
        mExecutor = new ThreadExecutor(1, 1, TAG, 50);
    }

    public static ManualSwitchFlow getInstance() {
        return INST;
    }

    @Override
    public void handleEvent(int eventId, Bundle data) {
        // 0: vsim状态变化, 26: slave同步结果
        if (eventId == 0) {
            // Event 0 carries "vsimstatus".
            handleVSimStateChange(data);
        } else if (26 == eventId) {
            // Event 26 carries "resultCode".
            onSyncSlaveResult(data);
        }
    }

    private void handleVSimStateChange(Bundle data) {
        if (data == null) {
            Logger.e(TAG, "handleVSimStateChange error ,bundle is null!");
            return;
        }
        // A missing key gives -1, which matches neither branch below, so the event is ignored.
        int state = data.getInt("vsimstatus", -1);
        Logger.i(TAG, "VSim state change:" + state);
        // Only these five states end the flow; any other state leaves it waiting for a later event
        // or the timeout.
        if (state == 204 || state == 203) {
            notifyResult(SUCCESS);
        } else if (state == 101 || state == 102 || state == 302) {
            notifyResult(FAIL);
        }
    }

    /**
     * start manual switch.
     *
     * @return true if success
     */
    public boolean startManual() {
        // A flow already under way counts as a successful start, and nothing is submitted again.
        if (mManualSwitchStarted.get()) {
            return true;
        }
        try {
            // The caller blocks on get() until the task finishes, so the boolean is the task's own
            // result; an exception in the task or while waiting ends in the catch below.
            return mExecutor.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    CurrStrategy strategy = VSimStatus.getCurrStrategy();
                    final String orderId;
                    if (strategy != null && strategy.getStrategy() != null) {
                        orderId = strategy.getStrategy().getOrderId();
                    } else {
                        // With no current strategy the saved order id is empty rather than null.
                        orderId = "";
                    }
                    Hive.INST.route(ConfigurableService.class).saveConfigurable(ManualSwitchConfig.class,
                            new SaveAction() {
                                @Override
                                public void onSaveAction(IConfigurable configurable) {
                                    final ManualSwitchConfig config = (ManualSwitchConfig) configurable;
                                    config.setInManualProcess(true);
                                    config.setManualOrderId(orderId);
                                }
                            });
                    OrderPrepareRecorder.recordManualSwitch();
                    SafeBundle bundle = new SafeBundle();
                    bundle.putString("enableVsimReason", "401");
                    // 删除slave副卡
                    Bundle deleteSlaveBundle = VSimManager.getInstance()
                            .handleEventSync(new Event(Event.TYPE.DELETE_SLAVE, bundle));
                    // On either failure the in-process flag saved above is rolled back and no
                    // timer or listener is set up.
                    if (deleteSlaveBundle == null) {
                        LogX.w(TAG, "bundle is null.");
                        clearManualFlag();
                        return false;
                    }
                    boolean isSuccess = deleteSlaveBundle.getBoolean("success", false);
                    if (!isSuccess) {
                        LogX.w(TAG, "SWITCH_ON enableResult:" + isSuccess);
                        clearManualFlag();
                        return false;
                    }
                    // 启动注册超时计时
                    mManualSwitchStarted.compareAndSet(false, true);
                    // The config value is in seconds: 60 becomes a 60 000 ms timer below.
                    long registerTimeOut =
                            Hive.INST.route(ConfigurableService.class).getConfigurable(ManualSwitchConfig.class)
                                    .getRegisterTimeOut();
                    // Cancels any earlier task before it is replaced, so only one timeout is
                    // pending.
                    if (null != registerTimeOutTask) {
                        VSimCommonTimer.getInstance().cancelTimerTask(registerTimeOutTask);
                    }
                    registerTimeOutTask = getRegisterTimeOutTask();
                    VSimCommonTimer.getInstance().setTimerTask(registerTimeOutTask, registerTimeOut * 1000);
                    // Listening starts only now; onFinish removes the same two ids.
                    Dispatcher.instance().register(ManualSwitchFlow.this, Integer.valueOf(0), Integer.valueOf(26));
                    return true;
                }
            }).get();
        } catch (Exception ex) {
            LogX.d(TAG, "startManual Exception: " + ex.getMessage());
            return false;
        }
    }

    private void clearManualFlag() {
        LogX.i(TAG, "clearManualFlag ");
        Hive.INST.route(ConfigurableService.class).saveConfigurable(ManualSwitchConfig.class,
                new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable configurable) {
                        final ManualSwitchConfig config = (ManualSwitchConfig) configurable;
                        clearFlags(config);
                    }

                    public void clearFlags(ManualSwitchConfig config) {
                        config.setInManualProcess(false);
                        config.setManualOrderId("");
                    }
                });
    }

    /**
     * 是否允许请求当前的切卡策略结果，并且将当前的切卡策略次数增加1
     *
     * @return true 如果允许请求并且增加了手动切卡请求的次数
     */
    public static boolean isAllowRequestAndIncrease() {
        // All four values are read before any save, so the later increment is based on this
        // snapshot of manualCount.
        int manualCount = Hive.INST.route(ConfigurableService.class).getConfigurable(ManualSwitchConfig.class).getManualCount();
        int maxCount = Hive.INST.route(ConfigurableService.class).getConfigurable(ManualSwitchConfig.class).getMaxCount();
        long lastManualTs = Hive.INST.route(ConfigurableService.class).getConfigurable(ManualSwitchConfig.class).getLastManualTs();
        long manualSwitchInterval = Hive.INST.route(ConfigurableService.class).getConfigurable(
                ManualSwitchConfig.class).getManualSwitchInterval();
        long curTime = System.currentTimeMillis();
        long interval = curTime - lastManualTs;
        // 超过配置的时间阈值则重新计数
        if (interval > manualSwitchInterval * 1000 || interval < 0) {
            Hive.INST.route(ConfigurableService.class).saveConfigurable(ManualSwitchConfig.class,
                    new SaveAction() {
                        @Override
                        public void onSaveAction(IConfigurable configurable) {
                            final ManualSwitchConfig config = (ManualSwitchConfig) configurable;
                            resetManualCount(config);
                        }

                        public void resetManualCount(ManualSwitchConfig config) {
                            config.setManualCount(1);
                            config.setLastManualTs(System.currentTimeMillis());
                        }
                    });
            LogX.d(TAG, "isAllowRequestAndIncrease is Allowed, over ManualSwitchInterval");
            return true;
        }
        // 切卡在时间窗口内，判断是否超过阈值
        if (manualCount >= maxCount) {
            LogX.d(TAG, "isAllowRequestAndIncrease over count");
            return false;
        }
        Hive.INST.route(ConfigurableService.class).saveConfigurable(ManualSwitchConfig.class,
                new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable configurable) {
                        final ManualSwitchConfig config = (ManualSwitchConfig) configurable;
                        incrementCount(config);
                    }

                    public void incrementCount(ManualSwitchConfig config) {
                        config.setManualCount(manualCount + 1);
                    }
                });
        LogX.d(TAG, "isAllowRequestAndIncrease is Allowed");
        return true;
    }

    private TimerTask getRegisterTimeOutTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer; notifyResult moves the work onto mExecutor.
                notifyResult(TIMEOUT);
            }
        };
    }

    private void onSyncSlaveResult(Bundle bundle) {
        if (bundle == null) {
            LogX.d(TAG, "bundle is null !");
            return;
        }
        // A sync result outside a running flow is ignored. A missing "resultCode" defaults to -1
        // and counts as a failure.
        if (mManualSwitchStarted.get()) {
            int resultCode = bundle.getInt("resultCode", -1);
            if (resultCode != SUCCESS) {
                notifyResult(FAIL);
            } else {
                LogX.d(TAG, "onSyncSlaveResult success!");
            }
        }
    }

    private void notifyResult(final int code) {
        // Every result is queued on the executor, so results run one after another. The first one
        // that finds the flag set finishes the flow, and any later one returns at the check below.
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                LogX.i(TAG, "notifyResult code:" + code);
                if (!mManualSwitchStarted.get()) {
                    return;
                }
                // 手动切卡失败，将业务恢复到备份Slave
                if (code != SUCCESS) {
                    VSimManager.getInstance().handleEventAsync(
                            new Event(Event.TYPE.ENABLE_BY_BACKUP_SLAVE, new SafeBundle()));
                }
                VSim.getInstance().notifyManualSwitch(code);
                onFinish();
            }
        });
    }

    private void onFinish() {
        // The flag is cleared first, so results already queued are dropped. Then the saved config
        // is reset, the timeout is cancelled and the two event ids are unregistered.
        mManualSwitchStarted.set(false);
        clearManualFlag();
        if (null != registerTimeOutTask) {
            VSimCommonTimer.getInstance().cancelTimerTask(registerTimeOutTask);
        }
        Dispatcher.instance().unregister(this, Integer.valueOf(0), Integer.valueOf(26));
    }
}
