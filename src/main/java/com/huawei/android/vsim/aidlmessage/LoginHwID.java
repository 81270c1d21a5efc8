/*
 * Answers a loginHwID call: unlike the other handlers, its request is built with the caller's
 * setting string, and its canShowLoginView flag drives the login. After the shared parameter
 * check, a LoginCallable holding that flag runs on the global executor and the handler blocks for
 * its result, returned as loginResult beside retcode 0. JSON, interrupt and task failures give the
 * shared internal-error response.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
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

public class LoginHwID extends MethodHandler<LoginHwIDReq> {

    @Override
    public VSimAppResponse check(LoginHwIDReq param) {
        return null;
    }

    @Override
    public VSimAppResponse handle(String methodName, int resultCode, int requestCode, String setting) throws VSimException {
        LogX.d("MethodHandler", "loginHwID start");
        long startTime = System.currentTimeMillis();
        try {
            LoginHwIDReq request = new LoginHwIDReq(methodName, resultCode, requestCode, setting);
            VSimAppResponse response = paramCheck(request);
            // Only a non-null check result with a nonzero code is returned early.
            if (response != null && response.getCode() != 0) {
                return response;
            }

            response = new VSimAppResponse(0, "success");
            JSONObject value = new JSONObject();

            boolean canShowLoginView = request.getCanShowLoginView();
            LogX.i("MethodHandler", "canShowLoginView: " + canShowLoginView);
            // get() blocks the calling thread until the callable has finished its cancel, login
            // and status query.
            boolean loginResult = GlobalExecutor.getInstance().submit(new LoginCallable(canShowLoginView)).get();

            value.put("retcode", 0);
            value.put("loginResult", loginResult);
            response.setValue(value);
            return response;
        } catch (JSONException e) {
            LogX.e("MethodHandler", "JSONException occurred when loginHwID");
        } catch (InterruptedException e) {
            LogX.e("MethodHandler", "InterruptedException occurred when loginHwID");
        } catch (ExecutionException e) {
            LogX.e("MethodHandler", "ExecutionException occurred when loginHwID");
        } finally {
            LogX.d("MethodHandler", "loginHwID() end");
            LogX.s("VSIM", "loginHwID", startTime, System.currentTimeMillis(), 0);
        }

        return VSimAppResponse.VSIM_INNER_EXP_RES;
    }

    /**
     * Carries the flag onto the executor thread and runs cancel, login and status query in that
     * order.
     */
    static class LoginCallable implements Callable<Boolean> {
        private boolean canShowLoginView;

        public LoginCallable(boolean canShowLoginView) {
            this.canShowLoginView = canShowLoginView;
        }

        @Override
        public Boolean call() throws Exception {
            // Only when the flag is true is any pending login cancelled first; with false the
            // login call runs without that step.
            if (canShowLoginView) {
                HwIDRoutable hwIDRoutable = RoutableManager.getInst().route(HwIDRoutable.class);
                hwIDRoutable.cancelLogin();
            }

            HwIDRoutable hwIDRoutable = RoutableManager.getInst().route(HwIDRoutable.class);
            // The second argument is always true here; only the first follows the caller's flag.
            hwIDRoutable.loginHwID(canShowLoginView, true);

            hwIDRoutable = RoutableManager.getInst().route(HwIDRoutable.class);
            // Returns the service's login state after the attempt, not a value from loginHwID
            // itself.
            return hwIDRoutable.isHwIDLogined();
        }
    }
}
