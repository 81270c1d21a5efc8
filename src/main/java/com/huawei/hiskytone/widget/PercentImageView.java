/*
 * Shows an image view that is always measured as a square. Its side is a styled "ratio" attribute
 * times the smaller of the display width and half the display height. The ratio is read once
 * during construction, and onMeasure applies it on every pass regardless of the parent's
 * constraints.
 */
package com.huawei.hiskytone.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.skytone.R;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ScreenUtils;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;

public class PercentImageView extends HwImageView {
    private static final String TAG = "PercentImageView";
    /**
     * Defaults to 0.0 when the attribute is absent, which measures the view as 0 by 0.
     */
    private float mRatio;

    public PercentImageView(Context context) {
        this(context, null);
    }

    /**
     * The int i is the default style attribute passed through from the constructor; recycle runs
     * in finally so that a failed read still frees the TypedArray.
     */
    private void readRatioAttributes(Context context, AttributeSet attributeSet, int i) {
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.PercentImageView, i, 0);
        try {
            this.mRatio = obtainStyledAttributes.getFloat(R.styleable.PercentImageView_ratio, 0.0f);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    @Override // com.huawei.uikit.phone.hwimageview.widget.HwImageView, android.widget.ImageView, android.view.View
    protected void onMeasure(int i, int i2) {
        Point g = ScreenUtils.getDisplaySize();
        // For a display of 1080 by 2340, min(1080, 1170) is 1080; a ratio of 0.5 gives 540 + 0.5 =
        // 540.5, truncated to 540.
        int min = Math.min(g.x, g.y / 2);
        Logger.i(TAG, "onMeasure mRatio: " + this.mRatio);
        // 1073741824 is MeasureSpec.EXACTLY, and passing the same spec for width and height makes
        // the view square.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) ((((float) min) * this.mRatio) + 0.5f), 1073741824);
        super.onMeasure(makeMeasureSpec, makeMeasureSpec);
    }

    public PercentImageView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PercentImageView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        // This runs after the superclass constructor, so mRatio is set before the first measure
        // pass.
        readRatioAttributes(context, attributeSet, i);
    }
}
