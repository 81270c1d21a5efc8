// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.base.scheduler.Schedulers (vendor SDK, not served; the tree
// holds part of the SDK): the SDK threads: a dispatcher looper, an I/O pool and a network pool.
package cn.com.xy.sms.base.scheduler;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class Schedulers {
    private static final Executor IO = Executors.newCachedThreadPool();

    private static final Executor NET = Executors.newFixedThreadPool(2);

    private static HandlerThread dispatcherThread;

    private Schedulers() {
    }

    public static synchronized Looper dispatcher() {
        if (dispatcherThread == null) {
            dispatcherThread = new HandlerThread("xy-dispatcher");
            dispatcherThread.start();
        }
        return dispatcherThread.getLooper();
    }

    public static Executor io() {
        return IO;
    }

    public static Executor net() {
        return NET;
    }
}
