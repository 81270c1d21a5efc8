package com.huawei.hms.network.networkkit.api;

/**
 * Service hub group of the initialize service: it runs the VSIM init items ({@link VSimInitialer}).
 */
public interface InitializeService {
    /**
     * Runs every init item once, in the order of their {@link com.huawei.skytone.vsim.init.VSimInitItem}.
     */
    void initialize();

    /**
     * @return true once the init items have run
     */
    boolean isInitialized();
}
