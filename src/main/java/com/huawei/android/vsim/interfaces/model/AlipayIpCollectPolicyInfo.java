/*
 * Holds the terminal IP collection policy: the master switch, target URLs, timing counts and a
 * list of per-MCC MccCollectPolicy entries. The JSON key "switch" maps to switchOn. store
 * serializes the whole object with GsonWrapper. restore parses the string into a temporary
 * instance and copies its values into this one, so existing references to this object see the
 * restored data.
 */
package com.huawei.android.vsim.interfaces.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 终端IP收集策略信息
 *
 */
@Data
@Keep
public class AlipayIpCollectPolicyInfo implements Storable {
    private static final String TAG = "AlipayIpCollectPolicyInfo";

    /**
     * 采集总开关， 1：开 0：关
     */
    @SerializedName("switch")
    private int switchOn;

    /**
     * 采集域名
     */
    private List<String> urls = new ArrayList<>();

    /**
     * 执行次数
     */
    private int execTimes;

    /**
     * 执行周期
     */
    private int period;

    /**
     * 两次采集IP的间隔
     */
    private int interval;

    /**
     * 每次采集IP时获取支付宝IP地址次数
     */
    private int alipayTimes;

    /**
     * 按MCC的采集策略列表
     */
    private List<MccCollectPolicy> policy = new ArrayList<>();

    @Override
    public String store() {
        return GsonWrapper.toJSONString(this);
    }

    @Override
    public void restore(String storeString) {
        // The lists are cleared first, so an empty or unparsable string leaves empty lists while
        // the int fields keep their previous values.
        urls.clear();
        policy.clear();

        if (TextUtils.isEmpty(storeString)) {
            LogX.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }

        // Nested policy entries are rebuilt by Gson as MccCollectPolicy objects in the same pass.
        AlipayIpCollectPolicyInfo info = GsonWrapper.parseObject(storeString, AlipayIpCollectPolicyInfo.class);

        if (info == null) {
            return;
        }

        switchOn = info.getSwitchOn();
        urls.addAll(info.getUrls());
        execTimes = info.getExecTimes();
        period = info.getPeriod();
        interval = info.getInterval();
        alipayTimes = info.getAlipayTimes();
        policy.addAll(info.getPolicy());
    }
}
