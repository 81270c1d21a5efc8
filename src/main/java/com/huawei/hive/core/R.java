package com.huawei.hive.core;

/**
 * Auto-generated class, do not modify.
 */
public final class R {
    private R() {
    }

    /**
     * Auto-generated class, do not modify.
     */
    public static final class string {
        public static final int app_name = 2131820628;

        private string() {
        }
    }

}
