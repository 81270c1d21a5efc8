package com.huawei.hwpolicyservice.eventmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.huawei.android.vsim.StartedApp;
import com.huawei.hwpolicyservice.HwPolicyService;
import com.huawei.nb.client.DataServiceProxy;
import com.huawei.nb.model.policy.DisabledGeoFence;
import com.huawei.nb.query.Query;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Calendar;

/**
 * The policy engine on an EMUI 10.1 phone whose travel scenario switch is on: once the started app's
 * core has finished its init, the engine loads the built-in policies, and policy 0 ("dailyAlarm" at
 * H04M00) registers its receiver, a daily alarm at 04:00. When the alarm fires, the policy's
 * disableFence update drops the disabled fence whose disable record has gone. Broadcasts that arrive
 * while the engine is off are held or dropped, never blocking their sender.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@LazyApplication(LazyLoad.ON)
public class DailyAlarmPolicyTest {
    /** The scenario pack's settings: the user has turned the travel scenario switch on. */
    public static class ScenePackSettings extends StartedApp.UiAppDataProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"scenario_switch"});
            cursor.addRow(new Object[] {1});
            return cursor;
        }
    }

    @Test
    public void builtInDailyAlarmPolicyUpdatesDisabledFencesWhenItFires() throws Exception {
        ShadowSystemProperties.override("ro.build.hw_emui_api_level", "23");
        ShadowContentResolver.registerProviderInternal("com.huawei.scenepack.database.AppletSettingsProvider",
            new ScenePackSettings());
        StartedApp.start();

        AlarmManager alarmManager =
            (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ScheduledAlarm dailyAlarm = null;
        for (int i = 0; i < 150 && dailyAlarm == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
            for (ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
                if (alarm.operation != null && "com.huawei.hwpolicyservice.action.DAILY_ALARM_EVENT"
                    .equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                    dailyAlarm = alarm;
                }
            }
        }
        assertNotNull("no daily alarm", dailyAlarm);
        assertEquals(AlarmManager.INTERVAL_DAY, dailyAlarm.getIntervalMs());
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(dailyAlarm.getTriggerAtMs());
        assertEquals(4, time.get(Calendar.HOUR_OF_DAY));

        DataServiceProxy odmf = new DataServiceProxy(RuntimeEnvironment.getApplication());
        DisabledGeoFence staleFence = new DisabledGeoFence();
        staleFence.setMName("Great Wall");
        odmf.executeInsert(staleFence);
        dailyAlarm.operation.send();
        for (int i = 0; i < 150 && !odmf.executeQuery(Query.select(DisabledGeoFence.class)).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
        assertTrue("stale disabled fence kept",
            odmf.executeQuery(Query.select(DisabledGeoFence.class)).isEmpty());
    }

    @Test
    @Config(application = Application.class)
    public void broadcastsWhileTheEngineIsOffDoNotBlockTheirSender() throws Exception {
        HwPolicyService service = new HwPolicyService(RuntimeEnvironment.getApplication());
        Thread sender = new Thread(() -> {
            for (int i = 0; i < 11; i++) {
                service.dispatchBroadcast(service, new Intent("com.huawei.hwpolicyservice.action.GEOFENCE_EVENT"));
            }
        });
        sender.setDaemon(true);
        sender.start();
        sender.join(5000);
        assertFalse("11th broadcast blocks its sender", sender.isAlive());
    }
}
