package com.huawei.hms.network.networkkit.api;

/**
 * The rules a push notification is checked against before it is shown (as PushRule of the older push
 * routing): whether the user allowed privacy, whether a master card exists and whether the intelligent
 * access switch is on.
 */
public class PushNotifyRules {
    private final boolean allowPrivacy;

    private final boolean existMaster;

    private final boolean intelliSwitch;

    public PushNotifyRules(boolean allowPrivacy, boolean existMaster, boolean intelliSwitch) {
        this.allowPrivacy = allowPrivacy;
        this.existMaster = existMaster;
        this.intelliSwitch = intelliSwitch;
    }

    /**
     * @return true when the user allowed privacy
     */
    public boolean isAllowPrivacy() {
        return allowPrivacy;
    }

    /**
     * @return true when a master card exists
     */
    public boolean isExistMaster() {
        return existMaster;
    }

    /**
     * @return true when the intelligent access switch is on
     */
    public boolean isIntelliSwitch() {
        return intelliSwitch;
    }
}
