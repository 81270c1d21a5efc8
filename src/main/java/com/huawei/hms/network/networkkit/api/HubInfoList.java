package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.ability.log.Logger;

import java.util.ArrayList;

/**
 * The list of HubInfo classes a service hub registry fills in its register().
 */
public class HubInfoList extends ArrayList<Class<? extends ServiceHubInfo>> {
    private static final long serialVersionUID = 1L;

    private static final String TAG = "ServiceHub";

    private static final String INFO_PACKAGE = "com.huawei.skytone.servicehub.serviceinfo.";

    private final transient Object registry;

    public HubInfoList(Object registry) {
        this.registry = registry;
    }

    /**
     * Adds the class once; a repeated add is ignored.
     */
    @Override
    public boolean add(Class<? extends ServiceHubInfo> infoClass) {
        if (infoClass == null || contains(infoClass)) {
            return false;
        }
        return super.add(infoClass);
    }

    /**
     * Adds the HubInfo class of the given simple name, looked up in the package of the HubInfo classes
     * (com.huawei.skytone.servicehub.serviceinfo) when the registry is filled. An entry whose class is not
     * in the build is skipped, so the other entries of the registry still load.
     *
     * @param infoName simple name of the HubInfo class
     * @return true when the class was found and added
     */
    public boolean add(String infoName) {
        try {
            Class<?> infoClass = Class.forName(INFO_PACKAGE + infoName, false, HubInfoList.class.getClassLoader());
            if (!ServiceHubInfo.class.isAssignableFrom(infoClass)) {
                return false;
            }
            return add(infoClass.asSubclass(ServiceHubInfo.class));
        } catch (ClassNotFoundException | LinkageError e) {
            Logger.w(TAG, "hub info not in build: " + infoName);
            return false;
        }
    }

    public Object getRegistry() {
        return registry;
    }
}
