/*
 * Builds the getmastersevents request. encode needs a non-blank challenge. It fetches a JSON mark
 * from TaInterfaceService with argument 17 and copies the mark's smopr array into the body, then
 * adds the trigger value. A null mark stops encoding with VSimException, so this request is never
 * encoded without smopr.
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
 * 查询 Master 变更事件请求
 */
@VSimRequestType(reqType = 3)
public class GetMastersEventsReq extends VSimRequest {
    /**
     * The starting value 2 is always replaced by the constructor argument.
     */
    public int trigger = 2;

    /**
     * 构造方法
     *
     * @param trigger 请求触发条件
     */
    public GetMastersEventsReq(int trigger) {
        super("getmastersevents");
        mTimes = 3;
        this.trigger = trigger;
    }

    @Override
    public String encode() throws VSimException {
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimException("get challenge is empty in getmaster");
        }
        JSONObject json = new JSONObject();
        try {
            json.put("challenge", this.mChallenge);

            // getJSONArray throws JSONException when the mark has no smopr array, and that
            // surfaces as VSimException.
            JSONObject smoprs = Hive.INST.route(TaInterfaceService.class)
                    .getMasterMark(17);
            if (null != smoprs) {
                json.put("smopr", smoprs.getJSONArray("smopr"));
            }
            if (null == smoprs) {
                throw new VSimException("smpor is null");
            }
            // trigger is written only after smopr has been found.
            json.put("trigger", this.trigger);
        } catch (JSONException e) {
            throw new VSimException("JSONException:" + e.getMessage());
        }
        return super.encode(json.toString());
    }
}
