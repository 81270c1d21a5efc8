// Stand-in for HwUIKit's com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem (UI kit, not served): a plain
// column grid over the current screen width (4 columns below 600dp, 8 below 840dp, else 12; 24dp margins and
// gutters), or over the count, gutter and width ratio handed to updateConfigation.
package com.huawei.uikit.hwcolumnsystem.widget;

import android.content.Context;
import android.util.DisplayMetrics;

public class HwColumnSystem {
    private static final float MARGIN_DP = 24f;

    private static final float GUTTER_DP = 24f;

    private int columnType;

    private int totalColumns;

    private int margin;

    private int gutter;

    private int width;

    private float singleColumnWidth;

    public HwColumnSystem(Context context) {
        this(context, -1);
    }

    public HwColumnSystem(Context context, int columnType) {
        this.columnType = columnType;
        updateConfigation(context);
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    public void updateConfigation(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density > 0 ? metrics.density : 1f;
        width = metrics.widthPixels;
        float widthDp = width / density;
        totalColumns = widthDp < 600 ? 4 : (widthDp < 840 ? 8 : 12);
        margin = Math.round(MARGIN_DP * density);
        gutter = Math.round(GUTTER_DP * density);
        computeColumnWidth();
    }

    public void updateConfigation(Context context, int columnCount, int gutter, float widthRatio) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float density = metrics.density > 0 ? metrics.density : 1f;
        width = Math.round(metrics.widthPixels * widthRatio);
        totalColumns = Math.max(1, columnCount);
        margin = Math.round(MARGIN_DP * density);
        this.gutter = gutter;
        computeColumnWidth();
    }

    private void computeColumnWidth() {
        float content = width - 2f * margin - (totalColumns - 1) * (float) gutter;
        singleColumnWidth = Math.max(0f, content / totalColumns);
    }

    public float getColumnWidth(int columns) {
        int count = Math.max(0, Math.min(columns, totalColumns));
        if (count == 0) {
            return 0f;
        }
        return count * singleColumnWidth + (count - 1) * gutter;
    }

    public int getGutter() {
        return gutter;
    }

    public int getMargin() {
        return margin;
    }

    public int getMaxColumnWidth() {
        return (int) getColumnWidth(totalColumns);
    }

    public int getMinColumnWidth() {
        return (int) singleColumnWidth;
    }

    public int getSuggestWidth() {
        return (int) getColumnWidth(totalColumns);
    }
}
