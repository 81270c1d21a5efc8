package o;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.huawei.skytone.framework.ability.context.ContextUtils;

/**
 * Foreground notification of the download service, posted on a silent channel of its own.
 */
public class NotificationHelper {
    /**
     * One fixed id, so posting again replaces the earlier notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 0x5d01;

    private static final String CHANNEL_ID = "skytone_download";

    public int getNotificationId() {
        return NOTIFICATION_ID;
    }

    public Notification getNotification() {
        Context context = ContextUtils.getApplicationContext();
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        Notification.Builder builder;
        // Channels exist from Android 8 (API 26); older builders take no channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager != null) {
                // Creating an existing channel again only updates its name, so each call may do
                // it. Low importance means no sound.
                manager.createNotificationChannel(
                        new NotificationChannel(CHANNEL_ID, label, NotificationManager.IMPORTANCE_LOW));
            }
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // An ongoing notification cannot be swiped away by the user.
        return builder.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(label)
                .setOngoing(true)
                .build();
    }
}
