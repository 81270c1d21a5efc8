/*
 * Answers whether the full service switch is on, as a Hive service. In Southeast Asia regions it
 * returns true without reading or writing the switch store. Elsewhere, if the store has no full
 * service switch and privacy is allowed, it saves a default enabled entry as JSON and returns
 * true. In every other case it returns the stored switch value.
 */
package com.huawei.skytone.support.utils.privacy;

import com.huawei.hicloud.vsim.switches.AppSwitchType;
import com.huawei.hicloud.vsim.switches.SwitchData;
import com.huawei.hicloud.vsim.switches.SwitchDataList;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.hms.network.networkkit.api.GsonHelper;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.privacy.FullService;
import com.huawei.skytone.service.privacy.PrivacyService;
import com.huawei.skytone.service.privacy.SwitchCenterService;
import com.huawei.skytone.service.region.RegionService;

import java.util.List;

@HiveService(authority = "com.huawei.skytone.main", from = FullService.class, isAllowCreate = false, name = "FullService")
public class FullServiceImpl implements FullService {

    private static final String TAG = "FullServiceImpl";

    @Override
    public boolean getFullServiceSwitch() {
        Logger.d(TAG, "getFullServiceSwitch start");
        // This check runs first, so in that region no default switch is ever written.
        if (Hive.INST.route(RegionService.class).isRegionSoutheastAsia()) {
            Logger.d(TAG, "getFullServiceSwitch return true , in oversea");
            return true;
        }

        if (!SwitchCenterService.get().hasSwitchByType(AppSwitchType.FULLSERVICESWITCH)
                && Hive.INST.route(PrivacyService.class).isAllowPrivacy()) {
            Logger.d(TAG, "init getFullServiceSwitch true");
            // Seeds a SwitchDataList holding one SwitchData(true, "") and saves its JSON, so later
            // calls that find a stored switch read it through getSwitchByType instead.
            SwitchDataList switchDataList = new SwitchDataList();
            List<SwitchData> switchDataLists = switchDataList.getSwitchs();
            SwitchData switchData = new SwitchData(true, "");
            switchDataLists.add(switchData);
            SwitchCenterService.get().setSwitchByType(AppSwitchType.FULLSERVICESWITCH, GsonHelper.toJson(switchDataList));
            return true;
        }
        return SwitchCenterService.get().getSwitchByType(AppSwitchType.FULLSERVICESWITCH);
    }
}
