/*
 * Builds an AlertDialog with a title, message, optional custom view and up to three buttons, on
 * top of the BaseDialog show flow. Fluent setters put title and message in the shared Args from
 * getArgs(). Each button's text, color, background and click action go in one of three ButtonArgs.
 * onCreate resolves the text into a new AlertDialog and registers a button only when its text is
 * non-empty. showImpl then runs after super.showImpl, finds those buttons on the dialog and
 * applies color, background and action. An action returns a boolean, and only true closes the
 * dialog.
 */
package com.huawei.skytone.framework.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * 简单对话框
 */
public class SimpleDialog extends BaseDialog
{
    private static final String TAG = "SimpleDialog" ;

    /**
     * Button settings used at two points: text is read by onCreate, while color, background and
     * action are read by showImpl, so each must be set before show to appear.
     */
    private final ButtonArgs positiveArgs = new ButtonArgs() ;  // 右边按钮参数
    private final ButtonArgs negativeArgs = new ButtonArgs() ;  // 左边按钮参数
    private final ButtonArgs neutralArgs = new ButtonArgs() ;   // 中间按钮参数
    /**
     * Read only in onCreate, so a view set after the dialog has been created is not shown until
     * the next creation.
     */
    private volatile View    view ;                             // 自定义内容控件

    /**
     * 设置标题内容
     *
     * @param title 标题内容
     * @return SimpleDialog
     */
    public SimpleDialog setTitle(CharSequence title)
    {
        // Title and message go to the shared Args that onCreate reads, unlike button settings,
        // which stay in this class.
        getArgs().setTitle(title) ;
        return this ;
    }

    /**
     * 设置标题内容
     *
     * @param titleResId
     * @return SimpleDialog
     */
    public SimpleDialog setTitle(int titleResId)
    {
        getArgs().setTitleRes(titleResId) ;
        return this ;
    }

    /**
     * 设置消息内容
     *
     * @param messageResId
     * @return SimpleDialog
     */
    public SimpleDialog setMessage(int messageResId)
    {
        getArgs().setMessageRes(messageResId) ;
        return this ;
    }

    /**
     * 设置消息内容
     *
     * @param message 消息内容
     * @return SimpleDialog
     */
    public SimpleDialog setMessage(CharSequence message)
    {
        getArgs().setMessage(message) ;
        return this ;
    }

    /**
     * 设置能否被取消
     *
     * @param cancelable
     * @return SimpleDialog
     */
    @Override
    public SimpleDialog setCancelable(boolean cancelable)
    {
        // Overridden only to narrow the return type to SimpleDialog, so setter chains can
        // continue.
        super.setCancelable(cancelable) ;
        return this ;
    }

    /**
     * 设置能否在外部被取消
     *
     * @param canceledOnTouchOutside
     * @return SimpleDialog
     */
    @Override
    public SimpleDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside)
    {
        super.setCanceledOnTouchOutside(canceledOnTouchOutside) ;
        return this ;
    }

    /**
     * 设置右边按钮显示内容
     *
     * @param positive 右边按钮内容
     * @return SimpleDialog
     */
    public SimpleDialog setPositive(CharSequence positive)
    {
        positiveArgs.setText(positive) ;
        return this ;
    }

    /**
     * 设置右边按钮显示内容
     *
     * @param positiveResId 右边按钮内容资源ID
     * @return SimpleDialog
     */
    public SimpleDialog setPositive(int positiveResId)
    {
        positiveArgs.setTextResId(positiveResId) ;
        return this ;
    }

    /**
     * 设置右边按钮文本颜色
     *
     * @param color 文本颜色
     * @return SimpleDialog
     */
    public SimpleDialog setPositiveTextColor(int color)
    {
        positiveArgs.setTextColor(color) ;
        return this ;
    }

    /**
     * 设置右边按钮背景
     *
     * @param background 背景
     * @return SimpleDialog
     */
    public SimpleDialog setPositiveBackground(Drawable background)
    {
        positiveArgs.setBackground(background) ;
        return this ;
    }

    /**
     * 设置右边按钮点击事件
     *
     * @param action 点击事件
     */
    public void onPositiveClick(OnAction action)
    {
        // Returns void, so it ends a setter chain. The action is applied only if set before
        // showImpl runs, and only to a button that exists because its text was non-empty.
        positiveArgs.setAction(action) ;
    }

    /**
     * 设置左边按钮显示内容
     *
     * @param negative 左边按钮内容
     * @return SimpleDialog
     */
    public SimpleDialog setNegative(CharSequence negative)
    {
        negativeArgs.setText(negative) ;
        return this ;
    }

    /**
     * 设置左边按钮显示内容
     *
     * @param negativeResId 左边按钮内容资源ID
     * @return SimpleDialog
     */
    public SimpleDialog setNegative(int negativeResId)
    {
        negativeArgs.setTextResId(negativeResId) ;
        return this ;
    }

    /**
     * 设置左边按钮文本颜色
     *
     * @param color 文本颜色
     * @return SimpleDialog
     */
    public SimpleDialog setNegativeTextColor(int color)
    {
        negativeArgs.setTextColor(color) ;
        return this ;
    }

    /**
     * 设置左边按钮背景
     *
     * @param background 背景
     * @return SimpleDialog
     */
    public SimpleDialog setNegativeBackground(Drawable background)
    {
        negativeArgs.setBackground(background) ;
        return this ;
    }

    /**
     * 设置左边按钮点击事件
     *
     * @param action 点击事件
     */
    public void onNegativeClick(OnAction action)
    {
        negativeArgs.setAction(action) ;
    }

    /**
     * 设置中间按钮显示内容
     *
     * @param neutral 中间按钮显示文本
     * @return SimpleDialog
     */
    public SimpleDialog setNeutral(CharSequence neutral)
    {
        neutralArgs.setText(neutral) ;
        return this ;
    }

    /**
     * 设置中间按钮显示内容
     *
     * @param neutralResId 中间按钮显示文本的资源ID
     * @return SimpleDialog
     */
    public SimpleDialog setNeutral(int neutralResId)
    {
        neutralArgs.setTextResId(neutralResId) ;
        return this ;
    }

    /**
     * 设置中间按钮文本颜色
     *
     * @param color 文本颜色
     * @return SimpleDialog
     */
    public SimpleDialog setNeutralTextColor(int color)
    {
        neutralArgs.setTextColor(color) ;
        return this ;
    }

    /**
     * 设置中间按钮背景
     *
     * @param background 背景
     * @return SimpleDialog
     */
    public SimpleDialog setNeutralBackground(Drawable background)
    {
        neutralArgs.setBackground(background) ;
        return this ;
    }

    /**
     * 设置中间按钮点击事件
     *
     * @param action 点击事件
     */
    public void onNeutralClick(OnAction action)
    {
        neutralArgs.setAction(action) ;
    }

    /**
     * 获取自定义内容控件
     * @return View
     */
    public View getView()
    {
        return view;
    }

    /**
     * 设置自定义内容控件
     * @param view 需要自定义的内容控件
     * @return SimpleDialog
     */
    public SimpleDialog setView(View view)
    {
        this.view = view;
        return this ;
    }

    @Override
    void showImpl(Activity activity)
    {
        // super.showImpl comes first because AlertDialog.getButton returns null until the dialog's
        // views have been created, so applying the args earlier would find no buttons and only log
        // warnings.
        super.showImpl(activity);

        // The result may be null, which setButtonArgs handles by logging and returning for each of
        // the three buttons.
        AlertDialog dialog = ClassCastUtils.cast(getDialog(), AlertDialog.class);
        setButtonArgs(dialog, DialogInterface.BUTTON_POSITIVE, positiveArgs) ;
        setButtonArgs(dialog, DialogInterface.BUTTON_NEGATIVE, negativeArgs) ;
        setButtonArgs(dialog, DialogInterface.BUTTON_NEUTRAL, neutralArgs) ;
    }

    /**
     * 得到确认按钮
     * @return Button
     */
    public Button getPositiveButton()
    {
        AlertDialog dialog = ClassCastUtils.cast(getDialog(), AlertDialog.class);
        Button positiveButton = null;
        // Returns null both when there is no dialog and when the dialog has no positive button,
        // such as when no positive text was set.
        if (dialog != null) {
            positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            Logger.i(TAG, "positiveButton is null ? " + (positiveButton == null));
        } else {
            Logger.i(TAG, "dialog is null.");
        }

        return positiveButton;
    }


    @Override
    public AlertDialog onCreate(Activity activity)
    {
        // A new dialog is built on each call, and its text is whatever the setters hold right now.
        AlertDialog dialog = new AlertDialog.Builder(activity).create() ;

        Args args = getArgs() ;
        CharSequence title = args.getTitle(activity) ;
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }

        CharSequence message = args.getMessage(activity) ;
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }

        // resolveText passes both the literal text and the resource id to getCharSequence. An
        // empty result adds no button, so that button also gets no action, color or background
        // later.
        setButtonText(dialog, DialogInterface.BUTTON_POSITIVE, positiveArgs.resolveText(activity)) ;
        setButtonText(dialog, DialogInterface.BUTTON_NEGATIVE, negativeArgs.resolveText(activity)) ;
        setButtonText(dialog, DialogInterface.BUTTON_NEUTRAL, neutralArgs.resolveText(activity)) ;

        if (view != null) {
            dialog.setView(view);
        }

        return dialog ;
    }

    private void setButtonText(AlertDialog dialog, int whichButton, CharSequence text)
    {
        if (dialog == null) {
            return ;
        }
        if (TextUtils.isEmpty(text)) {
            return ;
        }
        // Registering a listener is what makes AlertDialog create this button. When an action
        // exists, showImpl later replaces the Button's own OnClickListener, which also bypasses
        // AlertDialog's automatic dismiss on click.
        dialog.setButton(whichButton, text, getListener()) ;
    }

    @NonNull
    private static  DialogInterface.OnClickListener getListener()
    {
        // Reached only through AlertDialog's default click handling, that is for buttons whose
        // action was null at show time. AlertDialog still closes the dialog after this logs.
        return new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Logger.w(TAG, "EmptyClickListener is called, Button:" + which);
            }
        };
    }

    private void setButtonArgs(AlertDialog dialog, int whichButton, final ButtonArgs buttonArgs)
    {
        if (dialog == null) {
            Logger.w(TAG, "setButtonArgs fail, Dialog is null\uff0c whichButton:" + whichButton) ;
            return ;
        }

        // Null when this button's text was empty in onCreate, because setButton was never called
        // for it.
        Button button = dialog.getButton(whichButton) ;
        if (button == null) {
            Logger.w(TAG, "setButtonArgs fail, Button is null\uff0c whichButton:" + whichButton) ;
            return ;
        }

        // getAction() is read again inside onClick, so replacing a non-null action after show
        // changes what later clicks run.
        if (buttonArgs.getAction() != null) {
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // false leaves the dialog open, since this listener replaced AlertDialog's own
                    // dismiss on click.
                    if (buttonArgs.getAction().call()) {
                        dismiss() ;
                    }
                }
            });
        } else {
            Logger.w(TAG, "setButtonArgs(), Action is null\uff0c whichButton:" + whichButton);
        }

        int textColor = buttonArgs.getTextColor() ;
        // 0 counts as unset and keeps the theme color, so fully transparent black cannot be chosen
        // as a text color.
        if (textColor != 0) {
            button.setTextColor(textColor);
        } else {
            Logger.w(TAG, "setButtonArgs(), error textColor whichButton:" + whichButton);
        }

        Drawable background = buttonArgs.getBackground();
        // A null background keeps the theme's button background.
        if (background != null) {
            button.setBackground(background);
        }
    }

    /**
     * 设置返回按钮事件
     *
     * @param action 返回按钮事件
     */
    public void setBackAction(OnAction action)
    {
        // Stored in the shared Args rather than a ButtonArgs, so setButtonArgs never applies it.
        getArgs().setOnKeyAction(action) ;
    }

    static class ButtonArgs
    {
        private volatile CharSequence  text ;
        private volatile int           textResId ;
        private volatile OnAction      action ;
        /**
         * Field initializers run when the owning SimpleDialog is constructed, so the defaults are
         * a copy of DialogGlobalConfig at that moment. Later global changes do not reach an
         * existing dialog.
         */
        private volatile int           textColor = DialogGlobalConfig.instance().getButtonTextColor();
        private volatile Drawable      background = DialogGlobalConfig.instance().getButtonBackground();

        public CharSequence resolveText(Activity acitvity)
        {
            // Which of text and textResId wins is decided by getCharSequence, not here.
            return getCharSequence(acitvity, text, textResId) ;
        }

        public ButtonArgs setText(CharSequence text)
        {
            this.text = text ;
            return this ;
        }

        public ButtonArgs setTextResId(int textResId)
        {
            this.textResId = textResId ;
            return this ;
        }

        public OnAction getAction()
        {
            return action;
        }

        public ButtonArgs setAction(OnAction action)
        {
            this.action = action;
            return this ;
        }

        public int getTextColor()
        {
            return textColor;
        }

        public ButtonArgs setTextColor(int textColor)
        {
            this.textColor = textColor;
            return this ;
        }

        public Drawable getBackground()
        {
            return background;
        }

        public ButtonArgs setBackground(Drawable background)
        {
            this.background = background;
            return this ;
        }
    }
}
