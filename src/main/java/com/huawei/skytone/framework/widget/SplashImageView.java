/*
 * Draws a splash background bitmap scaled to the view width and anchored to the bottom, filling
 * any gap above it with a light or dark solid color. Two resource ids come from XML. On each size
 * change onSizeChanged picks the big one for square screens. createDisplayBitmap decodes it, or an
 * assets image in dark theme on non-square screens, then sets the scale matrix and vertical offset
 * that onDraw uses. The view's tag holds the id the bitmap was decoded from, so the bitmap is
 * reused while that id is unchanged, and it is recycled when the view is detached.
 */
package com.huawei.skytone.framework.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;

import com.huawei.skytone.framework.R;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.AssertFileUtils;
import com.huawei.skytone.framework.utils.ScreenUtils;
import com.huawei.skytone.framework.utils.SysUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * SplashImageView
 *
 */
public class SplashImageView extends ImageView {
    private static final String TAG = "SplashImageView";

    /**
     * 暗黑模式背景图路径
     */
    private static final String DARK_MODE_IMG_PATH = "dark/res/drawable-xxhdpi/bg_splash.jpg";

    private static final String BACKGROUND_COLOR = "#F9FDFF";

    private static final String DARK_BACKGROUND_COLOR = "#000000";

    /**
     * Id chosen at the last size change; 0 means the matching attribute was not set, and nothing
     * is decoded.
     */
    private int mDefaultResId = 0;

    private int mBackgroundId;

    private int mBigBackgroundId;

    private final Paint mPaint = new Paint();

    private final Matrix matrix = new Matrix();

    private final Rect mOffsetRect = new Rect();

    /**
     * Decoded image shared by onSizeChanged, onDraw and onDetachedFromWindow; when it is null or
     * recycled, it must be rebuilt before anything is drawn.
     */
    private Bitmap mDisplayBitmap;

    /**
     * Vertical shift applied before drawing, equal to the view height minus the scaled image
     * height: a positive value leaves a gap at the top, and a negative value crops the top of the
     * image.
     */
    private int mOffsetY;

    public SplashImageView(Context context) {
        this(context, null);
    }

    public SplashImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplashImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(context, attrs);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SplashImageView);
        try {
            mBackgroundId = ta.getResourceId(R.styleable.SplashImageView_defaultResId, 0);
            mBigBackgroundId = ta.getResourceId(R.styleable.SplashImageView_bigDefaultResId, 0);
        } finally {
            ta.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Logger.d(TAG, "onSizeChanged() : w = " + w + " h = " + h + " oldw = " + oldw + " oldh = " + oldh);

        int newResId = ScreenUtils.isSquareScreen() ? mBigBackgroundId : mBackgroundId;

        mDefaultResId = newResId;

        // 检测缓存的图片是否可复用
        if (mDefaultResId != 0) {
            Resources resources = getResources();
            if (resources == null) {
                Log.e(TAG, "onSizeChanged() : resources is null");
                return;
            }

            int lastResourceId;

            Object tag = getTag();
            if (tag == null) {
                lastResourceId = 0;
            } else {
                // The tag must be null or an Integer, since it is cast to int here.
                lastResourceId = (int) tag;
            }

            // Rebuild when the chosen id changed, for example between square and regular screens,
            // or when the cached bitmap is gone, for example after detaching recycled it.
            if (lastResourceId != mDefaultResId || mDisplayBitmap == null || mDisplayBitmap.isRecycled()) {
                createDisplayBitmap(resources);
            } else {
                Log.i(TAG, "Use cache bitmap");
            }

        }
    }

    private void createDisplayBitmap(Resources resources) {

        Logger.i(TAG, "createDisplayBitmap");
        TypedValue value = new TypedValue();
        // Opening the raw resource fills value.density with the density of its resource folder.
        // Using that as inTargetDensity keeps the decoded bitmap at its stored pixel size instead
        // of scaling it to the screen.
        resources.openRawResource(mDefaultResId, value);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTargetDensity = value.density;

        // 暗黑模式且非方屏时从assets读取背景图
        if (SysUtils.isDarkTheme() && !ScreenUtils.isSquareScreen()) {
            mDisplayBitmap = getImageFromAssets(options);
        } else {
            mDisplayBitmap = BitmapFactory.decodeResource(resources, mDefaultResId, options);
        }

        // Records the id the bitmap came from; the assets image is tagged with mDefaultResId as
        // well.
        setTag(mDefaultResId);
        // The decode fills outWidth and outHeight, and the scale matches the view width. A
        // 1080x1920 image in a 1080x2340 view gives scale 1, realHeight 1920 and mOffsetY 420, so
        // the image sits at the bottom with 420 px of background above it.
        float scale = getMeasuredWidth() / (1.0f * options.outWidth);
        int realHeight = (int) (options.outHeight * scale);

        matrix.setScale(scale, scale);
        mOffsetY = getMeasuredHeight() - realHeight;
    }


    /**
     * getImageFromAssets
     *
     * @param options imagebitmap图片参数
     * @return bitmap
     */
    private static Bitmap getImageFromAssets(BitmapFactory.Options options) {
        Logger.d(TAG, "getImageFromAssets");
        Bitmap image = null;
        InputStream inputStream = null;
        try {
            inputStream = AssertFileUtils.readAsStream(DARK_MODE_IMG_PATH);
            // Returns null when the asset cannot be opened or an IOException occurs; otherwise the
            // decode also fills the caller's options sizes.
            if (inputStream == null) {
                Logger.w(TAG, "getImageFromAssets inputStream is null");
                return null;
            }
            image = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
        } catch (IOException e) {
            Logger.w(TAG, "getImageFromAssets IOException");
            Logger.d(TAG, "getImageFromAssetsFile IOException e:" + e.getMessage());
        }
        return image;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (mDisplayBitmap != null && !mDisplayBitmap.isRecycled()) {
            //重设锚点
            canvas.translate(0, mOffsetY);
            //绘制图像
            canvas.drawBitmap(mDisplayBitmap, matrix, mPaint);

            //绘制顶部空白区域的背景
            if (mOffsetY > 0) {
                // In the translated coordinates the top gap spans y from -mOffsetY to 0, which is
                // view rows 0 to mOffsetY.
                mOffsetRect.set(0, -mOffsetY, getMeasuredWidth(), 0);
                //黑暗模式下填充黑色，否则填充浅色背景
                if (SysUtils.isDarkTheme()) {
                    mPaint.setColor(Color.parseColor(DARK_BACKGROUND_COLOR));
                } else {
                    mPaint.setColor(Color.parseColor(BACKGROUND_COLOR));
                }

                canvas.drawRect(mOffsetRect, mPaint);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Logger.i(TAG, "onDetachedFromWindow()");

        if (mDisplayBitmap != null && !mDisplayBitmap.isRecycled()) {
            Logger.i(TAG, "onDetachedFromWindow() : recycle bitmap");
            // Nulling the field as well makes the next onSizeChanged decode a fresh bitmap instead
            // of reusing a recycled one.
            mDisplayBitmap.recycle();
            mDisplayBitmap = null;
        }
    }
}
