/*
 * Shows the back-to-China remarketing dialog (nid 111) for a message that has a recommended
 * product. It also logs how users dismiss that dialog or its notification-bar entry. execute
 * builds DialogRecommendData from resource strings and the product, then asks NotifyManager to
 * show it. The single instance registers with the default EventBus on creation. It listens to both
 * window and notification-bar events, and maps each dismissal's action type to flags for
 * NotifyBehaviorRecorder.backCnReMarketingResult.
 */
package com.huawei.skytone.support.notify.executor;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.notify.ActionType;
import com.huawei.skytone.notify.event.NotificationBarEvent;
import com.huawei.skytone.notify.event.NotifyWindowEvent;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.behaviorlog.NotifyBehaviorRecorder;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.notify.composer.TravelInfoComposer;
import com.huawei.skytone.support.notify.message.BackCnReMarketingMessage;
import com.huawei.skytone.support.notify.message.TravelNotifyTrafficData;
import com.huawei.skytone.support.notify.model.DialogRecommendData;

import lombok.NonNull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 回国营销消息执行器
 *
 */
public class BackCnReMarketingExecutor extends AbstractExecutor<BackCnReMarketingMessage, Boolean> {
    /**
     * TAG
     */
    private static final String TAG = "BackCnReMarketingExecutor";

    /**
     * 该弹窗的NID
     */
    public static final int BACK_CN_NID = 111;

    /**
     * 单例对象
     */
    private static final BackCnReMarketingExecutor INSTANCE = new BackCnReMarketingExecutor();

    /**
     * 构造函数
     */
    private BackCnReMarketingExecutor() {
        // INSTANCE is built during class initialisation, so both subscriptions start once the
        // class is loaded.
        EventBus.getDefault().register(this);
    }

    /**
     * 获取实例
     *
     * @return BackCnReMarketingExecutor
     */
    public static BackCnReMarketingExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * 接收NotifyWindowEvent事件
     *
     * @param event NotifyWindowEvent
     */
    @Subscribe
    public void onReceiverNotifyWindowEvent(NotifyWindowEvent event) {
        Logger.d(TAG, "onReceiverNotifyWindowEvent() event:" + event);
        // Show events are ignored; only dismissals are logged.
        if (!event.isShow()) {
            recordDialogBehaviorLog(event.getNotifyId(), event.getActionType(), event.getStorable());
        }
    }

    /**
     * 接收通知栏事件
     *
     * @param event NotificationBarEvent
     */
    @Subscribe
    public void onReceiverNotificationBar(NotificationBarEvent event) {
        Logger.d(TAG, "onReceiverNotificationBar() event:" + event);
        // Notification-bar dismissals go to a separate mapping from dialog dismissals.
        if (!event.isShow()) {
            recordNotifyBehaviorLog(event.getNotifyId(), event.getActionType(), event.getStorable());
        }
    }

    /**
     * 回国营销消息类型执行方法
     *
     * @param message 待执行消息类
     * @return 执行结果
     */
    @Override
    public Boolean execute(@NonNull BackCnReMarketingMessage message) {

        // Lombok's @NonNull makes a null message throw NullPointerException before this line is
        // reached.
        RecommendProduct recommendProduct = message.getRecommendProduct();
        if (recommendProduct == null) {
            Logger.w(TAG, "execute RecommendProduct is null, do nothing!");
            return false;
        }
        // The creation time is stamped before the dialog is built and shown.
        message.setCreateTime(System.currentTimeMillis());
        TravelNotifyTrafficData notifyTrafficData = new TravelNotifyTrafficData();
        DialogRecommendData dialogRecommendData = new DialogRecommendData();

        dialogRecommendData.setDialogType(BACK_CN_NID);
        dialogRecommendData.storeRecommendProduct(message.getRecommendProduct());
        // Title and right button come from app resources, not cloud policy; no left button is set.
        dialogRecommendData.setRecommendTitle(ResUtils.getString(R.string.back_cn_travel_end_tip));
        dialogRecommendData.setRightButtonStr(ResUtils.getString(R.string.back_cn_reMarketing_button));
        // Once attached, the data goes out under channel code "002012". execute returns true
        // unless showReturnMarketing reports NotifyStyle.Unknown.
        notifyTrafficData.setDialogRecommendData(dialogRecommendData);

        // 定义弹窗具体里面的内容
        return NotifyManager.LeaveAfter.NotifyStyle.Unknown != NotifyManager.BackCnReMarketing.showReturnMarketing(
                true, message, new TravelInfoComposer().getSmartAlertInfo("002012",
                        message.getMcc(), notifyTrafficData, message));
    }


    /**
     * 回国营销通知栏行为日志上报
     *
     * @param notifyId  弹窗ID
     * @param type      点击类型
     * @param storable  弹窗内容
     */
    private void recordNotifyBehaviorLog(int notifyId, int type, Storable storable) {
        BackCnReMarketingMessage backCnReMarketingMessage = ClassCastUtils.cast(storable,
                BackCnReMarketingMessage.class);
        if (backCnReMarketingMessage == null) {
            Logger.e(TAG, "recordNotifyBehaviorLog message is null.");
            return;
        }
        Logger.i(TAG, "recordNotifyBehaviorLog type:" + type);
        // Bar type 0 records (false, true, false), while types 1 and 2 record (true, true, false).
        // Any other type records nothing. The third flag is false for every record made here.
        if (type == 0) {
            NotifyBehaviorRecorder.backCnReMarketingResult(backCnReMarketingMessage, false, true, false);
        } else if (type == 1
                || type == 2) {
            NotifyBehaviorRecorder.backCnReMarketingResult(backCnReMarketingMessage, true, true, false);
        }
    }

    /**
     * 回国营销弹窗行为日志上报
     *
     * @param notifyId  弹窗ID
     * @param type      点击类型
     * @param storable  弹窗消息
     */
    private void recordDialogBehaviorLog(int notifyId, int type, Object storable) {
        BackCnReMarketingMessage backCnReMarketingMessage = ClassCastUtils.cast(storable,
                BackCnReMarketingMessage.class);
        if (backCnReMarketingMessage == null) {
            Logger.e(TAG, "recordDialogBehaviorLog message is null.");
            return;
        }
        Logger.i(TAG, "recordDialogBehaviorLog type:" + type);
        // Cancel actions record (true, false, type == 0), so the third flag is true only for type
        // 0. All other actions record (false, false, false).
        if (ActionType.Dialog.isCancel(type)) {
            NotifyBehaviorRecorder.backCnReMarketingResult(backCnReMarketingMessage, true,
                    false, type == 0);
        } else {
            NotifyBehaviorRecorder.backCnReMarketingResult(backCnReMarketingMessage, false, false, false);
        }
    }



}
