/*
 * Decides whether the device is inside a disable-restrain area by sending cell and Wi-Fi scans to
 * the server and walking the fences it matches. getLocationResult returns an inside result as soon
 * as any fence has type 4. Otherwise, fences outside the mainland MCC are checked against the city
 * fence cache in getOutsideResult. Matches that are all mainland give an outside result only when
 * a fence radius is within the configured minimum accuracy. A case that meets none of these stays
 * UNKNOWN. isAllowNLPLocate separately gates this lookup on privacy consent and background-service
 * permission.
 */
package com.huawei.android.vsim.location.locator;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.android.vsim.location.fencedata.FenceCache;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.model.config.suppressconcussion.SuppressConcussionConfig;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.location.CellInfo;
import com.huawei.skytone.service.location.DisableRestrainLocateResult;
import com.huawei.skytone.service.location.FenceData;
import com.huawei.skytone.service.location.WifiInfo;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.List;

public class NLPLocator {
    public static final String TAG = "NLPLocate";

    private static final String CHINA_MAINLAND_MCC = "460";


    /**
     * Locates by cell and Wi-Fi info and checks whether the area is a disable-restrain area.
     *
     * @param cellInfo cell info list
     * @param wifiInfo Wi-Fi info list
     * @return The DisableRestrainLocateResult
     */
    public static DisableRestrainLocateResult getLocationResult(List<CellInfo> cellInfo,
            List<WifiInfo> wifiInfo) {
        DisableRestrainLocateResult result = DisableRestrainLocateResult.UNKNOWN;
        LogX.i(TAG, "getLocationResult");
        // The server is queried on every call and nothing is cached here; an empty match list ends
        // the method at once with UNKNOWN.
        List<FenceData> fenceDatas = ServerInterface.getInstance()
                .queryLocationInfo(cellInfo, wifiInfo).getMatchFenceInfos();
        if (ArrayUtils.isEmpty(fenceDatas)) {
            LogX.i(TAG, "getLocationResult unknown result empty");
            return result;
        }
        // Set when at least one fence has an MCC other than the mainland one. The loop still
        // returns early on the first type-4 fence, so that check wins over the MCC split.
        boolean isOutsideMainland = false;
        for (FenceData fence : fenceDatas) {
            // fence type 4: disable-restrain fence
            if (fence.getFenceType() == 4) {
                LogX.i(TAG, "area in DISABLE_RESTRAIN");
                return DisableRestrainLocateResult.createInsideResult(fence.getMcc1());
            }
            if (!CHINA_MAINLAND_MCC.equals(fence.getMcc1())) {
                isOutsideMainland = true;
            }
        }
        if (isOutsideMainland) {
            result = getOutsideResult(fenceDatas);
        } else {
            // Reached only when every matched fence is mainland. The first fence with a non-zero
            // radius no larger than the configured minimum accuracy gives an outside result, e.g.
            // radius 500 against a minimum accuracy of 1000. A radius of 0 never qualifies. If no
            // fence qualifies, the result stays UNKNOWN.
            for (FenceData fence : fenceDatas) {
                if (CHINA_MAINLAND_MCC.equals(fence.getMcc1()) && fence.getRadius() != 0
                        && fence.getRadius() <= Hive.INST
                        .route(ConfigurableService.class)
                        .getConfigurable(SuppressConcussionConfig.class)
                        .getMinAccuracy()) {
                    LogX.i(TAG, "Mainland not restrain area");
                    return DisableRestrainLocateResult.createOutsideResult(fence.getMcc1());
                }
            }
        }
        LogX.i(TAG, "getLocationResult end " + result.getResult());
        return result;
    }

    /**
     * Mainland fences are skipped. A non-mainland fence whose city code the cache marks as inside
     * a type-4 fence returns an inside result at once. Otherwise, a fence with a radius in (0,
     * minAccuracy] sets an outside result, and later qualifying fences overwrite it. The MCC of
     * the last qualifying fence is returned, unless a later cache hit returns inside first.
     */
    private static DisableRestrainLocateResult getOutsideResult(@NonNull List<FenceData> fenceDatas) {
        DisableRestrainLocateResult result = DisableRestrainLocateResult.UNKNOWN;
        for (FenceData fence : fenceDatas) {
            if (CHINA_MAINLAND_MCC.equals(fence.getMcc1())) {
                continue;
            }

            if (FenceCache.getInstance()
                    .queryFenceType(fence.getCityCode(), 4)
                    .isInDisableRestrainFence()) {
                LogX.i(TAG, "cityCode in DISABLE_RESTRAIN cityCode:" + fence.getCityCode());
                return DisableRestrainLocateResult.createInsideResult(fence.getMcc1());
            }

            if (fence.getRadius() != 0) {
                if (fence.getRadius() <= Hive
                        .INST
                        .route(ConfigurableService.class)
                        .getConfigurable(SuppressConcussionConfig.class).getMinAccuracy()) {
                    LogX.i(TAG, "cityCode not in DISABLE_RESTRAIN cityCode:" + fence.getCityCode()
                            + ";LocateAccuracy:" + fence.getRadius());
                    result = DisableRestrainLocateResult.createOutsideResult(fence.getMcc1());
                }
            }
        }
        return result;
    }

    /**
     * 判断是否允许NLP定位
     *
     * @return 是否允许NLP定位的结果
     */
    public static boolean isAllowNLPLocate() {
        // 如果不允许使用后台功能或隐私协议未同意，则不使用NLP定位
        if (!(PrivacyUtils.isAllowPrivacy() && PrivacyUtils.isAllowBackgroundService())) {
            LogX.i(TAG, "Privacy not agreed or not allow background service. Do not use NLPLocation.");
            return false;
        }
        return true;
    }
}
