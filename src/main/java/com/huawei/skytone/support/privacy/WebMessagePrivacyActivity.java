/*
 * Shows the privacy statement, either from bundled assets or from a server address. onCreate
 * finishes if the base setup failed. During device setup, or before privacy is allowed, it loads
 * the asset page matching the default locale. Otherwise it builds a query URL from a
 * server-supplied base. It loads that URL in the embedded web view when the web view package
 * version is high enough, or opens it in a Custom Tab and finishes. isOOBE and isChinaRegion, set
 * in onCreate, later choose the asset folder, web view options and system bar flags.
 */
package com.huawei.skytone.support.privacy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.browser.customtabs.CustomTabsIntent;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.LanguageUtils;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.service.grs.GrsVSimService;
import com.huawei.skytone.service.privacy.PrivacyService;
import com.huawei.skytone.service.region.RegionService;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 隐私声明展示页面.
 * OOBE状态或未同意隐私时加载本地预置的隐私声明；
 * 否则加载服务器提供的隐私声明
 */
public class WebMessagePrivacyActivity extends WebBaseActivity {
    private static final String TAG = "WebMessagePrivacyActivity";

    /**
     * 本地保存隐私声明的assets目录名
     */
    private static final String PRIVACY_FOLDER_NAME = "localPrivacy";
    /**
     * Used instead of PRIVACY_FOLDER_NAME when isChinaRegion is false.
     */
    private static final String OVERSEA_PRIVACY_FOLDER_NAME = "localPrivacyOversea";

    private static final String QUERY_PARAM = "language";

    /**
     * 隐私声明页相对服务器基础地址的路径
     */
    public static final String VSIM_PRIVACY_STATEMENT_URL = "hiskytone/dataservice-oobe-privacy-statement." +
            "htm";

    /**
     * The country and branch values are chosen by SysUtils.isOversea, not by isChinaRegion, so the
     * server URL and the asset folder follow separate region checks.
     */
    private static final String REGION_CHINA = "CN";
    private static final String REGION_OVERSEA = "HKS";
    /**
     * Custom Tab target: BROWSER_APK_NAME when it is installed, else WHITE_BROWSER_APK_NAME.
     */
    private static final String BROWSER_APK_NAME = "com.huawei.browser";
    private static final String WHITE_BROWSER_APK_NAME = "com.android.browser";

    /**
     * 拼接隐私声明地址时使用的分支标识，中国-7，海外-0
     */
    private static final int BRANCH_CHINA = 7;
    private static final int BRANHC_OVERSEA = 0;

    /**
     * Fallback pages when no asset matches the locale: en-us in the China folder, en-gb in the
     * overseas folder.
     */
    private static final String PRIVACY_DEFAULT_URL = "file:///android_asset/" +
            PRIVACY_FOLDER_NAME + "/" + "privacy-statement-en-us.htm";
    private static final String OVERSEA_PRIVACY_DEFAULT_URL = "file:///android_asset/" +
            OVERSEA_PRIVACY_FOLDER_NAME + "/" + "privacy-statement-en-gb.htm";

    /**
     * 本地隐私声明页面的assets路径前缀
     */
    private static final String ASSETS_URL_PATH = "file:///android_asset/" + PRIVACY_FOLDER_NAME + "/";
    private static final String OVERSEA_ASSETS_URL_PATH = "file:///android_asset/" + OVERSEA_PRIVACY_FOLDER_NAME +
            "/";

    /**
     * WEBVIEW 10.0.0.300 对应的versionCode
     */
    private static final int WEBVIEW_10_0_0_300_VERSION_CODE = 309;

    /**
     * Set once in onCreate. When true, the local statement is used, the bridge is skipped, long
     * press is blocked and the navigation bar is hidden.
     */
    private boolean isOOBE;

    /**
     * Assigned before any asset lookup, because presetPrivacyStatementUrl and
     * getPresetDefaultPrivacy read it.
     */
    private boolean isChinaRegion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.i(TAG, "onCreate begin");
        super.onCreate(savedInstanceState);

        // The base onCreate could not inflate the layout, so there is no view to show.
        if (isExceptionOccurred) {
            finish();
            return;
        }

        isChinaRegion = Hive.INST.route(RegionService.class).isRegionChina();
        isOOBE = isOOBE(ContextUtils.getApplicationContext());
        // In setup or without consent, the server address is never fetched.
        if (isOOBE || !Hive.INST.route(PrivacyService.class).isAllowPrivacy()) {
            // OOBE状态或未同意隐私时，加载本地预置的隐私声明
            String localPrivacyStatementUrl = presetPrivacyStatementUrl();
            showUrl(localPrivacyStatementUrl);
        } else {
            // 非OOBE且已同意隐私，加载服务器提供的隐私声明
            // hwWebView版本不低于10.0.0.300时使用内置WebView，否则使用Custom Tab打开
            String queryUrl = Hive.INST.route(GrsVSimService.class).getAgreementProtocolUrl();
            String url;
            // An empty server base falls back to the local asset URL, which still goes through the
            // version check below.
            if (StringUtils.isEmpty(queryUrl)) {
                Logger.w(TAG, "baseUrl is null");
                url = presetPrivacyStatementUrl();
            } else {
                url = createTmsUrl(queryUrl);
            }
            int targetApkVersionCode = PackageUtils.getTargetApkVersionCode(this, "com.huawei.webview");
            Logger.d(TAG, "hwWebView version code: " + targetApkVersionCode);
            // Version codes of 309 or more load in place; lower values go to a Custom Tab.
            if (targetApkVersionCode >= WEBVIEW_10_0_0_300_VERSION_CODE) {
                showUrl(url);
            } else {
                CustomTabsIntent tabsIntent = new CustomTabsIntent.Builder().build();
                try {
                    if (PackageUtils.isTargetApkExist(ContextUtils.getApplicationContext(), BROWSER_APK_NAME)) {
                        tabsIntent.intent.setPackage(BROWSER_APK_NAME);
                    } else {
                        tabsIntent.intent.setPackage(WHITE_BROWSER_APK_NAME);
                    }
                    // The activity finishes only after a successful launch; if launchUrl throws,
                    // it stays open and nothing is loaded.
                    tabsIntent.launchUrl(this, Uri.parse(url));
                    finish();
                } catch (Exception e) {
                    Logger.e(TAG, "launchUrl got exception");
                    Logger.d(TAG, "launchUrl got exception: " + e.getMessage());
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // System bar flags are reapplied on each start, after onCreate has set isOOBE.
        setFullScreen();
    }

    /**
     * 解析服务器返回的baseUrl，得到最终需要显示的webUrl
     *
     * eg：baseurl = https://contracts.example/contracts/
     *
     * rawUrl = baseurl + hiskytone/dataservice-oobe-privacy-statement.htm
     *
     * country：CN 表示中国，HKS 表示海外
     * language：协议的语言属性，如：zh-cn简体中文，en-us
     * branchid：分支标识，中国-7，海外-0
     *
     * finalUrl:
     * https://contracts.example/contracts/hiskytone/dataservice-oobe-privacy-statement.htm?
     * country=CN&language=zh-cn&branchid=7
     * @param queryUrl 服务器返回的baseUrl
     * @return url
     */
    private String createTmsUrl(String queryUrl) {
        // queryUrl is concatenated directly, so it needs a trailing "/" to keep the path separate.
        // appendQueryParameter encodes each value, and isOversea is evaluated once per parameter.
        String basePageUrl = queryUrl + VSIM_PRIVACY_STATEMENT_URL;
        String rawUrl = Uri.parse(basePageUrl).toString();
        String language = LanguageUtils.getProtocolLanguage();
        Logger.i(TAG, "createUrl() : language= " + language);
        Uri.Builder uriBuilder = Uri.parse(rawUrl).buildUpon()
                .appendQueryParameter("country", SysUtils.isOversea() ? REGION_OVERSEA : REGION_CHINA)
                .appendQueryParameter(QUERY_PARAM, language)
                .appendQueryParameter("branchid", String.valueOf(SysUtils.isOversea() ? BRANHC_OVERSEA : BRANCH_CHINA));
        String url = uriBuilder.build().toString();
        Logger.d(TAG, "createUrl() : url = " + url);
        return url;
    }

    private String presetPrivacyStatementUrl() {
        // Example: a default locale of zh_CN gives "privacy-statement-zh-cn.htm".
        String defaultPrivacyUrl = "privacy-statement-" + getProtocolLanguage() + ".htm";
        try {
            Context context = ContextUtils.getApplicationContext();
            if (context == null) {
                Logger.e(TAG, "presetPrivacyStatementUrl context is null");
                return getPresetDefaultPrivacy();
            }
            // Lists the region's folder and returns the assets prefix plus the file on an exact
            // name match. A null context, an empty listing, an IOException or no match all fall
            // back to the region's default page.
            String[] urls = context.getAssets().list(isChinaRegion ? PRIVACY_FOLDER_NAME : OVERSEA_PRIVACY_FOLDER_NAME);
            if (ArrayUtils.isEmpty(urls)) {
                Logger.e(TAG, "presetPrivacyStatementUrl urls is null");
                return getPresetDefaultPrivacy();
            }
            for (String url : urls) {
                if (defaultPrivacyUrl.equals(url)) {
                    return (isChinaRegion ? ASSETS_URL_PATH : OVERSEA_ASSETS_URL_PATH) + url;
                }
            }
        } catch (IOException e) {
            Logger.e(TAG, "presetPrivacyStatementUrl IOException");
            Logger.d(TAG, "presetPrivacyStatementUrl " + e.getMessage());
            return getPresetDefaultPrivacy();
        }
        return getPresetDefaultPrivacy();
    }

    private String getPresetDefaultPrivacy() {
        return isChinaRegion ? PRIVACY_DEFAULT_URL : OVERSEA_PRIVACY_DEFAULT_URL;
    }

    /**
     * 获取语言的标记，描述文字类型
     *
     */
    public static String getProtocolLanguage() {
        Locale locale = Locale.getDefault();
        // An empty country leaves a trailing dash; for example, language "fr" with no country
        // yields "fr-".
        return (locale.getLanguage() + "-" + locale.getCountry()).toLowerCase(Locale.getDefault());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onNewSafeIntent(Intent intent) {
        super.onNewSafeIntent(intent);
        Logger.d(TAG, "onNewSafeIntent");
    }

    private void showUrl(String url) {
        // During setup the bridge is left out and long presses are consumed by a listener
        // returning true; otherwise the "checkMore" bridge is added. Loading always follows
        // initialization.
        if (isOOBE) {
            initWebView(false);
            if (mWebView != null) {
                mWebView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        Logger.d(TAG, "onLongClick OOBE invalid");
                        return true;
                    }
                });
            }
        } else {
            initWebView(true);
        }
        loadUrl(url);
    }

    /**
     * 判断是否是OOBE状态
     *
     * @param context 应用上下文
     * @return true-处于OOBE状态，false-非OOBE状态
     */
    private static boolean isOOBE(Context context) {
        if (context == null) {
            Logger.e(TAG, "isOOBE(),context is null");
            return false;
        }

        // Setup means DEVICE_PROVISIONED is 0 (0 is also the default when unset) and the intent's
        // package resolves at least one home activity; both must hold.
        boolean notSetup = android.provider.Settings.Global.getInt(
                context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0) == 0;
        // CHECKSTYLE:OFF
        Intent mainIntent =
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_DEFAULT).addCategory(Intent.CATEGORY_HOME)
                        .setPackage("com.huawei.hwstartupguide");
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(mainIntent, 0);
        return notSetup && apps != null && apps.size() > 0;
    }

    private void setFullScreen() {
        Window window = getWindow();
        if (null == window) {
            return;
        }
        // Clearing translucent status and drawing bar backgrounds lets the transparent status bar
        // color set at the end take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        if (decorView != null) {
            int uiOption;
            if (isOOBE) {
                // In setup, sticky immersive mode hides the navigation bar; otherwise content only
                // lays out behind the status bar.
                uiOption = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            } else {
                uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            // Dark bar icons are requested only when neither dark theme nor night mode is on.
            if (!SysUtils.isDarkTheme() && !SysUtils.isNightMode()) {
                uiOption |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                uiOption |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decorView.setSystemUiVisibility(uiOption);
        }
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
