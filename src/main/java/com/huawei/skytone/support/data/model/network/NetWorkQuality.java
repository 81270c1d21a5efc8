/*
 * Ranks network quality in four grades plus unknown. Each grade has a fixed level (3 down to 0,
 * with -1 for unknown) used for ordering, and a mutable score holding the raw score that produced
 * it. valueOf(int, descs) maps a raw score to a grade through configurable descriptors, or through
 * a built-in table. Enum constants are singletons, so setScore changes the score seen by every
 * holder of that constant, and the last call wins.
 */
package com.huawei.skytone.support.data.model.network;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;

/**
 * 网络质量枚举类[含分值]
 *
 */
@Keep
public enum NetWorkQuality {
    /**
     * 1.优质网络
     */
    EXCELLENT_NETWORK(3),

    /**
     * 2.良好网络
     */
    NORMAL_NETWORK(2),

    /**
     * 3.普通网络
     */
    GENERAL_NETWORK(1),

    /**
     * 4.较差网络
     */
    POOR_NETWORK(0),

    /**
     * 未知网络
     */
    UNKNOWN_NETWORK(-1);

    private static final String TAG = "NetWorkQuality";
    private final int level;

    /**
     * Not final and shared per constant; see setScore.
     */
    private int score;

    NetWorkQuality(int level) {
        this.level = level;
    }

    /**
     * With descs holding DEFAULT_GENERAL (type 1, levels 2 and 3), level 3 maps to type 1, which
     * gives GENERAL_NETWORK with score 3. Null or empty descs go straight to the built-in table.
     */
    public static NetWorkQuality valueOf(int level, NetworkQualityDesc[] descs) {
        NetWorkQuality target = null;
        if (!ArrayUtils.isEmpty(descs)) {
            for (NetworkQualityDesc desc : descs) {
                if (desc != null && desc.getLevel().contains(level)) {
                    target = getQualityType(desc.getQualityType());
                    Logger.d(TAG, "NetWorkQuality calc score:" + level + " result:" + target);
                    // The loop stops at the first descriptor that lists the level, even if its
                    // type matches no grade. In that case target stays null and the table decides.
                    break;
                }
            }
        }
        if (target != null) {
            return target.setScore(level);
        } else {
            // Built-in table, the same as the DEFAULT_ descriptors: 5 is excellent, 4 normal, 2–3
            // general, 0–1 poor, and anything else unknown.
            switch (level) {
                case 5:
                    return EXCELLENT_NETWORK.setScore(level);
                case 4:
                    return NORMAL_NETWORK.setScore(level);
                case 3:
                    return GENERAL_NETWORK.setScore(level);
                case 2:
                    return GENERAL_NETWORK.setScore(level);
                case 1:
                    return POOR_NETWORK.setScore(level);
                case 0:
                    return POOR_NETWORK.setScore(level);
                default:
                    return UNKNOWN_NETWORK.setScore(level);
            }
        }
    }

    /**
     * The type is matched against the grade levels 3, 2, 1 and 0. Any other value, -1 included,
     * gives null.
     */
    private static NetWorkQuality getQualityType(int qualityType) {
        if (qualityType == EXCELLENT_NETWORK.level) {
            return EXCELLENT_NETWORK;
        } else if (qualityType == NORMAL_NETWORK.level) {
            return NORMAL_NETWORK;
        } else if (qualityType == GENERAL_NETWORK.level) {
            return GENERAL_NETWORK;
        } else if (qualityType == POOR_NETWORK.level) {
            return POOR_NETWORK;
        } else {
            return null;
        }
    }

    public int getScore() {
        return score;
    }

    public NetWorkQuality setScore(int score) {
        this.score = score;
        return this;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Positive when this grade is better. For example, EXCELLENT compared with POOR gives 3 - 0 =
     * 3. A null other always counts as worse.
     */
    public int compare(NetWorkQuality other) {
        if (other == null) {
            return 1;
        }
        return this.getLevel() - other.getLevel();
    }

    public boolean isStable() {
        // True for general, normal and excellent; false for poor and unknown.
        return compare(GENERAL_NETWORK) >= 0;
    }
}
