package com.huawei.hms.network.networkkit.api;

/**
 * The HTTP protocol of the hub (IHttpProtocolImplHubInfo). Its group has no members yet, since nothing in the tree asks
 * the hub for it.
 */
public class IHttpProtocolImpl implements IHttpProtocol {
}
