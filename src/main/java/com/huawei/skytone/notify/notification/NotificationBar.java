/*
 * Holds the settings of one status-bar notification, identified by a fixed id, and turns them into
 * an android Notification for the service that posts it. Fluent setters fill the fields, and the
 * constructor seeds the sound and small icon from NotifyConfig. onCreate stamps the creation time
 * and data, derives the channel id and builds the notification, asking subclasses for optional
 * RemoteViews layouts. onCreateChannel reads that channel id, so it must run after onCreate. Tap
 * and delete PendingIntents route back through NotificationBarReceiver, which rebuilds the data
 * with newData and calls onAction, while onDestroy clears the shown flag.
 */
package com.huawei.skytone.notify.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.notify.NotifyConfig;

/**
 * 状态栏封装
 *
 * @param <T> 数据模型
 */
public abstract class NotificationBar<T extends Storable> {

    private static final String TAG = "NotificationBar";
    private final int id;
    /**
     * Data model of the latest build; onCreate replaces it, and the receiver serializes it with
     * store() into each pending intent.
     */
    private T data;
    /**
     * Starts at -1, but the constructor always overwrites it with the configured icon.
     */
    private int smallIconResId = -1;
    /**
     * Only a positive value gives a custom sound in onCreate; zero or less falls back to the
     * system default sound.
     */
    private int soundResId;
    private boolean isShowWhen = true;
    private boolean isOngoing= false;
    /**
     * Chooses both the alert style in onCreate and the channel: true gives the sound channel,
     * false the silent one that alerts only once.
     */
    private boolean isDefault = true;
    private CharSequence ticker;
    private CharSequence title;
    private CharSequence text;
    private String channelId;
    /**
     * Creation time in ms, stamped by onCreate and carried in every pending intent so events can
     * be matched to a particular showing.
     */
    private long createTime;

    /**
     * Volatile so a change made on one thread, such as by onDestroy, is seen by readers on other
     * threads.
     */
    private volatile boolean isShown;

    /**
     * 设置通知信道id
     *
     * @param channelId channel id
     * @return this
     */
    public NotificationBar<T> setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    /**
     * 设置创建时间
     *
     * @param createTime creatTime
     * @return this
     */
    public NotificationBar<T> setCreateTime(long createTime) {
        this.createTime = createTime;
        return this;
    }

    /**
     * 设置数据
     *
     * @param data 数据对象
     * @return this
     */
    public NotificationBar<T> setData(T data) {
        this.data = data;
        return this;
    }

    /**
     * 设置是否默认
     *
     * @param isDefault isDefault
     * @return this
     */
    public NotificationBar<T> setDefault(boolean isDefault) {
        this.isDefault = isDefault;
        return this;
    }

    /**
     * 设置是否常驻
     *
     * @param isOngoing isOngoing
     * @return this
     */
    public NotificationBar<T> setOngoing(boolean isOngoing) {
        this.isOngoing = isOngoing;
        return this;
    }

    /**
     * 设置是否显示show时间
     *
     * @param showWhen 是否显示
     * @return this
     */
    public NotificationBar<T> setShowWhen(boolean showWhen) {
        isShowWhen = showWhen;
        return this;
    }

    /**
     * 设置是否显示
     *
     * @param isShown isShown
     * @return this
     */
    public NotificationBar<T> setShown(boolean isShown) {
        this.isShown = isShown;
        return this;
    }

    /**
     * 设置状态栏小图标
     *
     * @param smallIconResId resId
     * @return this
     */
    public NotificationBar<T> setSmallIconResId(int smallIconResId) {
        this.smallIconResId = smallIconResId;
        return this;
    }

    /**
     * 设置铃声id
     *
     * @param soundResId resId
     * @return this
     */
    public NotificationBar<T> setSoundResId(int soundResId) {
        this.soundResId = soundResId;
        return this;
    }

    /**
     * 设置文本
     *
     * @param text 文本
     * @return this
     */
    public NotificationBar<T> setText(CharSequence text) {
        this.text = text;
        return this;
    }

    /**
     * 设置tip
     *
     * @param ticker tip文本
     * @return this
     */
    public NotificationBar<T> setTicker(CharSequence ticker) {
        this.ticker = ticker;
        return this;
    }

    /**
     * 设置title
     *
     * @param title title
     * @return this
     */
    public NotificationBar<T> setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * 构造
     *
     * @param id 状态栏id
     */
    public NotificationBar(int id) {
        // Subclasses start with the configured sound and icon; later setter calls override them.
        this.id = id;
        // 初始化默认铃声
        this.soundResId = NotifyConfig.get().getSoundResId();
        this.smallIconResId = NotifyConfig.get().getSmallIconResId();
    }

    /**
     * 获取小图标Id
     *
     * @return 图标Id
     */
    public int getSmallIconResId() {
        return smallIconResId;
    }

    /**
     * 获取声音id
     *
     * @return id
     */
    public int getSoundResId() {
        return soundResId;
    }


    /**
     * 是否显示show时间
     *
     * @return 是否显示
     */
    public boolean isShowWhen() {
        return isShowWhen;
    }

    /**
     * 是否常驻
     *
     * @return bool
     */
    public boolean isOngoing() {
        return isOngoing;
    }

    /**
     * 是否为默认状态栏（有提示音+状态栏）
     *
     * @return bool
     */
    public boolean isDefault() {
        return isDefault;
    }

    /**
     * 获取ticker
     *
     * @return ticker
     */
    public CharSequence getTicker() {
        return ticker;
    }

    /**
     * 获取title
     *
     * @return title
     */
    public CharSequence getTitle() {
        return title;
    }

    /**
     * 获取text
     *
     * @return text
     */
    public CharSequence getText() {
        return text;
    }

    /**
     * 获取id
     *
     * @return id
     */
    public int getId() {
        return id;
    }

    /**
     * 获取创建时间
     *
     * @return 创建时间ms
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * 判断是否显示了
     *
     * @return bool
     */
    public boolean isShown() {
        // Reflects only this flag; the service's isShown checks the factory's registry instead.
        return isShown;
    }

    /**
     * 获取数据
     *
     * @return 数据对象
     */
    public T getData() {
        return data;
    }

    /**
     * 获取通知信道
     *
     * @return channel id
     */
    public String getChannelId() {
        return channelId;
    }

    /**
     * 创建状态栏，子类可覆写本方法
     *
     * @param context 上下文对象
     * @param data 数据
     * @return 状态栏Notification
     */
    protected Notification onCreate(Context context, T data) {
        // Without a context no notification is built, and the null return makes the service report
        // a failed show.
        if (context == null) {
            Logger.w(TAG, "onCreate fail (Context is null), id:" + id);
            return null;
        }

        // The time is refreshed on every build, so the pending intents made below carry the time
        // of this showing, not an earlier one.
        this.createTime = System.currentTimeMillis();
        this.data = data;
        Logger.i(TAG, "onCreate, id:" + id + " ,soundResId:" + soundResId);
        // The channel id must be set before the builder is made, and onCreateChannel later reuses
        // the same field.
        this.channelId = getChannel();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setShowWhen(this.isShowWhen);
        // 小图标
        builder.setSmallIcon(this.smallIconResId);
        // 是否是默认状态栏
        if (this.isDefault) {
            builder.setOnlyAlertOnce(false);
            // 关闭系统默认
            if (this.soundResId > 0) {
                builder.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                        context.getPackageName() + "/" + this.soundResId));
                builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
            } else {
                // Without a custom sound, system sound, lights and vibration are all used.
                builder.setDefaults(Notification.DEFAULT_ALL);
            }
        } else {
            // Non-default bars alert only on the first post and set no defaults, so later updates
            // with the same id stay quiet.
            builder.setOnlyAlertOnce(true);
        }
        // 常驻状态设置
        if (isOngoing) {
            // Ongoing bars are not cleared by a tap and get the highest priority; other bars
            // cancel themselves when tapped.
            builder.setOngoing(true)
                   .setAutoCancel(false)
                   .setPriority(NotificationCompat.PRIORITY_MAX);
        } else {
            builder.setAutoCancel(true);
        }
        // ticker
        if (!TextUtils.isEmpty(ticker)) {
            builder.setTicker(ticker);
        }
        // 获取标准布局
        RemoteViews remoteViews = onCreateRemoteViews(data);
        // 获取自定义布局
        RemoteViews customRemoteViews = onCreateBigRemoteViews(data);
        // 增加自定义布局
        if (remoteViews != null) {
            // The custom layout replaces the built-in one, so no content text is set, and a title
            // is only added when it is non-empty.
            builder.setContent(remoteViews);

            if (!TextUtils.isEmpty(title)) {
                builder.setContentTitle(title);
            }
        } else {
            // Without a custom layout, the plain title and text fields are shown, even when they
            // are null.
            builder.setContentText(text).setContentTitle(title);
        }
        // 设置删除事件
        builder.setDeleteIntent(NotificationBarReceiver.getDeletePendingIntent(id, data, createTime));
        // 设置点击事件，操作类型0
        builder.setContentIntent(getActionPendingIntent(data, 0));
        // 设置状态栏扩展布局
        Notification notification = null;
        // From Android N the builder takes the big view; before that it is set on the built
        // Notification's field, and that built object is kept so it is not rebuilt below.
        if (customRemoteViews != null) {
            if (SysUtils.isNOrLater()) {
                builder.setCustomBigContentView(customRemoteViews);
            } else {
                notification = builder.build();
                notification.bigContentView = customRemoteViews;
            }
        }
        if (notification == null) {
            notification = builder.build();
        }
        return notification;
    }

    /**
     * 创建channel，8.0以及后的版本才调用
     *
     * @return NotificationChannel
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    NotificationChannel onCreateChannel() {
        NotificationChannel channel;
        // Uses channelId set by onCreate, so it must not be called earlier. The sound channel
        // takes the sound from NotifyConfig and turns on lights and vibration; the silent channel
        // has neither.
        if (isDefault) {
            channel = new NotificationChannel(channelId, "HwSkyToneChannel", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(Uri.parse("android.resource://" + ContextUtils.getApplicationContext().getPackageName() + "/" +
                    NotifyConfig.get().getSoundResId()), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            channel.enableLights(true);
            channel.enableVibration(true);
        } else {
            channel = new NotificationChannel(channelId, "HwSkyToneChannelLow", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            channel.enableLights(false);
            channel.enableVibration(false);
        }
        return channel;
    }

    /**
     * 获取通知信道id
     *
     * @return string
     */
    private String getChannel() {
        String tag = NotifyConfig.get().getNotificationChannelId();
        // Example: a configured tag of notify gives notifySound for default bars and notifyNoSound
        // otherwise, so the two alert styles never share a channel.
        return isDefault ? tag + "Sound" : tag + "NoSound";
    }

    /**
     * 状态栏删除事件
     *
     * @param data 数据模型
     */
    protected void onDestroy(T data) {
        Logger.i(TAG, "onDestroy, id:" + getId());
        // Overrides that skip calling super leave the shown flag set.
        setShown(false);
    }

    /**
     * 状态栏点击事件
     *
     * @param actionType 事件类型
     * @param data 数据模型
     */
    protected void onAction(int actionType, T data) {
        // The base version only logs; the receiver calls it after any dismissal and after posting
        // the action event.
        Logger.i(TAG, "onAction, id:" + getId() + ", type:" + actionType);
    }

    /**
     * 创建状态栏中，PendingIntent
     *
     * @param data      数据对象
     * @param actionType 操作类型
     * @return 操作对象
     */
    protected final PendingIntent getActionPendingIntent(T data, int actionType) {
        // The action type reaches the receiver unchanged; onCreate uses 0 for a tap, and the
        // delete intent uses 1.
        return NotificationBarReceiver.getActionPendingIntent(getId(), data, actionType, createTime);
    }

    /**
     * 根据字符串创建数据模型
     *
     * @param value 值
     * @return 数据模型
     */
    protected abstract T newData(String value);

    /**
     * 实现获取RemoteViews对象
     *
     * @param data 数据
     * @return RemoteViews
     */
    protected RemoteViews onCreateRemoteViews(T data) {
        // Returning null keeps the built-in layout with title and text.
        return null;
    }

    /**
     * 实现获取自定义布局RemoteViews对象
     *
     * @param data 数据
     * @return 自定义的RemoteViews对象
     */
    protected RemoteViews onCreateBigRemoteViews(T data) {
        // Returning null adds no expanded layout.
        return null;
    }
}
