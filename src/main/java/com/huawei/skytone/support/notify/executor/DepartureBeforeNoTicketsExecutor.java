/*
 * Handles the no-tickets departure case, which shows one recommend-product dialog. subCheck lets a
 * message through only when its destination MCC is the literal "000" and the inherited
 * inhibition/VSim check passes; executeInner then shows the dialog. The dialog is tagged with the
 * scene "flight_no_tickets", and acceptNotifyWindowEvent matches the same string so the dialog's
 * window events come back here. Coverage and destination country are both pinned to "000". Every
 * inherited coupon, package, activated and tryout dialog hook is overridden to return false
 * without showing anything.
 */
package com.huawei.skytone.support.notify.executor;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.DecisionLog;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.DiaLogType;
import com.huawei.skytone.support.behaviorlog.NotifyBehaviorRecorder;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.cache.RecommendProductSelector;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.notify.composer.TravelInfoComposer;
import com.huawei.skytone.support.notify.message.DepartureBeforeBaseMessage;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.notify.message.DepartureNoTicketsMessage;
import com.huawei.skytone.support.notify.message.TravelNotifyTrafficData;

import java.util.ArrayList;

public class DepartureBeforeNoTicketsExecutor extends AbstractDepartureBeforeExecutor<DepartureNoTicketsMessage> {
    private static final String TAG = "DepartureBeforeNoTicketsExecutor";

    /**
     * The single destination MCC this executor works with; subCheck and checkInVSimCoverage both
     * compare against it.
     */
    private static final String DEFAULT_TO_MCC = "000";

    public DepartureBeforeNoTicketsExecutor() {
        // Passes the fixed argument 3 to the parent; its meaning is defined in
        // AbstractDepartureBeforeExecutor.
        super(3);
    }

    @Override
    protected boolean executeInner(DepartureNoTicketsMessage message) {
        return tryToShowRecommendDlg(message);
    }

    @Override
    protected boolean subCheck(DepartureNoTicketsMessage data) {
        // Calling equals on the constant means a null toMcc is rejected like any other value that
        // is not "000", with no exception.
        if (!DEFAULT_TO_MCC.equals(data.getToMcc())) {
            Logger.w(TAG, "toMcc is null, ignore");
            return false;
        }

        // The inherited inhibition and VSim status check runs only after the MCC gate has passed.
        if (!inhibitionAndVSimStatusCheck(data)) {
            Logger.w(TAG, "inhibition checked failed");
            return false;
        }

        Logger.i(TAG, "subcheck passed");
        return true;
    }

    private boolean tryToShowRecommendDlg(DepartureNoTicketsMessage message) {
        // The channel "002010" is used again in the composer call below, so the product and the
        // dialog info come from the same channel.
        RecommendProduct recommendProduct = RecommendProductSelector.getDataByChannelAndMcc("002010", message.getToMcc());

        // With no product, a decision log with type UNKNOWN and reason NONE_AVAILABLE_SERVICE is
        // saved and false is returned, so no dialog is shown.
        if (recommendProduct == null) {
            Logger.w(TAG, "Recommend product is null");
            NotifyBehaviorRecorder.saveDecisionLog(message.getPredicateId(),
                    DiaLogType.UNKNOWN, DecisionLog.RestrainedReason.NONE_AVAILABLE_SERVICE, null);
            return false;
        }

        // The dialog message copies the from/to MCC, probability and predicate id from the trigger
        // message; the destination country is left empty and the type is fixed at 9.
        DepartureBeforeDialogMessage dialogMessage = new DepartureBeforeDialogMessage();
        dialogMessage.setRecommendProduct(recommendProduct);
        // This scene string must stay equal to the one in acceptNotifyWindowEvent, or the dialog's
        // window events would not reach this executor.
        dialogMessage.setScene("flight_no_tickets");
        dialogMessage.setFromMcc(message.getFromMcc());
        dialogMessage.setToMcc(message.getToMcc());
        dialogMessage.setDestCountry("");
        dialogMessage.setProbability(message.getProbability());
        dialogMessage.setPredicateId(message.getPredicateId());
        dialogMessage.setType(9);
        TravelNotifyTrafficData trafficData = new TravelNotifyTrafficData();
        // The recommend data is built by the inherited getRecommendData from the dialog message
        // just filled in, with an empty second argument.
        trafficData.setDialogRecommendData(getRecommendData(dialogMessage, ""));
        // true is returned as soon as the show call is made; the code does not inspect the outcome
        // of the show.
        NotifyManager.DepartureBeforeDialog.show(214,
                dialogMessage, new TravelInfoComposer().getDepartureBeforeInfo("002010", "", trafficData, dialogMessage));
        return true;
    }

    @Override
    protected boolean acceptNotifyWindowEvent(DepartureBeforeDialogMessage message) {
        return StringUtils.equals(message.getScene(), "flight_no_tickets");
    }

    /**
     * Only "000" counts as covered, so any real MCC is reported as outside VSim coverage.
     */
    @Override
    protected boolean checkInVSimCoverage(String mcc) {
        return DEFAULT_TO_MCC.equals(mcc);
    }

    /**
     * The message is ignored; the destination country is always the same "000" code used for the
     * MCC.
     */
    @Override
    protected String getDestCountry(DepartureBeforeBaseMessage message) {
        return "000";
    }

    /**
     * This and the following dialog hooks return false without showing anything, so the recommend
     * dialog above is the only one this class shows.
     */
    @Override
    protected boolean showGetCouponDialog(DepartureNoTicketsMessage message, CouponInfo couponInfo) {
        return false;
    }

    @Override
    protected boolean showRecommendPackageDialog(DepartureNoTicketsMessage message, RecommendProduct recommendProduct, boolean showNoPolicyActivatedDialog) {
        return false;
    }

    @Override
    protected boolean showChooseAutoExecuteServiceDialog(DepartureNoTicketsMessage message, ArrayList<AvailableServiceData> availableServiceDataList) {
        return false;
    }

    @Override
    protected boolean showExperienceCouponDialog(DepartureNoTicketsMessage message, CouponInfo couponInfo) {
        return false;
    }

    @Override
    protected boolean showActivatedDialog(DepartureNoTicketsMessage message, ArrayList<AvailableServiceData> availableServiceDataList) {
        return false;
    }

    @Override
    protected boolean showTryoutRecommendDialog(DepartureNoTicketsMessage message, RecommendProduct recommendProduct, boolean showNoPolicyActivatedDialog) {
        return false;
    }
}
