/*
 * Runs one shared reachability check over a URL list and hands its result to every registered
 * callback. Callers register through addCallback, call passes the list to
 * ConnectionUtil.checkUrlsConn, and each per-URL task reports back through handleResult. The first
 * result other than -1 goes to callCallbacks, and so does -1 once every URL has returned -1. state
 * goes from 0 to 1 on the first addCallback and to 2 after delivery, after which callbacks and
 * results are refused; all fields are guarded by the lock the owner supplies.
 */
package com.huawei.skytone.base.utils.connection;

import com.huawei.skytone.base.log.LogX;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * 并发检测一组url的连通性，并在得到结果后执行回调
 *
 */
public class ConnectionCallable implements Callable<Void> {
    private static final String TAG = "ConnectionCallable";
    private ArrayList<String> mUrlList;
    /**
     * How many -1 results must arrive before failure is reported; the constructor fixes it at the
     * list size.
     */
    private int threadCount = 0;
    private int returnThreadCount = 0;
    // 0为不在执行，1为正在执行，2为已经执行
    private int state = 0;
    private Set<ICheckConnCallback> callbackList;
    private final Object mLock;

    public ConnectionCallable(Object lock, ArrayList<String> urlList) {
        mUrlList = new ArrayList<String>();
        callbackList = new HashSet<ICheckConnCallback>();
        this.mLock = lock;
        mUrlList = urlList;
        threadCount = mUrlList.size();
    }

    /**
     * 获取状态
     */
    public int getState() {
        synchronized (mLock) {
            LogX.d(TAG, "getstate:" + state);
            return state;
        }
    }


    /**
     * 添加回调函数
     */
    public boolean addCallback(ICheckConnCallback callback) {
        synchronized (mLock) {
            // 已经执行，不再添加
            if (state == 2) {
                return false;
            }
            state = 1;
            callbackList.add(callback);
            LogX.d(TAG, "add callback, count:" + callbackList.size());
            return true;
        }
    }

    /**
     * 函数基本操作
     */
    @Override
    public Void call() throws Exception {
        LogX.d(TAG, "start https:" + mUrlList.size());
        ConnectionUtil.checkUrlsConn(this, mLock, mUrlList);
        return null;
    }

    /**
     * 函数执行结果处理
     */
    public void handleResult(long result) {
        synchronized (mLock) {

            // 已经执行，不再处理
            if (state == 2) {
                return;
            }

            LogX.d(TAG, "handle conn result");
            if (result == -1) {
                ++returnThreadCount;
                // Example: with three URLs, two failures leave the count at 2, and a third -1
                // makes it 3 and reports -1.
                if (returnThreadCount == threadCount) {
                    callCallbacks(result);
                }
            } else {
                callCallbacks(result);
            }
        }
    }

    /**
     * 执行回调函数
     */
    public void callCallbacks(long result) {
        synchronized (mLock) {
            LogX.d(TAG, "callCallbacks size: " + callbackList.size());
            for (ICheckConnCallback callback : callbackList) {
                callback.call(result);
            }
            // Callbacks run on the reporting thread while the lock is held; state 2 then turns any
            // later result into a no-op.
            state = 2;
            callbackList.clear();
        }
    }
}
