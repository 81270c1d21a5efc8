/*
 * Watches layout changes of an activity's content and tells a KeyboardObserver whether the soft
 * keyboard is shown and how tall it is. The constructor caches the status bar height, the
 * navigation bar height and the shorter screen side, picks the view to watch, and registers a
 * layout listener that calls possiblyResizeChildOfContent. That method measures the visible window
 * frame, skips unchanged heights and certain phone portrait heights, stores the new height, and
 * reports visibility and height only when the observer allows it. setStatusBarVisible controls the
 * status bar offset used in that calculation.
 */
package com.huawei.hicloud.base.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.huawei.hicloud.base.log.Logger;

/**
 * 功能描写:解决Android 5497问题，上报键盘事件。
 */
public class AndroidBug5497Workaround {
    private static final String TAG = "AndroidBug5497Workaround";
    /**
     * This is the last accepted visible frame height. It starts at 0, so the first layout pass
     * passes the unchanged-height check unless the frame is 0 tall.
     */
    private int mUsableHeightPrevious;
    private View mChildOfContent;

    private int mStatusBarHeight;
    private int mNavigationBarHeight;

    private boolean mStatusBarVisible;

    private KeyboardObserver mKeyboardObserver;

    private int mScreenWidthPx;

    private boolean mIsPadDevice;
    /**
     * 是否全面屏
     */
    private boolean isFullScreen = true;


    /**
     * 构造函数，注册布局变化监听实例。
     *
     * @param target 需要监听变化的Activity。
     */
    public AndroidBug5497Workaround(Activity target, KeyboardObserver keyboardObserver) {
        this(target, keyboardObserver, true);
    }

    public AndroidBug5497Workaround(Activity target, KeyboardObserver keyboardObserver, boolean fullScreen) {
        // fullScreen picks the watched view: true watches the first child of android.R.id.content,
        // false watches the root view.
        this.isFullScreen = fullScreen;
        mKeyboardObserver = keyboardObserver;

        mStatusBarHeight = StatusBarUtil.getStatusBarHeightPx(target);
        mNavigationBarHeight = StatusBarUtil.getNavigationBarHeightPx(target);

        Configuration config = target.getResources().getConfiguration();
        // Math.min takes the shorter side, so a 360x780 dp configuration gives 360 dp before
        // conversion to px.
        mScreenWidthPx = DensityUtil.dp2px(Math.min(config.screenWidthDp, config.screenHeightDp));
        mIsPadDevice = DeviceUtils.isPadDevice(target);

        Logger.d(TAG, "statusBarHeight: " + mStatusBarHeight + ", NavigationBarHeight: " + mNavigationBarHeight
                + ", ScreenWidthPx: " + mScreenWidthPx);

        FrameLayout content = target.findViewById(android.R.id.content);
        if (isFullScreen) {
            mChildOfContent = content.getChildAt(0);
        } else {
            // 非全面屏才需要计算真实键盘高度:避免标题栏和虚拟按键栏高度;
            mChildOfContent = content.getRootView();
        }
        // Each global layout pass of the watched view runs the keyboard check.
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });

    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // An equal height means nothing relevant changed, so repeated layout passes don't send the
        // same keyboard state again.
        if (usableHeightNow == mUsableHeightPrevious) {
            return;
        }

        if (Logger.isDebuggable()) {
            Logger.d(TAG, "possiblyResizeChildOfContent: " + usableHeightNow + ", " + mScreenWidthPx + ", "
                    + mUsableHeightPrevious + ", " + mChildOfContent.getResources().getConfiguration().orientation);
        }


        int currentOrientation = mChildOfContent.getResources().getConfiguration().orientation;
        // On phones in portrait, a height equal to the shorter side, that side minus the status
        // bar, or minus both bars, is skipped. The previous height is not updated, so the next
        // height is still compared with the old value.
        if (!mIsPadDevice) {
            if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                if (mScreenWidthPx == usableHeightNow) {
                    Logger.d(TAG, "has selection menu, ignore current resize!");
                    return;
                } else if (mScreenWidthPx - mStatusBarHeight == usableHeightNow) {
                    Logger.d(TAG, "has selection menu, ignore current resize!");
                    return;
                } else if (mScreenWidthPx - mStatusBarHeight - mNavigationBarHeight == usableHeightNow) {
                    Logger.d(TAG, "has selection menu, ignore current resize!");
                    return;
                }
            }
        }


        // The height is recorded before canResizeContent is asked, so a refused pass still counts
        // as seen and that same height won't be reported later.
        mUsableHeightPrevious = usableHeightNow;
        if (!mKeyboardObserver.canResizeContent()) {
            return;
        }

        int statusBarOffset = 0;
        // The status bar height is subtracted only if setStatusBarVisible marked it visible and
        // the orientation is not landscape.
        if (currentOrientation != Configuration.ORIENTATION_LANDSCAPE && mStatusBarVisible) {
            statusBarOffset = mStatusBarHeight;
        }

        int heightDifference = mChildOfContent.getHeight() - usableHeightNow;
        boolean isVisible = false;
        // Visibility needs the hidden part to exceed a quarter of the view height. With a 2000 px
        // view and a 1200 px frame, the difference of 800 exceeds 500, so the keyboard is reported
        // visible.
        if (heightDifference > (mChildOfContent.getHeight() / 4)) {
            isVisible = true;
        }
        // The height is sent even when the keyboard is not visible. For example, 800 minus a
        // visible 60 px status bar gives 740, and in non-full-screen mode the navigation bar
        // height is also subtracted.
        int keyboardHeight = heightDifference - statusBarOffset;
        if (!isFullScreen) {
            keyboardHeight = keyboardHeight - mNavigationBarHeight;
        }
        mKeyboardObserver.onKeyboardVisibility(isVisible, keyboardHeight);

        if (Logger.isDebuggable()) {
            Logger.d(TAG, "possiblyResizeChildOfContent: " + isVisible + ", " + keyboardHeight + ", " + heightDifference + ", "
                    + mChildOfContent.getHeight());
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        // The visible display frame leaves out areas covered by system windows such as the
        // keyboard, so its top-to-bottom span is the usable height.
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }


    /**
     * 设置状态栏可见性
     *
     * @param isVisible
     */
    public void setStatusBarVisible(boolean isVisible) {
        // The value is read only on the next layout pass; changing it does not trigger a new
        // report by itself.
        mStatusBarVisible = isVisible;
    }

    public static void resizeChildOfContent(AndroidBug5497Workaround androidBug5497Workaround) {
        // Runs the same check on demand, outside layout callbacks, and uses the same stored
        // previous height.
        androidBug5497Workaround.possiblyResizeChildOfContent();
    }

    /**
     * canResizeContent is asked after a changed height is stored; only when it returns true is
     * onKeyboardVisibility called with the flag and the computed height.
     */
    public interface KeyboardObserver {

        void onKeyboardVisibility(boolean visible, int height);

        boolean canResizeContent();
    }
}
