/*
 * Decides whether and how to show the post-roaming tryout alert for a TryOutAfterMessage, and
 * records analytics and behavior when that alert appears or closes. execute reads the policy
 * fetched with key 9. It gives up with Unknown if that policy is missing, if its popup switch is
 * not 1, or if the super app is in the foreground. Otherwise it walks the policy list and passes
 * the first policy with nid 901 or 902 to NotifyManager.LeaveAfter.showTryOutAfter.
 * comparisonPopupRule fills the message's nid, alert type and text selector, and getCloudData
 * supplies the cloud title and button texts. The single instance registers itself with the default
 * EventBus when it is built, so its two subscriber methods receive show and close events.
 */
package com.huawei.skytone.support.notify.executor;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.notify.event.NotificationBarEvent;
import com.huawei.skytone.notify.event.NotifyWindowEvent;
import com.huawei.skytone.service.vsim.VSimMainService;
import com.huawei.skytone.support.analytic.TryoutAfterAnalyticMode;
import com.huawei.skytone.support.behaviorlog.NotifyBehaviorRecorder;
import com.huawei.skytone.support.data.model.AfterOverseaPolicy;
import com.huawei.skytone.support.data.model.PopupDisplay;
import com.huawei.skytone.support.data.model.PopupPolicy;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.notify.message.TryOutAfterDataSelector;
import com.huawei.skytone.support.notify.message.TryOutAfterMessage;
import com.huawei.skytone.support.utils.notify.AfterOverseaPolicyUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 漫游弹窗判断规则处理类
 */
public class TryOutAfterAlertExecutor extends AbstractExecutor<TryOutAfterMessage,
        NotifyManager.LeaveAfter.NotifyStyle> {
    private static final String TAG = "TryOutAfterAlertExecutor";
    /**
     * Eager singleton: creating it here runs the constructor's EventBus registration as soon as
     * the class is loaded.
     */
    private static final TryOutAfterAlertExecutor INSTANCE = new TryOutAfterAlertExecutor();

    // 通知样式类型（对话框通知）
    public static final int DLG_NOTIFY_STYLE = 0;

    // 通知样式类型（消息通知）
    public static final int NTF_NOTIFY_STYLE = 1;

    private TryOutAfterAlertExecutor() {
        // This registration is what lets the two @Subscribe methods below receive events; without
        // it no analytics or behavior records are written.
        EventBus.getDefault().register(this);
    }

    public static TryOutAfterAlertExecutor getInstance() {
        return INSTANCE;
    }

    /**
     * Handles the dialog form of the alert. On show it reports creation with channel 0 and records
     * a show with the notification flag false. On close it reports destroy with the user's action
     * type. The bus delivers every NotifyWindowEvent, so events whose stored object does not cast
     * to TryOutAfterMessage come back as null and are ignored.
     */
    @Subscribe
    public void onReceiverNotifyWindowEvent(NotifyWindowEvent event) {
        Logger.d(TAG, "onReceiverNotifyWindowEvent() event:" + event);
        if (event.isShow()) {
            TryOutAfterMessage message = ClassCastUtils.cast(event.getStorable(), TryOutAfterMessage.class);
            if (message == null) {
                return;
            }
            // Fills a missing touch id with the current time in milliseconds as text, so the
            // create report always carries an id; the notification-bar handler does not do this.
            if (StringUtils.isEmpty(message.getTouchId())) {
                message.setTouchId(System.currentTimeMillis() + "");
            }
            TryoutAfterAnalyticMode.reportCreate(message, 0);
            NotifyBehaviorRecorder.renewAfterUseShow(message, false);
        } else {
            TryOutAfterMessage message = ClassCastUtils.cast(event.getStorable(), TryOutAfterMessage.class);
            if (message == null) {
                return;
            }
            TryoutAfterAnalyticMode.reportDestroy(message, event.getActionType(), 0);
            NotifyBehaviorRecorder.renewAfterUseOperate(message, event.getActionType(), false);
        }
    }

    /**
     * Same flow as the window handler for the notification-bar form, but it uses channel 1 and the
     * notification flag true.
     */
    @Subscribe
    public void onReceiverNotificationBar(NotificationBarEvent event) {
        Logger.d(TAG, "onReceiverNotificationBar() event:" + event);
        if (event.isShow()) {
            TryOutAfterMessage message = ClassCastUtils.cast(event.getStorable(), TryOutAfterMessage.class);
            if (message == null) {
                return;
            }
            TryoutAfterAnalyticMode.reportCreate(message, 1);
            NotifyBehaviorRecorder.renewAfterUseShow(message, true);
        } else {
            TryOutAfterMessage message = ClassCastUtils.cast(event.getStorable(), TryOutAfterMessage.class);
            if (message == null) {
                return;
            }
            TryoutAfterAnalyticMode.reportDestroy(message, event.getActionType(), 1);
            NotifyBehaviorRecorder.renewAfterUseOperate(message, event.getActionType(), true);
        }
    }

    @Override
    public NotifyManager.LeaveAfter.NotifyStyle execute(TryOutAfterMessage message) {
        AfterOverseaPolicy afterOverseaPolicy = AfterOverseaPolicyUtils.getAfterOverseaPolicy(9);
        // A missing policy, a switch other than 1, or a foreground super app each return Unknown,
        // meaning no alert was requested here.
        if (afterOverseaPolicy == null) {
            Logger.w(TAG, "execute afterOverseaPolicy null.");
            return NotifyManager.LeaveAfter.NotifyStyle.Unknown;
        }
        if (afterOverseaPolicy.getPopupSwitch() != 1) {
            Logger.w(TAG, "execute cloud switch turn off.");
            return NotifyManager.LeaveAfter.NotifyStyle.Unknown;
        }
        if (Hive.INST.route(VSimMainService.class).superAppInForeground()) {
            Logger.i(TAG, "leaveAfter show, super app is foreground.");
            return NotifyManager.LeaveAfter.NotifyStyle.Unknown;
        }
        // Policies are tried in list order, and the first match wins; null entries are logged and
        // skipped. Example: [null, nid 903, nid 902] skips the null, rejects 903, then matches
        // 902. comparisonPopupRule writes every tried nid onto the message, so a list with no
        // match leaves the message holding the last policy's nid.
        for (PopupPolicy popupPolicy : afterOverseaPolicy.getPolicy()) {
            if (popupPolicy == null) {
                Logger.w(TAG, "execute popupPolicy null.");
            } else {
                if (comparisonPopupRule(popupPolicy, message)) {
                    Logger.i(TAG, "execute comparisonPopupRule show.");
                    // Only the value 1 enables lock-screen notify; any other value means off.
                    boolean isLockScreenNotify = popupPolicy.getIsLockScreenNotify() == 1;
                    Logger.i(TAG, "execute smart cloud isLockScreenNotify:" + isLockScreenNotify);
                    return NotifyManager.LeaveAfter.showTryOutAfter(isLockScreenNotify, message);
                }
            }
        }
        return NotifyManager.LeaveAfter.NotifyStyle.Unknown;
    }

    /**
     * 用于漫游结束后的弹窗策略决策判断
     *
     * @param popupPolicy 包含策略和文案展示的model类
     * @return 是否弹窗
     */
    private boolean comparisonPopupRule(PopupPolicy popupPolicy, TryOutAfterMessage message) {
        Logger.i(TAG, "comparisonPopupRule start.");
        if (popupPolicy == null) {
            Logger.w(TAG, "comparisonPopupRule popupPolicy null.");
            return false;
        }
        int nid = popupPolicy.getNid();
        Logger.i(TAG, "comparisonPopupRule nid = " + nid);
        // The nid is stored on the message before the check, so it is overwritten even when this
        // policy is rejected.
        message.setNid(nid);
        // For nid 901 a recommend alert is built from the message's RecommendProduct. Its
        // recommend doc becomes the main text in both Chinese and English, and the cloud map
        // supplies only the title and buttons (isTemplate false).
        if (nid == 901) {
            RecommendProduct recommendProduct = message.getRecommendProduct();
            if (recommendProduct == null) {
                Logger.w(TAG, "comparisonExperiencePopupRule RecommendProducts is null");
                return false;
            }
            String alertT = recommendProduct.getRecommendDoc();
            // Rejects only when both the product name and the doc are empty; with a name but no
            // doc, the main content is set to that empty doc.
            if (StringUtils.isEmpty(recommendProduct.getProductName()) && StringUtils.isEmpty(alertT)) {
                Logger.w(TAG, "comparisonExperiencePopupRule productName and  alertT is null");
                return false;
            }
            PopupDisplay mainContent = new PopupDisplay();
            mainContent.setLangCnContent(alertT);
            mainContent.setLangEnContent(alertT);
            TryOutAfterDataSelector afterDataSelector = getCloudData(popupPolicy, false);
            afterDataSelector.setAlertMainContent(mainContent);
            message.setAlertType(TryOutAfterMessage.AlertType.TRYOUT_RECOMMEND);
            message.setTryOutAfterDataSelector(afterDataSelector);
            return true;
        } else if (nid == 902) {
            message.setAlertType(TryOutAfterMessage.AlertType.TRYOUT_DEFAULT);
            message.setTryOutAfterDataSelector(getCloudData(popupPolicy, true));
            return true;
        }
        // Any other nid rejects this policy, so execute moves on to the next one.
        Logger.i(TAG, "comparisonPopupRule false, nid = " + nid);
        return false;
    }

    /**
     * 设置弹窗文案数据
     *
     * @param popupPolicy 包含策略和文案展示的model类
     */
    private TryOutAfterDataSelector getCloudData(PopupPolicy popupPolicy, boolean isTemplate) {
        // Expects getDisplayValueMap() to be non-null; keys absent from the map leave the matching
        // selector fields null.
        TryOutAfterDataSelector afterDataSelector = new TryOutAfterDataSelector();
        HashMap<String, PopupDisplay> displayValueMap = popupPolicy.getDisplayValueMap();
        afterDataSelector.setSubTitle(displayValueMap.get("alert_renewal_after_use_title"));
        afterDataSelector.setAlertBuyBtn(displayValueMap.get("alert_renewal_after_use_btn_buy"));
        afterDataSelector.setAlertLaterBtn(displayValueMap.get("alert_renewal_after_use_btn_later"));
        if (isTemplate) {
            // 模板弹窗文案
            afterDataSelector.setAlertMainContent(displayValueMap.get("content_text"));
        }
        return afterDataSelector;
    }
}
