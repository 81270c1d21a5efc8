/*
 * Gson-mapped configuration named ScenicNotifyPolicyConfig that holds limits and intervals for
 * entering scenic spots and for scenic notifications, each with a built-in default and plain
 * getters and setters.
 */
package com.huawei.skytone.service.scenic.config;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.hms.network.networkkit.api.SerializableConfigurable;
import com.huawei.skytone.framework.config.anno.Configurable;

@Configurable(name = "ScenicNotifyPolicyConfig")
@Keep
public class ScenicNotifyPolicyConfig extends SerializableConfigurable {

    private static final long serialVersionUID = -2782210865887693660L;

    /**
     * The field initializers set the defaults, so a config that omits a key keeps these values
     * when Gson builds the object through the default constructor.
     */
    @SerializedName("enterScenicLimit")
    private int enterScenicLimit = 3;

    /**
     * The interval defaults are raw ints; this class fixes no unit, so code that reads the getters
     * decides how to interpret them.
     */
    @SerializedName("enterScenicInterval")
    private int enterScenicInterval = 604800;

    @SerializedName("scenicNotifyInterval")
    private int scenicNotifyInterval = 432000;

    @SerializedName("scenicNotifyLimit")
    private int scenicNotifyLimit = 5;

    public int getEnterScenicInterval() {
        return this.enterScenicInterval;
    }

    public int getEnterScenicLimit() {
        return this.enterScenicLimit;
    }

    public int getScenicNotifyInterval() {
        return this.scenicNotifyInterval;
    }

    public int getScenicNotifyLimit() {
        return this.scenicNotifyLimit;
    }

    /**
     * Setters store any int without checks, including zero or negative values.
     */
    public void setEnterScenicInterval(int enterScenicInterval) {
        this.enterScenicInterval = enterScenicInterval;
    }

    public void setEnterScenicLimit(int enterScenicLimit) {
        this.enterScenicLimit = enterScenicLimit;
    }

    public void setScenicNotifyInterval(int scenicNotifyInterval) {
        this.scenicNotifyInterval = scenicNotifyInterval;
    }

    public void setScenicNotifyLimit(int scenicNotifyLimit) {
        this.scenicNotifyLimit = scenicNotifyLimit;
    }
}
