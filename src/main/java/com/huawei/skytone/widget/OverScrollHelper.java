/*
 * Attaches the over-scroll library's bounce decoration to a RecyclerView, either vertically or
 * horizontally. The horizontal setup also registers a state listener that stops the list's own
 * scrolling once the decorator reports state 3.
 */
package com.huawei.skytone.widget;

import androidx.recyclerview.widget.RecyclerView;

import me.everything.android.ui.overscroll.IOverScrollDecor;
import me.everything.android.ui.overscroll.IOverScrollStateListener;
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class OverScrollHelper {

    public static void setUpVerticalOverScroll(RecyclerView recyclerView) {
        // Passes orientation 0, the library's vertical orientation. Unlike the horizontal method,
        // this one does not guard against null.
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 0);
    }

    /**
     * 设置横向滑动列表的过度滑动效果
     * @param recyclerView 调用的对象
     */
    public static void setUpHorizontalOverScroll(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 1)
                .setOverScrollStateListener(new IOverScrollStateListener() {
                    @Override
                    public void onOverScrollStateChange(IOverScrollDecor iOverScrollDecor, int oldState, int newState) {
                        // 进入状态3时停止列表滚动
                        if (newState == 3) {
                            // Stops any scroll or fling still running in the list, so it does not
                            // keep moving while the decorator is in state 3.
                            recyclerView.stopScroll();
                        }
                    }
                });
    }
}
