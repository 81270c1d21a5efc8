/*
 * Grades signal length from a raw score into four bands plus UNKNOWN. valueOf(int) picks the band
 * and stores the raw score in that constant. Constants are shared, so the stored score is the one
 * from the latest call.
 */
package com.huawei.skytone.support.data.model.network;

import androidx.annotation.Keep;

/**
 * 信号长度
 *
 */
@Keep
public enum SignalLength {

    /**
     * 1. 信号很强
     */
    STRONG,
    /**
     * 2. 信号较强
     */
    GENERAL_STRONG,
    /**
     * 3. 一般
     */
    MEDIUM,
    /**
     * 4. 信号较弱
     */
    WEAK,
    /**
     * 5. 未知
     */
    UNKNOWN;

    private int score;

    public int getScore() {
        return score;
    }

    public SignalLength setScore(int score) {
        this.score = score;
        return this;
    }

    /**
     * 5 gives STRONG, 3–4 GENERAL_STRONG, 2 MEDIUM, 0–1 WEAK, and any other value UNKNOWN. For
     * example, valueOf(1) gives WEAK with score 1, and valueOf(-1) gives UNKNOWN with score -1.
     */
    public static SignalLength valueOf(int score) {
        switch (score) {
            case 5:
                return STRONG.setScore(score);
            case 4:
            // fall through
            case 3:
                return GENERAL_STRONG.setScore(score);
            case 2:
                return MEDIUM.setScore(score);
            case 1:
            // fall through
            case 0:
                return WEAK.setScore(score);
            default:
                return UNKNOWN.setScore(score);
        }
    }
}
