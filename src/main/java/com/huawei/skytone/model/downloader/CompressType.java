/*
 * Maps integer compression codes to compression types, and falls back to NO_COMPRESS for any code
 * it does not know.
 */
package com.huawei.skytone.model.downloader;

/**
 * CompressType.java
 * 记录下载文件的压缩类型
 *
 */
public enum CompressType {
    NO_COMPRESS(-1),
    XZ(0);

    private int v;

    public int getValue() {
        return v;
    }

    private CompressType(int v) {
        this.v = v;
    }

    public boolean match(int v) {
        return this.v == v;
    }

    public static CompressType valueOf(int v) {
        for (CompressType t : CompressType.values()) {
            if (t.match(v)) {
                return t;
            }
        }
        // An unknown code such as 5 gives NO_COMPRESS rather than an error.
        return NO_COMPRESS;
    }
}
