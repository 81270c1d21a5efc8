package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.D30;
import com.huawei.hms.network.networkkit.api.DD;
import com.huawei.hms.network.networkkit.api.L70;
import com.huawei.hms.network.networkkit.api.pM;

public class FileDownloaderInitialerHubInfo extends D30 {

    /**
     * Initialer entry: the nested pM.h registers under group L70 with other initialers, created
     * through DD, not singleton.
     */
    public FileDownloaderInitialerHubInfo() {
        this.group = L70.class;
        this.impl = pM.h.class;
        this.isSingleton = false;
        this.creator = DD.class;
    }
}
