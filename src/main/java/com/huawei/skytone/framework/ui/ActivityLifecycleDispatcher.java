/*
 * Forwards Application activity lifecycle events to a changing set of listeners. init registers
 * one Application.ActivityLifecycleCallbacks with the application. For each event, that callback
 * walks the adapter list in registration order and passes along the same arguments. Adapters can
 * be added and removed at any time through register and unregister, and they receive events only
 * after init has run. One shared instance is reached through instance().
 */
package com.huawei.skytone.framework.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.huawei.hicloud.base.utils.ArrayUtils;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityLifecycleDispatcher {
    private static final String TAG = "ActivityLifecycleDispatcher";
    /**
     * Created eagerly when the class loads, so instance() never returns null.
     */
    private static final ActivityLifecycleDispatcher INSTANCE = new ActivityLifecycleDispatcher();

    /**
     * Iteration runs over a snapshot, so an adapter that registers or unregisters during a
     * callback causes no ConcurrentModificationException and only changes later events.
     */
    private final CopyOnWriteArrayList<ActivityLifecycleCallbacksAdapter> mAdapterList = new CopyOnWriteArrayList<>();

    public static ActivityLifecycleDispatcher instance() {
        return INSTANCE;
    }

    /**
     * Each call adds another callback, so calling init twice makes every adapter receive each
     * event twice.
     */
    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Adapters are called one after another on the thread that delivers the lifecycle
                // event, and a slow adapter delays those after it.
                for (ActivityLifecycleCallbacksAdapter anAdapterList : mAdapterList) {
                    anAdapterList.onActivityCreated(activity, savedInstanceState);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                for (ActivityLifecycleCallbacksAdapter anAdapterList : mAdapterList) {
                    anAdapterList.onActivityStarted(activity);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                for (ActivityLifecycleCallbacksAdapter anAdapterList : mAdapterList) {
                    anAdapterList.onActivityResumed(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                for (ActivityLifecycleCallbacksAdapter anAdapterList : mAdapterList) {
                    anAdapterList.onActivityPaused(activity);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                for (ActivityLifecycleCallbacksAdapter anAdapterList : mAdapterList) {
                    anAdapterList.onActivityStopped(activity);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                for (ActivityLifecycleCallbacksAdapter anAdapterList : mAdapterList) {
                    anAdapterList.onActivitySaveInstanceState(activity, outState);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                for (ActivityLifecycleCallbacksAdapter anAdapterList : mAdapterList) {
                    anAdapterList.onActivityDestroyed(activity);
                }
            }
        });
    }

    public void register(ActivityLifecycleCallbacksAdapter adapter) {
        // contains uses equals, so re-registering an equal adapter is ignored and each adapter is
        // notified once per event.
        if (mAdapterList.contains(adapter)) {
            Logger.i(TAG, "register, already exist ActivityLifecycleCallbacksAdapter, Adapter size:" + ArrayUtils.size(mAdapterList));
            return;
        }
        mAdapterList.add(adapter);
        Logger.i(TAG, "register, Adapter size:" + ArrayUtils.size(mAdapterList));
    }

    public void unregister(ActivityLifecycleCallbacksAdapter adapter) {
        // Removing an adapter that was never registered leaves the list unchanged; only the log
        // line is written.
        mAdapterList.remove(adapter);
        Logger.i(TAG, "unregister, Adapter size:" + ArrayUtils.size(mAdapterList));
    }

    /**
     * No-op lifecycle callbacks; subclasses override only the events they need.
     */
    public static class ActivityLifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {
        /**
         * Every event method has an empty body, so an adapter hears only the events it overrides.
         */
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }
}
