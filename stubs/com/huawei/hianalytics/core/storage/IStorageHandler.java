// Stand-in for the HiAnalytics kit's com.huawei.hianalytics.core.storage.IStorageHandler (analytics SDK, not served).
package com.huawei.hianalytics.core.storage;

public interface IStorageHandler {
}
