/*
 * Answers whether the current location is in the default state relative to a city by sending
 * requests through the manager field. Each query first calls connectService, which returns at once
 * when the shared isConnected flag is set. Otherwise it registers connect and disconnect callbacks
 * and waits for one of them. Once connected, the EMUI version check picks one of two judges that
 * share the same manager. CityNameJudge sends the city name with its request, while
 * StatusCodeJudge reads a status code and ignores the name.
 */
package com.huawei.skytone.service.awareness;

import android.os.Bundle;

import com.huawei.hiai.awareness.service.RequestResult;
import com.huawei.hive.anno.HiveService;
import com.huawei.hms.network.networkkit.api.AppContextHolder;
import com.huawei.hms.network.networkkit.api.EmuiVersionUtils;
import com.huawei.hms.network.networkkit.api.r8;
import com.huawei.hms.network.networkkit.api.u8;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.PromiseUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.api.awareness.ContextAwarenessService;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 *     上下文感知服务
 */
@HiveService(name = "ContextAwarenessService", process = "service", from = ContextAwarenessService.class, authority = "com.huawei.skytone.service")
public class ContextAwarenessServiceImpl implements ContextAwarenessService {

    private static final String TAG = "ContextAwarenessServiceImpl";

    /**
     * Shared by connectService, both callbacks and getConnectedState. It is atomic because the
     * callbacks write it as well as the calling code.
     */
    private final AtomicBoolean isConnected = new AtomicBoolean(false);

    private final r8 manager = new r8(AppContextHolder.getContext());

    private final LocationJudge judgeAfterEmui1011 = new CityNameJudge(manager);
    private final LocationJudge judgeBeforeEmui1010 = new StatusCodeJudge(manager);

    /**
     * Returns the live flag rather than its value, so a caller that sets it changes whether
     * connectService skips connecting.
     */
    static AtomicBoolean getConnectedState(ContextAwarenessServiceImpl instance) {
        return instance.isConnected;
    }

    /**
     * Returns true at once while the flag is set. Otherwise it passes callbacks to manager.i0 and
     * returns false if that call returns false. If the call succeeds, it blocks on the promise
     * with a 10_000L limit and passes false as the fallback to PromiseUtils.getResult.
     */
    private boolean connectService() {
        if (isConnected()) {
            return true;
        }
        Promise<Boolean> future = new Promise<>();
        boolean ret = manager.i0(new u8() {
            @Override
            public void a() {
                // Clearing the flag makes the next query connect again, and completing with false
                // releases a caller that is still waiting.
                isConnected.set(false);
                future.complete(0, false);
                Logger.d(TAG, "mAwarenessServiceConnection onServiceDisconnected() Awareness service Disconnected");
            }

            @Override
            public void b() {
                isConnected.set(true);
                Logger.d(TAG, "mAwarenessServiceConnection onServiceConnected() Awareness service connected");
                future.complete(0, true);
            }
        });
        Logger.d(TAG, "ret :: " + ret);

        // 判断状态 失败 则返回false
        if (!ret) {
            isConnected.set(ret);
            return false;
        }
        boolean res = PromiseUtils.getResult(future.result(10_000L), false);
        Logger.d(TAG, "res :: " + res);
        // The stored flag follows the awaited result, so a wait that yields false makes the next
        // query try to connect again.
        isConnected.set(res);
        return res;
    }

    /**
     * [isConnected 当前感知服务是否连接状态]
     *             true: 已连接 false：未连接]
     */
    private boolean isConnected() {
        return isConnected.get();
    }

    @Override
    public boolean isCurLocationStatusDefault(String cityName) {
        // No connection gives false, while the judges answer true when a request returns nothing
        // usable.
        boolean connected = connectService();
        Logger.d(TAG, "isConnected :: " + connected);
        if (!connected) {
            return false;
        }
        return EmuiVersionUtils.isEmui1011OrLater() ? judgeAfterEmui1011.judgeCityStatus(cityName) : judgeBeforeEmui1010.judgeCityStatus(cityName);
    }

    private abstract static class BaseJudge implements LocationJudge {
        protected final r8 manager;

        private BaseJudge(r8 manager) {
            this.manager = manager;
        }
    }

    private interface LocationJudge {
        boolean judgeCityStatus(String cityName);
    }

    private static class StatusCodeJudge extends BaseJudge {

        private StatusCodeJudge(r8 manager) {
            super(manager);
        }

        @Override
        public boolean judgeCityStatus(String cityName) {
            // Request id 6 carries no city, so cityName plays no part here. A null result, or a
            // g() other than 2, gives true. Otherwise only j() == 2 gives false; for example, j()
            // = 1 returns true.
            RequestResult requestResult = manager.l0(6);
            Logger.d(TAG, "isCurLocationStatusDefault() requestResult = " + requestResult);
            if (requestResult == null) {
                Logger.i(TAG, "requestResult is null");
                return true;
            }
            if (2 != requestResult.g()) {
                Logger.i(TAG, "resultType is not satisfied");
                return true;
            }
            int status = requestResult.j();
            Logger.d(TAG, "status :: " + status);
            return status != 2;
        }
    }

    private static class CityNameJudge extends BaseJudge {

        private static final int requestId = 20;
        private static final String cityNameKey = "City_name";
        private static final String falseValue = "false";

        private CityNameJudge(r8 manager) {
            super(manager);
        }

        @Override
        public boolean judgeCityStatus(String cityName) {
            Bundle bundle = new Bundle();
            bundle.putString(cityNameKey, cityName);
            // Sends cityName under the key City_name with request id 20. A null result, or a g()
            // other than 2, falls back to true, as in StatusCodeJudge.
            RequestResult requestResult = manager.m0(requestId, true, bundle);
            Logger.d(TAG, "isCurLocationStatusDefault() requestResult = " + requestResult);
            if (requestResult == null) {
                Logger.i(TAG, "requestResult is null");
                return true;
            }
            if (2 != requestResult.g()) {
                Logger.i(TAG, "resultType is not satisfied");
                return true;
            }
            String res = requestResult.c();
            Logger.d(TAG, "residenceContent :: " + res);
            // Only the exact text "false" per StringUtils.equals yields false; any other content, including
            // null, counts as default.
            return !StringUtils.equals(res, falseValue);
        }
    }
}
