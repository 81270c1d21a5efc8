package com.huawei.hms.network.networkkit.api;

/**
 * ScenicMethodImplHubInfo (being written).
 */
public class pV0 {
}
