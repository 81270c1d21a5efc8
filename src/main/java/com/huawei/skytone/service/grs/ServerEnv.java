/*
 * Server environments, each carrying a numeric id that from maps back to its constant.
 */
package com.huawei.skytone.service.grs;

public enum ServerEnv {
    ONLINE(0),
    TEST(1),
    DEVELOP(2);

    private int id;

    ServerEnv(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * An id matching no constant, such as 5, yields ONLINE.
     */
    public static ServerEnv from(int id) {
        ServerEnv[] enums = values();
        for (ServerEnv env : enums) {
            if (env.id == id) {
                return env;
            }
        }
        return ONLINE;
    }
}
