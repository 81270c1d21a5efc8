/*
 * Gives callers one facade over the card engine. It wires up the package broadcast receiver and
 * the engine state tracker, reports whether the engine is present, reads its version, triggers
 * initialization, and passes install and uninstall listeners through to the receiver. The state
 * lives in the two singletons it delegates to, apart from the stored Application used for the
 * version lookup. init must run first, because exists and tryInitEngine read state that init fills
 * in.
 */
package com.huawei.fastviewsdk.framework.engine;

import android.app.Application;

import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.hicloud.base.concurrent.Consumer;
import com.huawei.hicloud.base.log.Logger;

public class FastEngineManager {
    private static final String TAG = "FastEngineManager";

    public static final String ACTION_INSTALLED = "Installed";
    public static final String ACTION_UNINSTALLED = "UnInstalled";

    private Application application;

    private FastEngineManager() {

    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static FastEngineManager getInstance() {
        return Holder.instance;
    }

    /**
     * 初始化
     *
     * @param application 应用上下文
     */
    public void init(Application application) {
        // 首先注册 FastEnginePackageReceiver 以监听应用安装/卸载事件
        FastEnginePackageReceiver.getInstance().register(application);
        // 监听卡片引擎安装/卸载事件
        FastEngineState.getInstance().init(application);
        // Kept only for getVersion; the state tracker keeps its own copy from its init.
        this.application = application;
    }

    /**
     * 检查卡片引擎是否已安装
     *
     * @return 是否
     */
    public boolean exists() {
        return FastEngineState.getInstance().getEngineExists();
    }

    /**
     * 获取引擎版本号
     *
     * @return 版本号
     */
    public int getVersion() {
        int version = FastSDKEngine.getVersion(application);
        Logger.i(TAG, "current engine version is: " + version);
        return version;
    }

    /**
     * 尝试初始化引擎
     */
    public boolean tryInitEngine() {
        return FastEngineState.getInstance().ensureInitialized();
    }

    /**
     * 注册安装监听器
     *
     * @param listener 监听器
     */
    public void registerInstalledListener(Consumer<String> listener) {
        FastEnginePackageReceiver.getInstance().addInstalledListener(listener);
    }

    /**
     * 注册卸载监听器
     *
     * @param listener 监听器
     */
    public void registerUnInstalledListener(Consumer<String> listener) {
        FastEnginePackageReceiver.getInstance().addUninstalledListener(listener);
    }

    /**
     * 注销监听器
     *
     * @param listener 监听器
     */
    public void unregisterListener(Consumer<String> listener) {
        FastEnginePackageReceiver.getInstance().removeListener(listener);
    }

    /**
     * Interface fields are implicitly static final, so the single instance is created when
     * getInstance first touches Holder.
     */
    interface Holder {
        FastEngineManager instance = new FastEngineManager();
    }
}
