package com.huawei.skytone.service.vsimcore;

import com.huawei.skytone.framework.router.interf.IRoutable;

/**
 * VSim网络生命周期状态机
 */
public interface VSimNetLifeStateMachineRoutable extends IRoutable {



}
