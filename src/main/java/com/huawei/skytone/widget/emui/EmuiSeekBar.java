/*
 * Extends HwSeekBar with an XML flag, forbidDrag, read once in every constructor through
 * initAttributes. When the flag is set, touch events are consumed without reaching the bar and
 * listener registration is ignored, so the user cannot change progress by touch.
 */
package com.huawei.skytone.widget.emui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.widget.R;

import huawei.widget.HwSeekBar;

/**
 * seek bar
 */
public class EmuiSeekBar extends HwSeekBar {
    /**
     * false unless the forbidDrag XML attribute is set to true.
     */
    private boolean forbidDrag;

    public EmuiSeekBar(Context context) {
        super(context);
        // With no attributes, initAttributes returns at once, so the code-only constructor always
        // leaves forbidDrag false.
        initAttributes(context, null);
    }

    public EmuiSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public EmuiSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (null == attrs || null == context) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmuiSeekBar);
        if (null == a) {
            return;
        }
        // A missing attribute gives false.
        forbidDrag = a.getBoolean(R.styleable.EmuiSeekBar_forbidDrag, false);
        Logger.info("EmuiSeekBar", "init mForbidDrag " + forbidDrag);
        // recycle hands the TypedArray back, so it must not be read after this line.
        a.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true marks every touch as handled, so the superclass never moves the thumb.
        return forbidDrag ? true : super.onTouchEvent(event);
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        // When drag is forbidden the listener is dropped without notice, so callers get no change
        // callbacks.
        if (!forbidDrag) {
            super.setOnSeekBarChangeListener(l);
        }
    }
}
