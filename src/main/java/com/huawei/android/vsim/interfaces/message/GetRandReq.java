/*
 * Builds the getnrand request at method version 2. Its body is an empty JSON object, so encode
 * performs no checks of its own before calling the parent encode.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.request.VSimRequestType;

import org.json.JSONObject;

/**
 * 获取随机数对象
 */
@VSimRequestType(reqType = 3)
public class GetRandReq extends VSimRequest {
    /**
     * 构造函数，初始化GetRandReq对象。
     */
    public GetRandReq() {
        super("getnrand");
    }

    /**
     * encode
     *
     * @return 编码信息
     * @throws VSimException VSimException
     */
    @Override
    public String encode() throws VSimException {
        JSONObject data = new JSONObject();
        return super.encode(data.toString());
    }

    @Override
    protected String getMethodVer() {
        return "2";
    }
}
