/*
 * Holds one master card's parameters: model code, included and excluded models, type, APN,
 * version, the raw common string with its parsed SimDataCommon, and size and group. Lombok @Data
 * generates its accessors, equals and hashCode.
 */
package com.huawei.android.vsim.model;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.utils.StringUtils;

import lombok.Data;

/**
 * 主卡信息
 *
 */
@Keep
@Data
public class MasterCard {
    /**
     * The type values are 0x10 (16) and 0x11 (17), and ALL_MASTER follows them at 18.
     */
    public static final int INVALID_VALUE = -1;

    public static final int EXCLUSIVE_MASTER = 0x10;

    public static final int HASH_MASTER = 0x11;

    public static final int ALL_MASTER = 18;

    /**
     * 签约机型code
     */
    private int model = INVALID_VALUE;

    /**
     * 签约机型
     */
    private String include = "";

    /**
     * 非签约机型
     */
    private String exclude = "";

    /**
     * 主卡类型，EXCLUSIVE_MASTER 或 HASH_MASTER
     */
    private int type = EXCLUSIVE_MASTER;

    private String acq = "";

    private String version = "";

    private String common = "";

    /**
     * 解析后的参数
     */
    private SimDataCommon simCommon;

    /**
     * 原始include信息
     */
    private String includeOri;

    private String masterSmid = "";

    private String imsi = "";

    private String apn = "";

    /**
     * 主卡size值
     */
    private int size = 0;

    /**
     * 主卡group值，主卡分组时使用
     */
    private int group = 0;

    /**
     * 更新部分字段
     *
     * @param param MasterCard
     */
    public void updateParams(MasterCard param) {
        if (param == null) {
            return;
        }
        this.model = param.model;
        this.include = param.include;
        this.includeOri = param.includeOri;
        // exclude is replaced only by a non-empty source value. type, size, group, masterSmid and
        // imsi are never copied by this method.
        if (!StringUtils.isEmpty(param.exclude)) {
            this.exclude = param.exclude;
        }
        this.apn = param.apn;
        this.acq = param.acq;
        this.version = param.version;
        this.common = param.common;

        this.simCommon = param.simCommon;
    }
}
