/*
 * A text view whose maximum width follows a fraction of the display width, minus a start margin
 * and an end margin. Each of the three chained setters stores its value and recomputes at once, so
 * the setters can be called in any order. The same computation reruns on attach, on configuration
 * change and after state restore, so the cap tracks rotation and resizing. The three values are
 * written into the saved-state Bundle and read back from it, but only when the superclass state is
 * a Bundle.
 */
package com.huawei.skytone.widget.emui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ScreenUtils;

import huawei.widget.HwTextView;

/** Emui风格的TextView */
public class EmuiTextView extends HwTextView {

    private static final String TAG = "EmuiTextView";
    /**
     * Fraction of the display width, such as 0.8. Zero or negative means no cap is applied.
     */
    private float maxWidthScreenPercent;

    /**
     * Pixels subtracted from the scaled width; both margins start at 0.
     */
    private int maxWidthScreenPercentStartMargin;
    private int maxWidthScreenPercentEndMargin;

    public EmuiTextView(Context context) {
        super(context);
    }
    public EmuiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public EmuiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置最大宽度屏幕百分比.
     *
     * @param percent percent.
     * @return view
     */
    public EmuiTextView setMaxWidthScreenPercent(float percent) {
        this.maxWidthScreenPercent = percent;
        setMaxWidthByScreen();
        return this;
    }

    /**
     * 设置按屏幕百分比计算最大宽度时扣除的起始边距.
     *
     * @param startMargin startMargin.
     * @return view.
     */
    public EmuiTextView setMaxWidthScreenPercentStartMargin(int startMargin) {
        this.maxWidthScreenPercentStartMargin = startMargin;
        setMaxWidthByScreen();
        return this;
    }

    /**
     * 设置按屏幕百分比计算最大宽度时扣除的末端边距.
     *
     * @param endMargin endMargin.
     * @return view.
     */
    public EmuiTextView setMaxWidthScreenPercentEndMargin(int endMargin) {
        this.maxWidthScreenPercentEndMargin = endMargin;
        setMaxWidthByScreen();
        return this;
    }

    /**
     * 检测变更.
     *
     * @param newConfig newConfig.
     */
    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.i(TAG, "onConfigurationChanged: ");
        setMaxWidthByScreen();
    }

    private void setMaxWidthByScreen() {
        // Without a positive percent, nothing is applied, and any cap set earlier stays in place.
        if (maxWidthScreenPercent <= 0) {
            Logger.i(TAG, "setMaxWidthByScreen: maxWidthScreenPercent " + maxWidthScreenPercent);
            return;
        }
        final int screenWidth = ScreenUtils.getDisplaySize().x;
        // For example, a display 1080 pixels wide at 0.8, with margins of 40 and 60, gives 864 -
        // 100 = 764.
        final int width = (int) (screenWidth * maxWidthScreenPercent) - maxWidthScreenPercentStartMargin - maxWidthScreenPercentEndMargin;
        Logger.d(TAG, "setMaxWidthByScreen: width" + width);
        // Margins larger than the scaled width give a non-positive result. That result is skipped,
        // leaving the previous maximum width.
        if (width <= 0) {
            return;
        }
        setMaxWidth(width);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Logger.d(TAG, "onWindowVisibilityChanged");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recomputing on attach picks up any display size change made while the view was detached.
        setMaxWidthByScreen();
        Logger.d(TAG, "onAttachedToWindow");
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        // Only a Bundle carries the three values. For any other state type, the fields keep their
        // current values and the state passes straight to the superclass.
        final Bundle bundle = ClassCastUtils.cast(state, Bundle.class);
        if (bundle != null) {
            maxWidthScreenPercent = bundle.getFloat("maxWidthScreenPercent");
            maxWidthScreenPercentStartMargin = bundle.getInt("maxWidthScreenPercentStartMargin");
            maxWidthScreenPercentEndMargin = bundle.getInt("maxWidthScreenPercentEndMargin");
            setMaxWidthByScreen();
            Logger.i(TAG, " onRestoreInstanceState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable p = super.onSaveInstanceState();
        // If the superclass state is not a Bundle, the three values are not saved and are not
        // restored later.
        final Bundle bundle = ClassCastUtils.cast(p, Bundle.class);
        if (bundle != null) {
            bundle.putFloat("maxWidthScreenPercent", maxWidthScreenPercent);
            bundle.putInt("maxWidthScreenPercentStartMargin", maxWidthScreenPercentStartMargin);
            bundle.putInt("maxWidthScreenPercentEndMargin", maxWidthScreenPercentEndMargin);
            Logger.i(TAG, " onSaveInstanceState");
        }

        return p;
    }
}
