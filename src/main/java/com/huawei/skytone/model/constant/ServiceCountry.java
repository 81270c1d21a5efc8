package com.huawei.skytone.model.constant;

import java.util.Collections;
import java.util.List;

/**
 * Account home regions and the service centers that serve them.
 */
public final class ServiceCountry {
    /**
     * Home regions (country codes) served by the Hong Kong service center. The tree does not carry the
     * list, so it holds no region and the gate that reads it lets no overseas account through.
     */
    public static final List<String> HK_CENTER_LIST = Collections.emptyList();

    /**
     * Holds constants only; the private constructor prevents instances.
     */
    private ServiceCountry() {
    }
}
