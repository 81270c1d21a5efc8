/*
 * Builds an Android system notification from settings held on this instance (small icon, title,
 * text, ticker, sound, ongoing flag) and from a stored data object. onCreate casts its arguments
 * and passes them to buildNotification, which applies those settings to a Notification.Builder,
 * asks buildExpandedView and buildContentView for optional custom layouts, and attaches delete and
 * tap intents tied to getId() and the data. The setters are read only at build time, so they must
 * be called before onCreate to take effect.
 */
package com.huawei.skytone.support.notify.base;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.support.R;
import com.huawei.skytone.support.notify.server.Notification;
import com.huawei.skytone.support.notify.server.NotificationReceiver;

/**
 * 简单的系统notification显示
 */
public abstract class SimpleNotification<T extends Storable> extends Notification {
    /**
     * 最小显示图标
     */
    private int smallIcon = -1;

    /**
     * 设置的提示内容
     */
    private CharSequence title;
    /**
     * 设置的提示内容
     */
    private CharSequence text;
    /**
     * 设置的提示内容
     */
    private CharSequence ticker;

    /**
     * Used only when sound is enabled and the value is positive; otherwise the system default
     * sound is used.
     */
    private int soundResId = R.raw.notify_sound;
    private boolean showWhen = true;
    private boolean ongoing = false;
    private boolean soundEnabled = true;

    @Override
    public Object onCreate(Object context, Storable data) {
        // The context argument must be an android Context and data must be of type T, or the casts
        // throw.
        return buildNotification((Context) context, (T) data);
    }

    public SimpleNotification(int id) {
        super(id);
        // The small icon is fixed here by EMUI version, and no setter changes it afterwards.
        if(EmuiBuildVersion.greaterThanEmui5()) {
            smallIcon = R.drawable.ic_notify_small;
        } else {
            smallIcon = R.drawable.ic_notify_small_legacy;
        }
    }

    @Override
    public boolean isOngoing() {
        return ongoing;
    }

    @Override
    public void setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
        // Keeps a local copy of the flag, because buildNotification and isOngoing read this field
        // rather than the parent's state.
        super.setOngoing(ongoing);
    }

    /**
     * 设置是否有声音
     * @param soundEnabled 是否响铃
     */
    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    /**
     * 设置消息上显示的文字
     *
     * @param ticker     状态信息上显示的文字
     */
    public void setTicker(CharSequence ticker) {
        this.ticker = ticker;
    }

    /**
     * 设置消息上显示的标题
     *
     * @param title     状态信息上显示的标题
     */
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /**
     * 设置消息上显示的文字
     *
     * @param text     状态信息上显示的文字
     */
    public void setText(CharSequence text) {
        this.text = text;
    }

    protected android.app.Notification buildNotification(Context context, T data) {
        // With no context no builder can be made, so null is returned and nothing is shown.
        if(context == null) {
            Logger.e("SimpleNotification", "onCreate fail (Context is null), id:" + getId());
            return null;
        } else {
            Logger.i("SimpleNotification", "onCreate, id:" + getId() + " ,soundResId:" + soundResId);
        }
        android.app.Notification.Builder notifyBuilder = new android.app.Notification.Builder(context);
        notifyBuilder.setPriority(android.app.Notification.PRIORITY_MAX)
                .setShowWhen(showWhen);

        notifyBuilder.setSmallIcon(smallIcon);

        if(soundEnabled) {
            // A custom sound replaces only the default sound, so lights and vibration are
            // requested separately; DEFAULT_ALL covers sound, lights and vibration together.
            if (soundResId > 0) {
                notifyBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + soundResId));
                notifyBuilder.setDefaults(android.app.Notification.DEFAULT_LIGHTS | android.app.Notification.DEFAULT_VIBRATE);
            } else {
                notifyBuilder.setDefaults(android.app.Notification.DEFAULT_ALL);
            }
        }

        // An ongoing notification must not vanish on tap, so auto-cancel is turned on only for
        // ordinary ones.
        if (ongoing) {
            notifyBuilder.setOngoing(true)
                    .setAutoCancel(false);
        } else {
            notifyBuilder.setAutoCancel(true);
        }

        if(!TextUtils.isEmpty(ticker)) {
            notifyBuilder.setTicker(ticker);
        }

        RemoteViews smallView = buildExpandedView(data);
        RemoteViews bigView = buildContentView(data);

        // The title and text fields are used only when no custom small layout is supplied.
        if (smallView != null) {
            notifyBuilder.setContent(smallView);
        } else {
            notifyBuilder.setContentText(text)
                    .setContentTitle(title);
        }

        notifyBuilder.setDeleteIntent(NotificationReceiver.createPendingIntent(getId(), data));
        notifyBuilder.setContentIntent(createPendingIntent(data, 0));

        android.app.Notification notification = null;
        if (bigView != null) {
            // Before Android N the builder has no custom big-view setter, so the notification is
            // built first and its bigContentView field is set directly; that leaves notification
            // non-null, which skips the second build below.
            if (SysUtils.isNOrLater()) {
                notifyBuilder.setCustomBigContentView(bigView);
            } else {
                notification = notifyBuilder.build();
                notification.bigContentView = bigView;
            }
        }

        if (notification == null) {
            notification = notifyBuilder.build();
        }
        return notification;
    }
}
