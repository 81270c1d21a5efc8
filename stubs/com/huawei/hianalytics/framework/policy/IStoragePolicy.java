// Stand-in for the HiAnalytics kit's com.huawei.hianalytics.framework.policy.IStoragePolicy (analytics SDK, not
// served).
package com.huawei.hianalytics.framework.policy;

public interface IStoragePolicy {
}
