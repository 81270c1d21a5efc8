/*
 * Builds a ProgressDialog for the BaseDialog show flow, showing the title and message held in the
 * shared Args from getArgs(). The static show method is a one-call shortcut. It creates an
 * instance, chains the message and cancel settings, calls show(activity) and returns the instance
 * to the caller. The setters only store values, and they take effect when onCreate builds the
 * dialog.
 */
package com.huawei.skytone.framework.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.text.TextUtils;

/**
 * 简单进度对话框
 */
public class SimpleProgressDialog extends BaseDialog
{

    /**
     * 显示进度框
     * @param activity
     * @param message 进度框内容
     * @param cancelable 当前对话框能否被取消
     * @return SimpleProgressDialog
     */
    public static SimpleProgressDialog show(final Activity activity, String message, boolean cancelable)
    {
        SimpleProgressDialog dialog = new SimpleProgressDialog();
        // Passing cancelable to both setters means a dialog that cannot be cancelled also ignores
        // touches outside it.
        dialog.setMessage(message).setCancelable(cancelable).setCanceledOnTouchOutside(cancelable).show(activity);
        return dialog ;
    }


    /**
     * 设置进度框标题
     *
     * @param title 标题内容
     * @return SimpleProgressDialog
     */
    public SimpleProgressDialog setTitle(CharSequence title)
    {
        getArgs().setTitle(title) ;
        return this ;
    }

    /**
     * 设置进度框标题
     *
     * @param titleResId
     * @return SimpleProgressDialog
     */
    public SimpleProgressDialog setTitle(int titleResId)
    {
        getArgs().setTitleRes(titleResId) ;
        return this ;
    }

    /**
     * 设置消息内容
     *
     * @param message 消息内容
     * @return SimpleProgressDialog
     */
    public SimpleProgressDialog setMessage(CharSequence message)
    {
        getArgs().setMessage(message) ;
        return this ;
    }

    /**
     * 设置进度框消息内容
     *
     * @param messageResId
     * @return SimpleProgressDialog
     */
    public SimpleProgressDialog setMessage(int messageResId)
    {
        getArgs().setMessageRes(messageResId) ;
        return this ;
    }

    /**
     * 设置当前对话框能否被取消
     *
     * @param cancelable
     * @return SimpleProgressDialog
     */
    @Override
    public SimpleProgressDialog setCancelable(boolean cancelable)
    {
        // Overridden only to narrow the return type, so chains such as the one in show keep the
        // SimpleProgressDialog type.
        super.setCancelable(cancelable) ;
        return this ;
    }

    /**
     * 设置点击外部时能否被取消
     *
     * @param canceledOnTouchOutside
     * @return SimpleProgressDialog
     */
    @Override
    public SimpleProgressDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside)
    {
        super.setCanceledOnTouchOutside(canceledOnTouchOutside) ;
        return this ;
    }

    @Override
    protected AlertDialog onCreate(Activity activity)
    {
        // ProgressDialog extends AlertDialog, so it satisfies the return type. No buttons or
        // custom view are added, and a null or empty title or message is skipped.
        ProgressDialog dialog = new ProgressDialog(activity) ;

        Args args = getArgs() ;
        CharSequence title = args.getTitle(activity) ;
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }

        CharSequence message = args.getMessage(activity) ;
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }

        return dialog ;
    }
}
