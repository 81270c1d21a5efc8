/*
 * Sizes dialogs and other views against the HwColumnSystem grid and records whether the screen has
 * normal width. A single shared instance holds the isNormalScreen flag, which stays true until
 * init measures the display. The width helpers build a new HwColumnSystem from the application
 * context on each call and keep no state.
 */
package com.huawei.skytone.framework.utils;

import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

/**
 * 通用宫格适配类。
 * dialog界面
 */
public class RasterizeUtils {
    private static final String TAG = "RasterizeUtils";

    // 屏幕宽度小于等于600dp时视为普通屏幕
    private static final float NORMAL_SCREEN_DP = 600.0f;

    private static final RasterizeUtils INSTANCE = new RasterizeUtils();

    /**
     * Starts true, so isNormalScreen reports a normal screen until init runs.
     */
    private boolean isNormalScreen = true;

    /***
     * 单例的getInstance()方法
     *
     * @return RasterizeUtils*/
    public static RasterizeUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 根据屏幕宽度判断是否为普通屏幕
     * @param wm 需要传windowmanager
     */
    public void init(@NonNull WindowManager wm){
        DisplayMetrics metric = new DisplayMetrics();
        // getMetrics fills in the width in pixels and the density, and the width in dp is derived
        // from them below.
        wm.getDefaultDisplay().getMetrics(metric);

        // density does not include the user's font scale, so a larger font leaves this value as is. For
        // example, 1080 px / 3.0 = 360, which is a normal screen.
        float dp = metric.widthPixels / metric.density;
        Logger.d(TAG,"dp： " + dp);
        // Exactly 600 dp still counts as normal; a wider display such as 2200 px / 2.75 = 800 dp
        // clears the flag.
        if (dp <= NORMAL_SCREEN_DP) {
            // 为普通机或者竖屏
            isNormalScreen = true;
            Logger.i(TAG, "current is normal screen phone");
        } else {
            isNormalScreen = false;
        }
    }

    /***
     * 获取dialog的宽度
     *
     * @return 宽度
     */
    public int getDialogWidth() {
        HwColumnSystem hwColumnSystem = new HwColumnSystem(ContextUtils.getApplicationContext(), 3);
        // The float column width is truncated to int, losing under one pixel per column, so four
        // columns lose under four pixels in total.
        int columnWidth = (int) hwColumnSystem.getColumnWidth(1);
        Logger.d(TAG, "columnWidth: " + columnWidth);
        int gutterWidth = hwColumnSystem.getGutter();
        Logger.d(TAG, "gutter: " + gutterWidth);
        // Four columns plus the three gutters between them; for example, a column of 60 and a
        // gutter of 12 gives 240 + 36 = 276.
        return 4 * columnWidth + 3 * gutterWidth;
    }

    /***
     * 获取dialog的左右边距
     *
     * @return 宽度
     */
    public int getDialogPadding() {
        HwColumnSystem hwColumnSystem = new HwColumnSystem(ContextUtils.getApplicationContext(), 3);
        int screenWidth = ScreenUtils.getDisplaySize().x;
        Logger.d(TAG, "screenWidth: " + screenWidth);
        int columnWidth = (int) hwColumnSystem.getColumnWidth(1);
        Logger.d(TAG, "columnWidth: " + columnWidth);
        int gutterWidth = hwColumnSystem.getGutter();
        Logger.d(TAG, "gutter: " + gutterWidth);
        // Centres the same width that getDialogWidth returns; with a screen of 1080 and a dialog
        // of 276 the padding is (1080 - 276) / 2 = 402, and integer division drops any odd pixel.
        int padding = (screenWidth - 4 * columnWidth - 3 * gutterWidth) / 2;
        Logger.d(TAG, "padding: " + padding);
        return padding;
    }

    /**
     * 获取宫格宽度。
     *
     * @param columnNumber 基准列数
     * @param extraColumn 占用的列数
     * @return 该宫格的列宽
     */
    public float getWidth(int columnNumber, int extraColumn) {
        HwColumnSystem h = new HwColumnSystem(ContextUtils.getApplicationContext(), columnNumber);
        return h.getColumnWidth(extraColumn);
    }

    /**
     * 获取宫格宽度。
     *
     * @param columnNumber 列数
     * @return 该宫格的列宽
     */
    public int getWidth(int columnNumber) {
        HwColumnSystem h = new HwColumnSystem(ContextUtils.getApplicationContext(), columnNumber);
        return h.getSuggestWidth();
    }

    public int getBubbleWidth() {
        HwColumnSystem hwColumnSystem = new HwColumnSystem(ContextUtils.getApplicationContext(), 4);
        int columnWidth = hwColumnSystem.getSuggestWidth();

        Logger.d(TAG, "columnWidth: " + columnWidth);
        return columnWidth;
    }

    /**
     * Package-private; logs and returns the flag last set by init, or true if init never ran.
     */
    boolean isNormalScreen() {
        Logger.d(TAG,"isNormalScreen: " + isNormalScreen);
        return isNormalScreen;
    }

    public int getMargin() {
        int margin = new HwColumnSystem(ContextUtils.getApplicationContext()).getMargin();
        Logger.d(TAG, "margin: " + margin);
        return margin;
    }


}
