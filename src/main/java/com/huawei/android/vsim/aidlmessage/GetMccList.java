/*
 * Lists the MCCs that IsoMccMapCache maps to an ISO code. The ISO code comes from the caller's
 * JSON params, parsed by GetMccListReq. If validation fails, the response from paramCheck is
 * returned. If the ISO code is empty, that same paramCheck result, possibly null, is returned.
 * Otherwise the answer has code 0, and a JSON with retcode 0 and a "mccList" array is attached
 * only when the cache returns a set.
 */
package com.huawei.android.vsim.aidlmessage;

import android.text.TextUtils;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.support.data.cache.IsoMccMapCache;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取该iso对应的mcc列表信息
 */
public class GetMccList extends MethodHandler<VSimAppRequest> {
    private static final String TAG = "GetMccList";

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        // Returns null for every request; handle relies on paramCheck.
        return null;
    }

    @Override
    public VSimAppResponse handle(String packageName, int pid, int uid, String params) throws VSimException {
        LogX.d(TAG, "GetMccList() start");
        long start = System.currentTimeMillis();
        VSimAppResponse rsp;
        try {
            GetMccListReq req = new GetMccListReq(packageName, pid, uid, params);
            rsp = paramCheck(req);
            // A failing paramCheck response goes back to the caller unchanged.
            if (rsp != null && rsp.getCode() != 0) {
                return rsp;
            }
            LogX.d(TAG, "GetMccList() step1");
            String iso = req.getIso();
            // An iso that is missing or unparsed ends the call here with the paramCheck result
            // rather than a fresh response.
            if (TextUtils.isEmpty(iso)) {
                return rsp;
            }
            LogX.d(TAG, "GetMccList() step2");
            Set<String> mccList = IsoMccMapCache.getInstance().getMccList(iso);
            rsp = new VSimAppResponse(0, "success");
            // A null set still yields code 0 "success", but with no value attached and therefore
            // no retcode.
            if (mccList != null) {
                LogX.d(TAG, "GetMccList() step3");
                JSONObject json = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                // The array follows the set's iteration order, so the order of MCCs is not
                // guaranteed; an empty set gives an empty array with retcode 0.
                for (String mcc : mccList) {
                    jsonArray.put(mcc);
                }
                // 成功的时候，retcode域加0
                json.put("retcode", 0);
                json.put("mccList", jsonArray);
                rsp.setValue(json);
            }
        } catch (JSONException ex) {
            LogX.e(TAG, "catch JSONException when handle GetMccList.");
            return VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "GetMccList() end");
            LogX.s("VSIM", "GetMccList", start, System.currentTimeMillis(), 0);
        }
        return rsp;
    }
}
