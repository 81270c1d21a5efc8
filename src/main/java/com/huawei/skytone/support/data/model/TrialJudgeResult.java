/*
 * Immutable outcome of a free-trial check: a result type plus, on success, the chosen policy.
 * Failure outcomes are shared constants with no policy. The private constructor leaves
 * newSuccessResult as the only way for other code to build a new instance, so isSuccess should be
 * checked before relying on getPolicy.
 */
package com.huawei.skytone.support.data.model;

import com.huawei.skytone.scaffold.log.model.common.TrialJudgeResultType;

import java.io.Serializable;

/**
 * 免费试用校验结果公共类
 *
 */
public class TrialJudgeResult implements Serializable {


    private static final long serialVersionUID = 30736442430163334L;

    /**
     * 免费试用结果类型
     */
    private final TrialJudgeResultType type;

    /**
     * 对应的政策，只有成功时才返回
     */
    private final TryPolicy policy;

    /**
     * 默认结果
     */
    public static final TrialJudgeResult DEFAULT = new TrialJudgeResult(
            TrialJudgeResultType.DEFAULT, null);

    /**
     * 用户未激活场景
     */
    public static final TrialJudgeResult NOT_ACTIVE = new TrialJudgeResult(
            TrialJudgeResultType.NOT_ACTIVE, null);

    /**
     * 用户今日不允许试用场景
     */
    public static final TrialJudgeResult NOT_ALLOWED_TODAY = new TrialJudgeResult(
            TrialJudgeResultType.NOT_ALLOWED_TODAY, null);

    /**
     * 用户无试用政策时使用的结果
     */
    public static final TrialJudgeResult NO_POLICY = new TrialJudgeResult(
            TrialJudgeResultType.NO_POLICY, null);

    /**
     * 用户所有试用政策均不可用时使用的结果
     */
    public static final TrialJudgeResult NO_AVAILABLE_POLICY = new TrialJudgeResult(
            TrialJudgeResultType.NO_AVAILABLE_POLICY, null);

    /**
     * 用户MCC不匹配时使用的结果
     */
    public static final TrialJudgeResult MCC_NOT_MATCH = new TrialJudgeResult(
            TrialJudgeResultType.MCC_NOT_MATCH, null);

    /**
     * 用户使用次数达到上限时使用的结果
     */
    public static final TrialJudgeResult NO_TRY_LIMIT_LEFT = new TrialJudgeResult(
            TrialJudgeResultType.NO_TRY_LIMIT_LEFT, null);

    /**
     * MCC无效时
     */
    public static final TrialJudgeResult MCC_INVALID = new TrialJudgeResult(
            TrialJudgeResultType.MCC_INVALID, null);

    /**
     * 用户不允许自由行中的试用
     */
    public static final TrialJudgeResult NOT_ALLOWED_FOR_TRAVELS = new TrialJudgeResult(
            TrialJudgeResultType.NOT_ALLOWED_FOR_TRAVELS, null);


    /**
     * 使用指定类型和指定政策构造结果对象
     * @param type 结果类型
     * @param policy 返回的政策
     */
    private TrialJudgeResult(TrialJudgeResultType type, TryPolicy policy) {
        // The type and policy reference never change after construction, which is what lets the
        // constants be shared across callers.
        this.type = type;
        this.policy = policy;
    }

    /**
     * 获取结果类型
     * @return 结果类型
     */
    public TrialJudgeResultType getType() {
        return type;
    }

    /**
     * 获取抛出结果时对应的政策
     * @return 政策
     */
    public TryPolicy getPolicy() {
        // Null for every predefined constant; only results from newSuccessResult carry a policy,
        // namely the one passed in, which may itself be null.
        return policy;
    }

    /**
     * 是否执行成功
     * @return 执行成功时返回true，否则返回false
     */
    public boolean isSuccess() {
        // True only when the type equals TrialJudgeResultType.SUCCESS, which newSuccessResult
        // sets; the predefined constants are built with other named types such as MCC_INVALID.
        return type.equals(TrialJudgeResultType.SUCCESS);
    }

    /**
     * 返回一个类型为success的结果对象
     * @param policy 政策
     * @return 结果对象
     */
    public static TrialJudgeResult newSuccessResult(TryPolicy policy) {
        // Builds a fresh object on each call rather than a shared constant, because each success
        // result carries its own policy.
        return new TrialJudgeResult(TrialJudgeResultType.SUCCESS, policy);
    }
}
