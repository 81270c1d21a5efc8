package com.huawei.hms.network.networkkit.api;

/**
 * The screen-on restrain service of the hub (ScreenOnRestrainServiceImplHubInfo). Its group has no members yet, since nothing in the tree asks
 * the hub for it.
 */
public class ScreenOnRestrainServiceImpl implements ScreenOnRestrainService {
}
