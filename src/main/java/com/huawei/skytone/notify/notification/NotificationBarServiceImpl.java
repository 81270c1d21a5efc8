/*
 * Implements NotificationBarService by posting and cancelling the notifications that
 * NotificationBar objects build, using NotificationBarFactory as the record of which bars are
 * showing. show registers the bar, has it build its Notification and creates its channel on
 * Android O and later. It then posts the notification through the system NotificationManager or,
 * for ongoing bars, through ForegroundNotificationHelper, and each success posts a show event. The
 * dismiss methods cancel the system notification and drop the bar from the factory; isShown
 * answers from that record.
 */
package com.huawei.skytone.notify.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hicloud.base.utils.SafeUnbox;
import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.notify.NotifyConfig;
import com.huawei.skytone.notify.NotifyUtil;
import com.huawei.skytone.notify.event.NotificationBarEvent;
import com.huawei.skytone.notify.services.NotificationBarService;

import java.util.List;

/**
 * Description:NotificationBar服务
 */
@HiveService(authority = "com.huawei.skytone.main", from = NotificationBarService.class,
             name = "NotificationBarService", type = HiveService.Type.REMOTE)
public class NotificationBarServiceImpl implements NotificationBarService {

    private static final String TAG = "NotificationBarServiceImpl";

    /**
     * Fetched once, when the service is built, from the context NotifyConfig supplies.
     */
    private final NotificationManager notificationManager = ClassCastUtils.cast(NotifyConfig.get().getContext()
            .getSystemService(Context.NOTIFICATION_SERVICE), NotificationManager.class);

    @Override
    public boolean showById(int notifyId, Storable data) {
        // getBar may create the bar by reflection from its registered class.
        NotificationBar bar = NotificationBarFactory.getInstance().getBar(notifyId);
        if (bar == null) {
            Logger.w(TAG, "show(fail) unSupport NotificationBar, id:" + notifyId);
            return false;
        }
        return show(bar, data);
    }

    @Override
    public boolean show(final NotificationBar notificationBar, final Storable data) {
        // 更新状态栏
        if (notificationBar == null) {
            Logger.w(TAG, "show(fail) unknown NotificationBar");
            return false;
        }
        // Registered first so a later tap, delete or dismiss can find the bar, even if building
        // its notification then fails.
        NotificationBarFactory.getInstance().addBar(notificationBar);
        Context context = NotifyConfig.get().getContext();
        // 创建并通知
        int notifyId = notificationBar.getId();
        Notification notification = notificationBar.onCreate(context, data);

        // 不支持类型
        if (notification == null){
            Logger.w(TAG, "show(fail) unSupport android.app.Notification, id:" + notifyId);
            return false;
        }
        // 8.0 消息信道适配
        if (SysUtils.isOOrLater()) {
            // Runs after onCreate because the channel id is only set while building.
            configChannel(notificationBar);
        }

        // 触发通知(是否常驻)
        if(!notificationBar.isOngoing()) {
            notificationManager.notify(notifyId, notification);
        } else {

            // Ongoing bars go through the foreground helper, and a false return falls back to a
            // plain notify.
            if (!ForegroundNotificationHelper.notify(context,
                    NotifyConfig.get().getForegroundService(), notifyId, notification)) {
                // 如果启动失败，当做普通状态栏显示
                notificationManager.notify(notifyId, notification);
            }
        }

        // 触发事件
        NotifyUtil.postEvent(NotificationBarEvent.ofShow(
                notifyId, data, notificationBar.getCreateTime()));
        Logger.i(TAG, "show(success) id:" + notifyId + ",isSound:" + notificationBar.isDefault());
        return true;
    }

    /**
     * 添加通知信道（8.0版本才存在）
     * @param bar 通知对象
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void configChannel(NotificationBar bar) {
        String channelId = bar.getChannelId();
        // A channel is created only when absent, so an existing channel keeps its first settings.
        if (notificationManager.getNotificationChannel(channelId) == null) {
            NotificationChannel channel = bar.onCreateChannel();
            notificationManager.createNotificationChannel(channel);
            Logger.d(TAG, "configChannel() create channel:" + channel);
        }
    }

    @Override
    public void dismiss(final int notifyId) {
        NotificationBar bar = NotificationBarFactory.getInstance().findBar(notifyId);
        if (bar != null) {
            if(bar.isOngoing()) {
                ForegroundNotificationHelper
                        .dismiss(NotifyConfig.get().getContext(), NotifyConfig.get().getForegroundService(), notifyId);
            }
            // onDestroy receives the data stored at the last build and clears the shown flag.
            bar.onDestroy(bar.getData());
        }
        // Cancel and removal run even when no bar is cached, so an id the factory does not know is
        // still cleared from the status bar.
        notificationManager.cancel(notifyId);
        NotificationBarFactory.getInstance().removeBar(notifyId);
    }

    @Override
    public void dismissAction(final int notifyId, final int type) {
        // The finally block dismisses even when no bar is found or posting the event throws.
        try {
            // 获取状态栏
            NotificationBar bar = NotificationBarFactory.getInstance().findBar(notifyId);
            if (bar == null) {
                return;
            }
            // 触发事件
            NotifyUtil.postEvent(NotificationBarEvent.ofAction(notifyId, bar.getData(),
                    type, bar.getCreateTime()));
        } finally {
            // 删除状态栏
            dismiss(notifyId);
        }
    }

    @Override
    public void dismissNonresidents() {
        // Only non-ongoing bars are dismissed; ongoing ones stay showing.
        NotificationBarFactory.getInstance().getDismissibleIds().forEach(
                id -> dismiss(SafeUnbox.unbox(id))
        );
    }

    @Override
    public void dismissAll() {
        // Clears the cache directly, so no onDestroy callbacks or foreground dismissals run.
        notificationManager.cancelAll();
        NotificationBarFactory.getInstance().clearBars();
    }

    @Override
    public void dismissAllExclude(List<Integer> excludeNotifyIds) {
        Logger.d(TAG, "dismissAllExclude:" + excludeNotifyIds);
        ForegroundNotificationHelper
                .dismiss(NotifyConfig.get().getContext(), NotifyConfig.get().getForegroundService(), 0);
        List<Integer> notifyIds = NotificationBarFactory.getInstance().getDismissibleIds();
        // Only non-ongoing ids are candidates, and those listed in excludeNotifyIds are kept.
        notifyIds.removeAll(excludeNotifyIds);
        notifyIds.forEach(notifyId -> dismiss(SafeUnbox.unbox(notifyId)));
    }

    @Override
    public boolean isShown(int notifyId) {
        // Presence in the factory counts here, not the bar's isShown flag.
        return NotificationBarFactory.getInstance().findBar(notifyId) != null;
    }
}
