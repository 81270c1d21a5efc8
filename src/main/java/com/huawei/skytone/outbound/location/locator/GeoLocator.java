/*
 * Works out where the device is for roaming decisions by combining scanned Wi-Fi BSSIDs and the
 * cell ids of physical and virtual SIM cards with an active fix from LocationLocalService. It then
 * maps that result to a FenceCache fence, a city code or an MCC. Several entry points first build
 * a vague LocationInfo from scans through locateVague and return early when it already lies in a
 * fence or locating is disallowed; only then do they call locateWithHms and merge the fix.
 * Per-subscription PhoneStateListeners registered after construction keep the latest signal level
 * and network type, which getScanCellInfo attaches to hard-card cell entries. The MCC paths share
 * the last MCC and fix time stored in LocationSpService with the static fix cache in MccCollector,
 * and a background task refreshes both.
 */
package com.huawei.skytone.outbound.location.locator;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.android.vsim.location.fencedata.FenceCache;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.hive.extend.api.event.EventService;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.receiver.VSimBaseBroadcastReceiver;
import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.chinacity.CityInfo;
import com.huawei.skytone.framework.ability.concurrent.Consumer;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.flowable.CollectionFlow;
import com.huawei.skytone.framework.ability.flowable.Transformer;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.location.SkytoneLocation;
import com.huawei.skytone.model.config.outbound.IntelligentConfig;
import com.huawei.skytone.model.config.poscache.PosCacheConfig;
import com.huawei.skytone.model.config.suppressconcussion.SuppressConcussionConfig;
import com.huawei.skytone.model.debug.DebugEvent;
import com.huawei.skytone.outbound.room.RoomFacade;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.broadcast.outbound.IntoMccShakingFenceEvent;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.location.CellInfo;
import com.huawei.skytone.service.location.ChinaCityPresentService;
import com.huawei.skytone.service.location.DisableRestrainLocateResult;
import com.huawei.skytone.service.location.FenceData;
import com.huawei.skytone.service.location.LocationInfo;
import com.huawei.skytone.service.location.LocationLocalService;
import com.huawei.skytone.service.location.ServiceAreaLocateResult;
import com.huawei.skytone.service.location.WifiInfo;
import com.huawei.skytone.service.outbound.location.LocationSpService;
import com.huawei.skytone.service.privacy.PrivacyService;
import com.huawei.skytone.service.room.MccShakingCellInfo;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.temp.MainForOutBoundService;
import com.huawei.skytone.support.data.model.Coverage;
import com.huawei.skytone.support.utils.CoverageUtils;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务定位
 */
public class GeoLocator {

    private static final String TAG = "GeoLocator";

    /**
     * Test source: whenever isMockStarted reports true, locateWithHms and the three scan methods
     * return the location and lists held here instead of querying the system.
     */
    private TestLocationMock MOCK = new TestLocationMock();
    /**
     * Live signal listeners, keyed by the id they were registered under. getNetworkType and
     * getSignalStrength read them after resolving a slot to its subscription id, and fall back to
     * "" and -1 when no entry matches.
     */
    private ArrayMap<Integer, SignalStrengthListener> signalStrengthListeners = new ArrayMap<>(0);

    public GeoLocator() {
        // Registration is posted to the main looper so each PhoneStateListener is created on the
        // main thread, whose looper then delivers its callbacks; the map is therefore filled
        // asynchronously, shortly after the constructor returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // EMUI 10.x builds track subscriptions dynamically through subscription-change
                // callbacks; every other build registers one listener per fixed slot once.
                if (!EmuiBuildVersion.isEmui10x()) {
                    initListeners();
                } else {
                    initListenersForAndroidQ();
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private void initListenersForAndroidQ() {
        LogX.i(TAG, "initListenersForAndroidQ");
        // Only the subscription-change listener is added here; no listener is registered until the
        // first onSubscriptionsChanged callback arrives.
        final SubscriptionManager subscriptionManager = (SubscriptionManager)ContextUtils.getApplicationContext()
            .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);

        subscriptionManager.addOnSubscriptionsChangedListener(
            new SubscriptionManager.OnSubscriptionsChangedListener() {
                /**
                 * Callback invoked when there is any change to any SubscriptionInfo. Typically
                 * this method would invoke {@link android.telephony.SubscriptionManager}
                 * #getActiveSubscriptionInfoList
                 */
                @Override
                @SuppressLint("MissingPermission")
                public void onSubscriptionsChanged() {
                    // Each change re-syncs against the full active list. A null list is handled
                    // downstream by ArrayUtils.isEmpty, which drops every tracked listener except
                    // the reserved key.
                    updatePhoneStateListeners(subscriptionManager.getActiveSubscriptionInfoList());
                }
            });
    }

    /**
     * 初始化信号监听
     */
    private void initListeners() {
        // Covers slots 0 and 1 only.
        for (int slotId = 0; slotId < 2; slotId++) {
            try {
                // The constructor throws UnsupportedOperationException when the platform gives no
                // subscription-id field; the loop then stops, so slot 1 is never tried after slot
                // 0 fails.
                SignalStrengthListener listener = new SignalStrengthListener(slotId);
                Hive.INST.route(ApProxyService.class).listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                signalStrengthListeners.put(slotId, listener);
            } catch (UnsupportedOperationException e) {
                LogX.e(TAG, "UnsupportedOperationException: " + e.getMessage());
                break;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private void updatePhoneStateListeners(List<SubscriptionInfo> list) {
        LogX.i(TAG, "updatePhoneStateListeners begin");

        // The keys are copied into a list first because entries are removed from the map inside
        // the loop.
        List<Integer> keys = new ArrayList<>(signalStrengthListeners.keySet());
        for (int i = 0; i < keys.size(); i++) {
            Integer subId = keys.get(i);
            // Listeners whose key still appears among the active subscriptions, and the key
            // 999999, are kept; every other listener is unregistered with LISTEN_NONE and dropped
            // from the map.
            if (subId == 999999 || contains(list, subId)) {
                continue;
            }

            // unregister listen
            LogX.i(TAG, "unregister listen for sub: " + subId);
            Hive.INST.route(ApProxyService.class).listen(signalStrengthListeners.get(subId),
                PhoneStateListener.LISTEN_NONE);
            signalStrengthListeners.remove(subId);
        }

        // With no active subscription, the cleanup above is all that happens.
        if (ArrayUtils.isEmpty(list)) {
            LogX.i(TAG, "no valid sub id");
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            int subId = list.get(i).getSubscriptionId();
            // Only subscription ids not yet in the map get a new listener, so a repeated callback
            // with an unchanged list registers nothing.
            if (!signalStrengthListeners.containsKey(subId)) {
                // register listen
                LogX.i(TAG, "register listen for sub: " + subId);
                // The listener is built from the SIM slot index, while the map key is the
                // subscription id. This path also listens for data-connection and service-state
                // changes, not only signal strength.
                SignalStrengthListener listener = new SignalStrengthListener(list.get(i).getSimSlotIndex());
                Hive.INST.route(ApProxyService.class).listen(listener,
                    PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE
                        | PhoneStateListener.LISTEN_SERVICE_STATE);
                signalStrengthListeners.put(subId, listener);
            }
        }

        LogX.i(TAG, "updatePhoneStateListeners end " + signalStrengthListeners.size());
    }

    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP_MR1)
    private boolean contains(List<SubscriptionInfo> list, int subId) {
        // A null or empty list contains nothing.
        if (ArrayUtils.isEmpty(list)) {
            return false;
        }
        for (SubscriptionInfo info : list) {
            if (subId == info.getSubscriptionId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取模糊坐标
     *
     * @return 定位结果
     */
    public LocationInfo getVagueLocation() {
        LogX.d(TAG, "getVagueLocation begin.");
        // Internal data is preferred (isFirst true), and the scene defaults to 0.
        LocationInfo locationInfo = locateVague(true);

        // The cells are rescanned for the MCC shaking check. Entering such a fence only raises an
        // IntoMccShakingFenceEvent and does not change the returned location.
        if (RoomFacade.getInst().queryMccShakingFence(getScanCellInfoForMccShaking()) != null) {
            LogX.i(TAG, "Into mcc shaking fence!");
            Hive.INST.route(EventService.class).send(new IntoMccShakingFenceEvent());
        }
        return locationInfo;
    }

    /**
     * 异步获取精确坐标
     *
     * @param listener 定位回调
     */
    public void locateAccurateAsync(@NonNull final LocateListener listener) {
        LogX.d(TAG, "locateAccurateAsync begin");

        // The vague result is marked with location type 0 before the fence query. When a fix
        // arrives it is merged into this same object, so the listener always receives this
        // instance.
        final LocationInfo info = locateVague(true);
        info.setLocationType(0);
        FenceData data = FenceCache.getInstance().queryFenceType(info, true);

        // A phone already inside an inbound fence is answered at once on the caller's thread
        // without an active fix.
        if (data.isInInboundFence()) {
            LogX.i(TAG, "Already in fence. Do not use BDLocation.");
            listener.onLocateResult(info);
            return;
        }

        // When locating is switched off, the scan-based result is delivered unchanged.
        boolean isAllowLocate = Hive.INST.route(LocationLocalService.class).isAllowLocate();
        LogX.i(TAG, "isAllowLocate " + isAllowLocate);
        if (!isAllowLocate) {
            LogX.i(TAG, "BDLocate not allowed.");
            listener.onLocateResult(info);
            return;
        }

        final FenceData fenceData = data;
        // The fix runs on GlobalExecutor, so on this path the listener is invoked from the promise
        // continuation rather than from the caller. Every branch invokes the listener exactly
        // once.
        Promise.supplyAsync(new Callable<SkytoneLocation>() {
            @Override
            public SkytoneLocation call() throws Exception {
                return locateWithHms();
            }
        }, GlobalExecutor.getInstance()).thenAccept(
                new Consumer<Promise.Result<SkytoneLocation>>() {
                    @Override
                    public void accept(Promise.Result<SkytoneLocation> result) {
                        // A null result, a non-zero code or a null location all count as failure,
                        // and the cell-and-Wi-Fi result is used instead.
                        if (result == null || result.getCode() != 0 || result.getResult() == null) {
                            LogX.e(TAG, "BDLocate failed!");
                            //BDLocate failed, use cell result
                            listener.onLocateResult(info);
                            return;
                        }
                        // The fix's adcode is turned into the app's city code before being merged
                        // with the fence data from the initial query.
                        String adCode = translateAdCode(result.getResult().getAdCode());
                        info.join(result.getResult(), fenceData, adCode);
                        listener.onLocateResult(info);
                    }
                });
    }

    /**
     * Converts an adcode from a location fix into the matching city code from
     * ChinaCityPresentService's current city list. An empty string is returned when the input is
     * empty, the list is empty or nothing matches.
     */
    private String translateAdCode(String recevAdCode) {
        Logger.d(TAG, "translateAdCode adCode: " +recevAdCode);
        if (StringUtils.isEmpty(recevAdCode)) {
            Logger.i(TAG, "translateAdCode adCode is null");
            return "";
        }
        ChinaCityPresentService chinaCityPresentService = Hive.INST.route(ChinaCityPresentService.class);
        List<CityInfo> cityInfos  = chinaCityPresentService.fromPresent().getCityList();
        if (ArrayUtils.isEmpty(cityInfos)) {
            Logger.i(TAG, "translateAdCode CityInfos is null");
            return "";
        }
       // Null entries are skipped and the first entry whose adcode equals the input wins. For
       // example, input "A1" and a list holding {adcode "A1", code "C9"} yield "C9".
       for (CityInfo cityInfo : cityInfos) {
            if (cityInfo == null) {
                continue;
            }
            if (recevAdCode.equals(cityInfo.getCityAdcode())) {
                Logger.d(TAG, "translateAdCode cityInfo.getCityCode(): " +cityInfo.getCityAdcode());
                return cityInfo.getCityCode();
            }
        }
        Logger.i(TAG, "translateAdCode return EMPTY");
        return "";
    }

    /**
     * 精确同步定位
     *
     * @return 定位结果
     */
    public LocationInfo locateAccurateSync() {
        LogX.d(TAG, "getAccurateLocation begin");
        // This is the blocking counterpart of locateAccurateAsync: the same gates apply, but the
        // fix is taken on the calling thread, so it must not be called from the main thread if
        // locate blocks.
        LocationInfo info = locateVague(true);
        info.setLocationType(0);
        FenceData data = FenceCache.getInstance().queryFenceType(info, true);

        // 在国内固定围栏内，不用定位accurate
        if (data.isInInboundFence()) {
            LogX.i(TAG, "Already in fence. Do not use BDLocation.");
            return info;
        }

        // locate allowed switch off
        boolean isAllowed = Hive.INST.route(LocationLocalService.class).isAllowLocate();
        LogX.d(TAG, "isAllowLocate: " + isAllowed);
        if (!isAllowed) {
            LogX.i(TAG, "Locate not allowed.");
            return info;
        }

        // A null fix leaves the scan-based result as the answer.
        SkytoneLocation location = locateWithHms();

        // BDLocation null
        if (location == null) {
            return info;
        }

        String adCode = translateAdCode(location.getAdCode());
        info.join(location, data, adCode);
        return info;
    }

    /**
     * 不使用BD定位，基于Wifi信息（可选同时使用基站信息）进行定位
     *
     * @param withCellId 是否同时使用基站信息进行定位
     * @return 定位结果
     */
    public LocationInfo lcoateForFastEnableWithoutBD(boolean withCellId) {
        // The method never takes an active fix. With withCellId set, Wi-Fi and cells go through
        // locateVague with internal data not preferred; otherwise only BSSIDs are matched.
        LogX.i(TAG, "lcoateForFastEnableWithoutBD withCellId: " + withCellId);
        LocationInfo info;
        if (withCellId) {
            info = locateVague(false);
        } else {
            info = locateWithBssid();
        }
        return info;
    }

    /**
     * 获取fastEnable固定围栏内的mcc
     *
     * @param withGps GPS 是否使用GPS定位
     * @param targetFenceId 支持的目的地Id
     * @return 定位结果对象
     */
    public ServiceAreaLocateResult locateForFastEnable(boolean withGps, int targetFenceId) {
        LogX.i(TAG, "locateForFastEnable withGps: " + withGps + " targetFenceId: " + targetFenceId);

        // Decisions are made in order: locating disallowed or no fix gives unknown; a fix outside
        // CN gives an inside result with a null MCC; a fix in a CN service area is looked up by
        // adcode; otherwise the fences are matched by distance.
        boolean isAllowed = Hive.INST.route(LocationLocalService.class).isAllowLocate();
        LogX.i(TAG, "isAllowLocate: " + isAllowed);
        if (!isAllowed) {
            return ServiceAreaLocateResult.createUnknownResult();
        }
        // The GPS request is still subject to the network ability switch inside locateWithHms.
        SkytoneLocation location = locateWithHms(withGps);
        if (location == null) {
            LogX.i(TAG, "BDlocation is null!");
            return ServiceAreaLocateResult.createUnknownResult();
        }

        String adCode = translateAdCode(location.getAdCode());

        // not in cn
        if (LocationInfo.isLocationOutCn(location)) {
            LogX.i(TAG, "Outside CN.");
            return ServiceAreaLocateResult.createInsideResult(null);
        }

        // In cn and in service area
        if (LocationInfo.isLocationInServiceAreaInCN(location, adCode)) {
            // This branch uses only the translated city code; the fix coordinates are not compared
            // with any fence here.
            return locateForFastEnableForCN(adCode);
        }

        // locate result out of fence
        ServiceAreaLocateResult inServiceAreaOutFenceResult = reLocateFastEnableResult(targetFenceId,
            location, adCode);
        // A null return means no fence was matched by distance, which falls through to the plain
        // validity check below.
        if (inServiceAreaOutFenceResult != null) {
            return inServiceAreaOutFenceResult;
        }

        // locate result in cn, but not in service area
        return LocationInfo.isLocationValid(location, adCode)
            ? ServiceAreaLocateResult.createInChinaResult()
            : ServiceAreaLocateResult.createUnknownResult();
    }

    /**
     * 在目的地内但未在Fastenable内,判断是否在targetFenceId内
     *
     * @param targetFenceId 支持的目的地Id
     * @param location BDLocation
     * @param adCode 从BDLcoation中获取到的AdCode
     * @return 再次定位结果
     */
    @Nullable
    private ServiceAreaLocateResult reLocateFastEnableResult(int targetFenceId, SkytoneLocation location,
        String adCode) {
        // Loads the fences of type 3, which the log messages call fast-enable fences, as the
        // candidates for distance matching.
        List<FenceData> fenceDatas = FenceCache.getInstance().queryFenceByType(3);

        // coordinate invalid or fences are empty
        if (!Hive.INST.route(LocationLocalService.class).isCoordinateValid(location.getLongitude(),
            location.getLatitude()) || ArrayUtils.isEmpty(fenceDatas)) {
            // Without usable coordinates or candidate fences, the answer depends only on whether
            // the fix is valid: valid gives in-China, otherwise unknown.
            LogX.i(TAG, "Coordinate invalid! Or fastEnable fence is empty!");
            return LocationInfo.isLocationValid(location, adCode)
                ? ServiceAreaLocateResult.createInChinaResult()
                : ServiceAreaLocateResult.createUnknownResult();
        }
        // When the requested target fence is among the candidates, only that fence is tested and
        // the method always returns non-null.
        FenceData targetFenceData = FenceData.getTargetFenceData(fenceDatas, targetFenceId);
        double distance;
        if (targetFenceData != null) {
            // Centre coordinates that fail to parse become -1, so a fence with a malformed centre
            // simply ends up far away and fails the radius test.
            distance = Hive.INST.route(LocationLocalService.class).calcDistance(
                    StringUtils.parseDouble(targetFenceData.getCenterLatitude(), -1),
                    StringUtils.parseDouble(targetFenceData.getCenterLongitude(), -1),
                    location.getLatitude(), location.getLongitude());
            LogX.i(TAG, "distance to target fence is: " + distance);
            DebugEvent.post(1, "当前距离目标围栏" + targetFenceData.getFenceName() + distance
                    + "米， " + "围栏半径：" + targetFenceData.getRadius() + "米");
            // Distance and radius are both in metres. For example, distance 350 with radius 500 is
            // a match and yields that fence's mcc1; distance 800 yields an in-China result
            // carrying 800, whether the provider was "gps", and the fix's accuracy radius.
            if (distance <= targetFenceData.getRadius()) {
                LogX.i(TAG, "FenceID " + targetFenceData.getFenceId() + " matched!");
                return ServiceAreaLocateResult.createInsideResult(targetFenceData.getMcc1());
            }
            // gps
            return ServiceAreaLocateResult.createInChinaResult(distance,
                    "gps".equals(location.getProvider()), location.getRadius());
        }
        // match fastenable fence by recalculating
        for (FenceData fenceData : fenceDatas) {
            // With no target fence, every candidate is tried in list order and the first one whose
            // radius covers the fix is returned.
            distance = Hive.INST.route(LocationLocalService.class).calcDistance(
                    StringUtils.parseDouble(fenceData.getCenterLatitude(), -1),
                    StringUtils.parseDouble(fenceData.getCenterLongitude(), -1),
                    location.getLatitude(), location.getLongitude());
            DebugEvent.post(1, "当前距离" + fenceData.getFenceName() + distance + "米， 围栏半径："
                    + fenceData.getRadius() + "米");
            if (distance <= fenceData.getRadius()) {
                LogX.i(TAG, "FenceID " + fenceData.getFenceId() + " matched!");
                DebugEvent.post(1, "定位结果匹配围栏：" + fenceData.getFenceName() + " 距离中心点：" + distance + "米");
                return ServiceAreaLocateResult.createInsideResult(fenceData.getMcc1());
            }
            DebugEvent.post(1, "定位结果未匹配围栏");
        }
        // Reached only when no candidate fence covers the fix; the caller then decides from
        // validity alone.
        return null;
    }

    @NonNull
    private ServiceAreaLocateResult locateForFastEnableForCN(String adCode) {
        LogX.i(TAG, "In service area in cn.");
        // The fence is looked up by the translated city code. A missing fence, or one without
        // mcc1, still counts as inside, just with a null MCC.
        FenceData fenceData = FenceCache.getInstance()
            .queryFenceType(adCode);

        // locate result is in cn
        if (fenceData == null || TextUtils.isEmpty(fenceData.getMcc1())) {
            LogX.i(TAG, "Query fencedata from db null or from mcc is null!");
            return ServiceAreaLocateResult.createInsideResult(null);
        }
        LogX.i(TAG, "In service area in cn! From mcc: " + fenceData.getMcc1());
        return ServiceAreaLocateResult.createInsideResult(fenceData.getMcc1());
    }

    /**
     * 判断fenceId是否在fenceType=2的围栏内，如果是，返回fenceID所在的目的地ID
     * 否则返回距离当前位置最近的fastEnable围栏ID
     *
     * @param fenceId 围栏ID，<0表示未匹配到围栏
     * @return 支持的目的地的ID列表，若列表是-1，表示没有目的地围栏限制
     */
    @NonNull
    public List<Integer> getTargetFenceId(int fenceId) {
        // A fence of type 2 carries its own list of allowed target fences, which is returned
        // read-only without any locating.
        FenceData fenceData = FenceCache.getInstance().queryFenceById(fenceId);
        if (fenceData != null && fenceData.getFenceId() >= 0) {
            LogX.i(TAG, "Query fenceData for id: " + fenceId + " succeed! FenceType: " + fenceData.getFenceType());
            if (fenceData.getFenceType() == 2) {
                return Collections.unmodifiableList(fenceData.getTargetFenceId());
            }
        }
        // The list [-1] signals that no target restriction applies; every failure path below
        // returns it.
        List<Integer> failureList = Collections.unmodifiableList(Collections.singletonList(-1));

        if (!Hive.INST.route(LocationLocalService.class).isAllowLocate()) {
            LogX.i(TAG, "BDlocate not allowed!");
            return failureList;
        }
        List<FenceData> fenceDatas = FenceCache.getInstance().queryFenceByType(3);
        if (ArrayUtils.isEmpty(fenceDatas)) {
            LogX.w(TAG, "Fast enable fences is empty!");
            return failureList;
        }
        // A fresh fix is requested without GPS, with the second flag set, as in locateWithHms.
        SkytoneLocation location = Hive.INST.route(LocationLocalService.class).locate(false, true);
        if (location == null) {
            LogX.w(TAG, "location is null!");
            return failureList;
        }

        if (!Hive.INST.route(LocationLocalService.class).isCoordinateValid(location.getLongitude(),
            location.getLatitude())) {
            LogX.w(TAG, "coordinate invalid!");
            return failureList;
        }
        // Maps each distance to its fence so the minimum key selects the nearest one. Two fences
        // at exactly the same distance collapse into one entry, and the later one wins.
        Map<Double, FenceData> distanceToFenceMap = new HashMap<>();
        double distance;
        for (FenceData data : fenceDatas) {
            distance = Hive.INST.route(LocationLocalService.class).calcDistance(
                StringUtils.parseDouble(data.getCenterLatitude(), -1),
                StringUtils.parseDouble(data.getCenterLongitude(), -1),
                location.getLatitude(), location.getLongitude());
            distanceToFenceMap.put(distance, data);
        }
        // The map cannot be empty here because fenceDatas was checked to be non-empty, so
        // Collections.min does not throw.
        FenceData targetFenceData = distanceToFenceMap.get(Collections.min(distanceToFenceMap.keySet()));
        if (targetFenceData == null) {
            LogX.e(TAG, "Get FenceData from map is null!");
            return failureList;
        }
        LogX.i(TAG, "Fast enable fenceId: " + targetFenceData.getFenceId());
        return Collections.unmodifiableList(Collections.singletonList(targetFenceData.getFenceId()));
    }

    /**
     * 是否处于关闭补偿策略的围栏内
     *
     * @return 是否处于关闭补偿围栏
     */
    public DisableRestrainLocateResult locateForDisableRestrain() {
        // Scans with scene 4, with internal data not preferred, so the fence query uses the
        // disable-restrain fence set.
        LocationInfo info = locateVague(false, 4);
        LogX.i("GeoLocator|Restrain", "FenceType for locateForDisableRestrain: "
            + info.getFenceType());

        // A scan-based hit on a disable-restrain fence is final and reports the fence's source
        // MCC.
        if (FenceData.isInDisableRestrainFence(info.getFenceType())) {
            LogX.i("GeoLocator|Restrain", "In disable restrain fence!");
            return DisableRestrainLocateResult.createInsideResult(info.getFromMcc()).appendInfo(info);
        }

        // 判断NLP定位点是否在合作区域
        if (Hive.INST.route(MainForOutBoundService.class).isAllowNLPLocate()) {
            // When NLP locating is allowed, the collected cells and Wi-Fi are checked against the
            // cooperation areas; any result other than -1 is final.
            DisableRestrainLocateResult result = Hive.INST.route(MainForOutBoundService.class).
                    getLocationResult(info.getCellInfos(), info.getWifiInfos());
            if (result.getResult() != -1) {
                return result.appendInfo(info);
            }
        }

        // The fallbacks below all use getResultFromLocationInfo, which can only report
        // outside-in-China or unknown.
        boolean isAllowed = Hive.INST.route(LocationLocalService.class).isAllowLocate();
        LogX.d(TAG, "isAllowLocate: " + isAllowed);
        if (!isAllowed) {
            // 不能BD定位，只能判断wifi
            return getResultFromLocationInfo(info).appendInfo(info);
        }

        // No fix is taken while Wi-Fi is switched off.
        if (!Hive.INST.route(SysApiService.class).isWifiSwitchOn()) {
            LogX.i("GeoLocator|Restrain", "WIFI switch off! Do not locate!");
            return getResultFromLocationInfo(info).appendInfo(info);
        }

        SkytoneLocation location = locateWithHms();
        if (location == null) {
            LogX.i("GeoLocator|Restrain", "location is null!");
            return getResultFromLocationInfo(info).appendInfo(info);
        }

        String adCode = translateAdCode(location.getAdCode());
        // For an invalid fix, being in an inbound fence by scan is still enough to report
        // outside-in-China.
        if (!LocationInfo.isLocationValid(location, adCode)) {
            LogX.i("GeoLocator|Restrain", "BDlocation invalid!");
            return (FenceData.isInInboundFence(info.getFenceType())
                ? DisableRestrainLocateResult.OUTSIDE_IN_CHINA
                : DisableRestrainLocateResult.UNKNOWN).appendInfo(info);
        }

        if (LocationInfo.isLocationOutCn(location)) {
            LogX.i("GeoLocator|Restrain", "BD location outside CN!");
            return DisableRestrainLocateResult.createOutsideResult(null).appendInfo(info);
        }

        // In cn and in service area
        if (LocationInfo.isLocationInServiceAreaInCN(location, adCode)) {
            // The disable-restrain fence for the translated city code decides first; otherwise the
            // fix's accuracy radius decides between outside (carrying that fence's mcc1) and
            // unknown.
            FenceData fenceData = FenceCache.getInstance()
                .queryFenceType(adCode, 4);
            LogX.i("GeoLocator|Restrain", "FenceType DISABLE_RESTRAIN for BDLocation : "
                    + fenceData.getFenceType());
            if (fenceData.isInDisableRestrainFence()) {
                LogX.i("GeoLocator|Restrain", "BD location isInDisableRestrainFence");
                return DisableRestrainLocateResult.createInsideResult(fenceData.getMcc1()).appendInfo(info);
            }
            // A fix counts only when its accuracy radius is within the configured minimum
            // accuracy. For example, with a minimum of 500, radius 300 gives an outside result and
            // radius 800 gives unknown.
            if (location.getRadius() <= Hive.INST.route(ConfigurableService.class)
                .getConfigurable(SuppressConcussionConfig.class).getMinAccuracy()) {
                LogX.i("GeoLocator|Restrain", "BD location OutsideResult in CN");
                return DisableRestrainLocateResult.createOutsideResult(fenceData.getMcc1()).appendInfo(info);
            }
            LogX.i("GeoLocator|Restrain", "BD location unknown radius not match");
            return DisableRestrainLocateResult.UNKNOWN.appendInfo(info);

        }

        // The same accuracy rule applies to a valid fix in CN outside the service area, giving
        // OUTSIDE_IN_CHINA or UNKNOWN.
        if (location.getRadius() <= Hive.INST.route(ConfigurableService.class)
            .getConfigurable(SuppressConcussionConfig.class).getMinAccuracy()) {
            LogX.i("GeoLocator|Restrain", "BD location OUTSIDE_IN_CHINA!");
            return DisableRestrainLocateResult.OUTSIDE_IN_CHINA.appendInfo(info);
        }

        LogX.i("GeoLocator|Restrain", "BD location accuracy no match or unknown");
        return DisableRestrainLocateResult.UNKNOWN.appendInfo(info);
    }

    /**
     * 判断是否进入了邻国cellid房间的围栏
     *
     * @return 进入了邻国cellid房间的围栏
     */
    public boolean isInMccShakingFence() {
        // Uses a fresh cell scan each time; no location fix is involved.
        return RoomFacade.getInst().isInMccShakingFence(getScanCellInfoForMccShaking());
    }

    /**
     * Return result related to the location result. The returned object should also carry
     * appropriate data in order to decide whether we effectively determined to be outside or outside in China
     * @param info location info
     * @return the result related to the provided location
     */
    private DisableRestrainLocateResult getResultFromLocationInfo(@NonNull LocationInfo info) {
        // Both conditions must hold, an inbound fence type and a matched BSSID; a cell-only match
        // is not enough.
        return FenceData.isInInboundFence(info.getFenceType()) && info.isBssidMatched()
            ? DisableRestrainLocateResult.OUTSIDE_IN_CHINA
            : DisableRestrainLocateResult.UNKNOWN;
    }

    /**
     * 获取HMS位置结果
     *
     * @return 定位系统得到的位置结果
     */
    public SkytoneLocation locateWithHms() {
        // The default variant does not request GPS.
        return locateWithHms(false);
    }

    /**
     * 获取HMS位置结果
     *
     * @param withGps GPS 是否使用GPS定位
     * @return 定位系统得到的位置结果
     */
    public SkytoneLocation locateWithHms(boolean withGps) {
        // mock
        if (MOCK.isMockStarted()) {
            LogX.d(TAG, "location mock started!");
            return MOCK.location;
        }

        // GPS is requested only when both the caller asks for it and the network ability switch is
        // on; otherwise the fix is taken with GPS off.
        boolean switchStatus = Hive.INST.route(PrivacyService.class).isNetworkAbilitySwitchOn(false);
        LogX.i(TAG, "Network ability switch: " + switchStatus);

        return Hive.INST.route(LocationLocalService.class).locate(withGps && switchStatus, true);
    }

    /**
     * 获取模糊坐标
     *
     * @param isFirst 是否内部数据优先
     * @return LocationInfo 定位结果
     */
    private LocationInfo locateVague(boolean isFirst) {
        // The scene defaults to 0.
        return locateVague(isFirst, 0);
    }

    /**
     * 获取模糊坐标
     *
     * @param isFirst 是否内部数据优先
     * @param scene 场景
     * @return LocationInfo 定位结果
     */
    private LocationInfo locateVague(boolean isFirst, int scene) {
        // get wifiInfos and cellInfos
        List<WifiInfo> wifiInfos = getScanWifiInfo();
        // Both scans return empty lists, never null, when they are gated off, so the size logging
        // is always valid.
        List<CellInfo> cellInfos = getScanCellInfo();
        LogX.d(TAG, "locateVage size: wifiInfos " + wifiInfos.size()
            + " cellInfos " + cellInfos.size() + " isInternalFirst:"
            + isFirst);
        //query fenceType
        FenceData fenceData = FenceCache.getInstance()
                .queryFenceType(wifiInfos, cellInfos, isFirst, scene);

        ConfigurableService configurableService = Hive.INST.route(ConfigurableService.class);
        // When the configured UsePortCellID value is 0, the fence data is adjusted before
        // LocationInfo is built from it, so the returned fence type reflects that switch.
        if (configurableService.getConfigurable(IntelligentConfig.class).getUsePortCellID() == 0) {
            LogX.i(TAG, "UserPortCellID switch closed!");
            fenceData.handleCellIdSwitchClosed();
        }

        // The returned info keeps the raw scans alongside the fence data, which callers later read
        // through getCellInfos and getWifiInfos.
        LocationInfo info = LocationInfo.fromWifiAndCell(wifiInfos, cellInfos, fenceData);

        DebugEvent.post(1, "围栏定位类型：" + info.getFenceType() + " 围栏数据："
                + (info.getFenceData() != null ? info.getFenceData().store() : ""));
        return info;
    }

    /**
     * 基于Bssid定位
     *
     * @return locationInfo
     */
    private LocationInfo locateWithBssid() {
        return locateWithBssid(0);
    }

    /**
     * 基于Bssid定位
     *
     * @param scene 场景
     * @return locationInfo
     */
    private LocationInfo locateWithBssid(int scene) {
        // Cells are not scanned; the fence query gets null for cells and the result gets an empty
        // cell list.
        List<WifiInfo> wifiInfos = getScanWifiInfo();

        LogX.d(TAG, "locateWithBssid size: wifiInfos " + wifiInfos.size());

        return LocationInfo.fromWifiAndCell(wifiInfos, new ArrayList<CellInfo>(),
                FenceCache.getInstance().queryFenceType(wifiInfos, null, true, scene));
    }

    /**
     * 获取WIFI信息
     *
     * @return WifiInfos WIFI广播信息
     */
    private List<WifiInfo> getScanWifiInfo() {
        // 是否允许后台采集服务
        if (!Hive.INST.route(PrivacyService.class).isAllowBackgroundService()) {
            LogX.i(TAG, "Background serivce not allowed. Do not get wifi info!");
            return new ArrayList<>(0);
        }

        // 系统定位开关是否打开
        if (!SysUtils.checkLocationSwitchOpened()) {
            LogX.i(TAG, "System location switch not opened. Do not get wifi info!");
            return new ArrayList<>(0);
        }

        // 是否是飞行模式
        if (Hive.INST.route(SysApiService.class).isAirModeOn()) {
            LogX.i(TAG, "Airmode on! Do not get wifi info!");
            return new ArrayList<>(0);
        }

        // The mock is consulted only after the privacy, location-switch and airplane-mode gates
        // have passed.
        if (MOCK.isMockStarted()) {
            LogX.d(TAG, "Mock started!");
            return MOCK.wifiInfos;
        }

        WifiManager wifiManager =
            ClassCastUtils.cast(ContextUtils.getApplicationContext().getSystemService(Context.WIFI_SERVICE),
                WifiManager.class);

        // Every failure while reading the system scan, whether a missing service, a null list or
        // an exception, ends in an empty list rather than an error.
        List<ScanResult> scanResults = new ArrayList<>();
        if (wifiManager != null) {
            try {
                List<ScanResult> temp = wifiManager.getScanResults();
                if (temp != null) {
                    scanResults.addAll(temp);
                }
            } catch (Exception e) {
                LogX.e(TAG, "getScanResults with exception!");
            }
        }
        // The Wi-Fi results come from the system's last stored scan; no new scan is started here.
        List<WifiInfo> wifiInfos = WifiInfo.fromScanResults(scanResults);
        DebugEvent.post(1, "当前采集到" + wifiInfos.size() + "个" + "BSSID");
        return wifiInfos;
    }

    /**
     * 获取CELL信息，采集所有已插入SIM卡的信息，采集类型包括：硬卡信息，软卡信息
     *
     * @return CellInfos 网络信息广播
     */
    private List<CellInfo> getScanCellInfo() {
        // 是否飞行模式
        if (Hive.INST.route(SysApiService.class).isAirModeOn()) {
            LogX.i(TAG, "Airmode on! Do not get cellInfo!");
            return new ArrayList<>(0);
        }

        if (MOCK.isMockStarted()) {
            LogX.i(TAG, "MOCK is started!");
            return MOCK.cellInfos;
        }

        // Collects up to two entries per physical slot (regular and CDMA) plus up to two for the
        // soft card.
        List<CellInfo> cellInfos = new ArrayList<>(3);

        // Only slots 0 and 1 with an inserted card are read.
        for (int i = 0; i < 2; i++) {
            if (Hive.INST.route(ApProxyService.class).hasIccCard(i)) {
                JSONObject jsonObject;
                try {
                    // Unparseable JSON becomes null, which both converters below treat as no data.
                    jsonObject = new JSONObject(Hive.INST.route(MainForOutBoundService.class).getPlmnLacCellidJSON(i));
                } catch (JSONException e) {
                    LogX.e(TAG, "parse cell info failed.");
                    jsonObject = null;
                }

                // 2/3G hard card
                CellInfo cellInfo = fromJSONObject(jsonObject);
                // Hard-card entries are enriched with slot, network type, signal level and home
                // PLMN; soft-card entries below get only their subscription id.
                if (cellInfo != null) {
                    LogX.i(TAG, "Get hard cell info from slotId: " + i);
                    cellInfo.joinSubId(i).joinTypeAndSignal(getNetworkType(i), getSignalStrength(i))
                            .joinHomePlmn(Hive.INST.route(MainForOutBoundService.class).getDefaultPlmnFromIMSI(i));
                    cellInfos.add(cellInfo);
                }

                // 1x hard card
                CellInfo cellInfoCdma = fromJSONObjectCdma(jsonObject);
                // The same JSON can also yield a CDMA entry, when it carries a station id, so one
                // slot may add two entries.
                if (cellInfoCdma != null) {
                    LogX.i(TAG, "Get hard cdma cell info from slotId: " + i);
                    cellInfoCdma.joinSubId(i).joinTypeAndSignal(getNetworkType(i), getSignalStrength(i))
                            .joinHomePlmn(Hive.INST.route(MainForOutBoundService.class).
                            getDefaultPlmnFromIMSI(i));
                    cellInfos.add(cellInfoCdma);
                }
            }
        }

        // soft card
        int vsimSubId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        // A value of -1 means no soft card is active.
        if (vsimSubId != -1) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(Hive.INST.route(MainForOutBoundService.class).
                        getPlmnLacCellidJSON(vsimSubId));
            } catch (JSONException e) {
                LogX.e(TAG, "get soft cell info failed.");
                jsonObject = null;
            }

            // Both converters share the one parsed object, so a parse failure skips both entries.
            CellInfo cellInfoSoftCard = fromJSONObject(jsonObject);
            if (cellInfoSoftCard != null) {
                LogX.i(TAG, "Get soft cell info from subId: " + vsimSubId);
                cellInfoSoftCard.joinSubId(vsimSubId);
                cellInfos.add(cellInfoSoftCard);
            }

            // get 1x soft card
            CellInfo softCellInfoCdma = fromJSONObjectCdma(jsonObject);
            if (softCellInfoCdma != null) {
                LogX.i(TAG, "Get soft cdma cell info from slotId: " + vsimSubId);
                softCellInfoCdma.joinSubId(vsimSubId);
                cellInfos.add(softCellInfoCdma);
            }
        }

        LogX.i(TAG, "Get cell info size: " + cellInfos.size());

        DebugEvent.post(1, "当前采集到" + cellInfos.size() + "个" + "基站信息" + ": "
                + CellInfo.batchGetLogItem(cellInfos));

        return cellInfos;
    }


    /**
     * 获取邻国围栏判断所需的CELL信息
     *
     * @return mccShakingCellInfos 基站信息
     */
    @NonNull
    private List<MccShakingCellInfo> getScanCellInfoForMccShaking() {
        // 是否飞行模式
        if (Hive.INST.route(SysApiService.class).isAirModeOn()) {
            LogX.i(TAG, "Airmode on! Do not get cellInfo!");
            return new ArrayList<>(0);
        }

        if (MOCK.isMockStarted()) {
            LogX.i(TAG, "MOCK is started!");
            return MOCK.mccShakingCellInfos;
        }

        // Maps each scanned cell to a reduced record holding only cell id, LAC, MCC and MNC;
        // network type, signal level and subscription id are dropped.
        List<MccShakingCellInfo> mccShakingCellInfos = CollectionFlow.create(getScanCellInfo())
            .transform(new Transformer<CellInfo, MccShakingCellInfo>() {
            @Override
            public MccShakingCellInfo transform(CellInfo in) {
                return convertToMccShaking(in);
            }

            private MccShakingCellInfo convertToMccShaking(CellInfo in) {
                MccShakingCellInfo out = new MccShakingCellInfo();
                out.setCellId(in.getCellId());
                out.setLac(in.getLac());
                out.setMcc(in.getMcc());
                out.setMnc(in.getMnc());
                return out;
            }
        });

        LogX.i(TAG, "Get mcc shaking cell info size: " + mccShakingCellInfos.size());

        return mccShakingCellInfos;
    }

    /**
     * JSONObject为空或者cellid/lac/plmn不存在，均返回null
     *
     * @param jsonObject 基站信息
     * @return cellInfo 基站信息
     */
    private CellInfo fromJSONObject(JSONObject jsonObject) {
        // All three keys must be present; otherwise null is returned.
        if (jsonObject == null || !jsonObject.has("cellid") || !jsonObject.has("lac")
            || !jsonObject.has("plmn")) {
            LogX.i(TAG, "cellid/lac does not exist!");
            return null;
        }

        try {
            CellInfo cellInfo = new CellInfo();
            cellInfo.setCellId(jsonObject.getString("cellid"));
            cellInfo.setLac(jsonObject.getString("lac"));
            String plmn = jsonObject.getString("plmn");
            // The MCC and MNC are derived from the PLMN string by MainForOutBoundService.
            cellInfo.setMcc(Hive.INST.route(MainForOutBoundService.class).getPlmnMcc(plmn));
            cellInfo.setMnc(Hive.INST.route(MainForOutBoundService.class).getPlmnMnc(plmn));
            return cellInfo;
        } catch (JSONException e) {
            LogX.e(TAG, "JSONException occurred when fromJSONObject!");
            return null;
        }
    }

    /**
     * Add 1x cell info
     *
     * @param jsonObject json
     * @return cellinfo
     */
    private CellInfo fromJSONObjectCdma(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        if (!jsonObject.has("cellid") || !jsonObject.has("lac")
                || !jsonObject.has("plmn")) {
            LogX.i(TAG, "cellid/lac does not exist!");
            return null;
        }

        try {
            // Only JSON with a non-empty stationid is treated as CDMA data.
            String stationId = jsonObject.optString("stationid", null);
            if (StringUtils.isEmpty(stationId)) {
                LogX.d(TAG, "StationId is empty! not cdma cell info!");
                return null;
            }
            CellInfo cellInfo = new CellInfo();
            cellInfo.setCellId(jsonObject.getString("cellid"));
            cellInfo.setLac(jsonObject.getString("lac"));
            String plmn = jsonObject.getString("plmn");
            cellInfo.setMcc(Hive.INST.route(MainForOutBoundService.class).getPlmnMcc(plmn));
            // For CDMA cells the station id is stored in the MNC field instead of the PLMN's MNC.
            cellInfo.setMnc(stationId);
            return cellInfo;
        } catch (JSONException e) {
            LogX.e(TAG, "JSONException occurred when fromJSONObject!");
            return null;
        }
    }

    private String getNetworkType(int slot) {
        // The slot is translated to its current subscription id before the listener map is read.
        int subId = Hive.INST.route(ApProxyService.class).getSubId(slot);
        SignalStrengthListener listener = signalStrengthListeners.get(subId);
        return listener != null ? listener.getNetworkType() : "";
    }

    /**
     * -1 means no listener is known or no signal callback has arrived yet.
     */
    private int getSignalStrength(int slot) {
        int subId = Hive.INST.route(ApProxyService.class).getSubId(slot);
        SignalStrengthListener listener = signalStrengthListeners.get(subId);
        return listener != null ? listener.getSignalLevel() : -1;
    }

    /**
     * get mcc with location
     *
     * @return mcc
     */
    public String getMccWithLocationOnlyCache() {
        // Answers from the stored value only and never starts a fix.
        LogX.i(TAG, "Begin getMccWithLocation");
        String lastBDMcc = Hive.INST.route(LocationSpService.class).getLastLocateMcc();
        LogX.d(TAG, "lastBDMcc: " + lastBDMcc);

        // get hard mcc
        String dualMasterMcc = GeoLocator.getHardMcc(null);
        // The hard-card MCC is passed through getMasterMcc once more here, on top of the call
        // already made inside getHardMcc.
        String hardMcc = Hive.INST.route(MainForOutBoundService.class).getMasterMcc(dualMasterMcc);
        LogX.i(TAG, "Get hard mcc: " + hardMcc);
        // 判断系统Loation开关
        if (!SysUtils.checkLocationSwitchOpened()) {
            LogX.i(TAG, "System location switch closed!");
            // 系统定位开关关闭时使用硬卡Mcc
            Hive.INST.route(LocationSpService.class).setLastLocateMcc(hardMcc);
            // With the system location switch off, the hard-card MCC also overwrites the stored
            // last MCC, so later cached reads see it.
            return hardMcc;
        } else {
            // With the switch on, the last stored MCC is returned as is and may be null if none
            // was ever stored.
            return lastBDMcc;
        }
    }

    /**
     * get mcc with location
     *
     * @param listener mcc return result
     * @return mcc
     */
    public String getMccWithLocation(
        @NonNull final com.huawei.skytone.service.location.MccResultListener listener) {
        // The return value is an immediate best guess; the listener may be called synchronously
        // with it or later, from a worker thread, with a refreshed MCC.
        LogX.i(TAG, "Begin getMccWithLocation");
        String lastBDMcc = Hive.INST.route(LocationSpService.class).getLastLocateMcc();
        LogX.d(TAG, "lastBDMcc: " + lastBDMcc);

        // get hard mcc
        String hardMcc = GeoLocator.getHardMcc(null);
        // The master MCC is the reference value that the stored MCC is compared against below.
        String masterMcc = Hive.INST.route(MainForOutBoundService.class).getMasterMcc(hardMcc);
        LogX.i(TAG, "Get hard mcc: " + masterMcc);
        // 判断系统Loation开关
        if (!SysUtils.checkLocationSwitchOpened()) {
            LogX.i(TAG, "System location switch closed!");
            // 系统定位开关关闭时使用硬卡Mcc
            Hive.INST.route(LocationSpService.class).setLastLocateMcc(masterMcc);
            listener.onMccResult(masterMcc);
            return masterMcc;
        }

        // Wraps the caller's listener so every background result is stored with the current time
        // before being forwarded. The synchronous paths that call listener directly do not touch
        // the stored time.
        MccCollector.MccResultListener callback  = new MccCollector.MccResultListener() {

            @Override
            public void onMccResult(String mcc) {
                Hive.INST.route(LocationSpService.class).setLastLocateMcc(mcc);
                // set locate time mark;
                Hive.INST.route(LocationSpService.class).setLastGetMccWithBDTime(System.currentTimeMillis());
                listener.onMccResult(mcc);
            }
        };

        // 在固定围栏内时，使用围栏对应的mcc
        LocationInfo info = locateWithBssid(4);
        // Scene 4 is used for the BSSID fence match.
        if (FenceData.isInFence(info.getFenceType())) {
            LogX.i(TAG, "getMccWithLocation infence! fenceType: " + info.getFenceType());
            // Inbound fences map to 460 and outbound fences to the fence's mcc1; any other fence
            // type gives "unknown".
            String mcc = "unknown";
            if (FenceData.isInInboundFence(info.getFenceType())) {
                mcc = "460";
            } else if (FenceData.isInOutboundFence(info.getFenceType())) {
                mcc = info.getFenceData().getMcc1();
            }

            // When the fence MCC differs from the stored one, a background refresh is started with
            // the fence MCC as its fallback; otherwise the listener gets the fence MCC at once.
            if (!mcc.equals(lastBDMcc)) {
                LogX.i(TAG, "In bound. Mcc not the same with last mcc: " + lastBDMcc
                    + " currFenceMcc: " + mcc);
                getMccWithSystemLocation(callback, mcc);
                return mcc;
            } else {
                listener.onMccResult(mcc);
            }
            return mcc;
        }

        //获取硬卡Mcc不一致直接返回硬卡Mcc
        if (!masterMcc.equals(lastBDMcc)) {
            // A changed hard-card MCC triggers a refresh and is returned immediately.
            LogX.i(TAG, "hardMcc is not the same with last mcc.");
            getMccWithSystemLocation(callback, masterMcc);
            return masterMcc;
        }

        //cache过期
        if (!MccCollector.isCacheValid()) {
            // Once the cache has expired the hard-card MCC is returned and a refresh is started.
            LogX.i(TAG, "BDLocaiton cache expired.");
            getMccWithSystemLocation(callback, masterMcc);
            return masterMcc;
        }

        //BDlocation即将过期，返回lastBDMcc
        if (MccCollector.isCacheAboutToExpire()) {
            // Close to expiry, the cached MCC is still returned but a refresh is started early.
            // For example, with a 600 s cache and a 60 s threshold, a fix taken 570 s ago leaves
            // 30 s and triggers this branch.
            LogX.i(TAG, "BDLocation is about to expire.");
            getMccWithSystemLocation(callback, masterMcc);
            return lastBDMcc;
        }
        LogX.d(TAG, "BD cache not expired.");
        // A fresh cache answers synchronously with no fix.
        listener.onMccResult(lastBDMcc);
        return lastBDMcc;
    }

    /**
     * Runs on GlobalExecutor and delivers exactly one MCC to the listener; the passed mcc is the
     * fallback for every early exit.
     */
    private void getMccWithSystemLocation(final MccCollector.MccResultListener listener,
        final String mcc) {
        // 工作线程使用系统定位获取当前的mcc
        GlobalExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // 判断BDLocaiton开关
                if (!Hive.INST.route(LocationLocalService.class).isAllowLocate()) {
                    // With locating disallowed, the fallback MCC is reported.
                    LogX.i(TAG, "BDLocate not allowed!");
                    listener.onMccResult(mcc);
                    return;
                }

                // Locating goes ahead only when at least one hard-card MCC is in the configured
                // position area. With no hard card the set is empty and the fallback is reported.
                Set<String> hardMccSet = MccCollector.getHardMccSet();
                boolean isMccSupported = false;
                List<String> supportedMccList = ConfigCenter.getPositionArea();

                for (String hardMcc : hardMccSet) {
                    if (supportedMccList.contains(hardMcc)) {
                        isMccSupported = true;
                    }
                }
                if (!isMccSupported) {
                    LogX.i(TAG, "Does not support current mcc: " + mcc);
                    listener.onMccResult(mcc);
                    return;
                }

                // 发起HMS定位
                SkytoneLocation location = locateWithHms();

                // 定位结果null
                if (location == null) {
                    LogX.i(TAG, "location is null!");
                    listener.onMccResult(mcc);
                    return;
                }
                // The fix is cached before its validity is checked, so even an invalid fix
                // restarts the validity window held by MccCollector.
                MccCollector.updateCache(location);
                String adCode = translateAdCode(location.getAdCode());
                // 定位结果无效
                if (!LocationInfo.isLocationValid(location, adCode)) {
                    LogX.i(TAG, "BDlocation is invalid!");
                    // locate failed， check whether hardMcc in coverage
                    List<Coverage> coverageList = Hive.INST.route(MainForOutBoundService.class).
                            getDefaultCoverageList();
                    // 如果硬卡的MCC在合作区域内，直接返回硬卡MCC
                    if (CoverageUtils.checkInVSimCoverage(mcc,
                        coverageList.toArray(new Coverage[coverageList.size()]))) {
                        // For an invalid fix, the fallback MCC is kept when it lies in the default
                        // vSIM coverage; otherwise "unknown" is reported.
                        LogX.i(TAG, "Hard mcc in coverage. Return hard mcc.");
                        listener.onMccResult(mcc);
                        return;
                    }
                    // hard mcc out of coverage, return unknown
                    listener.onMccResult("unknown");
                    return;
                }

                // 定位结果在国内合作区域
                if (LocationInfo.isLocationInServiceAreaInCN(location, adCode)) {
                    // In a CN service area, the city code is mapped through MCC_CITYCODE_MAP. A
                    // city code missing from the map gives "unknown".
                    String mcc = MccCollector.MCC_CITYCODE_MAP.get(adCode);
                    LogX.i(TAG, "Get mcc for cityCode: " + mcc);
                    listener.onMccResult(TextUtils.isEmpty(mcc) ? "unknown" : mcc);
                    return;
                }

                // 定位结果在国内非合作区域
                if (LocationInfo.isLocationInCNNotServiceArea(location, adCode)) {
                    // A valid fix in CN outside the service area reports 460; anything else
                    // reports "unknown".
                    LogX.i(TAG, "In non service area in CN.");
                    listener.onMccResult("460");
                    return;
                }
                // other
                listener.onMccResult("unknown");
            }
        });

    }

    /**
     * 获取硬卡mcc
     *
     * @param info 定位结果
     * @return 硬卡mcc
     */
    static String getHardMcc(LocationInfo info) {
        // Combines the per-card MCC rule in MccCollector with the master-MCC selection of
        // MainForOutBoundService.
        return Hive.INST.route(MainForOutBoundService.class).getMasterMcc(MccCollector.getHardMcc(info));
    }

    /**
     * Keeps the latest signal level and network type for one slot. The platform's hidden
     * subscription-id field is set reflectively so that the listener follows that slot's
     * subscription.
     */
    static class SignalStrengthListener extends PhoneStateListener {
        private static final String TAG = "SignalStrengthListener";

        /**
         * Used to look up the network type each time the signal changes.
         */
        private final int slotIndex;

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            LogX.d(TAG, "onSignalStrengthsChanged for slotId: " + slotIndex);
            // A null callback leaves the previous values in place.
            if (signalStrength == null) {
                LogX.e(TAG, "Input SignalStrength is null!");
                return;
            }
            // GSM-family signals prefer the LTE level and fall back to the GSM level when LTE
            // reports 0.
            if (signalStrength.isGsm()) {
                signalLevel = signalStrength.getLteLevel();
                if (signalLevel == 0) {
                    signalLevel = signalStrength.getGsmLevel();
                }
            } else {
                // For CDMA, a level of 0 on one technology means the other is used; when both are
                // non-zero the smaller is taken. For example, CDMA 3 and EVDO 2 give 2.
                int cdmaLevel = signalStrength.getCdmaLevel();
                int evdoLevel = signalStrength.getEvdoLevel();
                if (evdoLevel == 0) {
                    signalLevel = cdmaLevel;
                } else if (cdmaLevel == 0) {
                    signalLevel = evdoLevel;
                } else {
                    signalLevel = cdmaLevel >= evdoLevel ? evdoLevel : cdmaLevel;
                }
            }
            // Network codes missing from the table become "".
            networkType = networkTypeNames.get(Hive.INST.route(ApProxyService.class).getNetworkType(slotIndex), "");
            LogX.d(TAG, "signalStrength=" + signalStrength + ", networkType=" + networkType);
        }

        /**
         * Resolved once per class. A null value makes every constructor throw, which initListeners
         * relies on to stop.
         */
        private static final Field subIdField = PlatformUtils.getSubIdField();
        /**
         * Maps TelephonyManager network codes to short names; several codes share a name, such as
         * the three EVDO revisions.
         */
        private static final SparseArray<String> networkTypeNames = new SparseArray<>(20);

        private SignalStrengthListener(int slot) {
            super();
            // Fails fast before any reflection when the platform gives no subscription-id field.
            if (subIdField == null) {
                throw new UnsupportedOperationException("This android version doesn't support VSIM");
            }

            // Makes the shared static field accessible before it is written.
            AccessController.doPrivileged(new DoPrivilegedAction());
            try {
                int subId = Hive.INST.route(ApProxyService.class).getSubId(slot);
                // An IllegalAccessException is only logged, leaving the listener on the default
                // subscription id set by the superclass.
                subIdField.set(this, subId);
            } catch (IllegalAccessException e) {
                LogX.w(TAG, e.getMessage());
            }
            slotIndex = slot;
        }

        public int getSignalLevel() {
            return signalLevel;
        }

        public String getNetworkType() {
            return networkType;
        }

        protected String networkType;
        /**
         * -1 until the first signal callback arrives.
         */
        protected int signalLevel = -1;

        static {
            networkTypeNames.put(TelephonyManager.NETWORK_TYPE_UNKNOWN, "unknown");
            networkTypeNames.put(TelephonyManager.NETWORK_TYPE_GPRS, "gprs");
            networkTypeNames.put(TelephonyManager.NETWORK_TYPE_EDGE, "edge");
            networkTypeNames.put(TelephonyManager.NETWORK_TYPE_UMTS, "umts");
            networkTypeNames.put(TelephonyManager.NETWORK_TYPE_CDMA, "cdma");
            networkTypeNames.put(TelephonyManager.NETWORK_TYPE_EVDO_0, "evdo");
            networkTypeNames.put(TelephonyManager.NETWORK_TYPE_EVDO_A, "evdo");
            networkTypeNames.put(TelephonyManager.NETWORK_TYPE_1xRTT, "1xrtt");
            networkTypeNames.put(TelephonyManager.NETWORK_TYPE_HSDPA, "hsdpa");
            networkTypeNames.put(TelephonyManager.NETWORK_TYPE_HSUPA, "hsupa");
            networkTypeNames.put(TelephonyManager.NETWORK_TYPE_HSPA, "hspa");
            networkTypeNames.put(TelephonyManager.NETWORK_TYPE_IDEN, "iden");
            networkTypeNames.put(TelephonyManager.NETWORK_TYPE_EVDO_B, "evdo");
            networkTypeNames.put(TelephonyManager.NETWORK_TYPE_LTE, "lte");
            networkTypeNames.put(TelephonyManager.NETWORK_TYPE_EHRPD, "ehrpd");
            networkTypeNames.put(TelephonyManager.NETWORK_TYPE_HSPAP, "hspa+");
            networkTypeNames.put(TelephonyManager.NETWORK_TYPE_GSM, "gsm");
            networkTypeNames.put(TelephonyManager.NETWORK_TYPE_TD_SCDMA, "tds");
            // These two codes are stored as raw numbers rather than TelephonyManager constants.
            networkTypeNames.put(18, "tds_hsdpa");
            networkTypeNames.put(19, "tds_hsupa");
        }

        static class DoPrivilegedAction implements PrivilegedAction<Object> {
            private DoPrivilegedAction() {}

            @Override
            public Object run() {
                // The accessibility flag is set only once, because the field object is shared by
                // all listeners.
                if (!subIdField.isAccessible()) {
                    subIdField.setAccessible(true);
                }
                return null;
            }
        }
    }

    /**
     * Callback for locateAccurateAsync; it receives the same LocationInfo instance whether or not
     * a fix was merged.
     */
    public interface LocateListener {
        /**
         * 返回定位结果
         *
         * @param locationInfo LocationInfo
         */
        void onLocateResult(LocationInfo locationInfo);
    }

    /**
     * MccCollector
     */
    public static class MccCollector {
        // HMS定位结果
        private static volatile SkytoneLocation hmsLocationCache = null;
        /**
         * Maps city codes, as returned by translateAdCode, to the MCC reported for that area.
         */
        private static Map<String, String> MCC_CITYCODE_MAP = new HashMap<>(2);

        static {
            MCC_CITYCODE_MAP.put("2911", "455");
            MCC_CITYCODE_MAP.put("2912", "454");
            MCC_CITYCODE_MAP.put("9001", "466");
            MCC_CITYCODE_MAP.put("9002", "466");
            MCC_CITYCODE_MAP.put("9003", "466");
            MCC_CITYCODE_MAP.put("9004", "466");
            MCC_CITYCODE_MAP.put("9005", "466");
            MCC_CITYCODE_MAP.put("9006", "466");
            MCC_CITYCODE_MAP.put("9007", "466");
            MCC_CITYCODE_MAP.put("9008", "466");
            MCC_CITYCODE_MAP.put("9009", "466");
            MCC_CITYCODE_MAP.put("9010", "466");
            MCC_CITYCODE_MAP.put("9011", "466");
            MCC_CITYCODE_MAP.put("9012", "466");
            MCC_CITYCODE_MAP.put("9013", "466");
            MCC_CITYCODE_MAP.put("9014", "466");
            MCC_CITYCODE_MAP.put("9015", "466");
            MCC_CITYCODE_MAP.put("9016", "466");
            MCC_CITYCODE_MAP.put("9017", "466");
            MCC_CITYCODE_MAP.put("9018", "466");
            MCC_CITYCODE_MAP.put("9019", "466");
            MCC_CITYCODE_MAP.put("9020", "466");
        }

        /**
         * 更新Hms定位缓存
         *
         * @param location 定位结果
         */
        static void updateCache(SkytoneLocation location) {
            // Writes are serialised on the class; reads rely on the field being volatile.
            synchronized (MccCollector.class) {
                hmsLocationCache = location;
            }
        }

        /**
         * @return 判断BDlocation是否有效
         */
        static boolean isCacheValid() {
            // The cache counts as valid when a fix is held and the stored fix time lies less than
            // the configured cache time from now. The absolute value also accepts a stored time in
            // the future within that window.
            return hmsLocationCache != null && Math.abs(System.currentTimeMillis()
                    - Hive.INST.route(LocationSpService.class).getLastGetMccWithBDTime())
                    < ConfigCenter.getPosCacheTimeMillis();
        }

        /**
         * @return BDlocation是否即将过期
         */
        static boolean isCacheAboutToExpire() {
            if (hmsLocationCache == null) {
                return true;
            }
            // Remaining lifetime in milliseconds. It is "about to expire" when it lies between 0
            // and the threshold inclusive; an already expired cache (negative value) returns
            // false, and a missing fix returns true.
            long remTime = Hive.INST.route(LocationSpService.class).getLastGetMccWithBDTime()
                    + ConfigCenter.getPosCacheTimeMillis() - System.currentTimeMillis();

            return (remTime <= ConfigCenter.getPosCacheExpiredThresholdMillis()) && (remTime >= 0);
        }

        /**
         * 如果定位在国内，直接返回460
         * 1.没有硬卡，返回unknown
         * 2.硬卡mcc码不一致，返回unknown
         * 3.硬卡mcc码一致，直接返回该mcc
         *
         * @param info 定位结果
         * @return hardMcc
         */
        private static String getHardMcc(LocationInfo info) {
            // A location inside CN short-circuits to 460 without reading the cards.
            if (info != null && info.isInsideCN()) {
                return "460";
            }

            // 1.卡数目为空
            Set<String> mccSet = Hive.INST.route(MainForOutBoundService.class).getHardSimPlmnSet(false);
            // With no hard card the result is "unknown".
            if (mccSet.isEmpty()) {
                return "unknown";
            }
            // 2.只有一张卡，mcc正常的话就取该mcc；不正常返回unknown
            // 3.双卡mcc码不一致，返回unknown
            String hardMccString = "";
            // Cards whose PLMN yields no MCC are ignored. The first usable MCC is kept, and any
            // later card with a different MCC makes the result "unknown", for example 310 and 311.
            for (String plmn : mccSet) {
                String mcc = Hive.INST.route(MainForOutBoundService.class).getPlmnMcc(plmn);
                if (TextUtils.isEmpty(mcc)) {
                    continue;
                }
                if (TextUtils.isEmpty(hardMccString)) {
                    hardMccString = mcc;
                } else {
                    if (!hardMccString.equals(mcc)) {
                        LogX.i(TAG, "Hard card mcc not the same! card1: " + hardMccString
                            + " card2: " + mcc);
                        return "unknown";
                    }
                }
            }
            // "unknown" is also returned when no card yielded a usable MCC.
            if (TextUtils.isEmpty(hardMccString)) {
                return "unknown";
            }
            return hardMccString;
        }

        /**
         * 获取硬卡mcc并去重
         * 1.卡数目为空，返回空集合
         * 2.mcc为空的卡跳过
         *
         * @return hardMccSet
         */
        private static Set<String> getHardMccSet() {
            // Unlike getHardMcc, differing MCCs are all kept rather than rejected; the set removes
            // duplicates.
            Set<String> mccSet = new HashSet<>(2);
            // 1.卡数目为空
            Set<String> plmnSet = Hive.INST.route(MainForOutBoundService.class).getHardSimPlmnSet(false);
            if (plmnSet.isEmpty()) {
                return mccSet;
            }
            // 2.有一张卡或者2张卡
            for (String plmn : plmnSet) {
                String mcc = Hive.INST.route(MainForOutBoundService.class).getPlmnMcc(plmn);
                if (TextUtils.isEmpty(mcc)) {
                   continue;
                }
                mccSet.add(mcc);
            }
            return mccSet;
        }

        /**
         * 获取Mcc的异步回调方法
         */
        public interface MccResultListener {
            /**
             * Receives an MCC string, or "unknown" when none could be determined.
             */
            void onMccResult(String mcc);
        }
    }

    /**
     * 配置中心
     */
    static class ConfigCenter {
        /**
         * Only static accessors over the configurable service; not instantiable.
         */
        private ConfigCenter() {
        }

        /**
         * @return POS缓存时间, ms
         */
        static long getPosCacheTimeMillis() {
            // The configured cache time is in seconds and is converted to milliseconds; for
            // example, 300 becomes 300000.
            return Hive.INST.route(ConfigurableService.class).getConfigurable(PosCacheConfig.class)
                    .getPosCacheTime() * 1000L;
        }

        /**
         * @return POS缓存即将过期的阈值, ms
         */
        static long getPosCacheExpiredThresholdMillis() {
            // Same seconds-to-milliseconds conversion, for the threshold used by
            // isCacheAboutToExpire.
            return Hive.INST.route(ConfigurableService.class)
                .getConfigurable(PosCacheConfig.class).getPosCacheExpiredThreshold() * 1000L;
        }

        /**
         * @return 配置的MCC合作区域
         */
        static ArrayList<String> getPositionArea() {
            // A null configured list becomes an empty list, so callers can call contains without a
            // null check.
            return Hive.INST.route(ConfigurableService.class).getConfigurable(PosCacheConfig.class)
                    .getPositionArea() == null ? new ArrayList<String>()
                : Hive.INST.route(ConfigurableService.class).getConfigurable(PosCacheConfig.class).getPositionArea();
        }
    }

    /**
     * Broadcast receiver holding the location, Wi-Fi, cell and mcc-shaking data that the locate
     * and scan methods return in place of real data whenever isMockStarted reports true.
     */
    static class TestLocationMock extends VSimBaseBroadcastReceiver {
        private static final String ACTION = "com.huawei.skytone.location.ACTION";

        static final int MODE_DEFAULT = 0;
        static final int MODE_CUSTOM = 1;

        int operation = MODE_CUSTOM;

        SkytoneLocation location;
        List<WifiInfo> wifiInfos = new ArrayList<>();
        List<CellInfo> cellInfos = new ArrayList<>();
        List<MccShakingCellInfo> mccShakingCellInfos = new ArrayList<>();

        private TestLocationMock() {
        }

        @Override
        public void handleBroadCastReceive(Context context, @NonNull Intent intent, @NonNull String action) {
            LogX.d(TAG, "operation: " + operation);
            location = SkytoneLocation.EMPTY;
        }

        boolean isMockStarted() {
            return false;
        }

        void reset() {
        }
    }
}
