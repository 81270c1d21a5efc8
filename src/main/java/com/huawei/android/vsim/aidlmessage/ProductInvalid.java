/*
 * Handles notice that a product was removed. ProductInvalidReq parses the product id, paramCheck
 * validates it, and RecommendProductPolicyCache drops the entries for that id. Only if something
 * was removed is ConfigCache invalidated, and it is refreshed at once when the device is online
 * and not on the master network. Success returns code 0 with retcode 0, a JSONException yields
 * VSIM_INNER_EXP_RES, and the finally block logs timing on every exit, including early returns.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.cache.ConfigCache;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.cache.RecommendProductPolicyCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
* Description: 产品ID被删除时调用 <br>
*/

public class ProductInvalid extends MethodHandler<VSimAppRequest>{
    private static final String TAG = "ProductInvalid";
 
    @Override
    public VSimAppResponse handle(String app, int uid, int pid, String params)
        throws VSimException
    {
        LogX.d(TAG, "ProductInvalid() start");

        long startTime = System.currentTimeMillis();
        // 执行失败时的result
        VSimAppResponse result = VSimAppResponse.VSIM_INNER_EXP_RES;
        try
        {
            ProductInvalidReq parameter = new ProductInvalidReq(app, uid, pid, params);

            // Any non-zero code from validation is returned unchanged, skipping the cache work.
            result = paramCheck(parameter);
            if(result != null && result.getCode() != 0)
            {
                return result;
            }

            // getPid here is the product id string read from the JSON, not the integer process id
            // passed to the constructor.
            boolean isDeleted = RecommendProductPolicyCache.getInstance().clearDataWithProductId(parameter.getPid());
            // 如果已删除，刷新本地缓存数据
            if (isDeleted)
            {
                // Invalidation happens first, so the cached config is marked stale even when no
                // refresh follows below.
                ConfigCache.getInstance().invalidate();
                // 当前网络已连接且不是主网络时，更新本地缓存
                if (Hive.INST.route(SysApiService.class).isNetworkConnected() 
                    && !Hive.INST.route(VSimUtilService.class).isMasterNetWork())
                {
                    ConfigCache.getInstance().update();
                }
            }

            JSONObject value = new JSONObject();
            value.put("retcode", 0);
            result = new VSimAppResponse(0, "success");
            result.setValue(value);
        }
        catch (JSONException e)
        {
            LogX.e(TAG, "catch JSONException when handle ProductInvalid: ");
            LogX.d(TAG, "Details: " + e.getMessage());
            result = VSimAppResponse.VSIM_INNER_EXP_RES;
        }
        finally
        {
            // This runs on the early validation return as well, so every call is timed.
            LogX.d(TAG, "ProductInvalid() end");
            LogX.s("VSIM", "ProductInvalid", startTime, System.currentTimeMillis(), 0);
        }

        return result;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        return null;
    }
 
 
}
