/*
 * Tracks the travel scenario switch kept in a settings content provider and caches it in an
 * AtomicBoolean that isTravelSwitchOn reads. The constructor starts a dedicated handler thread,
 * reads the switch once, then registers a content observer that runs on that thread. Each change
 * re-reads the value and routes MSG_SETTING_SWITCH, with arg1 set to SWITCH_ON or SWITCH_OFF, to
 * HwPolicyService through Hive. The atomic flag lets callers on other threads read what the
 * observer thread writes. Failures only log, keeping the last known value, which starts as false.
 */
package com.huawei.hwpolicyservice.hive;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.hwpolicyservice.api.HwPolicyMainService;
import com.huawei.hwpolicyservice.api.HwPolicyService;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

@HiveService(name = "HwPolicyMainService",
        authority = "com.huawei.skytone.main",
        from = HwPolicyMainService.class)
public class HwPolicyMainServiceImpl implements HwPolicyMainService {
    private static final String TAG = "HwPolicyMainService";
    /**
     * ContentProvider holding the travel scenario switch setting
     */
    public static final Uri SETTINGS_INFO_URI = Uri.parse("content://com.huawei.scenepack.database.AppletSettingsProvider/settings");
    public static final int SWITCH_ON = 1;
    public static final int SWITCH_OFF = 0;
    public static final int MSG_SETTING_SWITCH = 6001;
    private static final String SCENARIO_SWITCH = "scenario_switch";
    private final Handler handler;
    private AtomicBoolean isTravelSwitchOn = new AtomicBoolean(false);

    public HwPolicyMainServiceImpl() {
        HandlerThread handlerThread = new HandlerThread("travel_switch_state",
                5);
        // The thread must be started before getLooper() returns a usable looper for the Handler.
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
        // init runs after the handler field is assigned because the observer is bound to that
        // handler.
        init();
    }

    @Override
    public boolean isTravelSwitchOn() {
        return isTravelSwitchOn.get();
    }

    private void init() {
        querySwitchState();
        try {
            ContextUtils.getApplicationContext()
                    .getContentResolver()
                    .registerContentObserver(SETTINGS_INFO_URI, false, new ContentObserver(this.handler) {
                        @Override
                        public void onChange(boolean selfChange) {
                            Logger.i(TAG, "Travel switch state change!");
                            super.onChange(selfChange);
                            querySwitchState();
                            // Notify HwPolicyService of the new switch state
                            Message message = Message.obtain();
                            message.what = MSG_SETTING_SWITCH;
                            // arg1 reflects the value just re-read; if that query failed or found
                            // no row, it repeats the previous cached value.
                            message.arg1 = isTravelSwitchOn.get() ? SWITCH_ON : SWITCH_OFF;
                            Hive.INST.route(HwPolicyService.class).sendMsg(message);
                        }
                    });
        } catch (RuntimeException e) {
            Logger.e(TAG,"register setting observer error");
        }

    }


    private void querySwitchState() {
        // Try-with-resources closes the cursor on every path and skips the close when query
        // returned null.
        try (Cursor cursor = ContextUtils.getApplicationContext()
                .getContentResolver().query(SETTINGS_INFO_URI,
                        new String[]{SCENARIO_SWITCH},
                        null,
                        null,
                        null)) {
            if (cursor == null) {
                Logger.e(TAG, "SettingsQueryRunnable: cursor is null");
                return;
            }
            if (cursor.moveToFirst()) {
                // Index 0 is scenario_switch, the only projected column; any value other than 1
                // counts as off, so 2 gives false.
                int switchValue = cursor.getInt(0);
                Logger.i(TAG, "Travel switch state: " + switchValue);
                this.isTravelSwitchOn.set(switchValue == SWITCH_ON);
            } else {
                // An empty result leaves the cached state unchanged.
                Logger.w(TAG, "SettingsQueryRunnable: switch is none");
            }
        } catch (RuntimeException e) {
            Logger.e(TAG, "SettingsQueryRunnable: get switch error");
        } catch (Exception e) {
            Logger.e(TAG, "SettingsQueryRunnable: get switch failed");
        }
    }
}
