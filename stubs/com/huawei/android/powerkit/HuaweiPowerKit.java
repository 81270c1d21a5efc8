// Stand-in for EMUI's com.huawei.android.powerkit.HuaweiPowerKit (ROM API). No PowerKit service runs here:
// the connection never comes up and every request is refused.
package com.huawei.android.powerkit;

import android.content.Context;
import android.os.RemoteException;

public class HuaweiPowerKit {
    private final PowerKitConnection connection;

    private HuaweiPowerKit(PowerKitConnection connection) {
        this.connection = connection;
    }

    public static HuaweiPowerKit getInstance(Context context, PowerKitConnection connection) {
        return new HuaweiPowerKit(connection);
    }

    public boolean applyForResourceUse(String packageName, int resourceType, long timeout, String reason)
        throws RemoteException {
        return false;
    }

    public boolean unapplyForResourceUse(String packageName, int resourceType) throws RemoteException {
        return false;
    }
}
