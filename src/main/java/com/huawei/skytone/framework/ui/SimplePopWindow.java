/*
 * Shows a custom content view in a PopupWindow placed above or below an anchor view, and keeps its
 * position and lifetime tied to that anchor. Setters fill an Args holder. show records the anchor
 * and posts showImpl to the anchor's queue. showImpl creates the PopupWindow once, wires listeners
 * through initAutoRecycle and calls showOrUpdate, which measures the content, gets coordinates
 * from getLocationPoint and either shows or moves the window. Layout changes call update, while a
 * detached anchor or a destroyed BaseActivity closes the window. The window's dismiss listener
 * removes those listeners and resets popupWindow and isShown.
 */
package com.huawei.skytone.framework.ui;

import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.Size;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hicloud.base.utils.ThreadUtils;
import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.LanguageUtils;

/**
 * 简单自定义气泡
 */
public class SimplePopWindow
{
    private static final String TAG = "SimplePopWindow" ;

    private final Args args ;   // 气泡属性信息
    private final boolean isRtl ; // 是否为从右到左的布局方向
    /**
     * Set to true by show before the posted showImpl runs, so isShowing reports true during that
     * gap. It is cleared by dismissImpl and by the dismiss callback.
     */
    private volatile boolean isShown ;
    /**
     * Created lazily in showImpl and reset to null on dismissal, so a later show builds a new
     * window with fresh listeners.
     */
    private PopupWindow popupWindow ;
    /**
     * Last anchor passed to show. dismiss posts to it, so dismissImpl queues behind any showImpl
     * still pending on the same view.
     */
    private View anchorView;

    public SimplePopWindow()
    {
        this.args = new Args() ;
        // Read once, so a direction change after construction is not seen by
        // getAnchorLocationInWindow or by the gravity choice in showOrUpdate.
        this.isRtl = LanguageUtils.isRtl() ;
        Logger.i(TAG, "SimplePopWindow: " + this.hashCode());
    }

    /**
     * 设置是否可以获取焦点
     *
     * @param focusable
     * @return SimplePopWindow
     */
    public SimplePopWindow setFocusable(boolean focusable)
    {
        args.focusable = focusable ;
        return this ;
    }

    /**
     * 设置背景
     *
     * @param background PopupWindow背景
     * @return SimplePopWindow
     */
    public SimplePopWindow setBackground(Drawable background)
    {
        args.background = background ;
        return this ;
    }

    /**
     * 设置可以在外面点击
     *
     * @param outsideTouchable
     * @return SimplePopWindow
     */
    public SimplePopWindow setOutsideTouchable(boolean outsideTouchable)
    {
        args.outsideTouchable = outsideTouchable ;
        return this ;
    }

    /**
     * 设置可以被点击
     *
     * @param touchable
     * @return SimplePopWindow
     */
    public SimplePopWindow setTouchable(boolean touchable)
    {
        args.touchable = touchable ;
        return this ;
    }

    /**
     *
     * @param view 自定义的气泡控件
     * @return SimplePopWindow
     */
    public SimplePopWindow setContentView(View view)
    {
        args.contentView = view ;
        return this ;
    }

    /**
     * 设置Anchor
     *
     * @param anchor Anchor 锚点的位置
     * @return SimplePopWindow
     */
    public SimplePopWindow setAnchor(Anchor anchor)
    {
        args.anchor = anchor ;
        return this ;
    }

    /**
     * 设置从Anchor开始的Margin值
     *
     * @param marginStart 从Anchor开始的Margin值
     * @return SimplePopWindow
     */
    public SimplePopWindow setMarginStart(int marginStart)
    {
        args.marginStart = marginStart ;
        return this ;
    }

    /**
     * 设置从Anchor结束的Margin值
     *
     * @param marginEnd 从Anchor结束的Margin值
     * @return SimplePopWindow
     */
    public SimplePopWindow setMarginEnd(int marginEnd)
    {
        args.marginEnd = marginEnd ;
        return this ;
    }

    /**
     * 设置Top的Margin值
     *
     * @param marginTop Top的Margin值
     * @return SimplePopWindow
     */
    public SimplePopWindow setMarginTop(int marginTop)
    {
        args.marginTop = marginTop ;
        return this ;
    }

    /**
     * 设置Bottom的Margin值
     *
     * @param margin Bottom的Margin值
     * @return SimplePopWindow
     */
    public SimplePopWindow setMarginBottom(int margin)
    {
        args.marginBottom = margin ;
        return this ;
    }

    /**
     * Dismiss回调事件
     *
     * @param dismissAction  Dismiss的回调事件
     */
    public void onDismiss(Action0 dismissAction)
    {
        // Called from the dismiss chain after the anchor listeners are removed and before
        // popupWindow is reset to null.
        args.dismissAction = dismissAction ;
    }

    /**
     * 显示
     * @param view 显示的位置
     */
    public void show(final View view)
    {
        if (view == null) {
            Logger.e(TAG, "show(), error (anchorView is null)") ;
            return ;
        }
        this.anchorView = view;
        // Posting makes showImpl run on the UI thread through the anchor's queue, and an anchor
        // that is not yet attached holds the run until it is.
        view.post(new Runnable()
        {
            @Override
            public void run()
            {
                showImpl(view) ;
            }
        });

        isShown = true;
        Logger.i(TAG, " show");
    }

    /**
     *
     * @return 当前PopWindow是否可见
     */
    public boolean isShowing()
    {
        // Can be true while popupWindow is still null, because a show is pending.
        if (isShown) {
            Logger.i(TAG, " isShown");
            return true;
        }
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * 隐藏
     */
    public void dismiss()
    {
        Logger.i(TAG, "dismiss");
        // With an anchor, posting puts dismissImpl behind a pending showImpl, so a quick show
        // followed by dismiss still closes the window. Without an anchor,
        // ThreadUtils.runOnUiThread is used instead.
        if (anchorView != null) {
            anchorView.post(new Runnable()
            {
                @Override
                public void run()
                {
                    Logger.i(TAG, "dismiss, anchorView is not null");
                    dismissImpl();
                }
            });
        } else {
            ThreadUtils.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Logger.i(TAG, "dismiss, anchorView is null!");
                    dismissImpl();
                }
            });
        }

    }

    /**
     * 隐藏
     */
    private void dismissImpl()
    {
        Logger.i(TAG, "dismissImpl");
        if (popupWindow != null) {
            Logger.i(TAG, "dismissImpl, popupWindow is not null!");
            // dismiss() fires the OnDismissListener from initAutoRecycle, which removes the
            // listeners, runs dismissAction and also sets popupWindow to null.
            popupWindow.dismiss() ;
            popupWindow = null ;
        }
        isShown = false;
        // Clearing anchorView makes a later dismiss without a new show take the runOnUiThread
        // path.
        anchorView = null;
    }

    /**
     * 显示实现
     * @param anchor
     */
    private void showImpl(final View anchor)
    {
        // Only the first showImpl after creation or after dismissal builds the window and its
        // listeners. Later calls reuse them and only reapply flags and position.
        if (popupWindow == null) {
            popupWindow = new PopupWindow() ;

            // When the content's size changes, this re-measures and moves the window through
            // update.
            final View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener()
            {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                    int oldRight, int oldBottom)
                {
                    Logger.d(TAG, "contentView onLayoutChange");
                    update(anchor);
                }
            };

            // Without a contentView the window gets no content, and showOrUpdate later returns
            // without showing.
            if (args.contentView != null) {
                args.contentView.addOnLayoutChangeListener(layoutListener);
                popupWindow.setContentView(args.contentView);
            }

            initAutoRecycle(anchor, popupWindow, new Action0()
            {
                @Override
                public void call()
                {
                    Logger.i(TAG, " onDismiss");
                    isShown = false;
                    if (args.contentView != null) {
                        args.contentView.removeOnLayoutChangeListener(layoutListener);
                    }

                    if (args.dismissAction != null) {
                        args.dismissAction.call();
                    }
                    popupWindow = null;
                }
            });
        }

        // Background and flags are reapplied on every showImpl, so setter calls made between shows
        // take effect.
        if (args.background != null) {
            popupWindow.setBackgroundDrawable(args.background);
        }

        popupWindow.setFocusable(args.focusable);
        popupWindow.setOutsideTouchable(args.outsideTouchable);
        popupWindow.setTouchable(args.touchable);
        showOrUpdate(anchor);
    }

    /**
     * 当相应View消失时，收集相应的View和自动关闭所需要的资源，以便于关闭PopWindow
     *
     * @param anchor
     * @param window
     * @param dismissCallback
     */
    private void initAutoRecycle(final View anchor, final PopupWindow window, final Action0 dismissCallback)
    {
        final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener()
        {
            @Override
            public void onViewAttachedToWindow(View v)
            {
                Logger.d(TAG, "onViewAttachedToWindow...");
                anchor.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Logger.d(TAG, "onViewAttachedToWindow.");
                        update(anchor);
                    }
                }, 200);
            }

            @Override
            public void onViewDetachedFromWindow(View v)
            {
                Logger.d(TAG, "onViewDetachedFromWindow...");
                // Waits 200 ms and dismisses only if the anchor is still detached, so a detach
                // followed by a reattach within that time keeps the window open.
                anchor.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Logger.d(TAG, "onViewDetachedFromWindow. isAttachedToWindow:" + anchor.isAttachedToWindow());
                        if (!anchor.isAttachedToWindow()) {
                            dismiss();
                        }
                    }
                }, 200);
            }
        };
        anchor.addOnAttachStateChangeListener(attachListener);

        final View.OnLayoutChangeListener listener = new View.OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                int oldRight, int oldBottom)
            {
                Logger.d(TAG, "OnLayoutChangeListener.");
                update(anchor);
            }
        };
        anchor.addOnLayoutChangeListener(listener);

        final BaseActivity.OnActivityStatusListener statusListener = new BaseActivity.OnActivityStatusListener()
        {
            @Override
            public void onDestroy()
            {
                Logger.d(TAG, "OnActivityDestroy and dismiss PopupWindow");
                // Dismisses the window directly, which still runs the OnDismissListener below and
                // its full cleanup.
                window.dismiss();
            }
        };
        // A destroy listener is added only when the anchor's context is a BaseActivity. Other
        // contexts rely on the detach path alone.
        final BaseActivity activity = ClassCastUtils.cast(anchor.getContext(), BaseActivity.class);
        Logger.d(TAG, "baseActivity:" + activity);
        Logger.d(TAG, "Context:" + anchor.getContext());
        if (activity != null) {
            activity.addStatusListener(statusListener);
        }

        // Single cleanup point for every way the window closes: dismissImpl, anchor detach,
        // activity destroy, or a dismissal made by PopupWindow itself.
        window.setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss()
            {
                Logger.d(TAG, "onDismiss");
                anchor.removeOnAttachStateChangeListener(attachListener);
                anchor.removeOnLayoutChangeListener(listener);
                if (activity != null) {
                    activity.removeStatusListener(statusListener);
                }
                dismissCallback.call();
            }
        });
    }

    /**
     * 显示
     * @param anchorView
     */
    private void showOrUpdate(View anchorView)
    {
        if (anchorView == null) {
            Logger.e(TAG, "showOrUpdate() error, anchorView can not is null.");
            return;
        }

        if (args.contentView == null) {
            Logger.e(TAG, "showOrUpdate() error, contentView can not is null.");
            return;
        }

        if (args.anchor == null) {
            Logger.e(TAG, "showOrUpdate() error, anchor can not is null.");
            return;
        }

        // Measuring with an unspecified spec gives the window the content's natural size. This
        // must come before getLocationPoint, which uses the window's width and height for
        // centering and the ABOVE offsets.
        args.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWindow.setWidth(args.contentView.getMeasuredWidth());
        popupWindow.setHeight(args.contentView.getMeasuredHeight());
        Point point = getLocationPoint(anchorView);

        // A window that is already showing is only moved and resized, while a new one needs the
        // anchor's window token.
        if (popupWindow.isShowing()) {
            popupWindow.update(point.x, point.y, popupWindow.getWidth(), popupWindow.getHeight());
        } else {
            // Without a token the window is not shown here. Once the anchor attaches, the attach
            // listener's delayed update calls this again while isShown is still true and shows it
            // then.
            if (anchorView.getWindowToken() == null) {
                Logger.w(TAG, "token is null");
                return;
            }
            if (isRtl) {
                // In RTL, x is the distance from the right that getAnchorLocationInWindow
                // computed, which matches Gravity.RIGHT measuring the x offset from the right
                // edge.
                popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, point.x, point.y);
            } else {
                popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, point.x, point.y);
            }
        }
    }

    /**
     * RTL需要获取父控件的位置
     * @param anchor
     * @return 坐标点值，Rtl环境下x为锚点控件右侧到父控件右侧的距离
     */
    @Size(2)
    private int[] getAnchorLocationInWindow(View anchor)
    {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        if (isRtl) {
            View parentView = ClassCastUtils.cast(anchor.getParent(), View.class);
            if (parentView != null) {
                int[] pLocation = new int[2];
                parentView.getLocationInWindow(pLocation);

                Logger.d(TAG, "getAnchorLocationInWindow(), Rtl AnchorView location:"
                    + location[0] + " " + location[1] + "  parent location:" + pLocation[0] + " " + pLocation[1]
                    + " pWidth:" + anchor.getWidth());
                // Example: a parent at x=0 with width 400 and an anchor at x=100 with width 50
                // give 0 + 400 - 150 = 250, the gap between the anchor's right edge and the
                // parent's right edge.
                location[0] = pLocation[0] + parentView.getWidth() - (location[0] + anchor.getWidth());
            } else {
                Logger.e(TAG, "parentView is null");
            }
        }
        return location;
    }

    /**
     * 获取当前位置
     * @param anchor
     * @return 坐标
     */
    private Point getLocationPoint(View anchor)
    {
        int[] location = getAnchorLocationInWindow(anchor);

        Point point = new Point() ;
        if (args.anchor == null) {
            return point;
        }

        Logger.d(TAG, args.anchor + " popupWindow(w:" + popupWindow.getWidth() + " h:" + popupWindow.getHeight()
            + "), location(w:" + location[0] + " h:" + location[1] + "), AnchorView(w: " + anchor.getWidth()
            + " h:"+ anchor.getHeight() +")");

        // Example for BELOW in LTR: an anchor at (40, 300) with height 40, marginStart 16 and
        // marginTop 8 gives (56, 348). ABOVE with window height 120 and marginBottom 10 gives y =
        // 300 - 120 - 10 = 170.
        switch (args.anchor)
        {
            case ABOVE:
                if (LanguageUtils.isRtl()) {
                    // In RTL, marginEnd rather than marginStart is added to the right-measured x.
                    point.x = location[0] + args.marginEnd;
                } else {
                    point.x = location[0] + args.marginStart;
                }
                point.y = location[1] - popupWindow.getHeight() - args.marginBottom;
                break;
            case BELOW:
                if (isRtl) {
                    point.x = location[0] + args.marginEnd;
                } else {
                    point.x = location[0] + args.marginStart;
                }
                point.y = location[1] + anchor.getHeight() + args.marginTop;
                break;
            case ABOVE_CENTER:
                // x is the anchor's x plus half the width difference. Example: anchor x=100,
                // width 300, window width 200 gives x=150.
                point.x = location[0] + (anchor.getWidth() - popupWindow.getWidth()) / 2;
                point.y = location[1] - popupWindow.getHeight() - args.marginBottom;
                break;
            case BELOW_CENTER:
                // Centering ignores marginStart and marginEnd. A window wider than the anchor
                // makes the offset negative, so the window starts before the anchor's edge.
                point.x = location[0] + (anchor.getWidth() - popupWindow.getWidth()) / 2;
                point.y = location[1] + anchor.getHeight() + args.marginTop;
                break;
            default:
                Logger.e(TAG, "unSupport anchor:" + args.anchor);
                break;
        }

        Logger.d(TAG, "getLocationPoint:" + point);
        return point ;
    }

    private void update(View anchor)
    {
        Logger.d(TAG, "update.");
        // Listener callbacks can arrive after dismissal or detachment, and these checks keep them
        // from showing or moving a closed window.
        if (anchor.isAttachedToWindow()) {
            if (isShowing()) {
                showOrUpdate(anchor);
            }
        }
    }

    /**
     * ABOVE and BELOW align the window with the anchor's edge plus a start or end margin, while
     * the CENTER values center it horizontally. Placements below use marginTop, and placements
     * above use marginBottom.
     */
    public enum Anchor
    {
        ABOVE,
        BELOW,
        ABOVE_CENTER,
        BELOW_CENTER,
    }

    /**
     * Configuration read at show time. Booleans default to false and margins to 0, and anchor must
     * be set or showOrUpdate shows nothing.
     */
    protected static class Args
    {
        protected boolean focusable ;               // 是否可以获取焦点
        protected Drawable background ;
        protected boolean outsideTouchable ;        // 是否可以在外面点击
        protected boolean touchable ;               // 是否可以被点击
        protected View contentView ;                // 自定义PopWindow自定义内容
        protected Anchor anchor;                    // PopWindow锚定位置
        protected int marginStart ;                 // 距离锚定位置Start方向距离
        protected int marginEnd ;                   // 距离锚定位置End方向距离
        protected int marginTop ;                   // 距离锚定位置Top方向距离
        protected int marginBottom ;                // 距离锚定位置Bottom方向距离
        protected Action0 dismissAction;
    }
}
