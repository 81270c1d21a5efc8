package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.DG0;
import com.huawei.hms.network.networkkit.api.pV0;

/**
 * Registers pV0 under the DG0 group; the DD creator builds it, and isSingleton false gives a
 * separate instance each time.
 */
public class ScenicMethodImplHubInfo extends D30 {
    public ScenicMethodImplHubInfo() {
        group = DG0.class;
        impl = pV0.class;
        isSingleton = false;
        creator = DD.class;
    }
}
