/*
 * Shows pre-departure dialogs for gateway fences, or with the high_speed_train scene when built
 * with type 4. It uses neither the network lookup nor the per-forecast cache of the flight
 * executor. Each show method null-checks its inputs, builds a dialog message from destination
 * fields, sets a type code and payload, and composes the travel info on the calling thread. The
 * result goes with key 209 straight to NotifyManager.DepartureBeforeDialog.show. Apart from mType,
 * fixed at construction, calls share no state.
 */
package com.huawei.skytone.support.notify.executor;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.notify.composer.TravelInfoComposer;
import com.huawei.skytone.support.notify.message.DepartureBeforeBaseMessage;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.notify.message.DepartureBeforeGateMessage;
import com.huawei.skytone.support.notify.message.TravelNotifyTrafficData;
import com.huawei.skytone.support.notify.model.ComposedTravelInfo;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.ArrayList;

public class DepartureBeforeGatewayExecutor extends AbstractDepartureBeforeExecutor<DepartureBeforeGateMessage> {

    private static final String TAG = "DepartureBeforeGatewayExecutor";
    /**
     * Chooses the scene in setDestinationCountry; it always equals the value given to the base
     * constructor, 2 by default.
     */
    private int mType = 2;

    public DepartureBeforeGatewayExecutor() {
        super(2);
    }

    /**
     * Package-private, so only code in this package can pick another type. A value of 4 gives the
     * high_speed_train scene, and any value other than 2 or 4 leaves the scene unset.
     */
    DepartureBeforeGatewayExecutor(int type) {
        super(type);
        this.mType = type;
    }

    /**
     * Accepts only the gateway scene, so messages this class builds with mType 4 (scene
     * high_speed_train) do not match here.
     */
    @Override
    protected boolean acceptNotifyWindowEvent(DepartureBeforeDialogMessage message) {

        return StringUtils.equals(message.getScene(), "gateway");
    }

    /**
     * Unlike the flight executor there is no interval check, so every message passes.
     */
    @Override
    protected boolean subCheck(DepartureBeforeGateMessage message) {
        return true;
    }

    /**
     * Composition and the show call run on the caller's thread, and true means the dialog was
     * handed to NotifyManager.
     */
    @Override
    protected boolean showGetCouponDialog(DepartureBeforeGateMessage message, CouponInfo couponInfo) {
        Logger.i(TAG, "showGetCouponDialog");
        if (message == null || couponInfo == null) {
            return false;
        }
        DepartureBeforeDialogMessage dialogMessage = setDestinationCountry(message);
        dialogMessage.setCouponInfo(couponInfo);
        Logger.d(TAG, "showGetCouponDialog couponInfo " + couponInfo.getCouponId() + " " + couponInfo.getBrand());
        dialogMessage.setType(2);
        TravelNotifyTrafficData data = new TravelNotifyTrafficData();
        data.setDialogSimpleTradeData(getCouponData(dialogMessage));
        ComposedTravelInfo composedTravelInfo = new TravelInfoComposer().getDepartureBeforeInfo((getChannelCode(PrivacyUtils.isAllowPrivacy(), message.getFenceId())),
                message.getToMcc(), data, dialogMessage);
        Logger.d(TAG, "showGetCouponDialog composedTravelInfo " +  composedTravelInfo);
        showDialog(dialogMessage, 209 , composedTravelInfo);
        return true;
    }

    @Override
    protected boolean showRecommendPackageDialog(DepartureBeforeGateMessage message, RecommendProduct recommendProduct, boolean needPurchase) {
        Logger.i(TAG, "showRecommendPackageDialog");

        if (message == null || recommendProduct == null) {
            return false;
        }
        DepartureBeforeDialogMessage dialogMessage = setDestinationCountry(message);
        dialogMessage.setRecommendProduct(recommendProduct);
        // Same codes 1 and 4 as the flight executor, but this class keeps no per-forecast record,
        // so repeats are not blocked here.
        dialogMessage.setType(needPurchase? 1 : 4);
        TravelNotifyTrafficData data = new TravelNotifyTrafficData();
        data.setDialogRecommendData(getRecommendData(dialogMessage, ""));
        ComposedTravelInfo composedTravelInfo = new TravelInfoComposer().getDepartureBeforeInfo((getChannelCode(PrivacyUtils.isAllowPrivacy(), message.getFenceId())),
                message.getToMcc(), data, dialogMessage);
        showDialog(dialogMessage, 209, composedTravelInfo);
        return true;
    }

    @Override
    protected boolean showChooseAutoExecuteServiceDialog(DepartureBeforeGateMessage message, ArrayList<AvailableServiceData> allowActiveServiceList) {
        Logger.i(TAG, "showChooseAutoExecuteServiceDialog");

        if (message == null || ArrayUtils.isEmpty(allowActiveServiceList)) {
            return false;
        }
        DepartureBeforeDialogMessage dialogMessage = setDestinationCountry(message);
        dialogMessage.setList(allowActiveServiceList);
        dialogMessage.setType(3);
        // nid copies the type code and no traffic data is composed, the same as in the
        // activated-list dialog below.
        dialogMessage.setNid(dialogMessage.getType());
        ComposedTravelInfo composedTravelInfo = new TravelInfoComposer().getDepartureBeforeInfo((getChannelCode(PrivacyUtils.isAllowPrivacy(), message.getFenceId())),
                message.getToMcc(), null, dialogMessage);
        showDialog(dialogMessage, 209, composedTravelInfo);
        return true;
    }

    @Override
    protected boolean showExperienceCouponDialog(DepartureBeforeGateMessage message, CouponInfo experienceCouponInfo) {
        Logger.i(TAG, "showExperienceCouponDialog");
        if (message == null || experienceCouponInfo == null) {
            return false;
        }
        DepartureBeforeDialogMessage dialogMessage = setDestinationCountry(message);
        dialogMessage.setExperienceCoupon(experienceCouponInfo);
        dialogMessage.setType(5);
        TravelNotifyTrafficData data = new TravelNotifyTrafficData();
        data.setDialogSimpleTradeData(getExperienceCouponData(dialogMessage));
        ComposedTravelInfo composedTravelInfo = new TravelInfoComposer().getDepartureBeforeInfo((getChannelCode(PrivacyUtils.isAllowPrivacy(), message.getFenceId())),
                message.getToMcc(), data, dialogMessage);
        showDialog(dialogMessage, 209, composedTravelInfo);
        return true;
    }

    @Override
    protected boolean showActivatedDialog(DepartureBeforeGateMessage message, ArrayList<AvailableServiceData> alreadyActiveServiceList) {
        Logger.i(TAG, "showActivatedDialog");
        if (message == null || ArrayUtils.isEmpty(alreadyActiveServiceList)) {
            return false;
        }
        DepartureBeforeDialogMessage dialogMessage = setDestinationCountry(message);
        dialogMessage.setActivatedList(alreadyActiveServiceList);
        dialogMessage.setType(6);
        dialogMessage.setNid(dialogMessage.getType());
        ComposedTravelInfo composedTravelInfo = new TravelInfoComposer().getDepartureBeforeInfo((getChannelCode(PrivacyUtils.isAllowPrivacy(), message.getFenceId())),
                message.getToMcc(), null, dialogMessage);
        showDialog(dialogMessage, 209, composedTravelInfo);
        return true;
    }

    @Override
    protected boolean showTryoutRecommendDialog(DepartureBeforeGateMessage message, RecommendProduct recommendProduct, boolean needPurchase) {
        Logger.i(TAG, "showTryoutRecommendDialog");
        if (message == null || recommendProduct == null) {
            Logger.w(TAG, "message is null or recommend product is null");
            return false;
        }
        DepartureBeforeDialogMessage dialogMessage = setDestinationCountry(message);
        dialogMessage.setRecommendProduct(recommendProduct);
        // The tryout button text from the base class goes on the message and is also used for the
        // recommend trade data.
        dialogMessage.setTryoutRecommendBtnStr(mTryoutRecommendFlowBtnStr);
        dialogMessage.setType(needPurchase ?
                7 : 8);
        TravelNotifyTrafficData data = new TravelNotifyTrafficData();
        data.setDialogRecommendData(getRecommendData(dialogMessage, mTryoutRecommendFlowBtnStr));
        ComposedTravelInfo composedTravelInfo = new TravelInfoComposer().getDepartureBeforeInfo((getChannelCode(PrivacyUtils.isAllowPrivacy(), message.getFenceId())),
                message.getToMcc(), data, dialogMessage);
        showDialog(dialogMessage, 209, composedTravelInfo);
        return true;
    }

    /**
     * Builds the dialog message shared by every show method: the scene from mType, plus
     * destination mcc, country, prediction id, fence id and probability. No departure or arrival
     * fields are set, unlike the flight executor's packageFlightInfo.
     */
    private DepartureBeforeDialogMessage setDestinationCountry(DepartureBeforeBaseMessage message) {
        Logger.d(TAG, "mcc: " + message.getToMcc() + " country: " + getDestCountry(message) + "fenceId: " + message.getFenceId());
        DepartureBeforeDialogMessage dialogMessage = new DepartureBeforeDialogMessage();
        if (mType == 4) {
            dialogMessage.setScene("high_speed_train");
        } else if (mType == 2) {
            dialogMessage.setScene("gateway");
        }
        dialogMessage.setToMcc(message.getToMcc());
        dialogMessage.setDestCountry(getDestCountry(message));
        dialogMessage.setPredicateId(message.getPredicateId());
        dialogMessage.setFenceId(message.getFenceId());
        dialogMessage.setProbability(message.getProbability());
        return dialogMessage;
    }

    /**
     * Passes straight through to NotifyManager on the current thread. There is no cache check and
     * no post to the main looper, as the flight executor has.
     */
    private void showDialog(DepartureBeforeDialogMessage message, int key , ComposedTravelInfo composedTravelInfo) {
        NotifyManager.DepartureBeforeDialog.show(key, message, composedTravelInfo);
    }
}
