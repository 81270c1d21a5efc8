/*
 * Extends the support Fragment so that each lifecycle callback it overrides (view creation, start,
 * resume, configuration change, pause, visibility hint, stop, view destruction, destroy, detach)
 * is fanned out to every registered FragmentStatusListener. The one-argument helper methods wrap
 * an action in a listener that overrides just one hook and register it through addStatusListener.
 * It also tracks whether ScreenUtils reports a square screen, sampling it in onCreate and again on
 * each configuration change, and fires onScreenChange only when that value flips.
 */
package com.huawei.skytone.framework.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ScreenUtils;

import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";

    /**
     * Dispatch loops iterate a snapshot of this copy-on-write list, so a listener added or removed
     * while an event is being dispatched takes effect only from the next event.
     */
    private final CopyOnWriteArrayList<FragmentStatusListener> mStatusListenerList = new CopyOnWriteArrayList<>();

    /**
     * Last value from ScreenUtils.isSquareScreen(); it stays false until onCreate samples it, and
     * it is the baseline that onConfigurationChanged compares against.
     */
    private boolean mIsSquareScreen = false;

    /**
     * There is no duplicate check: adding the same listener twice makes it receive every event
     * twice, and each helper call below adds a new listener that is never removed automatically.
     */
    public synchronized void addStatusListener(FragmentStatusListener listener) {
        mStatusListenerList.add(listener);
    }

    public synchronized void removeStatusListener(FragmentStatusListener listener) {
        mStatusListenerList.remove(listener);
    }

    @Deprecated
    public void onCreateView(final Action0 action) {
        // The anonymous listener overrides only onCreateView, so the other hooks fall back to the
        // empty defaults in FragmentStatusListener.
        addStatusListener(new FragmentStatusListener() {
            @Override
            public void onCreateView() {
                action.call();
            }
        });
    }

    @Nullable
    @CallSuper
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Logger.i(TAG, "onCreateView " + this);

        // Listeners run before any view exists; this base always returns null, so a subclass that
        // has a layout must build and return its own view.
        for (FragmentStatusListener listener : mStatusListenerList) {
            listener.onCreateView();
        }

        return null;
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsSquareScreen = ScreenUtils.isSquareScreen();
    }

    public void onStart(final Action0 action) {
        addStatusListener(new FragmentStatusListener() {
            @Override
            public void onStart() {
                action.call();
            }

        });
    }

    @CallSuper
    @Override
    public void onStart() {
        // Listeners for start, resume and configuration change are called after the superclass has
        // run; the teardown hooks below call them before it.
        super.onStart();
        Logger.i(TAG, "onStart " + this);

        for (FragmentStatusListener listener : mStatusListenerList) {
            listener.onStart();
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

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume " + this);
        for (FragmentStatusListener listener : mStatusListenerList) {
            listener.onResume();
        }
    }

    public void onScreenChange(final Action1<Boolean> action) {
        addStatusListener(new FragmentStatusListener() {
            @Override
            public void onScreenChange(boolean isSquareScreen) {
                action.call(isSquareScreen);
            }
        });
    }

    public void onConfigurationChanged(final Action1<Configuration> action) {
        addStatusListener(new FragmentStatusListener() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                action.call(newConfig);
            }
        });
    }

    @CallSuper
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Keep the previous value so a change can be detected. For example, last false and now
        // true makes each listener get onConfigurationChanged and then onScreenChange(true), while
        // an unchanged value delivers only onConfigurationChanged.
        boolean lastSquareScreen = mIsSquareScreen;
        // update screen mode status
        mIsSquareScreen = ScreenUtils.isSquareScreen();

        Logger.i(TAG,"onConfigurationChanged " + this + ",lastSquareScreen:" + lastSquareScreen
                + ", newSquareScreen:" + mIsSquareScreen);

        for (FragmentStatusListener listener : mStatusListenerList) {
            listener.onConfigurationChanged(newConfig);
            if (lastSquareScreen != mIsSquareScreen) {
                listener.onScreenChange(mIsSquareScreen);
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

    @CallSuper
    @Override
    public void onPause() {
        Logger.i(TAG, "onPause " + this);
        // Listeners see the pause while the fragment is still resumed, since super.onPause runs
        // only afterwards.
        for (FragmentStatusListener listener : mStatusListenerList) {
            listener.onPause();
        }
        super.onPause();
    }

    public void setUserVisibleHint(final Action1<Boolean> action) {
        addStatusListener(new FragmentStatusListener() {
            @Override
            public void setUserVisibleHint(Boolean isVisibleToUser) {
                action.call(isVisibleToUser);
            }
        });
    }

    @CallSuper
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The primitive hint is boxed to Boolean for the listener hook, and listeners run before
        // the superclass records the new value.
        Logger.i(TAG, "setUserVisibleHint isVisibleToUser :" + isVisibleToUser);
        for (FragmentStatusListener listener : mStatusListenerList) {
            listener.setUserVisibleHint(isVisibleToUser);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void onStop(final Action0 action) {
        addStatusListener(new FragmentStatusListener() {
            @Override
            public void onStop() {
                action.call();
            }
        });
    }

    @CallSuper
    @Override
    public void onStop() {
        Logger.i(TAG, "onStop " + this);

        for (FragmentStatusListener listener : mStatusListenerList) {
            listener.onStop();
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

    @CallSuper
    @Override
    public void onDestroyView() {
        Logger.i(TAG, "onDestroyView " + this);
        for (FragmentStatusListener listener : mStatusListenerList) {
            listener.onDestroyView();
        }
        super.onDestroyView();

        // Drops this fragment's subscription to the default EventBus once its view is gone; the
        // isRegistered check keeps unregister from being called for a fragment that never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onDestroy(final Action0 action) {
        addStatusListener(new FragmentStatusListener() {
            @Override
            public void onDestroy() {
                action.call();
            }
        });
    }

    @CallSuper
    @Override
    public void onDestroy() {
        Logger.i(TAG, "onDestroy " + this);

        for (FragmentStatusListener listener : mStatusListenerList) {
            listener.onDestroy();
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

    @CallSuper
    @Override
    public void onDetach() {
        Logger.i(TAG, "onDetach " + this);
        for (FragmentStatusListener listener : mStatusListenerList) {
            listener.onDetach();
        }

        super.onDetach();
    }

    public boolean isSquareScreen() {
        return mIsSquareScreen;
    }

    /**
     * Every hook has an empty body, so a listener overrides only the events it cares about.
     */
    public static class FragmentStatusListener {

        public void onCreateView() {}

        public void onStart() {}

        public void onResume() {}

        public void onScreenChange(boolean isSquareScreen) {}

        public void onConfigurationChanged(Configuration newConfig) {}

        public void onPause() {}

        public void setUserVisibleHint(Boolean isVisibleToUser) {}

        public void onStop() {}

        public void onDestroyView() {}

        public void onDestroy() {}

        public void onDetach() {}
    }
}
