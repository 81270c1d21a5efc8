/*
 * Process-wide registry, created lazily through Singleton, that maps request codes to result
 * callbacks. Launcher stores an entry before starting an activity, and OnActivityResultFragment
 * reads and removes it when the result arrives, or removes it when its Activity goes away for
 * good.
 */
package com.huawei.hicloud.ui.launcher;

import android.content.Intent;
import android.util.SparseArray;

import com.huawei.skytone.framework.ability.Singleton;

public final class LauncherStore {

    private static final Singleton<LauncherStore> instance = new Singleton<LauncherStore>() {

        @Override
        public LauncherStore create() {
            return new LauncherStore();
        }
    };

    private final SparseArray<CallBack> callBacks = new SparseArray<>();

    private LauncherStore() {
    }

    static LauncherStore getInstance() {
        return instance.get();
    }

    /**
     * A code that is already present has its earlier callback replaced.
     */
    void putCallBack(int flag, CallBack callBack) {
        callBacks.append(flag, callBack);
    }

    CallBack getCallBack(int flag) {
        return callBacks.get(flag);
    }

    void removeCallBack(int flag) {
        callBacks.remove(flag);
    }

    void removeCallBackByValue(CallBack callBack) {
        int index = callBacks.indexOfValue(callBack);
        if (index >= 0) {
            callBacks.removeAt(index);
        }
    }

    @Override
    public String toString() {
        return "LauncherStore{" + "mLauncherCallBackMap=" + callBacks + '}';
    }

    public interface CallBack {
        void onResult(int resultCode, Intent data);
    }
}
