package com.huawei.skytone.support.utils.privacy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.huawei.android.vsim.StartedApp;
import com.huawei.hicloud.vsim.switches.AppSwitchType;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.service.privacy.FullService;
import com.huawei.skytone.service.privacy.SwitchCenterService;
import com.huawei.skytone.support.constant.SupportConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Collections;

/**
 * The full-service switch on first use after the user's consent: the switch list is written to the
 * switch centre, and the next read answers from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@LazyApplication(LazyLoad.ON)
public class FullServiceImplTest {
    @Test
    public void firstUseStoresTheSwitchList() {
        StartedApp.start();
        FullService fullService = Hive.INST.route(FullService.class);

        assertTrue(fullService.getFullServiceSwitch());

        SwitchCenterService switches = SwitchCenterService.get();
        assertTrue(switches.hasSwitchByType(AppSwitchType.FULLSERVICESWITCH));
        String info = switches.getAllExternalSwitches(AppSwitchType.FULLSERVICESWITCH);
        assertTrue(info, info.contains("\"switchValue\":true"));
        assertTrue(fullService.getFullServiceSwitch());
    }

    /**
     * The UI app's process runs but its data provider is not up yet, so the first read of the
     * background-service switch gets nothing. Once the provider answers with background service
     * turned off, that setting is read. A sandbox of its own (instrumentedPackages sets it apart)
     * keeps the start free of the other case's UI app.
     */
    @Test
    @Config(instrumentedPackages = "com.huawei.skytone.support.switchcenter")
    public void backgroundServiceSwitchIsReadOnceTheUiAppAnswers() {
        Application app = StartedApp.phone();
        StartedApp.finishSetupWizard(app);
        StartedApp.passStartupDelay();
        ActivityManager.RunningAppProcessInfo uiProcess = new ActivityManager.RunningAppProcessInfo();
        uiProcess.processName = "com.huawei.hiskytone";
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(uiProcess));
        PrivacyUtils.isAllowBackgroundService();

        ProviderInfo providerInfo = new ProviderInfo();
        providerInfo.authority = SupportConstant.PERSON_ALL_URI.getAuthority();
        Robolectric.buildContentProvider(BackgroundOffProvider.class).create(providerInfo);

        assertFalse(PrivacyUtils.isAllowBackgroundService());
    }

    /** The UI app's data provider with background service turned off. */
    public static class BackgroundOffProvider extends StartedApp.UiAppDataProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"key", "value"});
            cursor.addRow(new Object[] {"allow-background-service", "false"});
            return cursor;
        }
    }
}
