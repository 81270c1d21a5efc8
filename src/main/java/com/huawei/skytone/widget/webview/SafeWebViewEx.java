/*
 * Extends the library SafeWebView with lifecycle and scrolling helpers. Each constructor runs
 * init, which installs a load callback that logs check errors. On API 28 and later, init blocks
 * WebView use in a process whose name differs from the package name; otherwise it ties destroy()
 * to the hosting BaseActivity's onDestroy. While the view is visible, a StatusBarClickHelper is
 * registered so that a status bar tap smooth-scrolls to the top through the OverScroller, which
 * computeScroll advances frame by frame. destroy() runs an optional pre-destroy action, then the
 * base teardown, then unregisters the helper and detaches the view.
 */
package com.huawei.skytone.widget.webview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.OverScroller;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hicloud.base.utils.ThreadUtils;
import com.huawei.secure.android.common.webview.SafeWebView;
import com.huawei.secure.android.common.webview.UriUtil;
import com.huawei.secure.android.common.webview.WebViewLoadCallBack;
import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.framework.utils.ProcessUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.widget.StatusBarClickHelper;

/**
 * webview
 */
public class SafeWebViewEx extends SafeWebView {
    private static final String TAG = "SafeWebViewEx";
    private final OverScroller mOverScroller;
    private final StatusBarClickHelper mStatusBarClickHelper;
    /**
     * Optional hook that destroy() runs before the base teardown; null means none.
     */
    private Action0 onPreDestroyAction;

    public SafeWebViewEx(Context context) {
        super(context);
        init(context);
        mOverScroller = new OverScroller(context);
        mStatusBarClickHelper = new StatusBarClickHelper(context);
    }

    public SafeWebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        mOverScroller = new OverScroller(context);
        mStatusBarClickHelper = new StatusBarClickHelper(context);
    }

    public SafeWebViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        mOverScroller = new OverScroller(context);
        mStatusBarClickHelper = new StatusBarClickHelper(context);

    }

    public SafeWebViewEx(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
        mOverScroller = new OverScroller(context);
        mStatusBarClickHelper = new StatusBarClickHelper(context);
    }

    private void init(Context context) {
        // The load callback is set even when the context is null, before any early return.
        setWebViewLoadCallBack(new MyWebViewLoadCallBack());
        if (context == null) {
            Logger.e(TAG, "init: error, Context is null.");
            return;
        }

        // When WebView is disabled for this process, no onDestroy hook is registered.
        if (disableWebViewP(context)) {
            return;
        }

        // Only a BaseActivity context gets an automatic destroy(); with any other context, calling
        // destroy() is left to the caller.
        BaseActivity activity = ClassCastUtils.cast(context, BaseActivity.class);
        if (activity != null) {
            activity.onDestroy(new Action0() {
                @Override
                public void call() {
                    Logger.d(TAG, "BaseActivity(), onDestroy");
                    destroy();
                }
            });
        }
    }

    /**
     * 进程不在主进程则禁止使用webview
     *
     * @param context 环境
     */
    private boolean disableWebViewP(Context context) {
        // Android P (API 28) is the first level with the static disableWebView. A process counts
        // as main only when its name equals the package name, so "pkg:remote" differs from "pkg"
        // and is disabled.
        if (Build.VERSION.SDK_INT >= 28) {
            String mainProcess = context.getPackageName();
            String processName = ProcessUtils.getCurrentProcessName();
            if (!StringUtils.equals(mainProcess, processName)) {
                Logger.e(TAG, "disableWebViewP: error, mainProcessName:" + mainProcess + " processName:" + processName);
                try {
                    disableWebView();
                } catch (IllegalStateException e) {
                    // If disabling throws, returning false lets init go on and register the
                    // destroy hook as in the main process.
                    Logger.e(TAG, "disableWebViewP, exception: " + e.getMessage());
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the scroll animation runs, each frame moves the view to the scroller's current
        // position.
        if (mOverScroller.computeScrollOffset()) {
            scrollTo(mOverScroller.getCurrX(), mOverScroller.getCurrY());
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.d(TAG, "onFinishInflate: visibility:" + getVisibility());
        // Registers the status bar tap action only if the view is visible once inflated.
        setStatusBarClick(getVisibility() == View.VISIBLE);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Logger.d(TAG, "onVisibilityChanged: visibility:" + visibility);
        setStatusBarClick(visibility == View.VISIBLE);
    }

    /**
     * Registers on show and unregisters on hide, so taps scroll only a visible view; a fresh
     * action is set on each register.
     */
    private void setStatusBarClick(boolean isVisible) {
        if (isVisible) {
            mStatusBarClickHelper.setOnClickAction(new Action0() {
                @Override
                public void call() {
                    smoothScrollToTop();
                }
            });
            mStatusBarClickHelper.register();
        } else {
            mStatusBarClickHelper.unregister();
        }
    }

    private void smoothScrollToTop() {
        final int startX = getScrollX();
        final int startY = getScrollY();
        // Scrolls by minus the current offset, for example from (0, 800) by (0, -800) to (0, 0);
        // invalidate starts the computeScroll frames.
        mOverScroller.startScroll(startX, startY, -startX, -startY);
        invalidate();
    }

    /**
     * 获取最新url地址
     *
     * @return url
     */
    public String getUrlMainThread() {
        // WebView's getUrl must be read on the UI thread, so callers on other threads post the
        // read there and block on promise.result(200L) for the value.
        if (ThreadUtils.runningOnUiThread()) {
            return super.getUrl();
        }

        final Promise promise = new Promise<>();
        post(new Runnable() {
            @Override
            public void run() {
                promise.complete(0, SafeWebViewEx.super.getUrl());
            }
        });

        Object result = promise.result(200L).getResult();
        return (String) result;
    }

    @Override
    public void destroy() {
        // The pre-destroy action runs first, while the WebView is still usable.
        if (onPreDestroyAction != null) {
            onPreDestroyAction.call();
        }

        super.destroy();

        Logger.d(TAG, "destroy");
        setStatusBarClick(false);
        // After the teardown, the view is removed from any ViewGroup parent and its own child
        // views are dropped.
        ViewGroup parent = ClassCastUtils.cast(getParent(), ViewGroup.class);
        if (parent != null) {
            parent.removeView(this);
        }
        removeAllViews();
    }

    /**
     * 设置webview销毁前的操作
     *
     * @param onPreDestroyAction 前置销毁操作
     */
    public void setOnPreDestroyAction(Action0 onPreDestroyAction) {
        this.onPreDestroyAction = onPreDestroyAction;
    }

    static class MyWebViewLoadCallBack implements WebViewLoadCallBack {
        private MyWebViewLoadCallBack() {}

        @Override
        public void onCheckError(String url, ErrorCode errorCode) {
            // Only the host of the URL is logged, not the full URL.
            Logger.e(TAG, "setWebViewLoadCallBack onCheckError url = " + UriUtil.getHostByURI(url) + " errorCode = " + errorCode);
        }
    }
}
