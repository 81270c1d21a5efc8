/*
 * Turns incoming broadcasts into typed events and passes them to registered listeners. A subclass
 * converts each Intent in getEvent. onReceiveMsg runs the onAction hook on the receiving thread,
 * then queues delivery to every subscriber on this receiver's own executor, so listeners are
 * called off that thread. registerListener and unregisterListener manage one subscriber list per
 * receiver instance.
 */
package com.huawei.fastviewsdk.framework.receiver;

import android.content.Context;
import android.content.Intent;

import com.huawei.fastviewsdk.model.FastListener;
import com.huawei.fastviewsdk.utils.Subscriber;
import com.huawei.hicloud.base.concurrent.ThreadExecutor;
import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.base.secure.SafeBroadcastReceiver;

/**
 * 广播基类接收器
 */
public abstract class BaseReceiver<T> extends SafeBroadcastReceiver {

    private static final String TAG = "BaseReceiver";

    private final ThreadExecutor executor = new ThreadExecutor(1, 5, "FastSDKReceiver");
    private final Subscriber<FastListener<T>> subscriber = new Subscriber<>(TAG);

    /**
     * 接收到广播的时候的回调
     */
    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        try {
            Logger.i(TAG, "Receive a broadcast. action: " + intent.getAction());
            // A null event ends handling here, so neither onAction nor any listener sees this
            // broadcast.
            T event = getEvent(context, intent);
            if (event == null) {
                Logger.e(TAG, "Method 'getEvent()' returns a null value. Please check!");
                return;
            }
            onAction(event);
            // Only the submission is inside the try; an exception thrown later while listeners run
            // on the executor is not caught by this block.
            executor.submit(() -> publishEvent(event));
        } catch (final Exception e) {
            Logger.e(TAG, "An error occurred processing this broadcast. " + e.getMessage());
        }
    }

    public void registerListener(FastListener<T> listener) {
        subscriber.subscribe(listener);
    }

    public void unregisterListener(FastListener<T> listener) {
        subscriber.unsubscribe(listener);
    }

    private void publishEvent(T event) {
        if (subscriber.isEmpty()) {
            Logger.d(TAG, "Receive a broadcast but there is no listener.");
            return;
        }
        subscriber.publish(listener -> listener.onEvent(event));
    }

    /**
     * 获取广播通知的事件，由子类实现
     */
    protected abstract T getEvent(Context context, Intent intent);

    /**
     * 收到事件后的额外处理，默认不做任何事，子类可覆写
     */
    protected void onAction(T event) {
    }
}
