package com.huawei.hms.network.networkkit.api;

/**
 * The server of the hub (SkytoneServerImplHubInfo); see {@link L31} for why it has no members yet.
 */
public class c41 implements L31 {
}
