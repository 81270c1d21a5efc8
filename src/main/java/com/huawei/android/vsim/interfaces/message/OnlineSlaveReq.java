/*
 * Builds the version 2 online request, which reports going online or offline. encode checks the
 * challenge and the device's local IP, and encrypts the IP through the TA on older TA versions. It
 * then takes the model from the VSimInfo for index 2 and adds the current MCC, pay type and online
 * indicator before handing the JSON to the base encoder. payType and onlineInd come from the
 * generated setters and must be set before encode.
 */
package com.huawei.android.vsim.interfaces.message;

import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.request.VSimRequestType;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.ta.TaVersionService;
import com.huawei.skytone.service.vsim.VSimUtilService;

import lombok.Getter;
import lombok.Setter;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * online req
 */
@VSimRequestType(reqType = 1)
@Getter
@Setter
public class OnlineSlaveReq extends VSimRequest {

    /**
     * 默认payType
     */
    public static final int DEFAULT_PAY_TYPE = -1;

    /**
     * 上线
     */
    public static final int IND_ONLINE = 1;
    /**
     * 下线
     */
    public static final int IND_OFFLINE = 2;
    private static final String TAG = "OnlineSlaveReq";
    /* 付费类型，小于0时不上报 */
    private int payType;
    /* 上下线标识，取值见IND_ONLINE、IND_OFFLINE */
    private int onlineInd;

    public OnlineSlaveReq() {
        super("online");
    }

    @Override
    protected String getMethodVer() {
        return "2";
    }

    @Override
    public String encode() throws VSimException {
        if (StringUtils.isEmpty(mChallenge, true)) {
            throw new VSimException("get challenge is empty in online");
        }

        String localIp = Hive.INST.route(SysApiService.class).getLocalIpAddress();
        if (StringUtils.isEmpty(localIp, true)) {
            throw new VSimException("empty ip in online");
        }

        // The format check runs on the plain address, before any encryption below.
        if (!InetAddressUtils.isIPv4Address(localIp) && !InetAddressUtils.isIPv6Address(localIp)) {
            throw new VSimException("invalid ip format in online");
        }

        // notEnc is 1 when the IP is sent in clear. TA versions below 6, for example 5, switch it
        // to 0 and replace the IP with the TA-encrypted form, which must not be empty.
        int notEnc = 1;
        int currentTaVersion = Hive.INST.route(TaVersionService.class).getCurrTaVersion();
        if (currentTaVersion < 6) {
            notEnc = 0;
            localIp = Hive.INST.route(TaInterfaceService.class).encryptContent(localIp);
            if (StringUtils.isEmpty(localIp, true)) {
                throw new VSimException("invalid encode ip in online");
            }
        }

        // Index 2 is passed to the TA; a null info or a model of 0 or below aborts encoding.
        VSimInfo salveVSimInfo = Hive.INST.route(TaInterfaceService.class).getVSimInfo(2);
        if (null == salveVSimInfo) {
            LogX.d(TAG, "invalid salveVSimInfo");
            throw new VSimException("invalid salveVSimInfo");
        }
        int model = salveVSimInfo.getModel();
        if (model <= 0) {
            LogX.d(TAG, "invalid modelid");
            throw new VSimException("invalid modelid");
        }

        String currentlocMcc = Hive.INST.route(VSimUtilService.class).getCurrentMcc();

        JSONObject body = new JSONObject();
        try {
            body.put("challenge", mChallenge);
            body.put("model", model);
            body.put("notEnc", notEnc);
            body.put("ip", localIp);
            // currentLocMcc is optional and is left out when it cannot be read.
            if (!StringUtils.isEmpty(currentlocMcc)) {
                body.put("currentLocMcc", currentlocMcc);
                LogX.i(TAG, "currentLocMcc :" + currentlocMcc);
            } else {
                LogX.i(TAG, "currentLocMcc :currentlocMcc can not get");
            }
            // A negative payType puts null, which org.json's put treats as removing the key, so
            // DEFAULT_PAY_TYPE leaves payType out of the body. An unset field is 0, and 0 is sent.
            body.put("payType", payType < 0 ? null : payType);
            body.put("onlineInd", onlineInd);
            return super.encode(body.toString());
        } catch (JSONException e) {
            throw new VSimException("JSONException:" + e.getMessage());
        }
    }
}
