/*
 * A RecyclerView that absorbs IllegalArgumentException and IllegalStateException thrown during
 * layout. It offers adapter notifications that are posted to the view's queue and run later. Each
 * one re-reads the adapter, runs an optional callback first and logs any exception instead of
 * throwing. Status-bar tap handling registers a broadcast receiver when enabled. The receiver
 * smooth-scrolls to the top and calls an optional listener. The receiver and the enabled flag are
 * shared between the setter and the receiver, and registration is guarded so that repeated enables
 * or disables do not register or unregister twice.
 */
package com.huawei.skytone.widget.recyclerview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.broadcast.SuperSafeBroadcastReceiver;

/**
 * 自定义的RecyclerView
 *
 */
public class RecyclerViewEx extends RecyclerView {
    private static final String TAG = "RecyclerViewEx";

    /**
     * The receiver filter is registered for this action only.
     */
    private static final String ACTION_CLICK_STATUS_BAR = "com.huawei.intent.action.CLICK_STATUSBAR";

    /**
     * Optional; called after the scroll to the top is started.
     */
    private Action0 statusBarClickListener;
    /**
     * Checked by the receiver on each broadcast; cleared when the feature is disabled.
     */
    private boolean clickStatusBarScrollTopEnabled;

    /**
     * Time in milliseconds of the last safeNotifyDataSetChanged call, used only to warn about
     * calls less than 200 ms apart.
     */
    private long notifyTime;

    /**
     * volatile so that a write is seen by reads on other threads.
     */
    private volatile boolean receiverRegistered = false;

    // 处理点击statusbar
    private final SuperSafeBroadcastReceiver statusBarReceiver = new SuperSafeBroadcastReceiver() {
        @Override
        public void handleBroadCastReceive(@Nullable final Context context, @NonNull final Intent intent,
            @NonNull final String action) {
            // 未开启点击状态栏回到顶部时不处理
            if (!clickStatusBarScrollTopEnabled) {
                return;
            }
            // A second guard on the action, in addition to the filter.
            if (ACTION_CLICK_STATUS_BAR.equals(action)) {
                // Posts to the main looper so that the scroll and the listener run on the UI
                // thread as a later message.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollToPosition(0);
                        if (statusBarClickListener != null) {
                            statusBarClickListener.call();
                        }
                        Logger.d(TAG, "smoothScrollToTop");
                    }
                });
            }
        }
    };

    /**
     * 构造
     *
     * @param context    外界传入的context
     * @param attributes 外界设置的属性
     * @param defStyle   外界设置的defStyle
     */
    public RecyclerViewEx(final Context context, @Nullable final AttributeSet attributes, final int defStyle) {
        super(context, attributes, defStyle);

    }

    /**
     * 构造
     *
     * @param context    外界传入的context
     * @param attributes 外界设置的属性
     */
    public RecyclerViewEx(final Context context, @Nullable final AttributeSet attributes) {
        super(context, attributes);
    }

    /**
     * 构造
     *
     * @param context    外界传入的context
     */
    public RecyclerViewEx(final Context context) {
        super(context);
    }

    @Override
    public void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // An exception here aborts this layout pass and is only logged, so the view may show a
        // stale layout until the next pass.
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, "onLayout IllegalArgumentException:" + e.getMessage() + ". (" + this + ")");
        } catch (IllegalStateException e) {
            Logger.e(TAG, "onLayout IllegalStateException:" + e.getMessage() + ". (" + this + ")");
        }
    }

    /**
     * notifyDataSetChanged To Exception Proof
     */
    public void safeNotifyDataSetChanged() {
        // Adapter.class matches any adapter, so only a null adapter skips the notify.
        safeNotifyDataSetChanged(Adapter.class, null);
    }

    /**
     * notifyDataSetChanged To Exception Proof
     *
     * @param clazz adapter
     * @param callback do action
     * @param <T> adapter type
     */
    public <T extends Adapter> void safeNotifyDataSetChanged(final Class<T> clazz, final Action1<T> callback) {
        Logger.i(TAG, "safeNotifyDataSetChanged start. ("+ this + ")");
        // For example, a call 120 ms after the previous one logs a warning. On the first call
        // notifyTime is 0, so the interval is the whole current epoch time and no warning is
        // logged.
        long mult = System.currentTimeMillis() - notifyTime;
        if ((mult < 200)) {
            Logger.w(TAG,
                "safeNotifyDataSetChanged frequently, twice interval:" + mult + ". (" + this + ")");
        }
        // Updated even when warning, so the interval is always measured between consecutive calls.
        notifyTime = System.currentTimeMillis();
        // Runs later on the view's message queue, never inline, so any adapter changes made before
        // this call are in place when the notify fires.
        post(new Runnable() {
            @Override
            public void run() {
                // The adapter is read when the runnable runs, not when the method is called; a
                // null result is logged and skipped.
                T adapter = ClassCastUtils.cast(getAdapter(), clazz);
                if (adapter == null) {
                    Logger.w(TAG, "safeNotifyDataSetChanged fail, Adapter is null. ("+ RecyclerViewEx.this + ")");
                    return;
                }
                // The callback runs before the notify, so data changes it makes are included in
                // the rebind. It is outside the try block, so its exceptions are not caught.
                if (callback != null) {
                    callback.call(adapter);
                }
                // Any exception from the notify is logged with its message and dropped.
                try {
                    adapter.notifyDataSetChanged();
                    Logger.i(TAG, "safeNotifyDataSetChanged end. ("+ RecyclerViewEx.this + ")");
                } catch (Exception e) {
                    Logger.w(TAG,
                            "catch safeNotifyDataSetChanged Exception:" + e.getMessage() + " ("
                            + RecyclerViewEx.this + ")");
                }
            }
        });
    }

    /**
     * notifyItemInserted To Exception Proof
     * @param position number
     */
    public void safeNotifyItemInserted(final int position) {
        // Same posting and error handling as the data-set variant, without the call-interval
        // warning.
        safeNotifyItemInserted(Adapter.class, position, null);
    }

    /**
     * notifyItemInserted To Exception Proof
     *
     * @param clazz adapter
     * @param position location
     * @param callback do action
     * @param <T> adapter type
     */
    public <T extends Adapter> void safeNotifyItemInserted(final Class<T> clazz, final int position,
        final Action1<T> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                T adapter = ClassCastUtils.cast(getAdapter(), clazz);
                if (adapter == null) {
                    Logger.w(TAG, "safeNotifyItemInserted fail, Adapter is null. ("+ RecyclerViewEx.this + ")");
                    return;
                }
                if (callback != null) {
                    callback.call(adapter);
                }
                try {
                    // The position is not checked here; an out-of-range value surfaces as an
                    // exception caught below.
                    adapter.notifyItemInserted(position);
                    Logger.i(TAG, "safeNotifyItemInserted end. ("+ RecyclerViewEx.this + ")");
                } catch (Exception e) {
                    Logger.w(TAG,
                            "catch safeNotifyItemInserted Exception:" + e.getMessage() + " ("
                            + RecyclerViewEx.this + ")");
                }
            }
        });
    }


    /**
     * 主动滑动到顶部
     */
    @UiThread
    public void setToTop() {
        // Jumps only while the list is settling, as after a fling; when the list is idle or being
        // dragged, nothing happens.
        if (this.getScrollState() == SCROLL_STATE_SETTLING) {
            scrollToPosition(0);
        }
    }

    /**
     * 设置状态栏点击监听
     *
     * @param statusBarClickListener 状态栏点击监听
     */
    @UiThread
    public void setOnStatusBarClickedListener(Action0 statusBarClickListener) {
        // Stored only; it fires only while status-bar scrolling is enabled.
        this.statusBarClickListener = statusBarClickListener;
    }

    /**
     * 通过点击状态栏平滑滚动到顶部
     *
     * @param enable 是否点击状态栏滚动到顶部
     */
    @UiThread
    public void setClickStatusBarScrollTopEnable(boolean enable) {
        Context context = getContext();
        if(context == null) {
            return;
        }
        // The flag is set before registering, so a broadcast that arrives right after registration
        // is handled.
        if (enable) {
            // 设置动态广播接收者
            clickStatusBarScrollTopEnabled = true;

            IntentFilter filter = new IntentFilter(ACTION_CLICK_STATUS_BAR);
            // Only senders holding this permission can deliver the broadcast; the null scheduler
            // means onReceive runs on the main thread.
            registerReceiver3(context, statusBarReceiver, filter, "huawei.permission.CLICK_STATUSBAR_BROADCAST");
        } else {
            clickStatusBarScrollTopEnabled = false;
            // Callers must disable the feature to release the receiver registered on this context.
            unregisterReceiver3(context, statusBarReceiver);
        }
    }

    private void registerReceiver3(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission) {
        // Repeated enables register the receiver once.
        if (!receiverRegistered) {
            context.registerReceiver(receiver, filter, permission, null);
            receiverRegistered = true;
        }
    }


    private void unregisterReceiver3(Context context, BroadcastReceiver receiver) {
        // Skipping when not registered avoids the IllegalArgumentException that unregistering an
        // unknown receiver throws.
        if (receiverRegistered) {
            context.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }
}
