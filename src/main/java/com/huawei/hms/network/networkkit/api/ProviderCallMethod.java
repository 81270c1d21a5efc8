package com.huawei.hms.network.networkkit.api;

import android.os.Bundle;

import java.util.stream.Stream;

/**
 * Service hub group of the provider call methods: each one answers the content provider calls
 * ({@code ContentProvider.call}) of one method name.
 */
public interface ProviderCallMethod {
    /**
     * @return the provider call method this one answers
     */
    String getMethodName();

    /**
     * Answers a provider call of its method.
     *
     * @param arg the call's argument
     * @param extras the call's extras
     * @return the result bundle
     */
    Bundle call(String arg, Bundle extras);

    /**
     * @return every provider call method registered in the hub
     */
    static Stream<ProviderCallMethod> get() {
        return ServiceHub.getAll(ProviderCallMethod.class);
    }
}
