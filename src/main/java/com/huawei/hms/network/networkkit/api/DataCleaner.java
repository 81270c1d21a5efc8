package com.huawei.hms.network.networkkit.api;

import androidx.annotation.NonNull;

import java.util.stream.Stream;

/**
 * Service hub group of the data cleaners: each one clears one part of the stored user data.
 */
public interface DataCleaner {
    /**
     * Clears the data.
     *
     * @return true when cleared
     */
    boolean clean();

    /**
     * @return name of the cleaner, for logs
     */
    @NonNull
    String getName();

    /**
     * @return every cleaner registered in the hub
     */
    static Stream<DataCleaner> get() {
        return ServiceHub.getAll(DataCleaner.class);
    }
}
