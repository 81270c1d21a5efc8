/*
 * Snaps a RecyclerView so the chosen item's leading edge lines up with the list's start padding,
 * shifted by an adjustable offset on horizontal scrolls. findSnapView picks the item to snap to,
 * and calculateDistanceToFinalSnap turns that item into a scroll distance. findTargetSnapPosition
 * handles flings through the LinearSnapHelper logic. An optional listener receives the position
 * chosen on a fling and, for horizontal lists, the Integer tag of the view picked on each snap
 * search.
 */
package com.huawei.skytone.support.widget;

import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Classname:       StartSnapHelper
 * Description:     recyclerview对齐方式辅助类，对齐到每条item的起始边
 */
public class StartSnapHelper extends LinearSnapHelper {

    /**
     * 竖排的辅助类
     */
    private OrientationHelper verticalHelper;

    /**
     * 横排的辅助类
     */
    private OrientationHelper horizontalHelper;

    private static final String TAG = "StartSnapHelper";

    //停留位置的偏移值
    private int offset;
    /**
     * 设置回调监听
     */
    private Action1<Integer> snapListener = null;

    /**
     * Pixels subtracted from the horizontal snap distance only. A positive value leaves the item's
     * start that many pixels past the start padding.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(
            @NonNull RecyclerView.LayoutManager layoutManager,
            @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            // Example: decorated start 120, start padding 16 and offset 24 give 120 - 16 - 24 = 80
            // pixels to scroll. The vertical distance below ignores the offset.
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager)) - offset;
        } else {
            out[0] = 0;
        }
        Logger.d(TAG, "out[0] ==" + out[0]);

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    /**
     * 计算相对开始位置的距离。
     *
     * @param targetView targetView
     * @param helper     helper
     * @return 距离
     */
    private int distanceToStart(View targetView, OrientationHelper helper) {
        // Negative when the view's start already lies before the padding edge, which means a
        // backward scroll.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX,
                                      int velocityY) {
        int snapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        // NO_POSITION means the fling produced no target, so the listener is not called.
        if (snapListener != null && snapPosition != RecyclerView.NO_POSITION) {
            //回调目标位置
            snapListener.call(snapPosition);
        }
        return snapPosition;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View snapView;

        if (layoutManager instanceof LinearLayoutManager) {
            if (layoutManager.canScrollHorizontally()) {

                snapView = findEdgeView(layoutManager, getHorizontalHelper(layoutManager));

                // The tag must be an Integer or the cast throws. Views without a tag are skipped.
                if (snapView != null && snapListener != null
                        && snapView.getTag() != null) {
                    //回调当前可显示的项
                    snapListener.call((Integer) snapView.getTag());
                }
            } else {
                snapView = findEdgeView(layoutManager, getVerticalHelper(layoutManager));
            }
        } else {
            // Other layout managers fall back to LinearSnapHelper's choice and never notify the
            // listener.
            snapView = super.findSnapView(layoutManager);
        }
        return snapView;
    }

    /**
     * 查找起始边界的view，如果第一个可见项露出不足一半则使用后一项
     *
     * @param layoutManager 布局管理器
     * @param helper        辅助类
     * @return View
     */
    private View findEdgeView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return super.findSnapView(layoutManager);
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

        // When the last item is already fully visible, no snap view is returned, so no snap
        // happens at the end of the list.
        boolean isLastItem = linearLayoutManager.findLastCompletelyVisibleItemPosition()
                == layoutManager.getItemCount() - 1;
        if (firstVisibleItem == RecyclerView.NO_POSITION || isLastItem) {
            return null;
        }

        View firstChild = layoutManager.findViewByPosition(firstVisibleItem);
        // The first child's decorated end measures how much of it still shows past the start.
        // Example: a 300-pixel item ending at 100 shows less than 150, so the next item is
        // returned; ending at 200 keeps the first child.
        int visibleHeight = helper.getDecoratedEnd(firstChild);

        if (visibleHeight < helper.getDecoratedMeasurement(firstChild) / 2
                || visibleHeight <= 0) {
            if (linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    == layoutManager.getItemCount() - 1) {
                return null;
            } else {
                return layoutManager.findViewByPosition(firstVisibleItem + 1);
            }
        } else {
            return firstChild;
        }
    }

    /**
     * Return the horizontal helper if it already exists; otherwise creates one and returns it.
     *
     * @return the horizontal helper
     */
    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        // Each helper is created once and then reused, even if a different layout manager is
        // passed later.
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    /**
     * Return the vertical helper if it already exists; otherwise creates one and returns it.
     *
     * @return the vertical helper
     */
    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        return super.onFling(velocityX, velocityY);
    }

    public void setSnapListener(Action1<Integer> snapListener) {
        this.snapListener = snapListener;
    }
}
