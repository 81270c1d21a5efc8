/*
 * A linear layout manager whose vertical scrolling is fixed at construction. Built with false, it
 * always reports that it cannot scroll vertically; built with true, it defers to
 * LinearLayoutManager. EmuiExpandView creates one in showView.
 */
package com.huawei.skytone.widget.emui;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** 扩展的EmuiExpandLayoutManager */
public class EmuiExpandLayoutManager extends LinearLayoutManager {

    private boolean mCanVerticalScroll = false;

    /**
     * 可选择是否垂直滚动
     *
     * @param context 上下文
     * @param isCanScroll 是否可以滚动
     */
    public EmuiExpandLayoutManager(Context context, boolean isCanScroll) {
        super(context);
        mCanVerticalScroll = isCanScroll;
    }

    @Override
    public boolean canScrollVertically() {
        if (!mCanVerticalScroll) {
            return false;
        }
        return super.canScrollVertically();
    }

}
