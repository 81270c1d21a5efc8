/*
 * Answers an installHwID call: after the shared parameter check it runs a task on the global
 * executor that asks the account service to install, then asks whether the account component is
 * installed, and blocks for that boolean. It goes out as installResult beside retcode 0, so it
 * reports the state after the attempt, not a result of the install call itself. Interrupt, task
 * and JSON failures give the shared internal-error response.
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
import com.huawei.skytone.service.hwid.HwIDRoutable;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallHwID extends MethodHandler<VSimAppRequest> {

    @Override
    public VSimAppResponse check(VSimAppRequest param) {
        return null;
    }

    @Override
    public VSimAppResponse handle(String methodName, int resultCode, int requestCode, String setting) throws VSimException {
        LogX.d("MethodHandler", "installHwID start");
        long startTime = System.currentTimeMillis();

        try {
            VSimAppRequest request = new VSimAppRequest(methodName, resultCode, requestCode);
            VSimAppResponse response = paramCheck(request);
            // The check's response is returned only when it is non-null with a nonzero code.
            if (response != null && response.getCode() != 0) {
                return response;
            }

            response = new VSimAppResponse(0, "success");

            // Unboxes the task's Boolean; get() blocks until both the install and the follow-up
            // query have finished.
            boolean installResult = GlobalExecutor.getInstance().submit(getInstallHwIDTask()).get();
            JSONObject value = new JSONObject();
            value.put("retcode", 0);
            value.put("installResult", installResult);
            response.setValue(value);
            return response;
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle installHwID");
        } catch (InterruptedException e) {
            LogX.e("MethodHandler", "InterruptedException occurred when installHwID");
        } catch (ExecutionException e) {
            LogX.e("MethodHandler", "ExecutionException occurred when installHwID");
        } finally {
            LogX.d("MethodHandler", "installHwID() end");
            LogX.s("VSIM", "installHwID", startTime, System.currentTimeMillis(), 0);
        }

        return VSimAppResponse.VSIM_INNER_EXP_RES;
    }

    @NonNull
    private static Callable<Boolean> getInstallHwIDTask() {
        // The install call and the query run in this order on the executor thread; swapping them
        // would report the state from before the install.
        return new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                HwIDRoutable hwIDRoutable = RoutableManager.getInst().route(HwIDRoutable.class);
                hwIDRoutable.installHwID();

                hwIDRoutable = RoutableManager.getInst().route(HwIDRoutable.class);
                return hwIDRoutable.isHwIDInstalled();
            }
        };
    }
}
