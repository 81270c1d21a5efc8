/*
 * Holds process-wide styling for dialogs: a button text color, a button background drawable and an
 * action applied to a dialog Window. Callers fill a Builder and pass it to init on the single
 * instance, and code in the same package reads the values through package-private getters.
 */
package com.huawei.skytone.framework.ui;

import android.graphics.drawable.Drawable;
import android.view.Window;

import com.huawei.skytone.framework.ability.flowable.Action;

public class DialogGlobalConfig {

    private int buttonTextColor;
    private Drawable buttonBackground;
    private Action<Window> windowSettingAction;

    private static final DialogGlobalConfig INSTANCE = new DialogGlobalConfig();

    public static DialogGlobalConfig instance() {
        return INSTANCE;
    }

    int getButtonTextColor() {
        return buttonTextColor;
    }

    Drawable getButtonBackground() {
        return buttonBackground;
    }

    Action<Window> getWindowSettingAction() {
        // When no action was configured, a fresh no-op action is returned, so callers can call it
        // on a Window without a null check.
        return windowSettingAction == null ? new Action<Window>() {
            @Override
            public void call(final Window window) {
            }
        } : windowSettingAction;
    }

    /**
     * All three fields are overwritten, so a later init with a builder that leaves a field unset
     * resets it to 0 or null.
     */
    public void init(Builder builder) {
        windowSettingAction = builder.windowSettingAction;
        buttonBackground = builder.buttonBackground;
        buttonTextColor = builder.buttonTextColor;
    }

    /**
     * 配置构造器，初始化的时候使用
     */
    public static class Builder {

        int buttonTextColor;

        Drawable buttonBackground;
        Action<Window> windowSettingAction;

        public Builder setButtonTextColor(int buttonTextColor) {
            this.buttonTextColor = buttonTextColor;
            return this;
        }

        public Builder setButtonBackground(Drawable buttonBackground) {
            this.buttonBackground = buttonBackground;
            return this;
        }

        public Builder setWindowSettingAction(Action<Window> windowSettingAction) {
            this.windowSettingAction = windowSettingAction;
            return this;
        }
    }
}
