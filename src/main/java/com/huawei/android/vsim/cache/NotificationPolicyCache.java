/*
 * Caches notification policies under the key "notification_policy" and fetches them from the
 * server by hash version (hver). getData returns null unless the privacy-or-proxy, key agreement
 * and intelligence switch checks pass. It then sends the cached hver, or "0" when nothing is
 * cached, and keeps the existing data if the server reports the same hver. On a new hver it
 * dispatches event 55 and returns data built from the response. isNotificationTimeHit reads the
 * stored data without refreshing it.
 */
package com.huawei.android.vsim.cache;

import android.text.TextUtils;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.interfaces.message.QueryNotificationPolicyRsp;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.base.http.executor.HttpProxyExecutor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.support.data.cache.core.Cache;
import com.huawei.skytone.support.data.model.NotiPolicyEnhancePeriod;
import com.huawei.skytone.support.data.model.NotificationPolicy;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.concurrent.TimeUnit;

/**
 * 通知策略缓存
 */
@Bean(age = 60)
public final class NotificationPolicyCache extends Cache<NotificationPolicyCacheData> {
    private static final String TAG = "NotificationPolicyCache";

    private NotificationPolicyCache() {
        super("notification_policy", TimeUnit.DAYS.toMillis(3), false);  
    }

    public static NotificationPolicyCache getInstance() {
        return BeanFactory.getBean(NotificationPolicyCache.class);
    }

    @Override
    protected NotificationPolicyCacheData newCacheData() {
        return new NotificationPolicyCacheData();
    }

    @Override
    protected NotificationPolicyCacheData getData() {
        LogX.i(TAG, "get data from server");
        // Stops only when privacy is not allowed and no HTTP proxy is set; either one alone is
        // enough to continue.
        if (!PrivacyUtils.isAllowPrivacy() && !HttpProxyExecutor.getInstance().isHasHttpProxy()) {
            LogX.i(TAG, "not allow privacy");
            return null;
        }
        // Any non-zero result from keyAgreement(4) stops the query.
        if (VSimManager.getInstance().keyAgreement(4) != 0) {
            LogX.e(TAG, "device dh is not vaild");
            return null;
        }

        if (!PrivacyUtils.isIntelligenceSwitchOn()) {
            LogX.i(TAG, "not isIntelligenceSwitchOn");
            return null;
        }

        NotificationPolicyCacheData cacheData = getCacheDataWithoutCheck();
        // "0" is the hver sent when nothing is cached, the same value clearNotificationPolicyData
        // writes, so after a reset the server is asked as if no data existed.
        String hver = "0";
        if (cacheData == null) {
            LogX.i(TAG, "init cache data");
            cacheData = new NotificationPolicyCacheData("0", null);
        } else {
            hver = cacheData.getHver();
        }
        QueryNotificationPolicyRsp rsp = ServerInterface.getInstance().queryNotificationPolicy(hver);
        if (rsp == null || rsp.getCode() != 0) {
            LogX.e(TAG, "get data failed");
            return null;
        }
        // With an unchanged hver the existing data is returned as it is, or the fresh "0" instance
        // if nothing was cached, and no event 55 is sent.
        if (hver.equals(rsp.getHver())) {
            LogX.i(TAG, "hver not changed, do NOT update cache");
            return cacheData;
        }

        LogX.i(TAG, "notify cache data updated");
        // 携带的hver与服务器的hver不同，发出策略更新通知
        Dispatcher.instance().send(55, null);

        return new NotificationPolicyCacheData(rsp.getHver(), rsp.getPolicyArray());
    }

    @Override
    protected NotificationPolicyCacheData fromObject(Object obj) {
        if (obj != null && obj instanceof NotificationPolicyCacheData) {
            return ClassCastUtils.cast(obj, NotificationPolicyCacheData.class);
        }
        return null;
    }

    /**
     * 清除通知策略缓存
     */
    public void clearNotificationPolicyData() {
        LogX.i(TAG, "clearNotificationPolicyData.");
        // The reset is written while holding the inherited updatingLock, and event 55 is sent just
        // as getData does on a real change.
        synchronized (updatingLock) {
            updateCacheOnlyData(new NotificationPolicyCacheData("0", null));
            Dispatcher.instance().send(55, null);
            // The log text calls getData, which goes through the same checks and, if they pass,
            // the server query with the just-written hver "0".
            LogX.d(TAG, "clearNotificationPolicyData: " + getData());
        }
    }

    /**
     * 检查是否命中通知时间
     *
     * @param bayPolicyId 策略ID
     * @return true: 命中策略。false:未命中策略
     */
    public boolean isNotificationTimeHit(String bayPolicyId) {
        if (TextUtils.isEmpty(bayPolicyId)) {
            LogX.e(TAG, "isNotificationTimeHit policyId is empty!");
            return false;
        }

        NotificationPolicyCacheData cacheData = getCacheDataWithoutCheck();
        if (cacheData == null) {
            LogX.e(TAG, "isNotificationTimeHit cacheData is null!");
            return false;
        }

        NotificationPolicy notificationCacheData = cacheData.getPolicyById(bayPolicyId);
        if (notificationCacheData == null) {
            LogX.e(TAG, "isNotificationTimeHit policyId not found!");
            return false;
        }
        // A policy without an enhance period counts as a hit; only policies that have one are
        // checked against their notification time.
        NotiPolicyEnhancePeriod enhancePeriod = notificationCacheData.getEnhancePeriod();
        if (enhancePeriod  == null) {
            LogX.i(TAG, "isNotificationTimeHit old policy!");
            return true;
        }
        return enhancePeriod.isHitNotificationTime();
    }
}
