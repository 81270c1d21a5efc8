/*
 * Holds the notification policy for the non-resident feature and loads it as the configurable
 * named NonResidentNotifyPolicy. The JSON keys come from @SerializedName, so renaming a Java field
 * does not change the config format. Field initializers supply the defaults for any key the config
 * omits. copy overwrites the whole policy in place from another instance.
 */
package com.huawei.skytone.nonresident.service.config;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.huawei.hms.network.networkkit.api.SerializableConfigurable;
import com.huawei.skytone.framework.config.anno.Configurable;

/**
 * 非常驻业务提示策略
 */
@Configurable(name = "NonResidentNotifyPolicy")
@Keep
public class NonResidentNotifyPolicy extends SerializableConfigurable {
    /**
     * Fixed serialization id. Changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 5805968039432875738L;

    /**
     * Start of the allowed notification window as an hour:minute string, default "8:00". No
     * parsing or range check happens in this class.
     */
    @SerializedName(value = "allowNotifyBegin")
    private String allowNotifyBegin = "8:00";

    /**
     * End of the allowed window, default "21:00". Nothing here checks that it falls after the
     * start.
     */
    @SerializedName(value = "allowNotifyEnd")
    private String allowNotifyEnd = "21:00";

    /**
     * 24小时
     */
    @SerializedName(value = "locationInterval")
    private long locationInterval = 86400;

    /**
     * 8 小时内有位置
     */
    @SerializedName(value = "allowOldestLocation")
    private long allowOldestLocation = 28800;

    /**
     * 5天
     */
    @SerializedName(value = "nonResidentNotifyInterval")
    private long nonResidentNotifyInterval = 432000;

    /**
     * 复制策略参数
     *
     * @param policy 策略
     */
    public void copy(@NonNull NonResidentNotifyPolicy policy) {
        // Assigns field by field, so existing holders of this object see the new values. Strings
        // are shared references, which causes no aliasing problems because String is immutable.
        this.allowNotifyBegin = policy.allowNotifyBegin;
        this.allowNotifyEnd = policy.allowNotifyEnd;
        // The defaults 86400, 28800 and 432000 equal 24 hours, 8 hours and 5 days only when read
        // as seconds. Examples: 24 × 3600 and 5 × 86400.
        this.locationInterval = policy.locationInterval;
        this.allowOldestLocation = policy.allowOldestLocation;
        this.nonResidentNotifyInterval = policy.nonResidentNotifyInterval;
    }

    public String getAllowNotifyBegin() {
        return allowNotifyBegin;
    }

    public String getAllowNotifyEnd() {
        return allowNotifyEnd;
    }

    public long getAllowOldestLocation() {
        return allowOldestLocation;
    }

    public long getLocationInterval() {
        return locationInterval;
    }

    public long getNonResidentNotifyInterval() {
        return nonResidentNotifyInterval;
    }

    /**
     * Setters store values as given, with no format or range validation.
     */
    public void setAllowNotifyBegin(String allowNotifyBegin) {
        this.allowNotifyBegin = allowNotifyBegin;
    }

    public void setAllowNotifyEnd(String allowNotifyEnd) {
        this.allowNotifyEnd = allowNotifyEnd;
    }

    public void setAllowOldestLocation(long allowOldestLocation) {
        this.allowOldestLocation = allowOldestLocation;
    }

    public void setLocationInterval(long locationInterval) {
        this.locationInterval = locationInterval;
    }


    public void setNonResidentNotifyInterval(long nonResidentNotifyInterval) {
        this.nonResidentNotifyInterval = nonResidentNotifyInterval;
    }
}
