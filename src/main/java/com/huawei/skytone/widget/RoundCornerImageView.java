/*
 * Displays an image with rounded corners by turning every image source into a bitmap and wrapping
 * it in a RoundedBitmapDrawable. setImageDrawable, setImageResource and setImageURI all lead into
 * setImageBitmap, which applies the cornerRadius read from the corner_radius attribute.
 * drawableToBitmap turns drawables that are not plain bitmaps into pixels. resourceId remembers
 * the last resource set, so a repeated setImageResource with the same id skips decoding; any other
 * source resets it.
 */
package com.huawei.skytone.widget;

import android.annotation.SuppressLint;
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

import com.huawei.skytone.R;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * 圆角图片
 */
@SuppressLint("AppCompatCustomView")
public final class RoundCornerImageView extends ImageView {

    public static final String TAG = "RoundCornerImageView";

    private float cornerRadius = 0f;

    private int resourceId = 0;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
            R.styleable.RoundCornerImageView, defStyle, 0);
        setScaleType(ScaleType.FIT_XY);
        cornerRadius = typedArray.getDimensionPixelSize(
            R.styleable.RoundCornerImageView_corner_radius, 0);
        // A negative attribute value is clamped to 0, which gives square corners.
        if (cornerRadius < 0f) {
            cornerRadius = 0f;
            Logger.d(TAG, "cornerRadius is less than 0");
        }

        // A drawable set while the superclass constructor ran, such as one from a src attribute,
        // was wrapped before cornerRadius was read, so it is passed through setImageDrawable again
        // to apply the radius.
        final Drawable drawableForThirdSkin = getDrawable();
        if (drawableForThirdSkin != null) {
            setImageDrawable(drawableForThirdSkin);
        }
        typedArray.recycle();
    }

    /**
     * Returns null for a null drawable or for a BitmapDrawable with no bitmap, and returns null if
     * createBitmap throws IllegalArgumentException.
     */
    static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap == null) {
                return null;
            }
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            int drawableWidth = drawable.getIntrinsicWidth();
            int drawableHeight = drawable.getIntrinsicHeight();
            // For example, a 100x100 bitmap whose drawable reports an intrinsic 150x150 after
            // density scaling is rescaled to 150x150.
            if ((bitmapWidth != drawableWidth) || (bitmapHeight != drawableHeight)) {
                Logger.d(TAG, "ImageView size has changed. Bitmap need to be scaled! bitmap size: "
                    + bitmapWidth + "*" + bitmapHeight + " imageView size: " + drawableWidth
                    + "*" + drawableHeight);
                bitmap = Bitmap.createScaledBitmap(bitmap, drawableWidth, drawableHeight, true);
            }
            return bitmap;
        }

        // Drawables with no intrinsic size report -1, so each side is raised to at least 2 px and
        // createBitmap gets positive sizes; a -1 by -1 drawable becomes a 2x2 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 2);
        int height = Math.max(drawable.getIntrinsicHeight(), 2);
        Bitmap resultBitmap = null;
        try {
            resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "RoundCornerImageView drawableToBitmap IllegalArgumentException");
        }

        return resultBitmap;
    }

    @Override
    protected void drawableStateChanged() {
        Logger.d(TAG, "drawableStateChanged");
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        Logger.d(TAG, "setImageBitmap");
        // Cleared so that a later setImageResource with the previous id is not skipped as
        // unchanged.
        resourceId = 0;
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(
            super.getResources(), bm);
        roundedBitmapDrawable.getPaint().setAntiAlias(true);
        roundedBitmapDrawable.setCornerRadius(cornerRadius);
        // Calls the superclass directly, because the overridden setImageDrawable calls back into
        // this method and would recurse.
        super.setImageDrawable(roundedBitmapDrawable);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        Logger.d(TAG, "setImageDrawable");
        resourceId = 0;
        setImageBitmap(drawableToBitmap(drawable));
    }

    @Override
    public void setImageResource(int resourceId) {
        Logger.d(TAG, "setImageResource");
        // The same id twice in a row is ignored. decodeResource returns null for resources it
        // cannot decode as a bitmap, such as XML drawables.
        if (this.resourceId != resourceId) {
            this.resourceId = resourceId;
            setImageBitmap(BitmapFactory.decodeResource(super.getResources(), this.resourceId));
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        // ImageView loads the URI first, and the drawable it produced is then sent through the
        // rounding path.
        super.setImageURI(uri);
        setImageDrawable(getDrawable());
    }
}
