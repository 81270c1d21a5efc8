/*
 * Serializable bag of dialog settings: title, message, three button labels with their colours and
 * backgrounds, cancel behaviour and a window animation resource. Each text has a String setter and
 * an int overload that looks up a string resource through ResUtils. The bean therefore always
 * stores resolved text, never a resource id.
 */
package com.huawei.android.vsim.ui.base;

import java.io.Serializable;

import com.huawei.skytone.framework.utils.ResUtils;

public class DialogBean implements Serializable {
    public static final String KEY_DIALOG_ARGUMENS = "key_dialog_argumens";

    private static final long serialVersionUID = 2892118707300730417L;

    private String title;

    private String message;

    private String positiveText;

    private String neutralText;

    private String negativeText;

    /**
     * Defaults to true, so a bean that is never configured gives a cancelable dialog.
     */
    private boolean cancelable = true;

    /**
     * Defaults to false, so a touch outside the dialog does not cancel it unless this is set.
     */
    private boolean canceledOnTouchOutside = false;

    /**
     * Stays at the int default 0 until set. The same holds for the colour and background fields
     * below, so an unset colour cannot be told apart from a colour value of 0.
     */
    private int windowAnimationsResId;

    private int positiveColor;

    private int neutralColor;

    private int negativeColor;

    private int positiveBackground;

    private int neutralBackground;

    private int negativeBackground;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Looks the text up through ResUtils once, at this call, and stores the resulting String
     * rather than the id, so the value serializes as plain text.
     */
    public void setTitle(int resId) {
        this.title = ResUtils.getString(resId);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Same one-time lookup as setTitle(int).
     */
    public void setMessage(int resId) {
        this.message = ResUtils.getString(resId);
    }

    public String getPositiveText() {
        return positiveText;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    /**
     * Same one-time lookup as setTitle(int).
     */
    public void setPositiveText(int resId) {
        this.positiveText = ResUtils.getString(resId);
    }

    public String getNeutralText() {
        return neutralText;
    }

    public void setNeutralText(String neutralText) {
        this.neutralText = neutralText;
    }

    /**
     * Same one-time lookup as setTitle(int).
     */
    public void setNeutralText(int resId) {
        this.neutralText = ResUtils.getString(resId);
    }

    public String getNegativeText() {
        return negativeText;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    /**
     * Same one-time lookup as setTitle(int).
     */
    public void setNegativeText(int resId) {
        this.negativeText = ResUtils.getString(resId);
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public int getWindowAnimationsResId() {
        return windowAnimationsResId;
    }

    public void setWindowAnimationsResId(int windowAnimationsResId) {
        this.windowAnimationsResId = windowAnimationsResId;
    }

    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public int getPositiveColor() {
        return positiveColor;
    }

    public void setPositiveColor(int positiveColor) {
        this.positiveColor = positiveColor;
    }

    public int getNeutralColor() {
        return neutralColor;
    }

    public void setNeutralColor(int neutralColor) {
        this.neutralColor = neutralColor;
    }

    public int getNegativeColor() {
        return negativeColor;
    }

    public void setNegativeColor(int negativeColor) {
        this.negativeColor = negativeColor;
    }

    public int getPositiveBackground() {
        return positiveBackground;
    }

    public void setPositiveBackground(int positiveBackground) {
        this.positiveBackground = positiveBackground;
    }

    public int getNeutralBackground() {
        return neutralBackground;
    }

    public void setNeutralBackground(int neutralBackground) {
        this.neutralBackground = neutralBackground;
    }

    public int getNegativeBackground() {
        return negativeBackground;
    }

    public void setNegativeBackground(int negativeBackground) {
        this.negativeBackground = negativeBackground;
    }

    /**
     * Lists the texts, colours, cancel flags and animation id, but leaves out the three background
     * fields.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("title=").append(title);
        sb.append(", message=").append(message);
        sb.append(", positiveText=").append(positiveText);
        sb.append(", neutralText=").append(neutralText);
        sb.append(", negativeText=").append(negativeText);
        sb.append(", positiveColor=").append(positiveColor);
        sb.append(", neutralColor=").append(neutralColor);
        sb.append(", negativeColor=").append(negativeColor);
        sb.append(", cancelable=").append(cancelable);
        sb.append(", canceledOnTouchOutside=").append(canceledOnTouchOutside);
        sb.append(", windowAnimationsResId=").append(windowAnimationsResId);
        return sb.toString();
    }
}
