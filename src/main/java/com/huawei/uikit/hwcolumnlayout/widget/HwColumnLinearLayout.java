/*
 * A LinearLayout that narrows its measured width to a column grid computed by HwColumnSystem. When
 * the type is not NONE, onMeasure feeds the column system either its defaults or the values given
 * to configureColumn. It then caps the width spec at the system's maximum column width before the
 * normal LinearLayout pass. configureColumn and setColumnType request layout down the child tree
 * so that the next measure uses the new grid. COLUMN_TYPE_NONE, the default when the XML attribute
 * is absent, skips all column logic.
 */
package com.huawei.uikit.hwcolumnlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.uikit.hwcolumnlayout.R;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.hwresources.utils.HwWidgetInstantiator;

/**
 * HwColumnLinearLayout对外继承系统的LinearLayout,并实现HwColumnLayoutable接口
 * 目的是为了支持列布局
 *
 */
public class HwColumnLinearLayout extends LinearLayout implements HwColumnLayoutable {

    /**
     * Integer.MIN_VALUE, used as the no-column marker and as the XML default.
     */
    private static final int COLUMN_TYPE_NONE = -0x80000000;
    private static final int COLUMN_TYPE_SINGLE = 1;
    private static final int COLUMN_TYPE_MULTI = 2;
    private HwColumnSystem columnSystem = null;
    /**
     * True only after configureColumn has received a valid config; it selects applyColumnConfig
     * over the defaults.
     */
    private boolean configured = false;
    private int columnCount;
    private int columnWidth;
    private float widthRatio;
    private int columnType;

    {
        // The initializer runs after super() returns, so getContext() is already set and the
        // column system exists before any constructor body runs.
        HwColumnSystem columnSystemTmp = new HwColumnSystem(getContext());
        columnSystem = columnSystemTmp;
    }

    public HwColumnLinearLayout(Context context) {
        this(context, null);
    }

    public HwColumnLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwColumnLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HwColumnLinearLayout);
        columnType = typedArray.getInt(R.styleable.HwColumnLinearLayout_hwColumnType, COLUMN_TYPE_NONE);
        typedArray.recycle();
    }

    /**
     * 根据手机和类名获取对象实例<br>
     *
     * @param context 上下文对象
     * @return HwColumnLayoutable接口的子类
     */
    public static HwColumnLinearLayout instantiate(@NonNull Context context) {
        // Gets a device-specific class name and instance from HwWidgetInstantiator; returns null
        // when the result is not an HwColumnLinearLayout.
        String className = HwWidgetInstantiator.getDeviceClassName(context, HwColumnLinearLayout.class, 1);
        Object obj = HwWidgetInstantiator.instantiate(context, className, HwColumnLinearLayout.class);
        if (obj instanceof HwColumnLinearLayout) {
            return (HwColumnLinearLayout) obj;
        } else {
            return null;
        }
    }

    /**
     * onMeasure<br>
     * {@inheritDoc}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs first: a SINGLE layout with several children becomes MULTI, and one with no
        // children becomes NONE, which skips the column logic.
        refreshColumnType();
        if (columnType == COLUMN_TYPE_NONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        updateColumnConfiguration(getContext());

        // Only a single-column layout sets a minimum width, and only on its first child.
        if (columnType == COLUMN_TYPE_SINGLE) {
            applyMinChildWidth();
        }
        int maxWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = View.MeasureSpec.getMode(widthMeasureSpec);
        // The mode is kept and only the size is capped; for example, a spec size of 1080 with a
        // maximum column width of 720 is measured at 720.
        int tmpWidth = limitToMaxColumnWidth(maxWidth);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(tmpWidth, modeWidth);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 此方法提供给开发者进行手动配置，配置完需要刷新列布局
     * @param columnCount 列数
     * @param gutter 边距
     * @param widthRatio 宽度缩放比
     */
    @Override
    public void configureColumn(int columnCount, int gutter, float widthRatio) {
        // An invalid config resets a previous manual config to the defaults and relayouts; if none
        // was set, nothing changes.
        if (!isValidColumnConfig(columnCount, gutter, widthRatio)) {
            if (configured) {
                configured = false;
                updateColumnConfiguration(getContext());
                requestLayoutRecursively(this);
            }
            return;
        }

        configured = true;
        this.columnCount = columnCount;
        // The gutter value is stored in columnWidth and passed on unchanged to updateConfigation.
        this.columnWidth = gutter;
        this.widthRatio = widthRatio;
        updateColumnConfiguration(getContext());
        requestLayoutRecursively(this);
    }

    /**
     * 根据是否调用过configureColumn方法更新列布局配置
     * @param context  应用上下文
     */
    private void updateColumnConfiguration(Context context) {
        // The context parameter is not used; both branches use getContext().
        if (!configured) {
            applyDefaultColumnConfig(getContext());
        } else {
            applyColumnConfig(getContext());
        }
    }

    /**
     * 采用用户传入的配置来设置列布局
     * @param context 应用上下文
     */
    private void applyColumnConfig(Context context) {
        columnSystem.setColumnType(columnType);
        columnSystem.updateConfigation(context, columnCount, columnWidth, widthRatio);
    }

    /**
     * 采用默认的配置来设置列布局
     * @param context 应用上下文
     */
    private void applyDefaultColumnConfig(Context context) {
        columnSystem.setColumnType(columnType);
        columnSystem.updateConfigation(context);
    }

    /**
     * 根据子控件个数刷新columnType
     */
    private void refreshColumnType() {
        // Only a SINGLE type is re-evaluated, so after a change to MULTI or NONE the type stays
        // there until setColumnType sets it again.
        if (columnType == COLUMN_TYPE_SINGLE) {
            int childCount = getChildCount();
            if (childCount > 1) {
                columnType = COLUMN_TYPE_MULTI;
            } else if (childCount == 1) {
                columnType = COLUMN_TYPE_SINGLE;
            } else {
                columnType = COLUMN_TYPE_NONE;
            }
        }
    }

    /**
     * 此方法给第一个子控件设置最小宽度
     */
    private void applyMinChildWidth() {
        final View firstChild = getChildAt(0);
        if (firstChild != null) {
            firstChild.setMinimumWidth(columnSystem.getMinColumnWidth());
        }
    }

    private int limitToMaxColumnWidth(int width) {
        int maxWidthNow = columnSystem.getMaxColumnWidth();
        // A negative maximum means no cap, and the cap never widens the spec: a maximum of 1200
        // against a width of 1080 still gives 1080.
        if (maxWidthNow < 0 || maxWidthNow > width) {
            return width;
        }
        return maxWidthNow;
    }

    /**
     * 此方法调用完需要重新刷新当前列布局
     * @param columnType 列类型
     */
    @Override
    public void setColumnType(int columnType) {
        this.columnType = columnType;
        requestLayoutRecursively(this);
    }

    /**
     * 更新当前控件及其所有子控件的布局
     * @param view 根控件
     */
    private void requestLayoutRecursively(ViewGroup view) {
        int childCount = view.getChildCount();
        // A childless group requests layout on itself; a group with children requests it only on
        // its descendants.
        if (childCount == 0) {
            view.requestLayout();
            view.invalidate();
            return;
        }

        for (int i = 0; i < childCount; i++) {
            View child = view.getChildAt(i);
            if (child instanceof ViewGroup) {
                requestLayoutRecursively((ViewGroup) child);
            } else if (child != null) {
                child.requestLayout();
                child.invalidate();
            }
        }
    }

    @Override
    public int getColumnType() {
        // MULTI, which refreshColumnType sets for several children, is reported to callers as
        // SINGLE.
        if (columnType == COLUMN_TYPE_MULTI) {
            return COLUMN_TYPE_SINGLE;
        }
        return columnType;
    }

    /**
     * 校验手动配置是否有效
     * @param columnCount 列数
     * @param gutter 边距
     * @param widthRatio 宽度缩放比
     * @return 是否是有效的配置
     */
    private boolean isValidColumnConfig(int columnCount, int gutter, float widthRatio) {
        // All three values must be strictly positive; zero for any of them makes the config
        // invalid.
        return columnCount > 0 && gutter > 0 && widthRatio > 0;
    }
}
