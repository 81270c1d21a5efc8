package com.huawei.skytone.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.skytone.smartwidget.R;

/**
 * A {@link androidx.constraintlayout.widget.ConstraintLayout} which can set a round background
 * with a bitmap source.
 *
 */
public class RoundBgConstraintLayout extends ConstraintLayout {
    /**
     * Area round rect corner radius, default 6.
     */
    private static final int DEFAULT_CORNER_RADIUS = 6;

    private Bitmap mBg;

    private int mCornerRadius = DEFAULT_CORNER_RADIUS;

    /**
     * Instantiates a new Round bg constraint layout.
     *
     * @param context the context
     */
    public RoundBgConstraintLayout(Context context) {
        // This constructor skips setWillNotDraw and init, so no background is read from
        // attributes.
        super(context);
    }

    /**
     * Instantiates a new Round bg constraint layout.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public RoundBgConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without this the layout would skip onDraw and the rounded background would never be
        // painted. Only the three-argument constructor calls it.
        setWillNotDraw(false);
        init(context, attrs, defStyle);
    }

    /**
     * Instantiates a new Round bg constraint layout.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public RoundBgConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RoundBgConstraintLayout, defStyle, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.RoundBgConstraintLayout_custom_background) {
                int bgId = a.getResourceId(attr, 0);
                mBg = BitmapFactory.decodeResource(getResources(), bgId);
            }

            if (attr == R.styleable.RoundBgConstraintLayout_corner_radius) {
                // getDimension already converts to pixels; the fallback value of 6 is used only
                // when the attribute is present without a value.
                float radius = a.getDimension(attr, DEFAULT_CORNER_RADIUS); //按照dp设置转换成像素
                mCornerRadius = (int) radius;
            }
        }
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBg != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // mBg is overwritten with the scaled copy on every draw, so the original image is not
            // kept once it has been scaled.
            mBg = (Bitmap.createScaledBitmap(mBg, width, height, false));
            Bitmap roundBitmap = createRoundImage(mBg, width, height);
            canvas.drawBitmap(roundBitmap, 0, 0, null);
        }
        super.onDraw(canvas);
    }

    private Bitmap createRoundImage(Bitmap source, int width, int height) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        RectF rect = new RectF(0, 0, width, height);
        // The rounded rectangle is drawn first as a mask, and SRC_IN then keeps only the source
        // pixels that fall inside it. Reversing the order would lose the corners.
        canvas.drawRoundRect(rect, mCornerRadius, mCornerRadius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return bitmap;
    }
}
