/*
 * Base for caches that may publish a validity deadline to the data update service after each store
 * attempt. updateCache lets the superclass store the result and then decides whether to publish.
 * It publishes a DataUpdateDesc stamped with the current time plus the update interval only if
 * three checks pass: this cache's name is among the registered DataUpdateItem services in
 * ServiceHub, its Flavor annotations fit the current region, and either the store succeeded or
 * noRequestReason is one of five listed reasons. tryUpdate uses getFlowControlIndex to choose
 * between the plain and the flow-controlled update paths.
 */
package com.huawei.skytone.support.data.cache.core;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.hms.network.networkkit.api.DataUpdateItem;
import com.huawei.hms.network.networkkit.api.ServiceHub;
import com.huawei.hms.network.networkkit.api.b61;
import com.huawei.skytone.annotation.Flavor;
import com.huawei.skytone.dataupdate.DataUpdateDesc;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.region.Region;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.update.DataUpdateService;

import java.util.Arrays;
import java.util.function.Supplier;
import java.util.stream.Stream;

public abstract class CoreCache<T extends b61> extends Cache<T> implements DataUpdateItem {

    /**
     * This is a Supplier rather than a stored Stream because a Stream can be consumed only once,
     * so each get() builds a fresh stream for the anyMatch in updateCache.
     */
    private static final Supplier<Stream<NoRequestReason>> NO_REQUEST_REASONS = () -> getNoRequestReasons();

    private static final String LOG_TAG = "CoreCache";

    /**
     * Subclasses set this, and updateCache reads it when a store reports no change. NONE and
     * MASTER_NETWORK are not in NO_REQUEST_REASONS, so they never cause a deadline to be
     * published.
     */
    protected NoRequestReason noRequestReason = NoRequestReason.NONE;

    @NonNull
    private final String cacheName;

    public CoreCache(@NonNull String name, long min, boolean alwaysUpdate) {
        super(name, min, alwaysUpdate);
        this.cacheName = name;
    }

    /**
     * The base time is the last update time, or the current clock when ignoreLastUpdateTime is
     * true. A zero base gives 0, and otherwise the result is base plus interval; for example, a
     * last update at 1000 with an interval of 500 gives 1500.
     */
    private long computeValidUntil(boolean ignoreLastUpdateTime) {
        long a = getUpdateTime();
        if (ignoreLastUpdateTime) {
            a = System.currentTimeMillis();
        }
        if (a == 0L) {
            Logger.d(LOG_TAG, "getValidUntil, last update is 0");
            return 0L;
        }
        long updatePeriod = getUpdateInterval();
        Logger.d(LOG_TAG, "getValidUntil, class: " + getCacheName() + " ,interval: " + updatePeriod);
        // -1 means the data never expires
        if (updatePeriod == -1L) {
            return Long.MAX_VALUE;
        }
        return a + updatePeriod;
    }

    private static Stream getNoRequestReasons() {
        return Arrays.stream(new NoRequestReason[] {
                NoRequestReason.POLICY_NOT_ALLOW,
                NoRequestReason.DH_NOT_AGREE, // dh 未同意
                NoRequestReason.REGION_NOT_MATCH,
                NoRequestReason.HVER_NOT_CHANGED,
                NoRequestReason.INTELLIGENCE_SWITCH_OFF });
    }

    private boolean isSameCache(DataUpdateItem o) {
        return cacheName.equals(o.getItemName());
    }

    private static boolean isChinaFlavor(Flavor o) {
        return o.region() == Region.CHINA;
    }

    private static boolean isSoutheastAsiaFlavor(Flavor o) {
        return o.region() == Region.SOUTHEAST_ASIA;
    }

    private boolean isCurrentReason(NoRequestReason o) {
        return o == noRequestReason;
    }

    /**
     * 0 makes tryUpdate call update(); subclasses return a nonzero index to go through the
     * flow-controlled update(int) instead.
     */
    protected int getFlowControlIndex() {
        return 0;
    }

    @NonNull
    public String getCacheName() {
        return cacheName;
    }

    @Override
    @NonNull
    public String getItemName() {
        return getCacheName();
    }

    @Override
    public long getValidUntil() {
        return computeValidUntil(false);
    }

    @Override
    public boolean updateCache(T result) {
        boolean bool = super.updateCache(result);
        Logger.d(LOG_TAG, "updateCache, name：" + cacheName + " ,updated:" + bool + " ,noRequestReason: " + noRequestReason.name());

        // If no registered DataUpdateItem has this cache's name, the store result is returned and
        // nothing is published.
        if (ServiceHub.getAll(DataUpdateItem.class).noneMatch(o -> isSameCache(o))) {
            return bool;
        }

        // These are the Flavor annotations on the concrete runtime class. With none, every region
        // passes. Otherwise the class needs a CHINA flavor when the region service reports China,
        // and a SOUTHEAST_ASIA flavor in any other region.
        Flavor[] flavorArr = getClass().getAnnotationsByType(Flavor.class);
        if (flavorArr.length == 0) {
            // no flavor
        } else {
            if (Hive.INST.route(RegionService.class).isRegionChina()) {
                if (Arrays.stream(flavorArr).noneMatch(o -> isChinaFlavor(o))) {
                    return bool;
                }
            } else {
                if (Arrays.stream(flavorArr).noneMatch(o -> isSoutheastAsiaFlavor(o))) {
                    return bool;
                }
            }
        }

        // A successful store, or a request skipped for one of the listed reasons, refreshes the
        // deadline. The deadline is computed from the current clock, not from the stored update
        // time.
        if (bool || NO_REQUEST_REASONS.get().anyMatch(o -> isCurrentReason(o))) {
            DataUpdateService.get().updateDesc(
                    new DataUpdateDesc()
                            .setFrom(cacheName)
                            .setValidUntil(
                                    computeValidUntil(true)));
        }
        // The superclass result is returned whether or not anything was published.
        return bool;
    }

    @Override
    public void tryUpdate() {
        int idx = getFlowControlIndex();
        Logger.d(LOG_TAG, "tryUpdate, class: " + getClass().getName() + " , flow control index: " + idx);
        if (idx == 0) {
            update();
        } else {
            update(idx);
        }
    }

    public enum NoRequestReason {
        NONE,
        POLICY_NOT_ALLOW,
        DH_NOT_AGREE,
        MASTER_NETWORK,
        HVER_NOT_CHANGED,
        INTELLIGENCE_SWITCH_OFF,
        REGION_NOT_MATCH
    }
}
