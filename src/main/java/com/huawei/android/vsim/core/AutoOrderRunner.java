/*
 * Tracks one automatic number-selection request at a time and reports its outcome. executeOrder
 * stores the mcc and exec id under mLock, sets the auto-switch-on flag, may record a matching
 * service through AlertUtils.setAutoID, and then always sends switch-on or delete-slave events to
 * VSimManager. Later, autoExecuteDownloadSuccess must be called first to set
 * mIsDownloadStrategySuccess and reset the flag. Only after that can autoExecuteSuccess or
 * autoExecuteFail send the result on dispatcher channel 4 and clear the state. A repeated request
 * for the stored mcc is ignored until that state is cleared.
 */
package com.huawei.android.vsim.core;

import android.os.Bundle;

import com.huawei.android.vsim.alert.utils.AlertUtils;
import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.arrival.ArrivalServiceData;
import com.huawei.skytone.model.constant.VSimConstant;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.hwid.HwIDService;
import com.huawei.skytone.service.ta.TaInterfaceService;

import java.util.ArrayList;

/**
 * 自动选号执行控制类
 */
public final class AutoOrderRunner {
    /**
     * volatile lets the unlocked null check in getInstance see a fully built instance.
     */
    private static volatile AutoOrderRunner sInstance = null;
    private static final String TAG = "AutoOrderRunner";
    /**
     * Guards mMcc, mExecId and mIsDownloadStrategySuccess; each public method that reads or writes
     * them holds it.
     */
    private final Object mLock = new Object();

    /**
     * 自动执行请求的mcc
     */
    private String mMcc = null;

    /**
     * 执行id
     */
    private String mExecId = null;

    /**
     * 策略是否下载成功
     */
    private boolean mIsDownloadStrategySuccess = false;

    private AutoOrderRunner() {

    }

    /**
     * 单例
     *
     * @return AutoOrderRunner
     */
    public static AutoOrderRunner getInstance() {
        if (sInstance == null) {
            synchronized (VSimManager.class) {
                if (sInstance == null) {
                    sInstance = new AutoOrderRunner();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化清零自动开启选号流程标志
     */
    public void init() {
        VSimSpManager.getInstance().setAutoSwitchOn(false);
    }

    /**
     * 执行选号
     *
     * @param mccReq 请求的mcc
     * @param execIdReq 执行的id
     * @param uid 请求的uid
     * @param disallowEntryId 共享号码id
     * @param couponsId 互助券id
     * @param serviceInfos 支持的套餐列表
     */
    public void executeOrder(String mccReq, String execIdReq, String uid, String disallowEntryId,
            String couponsId, ArrayList<ArrivalServiceData> serviceInfos) {
        synchronized (mLock) {
            // An empty mcc is only logged and is still stored. The download, success and fail
            // paths treat an empty mMcc as no request, so such a request is never reported.
            if (StringUtils.isEmpty(mccReq)) {
                LogX.i(TAG, "executeOrder request mcc is empty");
            }
            if (mMcc != null && mMcc.equals(mccReq)) { // 同一个mcc不重复处理
                LogX.i(TAG, "executeOrder same mcc");
                // This return comes before the try block, so a duplicate mcc does not reach
                // executeServiceOrder and sends no events.
                return;
            }
            LogX.i(TAG, "executeOrder request");
            mMcc = mccReq;
            mExecId = execIdReq;
            VSimSpManager.getInstance().setAutoSwitchOn(true);

            // The finally block makes executeServiceOrder run on every path once the state is
            // stored, including the three early returns below.
            try {
                // 是否有指定的套餐id
                boolean noDisallowEntryId = ArrayUtils.isEmpty(serviceInfos)
                        || (StringUtils.isEmpty(disallowEntryId) && StringUtils.isEmpty(couponsId));

                if (noDisallowEntryId) {
                    LogX.i(TAG, "no comfirm services, executeServiceOrder. ");
                    return;
                }

                for (ArrivalServiceData info : serviceInfos) {
                    if (info == null) {
                        continue;
                    }

                    String infoId = info.getId();
                    LogX.d(TAG, "id: " + infoId);
                    // An entry matches when its id equals either the disallowed entry id or the
                    // coupons id; entries with an empty id are skipped.
                    if (StringUtils.isEmpty(infoId)
                            || !(infoId.equals(disallowEntryId) || infoId.equals(couponsId))) {
                        continue;
                    }

                    // 账号套餐
                    if (!StringUtils.isEmpty(uid) && uid.length() > 1
                            && Hive.INST.route(HwIDService.class).isHwIDLogined()
                            && uid.equals(Hive.INST.route(HwIDService.class).getUid())) {
                        LogX.i(TAG, "select order, account order. ");
                        // The coupons id is passed first and the disallowed entry id second.
                        AlertUtils.setAutoID(couponsId, disallowEntryId);
                        return;
                    }

                    // 非账号套餐
                    if (StringUtils.isEmpty(uid) || uid.length() <= 1) {
                        LogX.i(TAG, "select order, no account order. ");
                        AlertUtils.setAutoID(couponsId, disallowEntryId);
                        return;
                    }
                }
            } finally {
                executeServiceOrder();
            }
        }
    }

    /**
     * Runs inside executeOrder's lock. It picks one of three event sequences from the state of the
     * slave card, and all three use the same enable reason bundle.
     */
    private void executeServiceOrder() {

        // 检查副卡状态
        VSimInfo vSimInfo = Hive.INST.route(TaInterfaceService.class)
                .getVSimInfo(2);
        SafeBundle enableReason = VSimUtils.createEnableReasonBundle("110");
        if (vSimInfo == null) { // 没有副卡
            VSimManager.getInstance()
                    .handleEventAsync(new Event(Event.TYPE.SWITCH_ON, enableReason));
            LogX.i(TAG, "executeOrder no slave");
        } else if (VSimUtils.isMccMatchInclude(vSimInfo.getInclude(), mMcc)
                && VSimStatus.getCurrStrategy() != null
                && VSimStatus.getCurrStrategy().queryExactLeft() > 0) { // 副卡匹配且策略有剩余

            int act = Hive.INST.route(TaInterfaceService.class).getAct();
            // Act 2 or 3 means the matched slave is already used. The download is marked done
            // first so success reports and clears the state; fail then does nothing.
            if (2 == act || 3 == act) {
                // The caller already holds mLock, so these calls re-enter it. Success clears mMcc,
                // so no request is pending when executeOrder returns.
                autoExecuteDownloadSuccess();
                autoExecuteSuccess();
                autoExecuteFail(VSimConstant.AutoExecFail.VALID_STRATEGY.value());
                return;
            }

            // The delete is queued before the switch-on, which relies on handleEventAsync keeping
            // this order.
            VSimManager.getInstance()
                    .handleEventAsync(new Event(Event.TYPE.DELETE_SLAVE, enableReason));
            VSimManager.getInstance()
                    .handleEventAsync(new Event(Event.TYPE.SWITCH_ON, enableReason));
            LogX.i(TAG, "executeOrder slave is match!");
        } else { // 副卡不匹配，删除后重新开启
            VSimManager.getInstance()
                    .handleEventAsync(new Event(Event.TYPE.DELETE_SLAVE, enableReason));
            VSimManager.getInstance()
                    .handleEventAsync(new Event(Event.TYPE.SWITCH_ON, enableReason));
            LogX.i(TAG, "executeOrder slave not match!");
        }
    }

    /**
     * 判断是否有自动执行选号
     *
     * @return 是否是有自动执行选号
     */
    public boolean hasAutoExecuteOrder() {
        synchronized (mLock) {
            // A null or empty mMcc counts as having no pending request.
            return !StringUtils.isEmpty(mMcc);
        }
    }

    /**
     * 自动执行成功
     */
    public void autoExecuteSuccess() {
        synchronized (mLock) {
            // Nothing is reported until a download success has been recorded for the current mcc.
            if (StringUtils.isEmpty(mMcc) || !mIsDownloadStrategySuccess) {
                return;
            }
            LogX.i(TAG, "autoExecuteSuccess");
            sendExecuteResult(mMcc, mExecId, VSimConstant.AutoExecFail.SUCCESS.value());
            clearAutoExecFlag();
        }
    }

    /**
     * 自动执行下载成功
     */
    public void autoExecuteDownloadSuccess() {
        synchronized (mLock) {
            if (StringUtils.isEmpty(mMcc)) {
                return;
            }
            LogX.i(TAG, "autoExecuteDownloadSuccess");
            mIsDownloadStrategySuccess = true;

            // 复位自动开启标志
            VSimSpManager.getInstance().setAutoSwitchOn(false);
        }
    }

    /**
     * 自动执行失败
     *
     * @param errorId 失败id
     */
    public void autoExecuteFail(int errorId) {
        synchronized (mLock) {
            // Like success, failure is reported only after a download success, so an earlier
            // failure is dropped and the state stays pending.
            if (StringUtils.isEmpty(mMcc) || !mIsDownloadStrategySuccess) {
                return;
            }
            LogX.i(TAG, "autoExecuteFail");
            sendExecuteResult(mMcc, mExecId, errorId);
            clearAutoExecFlag();
        }
    }

    /**
     * 清空自动执行标志
     */
    public void clearAutoExecFlag() {
        synchronized (mLock) {
            // Clearing mMcc lets a later executeOrder for the same mcc go through again.
            mMcc = null;
            mExecId = null;
            mIsDownloadStrategySuccess = false;
        }
    }

    /**
     * 选号执行结果上报
     *
     * @param mcc 国家码
     * @param execId 执行命令id
     * @param result 结果
     */
    private static void sendExecuteResult(String mcc, String execId, int result) {
        int event = VSimConstant.EventRPT.EVENT_ORDER_EXEC_FINISH.value();
        Bundle data = new Bundle();
        data.putInt("event", event);
        data.putString("mcc", mcc);
        data.putString("execId", execId);
        data.putInt("result", result);
        data.putString("desc ", "nodtify order execute result" + result);
        // The result is sent on dispatcher channel 4, and the event number travels inside the
        // bundle under "event".
        Dispatcher.instance().send(4, data);
    }
}
