package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.L70;
import com.huawei.hms.network.networkkit.api.pM;

public class FileDownloaderInitialerHubInfo extends ServiceHubInfo {

    /**
     * Initialer entry: the nested pM.h registers under group L70 with other initialers, created
     * through DD, not singleton.
     */
    public FileDownloaderInitialerHubInfo() {
        this.group = L70.class;
        this.impl = pM.h.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
