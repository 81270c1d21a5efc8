/*
 * Decides whether and when to activate the VSim master card, running each attempt as a background
 * task. start submits startInternal under a static lock, so calls run one after another.
 * startInternal first asks checkCanPrePareMaster, which needs a network connection, a supported TA
 * version and a reached next-activation time stored in VSimSpManager; on a first activation before
 * a fixed absolute time, it schedules a random delay instead. It then activates with trigger 3 if
 * the VSim status is 0 or 101, and on result 0 with a known mcc posts event 11 to the Dispatcher.
 */
package com.huawei.android.vsim.alert;

import android.os.Bundle;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.secure.SafeRandom;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.ta.TaVersionService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimUtilService;

/**
 * prepare vsim card
 */
public final class PrepareVSimBaseOOBEManager {

    private static final String TAG = "PrepareVSimBaseOOBEManager";

    private static final PrepareVSimBaseOOBEManager INSTANCE = new PrepareVSimBaseOOBEManager();

    // 互斥锁
    private static final Object LOCK = new Object();

    // 最大开机20天内随机时长，单位为秒
    private static final int MAX_INTERVAL_DAY = 20 * 24 * 60 * 60;

    private static final long ABS_ACTIVATE_TIME = 1516896000000L; // 2018.1.26 00:00:00

    private static final int ONE_DAY = 24 * 60 * 60;

    public static PrepareVSimBaseOOBEManager getInstance() {
        return INSTANCE;
    }

    private void genTimeForNextPrepare() {
        LogX.i(TAG, "enter genTimeForNextPrepare().");
        // Stores now plus a random delay in seconds below MAX_INTERVAL_DAY; for example, randomInt
        // 86400 puts the next activation one day after the current time.
        int randomInt = SafeRandom.nextInt(MAX_INTERVAL_DAY);
        LogX.d(TAG, "gen random second is: ." + randomInt);
        long nextTime = System.currentTimeMillis() + (randomInt * 1000L);
        LogX.d(TAG, "next activate time is: " + DateUtils.refFormatNowDate(nextTime));
        VSimSpManager.getInstance().setNextActivateTime(nextTime);
    }

    // 判断是否支持主卡
    private boolean checkCanPrePareMaster() {
        LogX.i(TAG, "enter checkCanPrePareMaster().");
        // 检查网络
        if (!Hive.INST.route(SysApiService.class).isNetworkConnected()) {
            LogX.e(TAG, "network hasn't connected, return.");
            return false;
        }

        // 检查低TA版本（2.5，2.6）
        int taVersion = Hive.INST.route(TaVersionService.class).getCurrTaVersion();
        if (taVersion == 5 || taVersion == 6) {
            LogX.e(TAG, "not support 2.5 or 2.6 ta ");
            return false;
        }

        // 检查激活激活时间
        final long activateTime = VSimSpManager.getInstance().getNextActivateTime();
        final long currentTime = System.currentTimeMillis();
        if (currentTime < activateTime) {
            LogX.d(TAG, "non first activation and failure to reach activate time.");
            return false;
        }

        // current time is over activate time
        boolean isFirstActivation = VSimSpManager.getInstance().getFirstActivateFlag();
        if (isFirstActivation) {
            // for the first activation,if over absolute time ,will direct activate, else will gen time to for activation
            if (System.currentTimeMillis() >= ABS_ACTIVATE_TIME) {
                LogX.i(
                        TAG,
                        "over absolute  time, activate directly. absolute time is: "
                                + ABS_ACTIVATE_TIME
                                + ", current time is: "
                                + System.currentTimeMillis());
                VSimSpManager.getInstance().setFirstActivateFlag(false);
                return true;
            } else {
                // Before the absolute time, the first call only schedules a random future time and
                // refuses. A later call after that time passes takes the non-first branch and
                // returns true.
                LogX.i(TAG, "not over absolute time for first activation, absolute time is: " + ABS_ACTIVATE_TIME);
                genTimeForNextPrepare();
                VSimSpManager.getInstance().setFirstActivateFlag(false);
                LogX.e(TAG, "save next time for the first activation, return.");
                return false;
            }
        } else {
            LogX.d(TAG, "non first activation.");
            return true;
        }
    }

    /**
     * Posts event 11 with the mcc only when the activation result is 0 and the current area mcc is
     * non-empty; a null bundle or a missing key leaves the result at -1.
     */
    private void handlePullNewUser(Bundle bundle) {
        LogX.i(TAG, "enter handlePullNewUser().");
        String mcc = Hive.INST.route(VSimUtilService.class).getCurrentAreaMcc(false);
        int result = -1;
        if (null != bundle && bundle.containsKey("result")) {
            result = bundle.getInt("result");
        }

        if (!StringUtils.isEmpty(mcc) && (result == 0)) { // 激活成功：向Dispatcher的队列发送消息
            final Bundle sendBundle = new Bundle();
            sendBundle.putString("mcc", mcc);
            LogX.d(TAG, "activate success.");
            Dispatcher.instance().send(11, sendBundle);
        }

        LogX.w(TAG, "handlePullNewUser end, result is: " + result + ", mcc is: " + mcc);
    }

    // 激活读取主卡
    private void startInternal() {
        // 不支持新的激活方式，直接返回
        if (!checkCanPrePareMaster()) {
            LogX.w(TAG, "can't activate by new way.");
            return;
        }

        // 若是已经激活过，直接返回
        int vsimStatus = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
        // Status 0 also posts an asynchronous INIT event, and activation still proceeds in the
        // same call because 0 passes the next check.
        if (vsimStatus == 0) {
            final Event event = new Event(Event.TYPE.INIT, null);
            VSimManager.getInstance().handleEventAsync(event);
        }

        // Any status other than 0 and 101 ends the attempt here.
        if ((vsimStatus != 0) && (vsimStatus != 101)) {
            LogX.w(TAG, "has activated.");
            return;
        }

        // 组装激活触发参数
        final SafeBundle param = new SafeBundle();
        param.putInt("trigger", 3);

        LogX.i(TAG, "activate begin.");
        // Blocks this worker until activation returns, which keeps LOCK held for the whole
        // activation.
        Bundle resultBundle = VSimManager.getInstance().handleEventSync(new Event(Event.TYPE.ACTIVATE, param));
        LogX.i(TAG, "activate end.");
        handlePullNewUser(resultBundle);
    }

    /**
     * 激活读取主卡接口
     */
    public void start() {
        LogX.i(TAG, "enter start().");
        GlobalExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // LOCK is static and the whole task body runs inside it, so overlapping start
                // calls run one after another on the executor threads instead of in parallel.
                synchronized (LOCK) {
                    startInternal();
                }
            }
        });
    }
}
