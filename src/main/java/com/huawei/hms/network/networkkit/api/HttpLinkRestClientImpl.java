package com.huawei.hms.network.networkkit.api;

/**
 * The HTTP link rest client of the hub (IHttpLinkRestClientImplHubInfo). Its group has no members yet, since nothing in the tree asks
 * the hub for it.
 */
public class HttpLinkRestClientImpl implements HttpLinkRestClient {
}
