/*
 * Builds an AlertDialog from a title, a message, an optional custom view and up to three buttons.
 * Each button's text, color and click action are stored in the shared Args before the dialog is
 * shown. onCreate sets the title and message, and adds each button that has text with a
 * placeholder listener. showImpl then finds the created buttons and replaces their click handling
 * and colors. A button action returns a boolean that decides whether the dialog is dismissed after
 * the click, and the setters return this so calls can be chained.
 */
package com.huawei.hicloud.framework.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.huawei.hicloud.base.log.Logger;

/**
 * 封装的一个对话框
 */
public class SimpleDialog extends BaseDialog {
    private static final String TAG = "SimpleDialog";

    public SimpleDialog setTitle(CharSequence title) {
        getArgs().setTitle(title);
        return this;
    }

    public SimpleDialog setMessage(CharSequence message) {
        getArgs().setMessage(message);
        return this;
    }

    /**
     * The text set here decides whether the button is added at all, because onCreate skips a
     * button whose text is null or empty.
     */
    public SimpleDialog setPositive(CharSequence text) {
        getArgs().getPositiveButtonArgs().setText(text);
        return this;
    }
    
    /**
     * setButtonArgs treats Color.TRANSPARENT as "no color", so passing it leaves the button's
     * default color in place.
     */
    public SimpleDialog setPositiveTextColor(int textColor) {
        getArgs().getPositiveButtonArgs().setTextColor(textColor);
        return this;
    }

    public SimpleDialog setNegative(CharSequence text) {
        getArgs().getNegativeButtonArgs().setText(text);
        return this;
    }

    public SimpleDialog setNegativeTextColor(int textColor) {
        getArgs().getNegativeButtonArgs().setTextColor(textColor);
        return this;
    }
    
    public SimpleDialog setNeutral(CharSequence text) {
        getArgs().getNeutralButtonArgs().setText(text);
        return this;
    }

    public SimpleDialog setNeutralTextColor(int textColor) {
        getArgs().getNeutralButtonArgs().setTextColor(textColor);
        return this;
    }

    public SimpleDialog setView(View view) {
        getArgs().setView(view);
        return this;
    }

    /**
     * Unlike the setters, this returns nothing, so it ends a chain. The action must be stored
     * before the dialog is shown, because setButtonArgs installs a listener only if an action is
     * present at that time. That listener then reads the action again on each click.
     */
    public void onPositiveClick(OnAction action) {
        getArgs().getPositiveButtonArgs().setAction(action);
    }

    public void onNegativeClick(OnAction action) {
        getArgs().getNegativeButtonArgs().setAction(action);
    }

    public void onNeutralClick(OnAction action) {
        getArgs().getNeutralButtonArgs().setAction(action);
    }

    /**
     * Button styling runs after super.showImpl because AlertDialog.getButton returns null until
     * the dialog's views have been created. A null dialog or button is logged and skipped.
     */
    @Override
    void showImpl(@NonNull Context context) {
        super.showImpl(context);
        setButtonArgs(getDialog(), DialogInterface.BUTTON_POSITIVE, getArgs().getPositiveButtonArgs());
        setButtonArgs(getDialog(), DialogInterface.BUTTON_NEGATIVE, getArgs().getNegativeButtonArgs());
        setButtonArgs(getDialog(), DialogInterface.BUTTON_NEUTRAL, getArgs().getNeutralButtonArgs());
    }

    /**
     * Adds content on top of the dialog built by the base class, leaving an empty title or message
     * (null or "") unset. For example, if only setPositive("OK") was called, only the positive
     * button is registered.
     */
    @Override
    AlertDialog onCreate(@NonNull Context context) {
        AlertDialog dialog = super.onCreate(context);
        Args args = getArgs();
        CharSequence title = args.getTitle();
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        CharSequence message = args.getMessage();
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }

        setButtonText(dialog, DialogInterface.BUTTON_POSITIVE, args.getPositiveButtonArgs().getText());
        setButtonText(dialog, DialogInterface.BUTTON_NEGATIVE, args.getNegativeButtonArgs().getText());
        setButtonText(dialog, DialogInterface.BUTTON_NEUTRAL, args.getNeutralButtonArgs().getText());
        
        if (args.getView() != null) {
            dialog.setView(args.getView());
        }
        return dialog;
    }
    
    /**
     * The listener given to AlertDialog here only logs; the real handler is attached to the Button
     * view later in setButtonArgs.
     */
    private void setButtonText(AlertDialog dialog, int whichButton, CharSequence text) {
        if (dialog == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        dialog.setButton(whichButton, text, getListener());
    }
    
    @NonNull
    private static DialogInterface.OnClickListener getListener() {
        return (dialog, whichButton) -> Logger.w(TAG, "EmptyClickListener is called, Button:" + whichButton);
    }

    private void setButtonArgs(AlertDialog dialog, int whichButton, ButtonArgs buttonArgs) {
        if (dialog == null) {
            Logger.w(TAG, "setButtonArgs fail, Dialog is null， whichButton:" + whichButton);
            return;
        }
        Button button = dialog.getButton(whichButton);
        if (button == null) {
            Logger.w(TAG, "setButtonArgs fail, Button is null， whichButton:" + whichButton);
            return;
        }

        if (buttonArgs.getAction() != null) {
            // Setting the view's listener directly replaces AlertDialog's default handling, which
            // dismisses on any button click. Here the dialog closes only when the action returns
            // true, so returning false keeps it open.
            button.setOnClickListener(view -> {
                if (buttonArgs.getAction().call()) {
                    dismiss();
                }
            });
        }
        else {
            Logger.w(TAG, "setButtonArgs(), Action is null， whichButton:" + whichButton);
        }

        // Color.TRANSPARENT is 0, so a color value of 0 is logged and skipped rather than applied.
        int textColor = buttonArgs.getTextColor();
        if (textColor != Color.TRANSPARENT) {
            button.setTextColor(textColor);
        }
        else {
            Logger.w(TAG, "setButtonArgs(), error textColor whichButton:" + whichButton);
        }
    }

    /**
     * Returns the dialog held by the base class through a public method.
     */
    @Override
    public AlertDialog getDialog() {
        return super.getDialog();
    }
}
