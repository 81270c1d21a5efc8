// Stand-in for EMUI's com.huawei.android.powerkit.PowerKitConnection (ROM API): connection callbacks of PowerKit.
package com.huawei.android.powerkit;

public interface PowerKitConnection {
    void onServiceConnected();

    void onServiceDisconnected();
}
