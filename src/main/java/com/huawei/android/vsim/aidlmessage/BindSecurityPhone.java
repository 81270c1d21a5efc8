/*
 * Answers a bindSecurityPhone call from the app interface: it builds a request from the method
 * name and codes, runs the shared parameter check, then runs the account service's
 * bindSecurityPhone on the global executor and blocks until it ends. The result's code and phone
 * number go into a JSON value beside retcode 0. JSON, interrupt and task failures are logged and
 * become the shared internal-error response.
 */
package com.huawei.android.vsim.aidlmessage;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.hwid.BindSecurityPhoneInfo;
import com.huawei.skytone.service.hwid.HwIDRoutable;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class BindSecurityPhone extends MethodHandler<VSimAppRequest> {

    /**
     * Returns null for every request; handle only stops early when paramCheck gives a non-null
     * result with a nonzero code.
     */
    @Override
    public VSimAppResponse check(VSimAppRequest param) {
        return null;
    }

    @Override
    public VSimAppResponse handle(String methodName, int resultCode, int requestCode, String setting) throws VSimException {
        LogX.d("MethodHandler", "bindSecurityPhone start");
        long startTime = System.currentTimeMillis();
        try {
            VSimAppRequest request = new VSimAppRequest(methodName, resultCode, requestCode);
            VSimAppResponse response = paramCheck(request);
            // A null result or code 0 lets the call go on; any other code is handed back to the
            // caller unchanged.
            if (response != null && response.getCode() != 0) {
                return response;
            }

            response = new VSimAppResponse(0, "success");

            // get() blocks this thread until the routed call finishes; an exception thrown inside
            // the task arrives here as ExecutionException.
            BindSecurityPhoneInfo info = GlobalExecutor.getInstance()
                    .submit(getBindSecurityPhoneInfoTask()).get();
            JSONObject value = new JSONObject();
            value.put("retcode", 0);
            value.put("bindResult", info.getCode());
            value.put("securityPhoneNumber", info.getPhone());
            response.setValue(value);
            return response;
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle bindSecurityPhone");
        } catch (InterruptedException e) {
            LogX.e("MethodHandler", "InterruptedException occurred when bindSecurityPhone");
        } catch (ExecutionException e) {
            LogX.e("MethodHandler", "ExecutionException occurred when bindSecurityPhone");
        } finally {
            LogX.d("MethodHandler", "bindSecurityPhone() end");
            // Runs in finally, so the timing record is written on every exit, including the early
            // return and the error fallback.
            LogX.s("VSIM", "bindSecurityPhone", startTime, System.currentTimeMillis(), 0);
        }

        // Reached only after one of the caught exceptions, since the success path returns inside
        // try.
        return VSimAppResponse.VSIM_INNER_EXP_RES;
    }

    /**
     * getBindSecurityPhoneInfoTask
     *
     * @return Callable<BindSecurityPhoneInfo>
     */
    @NonNull
    private static Callable<BindSecurityPhoneInfo> getBindSecurityPhoneInfoTask() {
        // Resolves the account service inside call(), so the lookup and the bind both happen on
        // the executor thread.
        return new Callable<BindSecurityPhoneInfo>() {
            @Override
            public BindSecurityPhoneInfo call() throws Exception {
                HwIDRoutable hwIDRoutable = RoutableManager.getInst().route(HwIDRoutable.class);
                return hwIDRoutable.bindSecurityPhone();
            }
        };
    }
}
