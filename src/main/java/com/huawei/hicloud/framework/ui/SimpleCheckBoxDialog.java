/*
 * Builds a multi-choice AlertDialog from the items, checked states and listener given to
 * setMultiChoiceItems. It uses the Args message as the title and adds a button for each of the
 * three button slots whose text is non-empty. onCreate reads the fields only when the dialog is
 * built at show time, so setMultiChoiceItems must be called before show. Button clicks only log a
 * warning.
 */
package com.huawei.hicloud.framework.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hicloud.base.log.Logger;

/**
 * Dialog for checkbox button dialog.
 */
public class SimpleCheckBoxDialog extends SimpleDialog {
    private static final String TAG = "SimpleCheckBoxDialog";
    /**
     * These fields are not volatile or synchronized. They are read on whichever thread runs
     * onCreate.
     */
    private CharSequence[] items;
    private boolean[] checkedItems;
    private DialogInterface.OnMultiChoiceClickListener listener;

    /**
     * Set multiple choices items
     *
     * @param items checkbox items
     * @param checkedItems checkbox' selection items
     * @param listener checkbox click listener
     */
    public void setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
        DialogInterface.OnMultiChoiceClickListener listener) {
        this.items = items;
        this.checkedItems = checkedItems;
        this.listener = listener;
    }

    @Override
    AlertDialog onCreate(@NonNull Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMultiChoiceItems(items, checkedItems, listener);
        final AlertDialog dialog = builder.create();
        Args args = getArgs();
        CharSequence message = args.getMessage();
        // The message goes into the title, not the body. A null or empty message leaves the dialog
        // without a title.
        if (!TextUtils.isEmpty(message)) {
            dialog.setTitle(message);
        }

        setButtonText(dialog, DialogInterface.BUTTON_POSITIVE, args.getPositiveButtonArgs().getText());
        setButtonText(dialog, DialogInterface.BUTTON_NEGATIVE, args.getNegativeButtonArgs().getText());
        setButtonText(dialog, DialogInterface.BUTTON_NEUTRAL, args.getNeutralButtonArgs().getText());

        return dialog;
    }

    /**
     * Adds a button only when the dialog is non-null and the text is non-empty. For example, if
     * only the positive text is set, only BUTTON_POSITIVE appears.
     */
    private void setButtonText(AlertDialog dialog, int which, CharSequence buttonText) {
        if (dialog == null) {
            return;
        }
        if (TextUtils.isEmpty(buttonText)) {
            return;
        }
        // The listener only logs, and ButtonArgs actions are not called. AlertDialog still
        // dismisses the dialog after a button click.
        dialog.setButton(which, buttonText, getListener());
    }

    @NonNull
    private static DialogInterface.OnClickListener getListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Logger.w(TAG, "EmptyClickListener is called, Button:" + i);
            }
        };
    }
}
