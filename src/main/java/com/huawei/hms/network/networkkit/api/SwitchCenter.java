package com.huawei.hms.network.networkkit.api;

import com.huawei.hicloud.vsim.switches.AppSwitchType;
import com.huawei.hicloud.vsim.switches.CoreSrvSwitchType;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.service.privacy.SwitchCenterService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Switch center: keeps the app switches (with the information that came with them) and the core
 * service switches in its own store. A switch never set counts as off. The switches are kept on this
 * device only, so a sync has nothing to fetch and only logs.
 */
public class SwitchCenter implements SwitchCenterService {
    private static final String SP_NAME = "switch_center";

    private static final String APP_PREFIX = "app_";

    private static final String INFO_SUFFIX = "_info";

    private static final String CORE_PREFIX = "core_";

    private final BaseSpManager sp = new BaseSpManager(SP_NAME, true);

    @Override
    public void setSwitchByType(boolean isSwitchOpen, AppSwitchType type, String infoType) {
        sp.putBooleanSync(APP_PREFIX + type.name(), isSwitchOpen);
        sp.putStringSync(APP_PREFIX + type.name() + INFO_SUFFIX, infoType);
    }

    /**
     * Stores a switch given as its recorded values (a SwitchDataList as json): the list is kept as the
     * switch's information, and the switch is on when one of the recorded values is on.
     */
    @Override
    public boolean setSwitchByType(AppSwitchType type, String scence) {
        boolean isSwitchOpen = false;
        try {
            JSONArray switchs = new JSONObject(scence).getJSONArray("switchs");
            for (int i = 0; i < switchs.length(); i++) {
                isSwitchOpen |= switchs.getJSONObject(i).optBoolean("switchValue");
            }
        } catch (JSONException e) {
            Logger.e(TAG, "setSwitchByType, not a switch list: " + e.getMessage());
            return false;
        }
        setSwitchByType(isSwitchOpen, type, scence);
        return true;
    }

    @Override
    public void syncSwitchStatus(boolean isSync) {
        Logger.i(TAG, "syncSwitchStatus, switches are kept on this device, isSync: " + isSync);
    }

    @Override
    public boolean getSwitchByType(AppSwitchType type) {
        return sp.getBoolean(APP_PREFIX + type.name(), false);
    }

    @Override
    public boolean getSwitchByType(AppSwitchType type, boolean isCache) {
        return getSwitchByType(type);
    }

    @Override
    public void clearAllAppSwitches() {
        for (AppSwitchType type : AppSwitchType.values()) {
            sp.remove(APP_PREFIX + type.name(), APP_PREFIX + type.name() + INFO_SUFFIX);
        }
    }

    @Override
    public String getAllExternalSwitches(AppSwitchType type) {
        return sp.getString(APP_PREFIX + type.name() + INFO_SUFFIX, null);
    }

    @Override
    public boolean getCoreSrvSwitchByType(CoreSrvSwitchType type) {
        return sp.getBoolean(CORE_PREFIX + type.name(), false);
    }

    @Override
    public boolean hasSwitchByType(AppSwitchType type) {
        return sp.contains(APP_PREFIX + type.name());
    }

    @Override
    public boolean getSwitchByType(AppSwitchType type, boolean isCache, boolean isSync) {
        if (isSync) {
            syncSwitchStatus(true);
        }
        return getSwitchByType(type);
    }

    @Override
    public void setCoreSrvSwitchByType(boolean isSwitchOpen, CoreSrvSwitchType type) {
        sp.putBooleanSync(CORE_PREFIX + type.name(), isSwitchOpen);
    }
}
