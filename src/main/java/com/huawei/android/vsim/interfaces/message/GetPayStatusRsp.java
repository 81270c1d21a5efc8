/*
 * Parses the response to the pay-status query and keeps the integer status field for callers to
 * read through getStatus.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取支付状态响应消息
 */
public class GetPayStatusRsp extends VSimResponse {

    /**
     * 未扣费状态
     */
    public static final int NOT_PAID = 0;

    /**
     * 已扣费状态
     */
    public static final int PAID = 1;

    /**
     * 扣费失败状态
     */
    public static final int PAY_FAILED = 2;

    /**
     * 流程异常状态
     */
    public static final int PAY_INVALID = 3;

    private int mStatus;

    /**
     * decode
     *
     * @param response response
     * @throws VSimException VSimException
     * @return JSONObject
     */
    @Override
    public JSONObject decode(String response) throws VSimException {
        try {
            JSONObject data = super.decode(response);
            // On a non-zero result code the body is not read, so mStatus keeps its previous value,
            // which is 0 (NOT_PAID) for a fresh object. decode returns null in every path.
            if (getCode() != 0) {
                return null;
            }

            // The status key is required here: a missing key raises JSONException, which is
            // rethrown as VSimException.
            mStatus = data.getInt("status");
        } catch (JSONException e) {
            throw new VSimException("catch JSONException when create GetProductsRsp:" + e.toString());
        }

        return null;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }
}
