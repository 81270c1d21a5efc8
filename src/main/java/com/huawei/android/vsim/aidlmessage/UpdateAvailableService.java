/*
 * Handles a request to refresh the available-services data. It builds an UpdateAvailableServiceReq
 * from the JSON params, runs the shared parameter check, queues a pre-query tagged with the
 * request's source type, then fetches fresh cache data synchronously and reports its code as
 * "retcode". Timing is logged in the finally block however the method exits.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.support.data.cache.AvailableServicesCache;
import com.huawei.skytone.support.data.cache.AvailableServicesCacheData;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAvailableService extends MethodHandler<VSimAppRequest> {

    @Override
    public VSimAppResponse handle(String packagename, int pid, int uid, String jsonParams)
        throws VSimException {
        LogX.d(TAG, "UpdateAvailableService() start");
        long startTimeStamp = System.currentTimeMillis();
        VSimAppResponse res = null;
        try {
            UpdateAvailableServiceReq req =
                new UpdateAvailableServiceReq(packagename, pid, uid, jsonParams);

            // Processing stops only on a non-null check result with a non-zero code; null or code
            // 0 both continue.
            res = paramCheck(req);
            if (res != null && res.getCode() != 0) {
                return res;
            }
            res = new VSimAppResponse(0, "success");
            JSONObject jObject = new JSONObject();
            LogX.d(TAG, "FromType: " + req.getType());
            // The pre-query is queued with the parsed source type before the synchronous fetch
            // below runs.
            AvailableServicesCache.getInstance().requsetPreQueue(req.getType());
            AvailableServicesCacheData cacheData =
                AvailableServicesCache.getInstance().getWithoutCacheSync();
            // A null fetch result is reported as retcode -1; otherwise the cache data's own code
            // is passed through. The response code itself stays 0 in both cases.
            jObject.put("retcode", cacheData == null ? -1 : cacheData.getCode());
            res.setValue(jObject);
            return res;
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when handle UpdateAvailableService: ");
            LogX.d(TAG, "Details: " + e.getMessage());
            return VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "UpdateAvailableService() end");
            LogX.s("VSIM", "UpdateAvailableService",
                startTimeStamp, System.currentTimeMillis(), 0);
        }
    }

    /**
     * No request-specific check is done; returning null lets handle proceed.
     */
    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        return null;
    }

}
