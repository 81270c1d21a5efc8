/*
 * Builds and shows an Android AlertDialog lazily, keeping every setting and callback in an Args
 * object until show time. show, dismiss and cancel hand their work to ThreadUtils.runOnUiThread,
 * which runs showImpl, dismissImpl or cancelImpl. showImpl first checks the hosting BaseActivity
 * through tryHookBaseActivity. It then builds the dialog with the overridable onCreate, applies
 * the cancel flags and routes the dialog's listeners back to the actions stored in Args. Only then
 * does it show the dialog and keep it in mDialog. Subclasses such as SimpleCheckBoxDialog override
 * onCreate to fill the dialog from Args.
 */
package com.huawei.hicloud.framework.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hicloud.base.concurrent.Action0;
import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hicloud.base.utils.ThreadUtils;

public class BaseDialog {

    private static final String TAG = "BaseDialog";

    /**
     * Null until showImpl has built a dialog. It is assigned even when show throws
     * BadTokenException. Readers copy it into a local first, so the null check and the following
     * call see the same instance.
     */
    @Nullable
    private volatile AlertDialog mDialog;
    /**
     * The two cancel flags are copied onto the dialog once, inside showImpl, so changing them
     * after that has no effect. The callbacks are read each time an event fires, so replacing them
     * later does take effect.
     */
    private final Args mArgs = new Args();

    Args getArgs() {
        return mArgs;
    }

    public AlertDialog getDialog() {
        return mDialog;
    }

    public BaseDialog setCancelable(boolean flag) {
        getArgs().setCancelable(flag);
        return this;
    }

    public BaseDialog setCanceledOnTouchOutside(boolean flag) {
        getArgs().setCanceledOnTouchOutside(flag);
        return this;
    }

    public Action0 getOnDismissAction() {
        return mArgs.onDismissAction;
    }

    /**
     * Only one dismiss action is kept, and each call replaces the previous one. The same holds for
     * onCancel, onShow and onKeyDown.
     */
    public void onDismiss(Action0 action) {
        mArgs.onDismissAction = action;
    }

    public Action0 getOnCancelAction() {
        return mArgs.onCancelAction;
    }

    public void onCancel(Action0 action) {
        mArgs.onCancelAction = action;
    }

    public void onShow(Action0 action) {
        mArgs.onShowAction = action;
    }

    public void onKeyDown(OnKeyDownAction action) {
        mArgs.onKeyDownAction = action;
    }

    /**
     * The index is an AlertDialog button constant such as DialogInterface.BUTTON_POSITIVE. Returns
     * null until showImpl has assigned mDialog.
     */
    public Button getButton(int index) {
        if (mDialog != null) {
            return mDialog.getButton(index);
        }
        return null;
    }

    private void runShow(Context context) {
        showImpl(context);
    }

    @NonNull
    public BaseDialog show(@NonNull Context context) {
        // Returns at once for chaining, but getDialog, getButton and isShowing only see the dialog
        // after showImpl has assigned mDialog.
        ThreadUtils.runOnUiThread(() -> runShow(context));
        return this;
    }

    public void dismiss() {
        ThreadUtils.runOnUiThread(this::dismissImpl);
    }

    public void cancel() {
        ThreadUtils.runOnUiThread(this::cancelImpl);
    }

    public boolean isShowing() {
        AlertDialog dialog = mDialog;
        return dialog != null && dialog.isShowing();
    }

    /**
     * With no dialog (never shown, or skipped by tryHookBaseActivity), the cancel action is still
     * called directly, so callers always get their cancel callback.
     */
    private void cancelImpl() {
        AlertDialog dialog = mDialog;
        if (dialog != null) {
            dialog.cancel();
        } else {
            Action0 action = getArgs().onCancelAction;
            if (action != null) {
                action.call();
            }
        }
    }

    /**
     * Unlike cancelImpl, this does nothing when there is no dialog, so no dismiss action fires in
     * that case.
     */
    private void dismissImpl() {
        AlertDialog dialog = mDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    void showImpl(@NonNull Context context) {
        // When the host activity is not valid, tryHookBaseActivity has already fired the dismiss
        // action. Returning here leaves mDialog unchanged.
        if (!tryHookBaseActivity(context)) {
            return;
        }

        AlertDialog dialog = onCreate(context);
        dialog.setCanceledOnTouchOutside(mArgs.canceledOnTouchOutside);
        dialog.setCancelable(mArgs.cancelable);
        // Each listener forwards to the matching Args action at event time, so a null action
        // simply makes the event a no-op.
        dialog.setOnDismissListener(this::onDismissInternal);
        dialog.setOnShowListener(this::onShowInternal);
        dialog.setOnKeyListener(this::onKeyInternal);
        dialog.setOnCancelListener(this::onCancelInternal);

        Window window = dialog.getWindow();
        if (window != null) {
            // Clearing FLAG_ALT_FOCUSABLE_IM lets an editable view inside the dialog receive the
            // soft keyboard. The input mode then keeps the keyboard visible and pans the window
            // instead of resizing it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        try {
            // BadTokenException is thrown when the window token is no longer usable, for example
            // while the activity is going away. It is only logged, and the dialog is still stored
            // below.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            Logger.e(TAG, "BadTokenException occur");
        }

        mDialog = dialog;
    }

    private void onDismissInternal(DialogInterface dialog) {
        if (mArgs.onDismissAction != null) {
            mArgs.onDismissAction.call();
        }
    }

    private void onShowInternal(DialogInterface dialog) {
        if (mArgs.onShowAction != null) {
            mArgs.onShowAction.call();
        }
    }

    /**
     * Called for every key event the dialog dispatches, both down and up. The action's boolean
     * result is ignored, and returning false lets the dialog's default key handling, such as back
     * cancelling, still run.
     */
    private boolean onKeyInternal(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (mArgs.onKeyDownAction != null) {
            mArgs.onKeyDownAction.call(keyCode, event);
        }
        return false;
    }

    private void onCancelInternal(DialogInterface dialog) {
        if (mArgs.onCancelAction != null) {
            mArgs.onCancelAction.call();
        }
    }

    /**
     * Returns true when the context is not a BaseActivity (the cast yields null) and showing goes
     * ahead unhooked. Returns false after firing the dismiss action when the activity is not
     * valid. Otherwise it registers a listener that dismisses the dialog when the activity is
     * destroyed, then returns true.
     */
    boolean tryHookBaseActivity(@NonNull Context context) {
        BaseActivity activity = ClassCastUtils.cast(context, BaseActivity.class);
        if (activity == null) {
            return true;
        } else if (!activity.isValid()) {
            Logger.i(TAG, "showImpl fail, activity invalid");
            Action0 action = getArgs().getOnDismissAction();
            if (action != null) {
                action.call();
            }
            return false;
        }
        activity.addStatusListener(new BaseActivity.OnActivityStatusListener() {
            @Override
            public void onDestroy() {
                // The listener unregisters itself before dismissing, so it is never called again
                // after destruction.
                activity.removeStatusListener(this);
                mDialog.dismiss();
            }

            @Override
            public void onResume() {
                // Once the dialog is no longer showing, the next resume or pause removes the
                // listener, so listeners do not pile up on the activity across repeated shows.
                if (!mDialog.isShowing()) {
                    activity.removeStatusListener(this);
                }
            }

            @Override
            public void onPause() {
                if (!mDialog.isShowing()) {
                    activity.removeStatusListener(this);
                }
            }
        });
        return true;
    }

    /**
     * The default result is a bare dialog with no title, message or buttons. Subclasses override
     * this to build content from getArgs().
     */
    AlertDialog onCreate(@NonNull Context context) {
        return new AlertDialog.Builder(context).create();
    }

    /**
     * Settings for one dialog button. The int fields default to 0, and the fields are volatile so
     * values set on any thread are seen by the UI thread. SimpleCheckBoxDialog reads only the
     * text.
     */
    public static class ButtonArgs {
        private volatile CharSequence text;
        private volatile OnAction action;
        private volatile int style;
        private volatile int textColor;

        ButtonArgs() {
        }

        public CharSequence getText() {
            return text;
        }

        public ButtonArgs setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public OnAction getAction() {
            return action;
        }

        public ButtonArgs setAction(OnAction action) {
            this.action = action;
            return this;
        }

        public int getStyle() {
            return style;
        }

        public ButtonArgs setStyle(int style) {
            this.style = style;
            return this;
        }

        public int getTextColor() {
            return textColor;
        }

        public ButtonArgs setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }
    }

    /**
     * Holds every setting read at show time, with volatile fields for cross-thread visibility.
     * Both cancel flags default to true, and each button has its own final ButtonArgs.
     */
    static class Args {

        private final ButtonArgs positiveButtonArgs = new ButtonArgs();
        private final ButtonArgs negativeButtonArgs = new ButtonArgs();
        private final ButtonArgs neutralButtonArgs = new ButtonArgs();

        private volatile CharSequence message;
        private volatile CharSequence title;
        private volatile OnKeyDownAction onKeyDownAction;
        private volatile Action0 onDismissAction;
        private volatile Action0 onCancelAction;
        private volatile View view;

        private volatile boolean cancelable = true;
        private volatile boolean canceledOnTouchOutside = true;
        private volatile Action0 onShowAction;

        public ButtonArgs getPositiveButtonArgs() {
            return positiveButtonArgs;
        }

        public ButtonArgs getNegativeButtonArgs() {
            return negativeButtonArgs;
        }

        public ButtonArgs getNeutralButtonArgs() {
            return neutralButtonArgs;
        }

        public CharSequence getMessage() {
            return message;
        }

        public Args setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public CharSequence getTitle() {
            return title;
        }

        public Args setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public OnKeyDownAction getOnKeyDownAction() {
            return onKeyDownAction;
        }

        public Args setOnKeyDownAction(OnKeyDownAction onKeyDownAction) {
            this.onKeyDownAction = onKeyDownAction;
            return this;
        }

        public Action0 getOnDismissAction() {
            return onDismissAction;
        }

        public Args setOnDismissAction(Action0 onDismissAction) {
            this.onDismissAction = onDismissAction;
            return this;
        }

        public Action0 getOnCancelAction() {
            return onCancelAction;
        }

        public Args setOnCancelAction(Action0 onCancelAction) {
            this.onCancelAction = onCancelAction;
            return this;
        }

        public View getView() {
            return view;
        }

        public Args setView(View view) {
            this.view = view;
            return this;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public Args setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public boolean isCanceledOnTouchOutside() {
            return canceledOnTouchOutside;
        }

        public Args setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Action0 getOnShowAction() {
            return onShowAction;
        }

        public Args setOnShowAction(Action0 onShowAction) {
            this.onShowAction = onShowAction;
            return this;
        }

        public void prepare() {
        }

        public void apply() {
        }

        public void release() {
        }
    }

    /**
     * Base button callback whose default result is true. Subclasses override call to react to a
     * click.
     */
    public static class OnAction {
        public boolean call() {
            return true;
        }
    }

    /**
     * Base key callback whose default result is true. BaseDialog ignores the returned value.
     */
    public static class OnKeyDownAction {
        public boolean call(int keyCode, KeyEvent event) {
            return true;
        }
    }
}
