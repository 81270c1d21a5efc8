package com.huawei.hms.network.networkkit.api;

/**
 * Item of the main card preset (MainCardPresetResidentItemHubInfo, group {@link ResidentItem}). No class in the tree tells what it watches or starts, so it
 * does not take the group's contract yet; the hub leaves it out.
 */
public class MainCardPresetResidentItem {
}
