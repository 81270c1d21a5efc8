/*
 * Keeps the server's list of trial policies in a Cache with a weekly default interval, plus stored
 * values for whether trial is allowed today and the last day seen. getData is the fetch the base
 * class runs. After region, network, privacy and key-agreement checks, it applies first-request
 * dispersion and flow control unless in accurate mode, then requests ordinary or accurate
 * policies. It keeps the stored data when the returned hash version is empty or unchanged.
 * getDataAccurate sets isAccurate around getWithoutCache so getData skips those limits.
 * onTrialSuccess, deleteCurrTryPolicy and the network-change task modify stored data under
 * updatingLock, while allowTrial and getCurrTryPolicy only read it.
 */
package com.huawei.android.vsim.cache;

import android.text.TextUtils;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.interfaces.message.GetTryPolicyRsp;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.http.executor.HttpProxyExecutor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.firstdispersion.FirstDispersion;
import com.huawei.skytone.framework.ability.firstdispersion.FirstDispersionMgr;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.cache.HVerCache;
import com.huawei.skytone.support.data.cache.core.Cache;
import com.huawei.skytone.support.data.cache.core.CacheExecutor;
import com.huawei.skytone.support.data.model.TrialJudgeResult;
import com.huawei.skytone.support.data.model.TryPolicy;
import com.huawei.skytone.support.utils.CoverageUtils;
import com.huawei.skytone.support.utils.policy.FlowControlPolicy;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 获取试用策略的频控类
 *
 */
@FirstDispersion(
        name = "GetTryPolicyReq",
        disperseTime = 604_800_000L,  // 首次请求打散周期: 7天, 单位毫秒
        relieveTime = 1552665600000L  // 首次请求打散解除时间
)
@Bean(age = 300)
public class TrialPolicyCache extends Cache<TrialPolicyCacheData> {
    private static final String TAG = "TrialPolicyCache";

    /**
     * This key stores the hash version of the last applied reply; deleteCurrTryPolicy also clears
     * the separate "gettrypolicy" key.
     */
    private static final String HVER_KEY = "try_policy";

    // 默认刷新间隔，一周
    private static final long DEFAULT_REFRESH_INTERNAL = 7 * 24 * 60 * 60 * 1000L;

    /**
     * True only while getDataAccurate runs. getData reads it to skip dispersion and flow control
     * and to force the accurate request type. Because it is shared, a getData running on another
     * thread in that window also sees true.
     */
    private AtomicBoolean isAccurate = new AtomicBoolean(false);

    public static TrialPolicyCache getInstance() {
        return BeanFactory.getBean(TrialPolicyCache.class);
    }

    private TrialPolicyCache() {
        // Registers under the key "trial_policy" with a seven-day interval, 604,800,000 ms.
        super("trial_policy", DEFAULT_REFRESH_INTERNAL, false);
    }

    @Override
    protected TrialPolicyCacheData newCacheData() {
        return new TrialPolicyCacheData(null);
    }

    @Override
    protected TrialPolicyCacheData getData() {
        LogX.i(TAG, "get try policy data in ordinary");
        if (Hive.INST.route(RegionService.class).isRegionSoutheastAsia()) {
            LogX.d(TAG, "region southeast asia, return.");
            return null;
        }
        // The master network, missing privacy consent without a proxy, or failed key agreement
        // each stop the fetch here.
        if (!checkRequest()) {
            return null;
        }
        // 精准频控不考虑首次打散和流控策略
        if (!isAccurate.get() && !FirstDispersionMgr
                .getInst().isPassDispersion(this.getClass())) {
            LogX.e(TAG, "dispersion check failed, return");
            return null;
        }
        // Flow-control id 13 is checked against the stored flow-control policy; like dispersion,
        // this check is skipped in accurate mode.
        if (!isAccurate.get() && !FlowControlPolicy.checkFlowControl(FlowControlPolicy.getFlowControlPolicy(),
                13)) {
            LogX.e(TAG, "flow control not satisfied, return null");
            return null;
        }
        // The current area MCC is checked against the VSim coverage list; being inside coverage
        // switches to an accurate request even in ordinary mode.
        boolean isInCoverage = CoverageUtils.checkInVSimCoverage(Hive.INST.route(VSimUtilService.class)
                .getCurrentAreaMcc(true), CoverageMgr.getVSimCoverages());
        LogX.d(TAG, "in coverage: " + isInCoverage);
        // 在覆盖范围内或处于精准模式时，使用精准请求
        int accurate = TrialPolicyType.ORDINARY;
        // Example: outside coverage with isAccurate false sends ORDINARY (0); inside coverage, or
        // any call made from getDataAccurate, sends ACCURATE (1).
        if (isInCoverage || isAccurate.get()) {
            accurate = TrialPolicyType.ACCURATE;
        }
        GetTryPolicyRsp rsp = ServerInterface.getInstance().getTryPolicy(accurate);
        // A null reply or a nonzero code returns null, and no hash version is written.
        if (rsp == null || rsp.getCode() != 0) {
            LogX.e(TAG, "get try policy data failed");
            return null;
        }
        String rspCachedHver = rsp.getHver();
        String cachedHver = HVerCache.getHashVersion(HVER_KEY);
        // The reply's list is applied only when its version is non-empty and differs from the one
        // saved under HVER_KEY; otherwise the stored list comes back.
        if (StringUtils.isEmpty(rspCachedHver) || StringUtils.equals(rspCachedHver, cachedHver)) {
            LogX.i(TAG, "hver is empty or not changed, return cache");
            return getCacheDataWithoutCheck();
        }
        List<TryPolicy> policyList = rsp.getPolicyList();
        if (policyList != null) {
            LogX.i(TAG, "get try policy data, size:" + policyList.size());
        }
        // The new version is saved here, before the new data is handed to the base class.
        HVerCache.setHashVersion(HVER_KEY, rspCachedHver);
        return new TrialPolicyCacheData(policyList);
    }

    @Override
    protected TrialPolicyCacheData fromObject(Object object) {
        // Unlike SwitchPolicyCache there is no instanceof check, so the outcome rests on
        // ClassCastUtils.cast.
        return ClassCastUtils.cast(object, TrialPolicyCacheData.class);
    }

    /**
     * The flag stays false until onNetworkChange sees a new day and calls allowTrialToday.
     */
    public void noTrialToday() {
        putBooleanSync("allowTrialToday", false);
    }

    private void allowTrialToday() {
        putBooleanSync("allowTrialToday", true);
    }

    private void updateLastDate(String lastDate) {
        putStringSync("lastDate", lastDate);
    }

    /**
     * Defaults to true when nothing has been stored.
     */
    private boolean getAllowTrialToday() {
        return getBoolean("allowTrialToday", true);
    }

    public void onTrialSuccess() {
        if (Hive.INST.route(RegionService.class).isRegionSoutheastAsia()) {
            LogX.d(TAG, "region southeast asia, return.");
            return;
        }
        // Holding updatingLock keeps this read-modify-write of stored data from interleaving with
        // the other updates guarded by the same lock.
        synchronized (updatingLock) {
            TrialPolicyCacheData newestCacheData = getCacheDataWithoutCheck();
            if (newestCacheData == null) {
                LogX.i(TAG, "cache data is null!");
                return;
            }
            newestCacheData.onTrialSuccess();
            // The trial is counted against the first valid policy, and the data is written back
            // without fetching.
            updateCacheOnlyData(newestCacheData);
        }
    }

    public void deleteCurrTryPolicy() {
        if (Hive.INST.route(RegionService.class).isRegionSoutheastAsia()) {
            LogX.d(TAG, "region southeast asia, return.");
            return;
        }
        synchronized (updatingLock) {
            TrialPolicyCacheData newestCacheData = getCacheDataWithoutCheck();
            if (newestCacheData == null) {
                LogX.i(TAG, "cache data is null!");
                return;
            }
            newestCacheData.deleteCurrTryPolicy();
            updateCacheOnlyData(newestCacheData);
            // 删除当前策略后，也需要更新HVer，以便后续下载新的试用策略
            HVerCache.clearHashVersion("gettrypolicy");
            HVerCache.clearHashVersion(HVER_KEY);
        }
    }

    void onNetworkChange() {
        if (Hive.INST.route(RegionService.class).isRegionSoutheastAsia()) {
            LogX.d(TAG, "region southeast asia, return.");
            return;
        }
        // The work runs on CacheExecutor, so callers such as TrailPolicyFlow return before the
        // check completes.
        CacheExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                synchronized (updatingLock) {
                    TrialPolicyCacheData oldCacheData = getCacheDataWithoutCheck();
                    // With nothing cached, the day check is skipped, so the allowTrialToday flag
                    // and lastDate stay as they are.
                    if (oldCacheData == null) {
                        LogX.i(TAG, "cache data is null!");
                        return;
                    }
                    String lastDate = getString("lastDate", "");
                    String currDate = DateUtils.formatUTC8DateStringToDay(System.currentTimeMillis());
                    // Days are compared as UTC+8 day strings. The first call on a new day, or with
                    // no lastDate yet, resets every limit and advances lastDate, so later calls
                    // that day change nothing.
                    if (TextUtils.isEmpty(lastDate) || !lastDate.equals(currDate)) {
                        LogX.i(TAG, "Day change! Recover try data!");
                        allowTrialToday();
                        oldCacheData.recoverAllLimits();
                        updateLastDate(currDate);
                        updateCacheOnlyData(oldCacheData);
                    }
                }
            }
        });
    }

    /**
     * 判断目标mcc是否允许试用
     *
     * @param targetMcc 目标mcc
     * @param bForceTry 是否忽略剩余试用次数限制
     * @return 试用判断结果
     */
    public TrialJudgeResult allowTrial(String targetMcc, boolean bForceTry) {
        LogX.d(TAG, "allowTrial begin, ignoreLimit: " + bForceTry);
        if (Hive.INST.route(RegionService.class).isRegionSoutheastAsia()) {
            LogX.d(TAG, "region southeast asia, return.");
            return TrialJudgeResult.DEFAULT;
        }
        // Checks run in order: region, today's flag, cached data, first valid policy, MCC match,
        // then remaining tries. The first failure decides the result.
        if (!getAllowTrialToday()) {
            LogX.i(TAG, "Trial not allowed today!");
            return TrialJudgeResult.NOT_ALLOWED_TODAY;
        }
        TrialPolicyCacheData cacheData = getCacheDataWithoutCheck();
        if (cacheData == null) {
            LogX.i(TAG, "Cache data is null!");
            return TrialJudgeResult.NO_POLICY;
        }
        TryPolicy nextPolicy = cacheData.getFirstAvailablePolicy();
        if (nextPolicy == null) {
            LogX.i(TAG, "currValidPolicy is null!");
            return TrialJudgeResult.NO_AVAILABLE_POLICY;
        }
        if (!nextPolicy.isMccValid(targetMcc)) {
            LogX.i(TAG, "Target mcc " + targetMcc + " not allow trial!");
            return TrialJudgeResult.MCC_NOT_MATCH;
        }
        // bForceTry skips only the remaining-tries check; the day flag and MCC match still apply.
        if (bForceTry) {
            return TrialJudgeResult.newSuccessResult(nextPolicy);
        }
        // For example, 1 try left gives success, while 0 gives NO_TRY_LIMIT_LEFT.
        if (nextPolicy.obtainTryLimitLeft() > 0) {
            return TrialJudgeResult.newSuccessResult(nextPolicy);
        }
        LogX.i(TAG, "No trial time left today!");
        return TrialJudgeResult.NO_TRY_LIMIT_LEFT;
    }

    public TryPolicy getCurrTryPolicy() {
        if (Hive.INST.route(RegionService.class).isRegionSoutheastAsia()) {
            LogX.d(TAG, "region southeast asia, return.");
            return null;
        }

        TrialPolicyCacheData cacheData = getCacheDataWithoutCheck();
        if (cacheData == null) {
            LogX.i(TAG, "Cache data is null!");
            return null;
        }

        // Uses the same selection as allowTrial: the first policy whose isValid is true.
        return cacheData.getFirstAvailablePolicy();
    }
    /**
     * 精准频控获取试用策略
     *
     * @return 精准试用策略
     */
    public TrialPolicyCacheData getDataAccurate() {
        LogX.i(TAG, "get try policy data in accurate");
        if (Hive.INST.route(RegionService.class).isRegionSoutheastAsia()) {
            LogX.d(TAG, "region southeast asia, return.");
            // In that region no request is made and the stored data is returned as it is.
            return getCacheDataWithoutCheck();
        }
        TrialPolicyCacheData result;
        try {
            // isAccurate must already be true when getWithoutCache runs getData; get() blocks
            // until the promise completes.
            isAccurate.set(true);
            result = (TrialPolicyCacheData) ((Promise.Result) getWithoutCache().get()).getResult();
            if (result == null) {
                LogX.i(TAG, "getWithoutCache null, return cache data");
                // A null from getData, meaning any check failed, falls back to the stored data.
                result = getCacheDataWithoutCheck();
            }
        } catch (ExecutionException | InterruptedException e) {
            LogX.e(TAG, "getWithoutCache failed. return cached data without check");
            LogX.d(TAG, "getWithoutCache failed. exception: " + e.getMessage());
            return getCacheDataWithoutCheck();
        } finally {
            // Reset in finally so later ordinary updates are limited again, even after an
            // exception.
            isAccurate.set(false);
        }
        return result;
    }

    private boolean checkRequest() {
        if (Hive.INST.route(VSimUtilService.class).isMasterNetWork()) {
            LogX.i(TAG, "get try policy data stopped, master net");
            return false;
        }
        // A proxy lets the request go ahead without privacy consent, whereas SwitchPolicyCache
        // requires consent.
        if (!PrivacyUtils.isAllowPrivacy() && !HttpProxyExecutor.getInstance().isHasHttpProxy()) {
            LogX.i(TAG, "get try policy data failed, not allow privacy");
            return false;
        }
        // Any nonzero key agreement result stops the request.
        if (VSimManager.getInstance().keyAgreement(4) != 0) {
            Logger.e(TAG, "get try policy data failed device dh is not vaild");
            return false;
        }
        return true;
    }
}
