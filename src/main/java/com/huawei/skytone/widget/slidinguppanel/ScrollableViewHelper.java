/*
 * Estimates in pixels how far a ScrollView, ListView or RecyclerView has scrolled from its top
 * (scrollUp true), or how far it can still scroll toward its bottom (scrollUp false). The list
 * estimates assume every row has the height of one sampled visible row. Any other view type, a
 * null view, a list with no children or one with no adapter yields 0.
 */
package com.huawei.skytone.widget.slidinguppanel;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Helper class for finding the current scroll position of a scrollable view.
 */
public class ScrollableViewHelper {

    /**
     * Returns the normal scroll position based on which direction is being checked.
     * @param scrollableView
     * @param scrollUp
     * @return return the normal scroll position based on which direction is being checked.
     */
    public int getScrollableViewScrollPosition(View scrollableView, boolean scrollUp) {
        if (scrollableView == null) {
            return 0;
        }
        if (scrollableView instanceof ScrollView) {
            if (scrollUp) {
                return scrollableView.getScrollY();
            } else {
                ScrollView scrollView = (ScrollView) scrollableView;
                View child = scrollView.getChildAt(0);
                // Content bottom minus the visible bottom edge: a child ending at 2000 in an
                // 800-high view scrolled to 500 leaves 700.
                return child.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
            }
        } else if (scrollableView instanceof ListView) {
            ListView listView = (ListView) scrollableView;
            if (listView.getChildCount() > 0) {
                if (listView.getAdapter() == null) {
                    return 0;
                }
                if (scrollUp) {
                    final View child = listView.getChildAt(0);
                    // A first visible position of 3, rows 100 high and a first child whose top is
                    // at -40 give 3 * 100 + 40 = 340.
                    return listView.getFirstVisiblePosition() * child.getHeight() - child.getTop();
                } else {
                    final View child = listView.getChildAt(listView.getChildCount() - 1);

                    int lastPos = listView.getLastVisiblePosition();
                    // The rows after the last visible one, times the sampled height, plus how far
                    // the last child extends past the list's bottom.
                    int scrollY = (listView.getAdapter().getCount() - lastPos - 1) * child.getHeight() + child.getBottom()
                            - listView.getBottom();

                    return scrollY;
                }
            }
        } else if (scrollableView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) scrollableView;
            if (recyclerView.getChildCount() > 0) {
                return computeRecyclerViewOffset(recyclerView, scrollUp);
            }
        }
        return 0;

    }




    /**
     * Called only when the RecyclerView has at least one child, so a child is always available to
     * sample.
     */
    private int computeRecyclerViewOffset(RecyclerView recyclerView,boolean scrollUp) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        View child = null;
        if (recyclerView.getAdapter() == null) {
            return 0;
        }
        if (scrollUp) {
            child = findFirstVisibleChild(recyclerView);
            int lastPos = recyclerView.getChildLayoutPosition(child);
            // Same estimate as the ListView branch, but it uses the decorated height and top, so
            // item decorations count toward each row.
            return lastPos * lm.getDecoratedMeasuredHeight(child) - lm.getDecoratedTop(child);
        } else {
            child = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
            // Like the ListView branch, this multiplies by the count of rows after the last
            // visible one.
            int lastPos = recyclerView.getAdapter().getItemCount() - recyclerView.getChildLayoutPosition(child) - 1;
            int scrollY = lastPos * lm.getDecoratedMeasuredHeight(child) + lm.getDecoratedBottom(child) - recyclerView.getBottom();
            return scrollY;
        }
    }


    /**
     * Skips children whose layout position is NO_POSITION and falls back to the first child when
     * none has a position.
     */
    private View findFirstVisibleChild(RecyclerView recyclerView) {
        for (int i = 0, count = recyclerView.getChildCount(); i < count; i++) {
            View child = recyclerView.getChildAt(i);
            int childPos = recyclerView.getChildLayoutPosition(child);
            if (childPos != RecyclerView.NO_POSITION) {
                return child;
            }
        }
        return recyclerView.getChildAt(0);
    }
}
