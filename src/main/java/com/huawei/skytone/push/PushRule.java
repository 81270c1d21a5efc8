/*
 * Carries the environment facts measured for one push message and lets a handler pick which of
 * them must hold. The constructor records the facts; the handler ORs FLAGS_ constants into flags
 * through addRule. check then fails on the first selected fact that is false, testing privacy,
 * intelligent switch, UI installed and master card in that order.
 */
package com.huawei.skytone.push;

import com.huawei.skytone.framework.ability.log.Logger;

/**
 * push 消息处理规则
 * 处理基础能力环境异常的情况。
 * 包括：
 * UI是否已安装
 * 用户是否隐私授权
 * 是否有主卡，是否有UI
 * ...
 */
public class PushRule {
    private static final String TAG = "PushRule";
    /* ui是否已安装.*/
    public static final int FLAGS_UI_INSTALLED = 1;
    /* 是否有主卡.*/
    public static final int FLAGS_HAS_MASTER = 1 << 1;
    /* 智能接入开关.*/
    public static final int FLAGS_INTELLIGENT_SWITCH = 1 << 2;
    /* 是否隐私授权.*/
    public static final int FLAGS_ALLOW_PRIVACY = 1 << 3;


    /**
     * Zero until addRule is called, and every test in check needs its bit set, so with no rules
     * check always returns true.
     */
    private int flags = 0;
    private boolean mAllowPrivacy;
    private boolean mIntelliSwitch;
    private boolean mExistUI;
    private boolean mExistMaster;
    private boolean mFromUI;

    public int getFlags() {
        return flags;
    }

    public boolean isMAllowPrivacy() {
        return mAllowPrivacy;
    }

    public boolean isMIntelliSwitch() {
        return mIntelliSwitch;
    }

    public boolean isMExistUI() {
        return mExistUI;
    }

    public boolean isMExistMaster() {
        return mExistMaster;
    }

    public boolean isMFromUI() {
        return mFromUI;
    }

    /**
     * mFromUI is stored for handlers to read but check does not consult it.
     */
    public PushRule(boolean allowPrivacy, boolean intelliSwitch, boolean isExistUI, boolean isExistMaster, boolean isFromUI) {
        this.mAllowPrivacy = allowPrivacy;
        this.mIntelliSwitch = intelliSwitch;
        this.mExistUI = isExistUI;
        this.mExistMaster = isExistMaster;
        this.mFromUI = isFromUI;
    }

    /**
     * Flags are ORed in, so adding one twice changes nothing, and this is returned for chaining.
     * Example: addRule(FLAGS_UI_INSTALLED).addRule(FLAGS_HAS_MASTER) gives flags 3.
     */
    public PushRule addRule(int flag) {
        this.flags |= flag;
        return this;
    }

    /**
     * 处理消息前的判断
     *
     * <p>是否满足处理消息的条件</p>
     *
     * @return true 满足条件.
     */
    public boolean check() {
        // Example: with flags 3, UI present and no master card, the privacy and switch tests are
        // skipped, the UI test passes and the master test returns false.
        if (checkAllowPrivacy() && !mAllowPrivacy) {
            Logger.i(TAG, "privacy not allow");
            return false;
        }
        if (checkIntelligentSwitch() && !mIntelliSwitch) {
            Logger.i(TAG, "intelligent switch off");
            return false;
        }
        if (checkUiInstalled() && !mExistUI) {
            Logger.i(TAG, "UI is not install");
            return false;
        }
        if (checkHasMaster() && !mExistMaster) {
            Logger.i(TAG, "mExistMaster not exist");
            return false;
        }
        return true;
    }

    boolean checkUiInstalled() {
        return (flags & FLAGS_UI_INSTALLED) != 0;
    }

    boolean checkHasMaster() {
        return (flags & FLAGS_HAS_MASTER) != 0;
    }

    boolean checkIntelligentSwitch() {
        return (flags & FLAGS_INTELLIGENT_SWITCH) != 0;
    }

    boolean checkAllowPrivacy() {
        return (flags & FLAGS_ALLOW_PRIVACY) != 0;
    }
}
