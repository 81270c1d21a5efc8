/*
 * Caches the user's labels, probability and expiry from the VSIM server, aged by the big-data
 * update cycle from shared preferences, with three days as the default. getData applies the same
 * region, privacy and key-agreement guards as the user configuration cache. It sends a dispatcher
 * event when the label set differs from the stored one and posts each new data object on the
 * default EventBus. isValid adds the server expiry and the update cycle to the validity check, and
 * clearProbabilityData rewrites the stored data with probability 0 under the base class's updating
 * lock.
 */
package com.huawei.android.vsim.cache;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.interfaces.message.QueryUserLabelsRsp;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.hms.network.networkkit.api.DataUpdateItem;
import com.huawei.skytone.base.http.executor.HttpProxyExecutor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.support.data.cache.core.Cache;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.Arrays;
import java.util.function.Supplier;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户标签数据 cache
 *
 */
@Bean(age = 60)
public final class UserLabelsCache extends Cache<UserLabelsCacheData> implements DataUpdateItem {

    private static final String TAG = "UserLabelsCache";

    /**
     * In seconds: 3 * 24 * 3600 = 259,200, three days; callers multiply the cycle by 1000 to get
     * milliseconds.
     */
    private static final int DEFAULT_INTERNAL = 3 * 24 * 3600;

    private UserLabelsCache() {
        // The cycle is read once here for the base aging period, while isValid and getValidUntil
        // read it again on each call.
        super("user_labels", VSimSpManager.getInstance().getBigDataUpdCycle(DEFAULT_INTERNAL) * 1000L, false);
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static UserLabelsCache getInstance() {
        return BeanFactory.getBean(UserLabelsCache.class);
    }

    @Override
    protected UserLabelsCacheData newCacheData() {
        return new UserLabelsCacheData();
    }

    @Override
    protected UserLabelsCacheData getData() {
        if (Hive.INST.route(RegionService.class).isRegionSoutheastAsia()) {
            LogX.d(TAG, "region southeast asia, return");
            return null;
        }
        // 向vsim服务器中获取数据
        LogX.i(TAG, "get data from server");

        if (!PrivacyUtils.isAllowPrivacy() && !HttpProxyExecutor.getInstance().isHasHttpProxy()) {
            LogX.i(TAG, "not allow privacy");
            return null;
        }

        if (VSimManager.getInstance().keyAgreement(4) != 0) {
            LogX.e(TAG, "device dh is not vaild");
            return null;
        }

        QueryUserLabelsRsp rsp = ServerInterface.getInstance().queryUserLabels();
        if (rsp == null || rsp.getCode() != 0) {
            LogX.e(TAG, "get data failed");
            return null;
        }

        // The comparison runs against the stored labels before the new data replaces them, so the
        // event is sent only when the label set changed.
        if (newDataChanged(rsp.getLabels())) {
            Dispatcher.instance().send(56, null);
        }

        UserLabelsCacheData newData;
        // With the intelligence switch off the probability is stored as 0; labels and expiry are
        // kept either way.
        if (!PrivacyUtils.isIntelligenceSwitchOn()) {
            newData = new UserLabelsCacheData(rsp.getLabels(), 0, rsp.getExpire());
        } else {
            newData = new UserLabelsCacheData(rsp.getLabels(), rsp.getProbability(), rsp.getExpire());
        }

        // Posted before returning, so subscribers receive the same object that is handed back for
        // caching.
        EventBus.getDefault().post(newData);
        return newData;
    }

    /**
     * Sorting both arrays makes the comparison ignore order: stored {3, 1} and received {1, 3}
     * count as unchanged. oldLabels comes from getLabels, which returns a copy, so sorting it
     * leaves the cached object alone.
     */
    private boolean newDataChanged(int[] labels) {
        UserLabelsCacheData oldData = getCacheDataWithoutCheck();
        int[] oldLabels = new int[0];
        if (oldData != null) {
            oldLabels = oldData.getLabels();
        }
        if (oldLabels.length == 0 && labels.length == 0) {
            LogX.i(TAG, "both old and new labels is empty");
            return false;
        }
        Arrays.sort(oldLabels);
        Arrays.sort(labels);
        if (Arrays.equals(oldLabels, labels)) {
            // 没有变化
            return false;
        }
        LogX.i(TAG, "labels changed");
        return true;
    }

    @Override
    protected UserLabelsCacheData fromObject(Object cacheObj) {
        // Anything that is not a UserLabelsCacheData, null included, yields null.
        if (cacheObj != null && (cacheObj instanceof UserLabelsCacheData)) {
            return ClassCastUtils.cast(cacheObj, UserLabelsCacheData.class);
        }
        return null;
    }

    @Override
    public boolean isValid() {
        Logger.i(TAG, "isValid");
        UserLabelsCacheData data = getCacheDataWithoutCheck();
        if (data == null) {
            Logger.i(TAG, "data is null");
            return false;
        }

        // The server expiry is checked first; data past it is invalid however recently it was
        // updated.
        if (data.isExpired()) {
            Logger.i(TAG, "data is expired");
            return false;
        }

        long validInterval = VSimSpManager.getInstance().getBigDataUpdCycle(DEFAULT_INTERNAL) * 1000L;
        long now = System.currentTimeMillis();
        // The age check is skipped when the computed interval is -1. Example: the default 259,200
        // s gives 259,200,000 ms, so data updated more than three days ago is invalid.
        if (validInterval != -1 && (now - getUpdateTime()) > validInterval) {
            Logger.i(TAG, "invalid validInterval");
            return false;
        }

        return true;
    }

    /**
     * 清空概率
     */
    public void clearProbabilityData() {
        Logger.i(TAG, "clearProbabilityData");
        // Holding the base class's updatingLock keeps the read and rewrite together relative to
        // other code synchronized on that lock.
        synchronized (updatingLock) {
            final UserLabelsCacheData oldData = getCacheDataWithoutCheck();
            if (oldData == null) {
                Logger.i(TAG, "oldData is null.");
                return;
            }
            // Labels and expiry carry over unchanged; only the probability is reset to 0.
            UserLabelsCacheData newData = new UserLabelsCacheData(
                    oldData.getLabels(), 0, oldData.getExpire());
            updateCacheOnlyData(newData);
        }
    }

    @NonNull
    @Override
    public String getItemName() {
        return TAG;
    }

    /**
     * The labels stay valid for the big data update cycle after their last update.
     */
    @Override
    public long getValidUntil() {
        return getUpdateTime() + VSimSpManager.getInstance().getBigDataUpdCycle(DEFAULT_INTERNAL) * 1000L;
    }

    @Override
    public void tryUpdate() {
        update();
    }

    /**
     * Creator of the service hub entry (UserLabelsCacheHubInfo): the cache bean.
     */
    public static class Creator implements Supplier<Object> {
        @Override
        public Object get() {
            return getInstance();
        }
    }

    /**
     * Clears the cached user labels (UserLabelsCacheCleanerHubInfo).
     */
    public static class UserLabelsCacheCleaner implements DataCleaner {
        @Override
        public boolean clean() {
            getInstance().clear();
            return true;
        }

        @NonNull
        @Override
        public String getName() {
            return "UserLabelsCacheCleaner";
        }
    }
}
