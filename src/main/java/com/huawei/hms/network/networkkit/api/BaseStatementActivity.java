package com.huawei.hms.network.networkkit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.service.grs.GrsVSimService;
import com.huawei.skytone.support.privacy.WebMessagePrivacyActivity;

import java.io.IOException;
import java.util.List;

/**
 * Base of the statement pages (service privacy statement, terms, data privacy statement): the page comes from the
 * agreement server, or from the copy bundled in the assets during OOBE. Subclasses set their layout, which holds
 * the WebView, then pick the url.
 */
public abstract class BaseStatementActivity extends Activity {
    private static final String TAG = "BaseStatementActivity";

    private static final String ASSETS_URL_PREFIX = "file:///android_asset/";

    private static final String PRIVACY_FOLDER_NAME = "localPrivacy";

    private static final String OVERSEA_PRIVACY_FOLDER_NAME = "localPrivacyOversea";

    private static final String DEFAULT_LANGUAGE = "en-us";

    private static final String REGION_CHINA = "CN";

    private static final String REGION_OVERSEA = "HKS";

    private static final int BRANCH_CHINA = 7;

    private static final int BRANCH_OVERSEA = 0;

    private static final String HW_WEBVIEW_APK_NAME = "com.huawei.webview";

    private static final String BROWSER_APK_NAME = "com.huawei.browser";

    private static final String WHITE_BROWSER_APK_NAME = "com.android.browser";

    /**
     * versionCode of hwWebView 10.0.0.300, from which the page is shown in the own WebView
     */
    private static final int WEBVIEW_10_0_0_300_VERSION_CODE = 309;

    /**
     * Whether the device is still in OOBE (not provisioned, with the startup guide present).
     *
     * @param context context
     * @return true in OOBE
     */
    protected boolean isOobe(Context context) {
        if (context == null) {
            Logger.e(TAG, "isOOBE(),context is null");
            return false;
        }
        boolean notSetup = Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.DEVICE_PROVISIONED, 0) == 0;
        Intent mainIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_DEFAULT)
                .addCategory(Intent.CATEGORY_HOME).setPackage("com.huawei.hwstartupguide");
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(mainIntent, 0);
        return notSetup && apps != null && apps.size() > 0;
    }

    /**
     * Url of the bundled page "prefix + language + .htm" (en-us when the language has none), null when none is bundled.
     *
     * @param prefix name of the page before the language
     * @return asset url or null
     */
    protected String getLocalPageUrl(String prefix) {
        String folder = SysUtils.isOversea() ? OVERSEA_PRIVACY_FOLDER_NAME : PRIVACY_FOLDER_NAME;
        String[] pages;
        try {
            pages = getAssets().list(folder);
        } catch (IOException e) {
            Logger.e(TAG, "list local pages IOException");
            return null;
        }
        if (ArrayUtils.isEmpty(pages)) {
            Logger.e(TAG, "no local pages in " + folder);
            return null;
        }
        String page = prefix + WebMessagePrivacyActivity.getProtocolLanguage() + ".htm";
        String defaultPage = prefix + DEFAULT_LANGUAGE + ".htm";
        String found = null;
        for (String name : pages) {
            if (page.equals(name)) {
                return ASSETS_URL_PREFIX + folder + "/" + name;
            }
            if (defaultPage.equals(name)) {
                found = ASSETS_URL_PREFIX + folder + "/" + name;
            }
        }
        return found;
    }

    /**
     * Url of the page on the agreement server: base url + path with country, language and branch; the bundled page
     * during OOBE or when the server address is unknown.
     *
     * @param path page path relative to the base url
     * @param prefix name of the bundled page before the language
     * @return url
     */
    protected String getPageUrl(String path, String prefix) {
        String baseUrl = Hive.INST.route(GrsVSimService.class).getAgreementProtocolUrl();
        if (isOobe(this) || TextUtils.isEmpty(baseUrl)) {
            Logger.w(TAG, "OOBE or baseUrl is null");
            return getLocalPageUrl(prefix);
        }
        boolean oversea = SysUtils.isOversea();
        return Uri.parse(baseUrl + path).buildUpon()
                .appendQueryParameter("country", oversea ? REGION_OVERSEA : REGION_CHINA)
                .appendQueryParameter("language", WebMessagePrivacyActivity.getProtocolLanguage())
                .appendQueryParameter("branchid", String.valueOf(oversea ? BRANCH_OVERSEA : BRANCH_CHINA))
                .build().toString();
    }

    /**
     * Handles the pages this activity cannot show itself: no url finishes it; a server page, when hwWebView is older
     * than 10.0.0.300, opens in a Custom Tab and finishes it.
     *
     * @param activity this activity
     * @param url the page
     * @param isServerPage whether the url may be a server page
     * @return true when handled here, the caller loads nothing then
     */
    protected boolean handleExternally(Activity activity, String url, boolean isServerPage) {
        if (TextUtils.isEmpty(url)) {
            Logger.e(TAG, "url is empty, finish");
            activity.finish();
            return true;
        }
        if (!isServerPage || url.startsWith(ASSETS_URL_PREFIX)) {
            return false;
        }
        int versionCode = PackageUtils.getTargetApkVersionCode(activity, HW_WEBVIEW_APK_NAME);
        if (versionCode >= WEBVIEW_10_0_0_300_VERSION_CODE) {
            return false;
        }
        CustomTabsIntent tabsIntent = new CustomTabsIntent.Builder().build();
        try {
            if (PackageUtils.isTargetApkExist(activity, BROWSER_APK_NAME)) {
                tabsIntent.intent.setPackage(BROWSER_APK_NAME);
            } else {
                tabsIntent.intent.setPackage(WHITE_BROWSER_APK_NAME);
            }
            tabsIntent.launchUrl(activity, Uri.parse(url));
            activity.finish();
            return true;
        } catch (Exception e) {
            Logger.e(TAG, "launchUrl got exception");
            return false;
        }
    }

    /**
     * Loads the url in the WebView of the layout, JavaScript off.
     *
     * @param url the page
     */
    protected void loadPage(String url) {
        WebView webView = findWebView(getWindow().getDecorView());
        if (webView == null) {
            Logger.e(TAG, "load url failed, no WebView");
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(false);
        settings.setDomStorageEnabled(false);
        settings.setDatabaseEnabled(false);
        webView.loadUrl(url);
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
