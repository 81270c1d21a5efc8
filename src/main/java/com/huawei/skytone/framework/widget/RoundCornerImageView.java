/*
 * Shows every image as a RoundedBitmapDrawable with the radius from corner_radius, stretched over
 * the view with FIT_XY. The setters all funnel into setImageBitmap. setImageDrawable and
 * setImageURI first rasterize the drawable through drawableToBitmap, and setImageResource decodes
 * the resource. setImageBitmap then wraps the bitmap with anti-aliasing and the radius before
 * handing it to ImageView. cornerRadius is only read after the super constructor returns, so the
 * constructor reapplies any drawable already present.
 */
package com.huawei.skytone.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.huawei.skytone.framework.R;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * 圆角ImageView控件.
 *
 */
public final class RoundCornerImageView extends ImageView {
    public static final String TAG = "RoundCornerImageView";

    /**
     * Last id passed to setImageResource; setImageDrawable and setImageBitmap set it back to 0.
     */
    private int resource = 0;

    private float cornerRadius = 0;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造器
     *
     * @param context      对象
     * @param attrs        对象
     * @param defStyleAttr 样式
     */
    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView, defStyleAttr, 0);
        //设置缩放
        super.setScaleType(ScaleType.FIT_XY);
        //获取圆角弧度
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.RoundCornerImageView_corner_radius, 0);
        // A negative dimension is clamped to 0, giving square corners.
        if (cornerRadius < 0) {
            cornerRadius = 0;
            Logger.d(TAG, "cornerRadius is less than 0");
        }
        // If the super constructor installed a drawable, for example from android:src, it went
        // through the overridden setter while cornerRadius was still 0. Setting it again rebuilds
        // it with the radius just read. getDrawable now returns a RoundedBitmapDrawable, which is
        // not a BitmapDrawable, so it is redrawn into a new bitmap.
        Drawable drawable = getDrawable();
        if (drawable != null) {
            setImageDrawable(drawable);
        }
        typedArray.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        Logger.d(TAG, "drawableStateChanged");
        super.drawableStateChanged();
        // Forces a redraw after drawable state changes such as pressed or focused.
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        Logger.d(TAG, "setImageDrawable");
        resource = 0;
        // Any drawable, rounded or not, is flattened to a bitmap and rewrapped, so the current
        // cornerRadius always applies.
        setImageBitmap(drawableToBitmap(drawable));
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        Logger.d(TAG, "setImageBitmap");
        resource = 0;
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        roundedBitmapDrawable.getPaint().setAntiAlias(true);
        roundedBitmapDrawable.setCornerRadius(cornerRadius);
        super.setImageDrawable(roundedBitmapDrawable);
    }

    @Override
    public void setImageResource(int resid) {
        Logger.d(TAG, "setImageResource");
        if (resource != resid) {
            resource = resid;
            // The resource is decoded at full bitmap size and then wrapped like any other bitmap.
            setImageBitmap(BitmapFactory.decodeResource(getResources(), resource));
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        // The super call resolves the URI into a drawable, which is read back here and rewrapped
        // with rounded corners.
        super.setImageURI(uri);
        setImageDrawable(getDrawable());
    }

    /**
     * Returns null for a null drawable or a BitmapDrawable without a bitmap; other drawables are
     * drawn into a new bitmap.
     */
    static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        Bitmap bitmap = null;

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() == null) {
                return null;
            }
            // compare Bitmap Size and ImageView Size.
            int bmpWidth = bitmapDrawable.getBitmap().getWidth();
            int bmpHeight = bitmapDrawable.getBitmap().getHeight();
            int imgWidth = drawable.getIntrinsicWidth();
            int imgHeight = drawable.getIntrinsicHeight();
            // A BitmapDrawable's intrinsic size can differ from its pixel size after density
            // scaling. The bitmap is then resampled to the intrinsic size, so a 300x300 bitmap
            // reporting 200x200 becomes a new 200x200 bitmap; otherwise the original bitmap is
            // returned as is.
            if (bmpWidth != imgWidth || bmpHeight != imgHeight) {
                Logger.d(TAG, "ImageView size has changed. "
                        + "Bitmap need to be scaled! "
                        + "bitmap size: " + bmpWidth + "*" + bmpHeight
                        + " imageView size: " + imgWidth + "*" + imgHeight);
                return Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(), imgWidth, imgHeight, true);
            } else {
                return bitmapDrawable.getBitmap();
            }
        } else {
            // Drawables without an intrinsic size, such as a ColorDrawable reporting -1, are
            // rendered into at least 2x2 pixels so createBitmap gets positive sizes.
            int width = Math.max(drawable.getIntrinsicWidth(), 2);
            int height = Math.max(drawable.getIntrinsicHeight(), 2);
            try {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            } catch (IllegalArgumentException e) {
                // If createBitmap rejects the size, bitmap stays null and null is returned.
                Log.e(TAG, "RoundCornerImageView drawableToBitmap IllegalArgumentException");
            }
        }
        return bitmap;
    }
}
