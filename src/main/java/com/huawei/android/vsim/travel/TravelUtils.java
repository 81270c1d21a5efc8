/*
 * Keeps a per-user local copy of travel data in a content-provider table, refreshes it from the
 * server in the background, and hands the cached copy to callers as a GZip string inside a
 * JSONObject. queryTravel reads the local row, enriches it with recommended products and trial
 * info, and starts queryByNet when forced or when an earlier attempt was deferred for lack of
 * network. The background task writes the server result back under LOCK, re-reads it, and compares
 * old and new results to set the new-travel flag before notifying listeners. The shared state is
 * the MCC cache, the last requested MCC list, and two flags for deferred and in-flight requests,
 * all guarded by LOCK or held in volatile or atomic fields. Every public query entry point returns
 * early unless the region service reports China.
 */
package com.huawei.android.vsim.travel;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.huawei.android.vsim.cache.CoverageMgr;
import com.huawei.android.vsim.cache.TrialPolicyCache;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.interfaces.message.QueryTravelsRsp;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.android.vsim.logic.freetrial.FreeTrialManager;
import com.huawei.hicloud.base.utils.CloseUtils;
import com.huawei.hive.core.Hive;
import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.skytone.base.http.executor.HttpProxyExecutor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.utils.PlmnUtils;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.xz.GzipUtils;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.hwid.HwIDService;
import com.huawei.skytone.service.location.MccResultListener;
import com.huawei.skytone.service.outbound.location.LocalLocationService;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.cache.AvailableServicesCache;
import com.huawei.skytone.support.data.cache.AvailableServicesCacheData;
import com.huawei.skytone.support.data.cache.RecommendProductSelector;
import com.huawei.skytone.support.data.cache.database.ProductTableData;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.data.model.TravelConfig;
import com.huawei.skytone.support.data.model.TravelInfo;
import com.huawei.skytone.support.data.model.TravelOrderInfo;
import com.huawei.skytone.support.data.model.TravelOrderItem;
import com.huawei.skytone.support.data.model.TravelRecommendInfo;
import com.huawei.skytone.support.data.model.TravelResult;
import com.huawei.skytone.support.data.model.TravelTrafficRecommend;
import com.huawei.skytone.support.data.model.TrialJudgeResult;
import com.huawei.skytone.support.data.model.TryPolicy;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出行工具类
 */
public class TravelUtils {
    private static final String TAG = "TravelUtils";

    /**
     * Serialises table reads and writes, MCC cache creation and the post-response update, so the
     * background writer never interleaves with a foreground read of the same row.
     */
    private static final Object LOCK = new Object();

    /**
     * Created lazily by configMccCache on the first query and never reset afterwards; later calls
     * only refresh its MCC.
     */
    private static TravelUtils.MccCache mccCache = null;

    /**
     * MCC list from the last network request, reused when the current device MCCs give an empty
     * list, so a request made after the SIMs drop out still targets the same destinations.
     */
    private static volatile String sLastReqMccs = "";

    /**
     * Set when a query was skipped for lack of a usable network; the next non-forced queryTravel
     * consumes it with compareAndSet, so it triggers exactly one retry.
     */
    private static final AtomicBoolean IS_NEED_REQUEST_FROM_NET = new AtomicBoolean(false);

    /**
     * True from the moment a network query is dispatched until its response arrives, and reported
     * to callers as "serverRequesting".
     */
    private static volatile boolean srvRequesting = false;

    private static boolean isRegionChina() {
        return Hive.INST.route(RegionService.class)
            .isRegionChina();
    }

    /**
     * Runs on GlobalExecutor: optional deletions first, then a refresh with no output object. When
     * anything was deleted, the new-travel flag is cleared and listeners are told before the
     * refresh starts.
     */
    public static void queryTravelAsync(final boolean force, final boolean deleteAll, final boolean deleteById,
        final String id) {
        if (!isRegionChina()) {
            return;
        }

        Promise.supplyAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (deleteAll) {
                    deleteAll();
                }

                if (deleteById) {
                    deleteTravelById(id);
                }

                if (deleteAll || deleteById) {
                    VSimSpManager.getInstance().setNewTravelFlag(false);
                    Hive.INST.route(VSimCoreService.class).notifyQueryTravel(80028, "", 0, false,
                        VSimSpManager.getInstance().hasNewTravels());
                }

                // Passing true for checkNewTravels after a deletion makes queryByNet skip the
                // new-travel comparison, because that comparison runs only when the argument is
                // false.
                queryTravel(force, null, deleteAll || deleteById, true);
                return null;
            }
        }, GlobalExecutor.getInstance());
    }

    /*
     * 按需从网络刷新出行数据，并把本地数据压缩后放入 object
     */
    public static boolean queryTravel(boolean force, JSONObject object, boolean checkNewTravels, boolean needDetail) {
        // Returns true only when object is non-null and filling it succeeded; a false return does
        // not mean that no network query was started.
        if (!isRegionChina()) {
            return false;
        }

        boolean result = false;
        final Args args = new Args(force);

        // The lock covers the local read and the dispatch of the network task, but not the network
        // call itself, which runs asynchronously and takes the lock again only to write.
        synchronized (LOCK) {
            configMccCache();
            args.setChannelId(mccCache.getChannelId());
            LogX.i(TAG, "queryTravel channelId:" + args.getChannelId() + " defaultRecommendChannel:"
                + args.getDefaultRecommendChannel() + " defaultIndicator:" + args.getDefaultIndicator() + " force:"
                + force);
            // The local result is read before any refresh, so the data put into object is always
            // the cached copy; fresh server data shows up on a later call.
            TravelResult localResult = getTravelLocalResult(args.getChannelId());

            // compareAndSet consumes the deferred flag, so after one offline attempt the next
            // non-forced call queries the network once and later calls stay local.
            if (force || IS_NEED_REQUEST_FROM_NET.compareAndSet(true, false)) {
                queryByNet(args, localResult, checkNewTravels, needDetail);
            }

            if (object != null) {
                try {
                    String gzipData = compressByGZip(localResult);
                    if (!StringUtils.isEmpty(gzipData)) {
                        // A null local result produces no "data" key, while "serverRequesting" is
                        // still written.
                        object.put("data", gzipData);
                    }

                    // Read right after queryByNet may have set it, so a call that just started a
                    // fetch reports true.
                    object.put("serverRequesting", srvRequesting);
                    result = true;
                } catch (JSONException e) {
                    LogX.e(TAG, "queryTravel catch  JSONException");
                    LogX.d(TAG, "queryTravel catch  JSONException:" + e.getMessage());
                }
            }

            return result;
        }
    }

    @Nullable
    @WorkerThread
    public static TravelResult queryTravelSyncForPopups(String channelId, String mcc) {
        LogX.i(TAG, "queryTravelSyncForPopups begin");
        if (!isRegionChina()) {
            LogX.i(TAG, "isRegionChina is false");
            return null;
        }

        int isTravelPopupsAllow =
            Hive.INST.route(ConfigurableService.class).getConfigurable(TravelConfig.class).getAllowTravelPopups();
        if (isTravelPopupsAllow != 1) {
            LogX.i(TAG, "AllowTravelPopups check failed");
            return null;
        }

        if (StringUtils.isEmpty(channelId)) {
            LogX.e(TAG, "channelId is null, return null");
            return null;
        }

        if (StringUtils.isEmpty(mcc) || mcc.length() != 3) {
            LogX.e(TAG, "mcc is null, return null");
            return null;
        }

        boolean isConnect = Hive.INST.route(SysApiService.class).isNetworkConnected();
        if (!isConnect || Hive.INST.route(VSimUtilService.class).isMasterNetWork()) {
            LogX.i(TAG, "Network error, return null");
            return null;
        }

        TravelResult result = new TravelResult();
        String[] mccList = new String[] {mcc};
        LogX.d(TAG, "queryTravelSyncForPopups start: channel: " + channelId + " ,mccList:" + mcc);
        // Indicator 1 with no default recommend channel and needDetail false, unlike the
        // background refresh, which sends indicator 2 and ChannelId.DEFAULT_RECOMMEND.
        QueryTravelsRsp response =
            ServerInterface.getInstance().queryTravels(channelId, mccList, 1, null, false);
        if (response != null && response.getCode() == 0) {
            LogX.i(TAG, "queryTravels success!");
            result = response.getMResult();
        } else {
            LogX.e(TAG, "queryTravels fail:" + (response == null ? "null" : response.getCode()));
        }

        LogX.i(TAG, "queryTravelSyncForPopups end");
        return result;
    }

    /**
     * Serialises the result to JSON and GZips it; returns null for a null input or when
     * compression yields null, and the caller then leaves out the "data" key.
     */
    private static String compressByGZip(TravelResult object) {
        String gzipStr = null;
        String dataStr = null;

        if (object != null) {
            dataStr = GsonWrapper.toJSONString(object);
            LogX.d(TAG, "data len:" + dataStr.length());

            gzipStr = GzipUtils.compressForGzip(dataStr);

            if (gzipStr != null) {
                LogX.d(TAG, "GzipData len:" + gzipStr.length());
            }
        }

        return gzipStr;
    }

    /**
     * Request parameters for one background query; only channelId is mutable and is filled from
     * the MCC cache under LOCK after construction.
     */
    public static class Args {
        private final int defaultIndicator;

        private final boolean force;

        private String channelId;

        private final String defaultRecommendChannel;

        /**
         * Both sides of equals call canEqual, so an Args is never equal to a subclass instance
         * that overrides it, and equality stays symmetric.
         */
        protected boolean canEqual(Object other) {
            return other instanceof Args;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Args)) {
                return false;
            }
            Args other = (Args) o;
            if (!other.canEqual(this)) {
                return false;
            }
            String this$channelId = getChannelId();
            String other$channelId = other.getChannelId();
            if (this$channelId == null ? other$channelId != null : !this$channelId.equals(other$channelId)) {
                return false;
            }
            if (getDefaultIndicator() != other.getDefaultIndicator()) {
                return false;
            }
            String this$defaultRecommendChannel = getDefaultRecommendChannel();
            String other$defaultRecommendChannel = other.getDefaultRecommendChannel();
            if (this$defaultRecommendChannel == null
                ? other$defaultRecommendChannel != null
                : !this$defaultRecommendChannel.equals(other$defaultRecommendChannel)) {
                return false;
            }
            if (isForce() != other.isForce()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int PRIME = 59;
            int result = 1;
            String $channelId = getChannelId();
            result = result * PRIME + ($channelId == null ? 43 : $channelId.hashCode());
            result = result * PRIME + getDefaultIndicator();
            String $defaultRecommendChannel = getDefaultRecommendChannel();
            result = result * PRIME + ($defaultRecommendChannel == null ? 43 : $defaultRecommendChannel.hashCode());
            result = result * PRIME + (isForce() ? 79 : 97);
            return result;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getChannelId() {
            return channelId;
        }

        public int getDefaultIndicator() {
            return defaultIndicator;
        }

        public String getDefaultRecommendChannel() {
            return defaultRecommendChannel;
        }

        public boolean isForce() {
            return force;
        }

        /**
         * defaultIndicator is fixed at 2 and the default recommend channel at
         * ChannelId.DEFAULT_RECOMMEND; only force varies between instances.
         */
        public Args(boolean force) {
            this.defaultIndicator = 2;
            this.force = force;
            defaultRecommendChannel = ChannelId.DEFAULT_RECOMMEND;
        }
    }

    /**
     * Called under LOCK from queryTravel; the inner synchronized re-enters the same monitor. Only
     * the first call starts the asynchronous location lookup.
     */
    private static void configMccCache() {
        boolean isNeedRecMcc = false;

        synchronized (LOCK) {
            if (mccCache == null) {
                mccCache = new TravelUtils.MccCache();
                LogX.d(TAG, "configMccCache in");
                isNeedRecMcc = true;
            }
        }

        if (isNeedRecMcc) {
            Promise.supplyAsync(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    // The listener turns an empty or "unknown" MCC into "", stores it as the
                    // location MCC and notifies AIDL listeners with "onMccChanged".
                    return Hive.INST.routeLocal(LocalLocationService.class)
                        .getMccWithLocation(new MccResultListener() {
                            @Override
                            public void onMccResult(String mcc) {
                                if (com.huawei.skytone.scaffold.util.StringUtils.isEmpty(mcc)
                                    || "unknown".equals(mcc)) {
                                    mcc = "";
                                }

                                LogX.d(TAG, "configMccCache:" + mcc);
                                VSimStatus.setLocationMcc(mcc);
                                Hive.INST.route(VSimCoreService.class)
                                    .notifyAIDLListener("onMccChanged", mcc);
                            }
                        });
                }
            }, GlobalExecutor.getInstance());
        }

        // Runs on every call, so a location MCC that arrives from the lookup is applied on the
        // next query, not the current one. An empty value is ignored by setMcc, so the previous
        // cached MCC stays.
        String locationMcc = VSimStatus.getLocationMcc();
        mccCache.setMcc(locationMcc);
    }

    /**
     * Returns "" when there is no uid, so rows are then read and written under an empty userid
     * instead of a hash.
     */
    private static String getUserIdSHA256() {
        String accountId = Hive.INST.route(HwIDService.class)
            .getUid();
        if (Logger.isSupportDebug()) {
            Logger.d(TAG, "getUserIdSHA256() accountId:" + accountId);
        }

        return (StringUtils.isEmpty(accountId) ? "" : SHA.sha256Encrypt(accountId));
    }

    /**
     * Returns null when a row exists but its data is empty, and a new empty TravelResult when no
     * row matches. A parsed result gets recommendations and destination ordering applied before it
     * is returned.
     */
    private static TravelResult getTravelLocalResult(String channelId) {
        String accountIdSHA256 = getUserIdSHA256();
        LogX.i(TAG, "getTravelLocalResult channelId:" + channelId);
        Cursor cursor =
            ContextUtils.getApplicationContext()
                .getContentResolver()
                .query(ProductTableData.TRAVEL_URI, new String[] {"data"}, "userid = ? ",
                    new String[] {accountIdSHA256}, null);
        TravelResult result = null;
        if (cursor != null && cursor.moveToFirst()) {
            String dataStr = cursor.getString(0);
            if (!StringUtils.isEmpty(dataStr)) {
                result = GsonWrapper.parseObject(dataStr, TravelResult.class);
                configRecommendProduct(channelId, result);
                configTravalSequence(result);
            }
        } else {
            result = new TravelResult();
        }
        CloseUtils.close(cursor);
        return result;
    }

    /**
     * Moves travels whose destination equals the location MCC to the front. Each match is inserted
     * at index 0, so matches end up in reverse order. Example: [A:234, B:262, C:262] with MCC 262
     * gives [C, B, A].
     */
    private static void configTravalSequence(TravelResult result) {
        if (result == null) {
            return;
        }

        List<TravelInfo> travelList = result.getTraveList();
        List<TravelInfo> newList = new ArrayList<>();
        String mcc = VSimStatus.getLocationMcc();
        // With no location MCC the list is left untouched, including a null list; otherwise a null
        // list becomes an empty one.
        if (StringUtils.isEmpty(mcc)) {
            LogX.i(TAG, "configTravalSequence mcc is empty !");
            return;
        }

        if (!ArrayUtils.isEmpty(travelList)) {
            for (TravelInfo info : travelList) {
                if (mcc.equals(info.getTravelDest())) {
                    newList.add(0, info);
                } else {
                    newList.add(info);
                }
            }
        }

        result.setTraveList(newList);
    }

    /**
     * Collects the distinct non-empty CP order IDs of one travel; null info, a null list or an
     * empty list gives an empty set.
     */
    private static Set<String> getTravelOrderCount(TravelOrderInfo orderInfo) {
        Set<String> orderSet = new HashSet<>();
        if (orderInfo == null) {
            return orderSet;
        }

        List<TravelOrderItem> orderList = orderInfo.getOrders();
        if (ArrayUtils.isEmpty(orderList)) {
            return orderSet;
        }

        for (TravelOrderItem item : orderList) {
            if (item != null && !StringUtils.isEmpty(item.getCpOrderID())) {
                orderSet.add(item.getCpOrderID());
            }
        }

        return orderSet;
    }

    /**
     * For each travel, appends its order IDs to the result's comma-joined order list, which
     * NewTravelsChecker later compares. Where allowed, it also attaches a recommended product for
     * the travel's channel and MCC, plus free-trial eligibility.
     */
    private static void configRecommendProduct(String channelId, TravelResult result) {
        if (result == null) {
            return;
        }

        LogX.i(TAG, "channelId :" + channelId);
        List<TravelInfo> travelList = result.getTraveList();
        if (travelList == null) {
            return;
        }

        for (TravelInfo travelInfo : travelList) {
            Set<String> orderSet = getTravelOrderCount(travelInfo.getTravelOrderInfo());
            // Order IDs accumulate across travels: "a,b" from the first travel and {c} from the
            // second give "a,b,c". Within one travel the HashSet leaves the ID order unspecified.
            if (!StringUtils.isEmpty(result.getOrderList())) {
                result.setOrderList(result.getOrderList() + "," + TextUtils.join(",", orderSet));
            } else {
                result.setOrderList(TextUtils.join(",", orderSet));
            }

            LogX.d(TAG, "configRecommendProduct setOrderList:" + result.getOrderList());

            TravelRecommendInfo info = travelInfo.getTravelRecommendInfo();
            // The order list is built before this filter, so skipped travels still contribute
            // their order IDs.
            if (travelInfo.getTravelType() == TravelType.TYPE_THREE
                || info == null
                || info.getTrafficRecommendIndex() < 0) {
                continue;
            }

            String mccOrgi = travelInfo.getTravelDest();
            // TYPE_TWO travels look up products under "000" instead of their destination MCC.
            if (travelInfo.getTravelType() == TravelType.TYPE_TWO) {
                mccOrgi = "000";
            }

            RecommendProduct product = RecommendProductSelector.getDataByChannelAndMcc(channelId, mccOrgi);
            if (product == null) {
                continue;
            }

            TravelTrafficRecommend recommend = new TravelTrafficRecommend();
            product.cloneToTravel(recommend);
            if (!recommend.isVaild()) {
                continue;
            }

            recommend.setChannelId(channelId);

            LogX.d(TAG, "configRecommendProduct recommend:" + recommend);

            // Falls back to the last stable MCC from location history when the current location
            // MCC is not legal.
            String mcc = VSimStatus.getLocationMcc();
            if (!PlmnUtils.isLegalMcc(mcc)) {
                mcc = Hive.INST.routeLocal(LocalLocationService.class)
                    .getLastStableMcc();
                LogX.i(TAG, "Mcc from location history: " + mcc);
            }

            // Trial eligibility is judged only when the device's MCC matches the lookup MCC. The
            // promotion text is copied only on a successful judgement that has a current try
            // policy.
            if (PlmnUtils.isLegalMcc(mcc) && mcc.equals(mccOrgi)) {
                TrialJudgeResult judgeResult = FreeTrialManager.getInst().trialJudgeForTravels(mcc);
                if (judgeResult.isSuccess()) {
                    TryPolicy tryPolicy = TrialPolicyCache.getInstance().getCurrTryPolicy();
                    if (tryPolicy != null) {
                        recommend.setPromotionText(tryPolicy.getPromotionText());
                    }
                }
                recommend.setCanFreeTrial(judgeResult.isSuccess());
            }

            info.setTrafficRecommend(recommend);
        }
    }

    /**
     * Removes every row for one user; queryByNet calls it before inserting, so each user keeps a
     * single row.
     */
    private static void deleteOldData(String userId) {
        ContextUtils.getApplicationContext()
            .getContentResolver()
            .delete(ProductTableData.TRAVEL_URI, "userid = ? ", new String[] {userId});
    }

    private static void deleteAll() {
        synchronized (LOCK) {
            ContextUtils.getApplicationContext()
                .getContentResolver()
                .delete(ProductTableData.TRAVEL_URI, null, null);
        }
    }

    /**
     * Requires privacy consent or an HTTP proxy, and a zero result from keyAgreement(4).
     */
    private static boolean isConditionAllow() {
        if (!PrivacyUtils.isAllowPrivacy() && !HttpProxyExecutor.getInstance().isHasHttpProxy()) {
            LogX.i(TAG, "isConditionAllow, not allow privacy");
            return false;
        }

        if (VSimManager.getInstance().keyAgreement(4) != 0) {
            LogX.i(TAG, "isConditionAllow is not valid");
            return false;
        }

        return true;
    }

    /**
     * A connected network that is the master network is still rejected.
     */
    private static boolean isNetworkAllow() {
        // network is support
        final boolean isConnect = Hive.INST.route(SysApiService.class).isNetworkConnected();
        if (!isConnect) {
            LogX.i(TAG, "isNetworkAllow net work is not connected");
            return false;
        }

        // master net is not support
        if (Hive.INST.route(VSimUtilService.class).isMasterNetWork()) {
            LogX.i(TAG, "isNetworkAllow from server stopped, master net");
            return false;
        }

        return true;
    }

    // 异步从网络查询出行数据，成功后写入本地并重新读取本地结果
    private static boolean queryByNet(final Args args, final TravelResult localResult, final boolean checkNewTravels,
        final boolean needDetail) {
        if (args == null) {
            LogX.e(TAG, "queryByNet arg is null");
            Hive.INST.route(VSimCoreService.class).notifyQueryTravel(80027, "", -1,
                false, VSimSpManager.getInstance().hasNewTravels());
            return false;
        }

        if (!isConditionAllow()) {
            LogX.e(TAG, "queryByNet isConditionAllow not allow");
            Hive.INST.route(VSimCoreService.class).notifyQueryTravel(80027, "", -1,
                false, VSimSpManager.getInstance().hasNewTravels());
            return false;
        }

        if (!isNetworkAllow()) {
            LogX.e(TAG, "queryByNet isNetworkAllow not allow");
            Hive.INST.route(VSimCoreService.class).notifyQueryTravel(80027, "",
                90000, false, VSimSpManager.getInstance().hasNewTravels());
            IS_NEED_REQUEST_FROM_NET.set(true);
            return false;
        }

        srvRequesting = true;
        LogX.i(TAG, "queryByNet start(step1)");
        final TravelResult localResultOld = localResult;
        Promise.supplyAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // If the device yields no MCCs, the last requested list is reused. It is first
                // cleared when the location MCC is 460, so the request then goes out with a null
                // MCC array.
                String mccList = getTravelMcc();
                if (!StringUtils.isEmpty(mccList)) {
                    sLastReqMccs = mccList;
                } else {
                    if (MccCache.isInChina()) {
                        sLastReqMccs = "";
                    }
                    mccList = sLastReqMccs;
                }
                String[] mccListArray = StringUtils.isEmpty(mccList) ? null : mccList.trim().split(",");
                LogX.d(TAG, "queryByNet start(step2):" + args.getChannelId() + "mccList:" + mccList
                    + " getDefaultRecommendChannel " + args.getDefaultRecommendChannel());
                QueryTravelsRsp response = ServerInterface.getInstance().queryTravels(args.getChannelId(), mccListArray,
                    args.getDefaultIndicator(), args.getDefaultRecommendChannel(), needDetail);
                // Cleared before the response is inspected, so failure paths clear it too.
                srvRequesting = false;
                if (response != null && response.getCode() == 0) {
                    synchronized (LOCK) {
                        IS_NEED_REQUEST_FROM_NET.set(false);
                        LogX.d(TAG, "queryTravels success !");
                        TravelResult result = response.getMResult();
                        String accountId = response.getAccountId();
                        if (Logger.isSupportDebug()) {
                            Logger.d(TAG, "queryByNet() rsp accountId:" + accountId);
                        }

                        // The hash of the account ID in the response takes precedence; the current
                        // user's hash is used only when the response carries none.
                        String userId = StringUtils.isEmpty(accountId) ? getUserIdSHA256() : SHA.sha256Encrypt(accountId);
                        LogX.d(TAG, "queryTravels success :" + userId);
                        deleteOldData(userId);
                        ContentValues values = new ContentValues();
                        values.put("userid", userId);
                        // The raw server result is stored without recommendations; those are
                        // applied again on every read by getTravelLocalResult.
                        values.put("data", GsonWrapper.toJSONString(result));
                        ContextUtils.getApplicationContext()
                            .getContentResolver()
                            .insert(ProductTableData.TRAVEL_URI, values);

                        AvailableServicesCacheData cacheData =
                            new AvailableServicesCacheData(response.getActivatedCoupons(),
                                response.getActivatedOrders(), response.getAvailableCoupons(),
                                response.getAvailableOrders());
                        AvailableServicesCache.getInstance().updateCache(cacheData);
                        // Re-reading through getTravelLocalResult builds order lists the same way
                        // the old result was built, so the two can be compared.
                        TravelResult localResultNew = getTravelLocalResult(args.getChannelId());
                        // The new-travel comparison runs only when checkNewTravels is false.
                        if (!checkNewTravels){
                            NewTravelsChecker.check(localResultNew, localResultOld);
                        }
                    }
                    // The flag is read outside the lock, after any update made by the comparison,
                    // and then sent to listeners.
                    boolean currentNewTravelFlag = VSimSpManager.getInstance().hasNewTravels();
                    LogX.i(TAG, "queryTravels success, currentNewTravelFlag is: " + currentNewTravelFlag);
                    Hive.INST.route(VSimCoreService.class).notifyQueryTravel(80027, "",
                        0, false, currentNewTravelFlag);
                } else {
                    LogX.d(TAG, "queryTravels fail:" + (response == null ? "null" : response.getCode()));
                    boolean currentNewTravelFlag = VSimSpManager.getInstance().hasNewTravels();
                    LogX.i(TAG, "queryTravels fail , currentNewTravelFlag is: " + currentNewTravelFlag);
                    Hive.INST.route(VSimCoreService.class).notifyQueryTravel(80027, "",
                        (response == null ? 90000 : response.getCode()), false, currentNewTravelFlag);
                }
                return null;
            }
        }, GlobalExecutor.getInstance());
        return false;
    }

    /**
     * Builds an ordered, duplicate-free, comma-joined list of master MCCs from the VSIM MCC, the
     * location MCC and the hard SIM PLMNs, leaving out 460 values and PLMNs that start with 460.
     * Example: VSIM MCC 262, location 460 and PLMNs 46001 and 23415 yield the master MCCs of 262
     * and 234, in that order.
     */
    private static String getTravelMcc() {
        Set<String> info = Hive.INST.route(VSimUtilService.class)
            .getHardSimPlmnSet(false);

        // add vsim mcc
        String vsimMcc = Hive.INST.route(VSimUtilService.class).getVSimMcc();

        Set<String> mccList = new LinkedHashSet<>();
        if (!StringUtils.isEmpty(vsimMcc) && !isMccInChina(vsimMcc)) {
            mccList.add(CoverageMgr.getMasterMcc(vsimMcc));
        }

        String locationMcc = VSimStatus.getLocationMcc();
        if (!StringUtils.isEmpty(locationMcc) && !isMccInChina(locationMcc)) {
            mccList.add(CoverageMgr.getMasterMcc(locationMcc));
        }

        for (String plmn : info) {
            if (StringUtils.isEmpty(plmn) || isPlmnInChina(plmn)) {
                continue;
            }

            String realMcc = CoverageMgr.getMasterMcc(Hive.INST.route(VSimUtilService.class).getPlmnMcc(plmn));
            if (!StringUtils.isEmpty(realMcc)) {
                mccList.add(realMcc);
            }
        }

        String mccStr = TextUtils.join(",", mccList);
        LogX.d(TAG, "getTravelMcc :" + mccStr);
        return mccStr;
    }

    /**
     * Exact match on 460; an MCC longer than three characters never matches here.
     */
    private static boolean isMccInChina(String mcc) {
        return ("460".equals(mcc));
    }

    /**
     * Prefix test, so any PLMN whose first three digits are 460 is treated as China.
     */
    private static boolean isPlmnInChina(@NonNull String plmn) {
        return plmn.startsWith("460");
    }

    /**
     * Deletes the row hashed from the given ID, then every row not owned by the current user. With
     * no uid the current hash is "", so every row with a non-empty userid is removed.
     */
    private static void deleteTravelById(String id) {
        LogX.i(TAG, "deleteTravelById ");
        if (StringUtils.isEmpty(id)) {
            LogX.e(TAG, "deleteTravelById id is null");
            return;
        }

        synchronized (LOCK) {
            ContextUtils.getApplicationContext()
                .getContentResolver()
                .delete(ProductTableData.TRAVEL_URI, "userid = ?", new String[] {SHA.sha256Encrypt(id)});

            String userId = getUserIdSHA256();

            ContextUtils.getApplicationContext()
                .getContentResolver()
                .delete(ProductTableData.TRAVEL_URI, "userid != ?", new String[] {userId});
        }
    }

    /**
     * Holds the last non-empty location MCC and derives the request channel from it.
     */
    public static class MccCache {
        private String mcc;

        /**
         * Prefers the hard SIM's current-area MCC when it is non-empty and not 460; otherwise
         * returns the cached value, which may still be null.
         */
        public String getMcc() {
            String hardMcc = Hive.INST.route(VSimUtilService.class).getCurrentAreaMcc(false);
            if (!StringUtils.isEmpty(hardMcc) && !("460".equals(hardMcc))) {
                LogX.i(TAG, "getMcc from hard, mcc:" + hardMcc);
                return hardMcc;
            }

            LogX.i(TAG, "getMcc from cache, mcc:" + mcc + ", and hard mcc:" + hardMcc);
            return mcc;
        }

        public void setMcc(String mcc) {
            if (StringUtils.isEmpty(mcc)) {
                LogX.i(TAG, "setMcc mcc is empty!");
                return;
            }

            LogX.i(TAG, "MccCache set mcc:" + mcc);
            this.mcc = mcc;
        }

        /**
         * Example: an MCC of 262 gives OUTBOUND, while 460, an empty value or a null value gives
         * INBOUND.
         */
        public String getChannelId() {
            String mcc = getMcc();
            if (!StringUtils.isEmpty(mcc) && !("460".equals(mcc))) {
                return ChannelId.OUTBOUND;
            } else {
                return ChannelId.INBOUND;
            }
        }

        /**
         * False when the location MCC is empty, so an unknown location never counts as China.
         */
        public static boolean isInChina() {
            String mcc = VSimStatus.getLocationMcc();
            return (StringUtils.isEmpty(mcc) ? false : ("460".equals(mcc)));
        }
    }

    /**
     * Clears only the new-travel flag; stored travel rows and the MCC cache remain.
     */
    public static void clear() {
        VSimSpManager.getInstance().setNewTravelFlag(false);
    }

    /**
     * Service hub cleaner of the travel data: clears it as clear() does.
     */
    public static class TravelDataCleaner implements DataCleaner {
        @Override
        public boolean clean() {
            // Reports success unconditionally, since clear() has no failure path.
            clear();
            return true;
        }

        @NonNull
        @Override
        public String getName() {
            return "TravelDataCleaner";
        }
    }

    /**
     * INBOUND or OUTBOUND is picked by MccCache.getChannelId; DEFAULT_RECOMMEND is sent as the
     * default recommend channel on background queries.
     */
    public interface ChannelId {
        String INBOUND = "002014";

        String OUTBOUND = "002015";

        String DEFAULT_RECOMMEND = "002016";
    }

    /**
     * TYPE_THREE travels get no product recommendation, and TYPE_TWO travels are looked up under
     * "000".
     */
    interface TravelType {
        int TYPE_ONE = 1;

        int TYPE_TWO = 2;

        int TYPE_THREE = 3;
    }

    /**
     * Decides whether a refresh brought new travels and sets the persistent new-travel flag; some
     * negative outcomes also clear the flag.
     */
    static class NewTravelsChecker {
        private static final String TAG = "TravelsRedNotify";

        private NewTravelsChecker() {
        }

        /**
         * Only sets the flag to true; clearing it happens inside travelsChanged.
         */
        public static boolean check(TravelResult newResult, TravelResult oldResultCopy) {
            if (travelsChanged(newResult, oldResultCopy)) {
                VSimSpManager.getInstance().setNewTravelFlag(true);
                return true;
            }

            return false;
        }

        /**
         * A null new or old result, or an invalid old result, returns false without touching the
         * flag. A larger travel count means new travels, and a smaller one clears the flag. With
         * equal counts, the order ID lists are compared.
         */
        private static boolean travelsChanged(TravelResult newTravels, TravelResult oldTravelsCopy) {
            if (newTravels == null) {
                LogX.i(TAG, "travelsChanged(), no travel");
                return false;
            }

            if (oldTravelsCopy == null) {
                LogX.i(TAG, "travelsChanged(), loading");
                return false;
            }

            if (!oldTravelsCopy.isVaild()) {
                LogX.i(TAG, "old data is vaild, loading");
                return false;
            }

            int newTravelsSize = ArrayUtils.size(newTravels.getTraveList());
            int oldTravelsSize = ArrayUtils.size(oldTravelsCopy.getTraveList());

            if (newTravelsSize == 0) {
                LogX.i(TAG, "newTravelsSize  is zero");
                VSimSpManager.getInstance().setNewTravelFlag(false);
                return false;
            }

            // 旧结果小于新结果，肯定是新增套餐了，有新数据
            if (newTravelsSize > oldTravelsSize) {
                LogX.i(TAG, "travelsChanged(), newTravelSize:" + newTravelsSize + ", oldTravelsSize:" + oldTravelsSize);
                return true;
            } else if (newTravelsSize < oldTravelsSize) {
                VSimSpManager.getInstance().setNewTravelFlag(false);
                return false;
            }

            LogX.d(TAG, "travelsChanged(), newOrderListLength:" + newTravels.getOrderList() + ", oldOrderListLength:"
                + oldTravelsCopy.getOrderList());
            String[] newOrderIds = StringUtils.split(newTravels.getOrderList(), ",", ",");
            String[] oldOrderIds = StringUtils.split(oldTravelsCopy.getOrderList(), ",", ",");
            int newOrderListLength = ArrayUtils.size(newOrderIds);
            int oldOrderListLength = ArrayUtils.size(oldOrderIds);
            LogX.i(TAG, "travelsChanged(), newOrderListLength:" + newOrderListLength + ", oldOrderListLength:"
                + oldOrderListLength);

            // Example: old "a,b" and new "a" gives 1 < 2, so the flag is cleared and false is
            // returned. An empty new list does the same.
            if (newOrderListLength == 0 || newOrderListLength < oldOrderListLength) {
                VSimSpManager.getInstance().setNewTravelFlag(false);
                return false;
            }

            // More order IDs than before counts as new travels without comparing the individual
            // IDs.
            if (newOrderListLength > 0 && newOrderListLength > oldOrderListLength) {
                return true;
            }

            // With equal lengths, any new ID missing from the old list counts as new. Example: old
            // "a,b" and new "a,c" returns true because c is absent.
            if (oldOrderListLength > 0) {
                for (String newOrderId : newOrderIds) {
                    boolean isOldContainsNewId = false;
                    for (String oldOrderId : oldOrderIds) {
                        if (StringUtils.equals(newOrderId, oldOrderId)) {
                            isOldContainsNewId = true;
                            break;
                        }
                    }

                    // 旧的不包含新的，肯定来自新套餐
                    if (!isOldContainsNewId) {
                        return true;
                    }
                }
            }

            return false;
        }
    }
}
