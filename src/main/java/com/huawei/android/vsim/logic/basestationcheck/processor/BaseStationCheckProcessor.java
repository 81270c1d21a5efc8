/*
 * Implements the weak-network base station check. It reads the on/off switch, the allowed network
 * types and the report cold time from BadStationCheckConfig, and it reads the VSim's current
 * station. Stations whose checks failed are kept in BaseStationCache, capped at ten entries and
 * written back with updateCache after each change. reportCheckEvent sends the events stored in
 * Room to the server through BaseStationCheckExecutor and then clears the failure cache, whether
 * or not the server accepted them.
 */
package com.huawei.android.vsim.logic.basestationcheck.processor;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.android.vsim.interfaces.message.VSimResponse;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.android.vsim.logic.basestationcheck.BaseStationCheckExecutor;
import com.huawei.android.vsim.logic.basestationcheck.cache.BaseStationCache;
import com.huawei.android.vsim.logic.basestationcheck.cache.BaseStationCacheData;
import com.huawei.android.vsim.logic.basestationcheck.model.BaseStation;
import com.huawei.android.vsim.logic.basestationcheck.model.ReportBaseStation;
import com.huawei.android.vsim.logic.basestationcheck.room.BaseStationRoomService;
import com.huawei.android.vsim.networkstate.VSimNetworkStateManager;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.connection.ConnectionUtil;
import com.huawei.skytone.base.utils.connection.ICheckConnCallback;
import com.huawei.skytone.config.BadStationCheckConfig;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.framework.utils.NetworkUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.vsim.VSimUtilService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弱网不拨号功能的实现类.
 *
 */
public class BaseStationCheckProcessor implements IBaseStationCheckProcessor {

    private static final String TAG = "BaseStationCheckProcessor";

    /**
     * The field is volatile so that the double-checked locking in getInstance does not publish a
     * partly built instance.
     */
    private static volatile BaseStationCheckProcessor sInstance;

    /**
     * Obtained once at construction; every cache method reads and writes through it.
     */
    private final BaseStationCache mBaseStationCache;

    /**
     * 记录上一次上报数据的时间戳.
     * 该时间戳用于计算上报间隔 ，
     * 以确保在最新一次上报时间间隔内没有上报过数据.
     */
    private long mReportTimeStamp;

    /**
     * 无参构造方法,获取上一次基站缓存.
     */
    private BaseStationCheckProcessor() {
        mBaseStationCache = BaseStationCache.getInstance();
    }

    /**
     * 获取单例对象.
     *
     * @return INSTANCE实例
     */
    public static BaseStationCheckProcessor getInstance() {
        if (sInstance == null) {
            synchronized (BaseStationCheckProcessor.class) {
                if (sInstance == null) {
                    sInstance = new BaseStationCheckProcessor();
                }
            }
        }
        return sInstance;
    }

    @Override
    public boolean isNeedCheck() {
        LogX.d(TAG, "is Need Check?");
        BadStationCheckConfig checkUmtsPolicyConfig = getUmtsPolicyConfig();
        // Only a switch value of exactly 1 turns checking on; every other value turns it off.
        if (checkUmtsPolicyConfig.getCheckSwitch() == 1) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isNeedCheckNetType() {
        LogX.d(TAG, "is Need Check NetType?");
        BadStationCheckConfig checkUmtsPolicyConfig = getUmtsPolicyConfig();
        List<Integer> configNetWorkTypes = checkUmtsPolicyConfig.getNetworkType();
        // With no configured network types, no type can qualify, so the check reports false.
        if (ArrayUtils.isEmpty(configNetWorkTypes)) {
            return false;
        }
        int vsimId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        // A sub ID of -1 ends the check with false before any network type is queried.
        if (vsimId == -1) {
            return false;
        }
        int networkType = Hive.INST.route(ApProxyService.class).getNetworkType(vsimId);
        LogX.d(TAG, "NetType =" + networkType);
        return configNetWorkTypes.contains(networkType);
    }

    @Override
    public boolean isNetworkStable() {
        LogX.d(TAG, "is Network Stable?");
        // Only a network code of exactly 1 in the weak-net info counts as stable.
        return VSimNetworkStateManager.getInstance().getWeakNetInfo().getNetworkCode() == 1;
    }

    @Override
    @Nullable
    public BaseStation getCurrentStation() {
        LogX.d(TAG, "get Current Station");
        int subId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        if (subId == -1) {
            return null;
        }
        JSONObject currentStationInfo = Hive.INST.route(VSimUtilService.class).getPlmnLacCellidJSON(subId);
        // All three keys must be present; if one is missing the method returns null rather than a
        // partial station.
        if (!currentStationInfo.has("cellid") || !currentStationInfo.has("lac")
                || !currentStationInfo.has("plmn")) {
            LogX.i(TAG, "plmn/cellid/lac does not exist!");
            return null;
        }

        try {
            long cellid = StringUtils.parseLong(currentStationInfo.getString("cellid"));
            int lac = StringUtils.parseInt(currentStationInfo.getString("lac"));
            String plmn = currentStationInfo.getString("plmn");
            // A parsed cellid or lac of 0, or a plmn of "0", is rejected, so callers only get
            // stations with all three identifiers set.
            if (cellid == 0 || lac == 0 || TextUtils.equals(plmn, "0")) {
                return null;
            }
            BaseStation currentStation = new BaseStation();
            currentStation.setCellid(cellid);
            currentStation.setLac(lac);
            currentStation.setPlmn(plmn);
            LogX.d(TAG, "plmn=" + currentStation.getPlmn()
                           + "/lac=" + currentStation.getLac()
                           + "/cellid=" + currentStation.getCellid());
            return currentStation;
        } catch (JSONException ex) {
            LogX.e(TAG, "JSONException occurred when fromJSONObject!");
        }
        return null;
    }

    @Override
    public void checkConnectStatus(ICheckConnCallback callback) {
        LogX.d(TAG, "check Connect Status");
        // On Wi-Fi the method returns without calling the callback, so a caller waiting on it gets
        // no result.
        if (NetworkUtils.isWifiConnected()) {
            LogX.i(TAG, "checkConnectStatus is wifi !");
            return;
        }

        // 根据是否能访问BAG判断是否有网络
        ConnectionUtil.checkBAGConn(callback);
    }

    @Override
    public void addCheckFailedCache(@NonNull BaseStation baseStation) {
        LogX.d(TAG, "add Check Failed Cache");
        // If the cache yields no data object, the new station is dropped without being stored.
        BaseStationCacheData baseStationCacheData = mBaseStationCache.get();
        if (baseStationCacheData == null) {
            return;
        }

        // 超过 10 个 把第10个替换掉
        if (baseStationCacheData.getBaseStationList().size() == 10) {
            // At exactly ten entries, index 9 is removed before the append, so the list stays at
            // ten: with A0 to A9, adding B gives A0 to A8 then B. No check for an equal station
            // already in the list is made here.
            baseStationCacheData.getBaseStationList().remove(9);
        }
        baseStationCacheData.getBaseStationList().add(baseStation);
        mBaseStationCache.updateCache(baseStationCacheData);
    }

    @Override
    public void updateCheckFailedCache(@NonNull BaseStation baseStation) {
        LogX.d(TAG, "update Check Failed Cache");
        BaseStationCacheData baseStationCacheData = mBaseStationCache.get();
        if (baseStationCacheData == null || baseStation == null) {
            LogX.d(TAG, "update Check Failed Cache , failed");
            return;
        }

        // 查询到了，更新一下失败次数即可
        LogX.d(TAG, "update Check Failed Cache:failCount=" + baseStation.getFailCount());
        // Only the first entry matching on plmn, lac and cellid is changed, and only its failCount
        // and checkTimeStamp; its status keeps the cached value.
        for (BaseStation station : baseStationCacheData.getBaseStationList()) {
            if (baseStation.isEquals(station)) {
                station.setFailCount(baseStation.getFailCount());
                station.setCheckTimeStamp(baseStation.getCheckTimeStamp());
                break;
            }
        }
        // updateCache runs even when no entry matched, handing back the list unchanged.
        mBaseStationCache.updateCache(baseStationCacheData);
    }

    @Override
    @Nullable
    public BaseStation getInCheckFailedCache(@NonNull BaseStation baseStation) {
        LogX.d(TAG, "get In Check Failed Cache");
        BaseStationCacheData baseStationCacheData = mBaseStationCache.get();
        if (baseStationCacheData == null) {
            return null;
        }

        // 遍历查找是否缓存过该基站
        for (BaseStation station : baseStationCacheData.getBaseStationList()) {
            // The match uses isEquals, so the returned entry carries the cached status, failCount
            // and checkTimeStamp rather than the argument's values.
            if (baseStation.isEquals(station)) {
                return station;
            }
        }
        return null;
    }

    @Override
    public void clearCheckFailedCache() {
        LogX.d(TAG, "clear check failed cache");
        // Also called at the end of each report run that found events, whether the server accepted
        // them or not.
        mBaseStationCache.invalidate();
    }

    @Override
    public void reportCheckEvent() {
        LogX.d(TAG, "report Check Event");
        long nowTimeStamp = System.currentTimeMillis();
        // Elapsed seconds since the last report started. For example, now 1,000,125,000 ms and
        // last 1,000,000,000 ms give 125, which a cold time of 300 rejects. Before any report
        // mReportTimeStamp is 0, so the first interval is large and passes.
        long reportInterval = (nowTimeStamp - mReportTimeStamp) / 1000L;
        if (reportInterval < getUmtsPolicyConfig().getReportColdTime()) {
            LogX.d(TAG, "the report interval =" + reportInterval + "s is less than the report coldTime");
            return;
        }
        LogX.d(TAG, "report last timeStamp = " + DateUtils.formatDateTimeToSecond(mReportTimeStamp)
                        + ", the report interval =" + reportInterval + "s");
        // Reporting is skipped while isMasterNetWork is true, before any work is queued.
        if (Hive.INST.route(VSimUtilService.class).isMasterNetWork()) {
            LogX.i(TAG, "report stopped , master net");
            return;
        }

        // The Room query and the server request are handed to BaseStationCheckExecutor rather than
        // run in this call.
        BaseStationCheckExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<ReportBaseStation> reportList = Hive.INST.route(BaseStationRoomService.class)
                        .getReportBaseStationEvents();
                // With no stored events the run ends here, leaving the timestamp and the failure
                // cache untouched.
                if (ArrayUtils.isEmpty(reportList)) {
                    LogX.d(TAG, "the report list is null , don't need to report");
                    return;
                }
                LogX.d(TAG, "report start.");
                // The timestamp is taken before the request, so a failed report still starts a new
                // cold-time window.
                mReportTimeStamp = System.currentTimeMillis();
                VSimResponse response = ServerInterface.getInstance().reportBaseStationQualityReq(reportList);
                // A null response or any nonzero code counts as a failure and keeps the Room
                // events for a later report; only code 0 clears them.
                if (response == null || response.getCode() != 0) {
                    LogX.d(TAG, "report fail. " + ((response != null)
                            ? " code = " + response.getCode() + " desc = " + response.getDesc() : ""));
                } else {
                    Hive.INST.route(BaseStationRoomService.class).clearCheckFailedEvent();
                    LogX.d(TAG, "report success.");
                }
                clearCheckFailedCache();
            }
        });
    }

    @Override
    @NonNull
    public BadStationCheckConfig getUmtsPolicyConfig() {
        BadStationCheckConfig config =
            Hive.INST.route(ConfigurableService.class).getConfigurable(BadStationCheckConfig.class);
        // A missing config falls back to a default-constructed one, so callers never receive null.
        if (config == null) {
            config = new BadStationCheckConfig();
        }
        return config;
    }
}
