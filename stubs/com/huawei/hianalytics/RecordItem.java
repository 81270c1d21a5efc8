// Stand-in for the HiAnalytics kit's com.huawei.hianalytics.RecordItem (analytics SDK, not served; the tree holds some of
// the kit's helper files in this package): one record of a NamedList.
package com.huawei.hianalytics;

public class RecordItem {
}
