package com.huawei.skytone.service.download;

/**
 * @Description 下载文件压缩类型
 *
 */
public enum CompressType {
    /**
     * 不需要压缩
     */
    NO_COMPRESS(-1),
    /**
     * xz压缩
     */
    XZ(0);

    private int value;

    public int getValue() {
        return value;
    }

    CompressType(int value) {this.value = value;}

    /**
     * 是否匹配
     *
     * @param compressType 压缩类型值
     * @return 是否匹配
     */
    public boolean match(int compressType) {
        return this.value == compressType;
    }

    /**
     * 获取压缩类型对象
     *
     * @param compressType 压缩类型值
     * @return compressType 压缩类型对象， 不匹配返回默认CompressType.NO_COMPRESS
     */
    public static CompressType valueOf(int compressType) {
        // Returns the first constant whose value equals the input, so each value must stay unique.
        for (CompressType type : CompressType.values()) {
            if (type.match(compressType)) {
                return type;
            }
        }
        // Any unknown value, such as 5, falls back to NO_COMPRESS and is not rejected.
        return NO_COMPRESS;
    }

}
