/*
 * Holds the settings for automatically closing roaming: closeRoamTimes, which defaults to 3,
 * closeRoamTime, which defaults to 30, and a nested EmergNetworkConfig with a flag that defaults
 * to 1 and an app blacklist. The defaults come from field initializers. Gson keeps these for keys
 * missing from the JSON, because both classes are built through their no-argument constructors.
 * Getters return the stored objects directly.
 */
package com.huawei.skytone.model.config.roamswitch;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.hms.network.networkkit.api.SerializableConfigurable;
import com.huawei.skytone.framework.config.anno.Configurable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * AutoCloseRoamingConfig
 */
@Configurable(name = "AutoCloseRoamingConfig")
@Keep
public class AutoCloseRoamingConfig extends SerializableConfigurable {
    private static final long serialVersionUID = -385161995924545887L;

    /**
     * 紧急联网配置
     */
    @SerializedName("emergNetwork")
    private EmergNetworkConfig emergNetwork = new EmergNetworkConfig();

    /**
     * 关闭漫游次数，默认3
     */
    @SerializedName("closeRoamTimes")
    private int closeRoamTimes = 3;

    /**
     * 关闭漫游时间，默认30
     */
    @SerializedName("closeRoamTime")
    private int closeRoamTime = 30;

    /**
     * Starts as a new EmergNetworkConfig, but setEmergNetwork accepts any reference, including
     * null, so callers cannot rely on this being non-null after a set.
     */
    public EmergNetworkConfig getEmergNetwork() {
        return emergNetwork;
    }

    public int getCloseRoamTime() {
        return closeRoamTime;
    }

    /**
     * A count, kept separate from closeRoamTime. This class does not relate the two values to each
     * other.
     */
    public int getCloseRoamTimes() {
        return closeRoamTimes;
    }

    public void setCloseRoamTime(int closeRoamTime) {
        this.closeRoamTime = closeRoamTime;
    }

    public void setCloseRoamTimes(int closeRoamTimes) {
        this.closeRoamTimes = closeRoamTimes;
    }

    public void setEmergNetwork(EmergNetworkConfig emergNetwork) {
        this.emergNetwork = emergNetwork;
    }

    /**
     * 紧急联网配置
     */
    public static class EmergNetworkConfig implements Serializable {
        /**
         * 紧急联网标志，默认1
         */
        @SerializedName("flag")
        private int flag = 1;

        /**
         * 紧急联网应用黑名单
         */
        @SerializedName("appBlacklist")
        private List<String> appBlacklist = new ArrayList<>();

        /**
         * 获取应用黑名单
         *
         * @return 应用包列表
         */
        public List<String> getAppBlacklist() {
            // Starts as an empty list rather than null, so no null check is needed unless a setter
            // or the JSON has replaced it. The live list is returned.
            return appBlacklist;
        }

        /**
         * 获取紧急联网标志
         *
         * @return 紧急联网标志
         */
        public int getFlag() {
            // Reads 1 when the JSON has no flag key.
            return flag;
        }

        public void setAppBlacklist(List<String> appBlacklist) {
            this.appBlacklist = appBlacklist;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }
}
