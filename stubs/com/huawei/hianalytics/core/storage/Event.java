// Stand-in for the HiAnalytics kit's com.huawei.hianalytics.core.storage.Event (analytics SDK, not served): a stored
// event record.
package com.huawei.hianalytics.core.storage;

public class Event {
}
