/*
 * Builds the getmaster request. encode checks for a non-blank challenge. It then asks the
 * TaInterfaceService routed through Hive for a server random with argument 6 and stores it in
 * rand. Finally it writes challenge, rand and taVersion into JSON for the superclass encode. rand
 * is overwritten on every encode call.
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
 * 获取 Master 请求
 */
@VSimRequestType(reqType = 1)
public class GetMasterReq extends VSimRequest {
    /**
     * The starting value 6 is always replaced by the constructor argument.
     */
    public int taVersion = 6;
    public String rand;

    /**
     * 构造方法
     *
     * @param taVersion Ta 版本
     */
    public GetMasterReq(int taVersion) {
        super("getmaster");
        mTimes = 3;
        this.taVersion = taVersion;
    }

    @Override
    public String encode() throws VSimException {
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimException("get challenge is empty in getmaster");
        }
        // The argument is the fixed 6, not taVersion; an empty result stops encoding before any
        // JSON is built.
        rand = Hive.INST.route(TaInterfaceService.class)
                .getRandForServer(6);
        if (StringUtils.isEmpty(rand, true)) {
            throw new VSimException("get rand is empty in getmaster");
        }

        // The key order is challenge, rand, then ta; the rand sent here stays readable in the
        // public rand field after encode.
        JSONObject json = new JSONObject();
        try {
            json.put("challenge", mChallenge);
            json.put("rand", rand);
            json.put("ta", taVersion);
        } catch (JSONException e) {
            throw new VSimException("JSONException:" + e.getMessage());
        }
        return super.encode(json.toString());
    }

}
