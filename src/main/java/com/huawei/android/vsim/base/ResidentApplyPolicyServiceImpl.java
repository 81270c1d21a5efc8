/*
 * Chooses between the market and regular variants of the resident and geofence policies, then
 * writes the chosen one into the ResidentPolicyParameter and GeoFenceParameter configurables.
 * isApplyMarketPolicy makes the choice from the stored ResidentApplyPolicy's package list and
 * device model filter, and asks isNonExistApp whether any listed package is installed. The two
 * assembly methods receive the candidate policies as arguments, while updateResidentParameter
 * reads all of them from ConfigurableService itself. Every path ends in saveConfigurable, with a
 * callback that copies the chosen policy into the parameter object.
 */
package com.huawei.android.vsim.base;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.hms.network.networkkit.api.AppContextHolder;
import com.huawei.hms.network.networkkit.api.DeviceBuildInfo;
import com.huawei.hms.network.networkkit.api.EmptyUtils;
import com.huawei.hms.network.networkkit.api.PackageLookup;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.model.cache.location.GeoFenceParameter;
import com.huawei.skytone.processresident.ResidentBasePolicy;
import com.huawei.skytone.processresident.ResidentPolicy;
import com.huawei.skytone.processresident.ResidentPolicyMarket;
import com.huawei.skytone.processresident.ResidentPolicyParameter;
import com.huawei.skytone.server.getparameters.geofence.GeoFenceBasePolicy;
import com.huawei.skytone.server.getparameters.geofence.GeoFencePolicy;
import com.huawei.skytone.server.getparameters.geofence.GeoFencePolicyMarket;
import com.huawei.skytone.server.getparameters.residentapplypolicy.ResidentApplyPolicy;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.residentapplypolicy.ResidentApplyPolicyService;

import java.util.List;

@HiveService(name = "ResidentApplyPolicyService", authority = "com.huawei.skytone.service", process = "service",
            from = ResidentApplyPolicyService.class)
public class ResidentApplyPolicyServiceImpl implements ResidentApplyPolicyService {
    private static final String TAG = "ResidentApplyPolicyServiceImpl";

    /**
     * Determine whether to apply market policy
     *
     * @param residentApplyPolicy resident apply policy
     * @return True is the application market strategy, false is not
     */
    private boolean isApplyMarketPolicy(ResidentApplyPolicy residentApplyPolicy) {
        // The market policy applies only when all three checks pass: the package list is not
        // empty, the model filter is empty or names this device, and no listed package is
        // installed. For example, a list [a, b] with neither package installed and an empty model
        // filter gives true, but if b is installed the result is false.
        if (EmptyUtils.isEmpty(residentApplyPolicy.getPackageList())) {
            Logger.d(TAG, "packageList is null");
            return false;
        }
        String phoneMode = DeviceBuildInfo.getModel();
        Logger.i(TAG, "cPhoneMode: " + phoneMode);
        // An empty model filter matches every device, while a non-empty one must contain the model
        // string exactly as DeviceBuildInfo reports it.
        if (!EmptyUtils.isEmpty(residentApplyPolicy.getDevModel()) && !residentApplyPolicy.getDevModel().contains(phoneMode)) {
            Logger.d(TAG, "DevModel isn't null and no matching model");
            return false;
        }
        if (isNonExistApp(residentApplyPolicy.getPackageList())) {
            Logger.d(TAG, "no matching package");
            return true;
        }
        return false;
    }

    /**
     * @param list Package list of designated models
     * @return No matching packages
     */
    private boolean isNonExistApp(List<String> list) {
        // An empty list yields false, the same answer as when a package is found, so an empty list
        // never selects the market policy.
        if (EmptyUtils.isEmpty(list)) {
            Logger.i(TAG, "list is null");
            return false;
        }
        // Stops at the first package the lookup reports as installed, so the method returns true
        // only when every listed package is absent.
        for (String pkg : list) {
            if (PackageLookup.of(AppContextHolder.getContext()).getPackageInfo(pkg, 64) != null) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void assemblyGeoFenceData(ResidentApplyPolicy local, GeoFencePolicy geoFencePolicy,
                                     GeoFencePolicyMarket geoFencePolicyMarket) {
        // The market decision is made inside the callback passed to saveConfigurable, and a null
        // market policy falls back to the regular geofence policy.
        Hive.INST.route(ConfigurableService.class).saveConfigurable(GeoFenceParameter.class, out -> {
            if (isApplyMarketPolicy(local) && geoFencePolicyMarket != null) {
                Logger.d(TAG, "copy geofence market policy");
                out.copy(geoFencePolicyMarket);
            } else {
                Logger.d(TAG, "copy market policy");
                out.copy(geoFencePolicy);
            }
        });
    }

    @Override
    public void assemblyResidentData(ResidentApplyPolicy local, ResidentPolicy residentPolicy,
                                     ResidentPolicyMarket residentPolicyMarket) {
        // Uses the same rule as the geofence method: the market resident policy is copied only if
        // the market policy applies and the argument is non-null, and otherwise the regular
        // resident policy is copied.
        Hive.INST.route(ConfigurableService.class).saveConfigurable(ResidentPolicyParameter.class, out -> {
            if (isApplyMarketPolicy(local) && residentPolicyMarket != null) {
                Logger.d(TAG, "copy market policy");
                out.copy(residentPolicyMarket);
            } else {
                Logger.d(TAG, "copy policy");
                out.copy(residentPolicy);
            }
        });
    }

    @Override
    public void updateResidentParameter() {
        ResidentBasePolicy residentBasePolicy = null;
        GeoFenceBasePolicy geoFenceBasePolicy = null;
        // The apply policy is read from ConfigurableService rather than passed in, so the decision
        // reflects whatever is currently stored there.
        ResidentApplyPolicy local = Hive.INST.route(ConfigurableService.class).getConfigurable(
                ResidentApplyPolicy.class);
        // Market variants are fetched only when the market policy applies; otherwise both
        // references stay null and the regular policies are loaded below.
        if (isApplyMarketPolicy(local)) {
            Logger.d(TAG, "copy market policy");
            residentBasePolicy = Hive.INST.route(ConfigurableService.class).getConfigurable(
                    ResidentPolicyMarket.class);
            geoFenceBasePolicy = Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(GeoFencePolicyMarket.class);
        }
        // Each policy falls back on its own, so if the market resident policy is missing but the
        // market geofence policy exists, the regular resident policy is saved next to the market
        // geofence policy.
        if (residentBasePolicy == null) {
            Logger.d(TAG, "copy Resident policy");
            residentBasePolicy = Hive.INST.route(ConfigurableService.class).getConfigurable(
                    ResidentPolicy.class);
        }
        if (geoFenceBasePolicy == null) {
            Logger.d(TAG, "copy Geofence policy");
            geoFenceBasePolicy = Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(GeoFencePolicy.class);
        }
        // Copied into a final local because the lambda cannot capture a variable that was
        // reassigned.
        ResidentBasePolicy finalResidentBasePolicy = residentBasePolicy;
        Hive.INST.route(ConfigurableService.class).saveConfigurable(
                ResidentPolicyParameter.class,
                parameter -> parameter.copy(finalResidentBasePolicy));
        GeoFenceBasePolicy finalGeoFenceBasePolicy = geoFenceBasePolicy;
        Hive.INST.route(ConfigurableService.class).saveConfigurable(
                GeoFenceParameter.class,
                parameter -> parameter.copy(finalGeoFenceBasePolicy));
    }
}
