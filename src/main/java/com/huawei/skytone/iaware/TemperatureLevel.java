package com.huawei.skytone.iaware;

/**
 * Temperature levels mapped from an int value; work is allowed only at LEVEL_0 and LEVEL_1.
 */
public enum TemperatureLevel {
    /**
     * Levels 0 and 1 override isWorkAllow to return true; all other levels use the default false.
     */
    LEVEL_0 {
        @Override
        public boolean isWorkAllow() {
            return true;
        }
    },
    LEVEL_1 {
        @Override
        public boolean isWorkAllow() {
            return true;
        }
    },
    LEVEL_2,
    LEVEL_3;

    /**
     * from int
     *
     * @param level level
     * @return the level map
     */
    public static TemperatureLevel from(int level) {
        // Any value other than 0, 1 or 2, including negative or larger ones, maps to LEVEL_3,
        // which blocks work.
        switch (level) {
            case 0:
                return LEVEL_0;
            case 1:
                return LEVEL_1;
            case 2:
                return LEVEL_2;
            default:
                return LEVEL_3;
        }
    }

    /**
     * 当前等级是否支持工作的
     *
     * @return true 支持， false 不支持
     */
    public boolean isWorkAllow() {
        return false;
    }
}
