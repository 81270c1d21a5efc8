/*
 * Returns cached home-country information. It validates only the caller identity, then takes the
 * cache from the routed HomeCountryInfoService via getWithoutCheck and serialises it with
 * GsonWrapper. The result is returned as a string under content, alongside retcode 0. A null cache
 * or a JSONException yields VSIM_INNER_EXP_RES.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.service.homecountryinfo.HomeCountryInfoService;
import com.huawei.skytone.support.data.cache.QueryHomeCountryInfoCacheData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 查询归属地查询信息<br>
 */
public class QueryHomeCountryInfo extends MethodHandler<VSimAppRequest> {
    @Override
    public VSimAppResponse handle(String app, int uid, int pid, String params)
    {
        LogX.d("MethodHandler", "QueryHomeCountryInfo start");
        long starttime = System.currentTimeMillis();

        VSimAppResponse result;
        try {
            // 参数校验
            result = paramCheck(new VSimAppRequest(app, uid, pid));
            if (result != null && result.getCode() != 0) {
                return result;
            }
        
            result = new VSimAppResponse(0, "success");
          
            QueryHomeCountryInfoCacheData cacheData = Hive.INST.route(HomeCountryInfoService.class).getWithoutCheck();
            // On a null cache the inner-error response is returned, and the finally block still
            // logs timing.
            if(cacheData == null)
            {
                return VSimAppResponse.VSIM_INNER_EXP_RES;
            }

            // content holds a JSON string inside the JSON value, so the caller has to parse it a
            // second time.
            String content = GsonWrapper.toJSONString(cacheData);
            
            JSONObject value = new JSONObject();
            value.put("retcode", 0);
            value.put("content", content);
            
            // The full serialised content is written to the debug log.
            LogX.d("MethodHandler", "queryHomeCountryInfo() end, content: " + content);
            result.setValue(value);
        }

        catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle queryHomeCountryInfo");
            result = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "queryHomeCountryInfo() end");
            LogX.s("VSIM", "queryHomeCountryInfo", starttime, System.currentTimeMillis(), 0);
        }

        return result;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        return null;
    }
}
