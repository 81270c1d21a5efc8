/*
 * Base activity that hosts one web view from a fixed layout. onCreate sets up the action bar,
 * fills the platform web view provider slot by reflection when it is empty, then inflates the
 * layout. If inflation throws, it sets isExceptionOccurred and mWebView stays null, so subclasses
 * can bail out. Subclasses call initWebView before loadUrl, because initWebView sets script
 * access, the optional "checkMore" bridge and the client. Back presses walk the page history
 * before leaving, and onDestroy detaches and destroys the view.
 */
package com.huawei.skytone.support.privacy;

import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.support.ui.R;
import com.huawei.skytone.support.utils.RingScreenUtils;
import com.huawei.skytone.widget.webview.SafeWebViewClientEx;
import com.huawei.skytone.widget.webview.SafeWebViewEx;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class WebBaseActivity extends BaseActivity {
    private static final String TAG = "WebBaseActivity";

    /**
     * Null until onCreate finds it in the inflated layout; each method here checks it first, so a
     * failed inflation turns them into no-ops.
     */
    protected SafeWebViewEx mWebView;

    /**
     * Set only when setContentView throws; the subclass reads it right after super.onCreate to
     * decide whether to finish.
     */
    protected boolean isExceptionOccurred = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.i(TAG, "onKeyDown");
        // The back key is consumed only while the web view has history; otherwise default key
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBar();

        // Runs before setContentView so the provider slot is filled before the layout's web view
        // is built.
        hookWebView();

        try {
            setContentView(R.layout.oobe_privacy_activity);
        } catch (Exception e) {
            Logger.e(TAG, "setContentView error, exception: " + e.getMessage());
            isExceptionOccurred = true;
            return;
        }

        mWebView = findViewById(R.id.webview, SafeWebViewEx.class);
        Logger.i(TAG, "onCreate end");
    }

    /**
     * 通过反射手动创建WebViewFactory的provider实例
     */
    private void hookWebView() {
        // Reads the factory's static provider field and returns if it is already set. Otherwise it
        // finds the provider class through a method that depends on the API level. Below API 26 it
        // builds the provider through a constructor; from 26 on it uses a static factory method.
        // Every failure is logged and swallowed, leaving the slot as it was.
        int sdkInt = Build.VERSION.SDK_INT;
        try {
            Class<?> factoryClass = Class.forName("android.webkit.WebViewFactory");
            Field field = factoryClass.getDeclaredField("sProviderInstance");
            field.setAccessible(true);
            Object sProviderInstance = field.get(null);
            if (null != sProviderInstance) {
                Logger.d(TAG, "sProviderInstance isn't null");
                return;
            }

            Method getProviderClassMethod;
            // API 23 and above use getProviderClass, API 22 uses getFactoryClass, and below 22
            // nothing is changed.
            if (sdkInt > 22) {
                getProviderClassMethod = factoryClass.getDeclaredMethod("getProviderClass");
            } else if (sdkInt == 22) {
                getProviderClassMethod = factoryClass.getDeclaredMethod("getFactoryClass");
            } else {
                Logger.i(TAG, "Don't need to Hook WebView");
                return;
            }
            getProviderClassMethod.setAccessible(true);
            // The method is static, so the receiver passed to invoke is ignored.
            Class<?> providerClass = (Class<?>) getProviderClassMethod.invoke(factoryClass);
            Class<?> delegateClass = Class.forName("android.webkit.WebViewDelegate");
            Constructor<?> delegateConstructor = delegateClass.getDeclaredConstructor();
            delegateConstructor.setAccessible(true);
            if (providerClass == null) {
                Logger.e(TAG, "providerClass is null");
                return;
            }
            if (sdkInt < 26) {
                Constructor<?> providerConstructor = providerClass.getConstructor(delegateClass);
                if (null != providerConstructor) {
                    providerConstructor.setAccessible(true);
                    sProviderInstance = providerConstructor.newInstance(delegateConstructor.newInstance());
                }
            } else {
                // The factory method name comes from the factory's constant, with "create" used
                // when it is null.
                Field chromiumMethodName = factoryClass.getDeclaredField("CHROMIUM_WEBVIEW_FACTORY_METHOD");
                chromiumMethodName.setAccessible(true);
                String chromiumMethodNameStr = (String) chromiumMethodName.get(null);
                if (null == chromiumMethodNameStr) {
                    chromiumMethodNameStr = "create";
                }
                Method staticFactory = providerClass.getMethod(chromiumMethodNameStr, delegateClass);
                if (null != staticFactory) {
                    sProviderInstance = staticFactory.invoke(null, delegateConstructor.newInstance());
                }
            }
            if (sProviderInstance != null) {
                // The field is static, so the first argument to set is ignored and the provider
                // lands in the shared slot.
                field.set("sProviderInstance", sProviderInstance);
                Logger.d(TAG, "Hook success!");
            } else {
                Logger.d(TAG, "Hook failed!");
            }
        } catch (RuntimeException e) {
            Logger.e(TAG, "create web view got runtime exception");
        } catch (Exception e) {
            Logger.e(TAG, "create web view got exception");
            Logger.d(TAG, "create web view got exception: " + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            Logger.w(TAG, "onBackPressed go back");
        } else {
            if (checkFromExternal()) {
                Logger.i(TAG, "onBackPressed fromExternal.");
                return;
            }
            super.onBackPressed();
            Logger.d(TAG, "onBackPressed");
        }
    }

    /**
     * Subclass hook; returning true makes a back press with no web history do nothing instead of
     * closing the activity.
     */
    protected boolean checkFromExternal() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mWebView) {
            // CHECKSTYLE:OFF
            ViewGroup viewGroup = ClassCastUtils.cast(mWebView.getParent(), ViewGroup.class);
            if (viewGroup != null) {
                viewGroup.removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    /**
     * 初始化WebView，设置js使能，需要时添加查看更多的js接口
     */
    protected void initWebView(boolean isShowCheckMore) {
        // The isShowCheckMore flag controls both script access and the bridge. When true,
        // JavaScript is enabled and a WebJsPrivacyInterface is exposed as "checkMore"; when false,
        // scripts stay off and no bridge is added. The client is set last on every path past the
        // null check.
        if (mWebView == null) {
            Logger.e(TAG, "init webview error,webview is null.");
            return;
        }
        LinearLayout redSignView = findViewById(R.id.root_layout, LinearLayout.class);
        RingScreenUtils.getInst().setRingScreenPadding(redSignView, RingScreenUtils.getInst().getPadding());
        // 设置js支持
        setJavaScriptEnable(isShowCheckMore);
        if (isShowCheckMore) {
            Logger.i(TAG, "initWebView, is from privacy");
            WebJsPrivacyInterface webJsPrivacyInterface = new WebJsPrivacyInterface(this);
            mWebView.addJavascriptInterface(webJsPrivacyInterface, "checkMore");
        }
        mWebView.setWebViewClient(new SafeWebViewClientEx(), false);
    }

    /**
     * 设置WebView的js使能
     *
     * @param enable js使能状态
     */
    private void setJavaScriptEnable(boolean enable) {
        if (mWebView == null) {
            Logger.e(TAG, "setJavaScriptEnabled fail,WebView is null. Enable:" + enable);
            return;
        }

        WebSettings webSettings = mWebView.getSettings();
        if (webSettings == null) {
            Logger.e(TAG, "setJavaScriptEnabled fail,WebSettings is null. Enable:" + enable);
            return;
        }
        webSettings.setJavaScriptEnabled(enable);
        // App cache, DOM storage and databases are turned off whatever enable is.
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(false);
        webSettings.setDatabaseEnabled(false);
    }

    protected void loadUrl(String url) {
        // A null or empty url is rejected; a null view skips loading silently.
        if (TextUtils.isEmpty(url)) {
            Logger.e(TAG, "load Url failed,url is empty.");
            return;
        }
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    private void setActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            return;
        }
        // The up arrow is shown with no icon and an empty title; pressing it is handled in
        // onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setTitle("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up finishes the activity directly and skips the history walk that onBackPressed
        // performs.
        if (id == android.R.id.home) {
            finish();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

}
