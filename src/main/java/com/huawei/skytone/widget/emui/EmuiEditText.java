/*
 * Wraps HwEditText under its own class name, and each constructor only forwards to the matching
 * superclass constructor.
 */
package com.huawei.skytone.widget.emui;

import android.content.Context;
import android.util.AttributeSet;

import huawei.widget.HwEditText;

/**
 * EditText
 */
public class EmuiEditText extends HwEditText {
    public EmuiEditText(Context context) {
        super(context);
    }

    public EmuiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmuiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
