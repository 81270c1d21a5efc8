/*
 * Tracks whether the engine package is present and whether the engine is initialized, using
 * volatile flags shared between caller threads and the receiver's executor. init subscribes to
 * install and uninstall events and reads the current presence. An install clears the initialized
 * flag, marks the engine present and retries initialization; an uninstall clears both flags.
 * Initialization is attempted only while the engine is marked present.
 */
package com.huawei.fastviewsdk.framework.engine;

import android.app.Application;

import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.fastviewsdk.utils.FastEngineUtil;
import com.huawei.hicloud.base.log.Logger;

public final class FastEngineState {
    private static final String TAG = "FastEngineState";

    private volatile boolean initialized = false;
    private volatile boolean engineExists = false;

    private Application application;

    private FastEngineState() {

    }

    /**
     * 获取引擎存在状态
     *
     * @return 存在状态
     */
    public boolean getEngineExists() {
        return engineExists;
    }

    public static FastEngineState getInstance() {
        return Holder.instance;
    }

    /**
     * 初始化
     *
     * @param application 应用上下文
     */
    public void init(Application application) {
        this.application = application;
        FastEnginePackageReceiver.getInstance().addInstalledListener(this::onPackageInstalled);
        FastEnginePackageReceiver.getInstance().addUninstalledListener(this::onPackageUninstalled);
        engineExists = FastEngineUtil.exists(application);
    }

    private void onPackageInstalled(String action) {
        markInstalled();
    }

    private void onPackageUninstalled(String action) {
        markUninstalled();
    }

    /**
     * ensureInitialized
     *
     * @return true: 初始化成功
     */
    public boolean ensureInitialized() {
        // Lock-free fast path; the synchronized doInitEngine re-checks the flag, so concurrent
        // callers don't both run initialize after a reset.
        if (initialized) {
            return true;
        }
        return doInitEngine(application);
    }

    private synchronized boolean doInitEngine(Application application) {
        if (initialized) {
            return true;
        }
        if (!engineExists) {
            Logger.w(TAG, "Failed to init FastAppEngine for it doesn't exist.");
            initialized = false;
            return false;
        }
        // An array lets the lambda write the result code; -1 means no callback result had arrived
        // by the time initialize returned.
        int[] ret = {-1};
        //初始化
        FastSDKEngine.initialize(application, code -> onInitResult(ret, code));

        // Read right after initialize returns, so only a callback that has already run counts:
        // code 0 means success, -1 logs a plain failure, and any other code is logged as unknown.
        if (ret[0] == 0) {
            Logger.i(TAG, "FastSDKEngine init success.");
            initialized = true;
            return true;
        }
        // 初始化失败，初始化标志必须重置为 false
        initialized = false;
        if (ret[0] == -1) {
            Logger.e(TAG, "FastSDKEngine init failed.");
        } else {
            Logger.e(TAG, "FastSDKEngine init failed. Unknown result: " + ret[0]);
        }
        return false;
    }

    private static void onInitResult(int[] ret, int code) {
        Logger.d(TAG, "FastAppEngine init result: " + code);
        ret[0] = code;
    }

    private void markInstalled() {
        initialized = false;
        engineExists = true;
        // Called from the receiver's executor, so re-initialization after an install runs there
        // rather than on the caller's thread.
        ensureInitialized();
    }

    private void markUninstalled() {
        initialized = false;
        engineExists = false;
    }

    interface Holder {
        FastEngineState instance = new FastEngineState();
    }
}
