package com.huawei.hms.network.networkkit.api;

/**
 * Item of the VSIM resident init (VSIM_RESIDENT) (VSimResidentInitItemHubInfo, group {@link VSimInitialer}). No class in the tree tells what it watches or starts, so it
 * does not take the group's contract yet; the hub leaves it out.
 */
public class VSimResidentInitItem {
}
