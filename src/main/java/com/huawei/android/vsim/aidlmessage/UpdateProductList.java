/*
 * Handles a request to refresh the bookable product list for one country code (MCC). After the
 * shared parameter check it rejects an illegal MCC with retcode -1. Otherwise it either forces a
 * fetch that bypasses the cache or refreshes only when the cached entry is no longer valid. The
 * resulting code goes under "retcode" in a success response and is also passed to the statistics
 * log in the finally block.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.cache.BookProductsCache;
import com.huawei.android.vsim.cache.BookProductsData;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlmnUtils;
import com.huawei.skytone.model.exception.VSimException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProductList extends MethodHandler<VSimAppRequest> {

    /**
     * Only the exact value 1 in the request's force field selects the forced path; 0 and every
     * other value take the conditional path.
     */
    private static final int FORCE_UPDATE = 1;

    private static final String TAG = "UpdateProductList";

    @Override
    public VSimAppResponse handle(String packagename, int pid, int uid, String jsonParams)
            throws VSimException {
        LogX.d(TAG, "UpdateProductList() start");
        long startTimeStamp = System.currentTimeMillis();
        VSimAppResponse res = null;
        // Starts at 0 so the statistics record in the finally block has a value even when the
        // parameter check returns early.
        int code = 0;
        try {
            UpdateProductListReq req = new UpdateProductListReq(packagename, pid, uid, jsonParams);

            res = paramCheck(req);
            if (res != null && res.getCode() != 0) {
                return res;
            }
            res = new VSimAppResponse(0, "success");
            // 如果mcc不合法，返回失败
            String mcc = req.getMcc();
            // The response code stays 0 ("success") here; failure is signalled only by retcode -1
            // inside the value.
            if (!PlmnUtils.isLegalMcc(mcc)) {
                LogX.e(TAG, "mcc is illegal, mcc:" + mcc);
                res.setValue((new JSONObject()).put("retcode", -1));

                code = -1;
            } else {
                if (req.getForce() == FORCE_UPDATE) {
                    LogX.i(TAG, "mcc is legal, updateForce mcc:" + mcc);

                    code = updateForce(mcc);
                    res.setValue((new JSONObject()).put("retcode", code));
                } else {
                    LogX.i(TAG, "mcc is legal, update mcc:" + mcc);

                    code = update(mcc);
                    res.setValue((new JSONObject()).put("retcode", code));
                }
            }
            return res;
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when handle UpdateProductList: ");
            LogX.d(TAG, "Details: " + e.getMessage());
            return VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "UpdateProductList() end");
            LogX.s("VSIM", "UpdateProductList",
                    startTimeStamp, System.currentTimeMillis(), code);
        }
    }

    /**
     * Blocks the calling thread on the future until the fresh data arrives. Returns the data's own
     * code, or -1 when the result is null, the wait is interrupted or the task threw.
     */
    private int updateForce(String mcc) {
        Future<BookProductsData> future = BookProductsCache.getInstance().getWithoutCache(mcc);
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
     * Returns 0 without fetching when the cached entry for this MCC is still valid; otherwise it
     * falls through to the forced fetch and returns that code.
     */
    private int update(String mcc) {
        if (!BookProductsCache.getInstance().isValid(mcc)) {
            return updateForce(mcc);
        }
        return 0;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        return null;
    }
}
