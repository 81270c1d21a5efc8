/*
 * Acts as a pass-through screen that forwards a deep link and then closes. On each resume it reads
 * the string extra "deeplink" from its launching intent and parses it. If the link's schema equals
 * the expected literal, it starts a VIEW intent with that URI aimed at one fixed component.
 * onCreate only prepares a title-less window with a transparent status bar; all routing happens in
 * onResume. There a finally block closes the activity with no transition animation, whether
 * forwarding runs, is skipped or throws.
 */
package com.huawei.skytone.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.huawei.hms.network.networkkit.api.UiDeepLink;
import com.huawei.skytone.deeplink.DeepLinkException;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.SysUtils;

import java.util.Optional;

/**
 * Class for DeepLink
 *
 */
public class TransitActivity extends Activity {
    private static final String TAG = "TransitActivity";

    /**
     * Turns DeepLinkException into a null return, so callers treat an unparsable link the same as
     * a missing one; the exception message goes only to the debug log.
     */
    private UiDeepLink createDeepLink(String link) {
        try {
            return new UiDeepLink(link);
        } catch (DeepLinkException e) {
            Logger.d("TransitActivity", "createDeepLink: catch DeepLinkException=" + e.getMessage());
            Logger.e("TransitActivity", "createDeepLink: catch DeepLinkException");
            return null;
        }
    }

    private String getDeepLink() {
        // A null intent or an absent "deeplink" extra both yield null here.
        return Optional.ofNullable(getIntent()).map(intent -> getDeepLinkExtra(intent)).orElse(null);
    }

    private void openSkytoneDeepLink() {
        String deepLink = getDeepLink();
        // Null, unparsable and other-schema links all stop here, so nothing is started for them.
        if (!isSkytoneDeepLink(deepLink)) {
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(deepLink));
        intent.setClassName("com.huawei.hiskytone", "com.huawei.skytone.account.welcome.SplashActivity");
        startActivity(intent);
    }

    private static String getDeepLinkExtra(Intent intent) {
        return intent.getStringExtra("deeplink");
    }

    /**
     * Picks one of two system UI visibility values depending on whether night mode or a dark theme
     * is active, then sets the status bar color to 0.
     */
    @TargetApi(21)
    private void applyTransparentStatusBar() {
        Window window = getWindow();
        window.clearFlags(67108864);
        window.addFlags(Integer.MIN_VALUE);
        window.getDecorView()
                .setSystemUiVisibility(
                        (!SysUtils.isNightMode() && !SysUtils.isDarkTheme())
                                ? 10000
                                : 1792);
        window.setStatusBarColor(0);
    }

    private boolean isSkytoneDeepLink(String link) {
        // The literal is the receiver of equals, so any null step, such as a null link or a null
        // result from createDeepLink, gives false instead of throwing.
        return "skytone".equals(
                Optional.ofNullable(link)
                        .map(value -> createDeepLink(value))
                        .map(deepLink -> deepLink.getLinkSchema())
                        .orElse(null));
    }

    private boolean canFinish() {
        return !isFinishing();
    }

    @Override
    public void finish() {
        // Skips super.finish() when the activity is already finishing; the transition override
        // below still runs on every call.
        if (canFinish()) {
            super.finish();
        }
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        applyTransparentStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Routing runs on every resume, and the finally block ends the activity even if
            // starting the target throws.
            openSkytoneDeepLink();
        } finally {
            finish();
        }
    }
}
