/*
 * Wraps adapter notifications so they run later from the view's message queue. An optional
 * operator can change the adapter first, and exceptions from the notify call are logged, not
 * thrown. The adapter is fetched and cast to the requested class only when the posted Runnable
 * runs, so it is the adapter set at that moment. lastNotifyTime drives a warning when
 * data-set-changed requests come less than 200 ms apart. onLayout likewise logs and swallows
 * exceptions.
 */
package com.huawei.skytone.widget.emui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hicloud.base.concurrent.Action1;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ClassCastUtils;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

/**
 * RecyclerView优化
 */
public class EmuiRecyclerView extends HwRecyclerView {

    private static final String TAG = "EmuiRecyclerView";

    /**
     * 记录上次的safeNotifyDataSetChanged()的时间
     */
    private long lastNotifyTime;

    public EmuiRecyclerView(@NonNull Context context) {
        super(context);
    }

    public EmuiRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmuiRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * RecyclerView.Adapter.class accepts any adapter type, and no operator is run.
     */
    public void notifyDataSetChangedSafely() {
        safeNotifyDataSetChanged(RecyclerView.Adapter.class, null);
    }

    public <T extends RecyclerView.Adapter> void safeNotifyDataSetChanged(final Class<T> clazz, final Action1<T> operator) {
        Logger.i(TAG, "safeNotifyDataSetChanged start. (" + this + ")");
        final long curTime = System.currentTimeMillis();
        long timeInterval = curTime - lastNotifyTime;
        // The interval is measured between requests, not between the posted runs. A frequent
        // request is only logged and still goes ahead.
        if (timeInterval < 200) {
            Logger.w(TAG, "safeNotifyDataSetChanged frequently, twice interval:" + timeInterval + ". (" + this + ")");
        }
        lastNotifyTime = System.currentTimeMillis();

        // Work is deferred through post, so several requests made in one pass run one after
        // another, each with the adapter current at its own run.
        post(new Runnable() {
            @Override
            public void run() {
                // When the cast yields null, nothing is notified and the run ends with a warning.
                final RecyclerView.Adapter tmpAdapter = ClassCastUtils.cast(getAdapter(), clazz);
                if (tmpAdapter == null) {
                    Logger.w(TAG, "safeNotifyDataSetChanged fail, Adapter is null. (" + this + ")");
                    return;
                }
                // The operator runs before the notify call, so the notification covers its
                // changes. It is outside the try block, so exceptions it throws are not caught
                // here.
                if (operator != null) {
                    // 对当前adapter进行数据处理
                    ((Action1) operator).call(tmpAdapter);
                }
                try {
                    tmpAdapter.notifyDataSetChanged();
                    Logger.i(TAG, "safeNotifyDataSetChanged end. (" + this + ")");
                } catch (Exception e) {
                    Logger.w(TAG, "catch safeNotifyDataSetChanged Exception:" + e.getMessage() + " (" + this + ")");
                }
            }
        });
    }

    /**
     * insertedCount is forwarded as the position argument of notifyItemInserted.
     */
    public void safeNotifyItemInserted(int insertedCount) {
        safeNotifyItemInsertedAt(RecyclerView.Adapter.class, insertedCount, null);
    }

    public <T extends RecyclerView.Adapter> void safeNotifyItemInsertedAt(final Class<T> clazz, final int insertedCount,
                                                                          final Action1<T> operator) {
        post(new Runnable() {
            @Override
            public void run() {
                final RecyclerView.Adapter tmpAdapter = ClassCastUtils.cast(getAdapter(), clazz);
                if (tmpAdapter == null) {
                    Logger.w(TAG, "safeNotifyItemInserted fail, Adapter is null. (" + this + ")");
                    return;
                }
                if (operator != null) {
                    // 对当前adapter进行数据处理
                    ((Action1) operator).call(tmpAdapter);
                }
                try {
                    tmpAdapter.notifyItemInserted(insertedCount);
                    Logger.i(TAG, "safeNotifyItemInserted end. (" + this + ")");
                } catch (Exception e) {
                    Logger.w(TAG, "catch safeNotifyItemInserted Exception:" + e.getMessage() + " (" + this + ")");
                }
            }
        });
    }

    public void scrollToTopIfScrolling() {
        // Acts only while a fling is settling; dragging and idle states are left alone.
        if (getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
            scrollToPosition(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A layout pass that throws is logged and abandoned instead of propagating.
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            Logger.e(TAG, "onLayout Exception:. (" + this + ")", e);
        }
    }
}
