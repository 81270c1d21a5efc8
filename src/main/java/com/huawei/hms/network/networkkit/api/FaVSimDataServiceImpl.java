package com.huawei.hms.network.networkkit.api;

/**
 * The FA VSIM data service of the hub (FaVSimDataServiceImplHubInfo). Its group has no members yet, since nothing in the tree asks
 * the hub for it.
 */
public class FaVSimDataServiceImpl implements FaVSimDataService {
}
