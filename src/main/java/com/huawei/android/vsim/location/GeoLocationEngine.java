/*
 * Gives the rest of the app one shared entry point for location queries. Each query method
 * forwards unchanged to a GeoStateMachine that runs on its own HandlerThread, so the state
 * machine, not this class, holds the location state and decides between cached and fresh results.
 * The class is also a dispatcher handler for event 7, which carries an old and a new MCC in its
 * bundle. When the MCC changes, it asks the state machine for the location-based MCC off the
 * dispatcher thread and pushes the result to two routables.
 */
package com.huawei.android.vsim.location;

import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.location.fencedata.FenceCache;
import com.huawei.android.vsim.location.locator.GeoLocationHistory;
import com.huawei.android.vsim.location.locator.GeoLocator;
import com.huawei.android.vsim.location.schema.BDLocationInner;
import com.huawei.android.vsim.location.schema.DisableRestrainLocateResult;
import com.huawei.android.vsim.location.schema.LocationInfo;
import com.huawei.android.vsim.location.schema.ServiceAreaLocateResult;
import com.huawei.android.vsim.location.statemachine.GeoStateMachine;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.scaffold.util.StringUtils;
import com.huawei.skytone.service.vsimcore.VSimRoutable;
import com.huawei.skytone.service.vsimcore.VSimStatusRoutable;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * 地理位置引擎
 *
 */
public class GeoLocationEngine extends Flow implements Dispatcher.Handler {
    private static final String TAG = "GeoLocationEngine";

    private final GeoStateMachine stateMachine;

    /**
     * 构造器
     */
    private GeoLocationEngine() {
        final String logTag = "GeoLocationEngine";
        LogX.i(logTag, "GeoLocationEngine init.");
        // The thread must be started before getLooper, because HandlerThread returns no looper for
        // a thread that is not alive; the thread is never quit, so it lives as long as the
        // process.
        HandlerThread thread = new HandlerThread("GeoStateMachine");
        thread.start();
        Looper looper = thread.getLooper();
        stateMachine = new GeoStateMachine(looper);
        // The return value is discarded; the call only runs the fence cache's get while the
        // singleton is being built.
        FenceCache.getInstance().get();
    }

    /**
     * Created eagerly at class initialisation, so the first touch of this class starts the
     * state-machine thread and runs the fence cache call in the constructor.
     */
    private static final GeoLocationEngine INST = new GeoLocationEngine();

    /**
     * 获取单例
     *
     * @return 实例
     */
    public static GeoLocationEngine getInst() {
        return INST;
    }

    /**
     * 异步获取当前地理位置
     *
     * @param listener 结果回调
     */
    public void getAccurateCurrentGeoPosition(GeoLocator.LocateListener listener) {
        stateMachine.getAccurateCurrentGeoPositionAsync(listener);
    }

    /**
     * 同步获取当前地理位置
     *
     * @return 地理位置
     */
    public LocationInfo getAccurateCurrentGeoPositionSync() {
        return stateMachine.getAccurateCurrentGeoPositionSync();
    }

    /**
     * 快速签约定位接口
     *
     * @param forceRefresh true：强制刷新，false：优先使用上一次缓存定位结果
     * @return LocationInfo 位置信息
     */
    public LocationInfo locateForFastEnableWithoutBD(boolean forceRefresh) {
        return stateMachine.locateForFastEnableWithoutBD(forceRefresh);
    }

    /**
     *  快速签约定位接口
     * @param allowRefreshGeo 允许地理围栏定位刷新的开关
     * @param allowWaitMs 允许签约主线程等待时间
     * @return ServiceAreaLocateResult 签约定位结果
     */
    public ServiceAreaLocateResult locateForFastEnable(boolean allowRefreshGeo, int allowWaitMs) {
        // allowWaitMs is passed through as is; any bound on how long the caller blocks is applied
        // inside the state machine.
        return stateMachine.locateForFastEnable(allowRefreshGeo, allowWaitMs);
    }

    /**
     *  解约定位接口
     * @return DisableRestrainLocateResult 解约定位结果
     */
    public DisableRestrainLocateResult locateForDisableRestrain() {
        return stateMachine.locateForDisableRestrain();
    }

    /**
     * 获取缓存的位置信息
     *
     * @return 缓存的位置信息
     */
    public LocationInfo getLastPosition() {
        return stateMachine.getLastGeoPosition();
    }

    /**
     * 获取上次幻影属性围栏定位结果
     *
     * @param listener : 外部传入的回调类
     * @return mcc
     */
    public String getMccWithLocation(@NonNull final GeoLocator.MccCollector.MccResultListener listener) {
        return stateMachine.getMccWithLocation(listener);
    }

    /**
     * 仅从缓存中获取上次幻影属性围栏定位结果
     *
     */
    public String getMccWithLocationOnlyCache() {
        return stateMachine.getMccWithLocationOnlyCache();
    }

    /**
     * 判断是否处于出境状态
     *
     */
    public boolean isOutbounding() {
        return stateMachine.isOutbounding();
    }

    /**
     * 获取进出境状态
     *
     */
    public GeoLocationHistory.OutboundType getOutboundType() {
        return stateMachine.getOutboundType();
    }

    /**
     * 判断是否处于入境状态
     *
     */
    public boolean isInPort() {
        LogX.d(TAG, "isInProt");
        boolean isInPort = false;
        // The stable result is dereferenced without a null check, so the state machine must always
        // return one.
        GeoLocationHistory.FenceStableResult result = stateMachine.getCurrentStableType();
        // The port state requires both conditions: stable type 2 with Bayesian classification off.
        // Type 2 with classification on, or any other type, yields false.
        if (result.getFenceStableType() == 2 && !result.isEnableBayesianClassification()) {
            isInPort = true;
            LogX.d(TAG, "isInProt true");
        }
        return isInPort;
    }

    /**
     * 获取港口围栏联动信息
     *
     * @return 港口联动信息
     */
    @NonNull
    public List<Integer> getTargetFenceId(int fenceId) {
        return stateMachine.getTargetFenceId(fenceId);
    }

    /**
     * 获取上次地理位置围栏稳定的mcc
     */
    public String getLastStableMcc() {
        return stateMachine.getLastStableMcc();
    }

    /**
     * 是否处于mcc摇摆围栏中
     */
    public boolean isInMccShakingFence() {
        return stateMachine.isInMccShakingFence();
    }

    /**
     * 调用百度定位sdk
     * @param forceRefresh true:强制调用百度定位 false:优先使用缓存
     * @return BDLocationInner
     */
    public BDLocationInner locateWithBaidu(boolean forceRefresh) {
        return stateMachine.locateWithBaidu(forceRefresh);
    }

    @Override
    public void register(Dispatcher dispatcher) {
        // Subscribes to event 7 only; handleEvent ignores every other id through its default
        // branch.
        dispatcher.register(this, 7);
    }

    @Override
    public void handleEvent(final int eventId, Bundle bundle) {
        LogX.i(TAG, "handle event: " + eventId);
        switch (eventId) {
            case 7:
                String oldMcc = bundle.getString("old_mcc");
                String newMcc = bundle.getString("mcc");
                // Skips only a real non-change. For example, old "x" and new "x" return here. A
                // null new MCC always goes on, even when the old one is also null, and so does any
                // new value that differs from the old one.
                if (newMcc != null && newMcc.equals(oldMcc)) {
                    LogX.d(TAG, "mcc not changed. return");
                    return;
                }
                // The MCC lookup may wait on location work, so it runs on GlobalExecutor and the
                // dispatcher thread returns at once; the Callable returns null because the result
                // arrives through the listener.
                Promise.supplyAsync(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        getMccWithLocation(new GeoLocator.MccCollector.MccResultListener() {
                            @Override
                            public void onMccResult(String mcc) {
                                // Normalises an empty or "unknown" result to "", so both receivers
                                // below only ever see a real MCC or the empty string.
                                if (StringUtils.isEmpty(mcc) || "unknown".equals(mcc)) {
                                    mcc = "";
                                }
                                LogX.i(TAG, "notify onMccChanged. mcc: " + mcc);
                                // AIDL listeners are notified first, and the status routable's
                                // stored location MCC is set afterwards, with the same normalised
                                // value.
                                RoutableManager.getInst().route(VSimRoutable.class)
                                        .notifyAIDLListener("onMccChanged", mcc);
                                RoutableManager.getInst().route(VSimStatusRoutable.class).setLocationMcc(mcc);
                            }
                        });
                        return null;
                    }
                }, GlobalExecutor.getInstance());
                break;
            default:
                break;
        }
    }
}
