/*
 * Lists FileDownloaderInit's nested Initializer class under the VSimInitialer group in a
 * ServiceHubInfo constructor, with isSingleton false and DefaultHubCreator as creator, the same
 * shape as the other VSimInitialer entries here.
 */
package com.huawei.skytone.servicehub.serviceinfo;

import com.huawei.hms.network.networkkit.api.DefaultHubCreator;
import com.huawei.hms.network.networkkit.api.FileDownloaderInit;
import com.huawei.hms.network.networkkit.api.ServiceHubInfo;
import com.huawei.hms.network.networkkit.api.VSimInitialer;

public class FileDownloaderInitialerHubInfo extends ServiceHubInfo {

    public FileDownloaderInitialerHubInfo() {
        this.group = VSimInitialer.class;
        this.impl = FileDownloaderInit.Initializer.class;
        this.isSingleton = false;
        this.creator = DefaultHubCreator.class;
    }
}
