/*
 * Exposes the location service by forwarding nearly every call to a GeoStateMachine that runs on
 * its own HandlerThread. The Hive annotation ties the service to LocationServiceInitializer for
 * startup and to LocationSubscribeInfo for event subscriptions. init must run before any other
 * method, because every delegate dereferences stateMachine, which stays null until then. The port
 * check and the fence pop-up query add small decisions of their own. Timer callbacks are passed on
 * to the shared timer wrapper.
 */
package com.huawei.skytone.outbound.location;

import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.location.fencedata.FenceCache;
import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.event.timer.BaseTimerService;
import com.huawei.skytone.location.SkytoneLocation;
import com.huawei.skytone.outbound.location.locator.GeoLocationHistory;
import com.huawei.skytone.outbound.location.statemachine.GeoStateMachine;
import com.huawei.skytone.service.location.DisableRestrainLocateResult;
import com.huawei.skytone.service.location.GeoLocateListener;
import com.huawei.skytone.service.location.LocationInfo;
import com.huawei.skytone.service.location.MccResultListener;
import com.huawei.skytone.service.location.OutboundType;
import com.huawei.skytone.service.location.ServiceAreaLocateResult;
import com.huawei.skytone.service.outbound.location.LocationService;
import com.huawei.skytone.timer.TimerEntity;

import java.util.List;

@HiveService(name = "LocationService", authority = "com.huawei.skytone.service", process = "service",
    from = LocationService.class, initializers = LocationServiceInitializer.class,
    subscribeInfo = LocationSubscribeInfo.class)
public class LocationServiceImpl implements LocationService {
    private static final String TAG = "LocationServiceImpl";
    /**
     * Created once in init and never replaced. Calls made before init throw NullPointerException.
     */
    private GeoStateMachine stateMachine;

    @Override
    public void init() {
        LogX.i(TAG, "init.");
        // Repeat calls return early, so a second HandlerThread and state machine are never
        // started.
        if (null != stateMachine) {
            LogX.w(TAG, "LocationService has been init");
            return;
        }
        // The state machine gets a dedicated looper, so its message handling is off the caller's
        // thread. The thread is started before getLooper, which blocks until the looper exists.
        HandlerThread handlerThread = new HandlerThread("GeoStateMachine");
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        stateMachine = new GeoStateMachine(looper);
        // The fence cache is touched once during init; its returned value is not kept here.
        FenceCache.getInstance().get();
    }

    @Override
    public void getAccurateCurrentGeoPosition(GeoLocateListener newLocationListener) {
        stateMachine.getAccurateCurrentGeoPositionAsync(newLocationListener);
    }

    @Override
    public LocationInfo getAccurateCurrentGeoPositionSync() {
        return stateMachine.getAccurateCurrentGeoPositionSync();
    }

    /**
     * Fast enable locate without bd location.
     */
    @Override
    public LocationInfo locateForFastEnableWithoutBD(boolean isFastEnable) {
        return stateMachine.locateForFastEnableWithoutBD(isFastEnable);
    }

    /**
     * Fast enable locate.
     */
    @Override
    public ServiceAreaLocateResult locateForFastEnable(boolean renew, int circuleRadius) {
        return stateMachine.locateForFastEnable(renew, circuleRadius);
    }

    /**
     * Disable restrain locate.
     */
    @Override
    public DisableRestrainLocateResult locateForDisableRestrain() {
        return stateMachine.locateForDisableRestrain();
    }

    @Override
    public LocationInfo getLastPosition() {
        return stateMachine.getLastGeoPosition();
    }

    @Override
    public String getMccWithLocation(@NonNull MccResultListener callback) {
        return stateMachine.getMccWithLocation(callback);
    }

    @Override
    public String getMccWithLocationOnlyCache() {
        return stateMachine.getMccWithLocationOnlyCache();
    }

    @Override
    public boolean isOutbounding() {
        return stateMachine.isOutbounding();
    }

    @Override
    public OutboundType getOutboundType() {
        return stateMachine.getOutboundType();
    }

    @Override
    public boolean isInPort() {
        LogX.d(TAG, "isInProt");
        GeoLocationHistory.FenceStableResult currentStable = stateMachine.getCurrentStableType();
        // Reports true only when the stable fence type is 2 and Bayesian classification is off.
        // Type 2 with classification on, or any other type, returns false.
        if (currentStable.getFenceStableType() == 2
            && !currentStable.isEnableBayesianClassification()) {
            LogX.d(TAG, "isInProt true");
            return true;
        }
        return false;
    }

    @Override
    @NonNull
    public List<Integer> getTargetFenceId(int fenceType) {
        return stateMachine.getTargetFenceId(fenceType);
    }

    @Override
    public String getLastStableMcc() {
        return stateMachine.getLastStableMcc();
    }

    @Override
    public boolean isInMccShakingFence() {
        return stateMachine.isInMccShakingFence();
    }

    @Override
    public void onPolicyTimerTimeUp() {
        stateMachine.onPolicyTimerTimeUp();
    }

    @Override
    public boolean isAllowPopForThisFence(int fenceId) {
        // Looks the fence up by id in the shared fence cache and returns its pop-window flag
        // directly.
        return FenceCache.getInstance().queryFenceById(fenceId).isAllowPopWindow();
    }

    @Override
    public SkytoneLocation locateWithHms(boolean isCheckPermission) {
        return stateMachine.locateWithHms(isCheckPermission);
    }

    @Override
    public void timeUp(@NonNull TimerEntity timerEntity) {
        // Timers built by LocationTimerEntity name this service as their origin, and their firing
        // is handed to the shared timer wrapper.
        BaseTimerService.TimeUpWrapper.performTimeUp(timerEntity);
    }
}
