/*
 * Adapts a HwCheckBox's text size, max lines and gravity to the font scale. initAttributes records
 * the current maxLines and gravity as defaults and reads an optional fixed FontScale, an
 * auto-scale flag, and per-threshold max-lines and gravity overrides. applyTextScale then sets
 * realTextScale, which applyMaxLines and applyGravity compare with the HUGE3, HUGE2 and HUGE1
 * scales. The constructor runs these steps in that order, and onConfigurationChanged runs them
 * again in the same order, because both ladders read the realTextScale just computed.
 */
package com.huawei.skytone.widget.emui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.huawei.hms.network.networkkit.api.FontScaleUtils;
import com.huawei.skytone.R;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;

public class EmuiHwCheckBox extends HwCheckBox {

    private static final String TAG = "EmuiHwCheckBox";

    private FontScale fontScale;

    private float realTextScale;

    private boolean autoScale;

    private int defaultMaxLines;

    /**
     * 0 means not yet computed. Once set, it is reused on later configuration changes while the
     * fixed scale applies.
     */
    private float baseTextSize;

    /**
     * These and the gravity thresholds count as set only when greater than 0; the -1 default
     * disables them.
     */
    private int maxLinesHuge1;

    private int maxLinesHuge2;

    private int maxLinesHuge3;

    private int gravityHuge1;

    private int defaultGravity;

    private int gravityHuge2;

    private int gravityHuge3;

    public EmuiHwCheckBox(@NonNull Context context) {
        this(context, null);
    }

    public EmuiHwCheckBox(@NonNull Context context, AttributeSet attrs) {
        // emuiHwCheckBoxStyle is used as the default style attribute.
        this(context, attrs, R.attr.emuiHwCheckBoxStyle);
    }

    public EmuiHwCheckBox(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(context, attrs, defStyleAttr);
        applyTextScale(context);
        applyMaxLines();
        applyGravity();
    }

    private void initAttributes(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        // Read before the custom attributes, so the defaults are the values the superclass
        // constructor applied from XML.
        defaultMaxLines = getMaxLines();
        defaultGravity = getGravity();

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.EmuiHwCheckBox, defStyleAttr, 0);
        // -1 when hwFontScale is absent; the index is resolved through WidgetUtils.safeGet.
        int scale = typedArray.getInt(R.styleable.EmuiHwCheckBox_hwFontScale, -1);
        fontScale = WidgetUtils.safeGet(FontScale.values(), scale);
        autoScale = typedArray.getBoolean(R.styleable.EmuiHwCheckBox_hwAutoScale, false);

        maxLinesHuge1 = typedArray.getInt(R.styleable.EmuiHwCheckBox_hwMaxLinesHuge1, -1);
        maxLinesHuge2 = typedArray.getInt(R.styleable.EmuiHwCheckBox_hwMaxLinesHuge2, -1);
        maxLinesHuge3 = typedArray.getInt(R.styleable.EmuiHwCheckBox_hwMaxLinesHuge3, -1);

        gravityHuge1 = typedArray.getInt(R.styleable.EmuiHwCheckBox_hwGravityHuge1, -1);
        gravityHuge2 = typedArray.getInt(R.styleable.EmuiHwCheckBox_hwGravityHuge2, -1);
        gravityHuge3 = typedArray.getInt(R.styleable.EmuiHwCheckBox_hwGravityHuge3, -1);

        typedArray.recycle();
    }

    /**
     * With a fixed scale, the base size is the unscaled text size times the fixed scale divided by
     * the user scale. For example, 32 px at config scale 2.0 is 16, and with a fixed scale of 1.5
     * and a user scale of 2.0 that gives 16 × 1.5 / 2 = 12 px.
     */
    private void applyTextScale(@NonNull Context context) {
        if (FontScaleUtils.shouldUseFixedScale(fontScale, context)) {
            // Computed only on the first pass. Afterwards getTextSize already returns the pixel
            // size set here, so recomputing would divide the configuration scale out again.
            if (baseTextSize == 0) {
                realTextScale = fontScale.getScale();
                baseTextSize = computeBaseTextSize(context) * realTextScale / FontScaleUtils.getUserFontScale(context);
            } else {
                realTextScale = fontScale.getScale();
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
        } else {
            realTextScale = FontScaleUtils.getUserFontScale(context);
            // Without a fixed scale, the text size changes only when autoScale is set; it is
            // replaced by computeBaseTextSize's result in pixels.
            if (autoScale) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, computeBaseTextSize(context));
            }
        }

        Log.d(TAG, "realTextScale = " + realTextScale);
    }

    /**
     * Divides the configuration font scale out of the current pixel size, so 32 px at scale 2.0
     * gives 16. Scales equal to 1 by floatEquals leave it unchanged.
     */
    private float computeBaseTextSize(@NonNull Context context) {
        float textSize = getTextSize();
        float scale = FontScaleUtils.getConfigFontScale(context);
        if (!WidgetUtils.floatEquals(scale, 1.0f)) {
            textSize /= scale;
        }
        return textSize;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Log.i(TAG, "onConfigurationChanged: ");

        applyTextScale(getContext());
        applyMaxLines();
        applyGravity();
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        // Overridden setters also record the value as the default. applyMaxLines and applyGravity
        // bypass them for threshold values, so the default is kept.
        defaultMaxLines = maxLines;
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        defaultGravity = gravity;
    }

    /**
     * The highest threshold is checked first, so the largest matching override wins, and unset
     * overrides fall through. For example, with maxLinesHuge2 unset and maxLinesHuge1 = 3, a scale
     * at HUGE2 level gives 3 lines if it also reaches HUGE1's scale.
     */
    private void applyMaxLines() {
        if (maxLinesHuge3 > 0 && realTextScale >= FontScale.HUGE3.getScale()) {
            super.setMaxLines(maxLinesHuge3);
        } else if (maxLinesHuge2 > 0 && realTextScale >= FontScale.HUGE2.getScale()) {
            super.setMaxLines(maxLinesHuge2);
        } else if (maxLinesHuge1 > 0 && realTextScale >= FontScale.HUGE1.getScale()) {
            super.setMaxLines(maxLinesHuge1);
        } else {
            // Uses the overridden setter so the default is restored and recorded again.
            setMaxLines(defaultMaxLines);
        }
    }

    private void applyGravity() {
        // Uses the same ladder as applyMaxLines.
        if (gravityHuge3 > 0 && realTextScale >= FontScale.HUGE3.getScale()) {
            super.setGravity(gravityHuge3);
        } else if (gravityHuge2 > 0 && realTextScale >= FontScale.HUGE2.getScale()) {
            super.setGravity(gravityHuge2);
        } else if (gravityHuge1 > 0 && realTextScale >= FontScale.HUGE1.getScale()) {
            super.setGravity(gravityHuge1);
        } else {
            // Restores the recorded default through the overridden setter, as applyMaxLines does.
            setGravity(defaultGravity);
        }
    }
}
