/*
 * Answers a querySecurityPhone call: after the shared parameter check it runs the account
 * service's queryBindSecurityPhone on the global executor, waits for it, and returns its code as
 * bindResult and its phone as securityPhoneNumber beside retcode 0. The JSON keys are the same as
 * in the bind handler, so callers can read both replies the same way. JSON, interrupt and task
 * failures are logged and become the shared internal-error response.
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

public class QuerySecurityPhone extends MethodHandler<VSimAppRequest> {

    @Override
    public VSimAppResponse check(VSimAppRequest param) {
        return null;
    }

    @Override
    public VSimAppResponse handle(String methodName, int resultCode, int requestCode, String setting) throws VSimException {
        LogX.d("MethodHandler", "querySecurityPhone start");
        long startTime = System.currentTimeMillis();
        try {
            VSimAppRequest request = new VSimAppRequest(methodName, resultCode, requestCode);
            VSimAppResponse response = paramCheck(request);
            // A non-null check result with a nonzero code is handed back before any query runs.
            if (response != null && response.getCode() != 0) {
                return response;
            }

            response = new VSimAppResponse(0, "success");

            // Blocks the calling thread until the query task ends; a throw inside the task
            // surfaces as ExecutionException.
            BindSecurityPhoneInfo info = GlobalExecutor.getInstance()
                    .submit(getBindSecurityPhoneInfoTask()).get();
            JSONObject value = new JSONObject();
            value.put("retcode", 0);
            // The outer retcode stays 0 whatever the query's own code is; that code is only
            // reported in bindResult.
            value.put("bindResult", info.getCode());
            value.put("securityPhoneNumber", info.getPhone());
            response.setValue(value);
            return response;
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle querySecurityPhone");
        } catch (InterruptedException e) {
            LogX.e("MethodHandler", "InterruptedException occurred when querySecurityPhone");
        } catch (ExecutionException e) {
            LogX.e("MethodHandler", "ExecutionException occurred when querySecurityPhone");
        } finally {
            LogX.d("MethodHandler", "querySecurityPhone() end");
            // In finally, so the timing entry is logged on success, early return and every caught
            // failure alike.
            LogX.s("VSIM", "querySecurityPhone", startTime, System.currentTimeMillis(), 0);
        }

        return VSimAppResponse.VSIM_INNER_EXP_RES;
    }

    /**
     * getBindSecurityPhoneInfoTask
     *
     * @return Callable<BindSecurityPhoneInfo>
     */
    @NonNull
    private static Callable<BindSecurityPhoneInfo> getBindSecurityPhoneInfoTask() {
        // Looks up the account service inside call(), so the route and the query both run on the
        // executor thread.
        return new Callable<BindSecurityPhoneInfo>() {
            @Override
            public BindSecurityPhoneInfo call() throws Exception {
                HwIDRoutable hwIDRoutable = RoutableManager.getInst().route(HwIDRoutable.class);
                return hwIDRoutable.queryBindSecurityPhone();
            }
        };
    }
}
