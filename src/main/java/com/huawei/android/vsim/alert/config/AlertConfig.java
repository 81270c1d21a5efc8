/*
 * Holds the list of forbidden PLMN strings, registered as configuration named AlertConfig,
 * starting as an empty list; the setter keeps the caller's list object itself rather than a copy.
 */
package com.huawei.android.vsim.alert.config;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒配置类
 */
@Keep
@Configurable(name = "AlertConfig")
public class AlertConfig extends AbstractConfigurable {
    private static final long serialVersionUID = -4720073297410530497L;

    private List<String> forbidPlmns = new ArrayList<>();

    public void setForbidPlmns(List<String> forbidPlmns) {
        this.forbidPlmns = forbidPlmns;
    }

    public List<String> getForbidPlmns() {
        return forbidPlmns;
    }
}
