/*
 * Registers the high-speed-train departure scene as a gateway executor by passing 4 to
 * DepartureBeforeGatewayExecutor. Most hooks add a debug log line and then return the superclass
 * result unchanged. Its only behaviour of its own is the window-event filter on the
 * "high_speed_train" scene.
 */
package com.huawei.skytone.support.notify.executor;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.notify.message.DepartureBeforeGateMessage;
import com.huawei.skytone.support.notify.message.DepartureHighSpeedTrainMessage;

import java.util.ArrayList;

/**
 * 出发前 高铁触发类
 */
public class DepartureBeforeHighSpeedTrainExecutor extends DepartureBeforeGatewayExecutor {
    private static final String TAG = "DepartureBeforeHighSpeedTrainExecutor";

    /**
     * Passes the fixed argument 4 to the gateway superclass; how that value is used is decided
     * there.
     */
    public DepartureBeforeHighSpeedTrainExecutor() {
        super(4);
    }

    /**
     * Typed entry point: it accepts only DepartureHighSpeedTrainMessage and returns whatever the
     * inherited execute returns for it.
     */
    public Boolean execute(DepartureHighSpeedTrainMessage message) {
        return super.execute(message);
    }

    /**
     * The inherited check runs unchanged; this override only adds a trace line, so the log shows
     * which scene ran it.
     */
    @Override
    protected boolean subCheck(DepartureBeforeGateMessage message) {
        Logger.d(TAG, "subCheck.");
        return super.subCheck(message);
    }

    @Override
    protected boolean showGetCouponDialog(DepartureBeforeGateMessage message, CouponInfo couponInfo) {
        Logger.d(TAG, "showGetCouponDialog.");
        return super.showGetCouponDialog(message, couponInfo);
    }

    @Override
    protected boolean showRecommendPackageDialog(DepartureBeforeGateMessage message, RecommendProduct recommendProduct,
                                                 boolean showNoPolicyActivatedDialog) {
        Logger.d(TAG, "showRecommendPackageDialog.");
        return super.showRecommendPackageDialog(message, recommendProduct, showNoPolicyActivatedDialog);
    }

    @Override
    protected boolean showChooseAutoExecuteServiceDialog(DepartureBeforeGateMessage message,
                                                         ArrayList<AvailableServiceData> availableServiceDataList) {
        Logger.d(TAG, "showChooseAutoExecuteServiceDialog.");
        return super.showChooseAutoExecuteServiceDialog(message, availableServiceDataList);
    }

    @Override
    protected boolean showExperienceCouponDialog(DepartureBeforeGateMessage message, CouponInfo couponInfo) {
        Logger.d(TAG, "showExperienceCouponDialog.");
        return super.showExperienceCouponDialog(message, couponInfo);
    }

    @Override
    protected boolean showActivatedDialog(DepartureBeforeGateMessage message,
                                          ArrayList<AvailableServiceData> availableServiceDataList) {
        Logger.d(TAG, "showActivatedDialog.");
        return super.showActivatedDialog(message, availableServiceDataList);
    }

    /**
     * Unlike the other hook overrides, this one delegates without logging.
     */
    @Override
    protected boolean showTryoutRecommendDialog(DepartureBeforeGateMessage message,
                                                RecommendProduct recommendProduct,
                                                boolean showNoPolicyActivatedDialog) {
        return super.showTryoutRecommendDialog(message, recommendProduct, showNoPolicyActivatedDialog);
    }

    /**
     * This is the only behaviour that differs from the parent: window events are claimed only when
     * their scene equals "high_speed_train". Dialogs raised for other scenes are therefore left to
     * the executors that own those scenes.
     */
    @Override
    protected boolean acceptNotifyWindowEvent(DepartureBeforeDialogMessage message) {
        return StringUtils.equals(message.getScene(), "high_speed_train");
    }
}
