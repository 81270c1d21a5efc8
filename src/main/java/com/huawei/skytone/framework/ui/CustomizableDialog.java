package com.huawei.skytone.framework.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 可定制的 Dialog. 用于方便定制较复杂的 Dialog.
 */
public class CustomizableDialog extends BaseDialog {

    private volatile int themeResId;
    private volatile int windowAnimationsResId;

    private volatile View contentView;
    private volatile ViewGroup.LayoutParams params;

    private volatile int gravity = Gravity.CENTER;

    /**
     * Instantiates a new Customizable dialog.
     */
    public CustomizableDialog() {
    }

    /**
     * Sets ThemeResId.
     *
     * @param themeResId the ThemeResId
     * @return the CustomizableDialog
     */
    public CustomizableDialog setThemeResId(int themeResId) {
        this.themeResId = themeResId;
        return this;
    }

    /**
     * Set WindowAnimations Res Id.
     *
     * @param windowAnimationsResId the WindowAnimations Res Id
     * @return the CustomizableDialog
     */
    public CustomizableDialog setWindowAnimationsResId(int windowAnimationsResId) {
        this.windowAnimationsResId = windowAnimationsResId;
        return this;
    }

    /**
     * Sets content view.
     *
     * @param contentView the view
     * @return the view
     */
    public CustomizableDialog setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    /**
     * Gets content view.
     *
     * @return the view
     */
    public View getContentView() {
        return contentView;
    }

    /**
     * Sets params.
     *
     * @param params the params
     * @return the params
     */
    public CustomizableDialog setLayoutParams(ViewGroup.LayoutParams params) {
        this.params = params;
        return this;
    }

    /**
     * get gravity
     *
     * @return the value of gravity
     */
    public int getGravity() {
        return gravity;
    }

    /**
     * You can use any combination of the horizontal and vertical constants to correctly
     * position the dialog within the view. The default value is Gravity.CENTER.
     *
     * @param gravity the value to set
     * @return the gravity
     */
    public CustomizableDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * A theme is used only for a positive resource id; 0 falls back to the default Dialog built by
     * the parent.
     */
    @Override
    public Dialog onCreate(Activity activity) {
        Dialog dialog;
        if (themeResId > 0) {
            dialog = new Dialog(activity, themeResId);
        } else {
            dialog = super.onCreate(activity);
        }

        // Layout params apply only with a content view; params set without a view are ignored.
        if (contentView != null) {
            if (params != null) {
                dialog.setContentView(contentView, params);
            } else {
                dialog.setContentView(contentView);
            }
        }

        Window window = dialog.getWindow();
        if (window != null) {
            // Animations are set only for a positive id; gravity is always applied, defaulting to
            // Gravity.CENTER.
            if (windowAnimationsResId > 0) {
                window.setWindowAnimations(windowAnimationsResId);
            }
            window.setGravity(gravity);
        }
        return dialog;
    }

    @Override
    protected void showImpl(Activity activity) {
        super.showImpl(activity);
    }
}
