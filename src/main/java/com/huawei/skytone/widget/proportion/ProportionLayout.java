/*
 * A FrameLayout that sizes itself to a fixed aspect ratio. The ratio comes from the layout
 * attributes or from setProportionValue, written either as "width:height" or as a plain decimal.
 * One side is taken from the parent's measure spec and the other is derived from the ratio,
 * depending on isBaseWidth. Every child is forced to fill the layout, so children take the derived
 * box.
 */
package com.huawei.skytone.widget.proportion;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.smartwidget.R;

/**
 * 等比例缩放容器
 */
public class ProportionLayout extends FrameLayout {
    private static final String TAG = "ProportionLayout";

    /**
     * When true, width comes from the parent and height is derived; when false, the reverse.
     */
    private boolean isBaseWidth = true;
    /**
     * Width divided by height; stays 1.0 (square) until a valid value is parsed.
     */
    private float proportion = 1.0f;

    public ProportionLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ProportionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ProportionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * 功能描述: 设置比例
     *
     * @param proportion 比例
     */
    public void setProportionValue(final String proportion) {
        // Strings that fail to parse leave the current proportion unchanged.
        disposPortion(proportion);
    }

    private void initView(final Context context, final AttributeSet attrs) {
        // A layout built in code has no attributes, so the defaults stay.
        if (attrs == null || context == null) {
            return;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Proportion);
        if (array == null) {
            return;
        }
        // A missing attribute keeps the current value, true by default.
        isBaseWidth = array.getBoolean(R.styleable.Proportion_isBaseWidth, isBaseWidth);
        String proportion = array.getString(R.styleable.Proportion_proportion);
        if (proportion != null) {
            disposPortion(proportion);
        }

        array.recycle();
    }

    private void disposPortion(final String proportion) {
        if (proportion.contains(":")) {
            String[] splits = proportion.split(":");
            // Rejects inputs such as "1:2:3", which splits into three parts.
            if (splits.length != 2) {
                return;
            }

            splits[0] = splits[0].trim();
            splits[1] = splits[1].trim();
            // 两部分须均为数字
            if (!TextUtils.isDigitsOnly(splits[0]) || !TextUtils.isDigitsOnly(splits[1])) {
                return;
            }
            // Digit-only text can still overflow an int, for example "99999999999:1"; parseInt
            // then throws, and the catch leaves proportion unchanged.
            try {
                int width = Integer.parseInt(splits[0]);
                int height = Integer.parseInt(splits[1]);
                // A zero or negative part is ignored, so "0:9" keeps the previous ratio.
                if (width > 0 && height > 0) {
                    // For example, "16:9" gives 16 / 9 ≈ 1.778; the 1.0f factor avoids integer
                    // division, which would give 1.
                    this.proportion = width * 1.0f / height;
                }
            } catch (NumberFormatException e) {
                Logger.e(TAG, "ProportionLayout NumberFormatException: ");;
            }
        } else {
            try {
                // A decimal such as "1.5" is taken directly as width divided by height.
                this.proportion = Float.parseFloat(proportion);
            } catch (NumberFormatException e) {
                Logger.e(TAG, "ProportionLayout NumberFormatException: ");;
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Null params are passed through unchanged.
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        super.addView(child, index, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // For example, width 300 with proportion 1.5 gives height 200, forced EXACTLY, while the
        // width mode is kept as given.
        if (isBaseWidth) {
            // Cast truncates; a width of 100 with proportion 3.0 gives a height of 33.
            heightSize = (int) (widthSize / proportion);
            heightMode = MeasureSpec.EXACTLY;
        } else {
            // For example, height 200 with proportion 1.5 gives width 300, forced EXACTLY.
            widthSize = (int) (heightSize * proportion);
            widthMode = MeasureSpec.EXACTLY;
        }

        setMeasuredDimension(MeasureSpec.makeMeasureSpec(widthSize, widthMode),
                MeasureSpec.makeMeasureSpec(heightSize, heightMode));
        // FrameLayout measures the children against the adjusted specs and records its own
        // measured size from them.
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, widthMode),
                MeasureSpec.makeMeasureSpec(heightSize, heightMode));
    }
}
