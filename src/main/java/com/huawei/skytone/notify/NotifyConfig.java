package com.huawei.skytone.notify;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.notify.notification.NotificationBarReceiver;

import java.util.Optional;

/**
 * Notify Config.
 */
public class NotifyConfig {
    /**
     * Instance.
     */
    private static final NotifyConfig INSTANCE = new NotifyConfig();

    /**
     * Config instance.
     */
    private final Config defaultConfig = new Config();

    /**
     * Config set by the caller.
     */
    private Config config;

    /**
     * getInstance.
     *
     * @return NotifyConfig
     */
    public static NotifyConfig get() {
        // This is a process-wide singleton, so a Config set through it applies to every caller in
        // the process.
        return INSTANCE;
    }

    /**
     * get DialogPermission.
     *
     * @return String.
     */
    public String getDialogPermission() {
        return getConfig().dialogPermission;
    }

    /**
     * get SoundResId.
     *
     * @return int
     */
    public int getSoundResId() {
        return getConfig().soundResId;
    }

    /**
     * get NotificationChannelId.
     *
     * @return String
     */
    public String getNotificationChannelId() {
        return (getConfig().notificationChannelId);
    }

    /**
     * get SmallIconResId.
     *
     * @return int
     */
    public int getSmallIconResId() {
        return getConfig().smallIconResId;
    }

    /**
     * get Context.
     *
     * @return Context
     */
    @NonNull
    public Context getContext() {
        // A missing context falls back to the application context, so this never returns null as
        // long as ContextUtils has one.
        return Optional.ofNullable(getConfig().context)
                .orElse(ContextUtils.getApplicationContext());
    }

    /**
     * get ForegroundService.
     *
     * @return Class<? extends Service
     */
    public Class<? extends Service> getForegroundService() {
        return getConfig().foregroundService;
    }

    /**
     * provide default Config.
     */
    public Config provideDefaultConfig() {
        return defaultConfig;
    }

    /**
     * get config Config.
     *
     * @return NotifyConfig
     */
    private Config getConfig() {
        // Until setConfig is called, every getter reads an empty default Config. That means null
        // strings, zero resource ids and a null foreground service.
        return Optional.ofNullable(config)
                .orElseGet(this::provideDefaultConfig);
    }

    /**
     * Set config and register the notification bar receiver.
     *
     * @param config Config
     */
    @SuppressWarnings("checkstyle:hiddenfield")
    public void setConfig(Config config) {
        // Passing null goes back to the default Config, but the receiver is still registered
        // below.
        this.config = config;

        // Registration uses getContext() after the new config is stored, so it picks up the
        // caller's context or the application-context fallback. Each call registers again.
        NotificationBarReceiver.getInstance().registerReceiver(getContext());
    }

    /**
     * Config.
     */
    public static class Config {
        private String dialogPermission;
        private int soundResId;

        private String notificationChannelId;

        private int smallIconResId;

        private Context context;

        private Class<? extends Service> foregroundService;

        /**
         * Set DialogPermission.
         *
         * @param permission String
         * @return Config
         */
        public Config setDialogPermission(String permission) {
            dialogPermission = permission;
            return this;
        }

        /**
         * set ForegroundService.
         *
         * @param service Class<? extends Service>
         * @return Config
         */
        public Config setForegroundService(Class<? extends Service> service) {
            foregroundService = service;
            return this;
        }

        /**
         * set Config: NotificationChannelId.
         *
         * @param notificationChannelId String
         * @return Config
         */
        public Config setNotificationChannelId(String notificationChannelId) {
            this.notificationChannelId = notificationChannelId;
            return this;
        }

        /**
         * Set Config: SmallIconResId.
         *
         * @param smallIconResId smallIconResId
         * @return Config
         */
        public Config setSmallIconResId(int smallIconResId) {
            this.smallIconResId = smallIconResId;
            return this;
        }

        /**
         * set Config: SoundResId.
         *
         * @param soundResId soundResId
         * @return Config
         */
        public Config setSoundResId(int soundResId) {
            this.soundResId = soundResId;
            return this;
        }

        /**
         * set Context.
         * IMPORT:
         * 因为内部监听了屏幕和亮灭屏幕等广播,需要注册使用的Context,面临着注册和反注册的
         * 所以对于 Activity等UI层面的Context在Release之后,会导致内存泄漏
         * 所以在内部本类内部把 ApplicationContext 传递进去
         *
         * @param context Context
         * @return Config
         */
        public Config setContext(Context context) {
            // An Activity is swapped for its application context because the receiver registered
            // with it outlives the Activity. Other contexts, such as a Service, are stored as
            // given.
            if (context instanceof Activity) {
                this.context = context.getApplicationContext();
            } else {
                this.context = context;
            }
            return this;
        }
    }
}
