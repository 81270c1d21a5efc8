/*
 * Reports which list item counts as current once scrolling comes to rest. onScrolled keeps the
 * latest dx, and onScrollStateChanged records the dragging and settling states. On idle,
 * notifyPosition derives a position from the visible range, the item count and the sign of that
 * dx, and passes it to the listener set through setListener. A drag that ends in idle without a
 * settling phase is not reported.
 */
package com.huawei.skytone.support.notify.impl;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.ability.log.Logger;

public class ScrollListener extends RecyclerView.OnScrollListener {

    private static final String TAG = "ScrollListener";

    private LinearLayoutManager layoutManager;
    private Action1<Integer> listener;
    /**
     * dx from the most recent onScrolled call only, not a running total; its sign decides the
     * direction when the visible range is ambiguous.
     */
    private int scrollDx;

    /**
     * Last recorded scroll state. It starts at 0, the value of SCROLL_STATE_IDLE, so an idle event
     * before any drag is reported.
     */
    private int scrollState;

    public ScrollListener(LinearLayoutManager layoutManager, BaseDialogAdapter dialogAdapter) {
        this.layoutManager = layoutManager;
    }

    /**
     * 设置滚动监听器
     */
    public ScrollListener setListener(Action1<Integer> listener) {
        this.listener = listener;
        return this;
    }

    private void notifyPosition(int newState) {

        if (layoutManager == null) {
            Logger.warn(TAG, "LinearLayoutManager is null!");
            return;
        }

        // 上一次是拖动滚动，则忽略本次的滚动
        if (ScrollListener.this.scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // Returning here also skips the state update at the end, so scrollState stays DRAGGING
            // and later idle events are ignored until a SETTLING state is recorded.
            Logger.warn(TAG, "ignore!");
            return;
        }

        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // With zero items, the multi-item branch below runs on whatever positions the layout
        // manager returns.
        int itemCount = layoutManager.getItemCount();
        int currentPosition = 0;

        if (itemCount == 1) { // 仅一项
            currentPosition = 0;
        } else if (itemCount == 2) { // 共两项
            if (scrollDx > 0) { // 左滑
                currentPosition = 1;
            } else { // 右滑
                currentPosition = 0;
            }
        } else { // 共多项
            if (lastVisibleItemPosition - firstVisibleItemPosition == 2) { // 可见项个数为2
                // For example, with first 3 and last 5 visible, item 4 is reported.
                currentPosition = lastVisibleItemPosition - 1;
            } else { // 可见项个数为1
                if (scrollDx > 0) { // 左滑
                    currentPosition = lastVisibleItemPosition;
                } else { // 右滑
                    // A rightward or zero scroll with one visible item reports the first visible
                    // index.
                    currentPosition = firstVisibleItemPosition;
                }
            }
        }
        if (listener != null) {
            listener.call(currentPosition);
        }
        // Recording the state only after a report means an ignored idle leaves the previous state
        // in place.
        ScrollListener.this.scrollState = newState;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                // 拖动滚动
            case RecyclerView.SCROLL_STATE_SETTLING:
                // 放手后滚动直至稳定
                ScrollListener.this.scrollState = newState;
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                // 滚动停止
                notifyPosition(newState);
                break;
            default:
                // do nothing
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        ScrollListener.this.scrollDx = dx;
    }
}
