package com.huawei.skytone.framework.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.huawei.hicloud.base.utils.ThreadUtils;
import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ui.ActivityLifecycleDispatcher.ActivityLifecycleCallbacksAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Wraps a platform Dialog whose creation, showing and dismissal always run on the UI thread via
 * ThreadUtils; settings collected in Args are applied each time showImpl builds a new Dialog.
 */
public class BaseDialog {

    private static final String TAG = "BaseDialog";

    private final Args mArgs = new Args();
    private volatile Dialog mDialog;

    /**
     * Set as soon as show() is queued, so isShowing() reports true before the UI thread has
     * created the Dialog; cleared by dismiss() and by the dismiss listener.
     */
    private volatile boolean asyncShow = false;

    private boolean mIsHideNavNar = false;

    /**
     * The Activity.
     */
    private Activity mActivity;

    public BaseDialog() {

    }

    /**
     * Instantiates a new Base dialog.
     *
     * @param activity the activity
     * @deprecated
     */
    @Deprecated
    public BaseDialog(Activity activity) {
        mActivity = activity;
    }

    Args getArgs() {
        return mArgs;
    }

    /**
     * Gets dialog.
     *
     * @return the dialog
     */
    public Dialog getDialog() {
        return mDialog;
    }

    /**
     * Gets activity.
     *
     * @return the activity
     */
    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Sets cancelable.
     *
     * @param cancelable the cancelable
     * @return the cancelable
     */
    public BaseDialog setCancelable(boolean cancelable) {
        getArgs().setCancelable(cancelable);
        return this;
    }

    /**
     * Sets canceled on touch outside.
     *
     * @param canceledOnTouchOutside the canceled on touch outside
     * @return the canceled on touch outside
     */
    public BaseDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        getArgs().setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    /**
     * Is canceled on touch outside boolean.
     *
     * @return the boolean
     */
    public boolean isCanceledOnTouchOutside() {
        return getArgs().isCanceledOnTouchOutside();
    }

    /**
     * Is cancelable boolean.
     *
     * @return the boolean
     */
    public boolean isCancelable() {
        return getArgs().isCancelable();
    }

    /**
     * On dismiss.
     *
     * @param action the action
     */
    public void onDismiss(Action0 action) {
        // Replaces any earlier dismiss action; only one Action0 is kept, unlike the Action1
        // overload, which accumulates callbacks.
        mArgs.dismissAction = action;
    }

    /**
     * When the callback is handled, set whether the host Actvity is recreated for screen direction change
     *
     * @param action the action
     */
    public void onDismiss(Action1<Boolean> action) {
        // Callbacks are appended, not replaced, and survive a dismissal caused by a configuration
        // change so they fire again for the recreated dialog.
        mArgs.dismissCallbacks.add(action);
    }

    /**
     * On show.
     *
     * @param action the action
     */
    public void onShow(Action0 action) {
        mArgs.showAction = action;
    }

    /**
     * On Key Back action.
     *
     * @param action the action
     */
    public void onKeyBack(OnAction action) {
        mArgs.onKeyAction = action;
    }

    /**
     * Show.
     *
     * @param activity the activity
     * @return Base dialog
     */
    public BaseDialog show(final Activity activity) {
        // The flag is set after posting, so a caller on the UI thread may see the dialog already
        // shown before asyncShow becomes true.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showImpl(activity);
            }
        });
        asyncShow = true;
        return this;
    }

    /**
     * Dismiss.
     */
    public void dismiss() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissImpl();
            }
        });
        // Cleared immediately, even though the actual dismissal may still be queued on the UI
        // thread.
        asyncShow = false;
    }

    /**
     * Is showing boolean.
     *
     * @return the boolean
     */
    public boolean isShowing() {
        // True while a show is pending even if no Dialog exists yet; false for a shown Dialog only
        // after both the Dialog and the flag report it gone.
        return mDialog != null && mDialog.isShowing() || asyncShow;
    }

    /**
     * Show impl.
     *
     * @param activity the activity
     */
    void showImpl(final Activity activity) {
        // A destroyed or finishing Activity cannot host a window, so showing is skipped and
        // asyncShow stays true until dismiss() is called.
        if (!valid(activity)) {
            Logger.e(TAG, "ShowImpl fail, Activity invalid");
            return;
        }

        Dialog dialog = onCreate(activity);
        if (dialog == null) {
            Logger.e(TAG, "ShowImpl fail, Create Dialog invalid");
            return;
        }
        // Registers the Activity-destroy hook before show, so a Dialog whose Activity dies is
        // dismissed rather than leaked.
        dismissSetting(activity, dialog);

        dialog.setCanceledOnTouchOutside(mArgs.canceledOnTouchOutside);
        dialog.setCancelable(mArgs.cancelable);

        if (mArgs.showAction != null) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    mArgs.showAction.call();

                }
            });
        }
        if (mArgs.onKeyAction != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Returning true consumes the back key; the default OnAction returns true,
                        // so back does nothing unless the action is overridden.
                        return mArgs.onKeyAction.call();
                    }
                    return false;
                }
            });
        }

        // Assigned before show() so getDialog() and dismissImpl() see this Dialog even if it is
        // dismissed during showing.
        mDialog = dialog;
        Window window = mDialog.getWindow();
        // 隐藏导航栏，显示前先设置不可获取焦点 FLAG
        if (mIsHideNavNar && null != window) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }

        // Showing while FLAG_NOT_FOCUSABLE is set keeps the system bars from reappearing when the
        // window first takes focus; the flag is removed right after the immersive flags are
        // applied.
        dialog.show();

        Logger.d(TAG, "showImpl()" + " this:" + this + ",dialog: " + dialog);
        if (mIsHideNavNar && window != null) {
            final View view = window.getDecorView();
            view.setSystemUiVisibility(
                    view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
            // 去除不可获取焦点 FLAG
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Hooks dismissal: clears the pending-show flag, removes the destroy callback, then runs the
     * single action and the callback list in that order.
     */
    private void dismissSetting(Activity activity, Dialog dialog) {
        final ActivityLifecycleCallbacksAdapter destroyCallback = getActivityDestroyCallback(activity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                asyncShow = false;
                Application application = activity.getApplication();
                if (null != application) {
                    application.unregisterActivityLifecycleCallbacks(destroyCallback);
                }

                if (mArgs.dismissAction != null) {
                    mArgs.dismissAction.call();
                }

                if (!mArgs.dismissCallbacks.isEmpty()) {
                    Logger.d(TAG, "onDismiss() action size:" + mArgs.dismissCallbacks.size() + ",dialog:" + dialog);
                    mArgs.dismissCallbacks.forEach(new Consumer<Action1<Boolean>>() {
                        @Override
                        public void accept(Action1<Boolean> action) {
                            // Passes true when the Activity is being recreated for a configuration
                            // change, letting callbacks tell that dismissal from a user close.
                            action.call(activity.isChangingConfigurations());
                        }
                    });

                    // Callbacks are kept across recreation and dropped only on a final dismissal,
                    // so a later show does not run stale ones.
                    if (!activity.isChangingConfigurations()) {
                        mArgs.dismissCallbacks.clear();
                    }
                }
            }
        });
    }

    /**
     * Returns an unregistered empty adapter when no Application is available, so the later
     * unregister call is harmless.
     */
    private ActivityLifecycleCallbacksAdapter getActivityDestroyCallback(final Activity target) {
        final Application application = target.getApplication();
        if (null == application) {
            Logger.w(TAG, "getActivityDestroyCallback does not take effect, "
                + "Application can not get.");
            return new ActivityLifecycleCallbacksAdapter();
        }

        ActivityLifecycleCallbacksAdapter mDialogActivityDestroyCallback =
            new ActivityLifecycleCallbacksAdapter() {
                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    // The callback is process-wide, so only the destruction of the Activity that
                    // hosts this Dialog triggers dismissal.
                    if (activity == target) {
                        Logger.d(TAG, "Activity destroy, Dialog dismiss");
                        BaseDialog.this.dismiss();
                        application.unregisterActivityLifecycleCallbacks(this);
                    }

                }
            };
        application.registerActivityLifecycleCallbacks(mDialogActivityDestroyCallback);

        return mDialogActivityDestroyCallback;
    }

    /**
     * On create dialog.
     *
     * @param activity the activity
     * @return the dialog
     */
    protected Dialog onCreate(Activity activity) {
        return new Dialog(activity);
    }

    /**
     * Dismiss impl.
     */
    private void dismissImpl() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Valid boolean.
     *
     * @param activity the activity
     * @return the boolean
     */
    private boolean valid(Activity activity) {
        // Rejects null, destroyed or finishing Activities.
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }

    /**
     * Gets char sequence.
     *
     * @param activity         the activity
     * @param object           the object
     * @param defaultStringRes the default string res
     * @return the char sequence
     */
    protected static CharSequence getCharSequence(Activity activity, CharSequence object, int defaultStringRes) {
        // A non-empty text wins over the resource id; an unset id of 0 throws NotFoundException,
        // and null is returned.
        if (!TextUtils.isEmpty(object)) {
            return object;
        }

        try {
            return activity.getResources().getString(defaultStringRes);
        } catch (Resources.NotFoundException e) {
            Logger.d(TAG, "getCharSequence() catch NotFoundException:" + e.getMessage());
        }
        return null;
    }

    /**
     * 隐藏导航栏设置，默认为false，不需要隐藏导航
     *
     * @param hideNavigationBar 是否隐藏Dialog的导航栏
     */
    public void setHideNavigationBar(boolean hideNavigationBar) {
        this.mIsHideNavNar = hideNavigationBar;
    }

    /**
     * The type Args.
     */
    static class Args {
        private volatile CharSequence title;
        private volatile int titleRes;
        private volatile CharSequence message;
        private volatile int messageRes;

        private volatile OnAction onKeyAction;
        private volatile Action0 showAction;
        private volatile Action0 dismissAction;

        private final List<Action1<Boolean>> dismissCallbacks = new CopyOnWriteArrayList<Action1<Boolean>>();

        private volatile boolean cancelable = true;
        private volatile boolean canceledOnTouchOutside = true;

        /**
         * Gets title.
         *
         * @param activity the activity
         * @return the title
         */
        public CharSequence getTitle(Activity activity) {
            return getCharSequence(activity, title, titleRes);
        }

        /**
         * Sets title.
         *
         * @param title the title
         * @return the title
         */
        public Args setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Gets message.
         *
         * @param activity the activity
         * @return the message
         */
        public CharSequence getMessage(Activity activity) {
            return getCharSequence(activity, message, messageRes);
        }

        /**
         * Sets message.
         *
         * @param message the message
         * @return the message
         */
        public Args setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public OnAction getOnKeyAction() {
            return onKeyAction;
        }

        public Args setOnKeyAction(OnAction onKeyAction) {
            this.onKeyAction = onKeyAction;
            return this;
        }

        /**
         * Is cancelable boolean.
         *
         * @return the boolean
         */
        public boolean isCancelable() {
            return cancelable;
        }

        /**
         * Set cancelable.
         *
         * @param cancelable the cancelable
         * @return the boolean
         */
        public Args setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Is canceledOnTouchOutside boolean.
         *
         * @return the boolean
         */
        public boolean isCanceledOnTouchOutside() {
            return canceledOnTouchOutside;
        }

        /**
         * Set canceledOnTouchOutside.
         *
         * @param canceledOnTouchOutside the canceledOnTouchOutside
         * @return the boolean
         */
        public Args setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Sets title res.
         *
         * @param titleRes the title res
         * @return the title res
         */
        public Args setTitleRes(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        /**
         * Sets message res.
         *
         * @param messageRes the message res
         * @return the message res
         */
        public Args setMessageRes(int messageRes) {
            this.messageRes = messageRes;
            return this;
        }
    }

    /**
     * Back-key hook; override call() to return false and let the Dialog handle back normally.
     */
    public static class OnAction {
        public boolean call() {
            return true;
        }
    }
}
