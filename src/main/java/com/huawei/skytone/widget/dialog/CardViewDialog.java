/*
 * A bottom-anchored card dialog configured through chained setters before it is created. The
 * setters only record the title, subtitle, icon, middle view and per-button ButtonArgs. onCreate
 * inflates the card layout, applies those values, hides each part left empty and wires the three
 * buttons. It then lets CustomizableDialog build the Dialog and sizes the window to 80% of the
 * screen width. Button setters called after onCreate also update the live HwButton through Helper,
 * which moves the change to the main thread when needed.
 */
package com.huawei.skytone.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ui.BaseDialog;
import com.huawei.skytone.framework.ui.CustomizableDialog;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.ScreenUtils;
import com.huawei.skytone.framework.utils.ViewUtils;
import com.huawei.skytone.smartwidget.R;

import huawei.widget.HwButton;

/**
 * 可自定义布局的卡片模态框。<br>
 * 如果是无标题的模态框，那么标题隐藏，主卡片的上边距为0、下边距为 margin_s；
 * 如果没有任何按钮文本，那么按钮区域隐藏；
 * 如果标题或副标题是null或者空字符，对应的控件会被设置为GONE。
 *
 */
public class CardViewDialog extends CustomizableDialog {
    private static final String TAG = "CardViewDialog";

    private CharSequence title;
    private CharSequence subTitle;
    private View contentView;
    private Drawable subTitleIcon;
    /**
     * One holder per button; values set before onCreate are read from here once the buttons are
     * found.
     */
    private final ButtonArgs positiveArgs = new ButtonArgs();
    private final ButtonArgs negativeArgs = new ButtonArgs();
    private final ButtonArgs emphasizeArgs = new ButtonArgs();
    /**
     * Stays null until onCreate obtains a Dialog with a window, so getWindow returns null before
     * that.
     */
    private Window window;

    /**
     * These stay null until onCreate finds them, and remain null when no button has text. Until
     * then, Helper calls receive a null view, and the value survives only in ButtonArgs.
     */
    private HwButton btnPositive;
    private HwButton btnNegative;
    private HwButton btnEmphasize;

    public CardViewDialog() {
        setThemeResId(R.style.card_view_dialog_style);
        setGravity(Gravity.BOTTOM);
    }

    public Window getWindow() {
        return window;
    }

    @Override
    public Dialog onCreate(Activity activity) {
        // super.setContentView is required because this class overrides setContentView to store
        // the middle custom view. Here the card layout itself becomes the dialog content.
        super.setContentView(ViewUtils.inflateView(R.layout.cardview_dialog_layout));

        TextView tvTitle = ViewUtils.findViewById(super.getContentView(), R.id.tv_title, TextView.class);
        if (TextUtils.isEmpty(title)) {
            ViewUtils.setViewVisibility(tvTitle, View.GONE);
            LinearLayout llMainCard = ViewUtils.findViewById(super.getContentView(), R.id.ll_main_card, LinearLayout.class);
            if (llMainCard != null) {
                // A fresh RelativeLayout.LayoutParams carries no rules or margins from the XML.
                // The card keeps only this width and height, a zero top margin and a margin_s
                // bottom margin.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = 0;
                lp.bottomMargin = ResUtils.getDimensionPixelSize(R.dimen.margin_s);
                llMainCard.setLayoutParams(lp);
            }
        } else {
            ViewUtils.setText(tvTitle, title);
        }

        View ivSubTitleIcon = ViewUtils.findViewById(super.getContentView(), R.id.iv_subtitle_icon, View.class);
        if (subTitleIcon != null) {
            // The drawable is applied as the view's background, not as an image source.
            ViewUtils.setBackground(ivSubTitleIcon, subTitleIcon);
        } else {
            ViewUtils.setViewVisibility(ivSubTitleIcon, View.GONE);
        }

        TextView tvSubTitle = ViewUtils.findViewById(super.getContentView(), R.id.tv_subtitle, TextView.class);
        if (TextUtils.isEmpty(subTitle)) {
            ViewUtils.setViewVisibility(tvSubTitle, View.GONE);
        } else {
            ViewUtils.setText(tvSubTitle, subTitle);
        }

        ViewGroup vgContent = ViewUtils.findViewById(super.getContentView(), R.id.vg_content, ViewGroup.class);
        // The middle area is hidden when no view was given or when the layout has no vg_content.
        if (contentView != null && vgContent != null) {
            vgContent.addView(contentView);
        } else {
            ViewUtils.setViewVisibility(vgContent, View.GONE);
        }

        // The whole button row is hidden only when all three texts are empty. Otherwise
        // setButtonArgs hides each button with empty text one by one.
        if (isNoButtons()) {
            ViewUtils.setViewVisibility(ViewUtils.findViewById(super.getContentView(), R.id.ll_btn, View.class), View.GONE);
        } else {
            // 获取按钮
            btnNegative = ViewUtils.findViewById(super.getContentView(), R.id.btn_negative, HwButton.class);
            btnPositive = ViewUtils.findViewById(super.getContentView(), R.id.btn_positive, HwButton.class);
            btnEmphasize = ViewUtils.findViewById(super.getContentView(), R.id.btn_emphasize, HwButton.class);

            // 设置按钮的文本、颜色、背景和点击事件
            setButtonArgs(btnPositive, positiveArgs);
            setButtonArgs(btnNegative, negativeArgs);
            setButtonArgs(btnEmphasize, emphasizeArgs);
        }

        // Called after the content view is fully prepared, because super.onCreate builds the
        // Dialog from it.
        Dialog dialog = super.onCreate(activity);

        if (dialog != null && dialog.getWindow() != null) {
            int screenWidth = ScreenUtils.getDisplayMetricsWidthRawly(true);
            Logger.i(TAG, "screen width: " + screenWidth);
            window = dialog.getWindow();
            // For example, a raw screen width of 1080 px gives (int) 864.0 = 864 px, with the
            // height wrapping the content.
            window.setLayout((int) (screenWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private boolean isNoButtons() {
        return TextUtils.isEmpty(positiveArgs.getButtonText())
                && TextUtils.isEmpty(negativeArgs.getButtonText())
                && TextUtils.isEmpty(emphasizeArgs.getButtonText());
    }

    /**
     * Applies one ButtonArgs to its button. Empty text hides the button and stops there; otherwise
     * text, click handler, color, background and enabled state are set in that order.
     */
    private void setButtonArgs(HwButton button, ButtonArgs buttonArgs) {
        if (button == null) {
            Logger.w(TAG, "setButtonArgs fail, Button is null");
            return;
        }
        CharSequence buttonText = buttonArgs.getButtonText();
        if (TextUtils.isEmpty(buttonText)) {
            button.setVisibility(View.GONE);
            return;
        }
        // 设置文本
        button.setText(buttonText);

        // 设置点击事件
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null action still closes the dialog. A non-null action keeps the dialog open
                // when call() returns false.
                if (buttonArgs.getButtonAction() == null) {
                    CardViewDialog.this.dismiss();
                    Logger.w(TAG, "setButtonArgs(), Action is null");
                } else {
                    if (buttonArgs.getButtonAction().call()) {
                        CardViewDialog.this.dismiss();
                    }
                }
            }
        });

        // 设置颜色
        int buttonTextColor = buttonArgs.getButtonTextColor();
        // A color of 0 is treated as "not set", so the color from the layout is kept.
        if (buttonTextColor != 0) {
            // 防止颜色没设定
            button.setTextColor(buttonTextColor);
        } else {
            Logger.w(TAG, "setButtonArgs(), error textColo");
        }

        // 设置背景
        Drawable buttonBackground = buttonArgs.getButtonBackground();
        if (buttonBackground != null) {
            button.setBackground(buttonBackground);
        }

        // 设置enabled（点击）属性
        button.setEnabled(buttonArgs.isButtonEnabled());
    }

    /**
     * 设置对话框标题，当 title 为null或者空字符时，则认为该卡片对话框为无标题对话框
     *
     * @param title 对话框标题
     */
    public CardViewDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    /**
     * 设置副标题
     *
     * @param subTitle 对话框副标题
     */
    public CardViewDialog setSubTitle(CharSequence subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    /**
     * 设置中部自定义布局
     *
     * @param contentView 中间布局
     */
    @Override
    public CardViewDialog setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public CardViewDialog setSubTitleIcon(Drawable icon) {
        this.subTitleIcon = icon;
        return this;
    }

    /**
     * Records the text for onCreate and also updates the button if it already exists. Visibility
     * is not touched here, so a button hidden for empty text stays hidden.
     */
    public CardViewDialog setPositive(CharSequence positive) {
        positiveArgs.setButtonText(positive);
        Helper.setText(btnPositive, positive);
        return this;
    }

    /**
     * 设置按钮是否可以点击
     *
     * @param isEnabled 按钮是否可以点击
     */
    public void setPositiveEnabled(boolean isEnabled) {
        // Stored for onCreate and pushed to the live button through Helper. Unlike the other
        // setters, it does not return the dialog for chaining.
        positiveArgs.setButtonEnabled(isEnabled);
        Helper.setEnabled(btnPositive, isEnabled);
    }

    /**
     * 按钮的颜色
     *
     * @param textColor 按钮文本颜色
     */
    public CardViewDialog setPositiveTextColor(int textColor) {
        positiveArgs.setButtonTextColor(textColor);
        Helper.setTextColor(btnPositive, textColor);
        return this;
    }

    public CardViewDialog setPositiveBackground(Drawable background) {
        positiveArgs.setButtonBackground(background);
        Helper.setBackground(btnPositive, background);
        return this;
    }

    /**
     * 确定按钮可操作接口
     *
     * @param positiveAction 操作接口，如果返回true，则弹窗消失
     */
    public void onPositiveClick(OnAction positiveAction) {
        // Stored for onCreate and, once the button exists, replaces its click listener. A listener
        // installed this way closes the dialog only when the action returns true, and a null
        // action leaves the old listener in place.
        positiveArgs.setButtonAction(positiveAction);
        Helper.setOnClickListener(btnPositive, positiveAction, this);

    }

    /**
     * 添加强调按钮文本
     *
     * @param emphasize 强调按钮文字
     */
    public CardViewDialog setEmphasize(CharSequence emphasize) {
        emphasizeArgs.setButtonText(emphasize);
        Helper.setText(btnEmphasize, emphasize);
        return this;
    }

    public void onEmphasizeClick(OnAction emphasizeAction) {
        emphasizeArgs.setButtonAction(emphasizeAction);
        Helper.setOnClickListener(btnEmphasize, emphasizeAction, this);
    }

    public CardViewDialog setNegative(CharSequence negative) {
        negativeArgs.setButtonText(negative);
        Helper.setText(btnNegative, negative);
        return this;
    }

    /**
     * 取消按钮文字颜色
     *
     * @param textColor 颜色值
     */
    public CardViewDialog setNegativeTextColor(int textColor) {
        negativeArgs.setButtonTextColor(textColor);
        Helper.setTextColor(btnNegative, textColor);
        return this;
    }

    public CardViewDialog setNegativeBackground(Drawable background) {
        negativeArgs.setButtonBackground(background);
        Helper.setBackground(btnNegative, background);
        return this;
    }

    public void onNegativeClick(OnAction negativeAction) {
        negativeArgs.setButtonAction(negativeAction);
        Helper.setOnClickListener(btnNegative, negativeAction, this);
    }

    /**
     * Per-button settings written by the setters and read by onCreate. The fields are volatile, so
     * a value written on one thread is visible when onCreate reads it on another.
     */
    static class ButtonArgs {
        private volatile CharSequence buttonText;
        /**
         * Buttons start enabled. A textColor of 0 and a null background both mean the layout's own
         * values are used.
         */
        private volatile boolean enabled = true;
        private volatile int textColor;
        private volatile OnAction buttonAction;
        private volatile Drawable buttonBackground;

        public ButtonArgs() {
            super();
        }

        public void setButtonText(CharSequence title) {
            this.buttonText = title;
        }

        public CharSequence getButtonText() {
            return buttonText;
        }

        public void setButtonAction(OnAction buttonAction) {
            this.buttonAction = buttonAction;
        }

        public OnAction getButtonAction() {
            return buttonAction;
        }

        public void setButtonTextColor(int textColor) {
            this.textColor = textColor;
        }

        public int getButtonTextColor() {
            return textColor;
        }

        public void setButtonBackground(Drawable drawable) {
            this.buttonBackground = drawable;
        }

        public Drawable getButtonBackground() {
            return buttonBackground;
        }

        public void setButtonEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isButtonEnabled() {
            return enabled;
        }
    }

    /**
     * Applies changes to live views. On the main thread it calls ViewUtils directly; otherwise it
     * posts the call to a main-looper Handler, since Android views may only be changed on the
     * thread that owns them.
     */
    static class Helper {
        private Helper() {
            super();
        }

        public static void setText(TextView textView, CharSequence text) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                Logger.d(TAG, "setText Main thread, show");
                ViewUtils.setText(textView, text);
            } else {
                Logger.d(TAG, "setText Child thread, show");
                // When posted, the change runs later on the main thread, after the caller has
                // already returned.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.setText(textView, text);
                    }
                });
            }
        }

        public static void setTextColor(TextView textView, int color) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                Logger.d(TAG, "setTextColor Main thread, show");
                ViewUtils.setTextColor(textView, color);
            } else {
                Logger.d(TAG, "setTextColor Child thread, show");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.setTextColor(textView, color);
                    }
                });
            }
        }

        public static void setBackground(View view, Drawable drawable) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                Logger.d(TAG, "setBackground Main thread, show");
                ViewUtils.setBackground(view, drawable);
            } else {
                Logger.d(TAG, "setBackground Child thread, show");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.setBackground(view, drawable);
                    }
                });
            }
        }

        /**
         * Unlike the other helpers this does not switch threads, and a null action installs
         * nothing.
         */
        public static void setOnClickListener(View view, final OnAction action, final BaseDialog dialog) {
            if (action != null) {
                ViewUtils.setOnClickListener(view, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returning true from the action dismisses the dialog; returning false
                        // keeps it open.
                        if (action.call()) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }
                });
            }
        }

        public static void setEnabled(View view, boolean enabled) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                Logger.d(TAG, "setBackground Main thread, show");
                ViewUtils.setEnabled(view, enabled);
            } else {
                Logger.d(TAG, "setBackground Child thread, show");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.setEnabled(view, enabled);
                    }
                });
            }
        }
    }
}
