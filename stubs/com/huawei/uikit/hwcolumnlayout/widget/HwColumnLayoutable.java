// Stand-in for HwUIKit's com.huawei.uikit.hwcolumnlayout.widget.HwColumnLayoutable (UI kit interface; the tree
// holds its implementation HwColumnLinearLayout).
package com.huawei.uikit.hwcolumnlayout.widget;

public interface HwColumnLayoutable {
    void configureColumn(int columnCount, int gutter, float widthRatio);

    void setColumnType(int columnType);

    int getColumnType();
}
