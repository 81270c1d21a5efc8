package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.beans.BeanService;
import com.huawei.skytone.vsim.init.VSimInitItem;

/**
 * Init item BEAN_MANAGER: subscribes every flow registered in the hub (group {@link EventDispatcher.EventFlow}) to the bean
 * service, so their event methods receive the dispatched events.
 */
public class BeanServiceProxy implements VSimInitialer {
    @Override
    public VSimInitItem initItem() {
        return VSimInitItem.BEAN_MANAGER;
    }

    @Override
    public void initialize() {
        ServiceHub.getAll(EventDispatcher.EventFlow.class).map(Object::getClass).distinct().forEach(BeanService::subscribe);
    }
}
