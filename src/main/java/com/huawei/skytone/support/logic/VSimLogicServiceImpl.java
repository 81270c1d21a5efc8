/*
 * Implements VSimLogicService, registered under that name through @HiveService, mostly by
 * forwarding each call to the SupportInterface singleton or to NotifyManager and SupportSpManager.
 * The two arrival-execute methods do more. They send an asynchronous setArrivalExecuteAsync
 * request (flag 1 in setArrivalExecute, 2 in closeArrivalExecSwitch) and check both the promise
 * code and the inner CommonResult code. On failure they show a toast; on success they write an
 * AutoExcuteStateLog through BehaviorService and update notifications. The turn-on path also
 * stores the chosen order or coupon per MCC in shared preferences. The class holds no instance
 * state, only static constants.
 */
package com.huawei.skytone.support.logic;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.concurrent.Consumer;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.ToastUtils;
import com.huawei.skytone.notify.NotifyActionInterface;
import com.huawei.skytone.notify.NotifyUtil;
import com.huawei.skytone.notify.event.NotifyWindowEvent;
import com.huawei.skytone.scaffold.log.model.LogType;
import com.huawei.skytone.scaffold.log.model.behaviour.order.manage.AutoExcuteStateLog;
import com.huawei.skytone.service.behavior.BehaviorService;
import com.huawei.skytone.service.vsimlogic.VSimLogicService;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.analytic.AnalyticNotifyType;
import com.huawei.skytone.support.analytic.HiAnalyticReportType;
import com.huawei.skytone.support.behaviorlog.BehaviorLogFactory;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.cache.AvailableServicesCache;
import com.huawei.skytone.support.data.cache.availableservice.AvailableServiceForLeaveBefore;
import com.huawei.skytone.support.data.model.ArrivalExecuteService;
import com.huawei.skytone.support.data.model.CommonResult;
import com.huawei.skytone.support.data.model.OrderTrade;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.data.sp.SupportSpManager;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.notify.message.ArrivalPreOutboundMessage;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.notify.message.NewUserMessage;
import com.huawei.skytone.support.notify.message.SmartMessage;

import java.util.Map;
import java.util.concurrent.ExecutionException;

@HiveService(from = VSimLogicService.class, name = "VSimLogicService",
        authority = "com.huawei.skytone.main")
public class VSimLogicServiceImpl implements VSimLogicService {

    private static final String TAG = "VSimLogicServiceImpl";

    /**
     * Passed as the dialogType argument of newCouponOrderOutbound when the resident notification
     * is shown after a successful setArrivalExecute.
     */
    private static final int DEFAULT_DIALOG_TYPE = -1;

    @Override
    public int getVSimStatusCode() {
        return SupportInterface.getInstance().getVSimStatus();
    }

    @Override
    public int getValidStrategyLeft() {
        return SupportInterface.getInstance().getValidStrategyLeft();
    }

    @Override
    public int getArrivalExecute() {
        return SupportInterface.getInstance().getArrivalExecute();
    }

    @Override
    public void showPrepareTrialNotification(DepartureBeforeDialogMessage message) {
        SupportInterface.getInstance().showPrepareTrialNotification(message);
    }

    @Override
    public void beginTrial(RecommendProduct product, boolean vsimConnectFailed, String mcc) {
        SupportInterface.getInstance().beginTrial(product, vsimConnectFailed, mcc);
    }

    @Override
    public void disableVSim(int causeType) {
        SupportInterface.getInstance().disableVSim(causeType);
    }

    @Override
    public void endTrial() {
        SupportInterface.getInstance().endTrial();
    }

    @Override
    public void dismissPrepareTrialNotification() {
        SupportInterface.getInstance().dismissPrepareTrialNotification();
    }

    /**
     * Forwarded unchanged. showResidentNotification calls the same SupportInterface method with
     * DEFAULT_DIALOG_TYPE after a successful turn-on.
     */
    @Override
    public void newCouponOrderOutbound(String mcc, String operator, String orderId, int orderType,
            int dialogType, boolean isTcpLinkCreated) {
        SupportInterface.getInstance().newCouponOrderOutbound(mcc, operator, orderId, orderType,
                dialogType, isTcpLinkCreated);
    }

    /**
     * Sends setArrivalExecuteAsync with flag 1, the service id and the destination MCC, and
     * handles the outcome in an asynchronous callback. availableServiceData and message must be
     * non-null because getId and getToMcc are read before the request is sent. errorAction is
     * called without a null check. windowId names the notification window that is dismissed on
     * every outcome. orderType decides in saveDataToSp whether the id is stored as an order id (1)
     * or as a coupon id.
     */
    @Override
    public void setArrivalExecute(final int orderType, final AvailableServiceData availableServiceData,
            final DepartureBeforeDialogMessage message, final NotifyActionInterface errorAction,
            final int windowId, final boolean isTcpLinkCreated) {
        SupportInterface.getInstance()
                .setArrivalExecuteAsync(orderType, availableServiceData.getId(),
                        1, message.getToMcc())
                .thenAcceptAsync(new Consumer<Promise.Result<CommonResult<Integer>>>() {
                    @Override
                    public void accept(Promise.Result<CommonResult<Integer>> promiseResult) {
                        handleSetArrivalExecuteResult(promiseResult);
                    }

                    // Treats both failure levels the same way: a null result or a nonzero promise
                    // code, and then a null CommonResult or a nonzero CommonResult code, each lead
                    // to a toast and dismissal of the window. Only when both codes are 0 do the
                    // success steps run.
                    public void handleSetArrivalExecuteResult(Promise.Result<CommonResult<Integer>> promiseResult) {
                        // errorAction is dismissed first on every outcome, before success or
                        // failure is known.
                        errorAction.onDismiss();
                        int stringRes = R.string.failed_to_turn_arrival_execute_new;
                        // The failure message is chosen before the outcome is checked. If the
                        // cached available services from getCacheDataWithoutCheck mark this
                        // service as arrival for the destination MCC, isArrival is true and
                        // failed_to_turn_already_arrival_execute replaces the default string.
                        boolean isArrival = new AvailableServiceForLeaveBefore(
                                AvailableServicesCache.getInstance().getCacheDataWithoutCheck())
                                .isArrival(availableServiceData, message.getToMcc());
                        Logger.d(TAG, "isArrival: " + isArrival);
                        if (isArrival) {
                            stringRes = R.string.failed_to_turn_already_arrival_execute;
                        }

                        // These failure branches run on the callback's own thread, whereas the
                        // success steps are posted to the main looper.
                        if (promiseResult == null
                                || promiseResult.getCode() != 0) {
                            Logger.w(TAG, " setArrivalExecute failed");

                            if (promiseResult != null) {
                                Logger.w(TAG, "setArrivalExecute failed, code: "
                                        + promiseResult.getCode());
                            }
                            ToastUtils.toastShortMsg(stringRes);
                            NotifyUtil.dismissWindow(windowId);
                            return;
                        }
                        CommonResult<Integer> commonResult = promiseResult.getResult();
                        if (commonResult == null || commonResult.getCode() != 0) {
                            Logger.w(TAG, " setArrivalExecute failed.");
                            if (commonResult != null) {
                                Logger.w(TAG,
                                        "setArrivalExecute failed, code: " + commonResult.getCode());
                            }
                            ToastUtils.toastShortMsg(stringRes);
                            NotifyUtil.dismissWindow(windowId);
                            return;
                        }

                        // The success steps are posted to the main looper, so they run after this
                        // callback returns and in this order: behavior log with flag 1, a window
                        // action event, the resident notification, the shared-preference record,
                        // and last the window dismissal.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.d(TAG, "afterSetArrivalExecuteSuc");
                                saveAutoExecuteLog(1, orderType, message, availableServiceData);
                                NotifyUtil.postEvent(NotifyWindowEvent.ofAction(windowId, message,
                                        1, message.getCreateTime()));
                                showResidentNotification(availableServiceData, message,
                                        isTcpLinkCreated);
                                saveDataToSp(orderType, availableServiceData, message);
                                NotifyUtil.dismissWindow(windowId);
                            }
                        });
                    }
                });
    }

    /**
     * Builds an AutoExcuteStateLog from the given switch flag and order type. It adds the
     * destination MCC and the service id only when message or serviceData is non-null, then saves
     * the log through the BehaviorService routed by Hive. The cast relies on createLog returning
     * an AutoExcuteStateLog for LogType.AutoExcuteStateLog.
     */
    private static void saveAutoExecuteLog(int switchFlag, int type,
            DepartureBeforeDialogMessage message, AvailableServiceData serviceData) {
        AutoExcuteStateLog autoExcuteStateLog =
                (AutoExcuteStateLog) BehaviorLogFactory.getInstance()
                        .createLog(LogType.AutoExcuteStateLog);
        autoExcuteStateLog.setSwitchFlag(
                AutoExcuteStateLog.SwitchFlag.getResult(switchFlag));
        autoExcuteStateLog
                .setOrderType(AutoExcuteStateLog.OrderType.getResult(type));
        if (message != null) {
            autoExcuteStateLog.setMcc(message.getToMcc());
        }
        if (serviceData != null) {
            autoExcuteStateLog.setOrderId(serviceData.getId());
        }
        Hive.INST.route(BehaviorService.class).saveLog(autoExcuteStateLog);
    }

    /**
     * Shows the resident notification by reusing newCouponOrderOutbound. The service name goes in
     * the operator argument, the service id as order id and the service type as order type, with
     * DEFAULT_DIALOG_TYPE. Both arguments are dereferenced for logging, so neither may be null.
     */
    private static void showResidentNotification(AvailableServiceData availableServiceData,
            DepartureBeforeDialogMessage message, boolean isTcpLinkCreated) {
        Logger.d(TAG, "show resident notification: mcc = " + message.getToMcc()
                + ";name = " + availableServiceData.getName()
                + "; id = " + availableServiceData.getId()
                + ";type = " + availableServiceData.getType());
        SupportInterface.getInstance().newCouponOrderOutbound(message.getToMcc(),
                availableServiceData.getName(), availableServiceData.getId(),
                availableServiceData.getType(), DEFAULT_DIALOG_TYPE, isTcpLinkCreated);
    }

    /**
     * Records, keyed by destination MCC, which order or coupon has arrival execute. It reads the
     * whole map from SupportSpManager, updates one entry and writes the whole map back. It returns
     * without writing if either argument is null.
     */
    private static void saveDataToSp(int type, AvailableServiceData availableServiceData,
            DepartureBeforeDialogMessage message) {
        if (availableServiceData == null || message == null) {
            Logger.e(TAG, "No availableServiceData");
            return;
        }

        Map<String, ArrivalExecuteService> arrivalExecuteList = SupportSpManager.getInstance()
                .getAllArrivalExecuteService();
        ArrivalExecuteService arrivalExecuteService = null;
        String mcc = message.getToMcc();
        // An existing entry for this MCC is reused, so fields not set below keep their stored
        // values; for example, the account id stays as it was when orderTrade is null. Otherwise a
        // new entry is created.
        if (!arrivalExecuteList.isEmpty()) {
            arrivalExecuteService = arrivalExecuteList.get(mcc);
        }

        if (arrivalExecuteService == null) {
            arrivalExecuteService = new ArrivalExecuteService();
        }

        OrderTrade orderTrade = availableServiceData.getOrderTrade();
        arrivalExecuteService.setMcc(mcc);
        if (orderTrade != null) {
            arrivalExecuteService.setAccountId(orderTrade.getAccountId());
        }

        // Exactly one of order id and coupon id is filled, and the other is cleared to an empty
        // string. Example: type 1 with id A stores orderId A and an empty couponId; type 2 with id
        // B stores an empty orderId and couponId B.
        if (type == 1) {
            arrivalExecuteService.setOrderId(availableServiceData.getId());
            arrivalExecuteService.setCouponId("");
        } else {
            arrivalExecuteService.setOrderId("");
            arrivalExecuteService.setCouponId(availableServiceData.getId());
        }

        arrivalExecuteList.put(mcc, arrivalExecuteService);
        SupportSpManager.getInstance().setArrivalExecuteService(arrivalExecuteList);
    }

    /**
     * Turns arrival execute off for the order or coupon in message by sending
     * setArrivalExecuteAsync with flag 2 and the message's type, id and MCC. A null message fails
     * at once: failAction is dismissed and no request is sent. Either action may be null.
     */
    @Override
    public void closeArrivalExecSwitch(final NotifyActionInterface successAction,
            final NotifyActionInterface failAction,
            final ArrivalPreOutboundMessage message) {
        if (message == null) {
            Logger.e(TAG, "arrival data is null, closeArrivalExecSwitch failed");
            if (failAction != null) {
                failAction.onDismiss();
            }
            return;
        }
        SupportInterface.getInstance().setArrivalExecuteAsync(message.getType(),
                message.getId(), 2, message.getMcc())
                .thenAcceptAsync(new Consumer<Promise.Result<CommonResult<Integer>>>() {
                    @Override
                    public void accept(Promise.Result<CommonResult<Integer>> promiseResult) {
                        handleCloseArrivalExecResult(promiseResult);
                    }

                    // failAction is dismissed on every outcome, and successAction only when both
                    // the promise code and the CommonResult code are 0. Unlike the turn-on path,
                    // nothing here is posted to the main looper and no window id is involved. On
                    // success, window type 110 is dismissed through SupportInterface.
                    public void handleCloseArrivalExecResult(Promise.Result<CommonResult<Integer>> promiseResult) {
                        if (failAction != null) {
                            failAction.onDismiss();
                        }
                        if (promiseResult == null
                                || 0 != promiseResult.getCode()) {
                            Logger.w(TAG, " closeArrivalExecSwitch failed");
                            if (promiseResult != null) {
                                Logger.w(TAG, "closeArrivalExecSwitch failed, promise code: "
                                        + promiseResult.getCode());
                            }
                            ToastUtils.toastShortMsg(R.string.arrival_switch_close_fail);
                            return;
                        }
                        CommonResult<Integer> commonResult = promiseResult.getResult();
                        if (commonResult == null || commonResult.getCode() != 0) {
                            Logger.w(TAG, " closeArrivalExecSwitch failed.");
                            if (commonResult != null) {
                                Logger.w(TAG, "closeArrivalExecSwitch failed, code: "
                                        + commonResult.getCode());
                            }
                            ToastUtils.toastShortMsg(R.string.arrival_switch_close_fail);
                            return;
                        }
                        // Logs switch flag 2 with the id, MCC and type taken from the message,
                        // using the two-argument overload.
                        saveAutoExecuteLog(2, message);
                        if (successAction != null) {
                            successAction.onDismiss();
                        }
                        SupportInterface.getInstance().dismissNotify(110);
                    }
                });
    }

    /**
     * Unlike the other overload, this takes the order id, MCC and order type all from the
     * ArrivalPreOutboundMessage. With a null message, only the switch flag is set before saving.
     */
    private static void saveAutoExecuteLog(int switchFlag, ArrivalPreOutboundMessage message) {
        AutoExcuteStateLog autoExcuteStateLog
                = (AutoExcuteStateLog) BehaviorLogFactory.getInstance()
                .createLog(LogType.AutoExcuteStateLog);
        autoExcuteStateLog.setSwitchFlag(AutoExcuteStateLog.SwitchFlag.getResult(switchFlag));
        if (message != null) {
            autoExcuteStateLog.setOrderId(message.getId());
            autoExcuteStateLog.setMcc(message.getMcc());
            autoExcuteStateLog.setOrderType(AutoExcuteStateLog.OrderType.getResult(
                    message.getType()));
        }
        Hive.INST.route(BehaviorService.class).saveLog(autoExcuteStateLog);
    }

    @Override
    public void onActiveOffVSimManual() {
        SupportInterface.getInstance().onActiveOffVSimManual();
    }

    @Override
    public void collectForHiAnalytic(AnalyticNotifyType notifyType,
            HiAnalyticReportType reportType, SafeBundle extras) {
        SupportInterface.getInstance().collectForHiAnalytic(notifyType, reportType, extras);
    }

    @Override
    public String getOverseaId() {
        return SupportInterface.getInstance().getOverseaId();
    }

    /**
     * Starts the behavior log for msISDN and returns without waiting on its result.
     */
    @Override
    public void behaviourLogAync(String msISDN) {
        SupportInterface.getInstance().behaviourLog(msISDN);
    }

    /**
     * Blocks until SupportInterface.behaviourLog finishes by calling get on its result. An
     * ExecutionException or InterruptedException is only logged, so the caller cannot tell failure
     * from success.
     */
    @Override
    public void behaviourLogSync(String msISDN) {
        try {
            SupportInterface.getInstance().behaviourLog(msISDN).get();
        } catch (ExecutionException e) {
            Logger.w(TAG, " saveLogSync ExecutionException");
        } catch (InterruptedException e) {
            Logger.w(TAG, " saveLogSync InterruptedException");
        }
    }

    @Override
    public int getNetworkType() {
        return SupportInterface.getInstance().getNetworkType();
    }

    /**
     * Read directly from SupportSpManager rather than through SupportInterface.
     */
    @Override
    public String getBeforeGroundAppName() {
        return SupportSpManager.getInstance().getBeforeGroundAppName();
    }

    /**
     * This method and the two that follow hand the message to the matching NotifyManager entry
     * without any checks.
     */
    @Override
    public void showDepartureBeforeNoti(DepartureBeforeDialogMessage message) {
        NotifyManager.DepartureBeforeNoti.show(message);
    }

    @Override
    public void showRecommendNewUserNotify(NewUserMessage message) {
        NotifyManager.RecommendNewUserNotify.show(message);
    }

    @Override
    public void showRecommendNotification(SmartMessage message) {
        NotifyManager.RecommendNotification.show(message);
    }

    /**
     * closeArrivalExecSwitch makes the same call with 110 after a successful close.
     */
    @Override
    public void dismissNotify(int windowType) {
        SupportInterface.getInstance().dismissNotify(windowType);
    }
}
