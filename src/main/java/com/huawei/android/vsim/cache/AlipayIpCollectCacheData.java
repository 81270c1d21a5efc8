/*
 * Wraps one Alipay IP collection policy info so the cache can persist it as a string. store
 * delegates to the info's own store, and restore builds a fresh info from non-empty content.
 * restore clears info first, so empty content leaves the object empty rather than holding old
 * data.
 */
package com.huawei.android.vsim.cache;

import com.huawei.android.vsim.interfaces.model.AlipayIpCollectPolicyInfo;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;

import lombok.Data;

import java.io.Serializable;

/**
 * 支付宝ip上报缓存数据。
 *
 */
@Data
public class AlipayIpCollectCacheData implements Storable, Serializable {

    private static final long serialVersionUID = 2173278434157325993L;

    private static final String TAG = "AlipayIpCollectCacheData";

    private AlipayIpCollectPolicyInfo info;

    /**
     * AlipayIpCollectCacheData
     * @param info 策略信息，为空时不设置
     */
    public AlipayIpCollectCacheData(AlipayIpCollectPolicyInfo info) {
        // A null argument leaves info null, so store will return an empty string.
        if (info == null) {
            return;
        }
        this.info = info;
    }

    @Override
    public String store() {
        // Returns an empty string if info was never set or restore got empty content, because info is null then.
        if (info == null) {
            return "";
        }
        return info.store();
    }

    @Override
    public void restore(String content) {
        // Cleared before the empty check, so an empty or null content drops any earlier info
        // instead of keeping it.
        info = null;
        LogX.d(TAG, "restore");
        if (StringUtils.isEmpty(content)) {
            LogX.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }

        // A new instance is needed because info was just set to null above.
        info = new AlipayIpCollectPolicyInfo();
        info.restore(content);
    }
}
