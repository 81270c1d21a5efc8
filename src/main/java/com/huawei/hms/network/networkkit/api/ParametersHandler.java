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
public interface ParametersHandler {
    /**
     * Applies this handler's part of the response.
     *
     * @param rsp a successful GetParameters response
     */
    void handle(GetParametersRsp rsp);

    /**
     * @return every parameter handler registered in the hub
     */
    static Stream<ParametersHandler> get() {
        return ServiceHub.getAll(ParametersHandler.class);
    }

    /**
     * Merges a value into the stored configurable through the configurable service.
     *
     * @param cls configurable class
     * @param action the merge
     * @param <T> configurable type
     */
    static <T extends IConfigurable> void saveConfigurable(Class<T> cls, SaveAction<T> action) {
        Hive.INST.route(ConfigurableService.class).saveConfigurable(cls, action);
    }
}
