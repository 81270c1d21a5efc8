/*
 * Implements SupportProvider with fixed fallback answers that need no device or network work. Most
 * methods write an error log line under one tag and then return a neutral value: false, 0, -1, an
 * empty string or array, or null. A few methods answer silently. The class keeps no state between
 * calls, so the calls may come in any order. No result depends on the arguments, which at most end
 * up in the log text. Callers must be ready for the null results, because these methods do not all
 * agree on using empty values instead of null.
 */
package com.huawei.skytone.support;

import android.app.PendingIntent;
import android.os.Bundle;

import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.support.analytic.AnalyticNotifyType;
import com.huawei.skytone.support.analytic.HiAnalyticReportType;
import com.huawei.skytone.support.data.cache.AvailableServicesCacheData;
import com.huawei.skytone.support.data.cache.PopupPolicyCacheData;
import com.huawei.skytone.support.data.cache.RecommendProductCacheData;
import com.huawei.skytone.support.data.model.BeforeOverseaFlightInfo;
import com.huawei.skytone.support.data.model.CommonResult;
import com.huawei.skytone.support.data.model.Coverage;
import com.huawei.skytone.support.data.model.OrderInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.data.model.TravelResult;
import com.huawei.skytone.support.data.model.TrialJudgeResult;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class NullProviderImpl implements SupportProvider {

    /**
     * Single tag shared by every log line in this class, so all of the fallback errors can be
     * filtered together.
     */
    private static final String TAG = "NullProviderImpl";

    @Override
    public String getAppKeyFromCa() {
        Logger.e(TAG, "getAppKeyFromCa  is not implemented");
        // An empty string rather than null, so callers can use string methods on the result
        // without a null check.
        return "";
    }

    @Override
    public boolean hasMaster() {
        Logger.e(TAG, "hasMaster is not implemented");
        return false;
    }

    @Override
    public int getArrivalExecute() {
        Logger.e(TAG, "getArrivalExecute is not implemented");
        return 0;
    }

    @Override
    public String getUid() {
        Logger.e(TAG, "getUid is not implemented");
        return "";
    }

    @Override
    public AvailableServicesCacheData getAvailableServiceCacheDataFromNet(int requestType) {
        Logger.e(TAG, "getAvailableServiceCacheDataFromNet is not implemented");
        // Builds a cache object from -1 rather than returning null, so callers still get an
        // instance to inspect.
        return new AvailableServicesCacheData(-1);
    }

    @Override
    public RecommendProductCacheData getRecommendCacheDataFromNet() {
        Logger.e(TAG, "getRecommendCacheDataFromNet is not implemented");
        // Unlike the available-services call above, this returns null, so callers must handle a
        // missing recommend cache themselves.
        return null;
    }

    @Override
    public void notifyAvailableChangeByAidl(int costType, boolean isActive) {
        Logger.e(TAG, "notifyAvailableChangeByAidl is not implemented, code:" + costType + " ,isDel:" + isActive);
    }

    @Override
    public void collectForHiAnalytic(AnalyticNotifyType notifyType, HiAnalyticReportType reportType,
        SafeBundle bundle) {
        // Only the two enum types reach the log; the bundle's contents are dropped.
        Logger.e(TAG, "collectForHiAnalytic is not implemented, AnalyticNotifyType:" + notifyType
            + " ,HiAnalyticReportType:" + reportType);
    }

    @Override
    public void disableVSim(int reason) {
        Logger.e(TAG, "disableVSim is not implemented");
    }

    @Override
    public void onActiveOffVSimManual() {
        Logger.e(TAG, "onActiveOffVSimManual is not implemented");
    }

    @Override
    public int getVSimSubId() {
        Logger.e(TAG, "getVSimSubId is not implemented");
        // Returns -1 as the subscription id, which differs from the 0 that the status and
        // network-type getters return.
        return -1;
    }

    @Override
    public boolean isSupportVSim() {
        // Answers without logging, unlike the neighbouring capability checks.
        return false;
    }

    @Override
    public boolean isVSimOpening() {
        Logger.e(TAG, "isVSimOpening is not implemented");
        return false;
    }

    @Override
    public PendingIntent getTimerPendingIntent(int reqcode) {
        Logger.e(TAG, "getTimerPendingIntent is not implemented");
        return null;
    }

    /**
     * The FutureTask is run before it is returned, so calling get() on it yields the empty Bundle
     * at once.
     */
    @Override
    public Future<Bundle> behaviourLog(String command) {
        Logger.e(TAG, "behaviourLog is not implemented");
        // call() delegates to createBundle(), so each behaviourLog call builds its own fresh empty
        // Bundle.
        FutureTask<Bundle> task = new FutureTask<>(new Callable<Bundle>() {
            @Override
            public Bundle call() throws Exception {
                return createBundle();
            }

            public Bundle createBundle() throws Exception {
                return new Bundle();
            }
        });
        // run() executes call() on the caller's thread, with no executor involved.
        task.run();
        return task;
    }

    @Override
    public String getOverseaId() {
        Logger.e(TAG, "behaviourLog is not implemented");
        return "";
    }

    @Override
    public int getNetworkType() {
        Logger.e(TAG, "getNetworkType is not implemented");
        return 0;
    }

    @Override
    public Coverage[] getCoverageList() {
        Logger.e(TAG, "getCoverageList is not implemented");
        // An empty array instead of null, so a loop over the result runs zero times.
        return new Coverage[]{};
    }

    @Override
    public String getCurrentAreaMcc(boolean useCache) {
        Logger.e(TAG, "getCurrentAreaMcc is not implemented");
        // Returns null here, while the other string getters return an empty string, so callers of
        // this mcc lookup need a null check.
        return null;
    }

    @Override
    public int getVSimStatus() {
        Logger.e(TAG, "getVSimStatus is not implemented");
        return 0;
    }

    @Override
    public long getSlavePreloadLeftTime() {
        Logger.e(TAG, "getSlavePreloadLeftTime is not implemented");
        return 0L;
    }

    @Override
    public int getValidStrategyLeft() {
        Logger.e(TAG, "getValidStrategyLeft is not implemented");
        return -1;
    }

    @Override
    public String getWhiteEncryptStr(String srcStr, String storeFileName) {
        Logger.e(TAG, "getWhiteEncryptStr is not implemented");
        // Both encrypt and decrypt give an empty string whatever the input, so a round trip does
        // not recover the original text.
        return "";
    }

    @Override
    public String getWhiteDecryptStr(String cipherStr, String storeFileName) {
        Logger.e(TAG, "getWhiteDecryptStr is not implemented");
        return "";
    }

    @Override
    public PopupPolicyCacheData getPopupPolicies(final String mcc) {
        Logger.e(TAG, "getPopupPolicies is not implemented");
        return null;
    }

    @Override
    public OrderInfo getCurrentUsingOrderInfo() {
        Logger.e(TAG, "getCurrentUsingOrderInfo is not implemented");
        return null;
    }

    @Override
    public OrderInfo getCurrentOrderInfo() {
        Logger.e(TAG, "getCurrentOrderInfo is not implemented");
        return null;
    }

    @Override
    public CommonResult<Integer> setArrivalExecuteSync(int arrivalExecute, String mcc,
        int reportType, String regionType) {
        Logger.e(TAG, "getCurrentUsingOrderInfo is not implemented");
        // Returns whatever setCode(-1) hands back, giving callers a result carrying code -1
        // instead of null.
        return new CommonResult<Integer>().setCode(-1);
    }

    @Override
    public boolean startTimer(final long delayHour) {
        Logger.e(TAG, "startTimer is not implemented");
        // False tells the caller that no timer was scheduled.
        return false;
    }

    @Override
    public void newCouponOrderOutbound(String orderNo,
                                       String cancel,
                                       String iccid,
                                       int open,
                                       int start,
                                       boolean isUserSwitch) {
        Logger.e(TAG, "newCouponOrderOutbound is not implemented");
    }

    @Override
    public void dismissNotify(int id) {
        // The id is appended to the message so that a dropped dismissal can be traced in the log.
        Logger.e(TAG, "dismissNotify is not implemented " + id);
    }

    @Override
    public void dismissNotify(int id, int remove) {

    }

    @Override
    public BeforeOverseaFlightInfo getFlightInfoFromNet(String iataCode, String mcc, String fno, String orderNo) {
        Logger.e(TAG, "getFlightInfoFromNet is not implemented");
        return null;
    }

    @Override
    public long getSuppressExpCouponTime() {
        Logger.e(TAG, "getSuppressExpCouponTime is not implemented");
        return 0;
    }

    @Override
    public long getAirportSuppressExpCouponTime() {
        Logger.e(TAG, "getAirportSuppressExpCouponTime is not implemented");
        return 0;
    }

    @Override
    public long getTrainIhbCpnTime() {
        Logger.e(TAG, "getTrainIhbCpnTime is not implemented");
        return 0;
    }

    @Override
    public String getNotificationChannelId() {
        // A fixed channel id, returned without logging.
        return "Skytone";
    }

    @Override
    public Coverage[] getCoverageList(Action1<Coverage[]> action) {
        // The action is never invoked, so a caller waiting on the callback receives nothing; the
        // empty array is the only result it gets.
        return new Coverage[0];
    }

    @Override
    public List<String> getUserLabels() {
        // Returns null rather than an empty list, and writes no log line.
        return null;
    }

    @Override
    public RecommendProduct getTrialRecommendProduct(String mcc, RecommendProduct pd) {
        Logger.e(TAG, "getTrialRecommendProduct is not implemented");
        return null;
    }

    @Override
    public TrialJudgeResult preOutboundTrialJudge(String orderNo) {
        Logger.e(TAG, "preOutboundTrialJudge is not implemented");
        return null;
    }

    @Override
    public TrialJudgeResult postOutboundTrialJudge(String mcc) {
        Logger.e(TAG, "postOutboundTrialJudge is not implemented");
        return null;
    }

    @Override
    public void beginTrial(RecommendProduct product, boolean preTrial, String srcOrderNo, boolean postTrial) {
        Logger.e(TAG, "beginTrial is not implemented");
    }

    @Override
    public void endTrial() {
        Logger.e(TAG, "endTrial is not implemented");
    }

    @Override
    public void showPrepareTrialNotification(DepartureBeforeDialogMessage dmsg) {
        Logger.e(TAG, "showPrepareTrialNotification is not implemented");
    }

    @Override
    public void dismissPrepareTrialNotificaiton() {
        Logger.e(TAG, "dismissPrepareTrialNotificaiton is not implemented");
    }

    @Override
    public boolean isInRenewal() {
        Logger.e(TAG, "isInRenewal is not implemented");
        // Reports that no renewal is in progress.
        return false;
    }

    @Override
    public TrialJudgeResult getAndClearLastPreTrialJudgeResult() {
        Logger.e(TAG, "getAndClearLastPreTrialJudgeResult is not implemented");
        // Nothing is stored, so there is nothing to clear, and null is returned each time.
        return null;
    }

    @Override
    public String getInterfaceIndexByCacheData(Class cac) {
        Logger.e(TAG, "getInterfaceIndexByCacheData is not implemented.");
        return null;
    }

    @Override
    public void setNewUserAgreement(int isAllow) {
        Logger.e(TAG, "setNewUserAgreement is not implemented :" + isAllow);
    }

    @Override
    public TravelResult queryTravelsForPopups(String mccs, String iccids) {
        // Both query strings go into the log line, and the result is null.
        Logger.e(TAG, "queryTravelsForPopups is not implemented:" + mccs + ", mccs: " + iccids);
        return null;
    }

}
