package com.huawei.hms.network.networkkit.api;

/**
 * Parameter handler of RestrainFenceGroupConfig (RestrainFenceGroupConfigHandlerHubInfo, group {@link ParametersHandler}). The GetParameters response of this version
 * carries no value for it, so it has nothing to apply and does not take the handler contract yet; the
 * hub leaves it out.
 */
public class RestrainFenceGroupConfigHandler {
}
