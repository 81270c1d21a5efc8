// Stand-in for the HiAnalytics kit's com.huawei.hianalytics.framework.data.HAFrameworkConfigInfo (analytics SDK, not
// served).
package com.huawei.hianalytics.framework.data;

import com.huawei.hianalytics.core.storage.IStorageHandler;

public class HAFrameworkConfigInfo {
    private IStorageHandler storageHandler;

    public IStorageHandler getStorageHandler() {
        return storageHandler;
    }
}
