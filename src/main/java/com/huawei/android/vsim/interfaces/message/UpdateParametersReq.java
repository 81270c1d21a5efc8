/*
 * Builds the updateparameters request, which carries the challenge, a fresh rand from
 * TaInterfaceService and, when available, the emopr and smopr marks. encode must run after the
 * challenge is set. It keeps the rand in a public field so the rand can be read after the request
 * is built.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.request.VSimRequestType;
import com.huawei.skytone.service.ta.TaInterfaceService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UpdateParametersReq向服务器申请获取多卡参数
 */
@VSimRequestType(reqType = 3)
public class UpdateParametersReq extends VSimRequest {

    /**
     * Overwritten on each encode call; null until the first.
     */
    public String rand;

    public UpdateParametersReq() {
        super("updateparameters");
        this.mTimes = 3;
    }

    @Override
    public String encode() throws VSimException {
        if (StringUtils.isEmpty(this.mChallenge, true)) {
            throw new VSimException("get challenge is empty in getmaster");
        }

        // A blank rand aborts encoding before any JSON is built.
        rand = Hive.INST.route(TaInterfaceService.class).getRandForServer(10);
        if (StringUtils.isEmpty(rand, true)) {
            throw new VSimException("get rand is empty in getmaster");
        }

        JSONObject requestParam = new JSONObject();

        try {
            requestParam.put("challenge", this.mChallenge);
            requestParam.put("rand", rand);
            JSONObject emMaster = Hive.INST.route(TaInterfaceService.class).getMasterMark(16);
            // Each mark is optional: a null result omits its key, while a mark object lacking the
            // key makes get throw JSONException, rethrown as VSimException.
            if (emMaster != null) {
                requestParam.put("emopr", emMaster.get("emopr"));
            }

            JSONObject smMaster = Hive.INST.route(TaInterfaceService.class).getMasterMark(17);
            if (smMaster != null) {
                requestParam.put("smopr", smMaster.get("smopr"));
            }
        } catch (JSONException e) {
            throw new VSimException("JSONException:" + e.getMessage());
        }

        return super.encode(requestParam.toString());
    }
}
