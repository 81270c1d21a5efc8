package com.huawei.hms.network.networkkit.api;

/**
 * The destination deduct service of the hub (DestinationDeductServiceImplHubInfo). Its group has no members yet, since nothing in the tree asks
 * the hub for it.
 */
public class DestinationDeductServiceImpl implements DestinationDeductService {
}
