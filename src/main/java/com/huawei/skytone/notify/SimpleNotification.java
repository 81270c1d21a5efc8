/*
 * Builds an Android Notification from display flags, text and optional custom views, and routes
 * the show, user-action and dismiss events for one notification id. `show` stamps a creation time
 * on `NotifyMessage` data and stores the data. It then hands itself to `NotifyServer`, and only
 * when that succeeds does it dispatch a show event and mark itself shown. `onCreate` turns the
 * current settings into a Notification, asking subclasses for `RemoteViews` and falling back to
 * plain title and text when they return null. `onAction` and both `dismiss` methods reuse the
 * stored data, and `onDestroy` clears the shown flag.
 */
package com.huawei.skytone.notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.SysUtils;

/**
 * 消息通知基类
 */
public abstract class SimpleNotification<T extends Storable> extends Notify<Notification, Context, T> {
    /**
     * 日志标签
     */
    private static final String TAG = "SimpleNotification";

    /**
     * 小图标
     */
    private int smallIconResId = -1;

    /**
     * 是否显示通知产生时间，默认true
     */
    private boolean isShowWhen = true;

    /**
     * Ongoing通知无法被用户划走
     */
    private boolean isOngoing = false;

    /**
     * 使用默认设置，如声音，振动
     */
    private boolean isDefault = true;

    /**
     * Ticker，产生通知时，提示信息，有些通知栏没有显示
     */
    private CharSequence ticker;

    /**
     * 通知标题
     */
    private CharSequence title;

    /**
     * 通知内容
     */
    private CharSequence text;

    /**
     * 通知声音(仅在isDefault为true时生效)
     */
    private int soundResId = NotifyConfig.get().getSoundResId();

    /**
     * 通知数据
     */
    private T data;

    /**
     * The small icon default is read from `NotifyConfig` here, and `soundResId` is read from it at
     * field initialisation; setters can override both before `onCreate` runs.
     */
    public SimpleNotification(int notifyId) {
        super(notifyId, 1);
        smallIconResId = NotifyConfig.get().getSmallIconResId();
    }

    public boolean isShowWhen() {
        return isShowWhen;
    }

    public void setShowWhen(boolean isShowWhen) {
        this.isShowWhen = isShowWhen;
    }

    public boolean isOngoing() {
        return isOngoing;
    }

    public void setOngoing(boolean isOngoing) {
        this.isOngoing = isOngoing;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public CharSequence getTicker() {
        return ticker;
    }

    public void setTicker(CharSequence ticker) {
        this.ticker = ticker;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public CharSequence getText() {
        return text;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public int getSmallIconResId() {
        return smallIconResId;
    }

    public void setSmallIconResId(int smallIconResId) {
        this.smallIconResId = smallIconResId;
    }

    public int getSoundResId() {
        return soundResId;
    }

    public void setSoundResId(int soundResId) {
        this.soundResId = soundResId;
    }
    
    @Override
    protected Notification onCreate(Context context, T data) {
        // Without a Context no builder can be made, so null is returned and nothing is posted.
        if (null == context) {
            Logger.w(TAG, "onCreate fail (Context is null), id:" + getId());
            return null;
        }

        Logger.i(TAG, "onCreate, id:" + getId() + " ,soundResId:" + soundResId);

        // 创建Notification to build
        Notification.Builder builder = new Notification.Builder(context);

        // 设置小图标
        builder.setShowWhen(isShowWhen);
        builder.setSmallIcon(smallIconResId);
        // The channel id from `NotifyConfig` is applied only on API 26 and later, where
        // `Notification.Builder.setChannelId` exists.
        if (SysUtils.isOOrLater()) {// >= 26
            builder.setChannelId(NotifyConfig.get().getNotificationChannelId());
        }

        // 设置默认
        if (isDefault) {
            builder.setOnlyAlertOnce(false);
            if (soundResId > 0) {
                Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + soundResId);
                builder.setSound(sound);
                builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            } else {
                builder.setDefaults(Notification.DEFAULT_ALL);
            }
        } else {
            // When defaults are off, no sound or vibration defaults are set and repeated updates
            // alert only once.
            builder.setOnlyAlertOnce(true);
        }

        // 设置Ongoing状态
        if (isOngoing) {
            // Ongoing notifications cannot be swiped away and are not cancelled on click;
            // non-ongoing ones auto-cancel when tapped.
            builder.setOngoing(true)
                   .setAutoCancel(false)
                   .setPriority(Notification.PRIORITY_MAX);
        } else {
            builder.setAutoCancel(true);
        }

        // 设置ticker信息
        setTickerContext(builder);

        // 创建RemoteView
        RemoteViews remoteView = onCreateRemoteViews(data);
        RemoteViews bigRemoteView = onCreateBigRemoteViews(data);
        // A custom view takes precedence: `text` is ignored and the title is only added when
        // non-empty. Without one, the standard layout shows `text` and `title`.
        if (null != remoteView) {// 设置普通RemoteView
            builder.setContent(remoteView);
            if (!TextUtils.isEmpty(title)) {
                builder.setContentTitle(title);
            }
        } else {// 设置显示内容
            builder.setContentText(text)
                   .setContentTitle(title);
        }

        // 设置通知栏点击事件
        builder.setDeleteIntent(NotificationReceiver.getDeletePendingIntent(getId(), data));
        // The click intent carries action 0, which `onAction` treats as a tap that dismisses
        // non-ongoing notifications.
        builder.setContentIntent(getActionPendingIntent(data, 0));

        // 设置大图
        Notification simpleNotification = null;
        if (null != bigRemoteView) {
            // API 24 and later set the big view through the builder. Earlier versions build first
            // and then assign the public `bigContentView` field on the result.
            if (SysUtils.isNOrLater()) {// >=24
                builder.setCustomBigContentView(bigRemoteView);
            } else { // 低于N版本直接设置bigContentView
                simpleNotification = builder.build();
                simpleNotification.bigContentView = bigRemoteView;
            }
        }
        // Builds here unless the pre-N branch already built, so `build` runs exactly once.
        if (null == simpleNotification) {
            simpleNotification = builder.build();
        }
        return simpleNotification;
    }

    /**
     * 设置Ticker信息
     *
     * @param builder 通知构建器
     */
    private void setTickerContext(Notification.Builder builder) {
        // A null or empty ticker is skipped rather than set.
        if (!TextUtils.isEmpty(ticker)) {
            builder.setTicker(ticker);
        }
    }
    
    /**
     * 创建RemoteViews界面
     *
     * @param data 通知数据
     * @return 界面
     */
    protected RemoteViews onCreateRemoteViews(T data) {
        // Null tells `onCreate` to use the standard title and text layout.
        return null;
    }
    
    /**
     * 创建大尺寸RemoteViews视图
     *
     * @param data 通知数据
     * @return 界面
     */
    protected RemoteViews onCreateBigRemoteViews(T data) {
        // Null means no expanded view is attached.
        return null;
    }
    
    @Override
    protected void onDestroy(T data) {
        Logger.i(TAG, "onDestroy, id:" + getId());
        // Only clears the shown flag; the posted notification is not cancelled here.
        setShown(false);
    }
    
    @Override
    public void show(T data) {
        // 注入创建时间
        NotifyMessage msg = ClassCastUtils.cast(data, NotifyMessage.class);
        if (msg != null) {
            // The create time is set only when the data casts to `NotifyMessage`, and before it is
            // passed on to the server.
            msg.setCreateTime(System.currentTimeMillis());
        }
        // Kept so later `dismiss` calls can pass it to `onDestroy` and the dispatcher; it is
        // stored even if showing fails.
        this.data = data;
        if (NotifyServer.getInstance().show(this, data)) {
            NotifyDispatcher.getInstance().dispatchNotificationShow(getId(), this.data);
            setShown(true);
        }
    }

    @Override
    protected void onAction(int action, T data) {
        Logger.i(TAG, "onAction, id:" + getId() + ", type:" + action);
        // Every action is dispatched first. Actions 1 and 2 only clear the shown flag, 0 and 100
        // dismiss non-ongoing notifications, and any other value is just dispatched.
        NotifyDispatcher.getInstance().dispatchNotificationAction(getId(), action, data);
        if (action == 1 || action == 2) {
            onDestroy(data);
        } else if (action == 0 || action == 100) {
            if (!isOngoing()) {// 普通通知，在被用户点击的时候需要手动删除通知
                Logger.i(TAG, "not on going, dismiss " + getId());
                dismiss();
            }
        }
    }
    
    /**
     * 取消通知，手动取消
     *
     * @param action 取消通知事件
     */
    public void dismiss(int action) {
        Logger.i(TAG, "dismiss, id:" + getId() + ", type:" + action);
        // Cancels through the server, clears the shown flag, then dispatches the given action with
        // the stored data.
        NotifyServer.getInstance().dismiss(getId());
        onDestroy(data);
        NotifyDispatcher.getInstance().dispatchNotificationAction(getId(), action, data);
    }

    /**
     * 取消通知，手动取消
     */
    @Override
    public void dismiss() {
        Logger.i(TAG, "dismiss, id:" + getId());
        // Unlike `dismiss(int)`, no action event is dispatched.
        NotifyServer.getInstance().dismiss(getId());
        onDestroy(data);
    }

    @Override
    public Class<Notification> getNotifyClass() {
        return Notification.class;
    }

    /**
     * 获取pendingIntent
     *
     * @param data 通知中设置的数据
     * @param action 用户行为
     * @return 带有数据的pendingIntent
     */
    protected final PendingIntent getActionPendingIntent(T data, int action) {
        // The notification id is passed with the data so the receiver can route the action back to
        // this id.
        return NotificationReceiver.getActionPendingIntent(getId(), data, action);
    }
}
