/*
 * Forwards the whole auto-order flow (setup, order execution, and the success, download-success,
 * failure and flag-clearing callbacks) to the shared AutoOrderRunner instance, passing arguments
 * and results through unchanged. No state is kept here, so the order in which these calls must be
 * made and their threading follow AutoOrderRunner.
 */
package com.huawei.android.vsim.core;

import androidx.annotation.Keep;

import com.huawei.skytone.service.vsimcore.AutoOrderRunnerRoutable;
import com.huawei.skytone.support.data.cache.ArrivalServiceData;

import java.util.ArrayList;

/**
 * AutoOrderRunner实现类
 *
 */
@Keep
public class AutoOrderRunnerRoutableImpl implements AutoOrderRunnerRoutable {
    @Override
    public void init() {
        AutoOrderRunner.getInstance().init();
    }

    @Override
    public void executeOrder(String requestid, String productId, String orderId, String countryCode, String tac,
        ArrayList<ArrivalServiceData> arrivalServices) {
        // All six arguments, including the arrivalServices list, go through in the same order
        // without checks or copies made here.
        AutoOrderRunner.getInstance().executeOrder(requestid, productId, orderId, countryCode, tac, arrivalServices);
    }

    @Override
    public boolean hasAutoExecuteOrder() {
        return AutoOrderRunner.getInstance().hasAutoExecuteOrder();
    }

    @Override
    public void autoExecuteSuccess() {
        AutoOrderRunner.getInstance().autoExecuteSuccess();
    }

    @Override
    public void autoExecuteDownloadSuccess() {
        AutoOrderRunner.getInstance().autoExecuteDownloadSuccess();
    }

    @Override
    public void autoExecuteFail(int errorCode) {
        // The error code is passed through without mapping.
        AutoOrderRunner.getInstance().autoExecuteFail(errorCode);
    }

    @Override
    public void clearAutoExecFlag() {
        AutoOrderRunner.getInstance().clearAutoExecFlag();
    }
}
