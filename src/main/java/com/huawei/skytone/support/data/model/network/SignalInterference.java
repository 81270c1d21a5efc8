/*
 * Grades signal interference from a raw score into four bands plus UNKNOWN. valueOf(int) picks the
 * band and stores the raw score in that constant. Constants are shared, so the stored score is the
 * one from the latest call.
 */
package com.huawei.skytone.support.data.model.network;

import androidx.annotation.Keep;

/**
 * 干扰程度
 *
 */
@Keep
public enum SignalInterference {

    /**
     * 1. 干扰很小
     */
    SMALL,

    /**
     * 2. 一般
     */
    MEDIUM,

    /**
     * 3. 较大: 程度介于一般和些大
     */
    GENERAL_BIG,

    /**
     * 4. 较大
     */
    BIG,

    /**
     * 5. 未知
     */
    UNKNOWN;

    private int score;

    public SignalInterference setScore(int score) {
        this.score = score;
        return this;
    }

    public int getScore() {
        return score;
    }

    /**
     * 5 gives SMALL, 3–4 MEDIUM, 2 GENERAL_BIG, 0–1 BIG, and any other value UNKNOWN. For example,
     * valueOf(4) gives MEDIUM with score 4, and a later valueOf(3) sets that constant's score to
     * 3.
     */
    public static SignalInterference valueOf(int score) {
        switch (score) {
            case 5:
                return SMALL.setScore(score);
            case 4:
            // fall through
            case 3:
                return MEDIUM.setScore(score);
            case 2:
                return GENERAL_BIG.setScore(score);
            case 1:
            // fall through
            case 0:
                return BIG.setScore(score);
            default:
                return UNKNOWN.setScore(score);
        }
    }
}
