/*
 * Dispatcher is a publish/subscribe hub that maps integer event ids to lists of Handler callbacks.
 * Every register, unregister and send call wraps its work in a Callable submitted to this
 * executor, so the handler map is read and changed only inside those tasks and never directly on
 * the caller's thread. Each call returns a Future that the caller can wait on. Subclasses pick the
 * executor name through the String constructor.
 */
package com.huawei.hicloud.framework.event;

import android.util.SparseArray;

import com.huawei.hicloud.base.concurrent.ThreadExecutor;
import com.huawei.hicloud.base.log.Logger;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public abstract class Dispatcher extends ThreadExecutor {
    private static final String TAG = "Dispatcher";
    /**
     * Keyed by event id. An emptied list is not removed from the map, so a later register for that
     * id reuses it.
     */
    private final SparseArray<ArrayList<Handler>> mHandlerList;

    public interface Handler {
        /**
         * Receives the id it was registered under together with the payload passed to send.
         */
        void handleEvent(int eventId, Object object);
    }

    public Dispatcher() {
        this(TAG);
    }

    public Dispatcher(String str) {
        super(1, 1, str);
        this.mHandlerList = new SparseArray<>();
    }

    /**
     * The list for an id is created on its first registration. A handler already in the list, by
     * equals, is logged and not added again, so it is called only once per event.
     */
    private void registerInternal(int i, Handler handler) {
        Logger.d(TAG, "register event: " + i);
        ArrayList<Handler> arrayList = this.mHandlerList.get(i);
        if (arrayList == null) {
            arrayList = new ArrayList<>();
            this.mHandlerList.put(i, arrayList);
        }
        if (arrayList.contains(handler)) {
            Logger.e(TAG, "have registered handler with event " + i);
        } else {
            arrayList.add(handler);
        }
    }

    /**
     * Registers the handler for each given id in order. With no ids the task does nothing but
     * still completes with true.
     */
    public Future<Boolean> register(final Handler handler, final int... iArr) {
        return submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                for (int internal : iArr) {
                    Dispatcher.this.registerInternal(internal, handler);
                }
                return true;
            }
        });
    }

    public Future<Boolean> register(int i, Handler handler) {
        return register(handler, i);
    }

    /**
     * Removes the handler from the first id and then from each extra id. An id with no list is
     * logged and skipped. The result is true whether or not anything was removed.
     */
    public Future<Boolean> unregister(final Handler handler, final int i, final int... iArr) {
        return submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Logger.d(Dispatcher.TAG, "unregister events");
                ArrayList arrayList = (ArrayList) Dispatcher.this.mHandlerList.get(i);
                if (arrayList != null) {
                    arrayList.remove(handler);
                } else {
                    Logger.e(Dispatcher.TAG, "unregister failed. " + i);
                }
                for (int i : iArr) {
                    ArrayList arrayList2 = (ArrayList) Dispatcher.this.mHandlerList.get(i);
                    if (arrayList2 != null) {
                        arrayList2.remove(handler);
                    } else {
                        Logger.e(Dispatcher.TAG, "unregister failed. " + i);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Unlike the varargs form, the result reports whether the handler was actually in the list. It
     * is false when the id has no list or the handler was absent.
     */
    public Future<Boolean> unregister(final int i, final Handler handler) {
        return submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Logger.d(Dispatcher.TAG, "unregister event: " + i);
                ArrayList arrayList = (ArrayList) Dispatcher.this.mHandlerList.get(i);
                if (arrayList != null) {
                    return Boolean.valueOf(arrayList.remove(handler));
                }
                Logger.e(Dispatcher.TAG, "unregister failed. " + i);
                return false;
            }
        });
    }

    /**
     * Handlers run in registration order on the executor's thread. An id with no handlers
     * completes with null and does nothing.
     */
    public Future<Void> send(final int i, final Object obj) {
        return submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Logger.i(Dispatcher.TAG, "notify event start: " + i);
                ArrayList<Handler> arrayList = (ArrayList) Dispatcher.this.mHandlerList.get(i);
                if (arrayList != null) {
                    for (Handler handler : arrayList) {
                        long currentTimeMillis = System.currentTimeMillis();
                        // An exception thrown here leaves the loop, so handlers later in the list
                        // are not called for this event.
                        handler.handleEvent(i, obj);
                        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                        // A handler running longer than 10 ms is only logged, not interrupted. For
                        // example, 25 ms gives "takes too much time: 25".
                        if (currentTimeMillis2 > 10) {
                            Logger.e(Dispatcher.TAG, "event " + i + " handler takes too much time: " + currentTimeMillis2);
                        }
                    }
                }
                return null;
            }
        });
    }
}
