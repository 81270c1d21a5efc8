/*
 * Decides whether and how each prompt reaches the user: as a status-bar notification under a fixed
 * id, as a dialog window, or both. The chosen call is then forwarded to NotifyUtil or
 * NotificationBarService. Nearly every show method first runs a Rule check and drops the prompt
 * when it fails, and many also skip when their id is already on the bar. The eager singleton
 * INSTANCE owns one DialogScreenLock shared by all nested classes. While the screen is locked,
 * dialogs are queued there with a callback that re-runs their Rule when they come due, and
 * lock-screen notifications register a single user-present listener that re-posts the bar.
 * LeaveAfter.show pairs a bar with a dialog and reports which style was used, while push messages
 * fetch a picture off the main thread and are posted on the main looper.
 */
package com.huawei.skytone.support.notify;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.secure.SafeRandom;
import com.huawei.skytone.framework.utils.NetworkUtils;
import com.huawei.skytone.framework.utils.ScreenUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.imageloader.GlideFacade;
import com.huawei.skytone.notify.NotifyMessage;
import com.huawei.skytone.notify.NotifyUtil;
import com.huawei.skytone.notify.services.NotificationBarService;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.support.behaviorlog.NotifyBehaviorRecorder;
import com.huawei.skytone.support.data.sp.SupportSpManager;
import com.huawei.skytone.support.notify.impl.PushNotification;
import com.huawei.skytone.support.notify.message.ArrivalPreOutboundMessage;
import com.huawei.skytone.support.notify.message.AutoCloseInPreloadMessage;
import com.huawei.skytone.support.notify.message.AutoCloseMessage;
import com.huawei.skytone.support.notify.message.AutoExeFailMessage;
import com.huawei.skytone.support.notify.message.BackCnReMarketingMessage;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;
import com.huawei.skytone.support.notify.message.ManualCloseVSimMessage;
import com.huawei.skytone.support.notify.message.NewUserMessage;
import com.huawei.skytone.support.notify.message.OutServiceVSimCloseMessage;
import com.huawei.skytone.support.notify.message.OverseaPredicationMessage;
import com.huawei.skytone.support.notify.message.PreloadRenewalMessage;
import com.huawei.skytone.support.notify.message.PushMessage;
import com.huawei.skytone.support.notify.message.RenewalInUseMessage;
import com.huawei.skytone.support.notify.message.ResidentMessage;
import com.huawei.skytone.support.notify.message.RoamCloseMessage;
import com.huawei.skytone.support.notify.message.SlaveOverDueMessage;
import com.huawei.skytone.support.notify.message.SmartMessage;
import com.huawei.skytone.support.notify.message.TryOutAfterMessage;
import com.huawei.skytone.support.notify.message.TryOutInUseMessage;
import com.huawei.skytone.support.notify.message.TryOutStartUsingMessage;
import com.huawei.skytone.support.notify.model.ComposedTravelInfo;
import com.huawei.skytone.support.utils.notify.NotifyUtils;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * provide to build notification
 */
public class NotifyManager {
    private static final String TAG = "NotifyManager";

    /**
     * Error code a PushMessage carries when it passed inspection; any other value makes
     * PushNotify.show reject the message and report it to NotifyBehaviorRecorder.
     */
    private static final int INSPECTION_SUCCESS = 0;

    /**
     * Serves as both the bound and the offset of the random push id in showPushNotification, so
     * push bars get drawn ids instead of one of the fixed ids used by the other classes here.
     */
    private static final int RANDOM_ID = 1000;

    /**
     * Created eagerly when the class loads, so static helpers and nested classes reach the single
     * dialogScreenLock through it without any lazy initialization.
     */
    private static final NotifyManager INSTANCE = new NotifyManager();

    /**
     * Shared by every caller: it holds dialogs deferred while the screen is locked and the one
     * user-present listener set by showScreenLockNotification; dismissSmartNotify and
     * clearUserPresentListener remove entries from it.
     */
    private final DialogScreenLock dialogScreenLock = new DialogScreenLock();

    private NotifyManager() {
    }

    /**
     * get singleton instance of NotifyManager
     *
     * @return NotifyManager
     */
    public static NotifyManager getInstance() {
        return INSTANCE;
    }

    /**
     * Ids that AutoCloseInPreloadNoti.show keeps when it clears other bars; it holds only 114, the
     * oversea predication bar. Double-brace initialization makes this an anonymous ArrayList
     * subclass, and the list stays mutable.
     */
    private static final List<Integer> EXCLUDE_ID = new ArrayList<Integer>() {{
        add(114);
    }};

    /**
     * Builds the deferred callback for showCheckScreenLocked: when DialogScreenLock later invokes
     * it, the rule is checked again, so a dialog queued under the lock only appears if its
     * conditions still hold then; the boolean goes back to DialogScreenLock.
     */
    @NonNull
    private static DialogScreenLock.WaitFinishAction waitFinishAction(
        int dialogId, Rule rule) {
        return new DialogScreenLock.WaitFinishAction() {
            @Override
            public boolean show(int cacheId, Storable storable) {
                boolean check = rule.check();
                if (check) {
                    // Shows under the cacheId handed back by DialogScreenLock; the captured
                    // dialogId is only logged.
                    NotifyUtil.showWindow(cacheId, storable);
                    Logger.i(TAG, "showWithCheckScreenLocked,Delay dialog show,CacheId:" + cacheId
                        + " ,dialogId:" + dialogId);
                } else {
                    Logger.i(TAG,
                        "showWithCheckScreenLocked,Delay dialog check fail, CacheId:" + cacheId
                            + " ,dialogId:" + dialogId);
                }
                return check;
            }
        };
    }

    /**
     * clear all notification first and then show
     *
     * @param notificationId id of Notification
     * @param storable message information
     * @param <T> T extends Storable
     */
    static <T extends Storable> void showBarAfterClear(final int notificationId, T storable) {
        // Clearing first means the new bar replaces the listed prompts; the resident bar 107 is
        // not in that list and stays up.
        dismissNotificationExcludeResident();
        NotifyUtil.showBar(notificationId, storable);
    }

    <T extends Storable> void showCheckScreenLocked(
        final int dialogId, final T storable, final Rule rule) {
        // The rule is checked before the lock state is read, so a failure drops the dialog
        // entirely instead of deferring it.
        if (!rule.check()) {
            Logger.i(TAG, "showWithCheckScreenLocked, dialog check fail, Id:" + dialogId);
            return;
        }
        boolean screenLocked = ScreenUtils.isScreenLock();
        Logger.i(TAG, "showWithCheckScreenLocked, ScreenLocked:"
            + screenLocked + " ,dialogId:" + dialogId);
        if (screenLocked) {
            // Locked: the dialog is queued with -1 in the slot where LeaveAfter.show passes its
            // paired notification id, and waitFinishAction re-checks the rule when the dialog
            // comes due.
            INSTANCE.dialogScreenLock.showWaiting(dialogId, storable, -1,
                waitFinishAction(dialogId, rule));
        } else {
            NotifyUtil.showWindow(dialogId, storable);
        }
    }

    /**
     * Removes a fixed set of bars before a new prompt is posted. The resident bar 107 and ids 109
     * through 131 are not in the list and survive; 132 is removed.
     */
    static void dismissNotificationExcludeResident() {
        for (Integer id : Arrays.asList(100, 101, 102, 103, 104, 105, 106, 108, 132)) {
            NotifyUtil.dismissBar(id);
        }
    }

    /**
     * Drops the pending user-present listener, so a lock-screen notification registered earlier is
     * not re-posted on unlock.
     */
    public static void clearUserPresentListener() {
        INSTANCE.dialogScreenLock.removeUserPresent();
    }

    /**
     * Posts a bar that replaces the cleared prompts and, if the screen was locked, posts it once
     * more when the user becomes present. The lock state is read before the rule check, so the
     * re-post decision uses the state at call time.
     */
    static void showScreenLockNotification(
        final NotifyMessage message, final int notificationId, final Rule rule) {
        boolean isScreenLocked = ScreenUtils.isScreenLock();
        Logger.i(TAG, "showScreenLockNotification, isScreenLocked: " + isScreenLocked);
        if (rule.check()) {
            dismissNotificationExcludeResident();
            NotifyUtil.showBar(notificationId, message);
            Logger.i(TAG, "showScreenLockNotification, remove user present");
            // Any earlier listener is removed first, so only the most recent lock-screen
            // notification is re-posted after unlock.
            clearUserPresentListener();
            if (isScreenLocked) {
                INSTANCE.dialogScreenLock
                    .setOnUserPresent(new DialogScreenLock.OnUserPresent() {
                        @Override
                        public void userPresent() {
                            Logger.i(TAG, "user present");
                            if (rule.check()) {
                                // The re-post mutates the same message to turn off sound,
                                // vibration and light, so the second post of the same id is
                                // silent; the rule is checked again because conditions may have
                                // changed while locked.
                                message.setIsSoundVibrateLight(false);
                                NotifyUtil.showBar(notificationId, message);
                            } else {
                                Logger.i(TAG, "leaveAfter show,Delay dialog check fail, "
                                    + "notificationId:" + notificationId);
                            }
                        }
                    });
            } else {
                Logger.i(TAG, "screen on");
            }
        } else {
            Logger.i(TAG, "leaveAfter show, notification check fail, Id:" + notificationId);
        }
    }


    /**
     * oversea predication notification
     */
    public static class OverseaPredicationNoti {
        /**
         * Last message posted under bar 114; set only when show succeeds and cleared by dismiss,
         * so getMessage returns null before any successful show or after dismiss.
         */
        private static OverseaPredicationMessage messageData;

        /**
         * show notification
         *
         * @param overseaPredicationMessage message to show
         * @return true if show notification
         */
        public static boolean show(
            OverseaPredicationMessage overseaPredicationMessage) {
            // Returns false both when the marketing rule fails and when the message is null; the
            // message is cached only on success.
            boolean ret = Rule.marketingNotificationRule().check();
            if (ret && overseaPredicationMessage != null) {
                messageData = overseaPredicationMessage;
                Logger.i(TAG, "show OverseaPredicationNoti notification");
                // Id 114 is in EXCLUDE_ID, so AutoCloseInPreloadNoti.show leaves this bar up when
                // it clears the others.
                NotifyUtil.showBar(114, messageData);
                return true;
            } else {
                return false;
            }
        }

        /**
         * dismiss notification
         */
        public static void dismiss() {
            Logger.i(TAG, "dismiss OverseaPredicationNoti notification");
            messageData = null;
            NotifyUtil.dismissBar(114);
        }

        /**
         * is OverseaPredicationNoti notification exist
         *
         * @return true if exist
         */
        public static boolean isShown() {
            return NotifyUtil.isShown(114);
        }

        /**
         * get message data.
         *
         * @return OverseaPredicationMessage
         */
        public static OverseaPredicationMessage getMessage() {
            return messageData;
        }
    }

    /**
     * New User Marketing Policy Notification
     */
    public static class RecommendNewUserNotify {
        /**
         * @param message message to show
         */
        public static void show(NewUserMessage message) {
            boolean shown = isShown();
            // A visible bar 117 is left as is, and the rule is then not evaluated because &&
            // short-circuits.
            if (!shown && Rule.notificationSimpleRuleChina().check()) {
                Logger.i(TAG, "show NewUserRecommendNotification");
                NotifyUtil.showBar(117, message);
            }
        }

        /**
         * dismiss it
         */
        public static void dismiss() {
            NotifyUtil.dismissBar(117);
        }

        /**
         * check it have show or not
         *
         * @return true if shown else false
         */
        private static boolean isShown() {
            return NotifyUtil.isShown(117);
        }
    }

    /**
     * departure before recommend notification
     */
    public static class DepartureBeforeNoti {
        /**
         * @param m message of notification
         */
        public static void show(DepartureBeforeDialogMessage m) {
            Logger.d(TAG, "DepartureBeforeRecommendNotification show()");
            // Unlike the tryout variant there is no already-shown check, so each call with a
            // passing rule posts bar 118 again.
            Rule rule = Rule.notificationSimpleRuleChina();
            boolean check = rule.check();
            if (check) {
                Logger.i(TAG, "show DepartureBeforeRecommendNotification");
                NotifyUtil.showBar(118, m);
            }
        }

        /**
         * dismiss the notification
         */
        public static void dismiss() {
            NotifyUtil.dismissBar(118);
        }

    }

    /**
     * departure before tryout recommend notification
     */
    public static class DepartureBeforeTryoutRecommendNoti {
        /**
         * @param message message of notification
         */
        public static void show(DepartureBeforeDialogMessage message) {
            Logger.d(TAG, "DepartureBeforeRecommendNotification show()");
            if (!isShown()) {
                Logger.i(TAG, "show DepartureBeforeRecommendNotification");
                // Goes through showScreenLockNotification, so other bars are cleared first and bar
                // 120 is re-posted silently after unlock when the screen was locked.
                showScreenLockNotification(message, 120, Rule.residentNotificationRule());
            }
        }

        public static void dismiss() {
            NotifyUtil.dismissBar(120);
        }

        public static void dismiss(int action) {
            // Routes the dismissal with its action through NotificationBarService instead of
            // NotifyUtil.dismissBar.
            Hive.INST.route(NotificationBarService.class).dismissAction(120, action);
        }

        private static boolean isShown() {
            return NotifyUtil.isShown(120);
        }
    }

    public static class RecommendNotification {
        /**
         * @param message message to show
         */
        public static void show(SmartMessage message) {
            Logger.d(TAG, "SmartRecommendNotification show()");
            // The rule is only evaluated when bar 116 is not already visible.
            if (!isShown() && Rule.notificationRule(false).check()) {
                Logger.i(TAG, "show SmartRecommendNotification");
                NotifyUtil.showBar(116, message);
            }
        }

        /**
         * dismiss it
         */
        public static void dismiss() {
            NotifyUtil.dismissBar(116);
        }

        /**
         * check it have show or not
         *
         * @return true if shown else false
         */
        private static boolean isShown() {
            return NotifyUtil.isShown(116);
        }
    }

    public static class TryOutAfterNotification {
        /**
         * @param message message to show
         */
        public static void show(TryOutAfterMessage message) {
            Logger.d(TAG, "TryOutAfterNotification show()");
            if (!isShown() && Rule.notificationRule(false).check()) {
                Logger.i(TAG, "show TryOutAfterNotification");
                NotifyUtil.showBar(127, message);
            }
        }

        public static void dismiss() {
            NotifyUtil.dismissBar(127);
        }

        public static boolean isShown() {
            return NotifyUtil.isShown(127);
        }
    }

    public static class WifiApNotification {
        /**
         * show the wifi hotspot notification if it is not shown yet
         */
        public static void show() {
            Logger.d(TAG, "WifiApNotification show()");
            if (!isShown()) {
                Logger.i(TAG, "show WifiApNotification");
                Rule rule = Rule.notificationSimpleRule();
                boolean check = rule.check();
                if (check) {
                    // Bar 129 is posted with no message object.
                    NotifyUtil.showBar(129, null);
                }
            }
        }

        /**
         * check it have show or not
         *
         * @return true if shown else false
         */
        private static boolean isShown() {
            return NotifyUtil.isShown(129);
        }

        /**
         * Disable the notification reminder
         */
        public static void dismiss() {
            NotifyUtil.dismissBar(129);
        }
    }

    /**
     * User roam switch notification using
     */
    public static class RoamSwitchNotification {
        /**
         * @param m message of notification
         */
        public static void show(RoamCloseMessage m) {
            Logger.d(TAG, "RoamSwitchNotification show");
            boolean shown = isShown();
            if (!shown) {
                Logger.i(TAG, "show RoamSwitchNotification");
                // The visibility check runs before the rule, so a visible roam bar blocks any new
                // message, even one of a different type.
                Rule check = Rule.notificationSimpleRule();
                if (check.check()) {
                    NotifyUtil.showBar(130, m);
                }
            }
        }

        /**
         * check it have show or not
         *
         * @return true if shown else false
         */
        private static boolean isShown() {
            return NotifyUtil.isShown(130);
        }

        public static void dismiss() {
            NotifyUtil.dismissBar(130);
        }
    }

    /**
     * data roaming turned off automatically abroad (AutoCloseRoamService): the roam switch card with
     * close type 3
     */
    public static final AutoCloseRoaming AUTO_CLOSE_ROAMING = new AutoCloseRoaming();

    /**
     * Private constructor keeps AUTO_CLOSE_ROAMING the only instance; show builds a type-3
     * RoamCloseMessage and passes it through RoamSwitchNotification, so it is subject to the same
     * already-shown and rule gates.
     */
    public static final class AutoCloseRoaming {
        private AutoCloseRoaming() {
        }

        public void show() {
            RoamCloseMessage message = new RoamCloseMessage();
            message.setType(3);
            RoamSwitchNotification.show(message);
        }
    }

    public static class AutoExeFailNotification {
        /**
         * @param message message of notification
         */
        public static void show(AutoExeFailMessage message) {
            Logger.d(TAG, "AutoExeFailNotification show");
            // No already-shown check: each call with a passing rule posts bar 131 again.
            if (Rule.notificationSimpleRule().check()) {
                NotifyUtil.showBar(131, message);
            }
        }

        public static void dismiss() {
            NotifyUtil.dismissBar(131);
        }
    }

    public static class UEFailedNotSwitchCardNotification {
        public static void show() {
            Logger.d(TAG, "UEFailedNotSwitchCardNotification show");
            if (!isShown()) {
                Logger.i(TAG, "show UEFailedNotSwitchCardNotification");
                if (Rule.notificationSimpleRule().check()) {
                    // Bar 132 is posted with no message; it is also one of the ids cleared by
                    // dismissNotificationExcludeResident.
                    NotifyUtil.showBar(132, null);
                }
            }
        }

        private static boolean isShown() {
            return NotifyUtil.isShown(132);
        }

        public static void dismiss() {
            NotifyUtil.dismissBar(132);
        }
    }

    /**
     * push notification
     */
    public static class PushNotify {

        /**
         * Returns true when the push is posted or scheduled, false when rejected. Rejections stamp
         * the message with an error code and download state 3 and report it through
         * NotifyBehaviorRecorder; accepted messages take one of three paths: offline, no picture
         * URL, or background picture download.
         */
        public static boolean show(final PushMessage pushMessage) {
            if (pushMessage == null) {
                Logger.i(TAG, "pushMessage is null");
                return false;
            }
            int errorCode = pushMessage.getErrorCode();
            if (errorCode != INSPECTION_SUCCESS) {
                Logger.i(TAG, "errorCode is not pass");
                pushMessage.setErrorCode(errorCode);
                pushMessage.setDownLoadUrl(3);
                NotifyBehaviorRecorder.pushNotifyCondition(pushMessage);
                return false;
            }
            boolean isSkyToneNotifyEnable = NotifyUtils.isSkyToneNotifyEnable();
            if (!isSkyToneNotifyEnable) {
                Logger.i(TAG, "isSkyToneNotifyEnable");
                // Error code 4 marks a rejection because NotifyUtils.isSkyToneNotifyEnable
                // returned false.
                pushMessage.setErrorCode(4);
                pushMessage.setDownLoadUrl(3);
                NotifyBehaviorRecorder.pushNotifyCondition(pushMessage);
                return false;
            }
            Rule rule = Rule.notificationSimpleRule();
            boolean check = rule.check();
            if (!check) {
                Logger.i(TAG, "NotifySwitch");
                // Error code 5 marks a rejection by the simple notification rule.
                pushMessage
                    .setErrorCode(5);
                pushMessage
                    .setDownLoadUrl(3);
                NotifyBehaviorRecorder.pushNotifyCondition(pushMessage);
                return false;
            }

            // Offline the picture is never fetched, even when a URL is set; the bar is posted
            // without a picture and with download state 1.
            if (!NetworkUtils.isNetWorkConnected(ContextUtils.getApplicationContext())) {
                Logger.i(TAG, "network is not connect");
                pushMessage.setDownLoadUrl(1);
                showPushNotification(pushMessage);
                return true;
            } else {
                // Online with no picture URL, the bar is posted at once with state 0; only online
                // messages that have a URL reach the background download below.
                if (StringUtils.isEmpty(pushMessage.getActivityPicUrl())) {
                    Logger.i(TAG, "PicUrl is null show PushNotification");
                    pushMessage.setDownLoadUrl(0);
                    showPushNotification(pushMessage);
                    return true;
                }
            }
            // The download runs on GlobalExecutor, so the caller gets true before the bar appears;
            // showPushNotification then moves the post to the main thread.
            GlobalExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    String biBaseUrl = pushMessage.getActivityPicUrl();
                    // If the URL is empty by the time the worker runs, it returns without posting
                    // anything.
                    if (StringUtils.isEmpty(biBaseUrl)) {
                        return;
                    }
                    Bitmap bitmap = GlideFacade.loadRemoteView(biBaseUrl);
                    if (bitmap != null) {
                        Logger.i(TAG, "onBitmapLoaded ::");
                        pushMessage.setDownLoadUrl(0);
                        pushMessage.setBitmap(bitmap);
                    } else {
                        Logger.i(TAG, "onBitmapFailed ::");
                        // A failed load still posts the bar, without a bitmap and with state 2.
                        pushMessage.setDownLoadUrl(2);
                    }
                    showPushNotification(pushMessage);
                }
            });
            return true;
        }
    }

    private static void showPushNotification(final PushMessage pushMessage) {
        // Reset before every post, whichever path led here.
        pushMessage.setNotifyLimitReason(0);
        // 涉及弹通知栏 切换到主线程
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "showPushNotification");
                // Each push gets a freshly drawn id instead of a fixed one, so it does not take
                // over a fixed slot; two draws can still produce the same id.
                int notifyId = SafeRandom.nextInt(RANDOM_ID) + RANDOM_ID;
                Hive.INST.route(NotificationBarService.class)
                    .show(new PushNotification(notifyId), pushMessage);
            }
        });
    }

    public static class ManualCloseVSim {
        public static void showDialog() {
            // The dialog is shown with no rule check and no screen-lock handling.
            NotifyUtil.showWindow(207,
                new ManualCloseVSimMessage());
        }

        public static void dismissDialog() {
            NotifyUtil.dismissWindow(207);
        }

        public static void showNotification() {
            // Built from two rule flags; the failure log ties a failed check to the UI being in
            // the foreground.
            Rule rule =
                new Rule().addRule(128).addRule(2);
            if (!rule.check()) {
                Logger.i(TAG, "showNotification fail, ui foreground");
                return;
            }
            // Bar 106 is in the dismissNotificationExcludeResident list, so a later prompt that
            // clears bars removes it.
            NotifyUtil.showBar(106, new ManualCloseVSimMessage());
        }

        public static void dismissNotification() {
            NotifyUtil.dismissBar(106);
        }
    }


    /**
     * auto close vSIM
     */
    public static class AutoClose {

        /**
         * @param type message type
         */
        public static void showNotification(int type) {
            if (!Rule.notificationRule(true).check()) {
                Logger.w(TAG, "show CloseNotification failed.");
                return;
            }
            AutoCloseMessage message = new AutoCloseMessage(false);
            message.setType(type);

            // showBarAfterClear clears bar 105 as well, so a previous auto-close bar is replaced
            // before the new one is posted.
            showBarAfterClear(105, message);
        }

        public static void dismissNotification() {
            // Also removes bar 112 of AutoCloseInPreloadNoti, but leaves that class's cached
            // message in place; only its own dismiss resets it.
            NotifyUtil.dismissBar(105);
            NotifyUtil.dismissBar(112);
        }

        public static void showDialog() {
            // The dialog rule is built from seven flags; showCheckScreenLocked checks it before
            // showing and again when a dialog deferred by the lock comes due.
            Rule rule = new Rule()
                .addRule(1)
                .addRule(2)
                .addRule(4)
                .addRule(8)
                .addRule(16)
                .addRule(32)
                .addRule(64);
            AutoCloseMessage message = new AutoCloseMessage(true);
            INSTANCE.showCheckScreenLocked(
                206,
                message,
                rule);
        }

        public static void dismissDialog() {
            NotifyUtil.dismissWindow(206);
        }

    }

    /**
     * slave card overdue notification
     */
    public static class SlaveOverDue {

        /**
         * show the slave overdue notification when the rule check passes
         */
        public static void showNotification() {
            Rule rule = Rule.notificationRule(false);
            if (!rule.check()) {
                return;
            }

            // Bar 108 is in the list cleared by dismissNotificationExcludeResident.
            NotifyUtil.showBar(108, new SlaveOverDueMessage());
        }

        /**
         * Disable the notification reminder
         */
        public static void dismissNotification() {
            NotifyUtil.dismissBar(108);
        }
    }

    public static class OutServiceCloseVSimNotify {
        public static void show() {
            Rule rule = Rule.notificationSimpleRule();
            boolean check = rule.check();
            if (!check) {
                Logger.i(TAG, "OutServiceCloseVSimNotify rule check failed");
                return;
            }

            Logger.i(TAG, "OutServiceCloseVSimNotify show.");
            // Bar 109 is not among the ids cleared by dismissNotificationExcludeResident.
            NotifyUtil.showBar(109,
                new OutServiceVSimCloseMessage());
        }

        public static void dismiss() {
            NotifyUtil.dismissBar(109);
        }

        public static boolean isShown() {
            return NotifyUtil.isShown(109);
        }
    }

    /**
     * resident notification.
     */
    public static class ResidentNotification {
        /**
         * check resident notification is valid.
         *
         * @return true valid.
         */
        public static boolean check() {
            // Exposes the rule that the tryout, arrival and preload renewal prompts also use, so
            // callers can test it before building a message.
            return Rule.residentNotificationRule().check();
        }

        /**
         * is resident notification showing.
         *
         * @return is showing.
         */
        public static boolean isShown() {
            return NotifyUtil.isShown(107);
        }

        /**
         * show resident notify.
         *
         * @param message message.
         * @return show success, true.
         */
        public static boolean show(ResidentMessage message) {
            // In China the bar is posted with no rule check at all; elsewhere only rule flag 2 is
            // required. The return value is NotifyUtil.showBar's own result.
            RegionService regionService = Hive.INST.routeLocal(RegionService.class);
            if (!regionService.isRegionChina()
                && !new Rule().addRule(2).check()) {
                Logger.i(TAG, "showNotification RESIDENT_NOTIFY ,notify is off");
                return false;
            }
            return NotifyUtil.showBar(107, message);
        }

        /**
         * dismiss resident notification.
         */
        public static void dismiss() {
            NotifyUtil.dismissBar(107);
        }
    }

    public static class TryOutInUseNotification {
        public static void show(TryOutInUseMessage message) {
            Logger.d(TAG, "TryOutInUseNotification show");
            if (isShown()) {
                return;
            }
            Logger.i(TAG, "show TryOutInUseNotification");
            // Posted through showScreenLockNotification, so bar 121 is re-posted silently after
            // unlock when the screen was locked.
            showScreenLockNotification(message, 121,
                Rule.residentNotificationRule());
        }

        public static void dismiss() {
            NotifyUtil.dismissBar(121);
        }

        private static boolean isShown() {
            return NotifyUtil.isShown(121);
        }
    }


    public static class TryOutNotification {
        public static void show(TryOutStartUsingMessage message) {
            if (isShown()) {
                return;
            }
            Logger.i(TAG, "show TryOutNotification");
            // Same lock-screen path as the in-use bar, here under id 122.
            showScreenLockNotification(message, 122,
                Rule.residentNotificationRule());
        }

        public static void dismiss() {
            NotifyUtil.dismissBar(122);
        }

        private static boolean isShown() {
            return NotifyUtil.isShown(122);
        }
    }

    public static class ArrivalRunningNoti {
        public static void show(ArrivalPreOutboundMessage message) {
            Rule rule = Rule.residentNotificationRule();
            boolean check = rule.check();
            // The rule runs first; null or invalid messages are then dropped.
            if (!check || message == null || !message.isValid()) {
                return;
            }
            Logger.i(TAG, "show ArrivalPreOutbound notification ["
                + message.getMcc() + ", " + message.getType() + "]");
            NotifyUtil.showBar(111, message);
            // Posting 111 removes the pre-outbound bar 110 afterwards, so the two arrival bars are
            // not left up together.
            NotifyUtil.dismissBar(110);
        }

        public static void dismiss() {
            // Nothing is dismissed when bar 111 is not visible.
            if (isShown()) {
                NotifyUtil.dismissBar(111);
            }
        }

        public static boolean isShown() {
            return NotifyUtil.isShown(111);
        }
    }

    /**
     * arrival pre outbound notification
     */
    public static class ArrivalPreOutboundNoti {
        public static void show(ArrivalPreOutboundMessage message) {
            Rule rule = Rule.residentNotificationRule();
            boolean check = rule.check();
            // Same gate as ArrivalRunningNoti, but posting bar 110 does not remove bar 111.
            if (!check || message == null || !message.isValid()) {
                return;
            }
            Logger.i(TAG, "show ArrivalPreOutbound notification ["
                + message.getMcc() + ", " + message.getType() + "]");
            NotifyUtil.showBar(110, message);
        }

        public static void dismiss() {
            NotifyUtil.dismissBar(110);
        }

        public static void dismiss(int action) {
            // Hands the action to NotifyUtil.dismissBarAction, while
            // DepartureBeforeTryoutRecommendNoti routes its action through NotificationBarService.
            NotifyUtil.dismissBarAction(110, action);
        }

        public static boolean isShown() {
            return NotifyUtil.isShown(110);
        }
    }

    /**
     * notification for auto close in preload mode
     */
    public static class AutoCloseInPreloadNoti {
        /**
         * Message of the last posted bar 112; reset by dismiss here but not by
         * AutoClose.dismissNotification, which removes the same bar.
         */
        private static AutoCloseInPreloadMessage messageData = null;

        /**
         * @param contentData message of notification
         */
        public static void show(AutoCloseInPreloadMessage contentData) {
            boolean preCheck = Rule.notificationRule(false).check();
            if (!preCheck || contentData == null) {
                Logger.w(TAG, "show AutoCloseInPreloadNoti failed.");
                return;
            }
            messageData = contentData;
            // Other bars are cleared before bar 112 is posted, except those in EXCLUDE_ID, so the
            // oversea predication bar 114 stays.
            NotifyUtil.dismissAllExclude(EXCLUDE_ID);
            Logger.i(TAG, "show AutoCloseInPreload notification " + messageData.getMcc());
            NotifyUtil.showBar(112, messageData);
        }

        /**
         * dismiss it
         */
        public static void dismiss() {
            messageData = null;
            NotifyUtil.dismissBar(112);
        }

        /**
         * check if it have show or not
         *
         * @return true if shown else false
         */
        public static boolean isShown() {
            return NotifyUtil.isShown(112);
        }

        /**
         * get message
         *
         * @return AutoCloseInPreloadMessage
         */
        public static AutoCloseInPreloadMessage getMessage() {
            return messageData;
        }
    }

    /**
     * preload renewal notification
     */
    public static class PreloadRenewalNoti {

        /**
         * @param contentData message of notification
         */
        public static void show(PreloadRenewalMessage contentData) {
            Rule rule = Rule.residentNotificationRule();
            boolean check = rule.check();
            if (!check || contentData == null || !contentData.isValid()) {
                return;
            }
            Logger.i(TAG,
                "show PreloadRenewalNoti notification [" + contentData.getMcc() + "]");
            // Bar 113 is not among the ids dismissNotificationExcludeResident clears.
            NotifyUtil.showBar(113,
                contentData);
        }

        /**
         * dismiss it
         */
        public static void dismiss() {
            NotifyUtil.dismissBar(113);
        }

        /**
         * check if it have show or not
         *
         * @return true if shown else false
         */
        public static boolean isShown() {
            return NotifyUtil.isShown(113);
        }
    }

    /**
     * dialog for before departure
     */
    public static class DepartureBeforeDialog {
        public static void show(int dialogId, DepartureBeforeDialogMessage contentData,
            ComposedTravelInfo info) {
            // The foreground app is stored before anything is shown, whether or not the prompt
            // then passes its rules.
            String foregroundAppName = SysUtils.getForegroundAppName();
            Logger.d(TAG, "DepartureBeforeDialog appName: " + foregroundAppName);
            SupportSpManager.getInstance().setBeforeGroundAppName(foregroundAppName);

            // The message's own lock-screen flag decides whether bar 119 is attempted; the dialog
            // uses noneRule, and the seven-argument LeaveAfter.show shows the travel info rather
            // than contentData in it.
            LeaveAfter.show(
                contentData.isSupportScreenLockNotification(),
                dialogId, contentData, Rule.noneRule(),
                119, Rule.screenLockNotificationRule(),
                info);
        }
    }

    /**
     * call routine on leave country.
     */
    public static class LeaveAfter {
        /**
         * Which form a LeaveAfter call used: Notification when the lock-screen bar was posted and
         * no dialog set the result, Dialog when a window was shown or, in the six-argument show,
         * queued, and Unknown otherwise.
         */
        public enum NotifyStyle {
            Unknown, Notification, Dialog
        }

        public static NotifyStyle showNewUserActivated(
            boolean needLightScreen, NewUserMessage message, ComposedTravelInfo info) {
            // Flags 256, 128 and 2048 always apply; 512 is added only when the UI package is
            // installed, which the log ties to a travel switch check.
            Rule rule = new Rule()
                .addRule(256)
                .addRule(128)
                .addRule(2048);
            if (VSimPackageUtils.isUiApkInstalled()) {
                Logger.i(TAG, "UI installed, check travel switch");
                rule.addRule(512);
            }
            // Dialog 200 shows the travel info, while bar 100, one of the ids
            // dismissNotificationExcludeResident clears, carries the message.
            return show(needLightScreen, 200, message,
                rule,
                100,
                Rule.notificationSimpleRuleChina(), info);
        }

        public static void showArrivalExeSuccess(ComposedTravelInfo info) {
            // The travel info itself is the dialog content here.
            INSTANCE.showCheckScreenLocked(
                201,
                info,
                Rule.leaveAfterDialogRule());
        }

        public static void dismissArrivalExeSuccess() {
            NotifyUtil.dismissWindow(201);
        }

        public static NotifyStyle showSmartNotify(boolean needLightScreen,
            SmartMessage message, ComposedTravelInfo info) {
            return show(needLightScreen,
                202, message,
                Rule.dialogSmartSimpleRule(),
                102,
                Rule.notificationRule(false), info);
        }

        public static NotifyStyle showTryOutAfter(boolean needLightScreen,
            TryOutAfterMessage message) {
            // The only caller of the six-argument show, so the dialog content is the message
            // itself and a queued dialog counts as Dialog.
            return show(needLightScreen,
                213,
                message,
                Rule.leaveAfterDialogRule(),
                127,
                Rule.notificationRule(false));
        }

        public static void dismissSmartNotify() {
            NotifyUtil.dismissBar(102);
            NotifyUtil.dismissWindow(202);
            // Also drops dialog 202 if it is still queued in dialogScreenLock, so it cannot appear
            // after the next unlock.
            INSTANCE.dialogScreenLock.clear(202);
        }

        public static void showRenewalInUsing(RenewalInUseMessage contentData) {
            INSTANCE.showCheckScreenLocked(203,
                contentData,
                Rule.leaveAfterDialogRule());
        }

        public static void dismissRenewalInUsing() {
            NotifyUtil.dismissWindow(203);
        }

        /**
         * Posts a bar only when needLightScreen is set and the screen is locked, then handles the
         * dialog on its own. Example: locked with both rules passing posts the bar, queues the
         * dialog and returns Notification; unlocked skips the bar, shows the dialog at once and
         * returns Dialog. The bar carries contentData, the dialog carries info.
         */
        static NotifyStyle show(final boolean needLightScreen,
            final int dialogId, final Storable contentData, final Rule dialogRule,
            final int notificationId, final Rule notificationRule, ComposedTravelInfo info) {
            Logger.d(TAG, "leaveAfter show, dialog composedTravelInfo:" + info);
            // Read once, so both branches see the same lock state; Notification needs it locked
            // and Dialog needs it unlocked, so one call never sets both.
            boolean isScreenLocked = ScreenUtils.isScreenLock();
            Logger.i(TAG, "leaveAfter show, isLockScreenNotify:"
                + needLightScreen
                + " ,ScreenLocked:" + isScreenLocked + " ,dialogId:" + dialogId
                + " ,notificationId:" + notificationId);
            NotifyStyle result = NotifyStyle.Unknown;
            if (needLightScreen && isScreenLocked) {
                if (notificationRule.check()) {
                    // Clearing before the post replaces earlier prompts with this bar.
                    dismissNotificationExcludeResident();
                    NotifyUtil.showBar(notificationId, contentData);
                    result = NotifyStyle.Notification;
                } else {
                    Logger.i(TAG, "leaveAfter show, notification check fail, Id:" + notificationId);
                }
            }
            if (dialogRule.check()) {
                // The queued dialog keeps notificationId alongside it, and the result is left as
                // set above, so a queued dialog with no bar returns Unknown.
                if (isScreenLocked) {
                    // screen locked: the dialog is shown after the user unlocks
                    INSTANCE.dialogScreenLock.showWaiting(dialogId,
                        info, notificationId,
                        new DialogScreenLock.WaitFinishAction() {
                            @Override
                            public boolean show(int cacheId, Storable contentData) {
                                // Evaluated when DialogScreenLock invokes the callback; on false
                                // the dialog is not shown, and the boolean goes back to
                                // DialogScreenLock.
                                boolean check = dialogRule.check();
                                if (check) {
                                    NotifyUtil.showWindow(cacheId, contentData);
                                } else {
                                    Logger.i(TAG,
                                        "leaveAfter show,Delay dialog check fail,"
                                            + " CacheId:" + cacheId + " ,dialogId:" + dialogId);
                                }
                                return check;
                            }
                        });
                } else {
                    // 解锁状态直接弹窗
                    result = NotifyStyle.Dialog;
                    NotifyUtil.showWindow(dialogId, info);
                }
            } else {
                Logger.i(TAG, "leaveAfter show, dialog check fail, Id:" + dialogId);
            }
            return result;
        }

        /**
         * Same flow as the seven-argument show, except the dialog shows contentData and a queued
         * dialog sets the result. Example: locked, needLightScreen true, both rules passing: the
         * bar is posted, the dialog queued, and the result is Dialog; if dialogRule fails on its
         * second evaluation the result is Unknown although the bar was posted.
         */
        static NotifyStyle show(final boolean needLightScreen, final int dialogId,
            final Storable contentData, final Rule dialogRule, final int notificationId,
            final Rule notificationRule) {
            boolean isScreenLocked = ScreenUtils.isScreenLock();
            Logger.i(TAG, "leaveAfter show, isLockScreenNotify:"
                + needLightScreen
                + " ,ScreenLocked:" + isScreenLocked + " ,dialogId:" + dialogId
                + " ,notificationId:" + notificationId);
            NotifyStyle result = NotifyStyle.Unknown;
            if (needLightScreen && isScreenLocked) {
                if (notificationRule.check()) {
                    dismissNotificationExcludeResident();
                    NotifyUtil.showBar(notificationId, contentData);
                    result = NotifyStyle.Notification;
                } else {
                    Logger.i(TAG, "leaveAfter show, notification check fail, Id:" + notificationId);
                }
            }
            if (dialogRule.check()) {
                if (isScreenLocked) {
                    // screen locked: the dialog is shown after the user unlocks
                    INSTANCE.dialogScreenLock.showWaiting(dialogId,
                        contentData, notificationId,
                        new DialogScreenLock.WaitFinishAction() {
                            @Override
                            public boolean show(int cacheId, Storable contentData) {
                                boolean check = dialogRule.check();
                                if (check) {
                                    NotifyUtil.showWindow(cacheId, contentData);
                                } else {
                                    Logger.i(TAG,
                                        "leaveAfter show,Delay dialog check fail,"
                                            + " CacheId:" + cacheId + " ,dialogId:" + dialogId);
                                }
                                return check;
                            }
                        });
                    // Evaluates dialogRule a second time and overwrites any Notification set
                    // above.
                    result = dialogRule.check() ? NotifyStyle.Dialog : NotifyStyle.Unknown;
                } else {
                    // 解锁状态直接弹窗
                    result = NotifyStyle.Dialog;
                    NotifyUtil.showWindow(dialogId, contentData);
                }
            } else {
                Logger.i(TAG, "leaveAfter show, dialog check fail, Id:" + dialogId);
            }
            return result;
        }
    }

    /**
     * return marketing when user is back in china
     */
    public static class BackCnReMarketing {
        /**
         * Dialog 215 uses the leave-before rule and bar 128 the lock-screen notification rule; bar
         * 128 is not in the dismissNotificationExcludeResident list, and the seven-argument show
         * puts info, not the message, into the dialog.
         */
        public static LeaveAfter.NotifyStyle showReturnMarketing(boolean isLockScreenNotify,
            BackCnReMarketingMessage message, ComposedTravelInfo info) {
            Logger.i(TAG, "showReturnMarketing show, isLockScreenNotify:" + isLockScreenNotify
                + " , BackCnReMarketingMessage");
            return LeaveAfter.show(isLockScreenNotify,
                215, message,
                Rule.leaveBeforeDialogRule(),
                128, Rule.screenLockNotificationRule(), info);
        }
    }
}
