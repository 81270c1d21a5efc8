/*
 * A RecyclerView that defers adapter notifications to Runnables posted on the view and keeps their
 * exceptions away from callers. Each safe notify method posts work that, when it runs, fetches the
 * current adapter cast to the requested class. It then lets an optional listener act on that
 * adapter first and calls the notify method inside a try/catch. safeNotifyDataSetChanged also
 * records when it was last called and warns when calls come less than 200 ms apart. onLayout
 * catches IllegalArgumentException thrown during layout and only logs it.
 */
package com.huawei.skytone.framework.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * 安全刷新数据的RecyclerView
 *
 */
public class SafeRecyclerView extends RecyclerView {
    private static final String TAG = "SafeRecyclerView";

    /**
     * Wall-clock time in ms of the last safeNotifyDataSetChanged call. It starts at 0, so the
     * first call's gap is the whole epoch and never triggers the warning.
     */
    private long notifyTime;

    public SafeRecyclerView(Context context) {
        super(context);
    }

    public SafeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 在onLayout中捕获IllegalArgumentException
     *
     * @param changed 是否需要变化
     * @param l       left
     * @param t       top
     * @param r       right
     * @param b       bottom
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        try {
            // An IllegalArgumentException from RecyclerView layout is logged and swallowed; that
            // layout pass is then left unfinished.
            super.onLayout(changed, l, t, r, b);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "onLayout IllegalArgumentException:. (" + this + ")");
        }
    }

    /**
     * 调用Adapter的数据刷新的接口 notifyDataSetChanged()
     */
    public void safeNotifyDataSetChanged() {
        // The base Adapter class matches any adapter, and no listener is run.
        safeNotifyDataSetChanged(Adapter.class, null);
    }

    /**
     * 在主线程更新数据
     *
     * @param adapterClass Adapter的类型
     * @param listener     监听事件
     * @param <T>          RecyclerView.Adapter
     */
    public <T extends Adapter> void safeNotifyDataSetChanged(final Class<T> adapterClass, final Action1<T> listener) {
        Logger.i(TAG, "safeNotifyDataSetChanged start. (" + this + ")");
        //记录两次notifyDataSetChanged的时间差
        long timeGap = System.currentTimeMillis() - this.notifyTime;
        // This only warns and the call still goes ahead: calls at 1000 and 1150 ms give a gap of
        // 150, log a warning, and both notifications are posted.
        if (timeGap < 200) {
            Logger.w(TAG, "safeNotifyDataSetChanged frequently, twice interval:" + timeGap + ". (" + this + ")");
        }
        notifyTime = System.currentTimeMillis();
        //抛到主线程更新数据
        post(new Runnable() {
            @Override
            public void run() {
                //安全地显示列表的数据内容
                final T adapter = ClassCastUtils.cast(getAdapter(), adapterClass);
                // A null result, whether no adapter is set or the cast helper gives nothing for
                // adapterClass, ends the run before the listener is called.
                if (adapter == null) {
                    Logger.w(TAG, "safeNotifyDataSetChanged fail, Adapter is null. (" + SafeRecyclerView.this + ")");
                    return;
                }

                // The listener runs before the notification so it can change the adapter data that
                // the notify then reports; an exception thrown here is not caught.
                if (listener != null) {
                    listener.call(adapter);
                }

                // Any exception from the notification is logged and dropped.
                try {
                    adapter.notifyDataSetChanged();
                    Logger.i(TAG, "safeNotifyDataSetChanged end. (" + SafeRecyclerView.this + ")");
                } catch (Exception e) {
                    Logger.w(TAG, "SafeRecyclerView catch safeNotifyDataSetChanged Exception:  (" + SafeRecyclerView.this + ")");
                }
            }
        });
    }


    /**
     * 调用Adapter的notifyItemInserted()接口。
     *
     * @param i 插入的项的位置
     */
    public void safeNotifyItemInserted(int i) {
        safeNotifyItemInserted(Adapter.class, i, null);
    }


    /**
     * 安全地调用
     *
     * @param adapterClass Adapter的类型
     * @param i            插入的位置
     * @param listener     监听事件
     * @param <T>          RecyclerView.Adapter
     */
    public <T extends Adapter> void safeNotifyItemInserted(final Class<T> adapterClass, final int i, final Action1<T> listener) {
        // Same flow as safeNotifyDataSetChanged but without the timing check; position i is fixed
        // when the Runnable is posted.
        post(new Runnable() {
                 @Override
                 public void run() {
                     final T adapter = ClassCastUtils.cast(getAdapter(), adapterClass);
                     if (adapter == null) {
                         Logger.w(TAG, "safeNotifyItemInserted fail, Adapter is null. (" + SafeRecyclerView.this + ")");
                         return;
                     }

                     if (listener != null) {
                         listener.call(adapter);
                     }

                     try {
                         adapter.notifyItemInserted(i);
                         Logger.i(TAG, "safeNotifyItemInserted end. (" + SafeRecyclerView.this + ")");
                     } catch (Exception e) {
                         Logger.w(TAG, "safeNotifyItemInserted catch safeNotifyItemInserted Exception: (" + SafeRecyclerView.this + ")");
                     }
                 }
             }
        );
    }
}
