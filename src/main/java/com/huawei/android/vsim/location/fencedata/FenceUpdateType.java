/*
 * Three string constants grouped under one fence update type interface.
 */
package com.huawei.android.vsim.location.fencedata;

public interface FenceUpdateType {


    String ALL_META = "AllFenceMeta";
    String ONE_WIFI_CELL = "OneFenceWifeAndCell";
    String ONE_FEATURE = "OneFenceFeature";




}
