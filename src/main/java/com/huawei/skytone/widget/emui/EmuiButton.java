/*
 * A button that reads its sizing rules from styled attributes at construction and applies them on
 * every draw. The constructors that receive attributes parse a minimum-width ratio, given as "a:b"
 * or as a decimal, plus an auto-fit flag and a minimum text size in sp. The constructor without
 * attributes leaves the ratio at zero and auto-fit off. Each onDraw widens the button to that
 * fraction of the display width when it was measured narrower. With auto-fit on, onDraw also
 * shrinks the text in 5-pixel steps until its upper-cased width plus horizontal padding fits the
 * view or the minimum size is reached.
 */
package com.huawei.skytone.widget.emui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.smartwidget.R;

import huawei.widget.HwButton;

import java.util.Locale;

/** Emui风格的Button */
public class EmuiButton extends HwButton {

    private static final String TAG = "EmuiButton";

    // 按钮最小宽度占屏幕宽度比例
    private float minWidthProportionScreen = 0.0f;

    /**
     * Lowest text size, in pixels, that auto-fit shrinks toward. It stays 0 when no attributes
     * were given, because initView returns before setting it.
     */
    private float minSize;

    /**
     * Fallback minimum text size in sp. sp2px also returns this raw number when it cannot reach
     * display metrics, and the caller then uses it as pixels.
     */
    private static final int DEFAULT_MIN_TEXT_SIZE = 7;
    /**
     * Set only from the auto_fit_size attribute, so a button built without attributes never
     * auto-fits.
     */
    private boolean autoFitCaps = false;

    public EmuiButton(final Context context) {
        super(context);
        initView(context, null);
    }

    public EmuiButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public EmuiButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * 设置文本
     *
     * @param text 文本
     * @param type buffer type
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

    private void initView(final Context context, final AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        if (context == null) {
            return;
        }
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EmuiButton);
        if (ta == null) {
            return;
        }
        // The ratio is read as a string so that disposePortion can accept both the "a:b" and the
        // decimal forms. When the attribute is absent, the width rule stays disabled.
        final String s = ta.getString(R.styleable.EmuiButton_min_width_proportion_screen);
        if (s != null) {
            disposePortion(s);
        }
        autoFitCaps = ta.getBoolean(R.styleable.EmuiButton_auto_fit_size, false);
        // For example, the default 7 sp at a scaledDensity of 3.0 becomes (int) (7 * 3 + 0.5) = 21
        // px.
        minSize = sp2px(ta.getInt(R.styleable.EmuiButton_auto_min_text_size, DEFAULT_MIN_TEXT_SIZE));
        Logger.i(TAG, "autoFitCaps:" + autoFitCaps + "  minSize:" + minSize);
        ta.recycle();
    }

    /**
     * 按屏幕宽度比例设置按钮最小宽度
     */
    protected void setMinProportionWidth() {
        Logger.i(TAG, "minWidthProportionScreen ：" + minWidthProportionScreen);
        // A zero or negative ratio turns the rule off. This covers an unset attribute, a rejected
        // ratio and a negative decimal.
        if (minWidthProportionScreen <= 0.0f) {
            return;
        }
        Resources res = getResources();
        if (res == null) {
            Logger.e(TAG, "resources is null");
            res = Resources.getSystem();
        }
        DisplayMetrics metrics = res.getDisplayMetrics();
        if (metrics == null) {
            Logger.e(TAG, "metrics is null");
            metrics = Resources.getSystem().getDisplayMetrics();
        }

        // For example, a display 1080 pixels wide with a ratio of 1:2 gives minWidth 540.
        final int minWidth = (int) (metrics.widthPixels * minWidthProportionScreen);
        Logger.d(TAG, "measureWidth ：" + getMeasuredWidth() + " ,minWidth :" + minWidth);
        // The rule only widens the button. TextView.setWidth pins both the minimum and the maximum
        // width to minWidth.
        if (getMeasuredWidth() < minWidth) {
            setWidth(minWidth);
        }
    }

    /**
     * 解析比例
     *
     * @param s string format eg. 1:2 or 1.1
     */
    private void disposePortion(final String s) {
        // For example, "1:2" yields 0.5 and " 3 : 4 " is trimmed to yield 0.75. Both pieces must
        // be digits only and both must be positive, otherwise the ratio is left unchanged.
        if (s.contains(":")) {
            final String[] split = s.split(":");
            if (split.length == 2) {
                split[0] = split[0].trim();
                split[1] = split[1].trim();
                if (TextUtils.isDigitsOnly(split[0]) && TextUtils.isDigitsOnly(split[1])) {
                    // A digits-only string can still exceed the int range; the catch then logs and
                    // leaves the ratio unchanged.
                    try {
                        final int first = Integer.parseInt(split[0]);
                        final int sec = Integer.parseInt(split[1]);
                        if (first > 0 && sec > 0) {
                            minWidthProportionScreen = first * 1f / sec;
                        }
                    } catch (NumberFormatException e) {
                        Logger.e(TAG, "EmuiButton NumberFormatException: ");
                    }
                }
            }
        } else {
            // A plain decimal such as "0.8" is used as is. A negative value parses fine, but
            // setMinProportionWidth then treats it as disabled.
            try {
                minWidthProportionScreen = Float.parseFloat(s);
            } catch (NumberFormatException e) {
                Logger.e(TAG, "EmuiButton NumberFormatException: ");
            }
        }
    }

    /**
     * The base drawing happens first. setWidth and setTextSize then change the layout for the next
     * pass, not for the frame just drawn.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        setMinProportionWidth();
        if (autoFitCaps) {
            autoFitUpperCase();
        }
    }

    /**
     * Scales by scaledDensity, which includes the user's font scale, then adds 0.5 before
     * truncating so the result rounds to the nearest pixel. It uses the application context rather
     * than the view's own context.
     */
    private int sp2px(float spValue) {
        final Context app = ContextUtils.getApplicationContext();
        if (app == null) {
            Logger.e(TAG, "sp2px fail, Context is null.");
            return DEFAULT_MIN_TEXT_SIZE;
        }

        final Resources res = app.getResources();
        if (res == null) {
            Logger.e(TAG, "sp2px fail, res is null.");
            return DEFAULT_MIN_TEXT_SIZE;
        }

        final DisplayMetrics dis = res.getDisplayMetrics();
        if (dis == null) {
            Logger.e(TAG, "sp2px fail, dis is null.");
            return DEFAULT_MIN_TEXT_SIZE;
        }

        final float mFontScale = dis.scaledDensity;
        return (int) (spValue * mFontScale + 0.5f);
    }

    /**
     * The paint is first set to the current typeface and size so that measureText matches the
     * rendered style. Each recursive call lowers the size by 5 px until the text fits. Recursion
     * stops once the size is at or below minSize, so the final size can fall up to 5 px under
     * minSize. For example, with a 40 px start and a 21 px minimum, a string that never fits goes
     * 40, 35, 30, 25, 20, then stops.
     */
    private void autoFitUpperCase() {
        final Paint paint = getPaint();
        final float textSize = getTextSize();
        paint.setTypeface(getTypeface());
        paint.setTextSize(textSize);
        final CharSequence parSt = getText();
        // Null text is measured as a single space.
        final String par = parSt == null ? " " : parSt.toString();
        final float needWidth = getPaddingLeft() + getPaddingRight() + paint.measureText(par.toUpperCase(Locale.getDefault()));
        Logger.i(TAG, "autoFitTextSize textSize " + textSize + " needWidth:" + needWidth + " getWidth:" + getWidth());
        if (needWidth > getWidth()) {
            if (textSize <= minSize) {
                Logger.i(TAG, "current text size is min.");
                return;
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - 5);
            autoFitUpperCase();
        }
    }
}
