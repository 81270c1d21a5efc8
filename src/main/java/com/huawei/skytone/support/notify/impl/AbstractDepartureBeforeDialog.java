/*
 * Drives the pre-departure card dialog. It restores a DepartureBeforeDialogMessage from stored
 * text, titles the dialog with the destination country, picks button labels from the dialog kind
 * the message reports, and routes clicks and other action codes through handleAction. Positive and
 * negative handling branch again on that kind: they launch UI intents, report analytics, send
 * dispatcher events or, for the auto-execute kind, call setArrivalExecuteAsync and save the chosen
 * service per MCC once it succeeds. Each positive, negative, -2 or -3 action also records an
 * inhibition window in ConfigCenter. The activity captured in buildDialog and the position from
 * setSelectedItemPosition are shared state, and reset() puts the position back to 0.
 */
package com.huawei.skytone.support.notify.impl;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.huawei.skytone.framework.ability.concurrent.Consumer;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.config.ConfigCenter;
import com.huawei.skytone.framework.ability.persistance.json.JSONUtils;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.framework.ui.BaseDialog;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.ToastUtils;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.DiaLogType;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.analytic.DepartureAnalyticMode;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.cache.availableservice.AvailableServiceForLeaveBefore;
import com.huawei.skytone.support.data.model.ArrivalExecuteService;
import com.huawei.skytone.support.data.model.CommonResult;
import com.huawei.skytone.support.data.model.OrderTrade;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.data.sp.SupportSpManager;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.notify.base.CardViewNotifyDialog;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.utils.notify.NotifyUtils;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;
import com.huawei.skytone.widget.dialog.CardViewDialog;
import com.huawei.skytone.widget.dialog.NoTextProgressDialog;

import java.util.Map;

/**
 * 离境弹窗抽象类
 */
public class AbstractDepartureBeforeDialog extends CardViewNotifyDialog {

    /**
     * Captured by buildDialog. createProgressDialog uses it as the host, so a dialog must have
     * been built before the auto-execute positive path runs.
     */
    private BaseActivity activity;
    /**
     * Type code given to the constructor. sendWeatherAutoExecute and goToReceiveSuccess branch on
     * the values 208 and 209.
     */
    private int dialogType;
    // 用户所选择的item
    private int selectedItemPosition = 0;

    /**
     * Besides passing the type to the superclass, keeps it in dialogType for the private handlers
     * below.
     */
    AbstractDepartureBeforeDialog(int type) {
        super(type);
        dialogType = type;
    }

    /**
     * The overrides below only cast the generic Storable to DepartureBeforeDialogMessage and
     * delegate. A non-null Storable of another class throws ClassCastException at the cast.
     */
    @Override
    public Storable createData(String data) {
        return newData(data);
    }

    @Override
    public CardViewDialog createDialog(BaseActivity activity, Storable data) {
        return buildDialog(activity, (DepartureBeforeDialogMessage) data);
    }

    @Override
    public View bindContent(@NonNull CardViewDialog dialog, Storable data) {
        return setupContent(dialog, (DepartureBeforeDialogMessage) data);
    }

    /**
     * widgetView must be a BaseActivity here. It is handled like createDialog, including being
     * captured as the activity.
     */
    @Override
    public Object createDialogObject(Object widgetView, Storable data) {
        return buildDialog((BaseActivity) widgetView, (DepartureBeforeDialogMessage) data);
    }

    @Override
    public void onAction(int code, Storable data) {
        handleAction(code, (DepartureBeforeDialogMessage) data);
    }

    @Override
    public BaseDialog createBaseDialog(BaseActivity act, Storable storable) {
        return buildDialog(act, (DepartureBeforeDialogMessage) storable);
    }

    /**
     * Stores the activity before building, so later progress dialogs attach to the activity of the
     * most recently built dialog.
     */
    protected CardViewDialog buildDialog(BaseActivity activity, DepartureBeforeDialogMessage message) {
        this.activity = activity;
        return super.createDialog(activity, message);
    }

    /**
     * Always returns null, so no custom content view is supplied; only the title and buttons are
     * set. A null message leaves the dialog untouched.
     */
    protected View setupContent(@NonNull CardViewDialog dialog, DepartureBeforeDialogMessage item) {
        if (item == null) {
            return null;
        }
        setTitle(dialog, item);
        bindButtons(dialog, item);
        return null;
    }

    private void setTitle(CardViewDialog dialog, DepartureBeforeDialogMessage message) {
        // The destination country is formatted into the title string resource.
        String title = ResUtils.getString(R.string.departure_dialog_title, message.getDestCountry());
        dialog.setTitle(title);
    }

    private void setTakeCouponButtons(CardViewDialog dialog) {
        dialog.setPositive(ResUtils.getString(R.string.departure_take_coupon_positive));
        dialog.setNegative(ResUtils.getString(R.string.departure_dialog_negative));
    }

    private void setRecommendButtons(CardViewDialog dialog) {
        dialog.setPositive(ResUtils.getString(R.string.departure_recommend_positive));
        dialog.setNegative(ResUtils.getString(R.string.departure_recommend_negative));
    }

    private void setAutoExecuteButtons(CardViewDialog dialog) {
        dialog.setPositive(ResUtils.getString(R.string.departure_auto_execute_positive));
        dialog.setNegative(ResUtils.getString(R.string.departure_dialog_negative));
    }

    private void setExperienceButtons(CardViewDialog dialog) {
        dialog.setPositive(ResUtils.getString(R.string.departure_experience_positive));
        dialog.setNegative(ResUtils.getString(R.string.departure_experience_negative));
    }

    private void setActivatedButtons(CardViewDialog dialog) {
        dialog.setPositive(ResUtils.getString(R.string.departure_experience_positive));
        dialog.setNegative(ResUtils.getString(R.string.departure_dialog_negative));
    }

    /**
     * The negative label comes from the message itself, while the other kinds use fixed string
     * resources.
     */
    private void setTryoutButtons(CardViewDialog dialog, final DepartureBeforeDialogMessage message) {
        dialog.setPositive(ResUtils.getString(R.string.departure_tryout_positive));
        dialog.setNegative(message.getTryoutRecommendBtnStr());
    }

    /**
     * The predicates are checked in this order and the first match wins, so a message reporting
     * several kinds gets the labels of the earliest one. If none match, no labels are set, but the
     * click handlers below are still attached.
     */
    private void bindButtons(CardViewDialog dialog, final DepartureBeforeDialogMessage message) {
        if (message.isRecommendDialog() || message.isNoTicketsRecommendDialog()) {
            setRecommendButtons(dialog);
        } else if (message.isTakeCouponDialog()) {
            setTakeCouponButtons(dialog);
        } else if (message.isSetAutoExecuteDialog()) {
            setAutoExecuteButtons(dialog);
        } else if (message.isExperienceDialog()) {
            setExperienceButtons(dialog);
        } else if (message.isActivatedDialog()) {
            setActivatedButtons(dialog);
        } else if (message.isTryoutRecommendDialog()) {
            setTryoutButtons(dialog, message);
        }

        // 正按钮事件
        dialog.onPositiveClick(new BaseDialog.OnAction() {
            @Override
            public boolean call() {
                // Code 1 marks a positive click and the negative handler passes 0. The boolean
                // returned is left to the base OnAction.
                handleAction(1, message);
                return super.call();
            }
        });
        // 反按钮事件
        dialog.onNegativeClick(new BaseDialog.OnAction() {
            @Override
            public boolean call() {
                handleAction(0, message);
                return super.call();
            }
        });
    }

    /**
     * Dispatches by action code. 1 runs the positive path and records a positive inhibition. 0
     * runs the negative path and records a per-fence inhibition, then also falls into the action
     * != 1 block, so super.onAction(0) is called as well. -3 and -2 re-show the notification for
     * recommend kinds, report a show event and record a per-fence inhibition before
     * super.onAction. Any other code only reaches super.onAction.
     */
    protected void handleAction(int action, DepartureBeforeDialogMessage message) {
        Logger.i("AbstractDepartureBeforeDialog", "onAction, " + action);
        if (message == null) {
            Logger.e("AbstractDepartureBeforeDialog", "onAction, message is null");
            return;
        }
        if (action == 1) {
            handlePositiveAction(message);
            recordInhibition(message, true);
        }
        if (action == 0) {
            handleNegativeAction(message);
            recordInhibition(message, false);
        }
        // Code 1 is excluded because handlePositiveAction forwards to the superclass itself. For
        // the auto-execute kind it defers that until the server call succeeds.
        if (action != 1) {
            if (action == -3 || action == -2) {
                notifyBeforeNoti(message);
                reportShow(message);
                recordInhibition(message, false);
            }
            super.onAction(action, message);
        }
    }

    // 记录抑制时间
    private void recordInhibition(DepartureBeforeDialogMessage message, boolean isClickPositiveBtn) {
        // Stores the current time with an absolute expiry of now plus a scene-specific duration in
        // milliseconds. For example, a flight scene with a duration of 3600000 clicked at time
        // 1000 stores 1000, expiring at 3601000. A scene that matches none of the three branches
        // keeps duration 0, so its entry expires at the moment it is written.
        long nowTime = System.currentTimeMillis();
        long inhibitionTime = 0;
        if (message.isFlightScene() || message.isFlightNoTicketsScene()) {
            inhibitionTime = SupportInterface.getInstance().getFlightInhibitionTime();
        } else if (message.isGateScene()) {
            inhibitionTime = SupportInterface.getInstance().getGateInhibitionTime();
        } else if (message.isHighSpeedRailScene()) {
            inhibitionTime = SupportInterface.getInstance().getHighSpeedRailInhibitionTime();
        }
        long endTime = nowTime + inhibitionTime;
        Logger.i("AbstractDepartureBeforeDialog", "inhibitionTime: " + inhibitionTime +
            " isGlobal: " + isClickPositiveBtn + "fenceId: " + message.getFenceId());

        // Marketing and experiential dialogs write to separate groups. Positive clicks use the
        // fixed key inhibition_time, so one entry covers every fence, while negative clicks are
        // keyed by fence id. A positive marketing click first clears both experiential groups.
        if (message.isMarketingTypeDialog()) {
            Logger.i("AbstractDepartureBeforeDialog", "is marketing type dialog");
            if (isClickPositiveBtn) {
                clearExperientialInhibition();
                ConfigCenter.getInstance().putWithExpiry("marketing_positive_scene", "inhibition_time",
                    nowTime, endTime);
            } else {
                ConfigCenter.getInstance().putWithExpiry("marketing_negative_scene",
                    message.getFenceId(), nowTime, endTime);
            }
        } else {
            if (isClickPositiveBtn) {
                ConfigCenter.getInstance().putWithExpiry(
                    "experiential_positive_scene", "inhibition_time", nowTime, endTime);
            } else {
                ConfigCenter.getInstance().putWithExpiry(
                    "experiential_negative_scene", message.getFenceId(),
                    nowTime, endTime);
            }
        }
    }

    private void clearExperientialInhibition() {
        Logger.i("AbstractDepartureBeforeDialog", "clear all experiential inhibition");
        ConfigCenter.getInstance().clear("experiential_positive_scene");
        ConfigCenter.getInstance().clear("experiential_negative_scene");
    }

    /**
     * Records which list entry the user picked. dealSubsequentLogic and dealActivatedList read it
     * on a positive click, and reset() sets it back to 0.
     */
    final void setSelectedItemPosition(int selectedItemPosition) {
        Logger.d("AbstractDepartureBeforeDialog", "setSelectedItemPosition: " + selectedItemPosition);
        this.selectedItemPosition = selectedItemPosition;
    }

    /**
     * Shows the departure notification only for the recommend and no-tickets recommend kinds; any
     * other kind does nothing here.
     */
    private void notifyBeforeNoti(DepartureBeforeDialogMessage message) {
        if (message.isRecommendDialog() || message.isNoTicketsRecommendDialog()) {
            NotifyManager.DepartureBeforeNoti.show(message);
        }
    }

    /**
     * Reports a show event with code 0 for the auto-execute, tryout and recommend kinds; other
     * kinds, including no-tickets recommend, report nothing. Recommend reports use the variant
     * without privacy data when privacy has not been allowed.
     */
    private void reportShow(final DepartureBeforeDialogMessage message) {
        if (message.isSetAutoExecuteDialog()) {
            DepartureAnalyticMode.reportAutoExecute(message, 0);
        } else if (message.isTryoutRecommendDialog()) {
            DepartureAnalyticMode.reportTryoutRecommend(message, 0, 0);
        } else if (message.isRecommendDialog()) {
            if (PrivacyUtils.isAllowPrivacy()) {
                DepartureAnalyticMode.reportRecommend(message, 0, true);
            } else {
                DepartureAnalyticMode.reportRecommendWithoutPrivacy(message, 0, true);
            }
        }
    }

    /**
     * Handles a negative click by kind. Experience, recommend and tryout report code 2, while
     * auto-execute and take-coupon report 0. reset() runs at the end whichever kind matched.
     */
    private void handleNegativeAction(DepartureBeforeDialogMessage message) {
        if (message.isExperienceDialog()) {
            sendWeatherAutoExecute(message, false);
            DepartureAnalyticMode.reportExperience(message, 2);
        } else if (message.isRecommendDialog() || message.isNoTicketsRecommendDialog()) {
            if (PrivacyUtils.isAllowPrivacy()) {
                DepartureAnalyticMode.reportRecommend(message, 2, true);
            } else {
                DepartureAnalyticMode.reportRecommendWithoutPrivacy(message, 2, true);
            }
            notifyBeforeNoti(message);
        } else if (message.isTryoutRecommendDialog()) {
            // On the second tryout dialog, the negative button shows the recommended product and
            // dispatches the message. On any other tryout dialog it instead opens the pre-tryout
            // view, passing the product and message as JSON together with the MCC.
            if (message.getDiaLogNumByType() == DiaLogType.TRYOUT_RECOMMEND_SECOND) {
                Logger.d("AbstractDepartureBeforeDialog", "tryoutRecommendDialog cancel click to start show notification");
                RecommendProduct recommendProduct = message.getRecommendProduct();
                showRecommendProduct(recommendProduct, message.getToMcc());
                DepartureAnalyticMode.reportTryoutRecommend(message, 2, 0);
                dispatchMessage(message);
            } else {
                RecommendProduct recommendProduct = message.getRecommendProduct();
                SuperSafeIntent showPreTryoutDialog = new SuperSafeIntent();
                showPreTryoutDialog.setAction("com.huawei.skytone.ACTION_PRE_OUTBOUND_TRYOUT_VIEW");
                showPreTryoutDialog.putStringExtra("recommendproduct", JSONUtils.toJson(recommendProduct));
                showPreTryoutDialog.putStringExtra("message", JSONUtils.toJson(message));
                showPreTryoutDialog.putStringExtra("mcc", message.getToMcc());
                NotifyUtils.startActivityToUi(showPreTryoutDialog);
            }
        } else if (message.isSetAutoExecuteDialog()) {
            DepartureAnalyticMode.reportAutoExecute(message, 0);
        } else if (message.isTakeCouponDialog()) {
            DepartureAnalyticMode.reportTakeCoupon(message, 0);
        }
        reset();
    }

    /**
     * Handles a positive click by kind, reporting analytics code 1. The trailing super.onAction is
     * skipped only when the message reports the auto-execute kind, because dealSubsequentLogic
     * forwards to the superclass only after the server confirms. The activated kind just shows a
     * resident notification for the selected entry.
     */
    private void handlePositiveAction(DepartureBeforeDialogMessage message) {
        if (message.isRecommendDialog() || message.isNoTicketsRecommendDialog()) {
            NotifyUtils.startActivityToUi(message.getIntentForOrderConfirm());
            if (PrivacyUtils.isAllowPrivacy()) {
                DepartureAnalyticMode.reportRecommend(message, 1, true);
            } else {
                DepartureAnalyticMode.reportRecommendWithoutPrivacy(message, 1, true);
            }
            super.onAction(1, message);
        } else if (message.isTakeCouponDialog()) {
            goToReceiveSuccess(message);
            DepartureAnalyticMode.reportTakeCoupon(message, 1);
            super.onAction(1, message);
        } else if (message.isExperienceDialog()) {
            sendWeatherAutoExecute(message, true);
            DepartureAnalyticMode.reportExperience(message, 1);
            super.onAction(1, message);
        } else if (message.isSetAutoExecuteDialog()) {
            dealSubsequentLogic(message);
            DepartureAnalyticMode.reportAutoExecute(message, 1);
        } else if (message.isActivatedDialog()) {
            dealActivatedList(message);
        } else if (message.isTryoutRecommendDialog()) {
            Logger.d("AbstractDepartureBeforeDialog", "tryoutRecommendDialog content click to start ui orderConfirm");
            DepartureAnalyticMode.reportTryoutRecommend(message, 1, 0);
            NotifyUtils.startActivityToUi(message.getIntentForOrderConfirm());
        }
        if (!message.isSetAutoExecuteDialog()) {
            super.onAction(1, message);
        }
        reset();
    }

    /**
     * Sends dispatcher event 51 with a bundle. btn_type is 0 for positive and 1 for negative, and
     * a negative click adds the current time as dialog_show_time. The bundle also carries the
     * destination MCC and an inhibition_type taken from the dialog type: 208 gives 2, 209 gives 1,
     * and any other type gives 0.
     */
    private void sendWeatherAutoExecute(DepartureBeforeDialogMessage message, boolean isClickPositive) {
        Logger.i("AbstractDepartureBeforeDialog", "setWeatherAutoExecute");
        Bundle bundle = new Bundle();
        if (isClickPositive) {
            bundle.putInt("btn_type", 0);
        } else {
            bundle.putInt("btn_type", 1);
            bundle.putLong("dialog_show_time", System.currentTimeMillis());
        }
        bundle.putString("mcc", message.getToMcc());
        int inhibitionType = 0;
        switch (dialogType) {
            case 208:
                inhibitionType = 2;
                break;
            case 209:
                inhibitionType = 1;
                break;
            default:
        }
        bundle.putInt("inhibition_type", inhibitionType);
        Dispatcher.getInstance().send(51, bundle);
    }

    /**
     * 显示常驻通知
     *
     * @param data 当前数据
     */
    private void showResidentNotification(AvailableServiceData data, DepartureBeforeDialogMessage message) {
        // Uses the destination MCC from the message and the name, id and type of the chosen
        // service. The last argument is always -1 here.
        Logger.i("AbstractDepartureBeforeDialog", "show resident notification: mcc = " + message.getToMcc() +
            ";name = " + data.getName() + "; id = " + data.getId() + ";type = " + data.getType());
        SupportInterface.getInstance().showResidentNotification(message.getToMcc(), data.getName(),
            data.getId(), data.getType(), -1);
    }

    /**
     * Opens the receive-success UI from the message's own intent. It adds a type extra of 3 for
     * dialog type 208 or 6 for 209 (none otherwise), plus the MCC, country, stored coupon info and
     * fence id.
     */
    private void goToReceiveSuccess(DepartureBeforeDialogMessage message) {
        Logger.i("AbstractDepartureBeforeDialog", "goToReceiveSuc");
        final SuperSafeIntent intent = message.toIntent();
        if (dialogType == 208) {
            intent.putIntExtra("type", 3);
        }
        if (dialogType == 209) {
            intent.putIntExtra("type", 6);
        }
        intent.putStringExtra("mcc", message.getToMcc());
        intent.putStringExtra("country", message.getDestCountry());
        intent.putStringExtra("coupon", message.getCouponInfo().store());
        intent.putStringExtra("fenceId", message.getFenceId());
        NotifyUtils.startActivityToUi(intent);
    }

    /**
     * Used by createData to turn stored text back into a message: an empty message is created and
     * then filled by restore.
     */
    protected DepartureBeforeDialogMessage newData(String data) {
        Logger.d("AbstractDepartureBeforeDialog", "newData: " + data);
        DepartureBeforeDialogMessage message = new DepartureBeforeDialogMessage();
        message.restore(data);
        return message;
    }

    /**
     * Shows a progress spinner on the captured activity. The caller must dismiss it, which
     * setArrivalExecute does when the result arrives.
     */
    private NoTextProgressDialog createProgressDialog() {
        NoTextProgressDialog progressDialog = new NoTextProgressDialog(activity);
        progressDialog.showDialog();
        return progressDialog;
    }

    /**
     * Besides the base reset, clears the selection so the next dialog starts at the first entry.
     */
    @Override
    public void reset() {
        super.reset();
        selectedItemPosition = 0;
    }

    /**
     * 请求服务,提交生效服务结果
     */
    private void dealSubsequentLogic(final DepartureBeforeDialogMessage message) {
        // Proceeds only when the grey switch equals exactly 1. Any other value shows a tip and
        // resets.
        Logger.i("AbstractDepartureBeforeDialog", "dealSubsequentLogic");
        // 灰度开关未打开
        if (SupportInterface.getInstance().getGreySwitch() != 1) {
            Logger.e("AbstractDepartureBeforeDialog", "grey switch is turn off");
            ToastUtils.show(R.string.grey_switch_off_tip);
            reset();
            return;
        }
        // Bounds check on the selection. For example, position 2 with a list of 2 entries fails
        // here and returns before any progress dialog is shown.
        if (ArrayUtils.size(message.getList()) <= selectedItemPosition) {
            Logger.e("AbstractDepartureBeforeDialog", "list size error, position: " + selectedItemPosition +
                " size: " + ArrayUtils.size(message.getList()));
            return;
        }
        // The default object is the fallback value for ArrayUtils.get; normal out-of-range cases
        // are already caught by the check above.
        final AvailableServiceData availableServiceData = ArrayUtils.get(message.getList(), selectedItemPosition,
            new AvailableServiceData());
        // 上报数据设置
        message.setReportData(availableServiceData);
        final NoTextProgressDialog dialog = createProgressDialog();
        // Service type 1 is submitted as request type 1 and every other type as 2.
        // saveArrivalExecuteService reads 1 as order and 2 as coupon.
        if (availableServiceData.getType() == 1) {
            setArrivalExecute(1, availableServiceData, message, dialog);
        } else {
            setArrivalExecute(2, availableServiceData, message, dialog);
        }
    }

    /**
     * 提交生效服务
     */
    private void setArrivalExecute(final int type, final AvailableServiceData availableServiceData,
                                   final DepartureBeforeDialogMessage message, final NoTextProgressDialog dialog) {

        // The third argument is 1 for every call here. The result arrives asynchronously in the
        // consumer below, which captures the chosen entry, so a later reset of
        // selectedItemPosition does not change what gets saved.
        SupportInterface.getInstance().setArrivalExecuteAsync(type, availableServiceData.getId(), 1,
            message.getToMcc()).thenAccept(new Consumer() {
                @Override
                public void accept(Object data) {
                    handleResult((Promise.Result) data);
                }

                // Dismisses the progress dialog first on every outcome. Success needs both the
                // outer result code and the inner CommonResult code to be 0. A null or non-zero
                // value at either level shows a failure toast and resets.
                public void handleResult(final Promise.Result<CommonResult<Integer>> result) {
                    dialog.dismissDialog();
                    int strId = R.string.set_arrival_execute_failed;
                    // The failure text switches to the arrived variant when the chosen service
                    // counts as arrival for the destination MCC.
                    boolean isRestart = new AvailableServiceForLeaveBefore().isArrival(availableServiceData,
                        message.getToMcc());
                    Logger.d("AbstractDepartureBeforeDialog", "isArrival: " + isRestart);
                    if (isRestart) {
                        strId = R.string.set_arrival_execute_failed_arrived;
                    }
                    if (result == null || result.getCode() != 0) {
                        Logger.e("AbstractDepartureBeforeDialog", " setArrivalExecute failed");
                        if (result != null) {
                            Logger.e("AbstractDepartureBeforeDialog", "setArrivalExecute failed, code: " + result.getCode());
                        }
                        ToastUtils.show(strId);
                        reset();
                    } else {
                        // 接口调用成功
                        CommonResult<Integer> commonResult = result.getResult();
                        if (commonResult == null || commonResult.getCode() != 0) {
                            Logger.e("AbstractDepartureBeforeDialog", " setArrivalExecute failed.");
                            if (commonResult != null) {
                                Logger.e("AbstractDepartureBeforeDialog", "setArrivalExecute failed, code: " +
                                    commonResult.getCode());
                            }
                            ToastUtils.show(strId);
                            reset();
                            return;
                        }
                        // The success steps are posted to the main looper and run there in this
                        // order: forward the positive action to the superclass, show the resident
                        // notification, save the service, then reset.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.d("AbstractDepartureBeforeDialog", "afterSetArrivalExecuteSuc");
                                // 展示常驻通知
                                AbstractDepartureBeforeDialog.super.onAction(1, message);
                                showResidentNotification(availableServiceData, message);
                                // 设置生效之后，保存数据
                                saveArrivalExecuteService(type, availableServiceData, message);
                                reset();
                            }
                        });
                    }
                }
            });
    }

    /**
     * 设置生效之后，保存数据
     *
     * @param type                 1:订单，2:券
     * @param availableServiceData 当前点击的数据
     * @param message              弹窗message
     */
    private void saveArrivalExecuteService(int type, AvailableServiceData availableServiceData,
                                           DepartureBeforeDialogMessage message) {
        // Merges the chosen service into the per-MCC map kept in shared preferences. An existing
        // entry for the MCC is updated; otherwise a new one is created.
        if (availableServiceData == null || message == null) {
            Logger.w("AbstractDepartureBeforeDialog", "No availableServiceData");
            return;
        }
        Map<String, ArrivalExecuteService> map = SupportSpManager.getInstance().getArrivalExecuteServices();
        ArrivalExecuteService arrivalExecuteService = null;
        String toMcc = message.getToMcc();
        if (!map.isEmpty()) {
            arrivalExecuteService = map.get(toMcc);
        }
        if (arrivalExecuteService == null) {
            arrivalExecuteService = new ArrivalExecuteService();
        }
        OrderTrade orderTrade = availableServiceData.getOrderTrade();
        arrivalExecuteService.setMcc(toMcc);
        // The account id stays unchanged when the service carries no order trade.
        if (orderTrade != null) {
            arrivalExecuteService.setAccountId(orderTrade.getAccountId());
        }
        // Exactly one of order id and coupon id is set, and the other is cleared to empty. Saving
        // a coupon for an MCC that held an order therefore drops the stored order id.
        if (type == 1) {
            // 订单
            arrivalExecuteService.setOrderId(availableServiceData.getId());
            arrivalExecuteService.setCouponId("");
        } else {
            // 券
            arrivalExecuteService.setOrderId("");
            arrivalExecuteService.setCouponId(availableServiceData.getId());
        }
        // Writes the whole map back, replacing any earlier entry for this MCC.
        map.put(toMcc, arrivalExecuteService);
        SupportSpManager.getInstance().saveArrivalExecuteServices(map);
    }

    /**
     * Activated dialogs need no server call: the selected activated entry goes straight to a
     * resident notification. An out-of-range selection is logged and ignored.
     */
    private void dealActivatedList(DepartureBeforeDialogMessage message) {
        if (ArrayUtils.size(message.getActivatedList()) <= selectedItemPosition) {
            Logger.e("AbstractDepartureBeforeDialog", "list size error, position: " + selectedItemPosition +
                " size: " + ArrayUtils.size(message.getActivatedList()));
            return;
        }
        AvailableServiceData availableServiceData = ArrayUtils.get(message.getActivatedList(), selectedItemPosition,
            new AvailableServiceData());
        showResidentNotification(availableServiceData, message);
    }

    private void dispatchMessage(DepartureBeforeDialogMessage message) {
        SupportInterface.getInstance().dispatchDepartureMessage(message);
    }

    private void showRecommendProduct(RecommendProduct recommendProduct,
                                      String mcc) {
        SupportInterface.getInstance().showRecommendProduct(recommendProduct, false, mcc);
    }

    /**
     * Only a visible view is changed; a hidden view keeps its paint flags.
     */
    void strikeThroughPrice(TextView originPriceView) {
        if (originPriceView == null) {
            Logger.e("AbstractDepartureBeforeDialog", "origin price view is null");
            return;
        }
        // 原价画删除线
        if (originPriceView.getVisibility() == View.VISIBLE) {
            Paint paint = originPriceView.getPaint();
            if (paint == null) {
                Logger.e("AbstractDepartureBeforeDialog", "paint is null");
                return;
            }
            // setFlags replaces the paint's existing flags with strike-through plus anti-alias
            // instead of adding to them.
            paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }
}
