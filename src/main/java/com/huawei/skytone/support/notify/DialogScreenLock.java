/*
 * Holds one dialog to show once the user unlocks the screen, along with its linked notification id
 * and the callback that shows it. showWaiting fills the single cache slot. Dispatcher event 27
 * dismisses the linked notification and runs a one-shot OnUserPresent listener. Unless the event
 * bundle turns it off, event 27 then starts a 2000 ms timer whose expiry shows the cached dialog
 * through the stored action. Event 45 only cancels the timer. EventBus events clear the cache when
 * any notify window is shown, or when the linked notification ends other than by action types 1 or
 * 2.
 */
package com.huawei.skytone.support.notify;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.ScreenUtils;
import com.huawei.skytone.notify.NotifyUtil;
import com.huawei.skytone.notify.event.NotificationBarEvent;
import com.huawei.skytone.notify.event.NotifyWindowEvent;
import com.huawei.skytone.support.SupportInterface;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DialogScreenLock implements Dispatcher.Handler{
    /**
     * Bundle key read on event 27; when it is absent, the cached dialog is shown.
     */
    public static final String SHOW_CACHE_DIALOG = "show_cache_dialog";

    private static final String TAG = "DialogScreenLock";
    private final Cache cache = new Cache();
    /**
     * Delay in milliseconds between the unlock event and the attempt to show the cached dialog.
     */
    private final Timer timer = new Timer(2000);

    /**
     * Set by showWaiting and nulled by clear(), and read in the timer callback, hence volatile.
     */
    private volatile WaitFinishAction action;
    private volatile OnUserPresent onUserPresent;

    /**
     * Registers with both the Dispatcher, for events 27 and 45, and the default EventBus, so both
     * event sources reach this instance.
     */
    DialogScreenLock() {
        // 27: user present; 45: cancels the pending dialog timer
        Dispatcher.instance().register(this, 27, 45);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onReceiverNotifyWindowEvent(final NotifyWindowEvent event) {
        // Any shown window wipes the cached dialog and stops a pending countdown, whatever its id.
        if (event.isShow()) {
            clear();
            Logger.i(TAG, "Cache clear, show Dialog id:" + event.getNotifyId());
        }
    }

    @Subscribe
    public void onReceiverNotificationBar(final NotificationBarEvent event) {
        if (!event.isShow()) {
            int notificationBarId = event.getNotifyId();
            int action = event.getActionType();
            // Only the notification linked to the cached dialog matters. When the cache is empty
            // its id is -1, so real notifications are ignored.
            if (cache.getNotificationId() != notificationBarId) {
                Logger.i(TAG, "Notification action no cacheNotification, notifyId:"
                        + notificationBarId + " CachedNotifyId:" + cache.getNotificationId());
                return;
            }
            //通知被取消时保留缓存的弹窗
            if (action == 1 || action == 2) {
                Logger.i(TAG, "Notification cancel ");
            } else {
                //否则，清除该通知在债对应的弹窗
                clear();
                Logger.i(TAG, "Notification action:" + action
                        + " Cache clear, Notification id:" + notificationBarId);
            }
        }
    }

    public void showWaiting(int dialogId, Storable data, int notificationId, WaitFinishAction action) {
        // Cancels any running countdown first, so an earlier timer cannot fire against the new
        // cache. A second call replaces the previous dialog and action.
        timer.cancel();
        this.action = action;
        cache.update(dialogId, data, notificationId);
    }

    public void setOnUserPresent(OnUserPresent listener) {
        // The listener is one-shot: handleEvent calls it on the next event 27 and then nulls it.
        timer.cancel();
        this.onUserPresent = listener;
    }

    public void removeUserPresent() {
        onUserPresent = null;
        Logger.i(TAG, "remove user present listener");
    }

    public void clear() {
        timer.cancel();
        action = null;
        cache.reset();
    }

    public void clear(final int dialogId){
        Logger.i(TAG, String.format(Locale.ENGLISH,"clear dialogId(%s) , cache data(%s)", dialogId, cache));
        // Clears only when the id matches the cached one, so a stale clear for a replaced dialog
        // leaves the newer one cached.
        if(dialogId == cache.getDialogId()){
            clear();
        }
    }

    @Override
    public void handleEvent(int eventId, Bundle arg) {
        if (eventId == 27) {
            Logger.i(TAG, "user present, notification : " + cache);
            //用户一解锁未处理的通知没必要继续保留
            dismissScreenLockNotification();
            //正常运行时，等待解锁结束后会走到用户第一次解锁事件
            if (onUserPresent != null) {
                onUserPresent.userPresent();
                onUserPresent = null;
            }
            // A missing key defaults to true, so the cached dialog is shown unless the sender sets
            // it to false.
            boolean showCacheDialog = arg.getBoolean(SHOW_CACHE_DIALOG, true);
            Logger.i(TAG, "user present, showCacheDialog: " + showCacheDialog);
            if (!showCacheDialog) {
                clear();
                return;
            }
            delayShowDlg();
        }

        // Event 45 stops the countdown but keeps the cache, so the next event 27 restarts the
        // delay for the same dialog.
        if (eventId == 45) {
            timer.cancel();
        }
    }

    private void delayShowDlg() {
        //延迟后显示缓存的弹窗
        timer.start(new Action0() {
            @Override
            public void call() {
                // If the screen locked again during the delay, nothing is cleared, and the next
                // unlock event retries the same dialog.
                if (ScreenUtils.isScreenLock()) {
                    Logger.i(TAG, "time finish, but screen locked");
                    return;
                }
                final int dialog = cache.getDialogId();
                // -1 is the empty marker set by Cache.reset.
                if (dialog == -1) {
                    Logger.i(TAG, "time finish, cache invalid");
                    return;
                }
                //如果是预加载续费，且剩余开服时长为0，则丢弃弹窗
                if (dialog == 204) {
                    long leftTime = SupportInterface.getInstance().getSlavePreloadLeftTime();
                    if (leftTime <= 0) {
                        Logger.i(TAG, "handleCachedDialog ignore, renewal after use leftTime: " + leftTime);
                        clear();
                        return;
                    }
                }
                //如果是使用中续费，且剩余可用流量强时长为0，则丢弃弹窗
                if (dialog == 203 && SupportInterface.getInstance().getValidStrategyLeft() <= 0) {
                    Logger.i(TAG, "handleCachedDialog ignore, renewal in use no strategy leftTime");
                    clear();
                    return;
                }
                // The cache is cleared only when show returns true. On false the dialog stays
                // cached for a later unlock.
                if (action.show(dialog, cache.getStorable())) {
                    Logger.i(TAG, "time finish, show ");
                    clear();
                }
            }
        });
    }

    private void dismissScreenLockNotification() {
        // Skipped when no notification is linked to the cached dialog.
        if (cache.notificationId != -1) {
            NotifyUtil.dismissBarAction(cache.notificationId, 2);
        }
    }

    public interface WaitFinishAction {
        boolean show(int dialogId, Storable data);
    }

    public interface OnUserPresent {
        void userPresent();
    }

    /**
     * CountDownTimer is created on the main looper. When constructed on another thread, creation
     * is posted, so countDownTimer stays null until that post runs. In that gap start only stores
     * the action and cancel does nothing.
     */
    static class Timer {
        private CountDownTimer countDownTimer;
        private volatile Action0 action;

        Timer(long delay) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                createCountDownTimer(delay);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        createCountDownTimer(delay);
                    }
                });
            }
        }

        private void createCountDownTimer(long delay) {
            // Interval equals the total delay, so ticks carry no work and only onFinish matters.
            countDownTimer = new CountDownTimer(delay, delay) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    if (action != null) {
                        action.call();
                    }
                }
            };
        }

        public void start(Action0 action) {
            // Stored before the null check, so the latest action is kept even when the countdown
            // cannot start.
            this.action = action;
            if (countDownTimer == null) {
                Logger.w(TAG, "countDownTimer is null, so return");
                return;
            }
            countDownTimer.start();
        }

        public void cancel() {
            if (countDownTimer == null) {
                Logger.w(TAG, "countDownTimer is null, so return");
                return;
            }
            countDownTimer.cancel();
        }
    }

    static class Cache {
        /**
         * -1 means no cached dialog; update and reset write the three fields one at a time.
         */
        private volatile int dialogId = -1;
        private volatile Storable storable;
        private volatile int notificationId = -1;

        private Cache() {
        }

        private void update(int id, Storable storable, int notificationId) {
            this.dialogId = id;
            this.storable = storable;
            this.notificationId = notificationId;
        }

        private void reset() {
            dialogId = -1;
            storable = null;
            notificationId = -1;
        }

        public int getDialogId() {
            return dialogId;
        }

        public Storable getStorable() {
            return storable;
        }

        public int getNotificationId() {
            return notificationId;
        }

        @Override
        public String toString() {
            return "Cache{" +
                    "dialogId=" + dialogId +
                    ", notificationId=" + notificationId +
                    '}';
        }
    }
}
