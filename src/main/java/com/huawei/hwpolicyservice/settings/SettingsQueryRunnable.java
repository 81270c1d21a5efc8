/*
 * Reads one integer column from a settings content provider and reports it to a handler as message
 * MSG_SETTING_SWITCH, with the value in arg1. The message is sent from the finally block, so a
 * null cursor, an empty result or a thrown exception still produces a message when a handler was
 * given; in those cases it carries SWITCH_OFF. The cursor is closed in the same finally block
 * after sending.
 */
package com.huawei.hwpolicyservice.settings;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.huawei.skytone.framework.ability.log.Logger;

public class SettingsQueryRunnable implements Runnable {
    private static final String TAG = "SkytonePolicyService, SettingsQueryRunnable";

    private static final String SCENARIO_SWITCH = "scenario_switch";
    public static final Uri SETTINGS_INFO_URI = Uri.parse(
        "content://com.huawei.scenepack.database.AppletSettingsProvider/settings");

    public static final int MSG_SETTING_SWITCH = 6001;
    public static final int SWITCH_DEFAULT = -1;
    public static final int SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;

    private final Context mCtx;
    private final Handler mHandler;

    public SettingsQueryRunnable(Context ctx, Handler handler) {
        mCtx = ctx;
        mHandler = handler;
    }

    @Override
    public void run() {
        Logger.e(TAG, "run start");
        Cursor cursor = null;
        Message msg = Message.obtain();
        msg.what = MSG_SETTING_SWITCH;
        // Reported when the provider returns no cursor or no row, or when the query or read throws
        // before the assignment below.
        msg.arg1 = SWITCH_OFF;

        try {
            cursor = mCtx.getContentResolver().query(
                SETTINGS_INFO_URI, new String[] {SCENARIO_SWITCH}, null, null, null);
            if (null == cursor) {
                Logger.e(TAG, "SettingsQueryRunnable: cursor is null");
            } else if (cursor.moveToFirst()) {
                // Only the first row's value is used, and it is passed through as it is, so it
                // need not be 0 or 1.
                msg.arg1 = cursor.getInt(0);
            } else {
                Logger.w(TAG, "SettingsQueryRunnable: switch is none");
            }
        } catch (RuntimeException e) {
            Logger.e(TAG, "SettingsQueryRunnable: get switch error");
        } catch (Exception e) {
            Logger.e(TAG, "SettingsQueryRunnable: get switch failed");
        } finally {
            // Sending comes before closing the cursor; the message holds only an int copied out of
            // it, so closing afterwards loses nothing.
            if (null != mHandler) {
                mHandler.sendMessage(msg);
            }
            if (null != cursor) {
                cursor.close();
            }
        }
        Logger.e(TAG, "run end:" + msg.arg1);
    }
}
