package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.interfaces.message.GetParametersRsp;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.service.config.ConfigurableService;

import java.util.stream.Stream;

/**
 * Service hub group of the server parameter handlers: each one applies its own part of a successful
 * GetParameters response (a value kept in the sp stores or merged into a configurable).
 */
public interface W60 {
    /**
     * Applies this handler's part of the response.
     *
     * @param rsp a successful GetParameters response
     */
    void a(GetParametersRsp rsp);

    /**
     * @return every parameter handler registered in the hub
     */
    static Stream<W60> get() {
        return ServiceHub.getAll(W60.class);
    }

    /**
     * Merges a value into the stored configurable through the configurable service.
     *
     * @param cls configurable class
     * @param action the merge
     * @param <T> configurable type
     */
    static <T extends IConfigurable> void b(Class<T> cls, SaveAction<T> action) {
        Hive.INST.route(ConfigurableService.class).saveConfigurable(cls, action);
    }
}
