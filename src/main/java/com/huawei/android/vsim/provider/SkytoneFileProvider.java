/*
 * Delays the FileProvider setup until the device user is unlocked. While the user is locked,
 * attachInfo keeps the ProviderInfo and registers for ACTION_USER_UNLOCKED. The receiver then
 * calls attachInfo again with the application context, which now reaches super.attachInfo, and
 * clears the stored info.
 */
package com.huawei.android.vsim.provider;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.broadcast.SuperSafeBroadcastReceiver;
import com.huawei.skytone.framework.utils.SysUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class SkytoneFileProvider extends FileProvider {
    private static final String TAG = "SkytoneFileProvider";

    /**
     * Set once and never reset, so each provider instance registers at most one unlock receiver.
     */
    private final AtomicBoolean isRegistered = new AtomicBoolean(false);

    private ProviderInfo providerInfo;

    public SkytoneFileProvider() {
        super();
    }

    @Override
    public boolean onCreate() {
        return super.onCreate();
    }

    @Override
    public void attachInfo(@NonNull Context context, @NonNull ProviderInfo info) {
        LogX.i(TAG, "attachInfo");
        // Subscribes the application context early so that ContextUtils.getApplicationContext,
        // used later by the receiver, returns a context.
        if (ContextUtils.getApplicationContext() == null) {
            ContextUtils.subscribeApplication(context.getApplicationContext());
        }
        // While locked, super.attachInfo is skipped entirely and runs only from the receiver after
        // unlock.
        if (!SysUtils.isUserUnlocked()) {
            LogX.e(TAG, "User locked!");
            providerInfo = info;
            registerReceiver(context);
            return;
        }
        super.attachInfo(context, info);
    }

    private void registerReceiver(@NonNull Context context) {
        if (isRegistered.get()) {
            Logger.w(TAG, "registerReceiver isRegistered");
            return;
        }
        isRegistered.set(true);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_USER_UNLOCKED);
        context.registerReceiver(new UserUnlockedBroadcastReceiver(), intentFilter);
    }

    class UserUnlockedBroadcastReceiver extends SuperSafeBroadcastReceiver {
        private UserUnlockedBroadcastReceiver() {
        }

        @Override
        public void handleBroadCastReceive(Context context, @NonNull Intent intent, @NonNull String action) {
            Logger.i(TAG, "handleBroadCastReceive action： " + action);
            switch (action) {
                case Intent.ACTION_USER_UNLOCKED:
                    // The broadcast alone is not taken as proof; the unlock state is checked again
                    // before attaching.
                    if (!SysUtils.isUserUnlocked()) {
                        return;
                    }
                    if (providerInfo != null) {
                        attachInfo(ContextUtils.getApplicationContext(), providerInfo);
                        // Cleared after the deferred attach so that a repeated unlock broadcast
                        // does not attach a second time.
                        providerInfo = null;
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
