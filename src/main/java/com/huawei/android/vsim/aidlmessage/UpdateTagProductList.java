/*
 * Handles a request to refresh the bookable product list for one tag ID, following the same steps
 * as the MCC-based product-list handler. A negative tag ID is rejected with retcode -1; this
 * includes the -1 default used when the key is missing. Otherwise a forced fetch or a
 * validity-gated refresh runs, and its code is returned under "retcode" and passed to the
 * statistics log in the finally block.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.cache.BookProductsData;
import com.huawei.android.vsim.cache.BookTagProductsCache;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTagProductList extends MethodHandler<VSimAppRequest> {

    /**
     * Only the value 1 forces a fetch. The request defaults force to 1, so omitting the key
     * produces a forced fetch.
     */
    private static final int FORCE_UPDATE = 1;

    private static final String TAG = "UpdateTagProductList";

    @Override
    public VSimAppResponse handle(String packagename, int pid, int uid, String jsonParams)
            throws VSimException {
        LogX.d(TAG, "UpdateTagProductList() start");
        long startTimeStamp = System.currentTimeMillis();
        VSimAppResponse res = null;
        // Starts at 0 so the statistics log in the finally block has a value even when the
        // parameter check returns early.
        int code = 0;
        try {
            UpdateTagProductListReq req =
                    new UpdateTagProductListReq(packagename, pid, uid, jsonParams);

            res = paramCheck(req);
            if (res != null && res.getCode() != 0) {
                return res;
            }
            res = new VSimAppResponse(0, "success");
            // 如果TagID不合法，返回失败
            int tadID = req.getTagID();
            // Zero is accepted and only values below zero fail. The response code stays 0, and
            // only retcode carries -1.
            if (tadID < 0) {
                LogX.e(TAG, "tagID is illegal, tagID:" + tadID);
                res.setValue((new JSONObject()).put("retcode", -1));

                code = -1;
            } else {
                if (req.getForce() == FORCE_UPDATE) {
                    LogX.i(TAG, "tagID is legal, updateForce tagID:" + tadID);

                    code = updateForce(tadID);
                    res.setValue((new JSONObject()).put("retcode", code));
                } else {
                    LogX.i(TAG, "tagID is legal, update tagID:" + tadID);

                    code = update(tadID);
                    res.setValue((new JSONObject()).put("retcode", code));
                }
            }
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when handle UpdateTagProductList: ");
            LogX.d(TAG, "Details: " + e.getMessage());
            return VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "UpdateTagProductList() end");
            LogX.s("VSIM", "UpdateTagProductList",
                    startTimeStamp, System.currentTimeMillis(), code);
        }
        // Reached only when no exception escaped; the JSON failure path returns its own response
        // from the catch block.
        return res;
    }

    /**
     * Waits synchronously on the future for freshly fetched data. Returns the data's code, or -1
     * when the result is null, the wait is interrupted or the fetch threw.
     */
    private int updateForce(int tadID) {
        Future<BookProductsData> future = BookTagProductsCache.getInstance().getWithoutCache(tadID);
        BookProductsData cacheData;
        try {
            cacheData = future.get();
            if (cacheData != null) {
                return cacheData.getCode();
            }
        } catch (InterruptedException e) {
            LogX.w(TAG, "InterruptedException: " + e.getMessage());
        } catch (ExecutionException e) {
            LogX.w(TAG, "ExecutionException: " + e.getMessage());
        }
        return -1;
    }

    /**
     * Returns 0 without fetching when the cached entry for the tag is still valid; otherwise the
     * forced path decides the code.
     */
    private int update(int tadID) {
        if (!BookTagProductsCache.getInstance().isValid(tadID)) {
            return updateForce(tadID);
        }
        return 0;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        return null;
    }
}
