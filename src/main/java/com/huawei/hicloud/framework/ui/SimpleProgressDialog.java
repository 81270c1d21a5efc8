/*
 * Shows a ProgressDialog with an optional title and message stored in the shared Args. The static
 * show helper builds an instance, applies one cancelable flag to both setCancelable and
 * setCanceledOnTouchOutside, shows it on the given activity and returns that instance.
 */
package com.huawei.hicloud.framework.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class SimpleProgressDialog extends BaseDialog {
    public static SimpleProgressDialog show(
            @NonNull BaseActivity activity,
            String message,
            boolean cancelable) {
        SimpleProgressDialog simpleProgressDialog = new SimpleProgressDialog();
        simpleProgressDialog.setMessage(message)
                .setCancelable(cancelable)
                .setCanceledOnTouchOutside(cancelable)
                .show(activity);
        
        return simpleProgressDialog;
    }

    public SimpleProgressDialog setTitle(CharSequence title) {
        getArgs().setTitle(title);
        return this;
    }

    public SimpleProgressDialog setMessage(CharSequence message) {
        getArgs().setMessage(message);
        return this;
    }

    @Override
    AlertDialog onCreate(@NonNull Context context) {
        // Builds its own ProgressDialog instead of calling super.onCreate, so any setup done by
        // the base onCreate does not apply here. An empty title or message is left unset.
        ProgressDialog dialog = new ProgressDialog(context);
        Args args = getArgs();
        CharSequence title = args.getTitle();
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        CharSequence message = args.getMessage();
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
        return dialog;
    }
}
