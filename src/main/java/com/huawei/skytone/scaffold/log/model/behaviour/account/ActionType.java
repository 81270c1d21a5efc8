/*
 * Defines the four account event kinds as shared value-name constants numbered 1 to 4. Each log
 * class in this package starts its event field with one of them.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.account;

import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * 账号状态行为定义
 *
 */
public final class ActionType extends NameValueSimplePair {

    private static final long serialVersionUID = 461289906895522186L;

    /** 登录 */
    public static final ActionType SIGN_IN = new ActionType(1, "Sign In");
    /** 注销 */
    public static final ActionType SIGN_OUT = new ActionType(2, "Sign Out");
    /** 服务令牌过期 */
    public static final ActionType ST_EXPIRED = new ActionType(3, "ServiceToken Expired");
    /** UI登录入口事件 */
    public static final ActionType LOGIN = new ActionType(4, "UI Login");

    /**
     * Package-private, so only code in this package can create further kinds.
     */
    ActionType(int value, String name) {
        super(value, name);
    }
}
