package com.huawei.skytone.support.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.skytone.framework.ability.log.Logger;

/**
 * LinearLayoutManager for lists whose data may change while a layout pass runs: the inconsistency RecyclerView
 * reports as IndexOutOfBoundsException is logged instead of crashing the dialog.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = "WrapContentLinearLayoutManager";

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught; other exceptions still propagate. When it is
        // caught, the pass ends with whatever children were laid out before the throw.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Logger.e(TAG, "onLayoutChildren IndexOutOfBoundsException");
        }
    }
}
