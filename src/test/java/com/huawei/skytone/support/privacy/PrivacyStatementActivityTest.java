package com.huawei.skytone.support.privacy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.huawei.android.vsim.StartedApp;
import com.huawei.skytone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The service privacy statement shows the bundled page during OOBE and the agreement server's page after setup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@LazyApplication(LazyLoad.ON)
public class PrivacyStatementActivityTest {
    @Test
    public void bundledPageInOobeServerPageAfterSetup() {
        Application app = StartedApp.phone();
        // Registering this guide as a HOME activity puts the phone in OOBE, where the bundled page
        // must load.
        ComponentName guide = new ComponentName("com.huawei.hwstartupguide", "com.huawei.hwstartupguide.Guide");
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(guide);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(guide, home);
        assertEquals("file:///android_asset/localPrivacy/skytone-service-privacy-statement-en-us.htm", loadedUrl());

        // Once the setup wizard has finished, the server's page is expected, with country,
        // language and branchid in its query.
        StartedApp.finishSetupWizard(app);
        // Installed before the second load; the server URL is asserted only with this webview
        // package present.
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.huawei.webview";
        webView.versionCode = 309;
        shadowOf(app.getPackageManager()).installPackage(webView);
        assertEquals("http://127.0.0.1/hiskytone/skytone-service-privacy-statement.htm"
            + "?country=CN&language=zh-cn&branchid=7", loadedUrl());
    }

    /**
     * Builds a new activity on each call, so the URL reflects the phone's state at that moment.
     */
    private static String loadedUrl() {
        Activity activity = Robolectric.buildActivity(PrivacyStatementActivity.class).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }
}
