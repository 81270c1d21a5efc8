/*
 * Holds two SMS settings registered under the configurable name SmsConfig: a processing interval
 * defaulting to 3 and a template update mode defaulting to "2", read through plain getters and
 * replaced through setters.
 */
package com.huawei.android.vsim.outbound.sms;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

@Configurable(name = "SmsConfig")
@Keep
public class SmsConfig extends AbstractConfigurable {
    private int smsChangeProcInterval = 3;
    private String smsTemplateUpdMode = "2";

    public void setSmsChangeProcInterval(int smsChangeProcInterval) {
        this.smsChangeProcInterval = smsChangeProcInterval;
    }

    public void setSmsTemplateUpdMode(String smsTemplateUpdMode) {
        this.smsTemplateUpdMode = smsTemplateUpdMode;
    }

    public int getSmsChangeProcInterval() {
        return smsChangeProcInterval;
    }

    public String getSmsTemplateUpdMode() {
        return smsTemplateUpdMode;
    }
}
