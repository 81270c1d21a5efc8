/*
 * Holds the two model-group sets that RecordLog consults: the allow set admits events once OOBE
 * privacy is agreed but the privacy switch is off, and the forbid set rejects events inside China.
 * Both start empty, so by default nothing is forbidden and nothing extra is allowed.
 */
package com.huawei.android.vsim.logrecord;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

import java.util.HashSet;
import java.util.Set;

/**
 * OOBE隐私声明场景下，允许/限制记录的埋点列表。
 */
@Configurable(name = "RecordLogConfig")
@Keep
public class RecordLogConfig extends AbstractConfigurable {

    /**
     * OOBE隐私声明场景下，允许记录的埋点
     */
    private Set<String> allowForOOBESet = new HashSet<String>();

    /**
     * OOBE隐私声明场景下，限制记录的埋点
     */
    private Set<String> forbidForOOBESet = new HashSet<String>();

    public void setAllowForOOBESet(Set<String> allowForOOBESet) {
        // The given set replaces the current one without being copied, so later changes to it are
        // seen by RecordLog.
        this.allowForOOBESet = allowForOOBESet;
    }

    public void setForbidForOOBESet(Set<String> forbidForOOBESet) {
        this.forbidForOOBESet = forbidForOOBESet;
    }

    public Set<String> getAllowForOOBESet() {
        return allowForOOBESet;
    }

    public Set<String> getForbidForOOBESet() {
        return forbidForOOBESet;
    }
}
