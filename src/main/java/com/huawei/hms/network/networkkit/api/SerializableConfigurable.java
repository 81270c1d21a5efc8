package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.config.model.AbstractConfigurable;

import java.io.Serializable;

/**
 * Base of the serializable configuration beans kept by the configurable service.
 */
public abstract class SerializableConfigurable extends AbstractConfigurable implements Serializable {
    private static final long serialVersionUID = 1L;
}
