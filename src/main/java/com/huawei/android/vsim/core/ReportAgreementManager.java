/*
 * Reports the user's service agreement to the server and remembers success in VSimSpManager.
 * checkUserAgreement either starts reporting and listens for dispatcher event 2 to retry, or stops
 * listening and resets the stored flag to -1. Each attempt runs only when the stored flag is not
 * 0, the network is connected, the master state check passes and no request is in flight. A
 * successful response sets the flag to 0 and stops listening.
 */
package com.huawei.android.vsim.core;

import android.os.Bundle;

import com.huawei.android.vsim.interfaces.message.VSimResponse;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.concurrent.interfaces.OnResultListener;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.service.sysapi.SysApiService;

import java.util.concurrent.atomic.AtomicBoolean;

public class ReportAgreementManager implements Dispatcher.Handler {
    private static final String TAG = "ReportAgreementManager";
    private static ReportAgreementManager sInstance = new ReportAgreementManager();
    /**
     * isRequesting keeps at most one report request in flight; isRegisterDispatcher keeps register
     * and unregister calls paired, so repeated calls do not register twice.
     */
    private AtomicBoolean isRequesting = new AtomicBoolean(false);
    private AtomicBoolean isRegisterDispatcher = new AtomicBoolean(false);

    /**
     * 获取ReportAgreementManager单例
     *
     * @return ReportAgreementManager单例对象
     */
    public static ReportAgreementManager getInstance() {
        return sInstance;
    }

    /**
     * 检查用户是否同意服务协议
     *
     * @param isUserAgreement 是否同意
     */
    public void checkUserAgreement(boolean isUserAgreement) {
        if (isUserAgreement) {
            registerDispatcher();
            reportAgreement();
        } else {
            unregisterDispatcher();
            VSimSpManager.getInstance().setReportAgreement(-1);
        }
    }

    private void reportAgreement() {
        if (VSimSpManager.getInstance().getReportAgreement() == 0) {
            LogX.d(TAG, "already checkUserAgreement agreement");
            return;
        }
        if (!Hive.INST.route(SysApiService.class).isNetworkConnected()) {
            LogX.d(TAG, "network not available");
            return;
        }

        if (VSimUtils.isMasterStateNotWifi()) {
            LogX.d(TAG, "not checkUserAgreement agreement in master network");
            return;
        }
        // compareAndSet claims the in-flight slot atomically, so concurrent callers from event
        // handling and checkUserAgreement do not both send.
        if (!isRequesting.compareAndSet(false, true)) {
            LogX.d(TAG, "checkUserAgreement agreement is doing");
            return;
        }
        // A non-zero result aborts the attempt and must clear isRequesting; without that, every
        // later attempt would be skipped as already in progress.
        int ret = VSimManager.getInstance().keyAgreement(4);
        if (ret != 0) {
            LogX.e(TAG, "reportAgreement device dh is not vaild");
            isRequesting.set(false);
            return;
        }
        ServerInterface.getInstance().reportAgreement(new OnResultListener() {
            @Override
            public void onResult(Object object) {
                handleReportResponse((VSimResponse) object);
            }

            // isRequesting is cleared on any response, including null or non-zero codes, so the
            // next event can retry; only code 0 stops further attempts.
            public void handleReportResponse(VSimResponse vsimResponse) {
                if (vsimResponse != null && vsimResponse.getCode() == 0) {
                    LogX.d(TAG, "onResult, report agreement success");
                    VSimSpManager.getInstance().setReportAgreement(0);
                    unregisterDispatcher();
                }
                isRequesting.set(false);
            }
        });
    }

    /**
     * 注册 Dispatcher
     */
    private void registerDispatcher() {
        if (isRegisterDispatcher.compareAndSet(false, true)) {
            Dispatcher.instance().register(this, 2);
        }
    }

    /**
     * 反注册 Dispatcher
     */
    private void unregisterDispatcher() {
        if (isRegisterDispatcher.compareAndSet(true, false)) {
            Dispatcher.instance().unregister(this, 2);
        }
    }

    @Override
    public void handleEvent(int eventId, Bundle data) {
        LogX.i(TAG, "handle event " + eventId);
        if (eventId == 2) {
            // The retry runs on VSimCoreExecutor rather than inside the dispatcher callback.
            VSimCoreExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    reportAgreement();
                }
            });
        }
    }
}
