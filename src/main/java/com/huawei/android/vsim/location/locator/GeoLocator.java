/*
 * Works out where the device is by combining two sources. The cheaper one is a vague position: the
 * current Wi-Fi scan plus cell info from both hard SIM slots and the VSIM subscription, matched
 * against FenceCache to give a LocationInfo with a fence type. When that is not decisive and the
 * privacy and system checks pass, BDLocator asks the Baidu SDK for a position and caches it for
 * 60000 ms per locator. The public methods turn these into answers for fast enable, disable
 * restrain, MCC-shaking fences and the current MCC. Listeners registered from the main thread
 * after construction supply the network type and signal level joined into each hard cell. The MCC
 * path stores its last answer and time in LocationSpManager and refreshes them on GlobalExecutor.
 */
package com.huawei.android.vsim.location.locator;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.huawei.android.vsim.alert.model.PosCacheCfg;
import com.huawei.android.vsim.alert.model.SuppressConcussionConfig;
import com.huawei.android.vsim.cache.CoverageMgr;
import com.huawei.android.vsim.location.fencedata.FenceCache;
import com.huawei.android.vsim.location.fencedata.LocationSpManager;
import com.huawei.android.vsim.location.schema.BDLocationInner;
import com.huawei.android.vsim.location.schema.DisableRestrainLocateResult;
import com.huawei.android.vsim.location.schema.IntoMccShakingFenceEvent;
import com.huawei.android.vsim.location.schema.LocationInfo;
import com.huawei.android.vsim.location.schema.ServiceAreaLocateResult;
import com.huawei.android.vsim.outbound.config.IntelligentConfig;
import com.huawei.android.vsim.room.RoomFacade;
import com.huawei.android.vsim.room.mccshaking.MccShakingCellInfo;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.receiver.VSimBaseBroadcastReceiver;
import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.framework.ability.concurrent.Consumer;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.flowable.CollectionFlow;
import com.huawei.skytone.framework.ability.flowable.Transformer;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.ClassCastUtils;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.framework.utils.NetworkUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.model.location.CellInfo;
import com.huawei.skytone.model.location.FenceData;
import com.huawei.skytone.model.location.WifiInfo;
import com.huawei.skytone.service.ap.ApInterfaceRoutable;
import com.huawei.skytone.service.vsimcore.VSimUtilRoutable;
import com.huawei.skytone.support.debug.DebugEvent;
import com.huawei.skytone.support.utils.CoverageUtils;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class GeoLocator {
    private static final String TAG = "GeoLocator";
    /**
     * Guards cachedLocation and lastLocateTime of both BDLocator instances. Because it is static
     * and shared, a cache check on one locator waits for a cache write on the other.
     */
    private static final Object CACHE_LOCK = new Object();
    /**
     * Holds mock scan and Baidu data. Every scan and Baidu path checks isMocking() first and
     * returns these fields instead of real data when it reports true.
     */
    private TestLocationMock MOCK = new TestLocationMock();
    /**
     * Two independent locators, each with its own cache. The low-power one serves most Baidu
     * requests and getTargetFenceId. The GPS one is used only when a caller asks for GPS:
     * locateWithBD(true) with the network ability switch on, or locateWithBaidu(true).
     */
    private final BDLocator bdLocatorWithoutGps = new BDLocator(BDLocator.Option.LOW_POWER_MODE, false);
    private final BDLocator bdLocatorWithGps = new BDLocator(BDLocator.Option.HIGH_ACCURACY_MODE, true);
    /**
     * Filled by initListeners, it is keyed by slot index. Filled by updatePhoneStateListeners, it
     * is keyed by subscription id. getNetworkType and getSignalStrength look it up with the sub id
     * routed for a slot.
     */
    private ArrayMap<Integer, SignalStrengthListener> signalStrengthListeners = new ArrayMap(0);

    /**
     * Broadcast receiver carrying mock data for every location source. handleBroadCastReceive logs
     * the current operation and resets mockLocation from fromBDLocation(null).
     */
    static class TestLocationMock extends VSimBaseBroadcastReceiver {
        int operation = 1;
        BDLocationInner mockLocation;
        List<WifiInfo> mockWifiInfos = new ArrayList();
        List<CellInfo> mockCellInfos = new ArrayList();
        List<MccShakingCellInfo> mockShakingCells = new ArrayList();

        private TestLocationMock() {
        }

        /**
         * Checked before each mock return in GeoLocator. With this body it returns false, so the
         * real scan and Baidu paths run.
         */
        boolean isMocking() {
            return false;
        }

        @Override
        public void handleBroadCastReceive(Context context, @NonNull Intent intent, @NonNull String action) {
            LogX.d(GeoLocator.TAG, "operation: " + this.operation);
            this.mockLocation = BDLocationInner.fromBDLocation(null);
        }
    }

    /**
     * Wraps one Baidu LocationClient setup (mode plus GPS flag) as a blocking one-shot locate.
     * locate() serves a recent cached result. Otherwise it registers a SyncLocateListener, starts
     * a new client, waits for the answer and stores it as the new cache.
     */
    static class BDLocator {
        private LocationMode locationMode = Option.LOW_POWER_MODE;
        private boolean openGps = false;
        /**
         * Last result of locate(), reused while lastLocateTime is within 60000 ms. Read and
         * written under CACHE_LOCK.
         */
        private volatile BDLocationInner cachedLocation = null;
        private long lastLocateTime;
        /**
         * Per-call listeners that locationListener forwards results to. locate() adds its
         * SyncLocateListener before starting the client and clears the whole list after stopping
         * it. Both sides lock on the list itself.
         */
        private final List<BDAbstractLocationListener> listeners = new ArrayList(2);
        /**
         * Registered on every client created here. Results whose type is not in
         * VALID_LOCATION_TYPES are dropped, so a client that reports only such types leaves
         * SyncLocateListener to run into the awaitResult timeout.
         */
        private final BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation result) {
                LogX.i(GeoLocator.TAG, "BDLocation onReceived. LocType: " + result.getLocType());
                if (!BDLocator.VALID_LOCATION_TYPES.contains(Integer.valueOf(result.getLocType()))) {
                    LogX.e(GeoLocator.TAG, "Current locate failed!");
                    return;
                }
                // Holding the list lock while forwarding stops locate() from clearing the list
                // mid-iteration, which would otherwise throw ConcurrentModificationException.
                synchronized (BDLocator.this.listeners) {
                    for (BDAbstractLocationListener listener : BDLocator.this.listeners) {
                        listener.onReceiveLocation(result);
                    }
                }
            }
        };
        /**
         * Location types accepted by locationListener; the static block adds 61 and 161.
         * isGpsLocation treats 61 alone as the GPS type.
         */
        private static final Set<Integer> VALID_LOCATION_TYPES = new HashSet(3);

        interface Coordinate {
        }

        static class BDSuccCode {
            private BDSuccCode() {
            }
        }

        interface Option {
            public static final LocationMode LOW_POWER_MODE = LocationMode.Battery_Saving;
            public static final LocationMode HIGH_ACCURACY_MODE = LocationMode.Hight_Accuracy;
        }

        /**
         * Turns the asynchronous SDK callback into one blocking answer. Without requireGps, the
         * first accepted result completes the promise. With requireGps, network results are only
         * remembered, and a GPS result completes the promise with the better of it and the last
         * network result.
         */
        static class SyncLocateListener extends BDAbstractLocationListener {
            private boolean requireGps = false;
            private Promise<BDLocation> resultPromise = new Promise<>();
            private BDLocation lastNetworkLocation;

            SyncLocateListener(boolean requireGps) {
                this.requireGps = requireGps;
            }

            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null result completes with code -1 and no value. awaitResult then falls back
                // to the last network result, or to EMPTY when there is none.
                if (location == null) {
                    LogX.e(GeoLocator.TAG, "BDLocation is null!");
                    this.resultPromise.complete(-1, null);
                } else if (!this.requireGps) {
                    this.resultPromise.complete(0, location);
                } else if (BDLocator.isGpsLocation(location)) {
                    DebugEvent.post(1, "收到百度GPS定位结果");
                    if (this.lastNetworkLocation != null) {
                        this.resultPromise.complete(0, BDLocator.pickMoreAccurate(location, this.lastNetworkLocation));
                    } else {
                        this.resultPromise.complete(0, location);
                    }
                } else {
                    // A non-GPS result while GPS is required is stored as the fallback for
                    // awaitResult; each newer one replaces the last.
                    DebugEvent.post(1, "收到百度网络定位结果");
                    this.lastNetworkLocation = location;
                }
            }

            /**
             * Blocks until the promise completes or the 12000 wait passed to result() runs out. On
             * timeout or an empty result it converts the last network result, or returns
             * BDLocationInner.EMPTY when there is none. So in GPS mode a device that never gets a
             * GPS result still yields its network position after the wait.
             */
            BDLocationInner awaitResult() {
                Promise.Result<BDLocation> result = this.resultPromise.result(12000);
                BDLocationInner locationInner;
                if (result == null || result.getResult() == null) {
                    LogX.e(GeoLocator.TAG, "Result is null! locationWithoutGps exist: " + (this.lastNetworkLocation != null));
                    locationInner = this.lastNetworkLocation != null ? BDLocationInner.fromBDLocation(this.lastNetworkLocation) : BDLocationInner.EMPTY;
                } else {
                    locationInner = BDLocationInner.fromBDLocation(result.getResult());
                }
                return locationInner;
            }
        }

        BDLocator(LocationMode locationMode, boolean openGps) {
            this.locationMode = locationMode;
            this.openGps = openGps;
        }

        /**
         * Builds a new client for each locate() call, bound to locationListener. It asks for
         * bd09ll coordinates, address fields, and this locator's mode and GPS flag, with scan span
         * 0. locate() starts it once and stops it after the wait.
         */
        private LocationClient createLocationClient() {
            LocationClient client = new LocationClient(ContextUtils.getApplicationContext());
            client.registerLocationListener(this.locationListener);
            LocationClientOption option = new LocationClientOption();
            option.setCoorType("bd09ll");
            option.setOpenGps(this.openGps);
            option.setScanSpan(0);
            option.setIsNeedAddress(true);
            option.setLocationMode(this.locationMode);
            client.setLocOption(option);
            return client;
        }

        /**
         * On a cache miss the calling thread blocks until awaitResult returns, so callers run it
         * on a worker thread or accept the wait.
         */
        BDLocationInner locate() {
            LogX.i(GeoLocator.TAG, "locate with mode: " + this.locationMode);
            synchronized (GeoLocator.CACHE_LOCK) {
                // A cache hit needs a stored result no older than 60000 ms. Math.abs makes a clock
                // set far back count as expired too. Example: a result stored 45000 ms ago is
                // returned; one stored 61000 ms ago triggers a new locate.
                if (this.cachedLocation == null || Math.abs(System.currentTimeMillis() - this.lastLocateTime) > 60000) {
                } else {
                    LogX.d(GeoLocator.TAG, "Cache still valid!");
                    return this.cachedLocation;
                }
            }
            // Only high-accuracy mode waits for a GPS result; low-power mode completes on the
            // first accepted result.
            SyncLocateListener syncListener = new SyncLocateListener(this.locationMode == Option.HIGH_ACCURACY_MODE);
            // The listener is added before client.start() so an early callback is not lost.
            addListener(syncListener);
            LocationClient client = createLocationClient();
            client.start();
            BDLocationInner result = syncListener.awaitResult();
            // The client is stopped only after the wait ends. Clearing the list afterwards drops
            // this call's SyncLocateListener before the next locate() adds its own.
            client.stop();
            synchronized (this.listeners) {
                this.listeners.clear();
            }
            // Every non-null result is cached, including BDLocationInner.EMPTY from a timed-out
            // wait, so that outcome is also served from cache for the next 60000 ms.
            if (result != null) {
                LogX.i(GeoLocator.TAG, "BDLocation result: locationWhere: " + result.getLocationWhere() + " insideCN: " + LocationInfo.isBDLocationInServiceAreaInCN(result));
                DebugEvent.post(1, "百度定位模式：" + this.locationMode + "OPENGPS: " + this.openGps + " 百度定位结果：" + result.toString());
                synchronized (GeoLocator.CACHE_LOCK) {
                    this.cachedLocation = result;
                    this.lastLocateTime = System.currentTimeMillis();
                }
            }
            return result;
        }

        private void addListener(BDAbstractLocationListener listener) {
            synchronized (this.listeners) {
                this.listeners.add(listener);
            }
        }

        /**
         * Checks, in order: privacy consent and background-service permission, the system location
         * switch, airplane mode, and whether the user is unlocked. Any failing check returns
         * false, and callers then skip Baidu and keep their fence-only result.
         */
        static boolean isBDLocateAllowed() {
            if (!PrivacyUtils.isAllowPrivacy() || !PrivacyUtils.isAllowBackgroundService()) {
                LogX.i(GeoLocator.TAG, "Privacy not agreed or not allow background service. Do not use BDLocation.");
                DebugEvent.post(1, "协议未同意/不允许后台运行！");
                return false;
            } else if (!SysUtils.checkLocationSwitchOpened()) {
                LogX.i(GeoLocator.TAG, "System location switch not opened. Do not use BDLocation.");
                DebugEvent.post(1, "位置开关关闭！");
                return false;
            } else if (com.huawei.skytone.support.utils.common.NetworkUtils.isAirModeOn()) {
                LogX.i(GeoLocator.TAG, "Airmode on! Do not use BDLocation.");
                return false;
            } else if (SysUtils.isUserUnlocked()) {
                LogX.d(GeoLocator.TAG, "Allow BD locate.");
                return true;
            } else {
                LogX.i(GeoLocator.TAG, "user is locked.");
                return false;
            }
        }

        /**
         * Bounds are inclusive: longitude -180 to 180, latitude -90 to 90. For example, 180.0 and
         * -90.0 pass while 180.1 fails.
         */
        static boolean isValidCoordinate(double longitude, double latitude) {
            if (longitude < -180.0d || longitude > 180.0d || latitude < -90.0d || latitude > 90.0d) {
                return false;
            }
            return true;
        }

        /**
         * Returns false for null; only type 61 counts as GPS here.
         */
        static boolean isGpsLocation(BDLocation location) {
            return location != null && location.getLocType() == 61;
        }

        /**
         * The smaller radius wins, and ties go to the network result because the comparison is
         * strict. Example: GPS radius 30 against network 40 gives GPS; 40 against 40 gives
         * network.
         */
        static BDLocation pickMoreAccurate(@NonNull BDLocation gpsLocation, @NonNull BDLocation networkLocation) {
            return ((double) gpsLocation.getRadius()) < ((double) networkLocation.getRadius()) ? gpsLocation : networkLocation;
        }

        static {
            VALID_LOCATION_TYPES.add(Integer.valueOf(61));
            VALID_LOCATION_TYPES.add(Integer.valueOf(161));
        }

        // Great-circle distance in meters, rounded to four decimal places.
        static double calcDistance(double lat1, double lon1, double lat2, double lon2) {
            double EARTH_RADIUS = 6378137.0d;
            double radLat1 = toRadians(lat1);
            double radLat2 = toRadians(lat2);
            // Haversine: twice the asin of the square root of the half-chord term, times 6378137
            // m, then Math.round(x*10000)/10000. Example: (0,0) to (0,1) gives 2*asin(sin(0.5°)) =
            // 0.0174533 rad, and 0.0174533 × 6378137 = 111319.4908 m.
            return ((double) Math.round(Math.asin(Math.sqrt((Math.cos(radLat1) * Math.cos(radLat2)) * Math.pow(Math.sin((toRadians(lon1) - toRadians(lon2)) / 2.0d), 2.0d) + Math.pow(Math.sin((radLat1 - radLat2) / 2.0d), 2.0d))) * 2.0d * EARTH_RADIUS * 10000.0d)) / 10000.0d;
        }

        /**
         * Degrees times π over 180; 180 gives π and 90 gives π/2.
         */
        static double toRadians(double degree) {
            return (3.141592653589793d * degree) / 180.0d;
        }
    }

    /**
     * Static helpers for the MCC path. They hold the hard-SIM MCC rules, the city-code table that
     * turns a Baidu city into an MCC, and the in-memory Baidu result that the cache-age checks
     * require.
     */
    public static class MccCollector {
        /**
         * Looked up by getMccWithBDLocation with BDLocationInner.getCityCode(). A city code
         * missing from the table yields UNKNOWN.
         */
        private static Map<String, String> MCC_CITYCODE_MAP = new HashMap(2);
        /**
         * Set only by updateCache, which runs only in the Baidu branch of getMccWithBDLocation. It
         * lives only in memory while its paired timestamp is persisted in LocationSpManager, so
         * after a process start isCacheValid is false until that branch has run once.
         */
        private static volatile BDLocationInner bdLocationCache = null;

        public interface MccResultListener {
            void onMccResult(String str);
        }

        public interface MccType {
            /**
             * INBOUND equals the "460" literal this class returns for positions inside CN and for
             * inbound fences.
             */
            public static final String INBOUND = "460";
            public static final String UNKNOWN = "unknown";
        }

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
         * The class lock orders writers only; readers use the volatile field directly.
         */
        static void updateCache(BDLocationInner location) {
            synchronized (MccCollector.class) {
                bdLocationCache = location;
            }
        }

        /**
         * Valid when a Baidu result is held in memory and the persisted time of the last Baidu MCC
         * is within posCacheTimeMillis in either direction. Example: with a 600000 ms window,
         * 599000 ms ago is valid and 601000 ms ago is expired.
         */
        static boolean isCacheValid() {
            return bdLocationCache != null && Math.abs(System.currentTimeMillis() - LocationSpManager.getInstance().getLastGetMccWithBDTime()) < ConfigCenter.posCacheTimeMillis();
        }

        /**
         * True when nothing is cached, or when the remaining life (last time + window - now) lies
         * between 0 and expiredThresholdMillis inclusive. An already expired cache gives false,
         * which getMccWithLocation handles earlier through isCacheValid.
         */
        static boolean isCacheAboutToExpire() {
            if (bdLocationCache == null) {
                return true;
            }
            // Example: window 600000 and threshold 60000. A locate 550000 ms ago leaves 50000,
            // which gives true. One 400000 ms ago leaves 200000, which gives false.
            long time = (LocationSpManager.getInstance().getLastGetMccWithBDTime() + ConfigCenter.posCacheTimeMillis()) - System.currentTimeMillis();
            if (time > ConfigCenter.expiredThresholdMillis() || time < 0) {
                return false;
            }
            return true;
        }

        /**
         * A LocationInfo inside CN gives the INBOUND value. A null argument, as getMccWithLocation
         * passes, or one outside CN falls through to the hard SIM PLMNs.
         */
        private static String getHardMcc(LocationInfo locationInfo) {
            if (locationInfo == null || !locationInfo.isInsideCN()) {
                Set<String> cardSet = RoutableManager.getInst().route(VSimUtilRoutable.class).getHardSimPlmnSet(false);
                if (cardSet.isEmpty()) {
                    return MccType.UNKNOWN;
                }
                // mcc keeps the first non-empty card MCC, and empty ones are skipped. Example:
                // cards "A","A" give "A"; "A","" give "A"; "A","B" return UNKNOWN at once. With no
                // cards, or no readable MCC, the result is UNKNOWN as well.
                Iterator<String> it = cardSet.iterator();
                String mcc = "";
                while (it.hasNext()) {
                    String cardMcc = RoutableManager.getInst().route(VSimUtilRoutable.class).getPlmnMcc(it.next());
                    if (TextUtils.isEmpty(cardMcc)) {
                        continue;
                    } else if (TextUtils.isEmpty(mcc)) {
                        mcc = cardMcc;
                    } else if (!mcc.equals(cardMcc)) {
                        LogX.i(GeoLocator.TAG, "Hard card mcc not the same! card1: " + mcc + " card2: " + cardMcc);
                        return MccType.UNKNOWN;
                    }
                }
                if (TextUtils.isEmpty(mcc)) {
                    return MccType.UNKNOWN;
                }
                return mcc;
            }
            return "460";
        }

        /**
         * Distinct non-empty MCCs of all hard SIMs, or an empty set when there are none.
         * getMccWithBDLocation tests each one against the configured position area.
         */
        private static Set<String> getHardMccSet() {
            Set<String> mccSet = new HashSet(2);
            Set<String> cardSet = RoutableManager.getInst().route(VSimUtilRoutable.class).getHardSimPlmnSet(false);
            if (cardSet.isEmpty()) {
                return mccSet;
            }
            for (String ssPlmn : cardSet) {
                String cardMcc = RoutableManager.getInst().route(VSimUtilRoutable.class).getPlmnMcc(ssPlmn);
                if (!TextUtils.isEmpty(cardMcc)) {
                    mccSet.add(cardMcc);
                }
            }
            return mccSet;
        }
    }

    /**
     * Reads PosCacheCfg on every call, so a changed config applies to the next cache check. The
     * config holds seconds, and these helpers return milliseconds.
     */
    static class ConfigCenter {
        private ConfigCenter() {
        }

        static long posCacheTimeMillis() {
            // The value is widened to long before multiplying, so a large second count cannot
            // overflow int. Example: 3600 gives 3600000 ms.
            return ((long) PosCacheCfg.getInstance().getPosCacheTime()) * 1000;
        }

        static long expiredThresholdMillis() {
            return ((long) PosCacheCfg.getInstance().getPosCacheExpiredThreshold()) * 1000;
        }

        /**
         * Gives an empty list when the config has no area, so getMccWithBDLocation can call
         * contains() without a null check.
         */
        static ArrayList<String> positionArea() {
            if (PosCacheCfg.getInstance().getPositionArea() == null) {
                return new ArrayList();
            }
            return PosCacheCfg.getInstance().getPositionArea();
        }
    }

    /**
     * PhoneStateListener tied to one SIM slot's subscription through the reflected subId field. It
     * keeps the latest signal level and network type name for getSignalStrength and getNetworkType
     * to read.
     */
    static class SignalStrengthListener extends PhoneStateListener {
        /**
         * The subId field supplied by PlatformUtils. When it is null, every constructor call
         * throws UnsupportedOperationException.
         */
        private static final Field SUB_ID_FIELD = PlatformUtils.getSubIdField();
        /**
         * Maps the type number from ApInterfaceRoutable.getNetworkType to a short name; numbers
         * absent from the table become "".
         */
        private static final SparseArray<String> NETWORK_TYPE_NAMES = new SparseArray(20);
        protected String networkType;
        /**
         * Stays -1 until the first onSignalStrengthsChanged callback. That is also what
         * getSignalStrength returns when no listener is registered.
         */
        protected int signalLevel = -1;
        private final int slotIndex;

        /**
         * Makes SUB_ID_FIELD accessible inside AccessController.doPrivileged, before the
         * constructor writes it.
         */
        static class DoPrivilegedAction implements PrivilegedAction<Object> {
            private DoPrivilegedAction() {
            }

            @Override
            public Object run() {
                if (!SignalStrengthListener.SUB_ID_FIELD.isAccessible()) {
                    SignalStrengthListener.SUB_ID_FIELD.setAccessible(true);
                }
                return null;
            }
        }

        public String getNetworkTypeName() {
            return this.networkType;
        }

        /**
         * Writes the routed sub id of slotIndex into the listener's field before registration, so
         * the registration applies to that subscription. An IllegalAccessException is only logged,
         * and construction continues.
         */
        private SignalStrengthListener(int slotIndex) {
            if (SUB_ID_FIELD == null) {
                throw new UnsupportedOperationException("This android version doesn't support VSIM");
            }
            AccessController.doPrivileged(new DoPrivilegedAction());
            try {
                SUB_ID_FIELD.set(this, Integer.valueOf(((ApInterfaceRoutable) RoutableManager.getInst().route(ApInterfaceRoutable.class)).getSubId(slotIndex)));
            } catch (IllegalAccessException e) {
                LogX.w("SignalStrengthListener", e.getMessage());
            }
            this.slotIndex = slotIndex;
        }

        public int getSignalLevel() {
            return this.signalLevel;
        }

        /**
         * GSM-style readings take the LTE level, or the GSM level when LTE reports 0. CDMA
         * readings take whichever of CDMA and EVDO is non-zero, or the lower of the two when both
         * are. Example: CDMA 3 and EVDO 2 give 2; CDMA 0 and EVDO 4 give 4.
         */
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            LogX.d("SignalStrengthListener", "onSignalStrengthsChanged for slotId: " + this.slotIndex);
            if (signalStrength == null) {
                LogX.e("SignalStrengthListener", "Input SignalStrength is null!");
                return;
            }
            int evdoLevel;
            if (signalStrength.isGsm()) {
                this.signalLevel = signalStrength.getLteLevel();
                if (this.signalLevel == 0) {
                    this.signalLevel = signalStrength.getGsmLevel();
                }
            } else {
                int cdmaSignal = signalStrength.getCdmaLevel();
                evdoLevel = signalStrength.getEvdoLevel();
                if (evdoLevel == 0) {
                    this.signalLevel = cdmaSignal;
                } else if (cdmaSignal == 0) {
                    this.signalLevel = evdoLevel;
                } else {
                    if (cdmaSignal >= evdoLevel) {
                        cdmaSignal = evdoLevel;
                    }
                    this.signalLevel = cdmaSignal;
                }
            }
            // The network type is read through ApInterfaceRoutable for this slot on every
            // callback, so it follows changes along with the signal level.
            this.networkType = (String) NETWORK_TYPE_NAMES.get(((ApInterfaceRoutable) RoutableManager.getInst().route(ApInterfaceRoutable.class)).getNetworkType(this.slotIndex), "");
            LogX.d("SignalStrengthListener", "signalStrength=" + signalStrength + ", networkType=" + this.networkType);
        }

        static {
            NETWORK_TYPE_NAMES.put(0, "unknown");
            NETWORK_TYPE_NAMES.put(1, "gprs");
            NETWORK_TYPE_NAMES.put(2, "edge");
            NETWORK_TYPE_NAMES.put(3, "umts");
            NETWORK_TYPE_NAMES.put(4, "cdma");
            NETWORK_TYPE_NAMES.put(5, "evdo");
            NETWORK_TYPE_NAMES.put(6, "evdo");
            NETWORK_TYPE_NAMES.put(7, "1xrtt");
            NETWORK_TYPE_NAMES.put(8, "hsdpa");
            NETWORK_TYPE_NAMES.put(9, "hsupa");
            NETWORK_TYPE_NAMES.put(10, "hspa");
            NETWORK_TYPE_NAMES.put(11, "iden");
            NETWORK_TYPE_NAMES.put(12, "evdo");
            NETWORK_TYPE_NAMES.put(13, "lte");
            NETWORK_TYPE_NAMES.put(14, "ehrpd");
            NETWORK_TYPE_NAMES.put(15, "hspa+");
            NETWORK_TYPE_NAMES.put(16, "gsm");
            NETWORK_TYPE_NAMES.put(17, "tds");
            NETWORK_TYPE_NAMES.put(18, "tds_hsdpa");
            NETWORK_TYPE_NAMES.put(19, "tds_hsupa");
        }
    }

    public interface LocateListener {
        void onLocateResult(LocationInfo locationInfo);
    }

    public GeoLocator() {
        // Listener setup is posted to the main looper, so the PhoneStateListener and subscription
        // listener are created on a thread that has a Looper. Cell scans made before it runs get
        // "" and -1 for type and signal.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // EMUI 10.x devices follow the active subscriptions; others register fixed slots 0
                // and 1 once.
                if (EmuiBuildVersion.isEmui10x()) {
                    GeoLocator.this.initListenersForAndroidQ();
                } else {
                    GeoLocator.this.initListeners();
                }
            }
        });
    }

    @TargetApi(22)
    private void initListenersForAndroidQ() {
        LogX.i(TAG, "initListenersForAndroidQ");
        // Each subscription change rebuilds the listener set from the active subscription list,
        // keyed by subscription id.
        final SubscriptionManager subscriptionManager = (SubscriptionManager) ContextUtils.getApplicationContext().getSystemService("telephony_subscription_service");
        subscriptionManager.addOnSubscriptionsChangedListener(new SubscriptionManager.OnSubscriptionsChangedListener() {
            @Override
            public void onSubscriptionsChanged() {
                GeoLocator.this.updatePhoneStateListeners(subscriptionManager.getActiveSubscriptionInfoList());
            }
        });
    }

    /**
     * Registers one listener for each of slots 0 and 1, keyed by slot index. SUB_ID_FIELD is
     * static, so if slot 0 throws, slot 1 would too; the loop returns with no listeners.
     */
    private void initListeners() {
        SignalStrengthListener listener;
        for (int slotId = 0; slotId < 2; slotId++) {
            try {
                listener = new SignalStrengthListener(slotId);
                ((ApInterfaceRoutable) RoutableManager.getInst().route(ApInterfaceRoutable.class)).listen(listener, 256);
                this.signalStrengthListeners.put(Integer.valueOf(slotId), listener);
            } catch (UnsupportedOperationException e) {
                LogX.e(TAG, "UnsupportedOperationException: " + e.getMessage());
                return;
            }
        }
    }

    /**
     * First unregisters (listen with 0) and drops every listener whose key is no longer an active
     * subscription, except key 999999. Then, unless the list is empty, it registers a listener
     * built from the slot index for each new subscription id. Example: keys {1,2} with active
     * {2,3} end as {2,3}.
     */
    @TargetApi(24)
    private void updatePhoneStateListeners(List<SubscriptionInfo> subscriptionInfos) {
        LogX.i(TAG, "updatePhoneStateListeners begin");
        // Keys are copied first because entries are removed from the map inside the loop.
        List<Integer> oldSubIds = new ArrayList(this.signalStrengthListeners.keySet());
        for (int i = 0; i < oldSubIds.size(); i++) {
            int oldSubId = ((Integer) oldSubIds.get(i)).intValue();
            if (oldSubId != 999999 && !contains(subscriptionInfos, oldSubId)) {
                LogX.i(TAG, "unregister listen for sub: " + oldSubId);
                ((ApInterfaceRoutable) RoutableManager.getInst().route(ApInterfaceRoutable.class)).listen((SignalStrengthListener) this.signalStrengthListeners.get(Integer.valueOf(oldSubId)), 0);
                this.signalStrengthListeners.remove(Integer.valueOf(oldSubId));
            }
        }
        // A null or empty list stops after the removal step. contains() returns false for null, so
        // every old key except 999999 is removed.
        if (ArrayUtils.isEmpty(subscriptionInfos)) {
            LogX.i(TAG, "no valid sub id");
            return;
        }
        for (int j = 0; j < subscriptionInfos.size(); j++) {
            SubscriptionInfo subInfo = (SubscriptionInfo) subscriptionInfos.get(j);
            int subId = subInfo.getSubscriptionId();
            if (!this.signalStrengthListeners.containsKey(Integer.valueOf(subId))) {
                LogX.i(TAG, "register listen for sub: " + subId);
                SignalStrengthListener listener = new SignalStrengthListener(subInfo.getSimSlotIndex());
                ((ApInterfaceRoutable) RoutableManager.getInst().route(ApInterfaceRoutable.class)).listen(listener, 321);
                this.signalStrengthListeners.put(Integer.valueOf(subId), listener);
            }
        }
        LogX.i(TAG, "updatePhoneStateListeners end " + this.signalStrengthListeners.size());
    }

    /**
     * Linear scan by subscription id; a null or empty list gives false.
     */
    @TargetApi(22)
    private boolean contains(List<SubscriptionInfo> subscriptionInfos, int subId) {
        if (ArrayUtils.isEmpty(subscriptionInfos)) {
            return false;
        }
        for (SubscriptionInfo subscriptionInfo : subscriptionInfos) {
            if (subId == subscriptionInfo.getSubscriptionId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Vague fence locate with cell ids. A separate MCC-shaking check then scans the cells a second
     * time. A match posts IntoMccShakingFenceEvent on the default EventBus but leaves the returned
     * LocationInfo unchanged.
     */
    public LocationInfo getVagueLocation() {
        LogX.d(TAG, "getVagueLocation begin.");
        LocationInfo locationInfo = locateVague(true);
        if (RoomFacade.getInst().queryMccShakingFence(getScanCellInfoForMccShaking()) != null) {
            LogX.i(TAG, "Into mcc shaking fence!");
            EventBus.getDefault().post(new IntoMccShakingFenceEvent());
        }
        return locationInfo;
    }

    /**
     * Each branch calls the listener once. It runs on the calling thread when the vague locate
     * already lands in an inbound fence or Baidu is not allowed. Otherwise it runs from thenAccept
     * after a Baidu locate on GlobalExecutor.
     */
    public void locateAccurateAsync(@NonNull final LocateListener listener) {
        LogX.d(TAG, "locateAccurateAsync begin");
        final LocationInfo locationInfo = locateVague(true);
        // The same locationInfo object is later joined with the Baidu result, so the listener
        // receives the updated instance.
        locationInfo.setLocationType(0);
        final FenceData fenceData = FenceCache.getInstance().queryFenceType(locationInfo, true);
        if (fenceData.isInInboundFence()) {
            LogX.i(TAG, "Already in fence. Do not use BDLocation.");
            listener.onLocateResult(locationInfo);
        } else if (!BDLocator.isBDLocateAllowed()) {
            LogX.i(TAG, "BDLocate not allowed.");
            listener.onLocateResult(locationInfo);
        } else {
            Promise.supplyAsync(new Callable<BDLocationInner>() {
                @Override
                public BDLocationInner call() throws Exception {
                    return callLocate();
                }

                private BDLocationInner callLocate() throws Exception {
                    return GeoLocator.this.locateWithBD();
                }
            }, GlobalExecutor.getInstance()).thenAccept(new Consumer<Promise.Result<BDLocationInner>>() {
                @Override
                public void accept(Promise.Result<BDLocationInner> result) {
                    handleResult(result);
                }

                public void handleResult(Promise.Result<BDLocationInner> result) {
                    // A null Result, a non-zero code or a null value all leave the vague
                    // LocationInfo unchanged for the listener.
                    if (result == null || result.getCode() != 0 || result.getResult() == null) {
                        LogX.e(GeoLocator.TAG, "BDLocate failed!");
                        listener.onLocateResult(locationInfo);
                        return;
                    }
                    locationInfo.join(result.getResult(), fenceData);
                    listener.onLocateResult(locationInfo);
                }
            });
        }
    }

    /**
     * Makes the same decision as locateAccurateAsync, but on the calling thread, which can block
     * for the whole BDLocator wait. A Baidu result is joined into the vague LocationInfo along
     * with the fence data.
     */
    public LocationInfo locateAccurateSync() {
        LogX.d(TAG, "getAccurateLocation begin");
        LocationInfo locationInfo = locateVague(true);
        locationInfo.setLocationType(0);
        FenceData fenceData = FenceCache.getInstance().queryFenceType(locationInfo, true);
        if (fenceData.isInInboundFence()) {
            LogX.i(TAG, "Already in fence. Do not use BDLocation.");
        } else if (BDLocator.isBDLocateAllowed()) {
            locationInfo.join(locateWithBD(), fenceData);
        } else {
            LogX.i(TAG, "BDLocate not allowed.");
        }
        return locationInfo;
    }

    /**
     * true runs the full vague locate with withCellId false; false uses the Wi-Fi scan alone.
     * Neither path calls the Baidu SDK.
     */
    public LocationInfo lcoateForFastEnableWithoutBD(boolean useBaidu) {
        LogX.i(TAG, "lcoateForFastEnableWithoutBD withCellId: " + useBaidu);
        if (useBaidu) {
            return locateVague(false);
        }
        return locateWithBssid();
    }

    /**
     * Maps a Baidu result to a fast-enable answer. It gives UNKNOWN when Baidu is not allowed or
     * returns null, createInsideResult(null) outside CN, and the city's fence MCC inside a CN
     * service area. Anything else goes to the distance check against fast-enable fences.
     */
    public ServiceAreaLocateResult locateForFastEnable(boolean useGps, int targetFenceId) {
        LogX.i(TAG, "locateForFastEnable withGps: " + useGps + " targetFenceId: " + targetFenceId);
        ServiceAreaLocateResult areaLocateResult;
        if (BDLocator.isBDLocateAllowed()) {
            BDLocationInner locationInner = locateWithBD(useGps);
            if (locationInner == null) {
                LogX.i(TAG, "BDlocation is null!");
                areaLocateResult = ServiceAreaLocateResult.createUnknownResult();
            } else if (LocationInfo.isBDLocationOutCN(locationInner)) {
                LogX.i(TAG, "Outside CN.");
                areaLocateResult = ServiceAreaLocateResult.createInsideResult(null);
            } else if (LocationInfo.isBDLocationInServiceAreaInCN(locationInner)) {
                areaLocateResult = locateForFastEnableForCN(locationInner);
            } else {
                // null here means no fence of type 3 matched, so the validity of the Baidu result
                // decides between the in-China answer and UNKNOWN.
                ServiceAreaLocateResult relocateResult = reLocateFastEnableResult(targetFenceId, locationInner);
                if (relocateResult != null) {
                    return relocateResult;
                }
                if (LocationInfo.isBDLocationValid(locationInner)) {
                    return ServiceAreaLocateResult.createInChinaResult();
                }
                return ServiceAreaLocateResult.createUnknownResult();
            }
        } else {
            areaLocateResult = ServiceAreaLocateResult.createUnknownResult();
        }
        return areaLocateResult;
    }

    /**
     * Works on the type 3 fences in FenceCache. With an invalid coordinate or no fences, it
     * returns in-China or UNKNOWN depending on whether the Baidu result is valid. With a matching
     * targetFenceId it returns an inside or distance answer for that fence. Without one it returns
     * the first covering fence, or null.
     */
    @Nullable
    private ServiceAreaLocateResult reLocateFastEnableResult(int targetFenceId, BDLocationInner location) {
        ServiceAreaLocateResult locateResult;
        List<FenceData> fastEnableFenceList = FenceCache.getInstance().queryFenceByType(3);
        if (!BDLocator.isValidCoordinate(location.getLongitude(), location.getLatitude()) || ArrayUtils.isEmpty(fastEnableFenceList)) {
            LogX.i(TAG, "Coordinate invalid! Or fastEnable fence is empty!");
            if (LocationInfo.isBDLocationValid(location)) {
                locateResult = ServiceAreaLocateResult.createInChinaResult();
            } else {
                locateResult = ServiceAreaLocateResult.createUnknownResult();
            }
        } else {
            double distance;
            FenceData fenceData = FenceData.getTargetFenceData(fastEnableFenceList, targetFenceId);
            if (fenceData == null) {
                for (FenceData data : fastEnableFenceList) {
                    // A fence center that fails to parse defaults to -1.0 for both latitude and
                    // longitude. calcDistance takes latitude before longitude.
                    distance = BDLocator.calcDistance(StringUtils.parseDouble(data.getCenterLatitude(), -1.0d), StringUtils.parseDouble(data.getCenterLongitude(), -1.0d), location.getLatitude(), location.getLongitude());
                    DebugEvent.post(1, "当前距离" + data.getFenceName() + distance + "米， 围栏半径：" + data.getRadius() + "米");
                    // The boundary counts as inside. Example: with radius 500, a distance of 320.5
                    // or 500.0 matches, while 500.1 moves on to the next fence.
                    if (distance <= ((double) data.getRadius())) {
                        LogX.i(TAG, "FenceID " + data.getFenceId() + " matched!");
                        DebugEvent.post(1, "百度定位结果匹配围栏：" + data.getFenceName() + " 距离中心点：" + distance + "米");
                        return ServiceAreaLocateResult.createInsideResult(data.getMcc1());
                    }
                    DebugEvent.post(1, "百度定位结果未匹配围栏");
                }
                return null;
            }
            distance = BDLocator.calcDistance(StringUtils.parseDouble(fenceData.getCenterLatitude(), -1.0d), StringUtils.parseDouble(fenceData.getCenterLongitude(), -1.0d), location.getLatitude(), location.getLongitude());
            LogX.i(TAG, "distance to target fence is: " + distance);
            DebugEvent.post(1, "当前距离目标围栏" + fenceData.getFenceName() + distance + "米， 围栏半径：" + fenceData.getRadius() + "米");
            if (distance <= ((double) fenceData.getRadius())) {
                LogX.i(TAG, "FenceID " + fenceData.getFenceId() + " matched!");
                return ServiceAreaLocateResult.createInsideResult(fenceData.getMcc1());
            }
            // The GPS flag is locType 61, as in isGpsLocation, and the answer also carries the
            // distance and the Baidu radius.
            return ServiceAreaLocateResult.createInChinaResult(distance, location.getLocType() == 61, location.getRadius());
        }
        return locateResult;
    }

    @NonNull
    private ServiceAreaLocateResult locateForFastEnableForCN(BDLocationInner location) {
        LogX.i(TAG, "In service area in cn.");
        // A missing fence or an empty mcc1 still returns an inside result, with a null MCC.
        FenceData fenceData = FenceCache.getInstance().queryFenceType(location.getCityCode());
        if (fenceData == null || TextUtils.isEmpty(fenceData.getMcc1())) {
            LogX.i(TAG, "Query fencedata from db null or from mcc is null!");
            return ServiceAreaLocateResult.createInsideResult(null);
        }
        LogX.i(TAG, "In service area in cn! From mcc: " + fenceData.getMcc1());
        return ServiceAreaLocateResult.createInsideResult(fenceData.getMcc1());
    }

    @NonNull
    public List<Integer> getTargetFenceId(int fenceId) {
        FenceData fenceData = FenceCache.getInstance().queryFenceById(fenceId);
        if (fenceData != null && fenceData.getFenceId() >= 0) {
            LogX.i(TAG, "Query fenceData for id: " + fenceId + " succeed! FenceType: " + fenceData.getFenceType());
            if (fenceData.getFenceType() == 2) {
                return Collections.unmodifiableList(fenceData.getTargetFenceId());
            }
        }
        List<Integer> invalidFenceId = Collections.unmodifiableList(Collections.singletonList(Integer.valueOf(-1)));
        if (!BDLocator.isBDLocateAllowed()) {
            LogX.i(TAG, "BDlocate not allowed!");
            return invalidFenceId;
        }
        List<FenceData> fenceList = FenceCache.getInstance().queryFenceByType(3);
        if (ArrayUtils.isEmpty(fenceList)) {
            LogX.w(TAG, "Fast enable fences is empty!");
            return invalidFenceId;
        }
        // Calls the low-power locator directly, skipping the mock and the network ability switch;
        // it may return a cached result up to 60000 ms old.
        BDLocationInner location = this.bdLocatorWithoutGps.locate();
        if (location == null || !BDLocator.isValidCoordinate(location.getLongitude(), location.getLatitude())) {
            LogX.w(TAG, "BDLocation is null! Or coordinate invalid!");
            return invalidFenceId;
        }
        // Keyed by distance, so two fences at exactly the same distance collapse into the later
        // one in the list. Example: distances 1200.0 and 350.5 give min key 350.5, and that
        // fence's id is returned.
        Map<Double, FenceData> map = new HashMap();
        for (FenceData data : fenceList) {
            map.put(Double.valueOf(BDLocator.calcDistance(StringUtils.parseDouble(data.getCenterLatitude(), -1.0d), StringUtils.parseDouble(data.getCenterLongitude(), -1.0d), location.getLatitude(), location.getLongitude())), data);
        }
        FenceData minDistanceFence = (FenceData) map.get(Collections.min(map.keySet()));
        if (minDistanceFence == null) {
            LogX.e(TAG, "Get FenceData from map is null!");
            return invalidFenceId;
        }
        LogX.i(TAG, "Fast enable fenceId: " + minDistanceFence.getFenceId());
        return Collections.unmodifiableList(Collections.singletonList(Integer.valueOf(minDistanceFence.getFenceId())));
    }

    /**
     * Tries, in order: the Wi-Fi and cell fence match for type 4; NLPLocator, when allowed and its
     * result is not -1; a low-power Baidu locate, when Baidu is allowed and Wi-Fi is on; and
     * finally getResultFromLocationInfo. Each answer carries the vague LocationInfo through
     * appendInfo.
     */
    public DisableRestrainLocateResult locateForDisableRestrain() {
        LocationInfo locationInfo = locateVague(false, 4);
        LogX.i("GeoLocator|Restrain", "FenceType for locateForDisableRestrain: " + locationInfo.getFenceType());
        if (FenceData.isInDisableRestrainFence(locationInfo.getFenceType())) {
            LogX.i("GeoLocator|Restrain", "In disable restrain fence!");
            return DisableRestrainLocateResult.createInsideResult(locationInfo.getFromMcc()).appendInfo(locationInfo);
        }
        if (NLPLocator.isAllowNLPLocate()) {
            DisableRestrainLocateResult result = NLPLocator.getLocationResult(locationInfo.getCellInfos(), locationInfo.getWifiInfos());
            if (result.getResult() != -1) {
                return result.appendInfo(locationInfo);
            }
        }
        if (!BDLocator.isBDLocateAllowed()) {
            return getResultFromLocationInfo(locationInfo).appendInfo(locationInfo);
        }
        DisableRestrainLocateResult result2;
        // Baidu is tried only with the Wi-Fi switch on; with it off, the fence-only fallback is
        // used.
        if (NetworkUtils.isWifiSwitchOn()) {
            BDLocationInner locationInner = locateWithBD();
            // An invalid Baidu result still gives OUTSIDE_IN_CHINA when the vague locate landed in
            // an inbound fence.
            if (!LocationInfo.isBDLocationValid(locationInner)) {
                LogX.i("GeoLocator|Restrain", "BDlocation invalid!");
                if (FenceData.isInInboundFence(locationInfo.getFenceType())) {
                    result2 = DisableRestrainLocateResult.OUTSIDE_IN_CHINA.appendInfo(locationInfo);
                } else {
                    result2 = DisableRestrainLocateResult.UNKNOWN.appendInfo(locationInfo);
                }
            } else if (LocationInfo.isBDLocationOutCN(locationInner)) {
                LogX.i("GeoLocator|Restrain", "BD location outside CN!");
                result2 = DisableRestrainLocateResult.createOutsideResult(null).appendInfo(locationInfo);
            } else if (LocationInfo.isBDLocationInServiceAreaInCN(locationInner)) {
                // Inside a CN service area the Baidu city code is checked against type 4 fences.
                // Outside such a fence, the position counts as outside only when its radius is
                // within SuppressConcussionConfig's minimum accuracy. Example: minimum 100 with
                // radius 80 gives outside with mcc1; radius 150 gives UNKNOWN.
                FenceData fenceData = FenceCache.getInstance().queryFenceType(locationInner.getCityCode(), 4);
                LogX.i("GeoLocator|Restrain", "FenceType DISABLE_RESTRAIN for BDLocation : " + fenceData.getFenceType());
                if (fenceData.isInDisableRestrainFence()) {
                    LogX.i("GeoLocator|Restrain", "BD location isInDisableRestrainFence");
                    result2 = DisableRestrainLocateResult.createInsideResult(fenceData.getMcc1()).appendInfo(locationInfo);
                } else if (locationInner.getRadius() <= SuppressConcussionConfig.getInstance().getMinAccuracy()) {
                    LogX.i("GeoLocator|Restrain", "BD location OutsideResult in CN");
                    result2 = DisableRestrainLocateResult.createOutsideResult(fenceData.getMcc1()).appendInfo(locationInfo);
                } else {
                    LogX.i("GeoLocator|Restrain", "BD location unknown radius not match");
                    result2 = DisableRestrainLocateResult.UNKNOWN.appendInfo(locationInfo);
                }
            } else if (locationInner.getRadius() <= SuppressConcussionConfig.getInstance().getMinAccuracy()) {
                LogX.i("GeoLocator|Restrain", "BD location OUTSIDE_IN_CHINA!");
                result2 = DisableRestrainLocateResult.OUTSIDE_IN_CHINA.appendInfo(locationInfo);
            } else {
                LogX.i("GeoLocator|Restrain", "BD location accuracy no match or unknown");
                result2 = DisableRestrainLocateResult.UNKNOWN.appendInfo(locationInfo);
            }
        } else {
            LogX.i("GeoLocator|Restrain", "WIFI switch off! Do not locate with baidu!");
            result2 = getResultFromLocationInfo(locationInfo).appendInfo(locationInfo);
        }
        return result2;
    }

    /**
     * Uses the same cell conversion as getVagueLocation but only asks RoomFacade for a yes or no,
     * without posting an event.
     */
    public boolean isInMccShakingFence() {
        return RoomFacade.getInst().isInMccShakingFence(getScanCellInfoForMccShaking());
    }

    /**
     * OUTSIDE_IN_CHINA needs both an inbound fence type and a matched BSSID; if either is missing
     * the answer is UNKNOWN.
     */
    private DisableRestrainLocateResult getResultFromLocationInfo(@NonNull LocationInfo locationInfo) {
        if (FenceData.isInInboundFence(locationInfo.getFenceType()) && locationInfo.isBssidMatched()) {
            return DisableRestrainLocateResult.OUTSIDE_IN_CHINA;
        }
        return DisableRestrainLocateResult.UNKNOWN;
    }

    private BDLocationInner locateWithBD() {
        return locateWithBD(false);
    }

    /**
     * Mock data wins when isMocking() is true. Otherwise the GPS locator runs only when withGps is
     * set and the network ability switch is on; if either is off, the low-power locator runs. Both
     * locators may answer from their own 60000 ms cache.
     */
    private BDLocationInner locateWithBD(boolean withGps) {
        BDLocationInner bdLocation;
        if (this.MOCK.isMocking()) {
            LogX.d(TAG, "BD location mock started!");
            bdLocation = this.MOCK.mockLocation;
        } else {
            boolean networkAbilitySwitchOn = PrivacyUtils.isNetworkAbilitySwitchOn(false);
            LogX.i(TAG, "Network ability switch: " + networkAbilitySwitchOn);
            if (networkAbilitySwitchOn & withGps) {
                bdLocation = this.bdLocatorWithGps.locate();
            } else {
                bdLocation = this.bdLocatorWithoutGps.locate();
            }
        }
        return bdLocation;
    }

    /**
     * Chooses the locator by withGps alone. It skips the mock check, the network ability switch
     * and isBDLocateAllowed, so callers that need those checks make them first.
     */
    public BDLocationInner locateWithBaidu(boolean withGps) {
        LogX.i(TAG, "locateWithBaidu enter. ");
        if (withGps) {
            return this.bdLocatorWithGps.locate();
        }
        return this.bdLocatorWithoutGps.locate();
    }

    private LocationInfo locateVague(boolean withCellId) {
        return locateVague(withCellId, 0);
    }

    /**
     * Scans Wi-Fi and cells, asks FenceCache for the fence of this type, and wraps all three in a
     * LocationInfo. The one-argument overload passes type 0; locateForDisableRestrain passes 4.
     */
    private LocationInfo locateVague(boolean withCellId, int type) {
        List<WifiInfo> wifiInfos = getScanWifiInfo();
        List<CellInfo> cellInfos = getScanCellInfo();
        LogX.d(TAG, "locateVage size: wifiInfos " + wifiInfos.size() + " cellInfos " + cellInfos.size() + " isInternalFirst:" + withCellId);
        FenceData fenceData = FenceCache.getInstance().queryFenceType(wifiInfos, cellInfos, withCellId, type);
        // When UsePortCellID is 0 in IntelligentConfig, the fence data is adjusted through
        // handleCellIdSwitchClosed before the LocationInfo is built.
        if (IntelligentConfig.getCache().getUsePortCellID() == 0) {
            LogX.i(TAG, "UserPortCellID switch closed!");
            fenceData.handleCellIdSwitchClosed();
        }
        LocationInfo info = LocationInfo.fromWifiAndCell(wifiInfos, cellInfos, fenceData);
        StringBuilder logPrint = new StringBuilder();
        logPrint.append("围栏定位类型：").append(info.getFenceType()).append(" 围栏数据：").append(info.getFenceData() != null ? info.getFenceData().store() : "");
        DebugEvent.post(1, logPrint.toString());
        return info;
    }

    private LocationInfo locateWithBssid() {
        return locateWithBssid(0);
    }

    /**
     * Uses Wi-Fi only. Cells are passed as null to the fence query and as an empty list to
     * LocationInfo, with withCellId true.
     */
    private LocationInfo locateWithBssid(int type) {
        List<WifiInfo> wifiInfos = getScanWifiInfo();
        LogX.d(TAG, "locateWithBssid size: wifiInfos " + wifiInfos.size());
        return LocationInfo.fromWifiAndCell(wifiInfos, new ArrayList(), FenceCache.getInstance().queryFenceType(wifiInfos, null, true, type));
    }

    /**
     * Returns an empty list unless background service is allowed, the location switch is on and
     * airplane mode is off. Otherwise it converts the scan results WifiManager already holds;
     * getScanResults does not start a new scan.
     */
    private List<WifiInfo> getScanWifiInfo() {
        if (!PrivacyUtils.isAllowBackgroundService()) {
            LogX.i(TAG, "Background serivce not allowed. Do not get wifi info!");
            return new ArrayList(0);
        } else if (!SysUtils.checkLocationSwitchOpened()) {
            LogX.i(TAG, "System location switch not opened. Do not get wifi info!");
            return new ArrayList(0);
        } else if (com.huawei.skytone.support.utils.common.NetworkUtils.isAirModeOn()) {
            LogX.i(TAG, "Airmode on! Do not get wifi info!");
            return new ArrayList(0);
        } else if (this.MOCK.isMocking()) {
            LogX.d(TAG, "Mock started!");
            return this.MOCK.mockWifiInfos;
        } else {
            WifiManager wifiManager = (WifiManager) ClassCastUtils.cast(ContextUtils.getApplicationContext().getSystemService("wifi"), WifiManager.class);
            List<ScanResult> scanResults = new ArrayList();
            if (wifiManager != null) {
                try {
                    List<ScanResult> scannedResults = wifiManager.getScanResults();
                    if (scannedResults != null) {
                        scanResults.addAll(scannedResults);
                    }
                } catch (Exception e) {
                    LogX.e(TAG, "getScanResults with exception!");
                }
            }
            List<WifiInfo> wifiInfos = WifiInfo.fromScanResults(scanResults);
            DebugEvent.post(1, "当前采集到" + wifiInfos.size() + "个BSSID");
            return wifiInfos;
        }
    }

    /**
     * Only airplane mode blocks cell collection. For each of slots 0 and 1 with a card, the slot's
     * PLMN/LAC/cellid JSON can yield up to two entries: a GSM-style one and a CDMA one. The VSIM
     * cell is added only when its sub id is not -1.
     */
    private List<CellInfo> getScanCellInfo() {
        if (com.huawei.skytone.support.utils.common.NetworkUtils.isAirModeOn()) {
            LogX.i(TAG, "Airmode on! Do not get cellInfo!");
            return new ArrayList(0);
        } else if (this.MOCK.isMocking()) {
            LogX.i(TAG, "MOCK is started!");
            return this.MOCK.mockCellInfos;
        } else {
            List<CellInfo> cellInfos = new ArrayList(3);
            JSONObject jsonObject;
            CellInfo cellInfo;
            for (int i = 0; i < 2; i++) {
                if (((ApInterfaceRoutable) RoutableManager.getInst().route(ApInterfaceRoutable.class)).hasIccCard(i)) {
                    jsonObject = ((VSimUtilRoutable) RoutableManager.getInst().route(VSimUtilRoutable.class)).getPlmnLacCellidJSON(i);
                    // The GSM-style entry takes its MNC from the PLMN; the CDMA entry below takes
                    // it from stationid, so one slot can appear twice.
                    cellInfo = fromJSONObject(jsonObject);
                    if (cellInfo != null) {
                        LogX.i(TAG, "Get hard cell info from slotId: " + i);
                        // Hard cells get the slot index as sub id, plus the network type, signal
                        // level and home PLMN. The VSIM branch passes a subscription id and adds
                        // none of the other fields.
                        cellInfo.joinSubId(i).joinTypeAndSignal(getNetworkType(i), getSignalStrength(i)).joinHomePlmn(((VSimUtilRoutable) RoutableManager.getInst().route(VSimUtilRoutable.class)).getDefaultPlmnFromIMSI(i));
                        cellInfos.add(cellInfo);
                    }
                    cellInfo = fromJSONObjectCdma(jsonObject);
                    if (cellInfo != null) {
                        LogX.i(TAG, "Get hard cdma cell info from slotId: " + i);
                        cellInfo.joinSubId(i).joinTypeAndSignal(getNetworkType(i), getSignalStrength(i)).joinHomePlmn(((VSimUtilRoutable) RoutableManager.getInst().route(VSimUtilRoutable.class)).getDefaultPlmnFromIMSI(i));
                        cellInfos.add(cellInfo);
                    }
                }
            }
            int vsimSubId = ((ApInterfaceRoutable) RoutableManager.getInst().route(ApInterfaceRoutable.class)).getVSimSubId();
            if (vsimSubId != -1) {
                jsonObject = ((VSimUtilRoutable) RoutableManager.getInst().route(VSimUtilRoutable.class)).getPlmnLacCellidJSON(vsimSubId);
                cellInfo = fromJSONObject(jsonObject);
                if (cellInfo != null) {
                    LogX.i(TAG, "Get soft cell info from subId: " + vsimSubId);
                    cellInfo.joinSubId(vsimSubId);
                    cellInfos.add(cellInfo);
                }
                cellInfo = fromJSONObjectCdma(jsonObject);
                if (cellInfo != null) {
                    LogX.i(TAG, "Get soft cdma cell info from slotId: " + vsimSubId);
                    cellInfo.joinSubId(vsimSubId);
                    cellInfos.add(cellInfo);
                }
            }
            LogX.i(TAG, "Get cell info size: " + cellInfos.size());
            DebugEvent.post(1, "当前采集到" + cellInfos.size() + "个基站信息: " + CellInfo.batchGetLogItem(cellInfos));
            return cellInfos;
        }
    }

    /**
     * Runs the same cell scan, reduced to cell id, LAC, MCC and MNC for the MCC-shaking lookup;
     * the sub id, network type and signal are dropped.
     */
    @NonNull
    private List<MccShakingCellInfo> getScanCellInfoForMccShaking() {
        if (com.huawei.skytone.support.utils.common.NetworkUtils.isAirModeOn()) {
            LogX.i(TAG, "Airmode on! Do not get cellInfo!");
            return new ArrayList(0);
        } else if (this.MOCK.isMocking()) {
            LogX.i(TAG, "MOCK is started!");
            return this.MOCK.mockShakingCells;
        } else {
            List<MccShakingCellInfo> mccCells = CollectionFlow.create(getScanCellInfo()).transform(new Transformer<CellInfo, MccShakingCellInfo>() {
                @Override
                public MccShakingCellInfo transform(CellInfo input) {
                    return toMccShakingCellInfo(input);
                }

                public MccShakingCellInfo toMccShakingCellInfo(CellInfo cell) {
                    MccShakingCellInfo mccShakingCellInfo = new MccShakingCellInfo();
                    mccShakingCellInfo.setCellId(cell.getCellId());
                    mccShakingCellInfo.setLac(cell.getLac());
                    mccShakingCellInfo.setMcc(cell.getMcc());
                    mccShakingCellInfo.setMnc(cell.getMnc());
                    return mccShakingCellInfo;
                }
            });
            LogX.i(TAG, "Get mcc shaking cell info size: " + mccCells.size());
            return mccCells;
        }
    }

    /**
     * Requires the cellid, lac and plmn keys. MCC and MNC both come from the PLMN through
     * VSimUtilRoutable. A missing key or a JSONException gives null, and the caller then skips the
     * entry.
     */
    private CellInfo fromJSONObject(@NonNull JSONObject jsonObject) {
        if (jsonObject.has("cellid") && jsonObject.has("lac") && jsonObject.has("plmn")) {
            try {
                CellInfo cell = new CellInfo();
                cell.setCellId(jsonObject.getString("cellid"));
                cell.setLac(jsonObject.getString("lac"));
                String plmn = jsonObject.getString("plmn");
                cell.setMcc(((VSimUtilRoutable) RoutableManager.getInst().route(VSimUtilRoutable.class)).getPlmnMcc(plmn));
                cell.setMnc(((VSimUtilRoutable) RoutableManager.getInst().route(VSimUtilRoutable.class)).getPlmnMnc(plmn));
                return cell;
            } catch (JSONException e) {
                LogX.e(TAG, "JSONException occurred when fromJSONObject!");
                return null;
            }
        }
        LogX.i(TAG, "cellid/lac does not exist!");
        return null;
    }

    /**
     * Needs the same keys as fromJSONObject plus a non-empty stationid, which becomes the MNC.
     * Without a stationid, null is returned and no CDMA entry is added.
     */
    private CellInfo fromJSONObjectCdma(@NonNull JSONObject jsonObject) {
        if (jsonObject.has("cellid") && jsonObject.has("lac") && jsonObject.has("plmn")) {
            try {
                String mnc = jsonObject.optString("stationid", null);
                if (StringUtils.isEmpty(mnc)) {
                    LogX.d(TAG, "StationId is empty! not cdma cell info!");
                    return null;
                }
                CellInfo cell = new CellInfo();
                cell.setCellId(jsonObject.getString("cellid"));
                cell.setLac(jsonObject.getString("lac"));
                String plmn = jsonObject.getString("plmn");
                cell.setMcc(((VSimUtilRoutable) RoutableManager.getInst().route(VSimUtilRoutable.class)).getPlmnMcc(plmn));
                cell.setMnc(mnc);
                return cell;
            } catch (JSONException e) {
                LogX.e(TAG, "JSONException occurred when fromJSONObject!");
                return null;
            }
        }
        LogX.i(TAG, "cellid/lac does not exist!");
        return null;
    }

    /**
     * Looks up the listener by the slot's sub id, not by the slot index; returns "" when nothing
     * is registered under that key.
     */
    private String getNetworkType(int slotId) {
        SignalStrengthListener instance = (SignalStrengthListener) this.signalStrengthListeners.get(Integer.valueOf(((ApInterfaceRoutable) RoutableManager.getInst().route(ApInterfaceRoutable.class)).getSubId(slotId)));
        if (instance != null) {
            return instance.getNetworkTypeName();
        }
        return "";
    }

    /**
     * Uses the same lookup as getNetworkType. It returns -1 when nothing is registered, the same
     * value a registered listener reports before its first callback.
     */
    private int getSignalStrength(int slotId) {
        SignalStrengthListener instance = (SignalStrengthListener) this.signalStrengthListeners.get(Integer.valueOf(((ApInterfaceRoutable) RoutableManager.getInst().route(ApInterfaceRoutable.class)).getSubId(slotId)));
        if (instance != null) {
            return instance.getSignalLevel();
        }
        return -1;
    }

    /**
     * Does no locating. With the location switch on it returns the persisted last MCC as is; with
     * it off it stores and returns the hard-SIM MCC.
     */
    public String getMccWithLocationOnlyCache() {
        LogX.i(TAG, "Begin getMccWithLocation");
        String lastBDMcc = LocationSpManager.getInstance().getLastLocateMcc();
        LogX.d(TAG, "lastBDMcc: " + lastBDMcc);
        // The unqualified getHardMcc is the outer static one, which already applies
        // CoverageMgr.getMasterMcc, so the value passes through getMasterMcc twice.
        String hardMcc = CoverageMgr.getMasterMcc(getHardMcc(null));
        LogX.i(TAG, "Get hard mcc: " + hardMcc);
        if (SysUtils.checkLocationSwitchOpened()) {
            return lastBDMcc;
        }
        LogX.i(TAG, "System location switch closed!");
        LocationSpManager.getInstance().setLastLocateMcc(hardMcc);
        return hardMcc;
    }

    /**
     * Returns an MCC at once and may report a different one later through listener. With the
     * location switch off, both are the hard-SIM MCC. With it on, a Wi-Fi-only type 4 fence match
     * comes first, then the last Baidu MCC and its cache age. A mismatch or an old cache starts
     * getMccWithBDLocation.
     */
    public String getMccWithLocation(@NonNull final MccCollector.MccResultListener listener) {
        LogX.i(TAG, "Begin getMccWithLocation");
        String lastBDMcc = LocationSpManager.getInstance().getLastLocateMcc();
        LogX.d(TAG, "lastBDMcc: " + lastBDMcc);
        String hardMcc = CoverageMgr.getMasterMcc(getHardMcc(null));
        LogX.i(TAG, "Get hard mcc: " + hardMcc);
        String mcc = hardMcc;
        if (SysUtils.checkLocationSwitchOpened()) {
            // Wraps the caller's listener so that only background Baidu answers are stored as the
            // last MCC, together with the current time. Direct answers below bypass it and leave
            // the stored time unchanged.
            final MccCollector.MccResultListener pushedResult = new MccCollector.MccResultListener() {
                @Override
                public void onMccResult(String result) {
                    LocationSpManager.getInstance().setLastLocateMcc(result);
                    LocationSpManager.getInstance().setLastGetMccWithBDTime(System.currentTimeMillis());
                    listener.onMccResult(result);
                }
            };
            LocationInfo locationInfo = locateWithBssid(4);
            if (FenceData.isInFence(locationInfo.getFenceType())) {
                LogX.i(TAG, "getMccWithLocation infence! fenceType: " + locationInfo.getFenceType());
                // Inside a fence the MCC is the INBOUND value for inbound fences, the fence mcc1
                // for outbound ones, and UNKNOWN for any other fence type.
                mcc = MccCollector.MccType.UNKNOWN;
                if (FenceData.isInInboundFence(locationInfo.getFenceType())) {
                    mcc = "460";
                } else if (FenceData.isInOutboundFence(locationInfo.getFenceType())) {
                    mcc = locationInfo.getFenceData().getMcc1();
                }
                // A fence MCC equal to the last answer is reported at once. Otherwise Baidu is
                // asked, and the fence MCC is what gets reported when Baidu is unavailable.
                if (mcc.equals(lastBDMcc)) {
                    listener.onMccResult(mcc);
                } else {
                    LogX.i(TAG, "In bound. Mcc not the same with last mcc: " + lastBDMcc + " currFenceMcc: " + mcc);
                    getMccWithBDLocation(pushedResult, mcc);
                }
            } else if (hardMcc.equals(lastBDMcc)) {
                // With an expired cache the method returns the hard MCC, and the listener waits
                // for the Baidu answer.
                if (!MccCollector.isCacheValid()) {
                    LogX.i(TAG, "BDLocaiton cache expired.");
                    getMccWithBDLocation(pushedResult, hardMcc);
                } else if (MccCollector.isCacheAboutToExpire()) {
                    LogX.i(TAG, "BDLocation is about to expire.");
                    mcc = lastBDMcc;
                    getMccWithBDLocation(pushedResult, hardMcc);
                } else {
                    LogX.d(TAG, "BD cache not expired.");
                    listener.onMccResult(lastBDMcc);
                    mcc = lastBDMcc;
                }
            } else {
                LogX.i(TAG, "hardMcc is not the same with last mcc.");
                getMccWithBDLocation(pushedResult, hardMcc);
            }
        } else {
            LogX.i(TAG, "System location switch closed!");
            LocationSpManager.getInstance().setLastLocateMcc(hardMcc);
            listener.onMccResult(hardMcc);
        }
        return mcc;
    }

    /**
     * Runs on GlobalExecutor, and each branch reports once through listener. It reports
     * currFenceMcc when Baidu is not allowed or no hard-SIM MCC is in the configured position
     * area; otherwise a Baidu locate decides.
     */
    private void getMccWithBDLocation(final MccCollector.MccResultListener listener, final String currFenceMcc) {
        GlobalExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                if (BDLocator.isBDLocateAllowed()) {
                    Set<String> cardMccSet = MccCollector.getHardMccSet();
                    List<String> positionValues = ConfigCenter.positionArea();
                    boolean inValidMcc = false;
                    // inValidMcc becomes true when any hard-SIM MCC appears in
                    // ConfigCenter.positionArea(). With no cards the set is empty and the Baidu
                    // step is skipped.
                    for (String cardMcc : cardMccSet) {
                        inValidMcc = positionValues.contains(cardMcc) ? true : inValidMcc;
                    }
                    if (inValidMcc) {
                        BDLocationInner locationInner = GeoLocator.this.locateWithBD();
                        LogX.i(GeoLocator.TAG, "BDLocation result: " + locationInner.toString());
                        // The result is stored even when it is invalid. Either way the cache
                        // counts as present for isCacheValid, and its age comes from the time
                        // pushedResult stores.
                        MccCollector.updateCache(locationInner);
                        // An invalid result falls back to currFenceMcc only when that MCC is in
                        // the default VSIM coverage; otherwise the answer is UNKNOWN.
                        if (!LocationInfo.isBDLocationValid(locationInner)) {
                            LogX.i(GeoLocator.TAG, "BDlocation is invalid!");
                            if (CoverageUtils.checkInVSimCoverage(currFenceMcc, CoverageMgr.getDefaultCoverageList())) {
                                LogX.i(GeoLocator.TAG, "Hard mcc in coverage. Return hard mcc.");
                                listener.onMccResult(currFenceMcc);
                                return;
                            }
                            listener.onMccResult(MccCollector.MccType.UNKNOWN);
                        } else if (LocationInfo.isBDLocationInServiceAreaInCN(locationInner)) {
                            // In a CN service area the city code is mapped through
                            // MCC_CITYCODE_MAP, and codes absent from it give UNKNOWN. In CN
                            // outside service areas the INBOUND value is reported; any other valid
                            // result gives UNKNOWN.
                            String bdLocationMcc = (String) MccCollector.MCC_CITYCODE_MAP.get(locationInner.getCityCode());
                            LogX.i(GeoLocator.TAG, "Get mcc for cityCode: " + bdLocationMcc);
                            listener.onMccResult(TextUtils.isEmpty(bdLocationMcc) ? MccCollector.MccType.UNKNOWN : bdLocationMcc);
                        } else if (LocationInfo.isBDLocationInCNNotServiceArea(locationInner)) {
                            LogX.i(GeoLocator.TAG, "In non service area in CN.");
                            listener.onMccResult("460");
                        } else {
                            listener.onMccResult(MccCollector.MccType.UNKNOWN);
                        }
                    } else {
                        LogX.i(GeoLocator.TAG, "Does not support current mcc: " + currFenceMcc);
                        listener.onMccResult(currFenceMcc);
                    }
                } else {
                    LogX.i(GeoLocator.TAG, "BDLocate not allowed!");
                    listener.onMccResult(currFenceMcc);
                }
            }
        });
    }

    /**
     * Takes the hard-SIM MCC from MccCollector, with its INBOUND shortcut for a LocationInfo
     * inside CN, and passes it through CoverageMgr.getMasterMcc.
     */
    static String getHardMcc(LocationInfo locationInfo) {
        return CoverageMgr.getMasterMcc(MccCollector.getHardMcc(locationInfo));
    }
}
