package com.huawei.skytone.scaffold.log.model.common;

/**
 * Result of the trial eligibility check. Constants are compared by identity; the code is what a record stores.
 */
public final class TrialJudgeResultType extends NameValueSimplePair {
    private static final long serialVersionUID = 1L;

    /**
     * Only SUCCESS (9) means the check passed. A zero code is DEFAULT, not success.
     */
    public static final TrialJudgeResultType DEFAULT = new TrialJudgeResultType(0, "DEFAULT");

    /**
     * Codes 1 to 8 are the reasons the check fails, in the names' ASCII order, which puts NOT_
     * before NO_.
     */
    public static final TrialJudgeResultType MCC_INVALID = new TrialJudgeResultType(1, "MCC_INVALID");

    public static final TrialJudgeResultType MCC_NOT_MATCH = new TrialJudgeResultType(2, "MCC_NOT_MATCH");

    public static final TrialJudgeResultType NOT_ACTIVE = new TrialJudgeResultType(3, "NOT_ACTIVE");

    public static final TrialJudgeResultType NOT_ALLOWED_FOR_TRAVELS = new TrialJudgeResultType(4, "NOT_ALLOWED_FOR_TRAVELS");

    public static final TrialJudgeResultType NOT_ALLOWED_TODAY = new TrialJudgeResultType(5, "NOT_ALLOWED_TODAY");

    public static final TrialJudgeResultType NO_AVAILABLE_POLICY = new TrialJudgeResultType(6, "NO_AVAILABLE_POLICY");

    public static final TrialJudgeResultType NO_POLICY = new TrialJudgeResultType(7, "NO_POLICY");

    public static final TrialJudgeResultType NO_TRY_LIMIT_LEFT = new TrialJudgeResultType(8, "NO_TRY_LIMIT_LEFT");

    public static final TrialJudgeResultType SUCCESS = new TrialJudgeResultType(9, "SUCCESS");

    private TrialJudgeResultType(int type, String note) {
        super(type, note);
    }
}
