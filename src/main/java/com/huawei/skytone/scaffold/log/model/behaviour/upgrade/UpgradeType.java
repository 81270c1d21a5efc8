package com.huawei.skytone.scaffold.log.model.behaviour.upgrade;

import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * Kind of upgrade record; the code is the upgrade log model's type.
 */
public final class UpgradeType extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * Codes start at 1 and serve as the upgrade model's type; a new kind takes 6, and existing
     * codes must not move.
     */
    public static final UpgradeType OTA_UPGRADE = new UpgradeType(1, "OTA upgrade");

    public static final UpgradeType UI_UPGRADE = new UpgradeType(2, "UI upgrade");

    public static final UpgradeType SERVICE_UPGRADE = new UpgradeType(3, "Service upgrade");

    public static final UpgradeType OTA_ENHANCE_UPGRADE = new UpgradeType(4, "Enhanced OTA upgrade");

    public static final UpgradeType OTA_ENHANCE_PROCESS = new UpgradeType(5, "Enhanced OTA process");

    private UpgradeType(int type, String note) {
        super(type, note);
    }
}
