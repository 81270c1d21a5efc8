/*
 * Fragment that forwards its lifecycle callbacks to a list of FragmentStatusListener objects, so
 * other code can react to the fragment's lifecycle without subclassing it. The onX(action)
 * overloads each register a new listener that wraps a single Action and overrides only the
 * matching callback. For start, resume and configuration changes, super runs before the listeners.
 * For pause, stop, destroyView, destroy and detach, the listeners run before super. Every access
 * to the list synchronizes on the list itself, and listeners are never removed automatically.
 */
package com.huawei.hicloud.framework.ui;

import android.content.res.Configuration;

import androidx.fragment.app.Fragment;

import com.huawei.hicloud.base.concurrent.Action0;
import com.huawei.hicloud.base.concurrent.Action1;

import java.util.ArrayList;

public class BaseFragment extends Fragment {

    /**
     * Listeners are called in the order they were registered. Duplicates are allowed, so the same
     * listener added twice is called twice.
     */
    private final ArrayList<FragmentStatusListener> mStatusListenerList = new ArrayList<>();

    public void addStatusListener(FragmentStatusListener statusListener) {
        synchronized (mStatusListenerList) {
            mStatusListenerList.add(statusListener);
        }
    }

    /**
     * ArrayList.remove(Object) removes only the first equal entry, and does nothing if the
     * listener is absent.
     */
    public void removeStatusListener(FragmentStatusListener statusListener) {
        synchronized (mStatusListenerList) {
            mStatusListenerList.remove(statusListener);
        }
    }

    /**
     * Each call adds another listener, so registering the same action twice runs it twice. The
     * wrapper is not returned, so removeStatusListener cannot reach it and it stays for the
     * fragment's lifetime.
     */
    public void onStart(final Action0 action) {
        addStatusListener(new FragmentStatusListener() {
            @Override
            public void onStart() {
                action.call();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        synchronized (mStatusListenerList) {
            // The loop holds the lock while it runs. A callback that adds or removes listeners
            // changes the list mid-iteration, and ArrayList's iterator then throws
            // ConcurrentModificationException.
            for (FragmentStatusListener statusListener : mStatusListenerList) {
                statusListener.onStart();
            }
        }
    }

    public void onResume(final Action0 action) {
        addStatusListener(new FragmentStatusListener() {
            @Override
            public void onResume() {
                action.call();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        synchronized (mStatusListenerList) {
            for (FragmentStatusListener statusListener : mStatusListenerList) {
                statusListener.onResume();
            }
        }
    }

    public void onConfigurationChanged(final Action1<Configuration> action) {
        addStatusListener(new FragmentStatusListener() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                action.call(newConfig);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        synchronized (mStatusListenerList) {
            for (FragmentStatusListener statusListener : mStatusListenerList) {
                statusListener.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onPause(final Action0 action) {
        addStatusListener(new FragmentStatusListener() {
            @Override
            public void onPause() {
                action.call();
            }
        });
    }

    @Override
    public void onPause() {
        // The listeners run before super.onPause, so they see the fragment before the framework's
        // pause processing. The later teardown callbacks use the same order.
        synchronized (mStatusListenerList) {
            for (FragmentStatusListener statusListener : mStatusListenerList) {
                statusListener.onPause();
            }
        }
        super.onPause();
    }

    public void onStop(final Action0 action) {
        addStatusListener(new FragmentStatusListener() {
            @Override
            public void onStop() {
                action.call();
            }
        });
    }

    @Override
    public void onStop() {
        synchronized (mStatusListenerList) {
            for (FragmentStatusListener statusListener : mStatusListenerList) {
                statusListener.onStop();
            }
        }
        super.onStop();
    }

    public void onDestroyView(final Action0 action) {
        addStatusListener(new FragmentStatusListener() {
            @Override
            public void onDestroyView() {
                action.call();
            }
        });
    }

    @Override
    public void onDestroyView() {
        synchronized (mStatusListenerList) {
            for (FragmentStatusListener statusListener : mStatusListenerList) {
                statusListener.onDestroyView();
            }
        }
        super.onDestroyView();
    }

    public void onDestroy(final Action0 action) {
        addStatusListener(new FragmentStatusListener() {
            @Override
            public void onDestroy() {
                action.call();
            }
        });
    }

    @Override
    public void onDestroy() {
        synchronized (mStatusListenerList) {
            for (FragmentStatusListener statusListener : mStatusListenerList) {
                statusListener.onDestroy();
            }
        }
        super.onDestroy();
    }

    public void onDetach(final Action0 action) {
        addStatusListener(new FragmentStatusListener() {
            @Override
            public void onDetach() {
                action.call();
            }
        });
    }

    @Override
    public void onDetach() {
        synchronized (mStatusListenerList) {
            for (FragmentStatusListener statusListener : mStatusListenerList) {
                statusListener.onDetach();
            }
        }
        super.onDetach();
    }

    /**
     * An inner class, so each instance keeps a reference to its fragment. Every method is a no-op,
     * and subclasses override only the callbacks they need.
     */
    public class FragmentStatusListener {
        public void onStart() {
        }

        public void onDestroy() {
        }

        public void onResume() {
        }

        public void onPause() {
        }

        public void onDestroyView() {
        }

        public void onStop() {
        }

        public void onDetach() {
        }

        public void onConfigurationChanged(Configuration newConfig) {
        }
    }
}
