/*
 * Decides whether a pre-departure dialog may be shown for a destination MCC, picks which dialog it
 * is, and logs how the user responded. The abstract execute method runs preCheck first, covering
 * the rule check, cloud or local switch and probability, coverage, destination country, fence
 * control and a subclass check. It then branches on privacy consent and the arrival-execute gray
 * switch to choose a coupon, tryout, recommend, choose-service or activated dialog, which a
 * subclass shows. Every dialog path first runs the VSim status and global inhibition check.
 * Through its EventBus subscription the same instance writes the shared inhibition window when a
 * dialog is shown, and that window is what later inhibition checks read.
 */
package com.huawei.skytone.support.notify.executor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.config.ConfigCenter;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.LanguageUtils;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.notify.event.NotifyWindowEvent;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.ResponseType;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.DecisionLog.RestrainedReason;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.DiaLogType;
import com.huawei.skytone.scaffold.log.model.common.TrialJudgeResultType;
import com.huawei.skytone.scaffold.log.model.common.VSimStatusType;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.outbound.location.LocalLocationService;
import com.huawei.skytone.service.vsim.VSimMainService;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.analytic.DepartureAnalyticMode;
import com.huawei.skytone.support.behaviorlog.NotifyBehaviorRecorder;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.cache.AvailableServicesCache;
import com.huawei.skytone.support.data.cache.PopupPolicyCache;
import com.huawei.skytone.support.data.cache.PopupPolicyCacheData;
import com.huawei.skytone.support.data.cache.RecommendProductSelector;
import com.huawei.skytone.support.data.cache.availableservice.AvailableServiceForLeaveBefore;
import com.huawei.skytone.support.data.model.BeforeOverseaPolicy;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.model.Coverage;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.data.model.TravelConfig;
import com.huawei.skytone.support.data.model.TrialJudgeResult;
import com.huawei.skytone.support.data.model.TryPolicy;
import com.huawei.skytone.support.notify.Rule;
import com.huawei.skytone.support.notify.message.DepartureBeforeBaseMessage;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.notify.model.DialogRecommendData;
import com.huawei.skytone.support.notify.model.DialogSimpleTradeData;
import com.huawei.skytone.support.utils.CountryUtils;
import com.huawei.skytone.support.utils.CoverageUtils;
import com.huawei.skytone.support.utils.notify.NotifyHelper;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽象的出发前执行器
 *
 */
public abstract class AbstractDepartureBeforeExecutor<T extends DepartureBeforeBaseMessage>
        extends AbstractExecutor<T, Boolean> {
    private static final String TAG = "AbstractDepartureBeforeExecutor";
    /**
     * ConfigCenter key shared by recordInhibitionTime (writer) and checkGlobalInhibition (reader);
     * the two must use the same key and sub-key for suppression to work across all scenes.
     */
    private static final String DEPARTURE_GLOBAL_INHIBITION = "departure_global_inhibition";
    private static final String INHIBITION_TIME = "inhibition_time";
    /**
     * Compared with SupportInterface.getArrivalExecute(); any value other than 1 takes the
     * gray-switch-off branches in both privacy paths.
     */
    private static final int GRAY_SWITCH_ON = 1;
    /**
     * Used as the action type 0 case in recordDialogBehaviorLog, which is logged as a cancel
     * together with -2 and -3.
     */
    private static final int CANCEL = 0;

    /**
     * Button text parsed from the tryout policy's promotion JSON; it is set just before
     * showTryoutRecommendDialog is called so that subclass code can read it, and it keeps the last
     * value between runs.
     */
    String mTryoutRecommendFlowBtnStr;

    /**
     * Scene id fixed at construction; it selects the cloud policy entry by type, the local preset
     * array index, the channel code, and whether the inhibition window is skipped (scene 1).
     */
    private final int mScene;

    /**
     * Overridable per-fence pop permission; preCheck passes the fence id parsed as an int with -1
     * used when parsing fails.
     */
    protected boolean isAllowPopForThisFence(int fenceId) {
        return Hive.INST.routeLocal(LocalLocationService.class).isAllowPopForThisFence(fenceId);
    }

    /**
     * Registering here means every constructed executor receives every NotifyWindowEvent, so
     * acceptNotifyWindowEvent must filter out messages that belong to other scenes.
     */
    AbstractDepartureBeforeExecutor(int scene) {
        mScene = scene;
        EventBus.getDefault().register(this);
    }

    /**
     * 接受消息对象判断，子类必须实现
     * 子类需根据自己的场景判断是否正确的消息
     *
     * @param message 消息
     * @return true：是正确的消息，false:不是正确的消息
     */
    protected abstract boolean acceptNotifyWindowEvent(
            @NonNull DepartureBeforeDialogMessage message);

    /**
     * Handles dialog lifecycle events: a show event records inhibition and a decision log, and any
     * other event is treated as a user action and written as an execution log.
     */
    @Subscribe
    public void onReceiverNotifyWindowEvent(NotifyWindowEvent event) {
        Logger.d(TAG, "onReceiverNotificationBar() event:" + event);
        // The event payload is cast to the dialog message type; a payload of another type yields
        // null and the event is ignored.
        DepartureBeforeDialogMessage message = ClassCastUtils.cast(event.getStorable(),
                DepartureBeforeDialogMessage.class);
        if (message == null) {
            Logger.i(TAG, "DepartureBeforeDialogMessage is null!");
            return;
        }
        if (!acceptNotifyWindowEvent(message)) {
            Logger.d(TAG, "Message not accepted!");
            return;
        }
        if (event.isShow()) {
            Logger.i(TAG, "record dialog show");
            // Starting the inhibition window at show time is what suppresses the next
            // pre-departure dialog of any scene until the window ends.
            recordInhibitionTime(message);
            if (message.isSupportScreenLockNotification()) {
                Logger.d(TAG, "support screen lock notification, check reachId.");
                // For lock-screen notifications an empty reach id is replaced with the current
                // time in milliseconds, so the decision log always carries a non-empty id to
                // correlate with later actions.
                if (StringUtils.isEmpty(message.getReachId())) {
                    message.setReachId("" + System.currentTimeMillis());
                }
            }
            NotifyBehaviorRecorder.saveDecisionLog(message.getPredicateId(),
                    message.getDiaLogNumByType(), message.getReachId());
        } else {
            recordDialogBehaviorLog(event.getActionType(), message);
        }
    }

    /**
     * Writes a window from now to now plus a scene-dependent duration. For example, a gate-scene
     * message with a suppress time of 3600000 ms shown at t stores the pair (t, t + 3600000).
     * Flight and flight-no-ticket scenes use the airport time, the gate scene uses the gate time,
     * and all others use the train time.
     */
    private static void recordInhibitionTime(DepartureBeforeDialogMessage message) {
        long inhibitionTime;
        long currentTime = System.currentTimeMillis();
        if (message.isFlightNoTicketsScene() || message.isFlightScene()) {
            inhibitionTime = SupportInterface.getInstance().getAirportSuppressExpCouponTime();
        } else if (message.isGateScene()) {
            inhibitionTime = SupportInterface.getInstance().getSuppressExpCouponTime();
        } else {
            inhibitionTime = SupportInterface.getInstance().getTrainIhbCpnTime();
        }
        long inhibitionEndTime = currentTime + inhibitionTime;
        Logger.i(TAG, "inhibitionTime: " + inhibitionTime + "  fenceId: " + message.getFenceId());
        ConfigCenter.getInstance().addReference(DEPARTURE_GLOBAL_INHIBITION, INHIBITION_TIME,
                currentTime, inhibitionEndTime);
    }

    /**
     * Maps the dialog action type to an execution log: 1 and 5 become CLICK, 6 becomes TRYOUT, and
     * 0, -2 and -3 become CANCEL. Any other action is not logged.
     */
    private static void recordDialogBehaviorLog(int actionType,
            DepartureBeforeDialogMessage message) {
        Logger.i(TAG, "recordDialogBehaviorLog");
        if (message == null) {
            return;
        }
        // The last pre-trial judge result may be absent; the log then carries a null judge type.
        TrialJudgeResult trialJudgeResult =
                SupportInterface.getInstance().getAndClearLastPreTrialJudgeResult();
        TrialJudgeResultType type = null;
        if (trialJudgeResult != null) {
            type = trialJudgeResult.getType();
        }
        switch (actionType) {
            case 1:
            case 5:
                NotifyBehaviorRecorder.saveExecutionLog(message, ResponseType.CLICK, false, type);
                break;
            case 6:
                NotifyBehaviorRecorder.saveExecutionLog(message, ResponseType.TRYOUT, false, type);
                break;
            case -3:
            case -2:
            case CANCEL:
                NotifyBehaviorRecorder.saveExecutionLog(message, ResponseType.CANCEL, false, type);
                // Only experience-coupon dialogs also report a cancelled purchase to analytics,
                // with value 0.
                if (message.isExperienceDialog()) {
                    DepartureAnalyticMode.reportExpBuy(message, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 执行体
     */
    @Override
    public Boolean execute(T message) {
        // A preCheck failure is logged with dialog type UNKNOWN because no dialog has been chosen
        // yet; the reason comes from whichever check set it.
        if (!preCheck(message)) {
            NotifyBehaviorRecorder.saveDecisionLog(message.getPredicateId(), DiaLogType.UNKNOWN,
                    message.getReason(), null);
            Logger.i(TAG, "preCheck failed");
            return false;
        }
        // After executeInner fails, the branch that rejected the message has already set both its
        // dialog type and its reason, so the decision log records which dialog was blocked and
        // why.
        if (!executeInner(message)) {
            NotifyBehaviorRecorder.saveDecisionLog(message.getPredicateId(), message.getType(),
                    message.getReason(), null);
            return false;
        }
        return true;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so the recorded reason belongs to
     * the earliest failing check. A later check that fails overwrites any reason set earlier.
     */
    private boolean preCheck(T message) {
        if (message == null) {
            return false;
        }

        if (!Rule.leaveBeforeDialogRule().check()) {
            Logger.w(TAG, "rule condition is not satisfied");
            message.setReason(RestrainedReason.SIX_CONDITION_NOT_SATISFIED);
            return false;
        }

        // checkCloudPolicy sets its own reason (cloud switch off or probability) and falls back to
        // the local preset when no cloud policy exists for this scene.
        if (!checkCloudPolicy(message)) {
            Logger.w(TAG, "check probability failed!");
            return false;
        }
        if (!checkInVSimCoverage(message.getToMcc())) {
            Logger.w(TAG, "destination is not in coverage");
            message.setReason(RestrainedReason.DEST_COUNTRY_OUT_OF_SERVICE);
            return false;
        }
        // An MCC in coverage can still fail here when CountryUtils has no country info for it,
        // because getDestCountry then returns an empty name.
        if (TextUtils.isEmpty(getDestCountry(message))) {
            Logger.w(TAG, "can not get destination country");
            message.setReason(RestrainedReason.DEST_COUNTRY_OUT_OF_SERVICE);
            return false;
        }
        // When fence control is on, FENCE_CONTROL is only recorded and checks continue. The method
        // returns false here only when the super app is in the foreground; a later failure
        // replaces the reason, and a subCheck failure that sets none leaves FENCE_CONTROL in
        // place.
        if (Hive.INST.route(VSimMainService.class).isOpenRestrainForBeforeDialog()) {
            Logger.w(TAG, "fence control.");
            message.setReason(RestrainedReason.FENCE_CONTROL);
            if (Hive.INST.route(VSimMainService.class).superAppInForeground()) {
                Logger.w(TAG, "super app in foreground");
                message.setReason(RestrainedReason.SUPERAPP_INGROUND);
                return false;
            }
        }
        if (!isAllowPopForThisFence(StringUtils.parseInt(message.getFenceId(), -1))) {
            Logger.w(TAG, "Not allow pop for this fence: " + message.getFenceId());
            message.setReason(RestrainedReason.NOT_ALLOW_POP_FOR_THIS_FENCE);
            return false;
        }
        if (!subCheck(message)) {
            Logger.i(TAG, "others check failed");
            return false;
        }
        return true;
    }

    /**
     * True when the VSim status equals the numeric name of any of six VSimStatusType values, four
     * slave states and two master states; any of these blocks every dialog path with
     * ENVIRONMENT_INHIBITION.
     */
    private boolean isVSimSlaveStatus() {
        int status = SupportInterface.getInstance().getVSimStatus();
        Logger.i(TAG, "VSim status: " + status);
        return status == Integer.parseInt(VSimStatusType.SLAVE_REGISTER.getName())
                || status == Integer.parseInt(
                        VSimStatusType.SLAVE_PRELOAD.getName())
                || status == Integer.parseInt(VSimStatusType.SLAVE_LIMIT.getName())
                || status == Integer.parseInt(VSimStatusType.SLAVE_NORMAL.getName())
                || status == Integer.parseInt(VSimStatusType.MASTER_REGISTER.getName())
                || status == Integer.parseInt(VSimStatusType.MASTER_NORMAL.getName());
    }

    /**
     * 其他不能自动执行的条件判断
     *
     * @param message 输入消息
     * @return false-不可执行，true-可执行
     */
    protected abstract boolean subCheck(T message);

    /**
     * 真正执行业务逻辑的地方
     *
     * @param message 输入消息
     * @return false-不可执行，true-可执行
     */
    protected boolean executeInner(T message) {
        // Privacy consent decides whether activated-service data drives the choice (allowed) or
        // only coupon data does (not allowed).
        Logger.i(TAG, "executeInner");
        if (PrivacyUtils.isAllowPrivacy()) {
            return dealAllowPrivacyScene(message);
        }
        return dealNotAllowPrivacyScene(message);
    }

    /**
     * With the gray switch off, only the first non-activated coupon is considered. With it on, the
     * first supported coupon is used, and when there is none a tryout dialog is tried before
     * anything else. A coupon leads to the get-coupon dialog; otherwise the not-yet-opened
     * recommend dialog is tried.
     */
    private boolean dealNotAllowPrivacyScene(T message) {
        CouponInfo couponInfo = null;
        if (SupportInterface.getInstance().getArrivalExecute() != GRAY_SWITCH_ON) {
            couponInfo = getPresentedCouponInfo(message);
        } else {
            // When this lookup returns null but the tryout dialog fails, control falls through to
            // the recommend dialog below, so one run may try two dialogs.
            couponInfo = getSupportCouponInfo(message);
            if (couponInfo == null && tryShowTryoutRecommendDialog(message, false)) {
                return true;
            }
        }

        if (couponInfo != null) {
            Logger.d(TAG, "couponInfo id:" + couponInfo.getCouponId() + " name:"
                    + couponInfo.getBrand());
            if (!inhibitionAndVSimStatusCheck(message)) {
                Logger.w(TAG, "inhibitionCheck failed");
                message.setType(DiaLogType.PRE_OPEN_GET_COUPON_DIALOG);
                return false;
            }
            Logger.d(TAG, "show take coupon dialog");
            return showGetCouponDialog(message, couponInfo);
        }
        Logger.d(TAG, "coupon info is null, show recommend dialog");
        return tryShowRecommendPackageDialog(message, false);
    }

    /**
     * With the gray switch off, a recommend dialog is offered only when the user has no activated
     * service for the destination; having one suppresses the dialog with the gray-switch-off
     * reason.
     */
    private boolean dealAllowPrivacyScene(T message) {
        if (SupportInterface.getInstance().getArrivalExecute() != GRAY_SWITCH_ON) {
            Logger.i(TAG, "gray switch is switch off! ");
            ArrayList<AvailableServiceData> availableServiceList = getAvailableService(message);
            Logger.i(TAG, "available service size: " + ArrayUtils.size(availableServiceList));
            if (ArrayUtils.isEmpty(availableServiceList)) {
                return tryShowRecommendPackageDialog(message, true);
            } else {
                message.setReason(RestrainedReason.ARRIVAL_EXECUTE_GRAY_SCALE_SWITCH_OFF);
                return false;
            }
        }
        Logger.i(TAG, "gray switch is opening! ");
        return dealGraySwitchOnScene(message);
    }

    /**
     * Decision ladder with the gray switch on. With no activated service: tryout, then experience
     * coupon, then recommend. With activated services that support no arrival execution:
     * experience coupon or nothing. With services that do, but no activated set meal:
     * choose-service dialog. Otherwise: activated dialog.
     */
    private boolean dealGraySwitchOnScene(T message) {
        ArrayList<AvailableServiceData> availableServiceList = getAvailableService(message);
        Logger.i(TAG, "available service size: " + ArrayUtils.size(availableServiceList));
        if (ArrayUtils.isEmpty(availableServiceList)) {
            // The tryout attempt also sets a TRYOUT dialog type when it fails; the later branches
            // overwrite that type only when they themselves fail.
            if (tryShowTryoutRecommendDialog(message, true)) {
                return true;
            }
            // 体验券
            CouponInfo couponInfo = getExperienceCoupon(message);
            if (couponInfo != null) {
                Logger.i(TAG, "try to show experience coupon dialog");
                if (!inhibitionAndVSimStatusCheck(message)) {
                    message.setType(DiaLogType.ALREADY_OPEN_EXPERIENCE_COUPON_DIALOG);
                    Logger.w(TAG, "inhibitionCheck failed");
                    return false;
                }
                return showExperienceCouponDialog(message, couponInfo);
            }
            return tryShowRecommendPackageDialog(message, true);
        }
        ArrayList<AvailableServiceData> availableServiceListForArrivalExecute =
                getSupportAutoExecuteAvailableService(message);
        Logger.i(TAG, "support arrival execute available service size: "
                + ArrayUtils.size(availableServiceListForArrivalExecute));
        if (ArrayUtils.isEmpty(availableServiceListForArrivalExecute)) {
            CouponInfo couponInfo = getExperienceCoupon(message);
            if (couponInfo != null) {
                Logger.i(TAG, "try to show experience coupon dialog");
                if (!inhibitionAndVSimStatusCheck(message)) {
                    message.setType(DiaLogType.ALREADY_OPEN_EXPERIENCE_COUPON_DIALOG);
                    Logger.w(TAG, "inhibitionCheck failed");
                    return false;
                }
                return showExperienceCouponDialog(message, couponInfo);
            }
            Logger.i(TAG, "no experience coupon, don't show dialog");
            // Unlike the no-service branch, there is no recommend-dialog fallback here.
            message.setReason(RestrainedReason.NO_SUPPORT_ARRIVAL_AND_NO_EXPERIENCE);
            return false;
        }
        ArrayList<AvailableServiceData> activatedSetMeal = getActivatedSetMeal(message);
        Logger.i(TAG, "Acticated service size: " + ArrayUtils.size(activatedSetMeal));
        if (ArrayUtils.isEmpty(activatedSetMeal)) {
            if (!inhibitionAndVSimStatusCheck(message)) {
                message.setType(DiaLogType.ALREADY_OPEN_CHOOSE_SERVICES_DIALOG);
                Logger.w(TAG, "inhibitionCheck failed");
                return false;
            }
            return showChooseAutoExecuteServiceDialog(message,
                    availableServiceListForArrivalExecute);
        }
        if (!inhibitionAndVSimStatusCheck(message)) {
            message.setType(DiaLogType.ALREADY_OPEN_ACTIVATED_DIALOG);
            Logger.w(TAG, "inhibitionCheck failed");
            return false;
        }
        return showActivatedDialog(message, activatedSetMeal);
    }

    /**
     * The inhibition check runs before the product lookup, so an inhibited run never queries the
     * recommend product. Both failures record RECOMMEND as the dialog type, with PRE_OPEN or
     * ALREADY_OPEN chosen by the flag.
     */
    private boolean tryShowRecommendPackageDialog(T message, boolean alreadyOpen) {
        Logger.i(TAG, "tryShowRecommendPackageDialog");
        if (!inhibitionAndVSimStatusCheck(message)) {
            Logger.w(TAG, "inhibitionCheck failed");
            message.setType(alreadyOpen
                    ? DiaLogType.ALREADY_OPEN_RECOMMEND_DIALOG
                    : DiaLogType.PRE_OPEN_RECOMMEND_DIALOG);
            return false;
        }
        RecommendProduct recommendProduct = getRecommendProduct(
                message, getChannelCode(alreadyOpen, message.getFenceId()));
        if (recommendProduct == null) {
            Logger.w(TAG, "recommend product is null!");
            message.setType(alreadyOpen
                    ? DiaLogType.ALREADY_OPEN_RECOMMEND_DIALOG
                    : DiaLogType.PRE_OPEN_RECOMMEND_DIALOG);
            message.setReason(RestrainedReason.NONE_AVAILABLE_SERVICE);
            return false;
        }
        return showRecommendPackageDialog(message, recommendProduct, alreadyOpen);
    }

    /**
     * 获取推荐产品渠道
     *
     * @param alreadyOpen 是否已开卡，true为已开卡
     * @return 产品渠道
     */
    protected String getChannelCode(boolean alreadyOpen, String fenceId) {
        // Scene 4 returns one fixed code whatever the open state and fence. For opened cards,
        // scene 1 has a fixed code and other scenes look up a fence-specific code from
        // TravelConfig, defaulting to "002004". For cards not yet opened, the result depends only
        // on whether the scene is 1; for example, scene 2 not opened gives "002003".
        if (mScene == 4) {
            return "002011";
        }
        if (alreadyOpen) {
            if (mScene == 1) {
                return "002002";
            }
            return Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(TravelConfig.class)
                    .getChannelCodeFromFenceId(fenceId, "002004");
        }
        return mScene == 1 ? "002001" : "002003";
    }

    /**
     * Only the first list entry is used; a null first entry returns null even when later entries
     * hold coupons.
     */
    private CouponInfo getSupportCouponInfo(T message) {
        ArrayList<AvailableServiceData> list = new AvailableServiceForLeaveBefore(
                AvailableServicesCache.getInstance().getCacheDataWithoutCheck())
                .getSupportCoupon(message.getToMcc());
        if (!ArrayUtils.isEmpty(list) && list.get(0) != null) {
            return list.get(0).getCouponInfo();
        }
        return null;
    }

    private CouponInfo getPresentedCouponInfo(T message) {
        ArrayList<AvailableServiceData> noActivatedCouponList =
                new AvailableServiceForLeaveBefore(
                        AvailableServicesCache.getInstance().getCacheDataWithoutCheck())
                        .getNonActivated(message.getToMcc());
        // Like getSupportCouponInfo, this reads only element 0 of the non-activated list from the
        // cached data, which is fetched without checking it.
        if (!ArrayUtils.isEmpty(noActivatedCouponList) && noActivatedCouponList.get(0) != null) {
            Logger.e(TAG, "getSupportCouponInfo size " + noActivatedCouponList.size());
            return noActivatedCouponList.get(0).getCouponInfo();
        }
        return null;
    }

    /**
     * A product is usable when it has any one of weak text, a product name or a discount coupon; a
     * product with none of the three is treated the same as no product.
     */
    private RecommendProduct getRecommendProduct(T message, String channelCode) {
        Logger.i(TAG, "getRecommendProduct, channel: " + channelCode);
        RecommendProduct recommendProduct =
                RecommendProductSelector.getDataByChannelAndMcc(channelCode, message.getToMcc());
        if (recommendProduct == null) {
            Logger.w(TAG, "recommend product is null");
            return null;
        }
        if (!StringUtils.isEmpty(recommendProduct.getWeak())
                || !StringUtils.isEmpty(recommendProduct.getProductName())
                || recommendProduct.getDiscountCouponInfo() != null) {
            return recommendProduct;
        }
        Logger.w(TAG, "weak info is null");
        return null;
    }

    private ArrayList<AvailableServiceData> getSupportAutoExecuteAvailableService(T message) {
        return new AvailableServiceForLeaveBefore(
                AvailableServicesCache.getInstance().getCacheDataWithoutCheck())
                .getSupportAutoExecute(message.getToMcc());
    }

    private ArrayList<AvailableServiceData> getAvailableService(T message) {
        return new AvailableServiceForLeaveBefore(
                AvailableServicesCache.getInstance().getCacheDataWithoutCheck())
                .getActivated(message.getToMcc());
    }

    private ArrayList<AvailableServiceData> getActivatedSetMeal(T message) {
        return new AvailableServiceForLeaveBefore(
                AvailableServicesCache.getInstance().getCacheDataWithoutCheck())
                .getActivatedSetMeal(message.getToMcc());
    }

    /**
     * 判断云参开关+概率
     *
     * @param message 输入消息
     * @return false-不可执行，true-可执行
     */
    boolean checkCloudPolicy(T message) {
        // Uses the cloud popup policy cache when present and non-empty; a null cache or an empty
        // policy array falls back to the local preset policy for this scene.
        Logger.i(TAG, "probability: " + message.getProbability());
        BeforeOverseaPolicy[] policyArray;
        PopupPolicyCacheData cache = PopupPolicyCache.getInstance().getCacheDataWithoutCheck();
        if (cache != null) {
            policyArray = cache.getBeforeOverseaPolicies();
        } else {
            Logger.i(TAG, "cloud control cache is null, get local data");
            return checkLocalPolicy(message);
        }
        if (policyArray.length <= 0) {
            Logger.w(TAG, "leave before cache is null, get local data");
            return checkLocalPolicy(message);
        }
        return checkCloudPolicy(message, policyArray);
    }

    /**
     * Scans the experience-coupon list and returns the first coupon whose own isExperienceCoupon
     * flag is true, skipping entries with no coupon.
     */
    private CouponInfo getExperienceCoupon(T message) {
        ArrayList<AvailableServiceData> serviceDataArrayList =
                new AvailableServiceForLeaveBefore(
                        AvailableServicesCache.getInstance().getCacheDataWithoutCheck())
                        .getExperienceCoupon(message.getToMcc());
        if (!ArrayUtils.isEmpty(serviceDataArrayList)) {
            for (AvailableServiceData data : serviceDataArrayList) {
                CouponInfo coupon = data.getCouponInfo();
                if (coupon != null && coupon.isExperienceCoupon()) {
                    return coupon;
                }
            }
        }
        return null;
    }

    /**
     * Shared gate run before every dialog is shown. The VSim check applies to all scenes, while
     * scene 1 skips only the global inhibition window.
     */
    boolean inhibitionAndVSimStatusCheck(T message) {
        // 如果当前p卡状态是slave卡，则不弹窗
        if (isVSimSlaveStatus()) {
            Logger.w(TAG, "VSim status check not satisfied");
            message.setReason(RestrainedReason.ENVIRONMENT_INHIBITION);
            return false;
        }
        if (mScene == 1) {
            Logger.i(TAG, "current scene is flight, ignore inhibition check");
            return true;
        }
        return inhibitionCheck(message);

    }

    /**
     * checkGlobalInhibition returning true means the window is active, so the result is inverted,
     * and an active window yields FENCE_INHIBITION.
     */
    private boolean inhibitionCheck(T message) {
        boolean res = !checkGlobalInhibition();
        Logger.i(TAG, "is inhibition check passed: " + res);
        if (!res) {
            message.setReason(RestrainedReason.FENCE_INHIBITION);
        }
        return res;
    }

    private boolean checkGlobalInhibition() {
        return ConfigCenter.getInstance()
                .checkReference(DEPARTURE_GLOBAL_INHIBITION, INHIBITION_TIME);
    }

    /**
     * Considers only policies whose type equals the scene. Any matching policy with switch 0
     * rejects at once, and otherwise the highest matching probability is kept. For example, two
     * matching policies of 30 and 60 give a limit of 60: a message probability of 50 passes, while
     * 70 fails. No matching policy defers to the local preset.
     */
    private boolean checkCloudPolicy(T message, BeforeOverseaPolicy[] policyArray) {
        boolean checkRecommendSwitch = false;
        int probability = 0;
        for (BeforeOverseaPolicy policy : policyArray) {
            if (policy.getType() == mScene) {
                checkRecommendSwitch = true;
                if (policy.getRecommendSwitch() == 0) {
                    Logger.i(TAG, "switch is off, scene: " + mScene);
                    message.setReason(RestrainedReason.SWITCH_OFF_BY_CLOUD);
                    return false;
                }
                probability = policy.getProbability() > probability ? policy.getProbability() : probability;
            }
        }
        if (!checkRecommendSwitch) {
            Logger.d(TAG, "no policy data, try to check local, scene : " + mScene);
            return checkLocalPolicy(message);
        }
        // The message probability must not exceed the limit, so equality passes.
        if (message.getProbability() > probability) {
            Logger.i(TAG, "probability is not satisfied, pro : " + probability);
            message.setReason(RestrainedReason.PROBABILITY_NOT_SATISFIED);
            return false;
        }
        Logger.i(TAG, "probability check passed" + probability);
        return true;
    }

    /**
     * Same rule as the cloud check but with a single preset policy: switch 0 rejects, and a
     * message probability above the preset one rejects.
     */
    private boolean checkLocalPolicy(T message) {
        // 未获取云上数据时，取本地预置数据中对应场景的数据
        BeforeOverseaPolicy beforeOverseaPolicy = getLocalCache();
        Logger.i(TAG, "checkLocalPolicy policy: " + beforeOverseaPolicy.store());
        // 本地json开关关闭，不弹窗
        if (beforeOverseaPolicy.getRecommendSwitch() == 0) {
            message.setReason(RestrainedReason.SWITCH_OFF_BY_CLOUD);
            return false;
        }

        // 根据本地json建议概率，和传入参数概率判断
        if (message.getProbability() > beforeOverseaPolicy.getProbability()) {
            message.setReason(RestrainedReason.PROBABILITY_NOT_SATISFIED);
            return false;
        }
        return true;
    }

    /**
     * Scene n reads element n-1 of the raw preset JSON array for scenes 1 to 4; other scenes, an
     * empty resource, or a JSONException from parsing or a missing index leave the policy as a
     * freshly constructed BeforeOverseaPolicy.
     */
    private BeforeOverseaPolicy getLocalCache() {
        BeforeOverseaPolicy policy = new BeforeOverseaPolicy();
        String localStr = ResUtils.getRawString(R.raw.preset_leave_before_policy);
        if (TextUtils.isEmpty(localStr)) {
            return policy;
        }
        try {
            JSONArray localPolicyJsonArr = new JSONArray(localStr);
            switch (mScene) {
                case 1:
                    policy.restore(localPolicyJsonArr.get(0).toString());
                    break;
                case 2:
                    policy.restore(localPolicyJsonArr.get(1).toString());
                    break;
                case 3:
                    policy.restore(localPolicyJsonArr.get(2).toString());
                    break;
                case 4:
                    policy.restore(localPolicyJsonArr.get(3).toString());
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            Logger.e(TAG, "AbstractDepartureBeforeExecutor failed to get local cache, JSONException : ");
        }
        return policy;
    }

    /**
     * Coverage is checked against the coverage list held by SupportInterface at call time.
     */
    protected boolean checkInVSimCoverage(String currentMcc) {
        return CoverageUtils.checkInVSimCoverage(currentMcc,
                SupportInterface.getInstance().getCoverageList());
    }

    /**
     * Returns an empty string rather than null for an unknown MCC, which preCheck treats as out of
     * service.
     */
    protected String getDestCountry(DepartureBeforeBaseMessage message) {
        Coverage.CountryInfo info = CountryUtils.getCountryInfoByMcc(message.getToMcc());
        return info != null ? info.getName() : "";
    }

    private TrialJudgeResult isShowTryoutRecommendDialog(String currentMcc) {
        return SupportInterface.getInstance().preOutboundTrialJudge(currentMcc);
    }

    /**
     * 尝试展示体验推荐套餐(引导加餐)
     *
     * @param message 推送消息
     * @param alreadyOpen 已开通
     * @return true-展示 false-不展示
     */
    private boolean tryShowTryoutRecommendDialog(T message, boolean alreadyOpen) {
        // Steps run in order: recommend product, trial-judge policy, inhibition, then button text.
        // Each failure records a TRYOUT dialog type (PRE_OPEN or ALREADY_OPEN) and returns false,
        // so the caller moves on to its next dialog option.
        Logger.d(TAG, "tryShowTryoutRecommendDialog");

        RecommendProduct recommendProduct = getRecommendProduct(message,
                getChannelCode(alreadyOpen, message.getFenceId()));
        if (recommendProduct == null) {
            Logger.w(TAG, "recommend product is null, ignore");
            message.setType(alreadyOpen ? DiaLogType.ALREADY_OPEN_TRYOUT_DIALOG
                    : DiaLogType.PRE_OPEN_TRYOUT_DIALOG);
            return false;
        }
        String countryCode = message.getToMcc();
        // The judge result is used unchecked, and only its policy being null counts as declining
        // the tryout.
        TrialJudgeResult tryoutResult = isShowTryoutRecommendDialog(countryCode);
        TryPolicy tryPolicy = tryoutResult.getPolicy();
        if (tryPolicy == null) {
            Logger.w(TAG, "try policy is null, ignore");
            message.setType(alreadyOpen ? DiaLogType.ALREADY_OPEN_TRYOUT_DIALOG
                    : DiaLogType.PRE_OPEN_TRYOUT_DIALOG);
            return false;
        }
        if (!inhibitionAndVSimStatusCheck(message)) {
            message.setType(alreadyOpen ? DiaLogType.ALREADY_OPEN_TRYOUT_DIALOG
                    : DiaLogType.PRE_OPEN_TRYOUT_DIALOG);
            Logger.w(TAG, "tryout recommend inhibitionCheck failed");
            return false;
        }
        String tryoutRecommendBtnStr = getDepartureTryoutRecommendFlow(tryPolicy.getPromotionText());
        if (StringUtils.isEmpty(tryoutRecommendBtnStr)) {
            message.setType(alreadyOpen ? DiaLogType.ALREADY_OPEN_TRYOUT_DIALOG
                    : DiaLogType.PRE_OPEN_TRYOUT_DIALOG);
            Logger.w(TAG, "tryoutRecommendBtnStr flow is null");
            return false;
        }
        // Stored in the field before the subclass show call, because the subclass reads the button
        // text from there rather than from a parameter.
        mTryoutRecommendFlowBtnStr = tryoutRecommendBtnStr;
        return showTryoutRecommendDialog(message, recommendProduct, alreadyOpen);
    }

    /**
     * The promotion text is a JSON object whose "promotion" field is itself a JSON string holding
     * "zh" and "en" entries. For example, {"promotion":"{\"en\":\"Try\"}"} yields "Try" on a
     * non-Chinese locale. A missing locale key gives an empty string through optString, and any
     * parse error also returns empty.
     */
    private String getDepartureTryoutRecommendFlow(String promotionText) {
        if (StringUtils.isEmpty(promotionText)) {
            Logger.d(TAG, " text is empty, return");
            return "";
        }
        boolean isCN = LanguageUtils.isCN();
        String promotionStr;
        try {
            JSONObject promotionObject = new JSONObject(promotionText);
            promotionStr = promotionObject.optString("promotion");
        } catch (JSONException e) {
            Logger.e(TAG, "getDepartureTryoutRecommendFlow JSON exception");
            return "";
        }

        if (StringUtils.isEmpty(promotionStr)) {
            Logger.d(TAG, " promotionStr is empty, return");
            return "";
        }
        try {
            JSONObject localeObject = new JSONObject(promotionStr);
            if (isCN) {
                return localeObject.optString("zh");
            }
            return localeObject.optString("en");
        } catch (JSONException ex) {
            Logger.e(TAG, "getDepartureTryoutRecommendFlow JSON exception");
            return "";
        }
    }

    /**
     * Builds the get-coupon dialog model from the message's dialog type, coupon and destination
     * country name, so the message must carry these before the subclass calls it.
     */
    DialogSimpleTradeData getCouponData(DepartureBeforeDialogMessage message) {
        DialogSimpleTradeData data = new DialogSimpleTradeData();
        data.setDialogType(message.getType());
        data.storeCouponInfo(message.getCouponInfo());
        data.setTitle(ResUtils.getString(R.string.departure_before_take_coupon_tip,
                message.getDestCountry()));
        data.setButtonStr(ResUtils.getString(R.string.coupon_dlg_immediately_receive));
        return data;
    }

    /**
     * Requires a non-null recommend product on the message, since its recommend doc is read
     * unconditionally. Only dialog type 9 receives a title; other types leave the title unset.
     */
    DialogRecommendData getRecommendData(DepartureBeforeDialogMessage message,
                                         String leftButtonText) {
        DialogRecommendData data = new DialogRecommendData();
        data.setDialogType(message.getType());
        data.storeRecommendProduct(message.getRecommendProduct());
        data.setLeftButtonStr(leftButtonText);
        if (message.getType() == 9) {
            data.setRecommendTitle(ResUtils
                    .getString(R.string.dialog_flight_no_ticket_title_global,
                            ResUtils.getString(R.string.signal_type)));
        }
        data.setRecommendContent(message.getRecommendProduct().getRecommendDoc());
        data.setRightButtonStr(ResUtils.getString(R.string.recommend_dlg_buy_update));
        return data;
    }

    /**
     * The title variant depends on whether a net mode is known for the destination MCC: with one,
     * the new-user title takes the country and net mode; without one, the default title takes only
     * the country.
     */
    DialogSimpleTradeData getExperienceCouponData(DepartureBeforeDialogMessage message) {
        DialogSimpleTradeData data = new DialogSimpleTradeData();
        data.setDialogType(message.getType());
        data.storeCouponInfo(message.getExperienceCoupon());
        data.setTitle(getSubTitle(message.getDestCountry(),
                NotifyHelper.getNetModeByMccList(message.getToMcc()),
                ResUtils.getString(R.string.notify_smart_trail_coupon_newuser_title_update),
                ResUtils.getString(R.string.notify_smart_trail_coupon_newuser_title_default_update)));
        data.setButtonStr(ResUtils.getString(R.string.before_experience_coupon_btn));
        return data;
    }

    private String getSubTitle(String destCountry, String netMode, String newUserTitle,
                               String defaultTitle) {
        Logger.i(TAG, "getSubTitle start.");
        return TextUtils.isEmpty(netMode)
                ? StringUtils.format("", defaultTitle, destCountry)
                : StringUtils.format("", newUserTitle, destCountry, netMode);
    }

    /**
     * Each show method's return value becomes the result of execute, so returning false leads to a
     * decision log carrying the message's current type and reason.
     */
    protected abstract boolean showExperienceCouponDialog(T message, CouponInfo couponInfo);

    /**
     * The activated flag carries the alreadyOpen value of the path that chose the tryout, and the
     * button text is available in mTryoutRecommendFlowBtnStr.
     */
    protected abstract boolean showTryoutRecommendDialog(T message, RecommendProduct recommendProduct, boolean activated);

    protected abstract boolean showGetCouponDialog(T message, CouponInfo couponInfo);

    protected abstract boolean showRecommendPackageDialog(T message, RecommendProduct recommendProduct, boolean alreadyOpen);

    /**
     * Receives only the services that support auto execution for the destination; the list is
     * never empty when called.
     */
    protected abstract boolean showChooseAutoExecuteServiceDialog(T message, ArrayList<AvailableServiceData> availableServiceDataArrayList);

    /**
     * Receives the activated set meals for the destination; the list is never empty when called.
     */
    protected abstract boolean showActivatedDialog(T message, ArrayList<AvailableServiceData> availableServiceDataArrayList);
}
