/*
 * Draws the current drawable as a center-cropped image clipped to a rounded rectangle, with the
 * radius taken from the cornerRadius XML attribute. The constructor reads and clamps the radius.
 * onDraw turns a BitmapDrawable or NinePatchDrawable into a bitmap and wraps it in a BitmapShader,
 * then builds a scale-plus-translate matrix that fills the view while keeping the aspect ratio.
 * The shaded paint then fills a round rect covering the whole view. Because super.onDraw is never
 * called, scaleType and the ImageView image matrix have no effect, and other drawable types draw
 * nothing.
 */
package com.huawei.skytone.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.huawei.skytone.framework.R;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * HotelImageView
 *
 */
public class HotelImageView extends ImageView {
    private static final String TAG = "HotelImageView";
    private BitmapShader mBitmapShader;

    private Matrix mMatrix;

    /**
     * Radius in pixels, used for both the x and y radius of the round rect; a negative attribute
     * value is turned into 0, which gives square corners.
     */
    private float cornerRadius = 0f;

    private Paint mPaint;

    public HotelImageView(Context context) {
        this(context, null);
    }

    public HotelImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotelImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mMatrix = new Matrix();
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        // The TypedArray is read with defStyleAttr as the default style and must be recycled once
        // the radius has been taken from it.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.HotelImageView, defStyleAttr, 0);
        cornerRadius = obtainStyledAttributes.getDimensionPixelSize(R.styleable.HotelImageView_cornerRadius, 0);
        if (cornerRadius < 0) {
            cornerRadius = 0;
            Logger.d(TAG, "cornerRadius is less than 0");
        }
        obtainStyledAttributes.recycle();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        Logger.d(TAG, "setImageDrawable");
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        Logger.d(TAG, "setImageBitmap");
        super.setImageBitmap(bitmap);
    }

    /**
     * BitmapDrawable 转换成 Bitmap
     * 点九图转换成Bitmap
     *
     * @param drawable 需要转换的图类型
     * @return 返回值 bitmap
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable hands back its own bitmap, while a nine-patch is rendered once into a
        // new ARGB bitmap at its intrinsic size; any other drawable yields null, and onDraw then
        // draws nothing.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {
            Bitmap bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        } else {
            return null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        Bitmap bitmap = drawableToBitmap(drawable);
        if (bitmap == null) {
            Logger.d(TAG, "onDraw bitmap is null");
            return;
        }
        // The shader is rebuilt on every draw, so a newly set drawable is picked up without any
        // cached state.
        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        int intrinsicWidth = bitmap.getWidth();
        int intrinsicHeight = bitmap.getHeight();
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        float scale;
        float dx = 0;
        float dy = 0;
        Logger.d(TAG, "scaleImage1");
        // Cross-multiplied aspect check, true when the bitmap is relatively wider than the view.
        // Height is then matched and the width overflow is split evenly: a 200x100 bitmap in a
        // 100x100 view gives scale 1 and dx -50, cropping 50 px from each side. Otherwise width is
        // matched and dy centers the image vertically.
        if (intrinsicWidth * viewHeight > viewWidth * intrinsicHeight) {
            scale = (float) viewHeight / (float) intrinsicHeight;
            dx = (viewWidth - scale * intrinsicWidth) * 0.5f;
        } else {
            scale = (float) viewWidth / (float) intrinsicWidth;
            dy = (viewHeight - scale * intrinsicHeight) * 0.5f;
        }
        if (this.mMatrix == null) {
            Logger.d(TAG, "mMatrix is null");
            return;
        }
        this.mMatrix.setScale(scale, scale);
        Logger.d(TAG, "scaleImage1 scale： " + scale);

        // shift to center and round-off to the closest integer (we round off since our bitmap has a strict size)
        this.mMatrix.postTranslate(Math.round(dx), Math.round(dy));
        // Shader coordinates are in bitmap space, so the local matrix maps the scaled, centered
        // bitmap onto view coordinates; CLAMP repeats edge pixels anywhere the scaled bitmap does
        // not reach.
        this.mBitmapShader.setLocalMatrix(mMatrix);

        mPaint.setShader(mBitmapShader);
        //rect表示渲染的区域
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, mPaint);
    }
}
