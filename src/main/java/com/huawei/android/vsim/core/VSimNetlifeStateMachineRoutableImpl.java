/*
 * Implements VSimNetLifeStateMachineRoutable and declares no members of its own.
 */
package com.huawei.android.vsim.core;

import com.huawei.skytone.service.vsimcore.VSimNetLifeStateMachineRoutable;

public class VSimNetlifeStateMachineRoutableImpl implements VSimNetLifeStateMachineRoutable {}
