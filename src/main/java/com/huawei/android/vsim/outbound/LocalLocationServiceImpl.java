/*
 * Gates every location call on the region. When RegionService reports Southeast Asia at
 * construction, each method returns a fixed neutral value or does nothing. Otherwise the call is
 * routed to the LocationService implementation through Hive, looked up anew on every call. The
 * region is read only once, in the constructor, so this instance does not see a region change that
 * happens later. The neutral values differ by method: null for positions and MCC strings, false
 * for boolean checks, a new empty list for fence ids, and unknown or empty constants for locate
 * results and the outbound type.
 */
package com.huawei.android.vsim.outbound;

import androidx.annotation.NonNull;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.location.SkytoneLocation;
import com.huawei.skytone.service.location.DisableRestrainLocateResult;
import com.huawei.skytone.service.location.GeoLocateListener;
import com.huawei.skytone.service.location.LocationInfo;
import com.huawei.skytone.service.location.MccResultListener;
import com.huawei.skytone.service.location.OutboundType;
import com.huawei.skytone.service.location.ServiceAreaLocateResult;
import com.huawei.skytone.service.outbound.location.LocalLocationService;
import com.huawei.skytone.service.outbound.location.LocationService;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.timer.TimerEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地Location接口
 *
 */
@HiveService(from = LocalLocationService.class, name = "LocalLocationService", type = HiveService.Type.LOCAL)
public class LocalLocationServiceImpl implements LocalLocationService {
    /**
     * The false initializer is always overwritten by the constructor; true suppresses all
     * delegation.
     */
    private boolean isOverseaRegion = false;

    public LocalLocationServiceImpl() {
        isOverseaRegion = Hive.INST.route(RegionService.class).isRegionSoutheastAsia();
    }

    @Override
    public void init() {
        // In the gated region LocationService is never initialized, and none of the other methods
        // reach it either.
        if (isOverseaRegion) {
            return;
        }
        Hive.INST.route(LocationService.class).init();
    }

    @Override
    public void getAccurateCurrentGeoPosition(GeoLocateListener listener) {
        if (isOverseaRegion) {
            return;
        }
        Hive.INST.route(LocationService.class).getAccurateCurrentGeoPosition(listener);
    }

    @Override
    public LocationInfo getAccurateCurrentGeoPositionSync() {
        return isOverseaRegion ? null : Hive.INST.route(LocationService.class).getAccurateCurrentGeoPositionSync();
    }

    @Override
    public LocationInfo locateForFastEnableWithoutBD(boolean allowReportMcc) {
        return isOverseaRegion ? null : Hive.INST.route(LocationService.class)
                .locateForFastEnableWithoutBD(allowReportMcc);
    }

    @Override
    public ServiceAreaLocateResult locateForFastEnable(boolean reportLocationPoint, int locationSource) {
        // Returns a newly created unknown result rather than null, so callers can read it without
        // a null check.
        return isOverseaRegion
                ? ServiceAreaLocateResult.createUnknownResult()
                : Hive.INST.route(LocationService.class).locateForFastEnable(reportLocationPoint, locationSource);
    }

    @Override
    public DisableRestrainLocateResult locateForDisableRestrain() {
        // The shared UNKNOWN constant stands in for a real result, so callers can compare against
        // it.
        return isOverseaRegion
                ? DisableRestrainLocateResult.UNKNOWN : Hive.INST.route(LocationService.class)
                .locateForDisableRestrain();
    }

    @Override
    public LocationInfo getLastPosition() {
        return isOverseaRegion ? null : Hive.INST.route(LocationService.class).getLastPosition();
    }

    @Override
    public String getMccWithLocation(@NonNull MccResultListener listener) {
        return isOverseaRegion ? null : Hive.INST.route(LocationService.class).getMccWithLocation(listener);
    }

    @Override
    public String getMccWithLocationOnlyCache() {
        return isOverseaRegion ? null : Hive.INST.route(LocationService.class).getMccWithLocationOnlyCache();
    }

    @Override
    public boolean isOutbounding() {
        return !isOverseaRegion && Hive.INST.route(LocationService.class).isOutbounding();
    }

    @Override
    public OutboundType getOutboundType() {
        // In the gated region the outbound type is reported as MCC_QUEUE_NOT_FULL, not as an
        // unknown value.
        return isOverseaRegion
                ? OutboundType.MCC_QUEUE_NOT_FULL
                : Hive.INST.route(LocationService.class).getOutboundType();
    }

    @Override
    public boolean isInPort() {
        return !isOverseaRegion && Hive.INST.route(LocationService.class).isInPort();
    }

    @Override
    public List<Integer> getTargetFenceId(int moveOutRegionId) {
        // A new ArrayList is built on each call, so a caller may add to it without affecting other
        // callers.
        return isOverseaRegion
                ? new ArrayList<>() : Hive.INST.route(LocationService.class).getTargetFenceId(moveOutRegionId);
    }

    @Override
    public String getLastStableMcc() {
        return isOverseaRegion ? null : Hive.INST.route(LocationService.class).getLastStableMcc();
    }

    @Override
    public boolean isInMccShakingFence() {
        return !isOverseaRegion && Hive.INST.route(LocationService.class).isInMccShakingFence();
    }

    @Override
    public void onPolicyTimerTimeUp() {
        if (isOverseaRegion) {
            return;
        }
        Hive.INST.route(LocationService.class).onPolicyTimerTimeUp();
    }

    @Override
    public boolean isAllowPopForThisFence(int moveOutRegionId) {
        return !isOverseaRegion && Hive.INST.route(LocationService.class).isAllowPopForThisFence(moveOutRegionId);
    }

    @Override
    public SkytoneLocation locateWithHms(boolean onceMore) {
        // SkytoneLocation.EMPTY is returned instead of null.
        return isOverseaRegion ? SkytoneLocation.EMPTY : Hive.INST.route(LocationService.class).locateWithHms(onceMore);
    }

    @Override
    public void timeUp(@NonNull TimerEntity timer) {
        // Timer and policy callbacks are dropped in the gated region, so no location timer work
        // runs there.
        if (isOverseaRegion) {
            return;
        }
        Hive.INST.route(LocationService.class).timeUp(timer);
    }
}
