/*
 * Reacts to content changes by starting a new background thread that runs a SettingsQueryRunnable,
 * which reads the switch value and reports it to the handler passed in here.
 */
package com.huawei.hwpolicyservice.settings;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.huawei.skytone.framework.ability.log.Logger;

public class SettingsObserver extends ContentObserver {
    private static final String TAG = "SkytonePolicyService, SettingsObserver";
    private final Context mCtx;
    private final Handler mHandler;

    public SettingsObserver(Context ctx, Handler handler) {
        super(null);
        mCtx = ctx;
        mHandler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        Logger.i(TAG, "Setting changed");
        super.onChange(selfChange);
        // Each change starts its own thread, so several quick changes give several queries and
        // several messages.
        new Thread(new SettingsQueryRunnable(mCtx, mHandler)).start();
    }
}
