/*
 * Drives the resident notification for the virtual SIM. Dispatcher events and subscribed data are
 * queued onto one worker HandlerThread, where handleMessage routes each one to startAlert or to a
 * smaller side handler. startAlert builds a StateData snapshot from order info and VSim status,
 * compares it with the cached mStateData and mMessage, and asks canAlert and checkUnAllowNotify
 * whether to show. It commits and persists the new snapshot only after a show succeeds. A
 * roaming-switch state can take over with a switch-off-roaming message that is reset after a
 * delay, and a stored record of a user dismissal holds back repeats of the same order for a day.
 * onCreate must run first, because handleEvent drops events while the handler is null.
 */
package com.huawei.android.vsim.ui.alert.resident;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.core.CurrStrategy;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.fakewifistate.FakeWifiStateData;
import com.huawei.android.vsim.logic.freetrial.FreeTrialManager;
import com.huawei.android.vsim.logic.switchoffroam.SwitchOffRoamUtils;
import com.huawei.android.vsim.logic.switchoffroam.config.SwitchOffRoamConfig;
import com.huawei.android.vsim.ui.alert.renewal.RenewalStateMgr;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnCreate;
import com.huawei.skytone.framework.beans.annotation.OnDestroy;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.framework.beans.annotation.OnSubscribe;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.ScreenUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.config.roamswitch.RoamSwitchStateConfig;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.model.weak.WeakNetInfo;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.support.data.cache.availableservice.AvailableServiceStatus;
import com.huawei.skytone.support.data.model.network.NetStatusNotifyInfo;
import com.huawei.skytone.support.notify.NotifyConstants;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.notify.message.ResidentMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * vsim resident notify
 *
 */
@Bean
public class ResidentNotifyFlow extends Flow implements Dispatcher.Handler {
    private static final String TAG = "ResidentNotifyFlow";
    /**
     * Weak-network types that count as weak notifications, filled with 1 and 3 by the constructor;
     * storeLastWeakInfo and isKeepSound test membership against it.
     */
    private static final List<Integer> WEAK_STATE_LIST = new ArrayList<Integer>();
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, one day: the window in which a user dismissal keeps
     * suppressing notifications for the same order.
     */
    private static final long ALERT_INTERVAL_CYCLE = 1000 * 60 * 60 * 24;

    /**
     * 10,000 ms: the delay before RESET_NOTIFY_CODE is posted after the roaming notification, and
     * the window in which doRoamNotify holds back normal notifications.
     */
    private static final long ROAM_NOTIFY_SHOW_TIME = 10000;

    /**
     * Internal message code posted by doRoamNotify and handled in handleMessage to restore the
     * normal notification.
     */
    private static final int RESET_NOTIFY_CODE = 10101;

    private static final int LIMIT_THRESHOLD_FLAG = 2;

    private static final int CYCLE_TIMER_EXPIRED_FLAG = 3;

    /**
     * Internal codes for subscribed data, sent through handleEvent so they run on the worker
     * thread like dispatcher events.
     */
    private static final int INNER_EVENT_FAKE_WIFI_STATE_CHANGED = 10000;

    private static final int INNER_EVENT_NETWORK_QUALITY_CHANGED = 10001;

    /**
     * Message code that handleMessage treats as the user clearing the notification, which leads to
     * saveDeleteNotifyInfo.
     */
    private static final int USER_REMOVE_NOTIFICATION = 1000;

    public static final String NETWORK_QUALITY = "NETWORK_QUALITY";

    public static final String EXTRA_AVAILABLE_SERVICE_STATE = "availableService_State";

    /**
     * Last committed state snapshot, used as the old side of StateData.isStateChanged. It is
     * restored from preferences in onCreate and replaced only in startAlert's finally block after
     * a successful show.
     */
    private volatile StateData mStateData;

    private EventHandler mHandler;

    private HandlerThread mHandlerThread;

    /**
     * Last shown message, passed to MessageBuilder.build and sameWith so unchanged content is not
     * pushed again.
     */
    private volatile ResidentMessage mMessage;

    /**
     * Reset at the start of every startAlert and set by tryShow to the result of show; it decides
     * whether the finally block commits the new state.
     */
    private boolean isRefreshMessage;

    /**
     * Weak-network type of the last message that passed the priority check. It feeds
     * notifyPriorityCompare, and value 1 makes onNetWorkQuality ignore updates.
     */
    private int lastWeakType;

    /**
     * Time of the last notification whose type is in WEAK_STATE_LIST. It stays 0 until one is
     * stored, so the ten-minute check in isKeepSound passes at first.
     */
    private long lastWeakNotifyTime;

    /**
     * Construct
     */
    public ResidentNotifyFlow() {
        WEAK_STATE_LIST.add(1);
        WEAK_STATE_LIST.add(3);
        isRefreshMessage = false;
    }

    /**
     * Drops every queued and delayed message, including a pending roaming reset, before stopping
     * the worker thread.
     */
    @OnDestroy
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    /**
     * If the looper is null, mHandler stays null and handleEvent drops every later event.
     * Restoring the cached state lets a restart compare against the last committed snapshot rather
     * than treat the current state as new.
     */
    @OnCreate
    public void onCreate() {
        LogX.i(TAG, "register");
        mHandlerThread = new HandlerThread("ResidentNotifyFlow");
        mHandlerThread.start();
        Looper looper = mHandlerThread.getLooper();

        if (looper == null) {
            LogX.e(TAG, "Service Looper is null, exception !");
            return;
        }

        mHandler = new EventHandler(looper);

        //获取缓存的状态
        String cache = VSimSpManager.getInstance().getResidentState();
        if (!StringUtils.isEmpty(cache)) {
            mStateData = new StateData();
            mStateData.restore(cache);
        }
    }

    @OnSubscribe
    public void onFakeWifiStateData(FakeWifiStateData data) {
        LogX.i(TAG, "handleMessage, fake wifi state changed");
        handleEvent(INNER_EVENT_FAKE_WIFI_STATE_CHANGED, null);
    }

    @OnSubscribe
    public void onNetWorkQuality(NetStatusNotifyInfo info) {
        LogX.i(TAG, "handleMessage, onNetWorkQuality changed");
        // A missing quality value still posts the event with a null bundle, so startAlert runs
        // without quality data.
        if (info == null || info.getOperatorNetworkQuality() == null) {
            Logger.w(TAG, "onNetWorkQuality: network quality is null");
            handleEvent(INNER_EVENT_NETWORK_QUALITY_CHANGED, null);
            return;
        }

        // weak type 1 is fake wifi
        if (lastWeakType == 1) {
            Logger.i(TAG, "onNetWorkQuality: last weak type is fake wifi");
            return;
        }

        // The quality is serialised to JSON so it can travel in a Bundle to the worker thread,
        // where startAlert passes it to MessageBuilder.build.
        String json = GsonWrapper.toJSONString(info.getOperatorNetworkQuality());
        if (Logger.isSupportDebug()) {
            Logger.d(TAG, "onNetWorkQuality:  " + json);
        }
        Bundle bundle = new Bundle();
        bundle.putString(ResidentNotifyFlow.NETWORK_QUALITY, json);
        handleEvent(INNER_EVENT_NETWORK_QUALITY_CHANGED, bundle);
    }

    @OnEvent({
            3, 0, 1, 22, 13, 24, 19, 27, 15, 42, 46, 6, 2, 8
    })
    @Override
    public void handleEvent(int event, Bundle bundle) {
        // Entry point for the dispatcher events listed above and for the internal codes. A queued
        // message with the same code is removed first, so a burst collapses to the latest bundle.
        // All handling then runs serially on the worker thread.
        if (mHandler == null) {
            LogX.w(TAG, "handleEvent EventHandler is null, event:" + event);
            return;
        }

        LogX.i(TAG, "handleEvent:" + event);
        mHandler.removeMessages(event);
        mHandler.obtainMessage(event, bundle).sendToTarget();
    }

    class EventHandler extends Handler {
        private EventHandler(Looper eventLooper) {
            super(eventLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            int event = msg.what;
            Bundle bundle = ClassCastUtils.cast(msg.obj, Bundle.class);

            LogX.i(TAG, "handleMessage:" + event);
            // Only the network-quality event hands its bundle to startAlert; event 0 and event 22
            // use theirs in checkRoamState and handleAIDLNoti.
            switch (event) {
                // Events 1, 3, 8 and 0 refresh the notification and then broadcast event 23
                // carrying the previous available-service status.
                case 1:
                case 3:
                case 8:
                    startAlertAndDispatch(event);
                    break;
                // Arrives 10 s after the roaming notification and refreshes normally, without
                // forcing. In free trial the resident notification is then dismissed, and the
                // trial flow starts only when getRenewalState is false.
                case RESET_NOTIFY_CODE:
                    // 刷新通知栏
                    startAlert(false, 0, null);
                    if (FreeTrialManager.getInst().isUsingTrial()) {
                        NotifyManager.ResidentNotification.dismiss();
                        // 如果不是续费用户则做试用流程
                        if (!RenewalStateMgr.getInstance().getRenewalState()) {
                            FreeTrialManager.getInst().onStrategyEnabled(true);
                        }
                    }
                    break;
                case 0:
                    // The roam config is updated first so the startAlert that follows reads the
                    // new state.
                    checkRoamState(bundle);
                    startAlertAndDispatch(event);
                    break;
                case 2:
                    LogX.i(TAG, "handleMessage, network connected");
                    // Event 2 only refreshes the renewal flag from the current status and does not
                    // touch the notification.
                    MessageBuilder.updateRenewalFlag(Hive.INST.route(VSimCoreService.class).getService()
                            .getVSimStatus());
                    break;
                case 13:
                    LogX.w(TAG, "handleMessage, Available Services Cache updated");
                    // Event 13 refreshes only when the cached state is an experience coupon; in
                    // every other case the return skips the refresh.
                    if (!isExperienceCoupon()) {
                        return;
                    }
                    // falls through
                case 15:
                case 24:
                case 27:
                case 42:
                case 46:
                case INNER_EVENT_FAKE_WIFI_STATE_CHANGED:
                    startAlert(false, event, null);
                    break;
                case INNER_EVENT_NETWORK_QUALITY_CHANGED:
                    startAlert(false, event, bundle);
                    break;
                case 19:
                    handleOrderChangeEvent();
                    break;
                case 22:
                    handleAIDLNoti(event, bundle);
                    break;
                case USER_REMOVE_NOTIFICATION:
                    LogX.w(TAG, "handleMessage, user clear notification.");
                    // The dismissal record lets checkUnAllowNotify suppress the same notification
                    // later.
                    saveDeleteNotifyInfo();
                    break;
                default:
                    LogX.w(TAG, "handleMessage, error event:" + event);
                    return;
            }
        }

        private void checkRoamState(Bundle bundle) {
            // Reads "vsimstatus" (-1 when absent). Status 101 or 102 saves enterOff = true. Status
            // 203 or 204 switches roaming off unless the roam switch state is already set. Any
            // status other than 202, 203 and 204, -1 included, cancels a pending roaming reset and
            // dismisses the notification when the roam switch state is set. Example: 101 saves
            // enterOff and also cancels the reset.
            if (bundle == null) {
                return;
            }
            int status = bundle.getInt("vsimstatus", -1);
            LogX.d(TAG, "checkRoamState status:" + status);
            if (status == 101 || status == 102) {
                Hive.INST.route(ConfigurableService.class).saveConfigurable(RoamSwitchStateConfig.class, new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable configurable) {
                        updateConfig((RoamSwitchStateConfig) configurable);
                    }

                    public void updateConfig(RoamSwitchStateConfig obj) {
                        obj.setEnterOff(true);
                    }
                });
            }

            if (status == 203 || status == 204) {
                boolean roamSwitchState = Hive.INST.route(ConfigurableService.class).getConfigurable(RoamSwitchStateConfig.class).isRoamSwitchState();
                if (roamSwitchState) {
                    LogX.d(TAG, "has help user switch off roam.");
                } else {
                    SwitchOffRoamUtils.doSwicthOffRoam();
                }
            } else {
                if (status != 202) {
                    if (mHandler != null) {
                        mHandler.removeMessages(RESET_NOTIFY_CODE);
                    }
                    if (Hive.INST.route(ConfigurableService.class).getConfigurable(RoamSwitchStateConfig.class).isRoamSwitchState()) {
                        NotifyManager.ResidentNotification.dismiss();
                    }
                }
            }
        }

        private void startAlertAndDispatch(int event) {
            // Event 23 is always sent. The extra is added only when startAlert returned a status,
            // which does not happen when it returned early or failed before a status was taken.
            LogX.i(TAG, "runAlert, startAlert(VSimStateChange | eventOrderChange | screenOn), event：" + event);
            AvailableServiceStatus oldStatus = startAlert(false, event, null);
            Bundle data = new Bundle();
            if (oldStatus != null) {
                data.putSerializable(ResidentNotifyFlow.EXTRA_AVAILABLE_SERVICE_STATE, oldStatus);
            }
            Dispatcher.instance().send(23, data);
        }
    }
    
    private void handleOrderChangeEvent() {
        // isSameOrder is also false when there is no strategy, order id or record, so the
        // dismissal record and the state-change flag are cleared in those cases too.
        boolean isSameOrder = isSameOrder();
        if (!isSameOrder) {
            LogX.i(TAG, "handleMessage, Order change, clear the info.");
            VSimSpManager.getInstance().setClearNotificationInfo("");
            VSimSpManager.getInstance().setStateChangeFlag(false);
        }
    }

    private void handleAIDLNoti(int event, Bundle bundle) {
        // Only a bundle whose "event" is 1 leads to a show, and only while no resident
        // notification is shown.
        if (bundle == null || !bundle.containsKey("event")) {
            LogX.w(TAG, "handleMessage. UIStart fail, bundle error");
            return;
        }

        int notifyEvent = bundle.getInt("event");
        if (notifyEvent != 1) {
            LogX.w(TAG, "handleMessage.  UIStart fail, error notifyEvent:" + notifyEvent);
            return;
        }

        // 如果当前通知展示则不再调用通知更新逻辑
        if (NotifyManager.ResidentNotification.isShown()) {
            LogX.i(TAG, "handleMessage.  UIStart fail, reason: resident notify shown.");
            return;
        }

        LogX.i(TAG, "handleMessage. UIStart startAlert success.");
        // A forced show skips the unchanged checks in canAlert, but not the empty, screen-off,
        // event 27 or checkUnAllowNotify checks.
        startAlert(true, event, null);
    }

    /**
     * 检测并启动通知
     *
     * @param isForceShow 是否需要强制显示
     */
    private AvailableServiceStatus startAlert(boolean isForceShow, int event, Bundle bundle) {
        // Order of work: dismissal cleanup, enabled check, strategy readiness, roaming takeover,
        // snapshot build, canAlert, dismiss on change, show, then commit in finally. The return is
        // null on early exits and on the lower-priority path, and the builder's available-service
        // status otherwise.
        LogX.i(TAG, "runAlert, start isForceShow:" + isForceShow + " ,event:" + event);
        AvailableServiceStatus status = null;
        ResidentMessage notifyData = null;
        /* 状态是否有变化 */
        boolean isStateChange;
        /* 是否声音灯光 */
        boolean isKeepSound;
        /* 通知内容是否有变化 */
        boolean isNotifyUnchanged;
        StateData newStatus = null;
        boolean isAdviceSdk = false;

        // Cleared so that only a show made in this run can commit the new snapshot.
        isRefreshMessage = false;

        try {

            if (Hive.INST.route(VSimCoreService.class).getService().getVSimStatus() == 102) {
                LogX.i(TAG, "closed, clear the info.");
                VSimSpManager.getInstance().setClearNotificationInfo("");
                VSimSpManager.getInstance().setStateChangeFlag(false);
            }

            if (!NotifyManager.ResidentNotification.check()) {
                LogX.i(TAG, "runAlert fail, notify info disable.");
                NotifyManager.ResidentNotification.dismiss();
                return null;
            }
            // While strategy init is not complete, the notification is dismissed unless in slave
            // state. isAdviceSdk stays false, so the finally block commits nothing.
            isAdviceSdk = Hive.INST.route(TaInterfaceService.class).isStrategyInitCompleted();
            if (!isAdviceSdk) {
                LogX.i(TAG, "stragegy is init.");
                if (!VSimManager.isSlaveState()) {
                    LogX.i(TAG, "not slave state, dismiss notification");
                    NotifyManager.ResidentNotification.dismiss();
                }
                return null;
            }

            //跳转漫游开关逻辑
            boolean hasNotify = doRoamNotify();
            LogX.d(TAG, "hasNotify：" + hasNotify);
            if (hasNotify) {
                return null;
            }

            Bundle orderBundle = VSimManager.getInstance().handleEventSync(new Event(Event.TYPE.REQ_ORDER_INFO, null));
            int status2 = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
            MessageBuilder.updateRenewalFlag(status2);
            newStatus = new StateData(orderBundle, status2);
            isStateChange = StateData.isStateChanged(mStateData, newStatus);
            LogX.i(TAG, "runAlert, VSimStatus:" + status2 + " isStateChanged:" + isStateChange);

            // Sound is decided from the new snapshot before the message is built, and canAlert
            // copies it onto the message.
            isKeepSound = isKeepSound(isStateChange, newStatus);

            MessageBuilder builder = new MessageBuilder();
            notifyData = builder.build(newStatus, isStateChange, bundle, mMessage);
            boolean isSame = MessageBuilder.sameWith(mMessage, notifyData);
            LogX.i(TAG, "After matched isKeepSound: " + isKeepSound + "isNotifyDataChange: " + !isSame);
            if (isStateChange || !isSame) {
                LogX.i(TAG, "runAlert, oldStatus:" + mStateData);
                LogX.i(TAG, "runAlert, newStatus:" + newStatus);
            }
            // Counts as unchanged only while the notification is shown, so identical content can
            // be shown again after it was removed.
            isNotifyUnchanged = NotifyManager.ResidentNotification.isShown() ? isSame : false;

            LogX.i(TAG, "runAlert, notifyData:" + notifyData);

            // Returning here still runs finally. The event 27 path in canAlert may already have
            // called tryShow, and a successful show there commits the new snapshot too.
            if (!canAlert(isForceShow, event, newStatus, notifyData, isStateChange, isKeepSound, isNotifyUnchanged)) {
                status = builder.getAvailableServiceStatus();
                return status;
            }

            // 状态变更，先清除之前的通知
            if (isStateChange) {
                NotifyManager.ResidentNotification.dismiss();
            }

            LogX.i(TAG, "runAlert, show");

            notifyHiSkyTone(event, newStatus, isStateChange);

            // On lower priority nothing is shown and isRefreshMessage stays false, so the previous
            // snapshot and message remain the comparison base.
            if (!NotifyConstants.notifyPriorityCompare(lastWeakType, notifyData.getWeakNetType())) {
                Logger.w(TAG, "startAlert: notify priority is lower");
                return null;
            }

            // Recorded before the show, so the weak type and time update even if show fails.
            storeLastWeakInfo(notifyData.getWeakNetType());
            tryShow(notifyData, false);
            saveResidentInfo();

            status = builder.getAvailableServiceStatus();

        } catch (Exception e) {
            // The exception is only logged; finally commits only if a show had already succeeded.
            LogX.e(TAG, "catch notification startAlert:" + e.getMessage());
        } finally {
            // Snapshot, message and the persisted copy change together, and only after a
            // successful show. A failed run leaves the old snapshot, so the same change is
            // detected again next time. A null snapshot is stored as an empty string.
            if (isAdviceSdk && isRefreshMessage) {
                mStateData = newStatus;
                mMessage = notifyData;
                VSimSpManager.getInstance().setResidentState(mStateData != null ? mStateData.store() : "");
            }
            LogX.i(TAG, "runAlert, end");
        }
        return status;
    }

    private void storeLastWeakInfo(int weakType) {
        // The time is refreshed only for types in WEAK_STATE_LIST; other types change the type
        // alone.
        lastWeakType = weakType;
        if (WEAK_STATE_LIST.contains(lastWeakType)) {
            lastWeakNotifyTime = System.currentTimeMillis();
        }
    }

    private boolean canAlert(boolean isForceShow, int event, StateData newStatus,
        ResidentMessage notifyData, boolean isStateChange, boolean isKeepSound,
        boolean isNotifyUnchanged) {
        // An empty message means the state has no notification, so any shown one is removed.
        if (notifyData.isEmpty()) {
            NotifyManager.ResidentNotification.dismiss();
            LogX.i(TAG, "runAlert, no support state, clear notify.");
            return false;
        }
        // Without a state change nothing is shown while the screen is off.
        if (!isStateChange && !ScreenUtils.isScreenOn()) {
            LogX.i(TAG, "runAlert, State no change and screen off, no show");
            return false;
        }
        boolean isNotfyShow = NotifyManager.ResidentNotification.isShown();
        notifyData.setSoundVibrateLight(isKeepSound);
        // Event 27 never creates a notification. It only updates one already shown, then stops the
        // normal show path.
        if (event == 27) {
            if (isNotfyShow) {
                tryShow(notifyData, false);
                saveResidentInfo();
                LogX.i(TAG, "runAlert, screen locked, update notification");
            } else {
                LogX.i(TAG, "runAlert, screen locked, notification canceled");
            }
            return false;
        }

        if (!isForceShow) {
            // Skips when nothing changed, nothing is shown and the dismissal record matches the
            // current order, which means the user cleared it.
            if (!isStateChange && !isNotfyShow && isSameOrder()) {
                LogX.i(TAG, "runAlert, State no change, notify clear, no show");
                return false;
            }

            if (isNotifyUnchanged) {
                LogX.i(TAG, "runAlert, NotifyData no change, no update");
                return false;
            }
        }

        // 判断通知是否非法(通知被用户删除且应用接收到相同的通知)
        if (checkUnAllowNotify(newStatus)) {
            LogX.i(TAG, "unallow notify.");
            return false;
        }
        return true;
    }

    private void tryShow(ResidentMessage notifyData, boolean isRoamNotify) {
        // In free trial only the roaming notification is shown, after dismissing the try-out
        // notification; any other message leaves isRefreshMessage unchanged.
        if (FreeTrialManager.getInst().isUsingTrial()) {
            LogX.i(TAG, "In free trial");
            if (isRoamNotify) {
                NotifyManager.TryOutNotification.dismiss();
                isRefreshMessage = NotifyManager.ResidentNotification.show(notifyData);
                boolean isNotify = isRefreshMessage;
                LogX.i(TAG, "tryShow Roam Show success:" + isNotify);
            }
            return;
        }

        // A LIMIT_USING view while status is 203 also triggers an async strategy update with
        // traffic reporting; the message is still shown afterwards.
        if (notifyData.getViewStatus() == ResidentMessage.ViewStatus.LIMIT_USING
                && Hive.INST.route(VSimCoreService.class).getService().getVSimStatus() == 203) {
            LogX.i(TAG,
                    "Limit message while vsim status is still normal! startUpdateStrategy.");
            Event event = new Event(Event.TYPE.UPDATE_STRATEGY,
                    new SafeBundle().putBoolean("isReportTraffic", true));
            VSimManager.getInstance().handleEventAsync(event);
        }
        isRefreshMessage = NotifyManager.ResidentNotification.show(notifyData);
        boolean isNotify = isRefreshMessage;
        LogX.i(TAG, "tryShow Show success:" + isNotify);

    }

    private void saveResidentInfo() {
        // Saves the order id and slave type of the shown notification; isKeepSound compares
        // against them to turn sound on when either changes.
        CurrStrategy currStrategy = VSimStatus.getCurrStrategy();
        if (currStrategy == null) {
            return;
        }
        ResidentSpManager.getInst().setCurrentOrderId(currStrategy.getOrderId());
        ResidentSpManager.getInst().setCurrentSlaveType(currStrategy.getStrategy().getAct());
    }

    /**
     * 状态有变更，SLAVE_NORMAL_RENEWAL_THRESHOLD 和 SLAVE_PRELOAD过程中2条协议
     *
     * @param event 重点通知事件标识
     * @param newStatus 变更后的通知状态信息
     * @param isStateChange 状态是否变更
     */
    private void notifyHiSkyTone(int event, StateData newStatus, boolean isStateChange) {
        // Preload states report a status change, and the renewal-threshold state reports notify
        // change 2, both only on a state change. Event 42 reports notify change 3 whatever the
        // state.
        if (isStateChange) {
            switch (newStatus.getState()) {
                case SLAVE_PRELOAD:
                case SLAVE_PRELOAD_RENEWAL:
                    LogX.i(TAG, "slave preload notify VSim status changed");
                    Hive.INST.route(VSimCoreService.class).notifyVSimStatusChanged();
                    break;
                case SLAVE_NORMAL_RENEWAL_THRESHOLD:
                    LogX.i(TAG, "slave normal renewal threshold.");
                    Hive.INST.route(VSimCoreService.class).notifyNotifyChanged(2);
                    break;
                default:
                    break;
            }
        }
        if (event == 42) {
            Hive.INST.route(VSimCoreService.class).notifyNotifyChanged(3);
        }
    }

    private boolean isExperienceCoupon() {
        // False before any snapshot exists, so event 13 is ignored then.
        return mStateData != null && mStateData.isExperienceCoupon();
    }

    private void saveDeleteNotifyInfo() {
        LogX.i(TAG, "saveDeleteNotifyInfo.");
        String curOrderId;
        ResidentState status = null;
        CurrStrategy currStrategy = VSimStatus.getCurrStrategy();
        if (currStrategy != null) {
            curOrderId = currStrategy.getOrderId();
        } else {
            curOrderId = "";
        }
        if (mStateData != null) {
            status = mStateData.getState();
        }

        // Without both an order id and a cached state nothing is recorded, and a later identical
        // notification is not suppressed.
        if (StringUtils.isEmpty(curOrderId) || status == null) {
            LogX.e(TAG, "curOrderId or state is null.");
            return;
        }
        encode(curOrderId, status);
    }

    private void encode(String orderId, ResidentState status) {
        try {
            // Overwrites any earlier record; checkUnAllowNotify and isSameOrder read these keys
            // back.
            JSONObject info = new JSONObject();
            info.put("time", System.currentTimeMillis());
            info.put("orderId", orderId);
            info.put("status", status.getValue());
            VSimSpManager.getInstance().setClearNotificationInfo(info.toString());
        } catch (JSONException e) {
            LogX.e(TAG, "saveDeleteNotifyInfo encode, json exception.");
        }
    }

    // 判断通知是否非法(通知被用户删除且应用接收到相同的通知)
    private boolean checkUnAllowNotify(StateData newStatus) {
        CurrStrategy currStrategy = VSimStatus.getCurrStrategy();
        if (currStrategy == null) {
            LogX.e(TAG, "currStrategy is null.");
            return true;
        }
        String curOrderId = currStrategy.getOrderId();
        if (StringUtils.isEmpty(curOrderId)) {
            LogX.e(TAG, "curOrderId is null.");
            return true;
        }
        String info = VSimSpManager.getInstance().getClearNotificationInfo();
        if (StringUtils.isEmpty(info)) {
            LogX.e(TAG, "info is null.");
            return false;
        }

        long curTime = System.currentTimeMillis();
        long lastTime = 0;
        String lastOrderId = "";
        ResidentState curState = null;
        int lastStatus = -1;
        if (newStatus != null) {
            curState = newStatus.getState();
        }

        try {
            // A parse failure leaves lastOrderId empty, and the current order id is non-empty
            // here, so the record is cleared and the notification allowed.
            JSONObject jsonObject = new JSONObject(info);
            lastTime = jsonObject.getLong("time");
            lastOrderId = jsonObject.getString("orderId");
            lastStatus = jsonObject.getInt("status");
        } catch (JSONException e) {
            LogX.e(TAG, "checkUnAllowNotify, json exception.");
        }

        if (!curOrderId.equals(lastOrderId)) {
            LogX.i(TAG, "curOrderId is not same with lastOrderId.");
            VSimSpManager.getInstance().setClearNotificationInfo("");
            VSimSpManager.getInstance().setStateChangeFlag(false);
            return false;
        }

        if ((curTime - lastTime) > ALERT_INTERVAL_CYCLE) {
            LogX.i(TAG, "interval time is over 24hours.");
            VSimSpManager.getInstance().setClearNotificationInfo("");
            VSimSpManager.getInstance().setStateChangeFlag(false);
            return false;
        }

        if (ResidentState.SLAVE_LIMIT == curState && lastStatus != ResidentState.SLAVE_LIMIT.getValue()) {
            LogX.i(TAG, "order changeor SLAVE_LIMIT_RENEWAL_THRESHOLD, last is not.");
            VSimSpManager.getInstance().setClearNotificationInfo("");
            VSimSpManager.getInstance().setStateChangeFlag(false);
            return false;
        }

        if (ResidentState.SLAVE_LIMIT == curState && VSimSpManager.getInstance().getStateChangeFlag()) {
            LogX.i(TAG, "curState is SLAVE_LIMIT or SLAVE_LIMIT_RENEWAL_THRESHOLD, state change flag is true.");
            VSimSpManager.getInstance().setClearNotificationInfo("");
            VSimSpManager.getInstance().setStateChangeFlag(false);
            return false;
        }

        if (ResidentState.SLAVE_LIMIT != curState
            && lastStatus == ResidentState.SLAVE_LIMIT.getValue()) {
            LogX.i(TAG, "curState is not SLAVE_LIMIT or SLAVE_LIMIT_RENEWAL_THRESHOLD, last is limit.");
            VSimSpManager.getInstance().setStateChangeFlag(true);
        }

        LogX.i(TAG, "unallow alert notify.");
        return true;
    }

    private boolean isSameOrder() {
        // True only when a dismissal record exists and its orderId equals the current order id; a
        // missing strategy, order id or record, or a parse failure, gives false.
        String lastOrderId = "";
        String info = "";
        String curOrderId = "";
        CurrStrategy currStrategy = VSimStatus.getCurrStrategy();
        if (currStrategy == null) {
            LogX.e(TAG, "currStrategy is null.");
            return false;
        }
        curOrderId = currStrategy.getOrderId();
        if (StringUtils.isEmpty(curOrderId)) {
            LogX.e(TAG, "curOrderId is null.");
            return false;
        }
        info = VSimSpManager.getInstance().getClearNotificationInfo();
        if (StringUtils.isEmpty(info)) {
            LogX.e(TAG, "info is null.");
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(info);
            lastOrderId = jsonObject.getString("orderId");
        } catch (JSONException e) {
            LogX.e(TAG, "checkUnAllowNotify, json exception.");
        }

        if (curOrderId.equals(lastOrderId)) {
            LogX.i(TAG, "curOrderId is same with lastOrderId.");
            return true;
        }
        return false;
    }

    private boolean isKeepSound(boolean isStateChange, @NonNull StateData newStatus) {
        // With a strategy, sound is on when entering the renewal-threshold state or when the order
        // id or slave type differs from those saved by saveResidentInfo; without one it follows
        // isStateChange. A weak last-notify state overrides to on after more than 600,000 ms since
        // lastWeakNotifyTime, which always holds while that time is 0.
        boolean keepSound = isStateChange;
        CurrStrategy currStrategy = VSimStatus.getCurrStrategy();

        if (currStrategy != null) {
            if ((newStatus.getState() == ResidentState.SLAVE_NORMAL_RENEWAL_THRESHOLD && isStateChange)
                || !StringUtils.equals(currStrategy.getOrderId(),
                ResidentSpManager.getInst().getCurrentOrderID()) || (
                currStrategy.getStrategy().getAct() != ResidentSpManager.getInst()
                    .getCurrentSlaveType())) {
                keepSound = true;
            } else {
                keepSound = false;
            }
        }
        int lastNotifyState = Hive.INST.route(ConfigurableService.class)
            .getConfigurable(WeakNetInfo.class).getLastNotifyState();
        // 10 minutes
        if (WEAK_STATE_LIST.contains(lastNotifyState) && (
            System.currentTimeMillis() - lastWeakNotifyTime > 600000L)) {
            LogX.i(TAG, "last weak notify more than 10 min, so sound on");
            keepSound = true;
        }
        return keepSound;
    }

    private boolean doRoamNotify() {
        // With the roam switch state set, the first call (send time 0) shows the roaming message
        // with sound, records the time and schedules the reset 10 s later. Example: sent at T, a
        // call at T+4 s gives 4,000 < 10,000 and waits; a call at T+12 s falls through to the
        // normal notification.
        boolean roamState = Hive.INST.route(ConfigurableService.class).getConfigurable(RoamSwitchStateConfig.class).isRoamSwitchState();
        LogX.i(TAG, "roamState: " + roamState);
        if (!roamState) {
            return false;
        }
        long sendResidentNotifyTime = Hive.INST.route(ConfigurableService.class).getConfigurable(SwitchOffRoamConfig.class).getSendResidentNotifyTime();
        if (sendResidentNotifyTime == 0) {
            ResidentMessage notifyData = new ResidentMessage().setSoundVibrateLight(true);
            notifyData.setViewStatus(ResidentMessage.ViewStatus.SWITCH_OFF_ROAMING);
            NotifyManager.ResidentNotification.dismiss();
            tryShow(notifyData, true);
            Hive.INST.route(ConfigurableService.class).saveConfigurable(SwitchOffRoamConfig.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable configurable) {
                    updateConfig((SwitchOffRoamConfig) configurable);
                }

                public void updateConfig(SwitchOffRoamConfig config) {
                    config.setSendResidentNotifyTime(System.currentTimeMillis());
                    if (null != mHandler) {
                        // The reset is scheduled inside the save action, after the send time is
                        // set on the config.
                        mHandler.sendEmptyMessageDelayed(RESET_NOTIFY_CODE, ROAM_NOTIFY_SHOW_TIME);
                    }
                }
            });
            LogX.i(TAG, "send roam notify.");
            return true;
        }
        if (System.currentTimeMillis() - sendResidentNotifyTime < ROAM_NOTIFY_SHOW_TIME) {
            LogX.i(TAG, "resident interval < 10s.");
            return true;
        }
        LogX.i(TAG, "do normal resident notify.");
        return false;
    }
}
