/*
 * Local Hive service that runs each GRS call on its own thread pool and waits a bounded time for
 * it. Each public method wraps one call to the GrsSdkService that Hive routes to in a lambda. It
 * passes that lambda to one of the two execute overloads, which submit it to the shared executor
 * and block the caller for up to TIME_OUT. Failures and timeouts are logged and swallowed. getUrl
 * and getUrlWithSubEnv then return an empty string, and the void methods just return.
 */
package com.huawei.skytone.grs.service;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.hms.network.networkkit.api.ModuleThreadExecutor;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.grs.GrsCallback;
import com.huawei.skytone.service.grs.GrsSdkProxyService;
import com.huawei.skytone.service.grs.GrsSdkService;
import com.huawei.skytone.service.grs.ServerEnv;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Grs服务
 *
 */
@HiveService(from = GrsSdkProxyService.class,
    name = "GrsSdkProxyService",
    type = HiveService.Type.LOCAL)
public class GrsSdkProxyServiceImpl implements GrsSdkProxyService {
    private static final String TAG = "GrsSdkProxyServiceImpl";
    /**
     * Milliseconds each call may block its caller. A timed-out task is not cancelled here, so it
     * can keep running on the pool after the caller has moved on.
     */
    private static final long TIME_OUT = 5000L;
    /**
     * Created once per instance and shared by every method, so all GRS calls made through this
     * proxy run on the same pool.
     */
    private final ModuleThreadExecutor executor = new ModuleThreadExecutor(10, 10, "GrsSdkService");

    @Override
    public String getUrl(String decodeId, String countryIsoCode) {
        return execute(() ->
            Hive.INST.route(GrsSdkService.class).getUrl(decodeId, countryIsoCode));
    }

    @Override
    public String getUrlWithSubEnv(String decodeId, String countryIsoCode, String subEnv) {
        return execute(() ->
            Hive.INST.route(GrsSdkService.class).getUrlWithSubEnv(decodeId, countryIsoCode, subEnv));
    }

    /**
     * Even the async lookup blocks the caller for up to TIME_OUT while GrsSdkService.getUrlAsync
     * runs on the pool. The callback is passed through as given.
     */
    @Override
    public void getUrlAsync(String decodeId, String countryIsoCode, GrsCallback callback) {
        execute(() -> Hive.INST.route(GrsSdkService.class).getUrlAsync(decodeId, countryIsoCode, callback));
    }

    @Override
    public void initWithCountry(ServerEnv serverEnv, String country) {
        execute(() -> Hive.INST.route(GrsSdkService.class).initWithCountry(serverEnv, country));
    }

    @Override
    public void setCountry(String country) {
        execute(() -> Hive.INST.route(GrsSdkService.class).setCountry(country));
    }

    @Override
    public void updateForce() {
        execute(() -> Hive.INST.route(GrsSdkService.class).updateForce());
    }

    @Override
    public void init(ServerEnv serverEnv) {
        execute(() -> Hive.INST.route(GrsSdkService.class).init(serverEnv));
    }

    @Override
    public void initForcelyWithoutInfo() {
        execute(() -> Hive.INST.route(GrsSdkService.class).initForcelyWithoutInfo());
    }

    @Override
    public void initForcely(ServerEnv serverEnv, String country) {
        execute(() -> Hive.INST.route(GrsSdkService.class).initForcely(serverEnv, country));
    }

    /**
     * Returns the callable's result, or "" on any exception from submitting, running or waiting,
     * timeouts included. Only the debug log gets the exception message; the error log gets a fixed
     * text.
     */
    private String execute(Callable<String> callable) {
        try {
            return executor.submit(callable).get(TIME_OUT, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            Logger.e(TAG, "Exception occurred while executing");
            Logger.d(TAG, "Details: " + e.getMessage());
        }
        return "";
    }

    /**
     * Same as the Callable version but discards the result, so the caller cannot tell a completed
     * call from a failed or timed-out one.
     */
    private void execute(Runnable runnable) {
        try {
            executor.submit(runnable).get(TIME_OUT, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            Logger.e(TAG, "Exception occurred while executing");
            Logger.d(TAG, "Details: " + e.getMessage());
        }
    }
}
