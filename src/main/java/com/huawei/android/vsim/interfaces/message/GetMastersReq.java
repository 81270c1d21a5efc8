/*
 * Builds the getmasters request body. encode needs a non-blank challenge and gets a fresh server
 * random from TaInterfaceService, stored in mRand. It writes challenge and rand first. When
 * privacy is not allowed, it adds the fromSdk and presetChannel flags. It then adds the emopr and
 * smopr values from the marks fetched with arguments 16 and 17, and last the indicator and
 * trigger. The JSON text goes to the superclass encode.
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
 * 获取 Masters 请求
 */
@VSimRequestType(reqType = 3)
public class GetMastersReq extends VSimRequest {
    private int mIndicator;
    private int mTrigger;
    private String mRand;
    /**
     * Defaults to false, but the constructor always sets it from its argument.
     */
    private boolean mIsAllowPrivacy = false;

    /**
     * 构造方法
     *
     * @param indicator       请求标识
     * @param trigger         请求触发条件
     * @param isAllowPrivacy  是否允许隐私
     */
    public GetMastersReq(int indicator, int trigger, boolean isAllowPrivacy) {
        super("getmasters");
        mTimes = 3;
        this.mIndicator = indicator;
        this.mTrigger = trigger;
        this.mIsAllowPrivacy = isAllowPrivacy;
    }

    @Override
    public String encode() throws VSimException {
        // header
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimException("get challenge is empty in getmasters");
        }

        // body
        mRand = Hive.INST.route(TaInterfaceService.class)
                .getRandForServer(6);
        if (StringUtils.isEmpty(mRand, true)) {
            throw new VSimException("get rand is empty in getmasters");
        }

        JSONObject json = new JSONObject();
        try {
            json.put("challenge", this.mChallenge);
            json.put("rand", this.mRand);
            // fromSdk and presetChannel are sent only when isAllowPrivacy is false, with
            // presetChannel 1 when isOOBEModel() is true and 0 otherwise; when privacy is allowed,
            // neither key appears.
            if (!this.mIsAllowPrivacy) {
                json.put("fromSdk", 1);
                if (isOOBEModel()) {
                    json.put("presetChannel", 1);
                } else {
                    json.put("presetChannel", 0);
                }
            }

            // A null mark is allowed here and its key is just left out; get copies the value as it
            // is and throws JSONException when the mark lacks the key.
            JSONObject emoprs = Hive.INST.route(TaInterfaceService.class)
                    .getMasterMarkWithoutVersion(16);
            if (null != emoprs) {
                json.put("emopr", emoprs.get("emopr"));
            }
            JSONObject smoprs = Hive.INST.route(TaInterfaceService.class)
                    .getMasterMarkWithoutVersion(17);
            if (null != smoprs) {
                json.put("smopr", smoprs.get("smopr"));
            }
            // indicator and trigger are always written, after the optional mark values.
            json.put("indicator", this.mIndicator);
            json.put("trigger", this.mTrigger);
        } catch (JSONException e) {
            throw new VSimException("JSONException:" + e.getMessage());
        }
        return super.encode(json.toString());
    }
}
