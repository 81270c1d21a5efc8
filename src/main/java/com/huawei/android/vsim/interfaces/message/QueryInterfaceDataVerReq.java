/*
 * Builds the "queryinterfacedataver" request body. It holds the challenge, a fixed language list
 * and, when supplied, the caller's interface versions serialized to a JSON array. Everything is
 * assembled in one pass and handed to the base encode. A JSONException becomes a VSimException.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.hicloud.base.utils.GsonUtils;
import com.huawei.hicloud.base.utils.ListUtil;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.request.VSimRequestType;
import com.huawei.skytone.support.data.model.interfaces.InterfaceVer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询接口数据版本号请求体。
 */
@VSimRequestType(reqType = 1)
public class QueryInterfaceDataVerReq extends VSimRequest {
    private static final String METHOD = "queryinterfacedataver";

    private List<InterfaceVer> interfacesVer;

    /**
     * 构造函数。
     */
    public QueryInterfaceDataVerReq(List<InterfaceVer> interfacesVer) {
        super(METHOD);
        this.interfacesVer = interfacesVer;
    }

    @Override
    public String encode() throws VSimException {
        JSONObject reqBody = new JSONObject();
        try {
            reqBody.put("challenge", mChallenge);
            // Every request asks for exactly en_US and zh_CN, in that order.
            JSONArray langArr = new JSONArray();
            langArr.put("en_US");
            langArr.put("zh_CN");
            reqBody.put("langs", langArr);

            if (!ListUtil.isEmpty(interfacesVer)) {
                // Gson turns the list into JSON text, which is parsed back into a JSONArray so
                // that it nests as an array rather than a quoted string. When ListUtil reports the
                // list empty, the key is omitted.
                reqBody.put("interfacesVer", new JSONArray(GsonUtils.instance().toJson(interfacesVer)));
            }

            return super.encode(reqBody.toString());
        } catch (JSONException e) {
            throw new VSimException("JSONException:" + e.getMessage());
        }
    }
}
