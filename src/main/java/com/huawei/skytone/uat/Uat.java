package com.huawei.skytone.uat;

import com.huawei.skytone.framework.ability.log.Logger;

/**
 * 此实体类是获取UAT接口返回数据的封装类。
 *
 */
public class Uat {

    /** Uat错误码 **/
    private int code;
    /** Uat标识 **/
    private String uat;
    /** 用户Id **/
    private String uid;

    /**
     * Sets code.
     *
     * @param code the code
     * @return this
     */
    public Uat setCode(int code) {
        this.code = code;
        return this;
    }

    /**
     * Sets uat.
     *
     * @param uat the uat
     * @return this
     */
    public Uat setUat(String uat) {
        this.uat = uat;
        return this;
    }

    /**
     * Sets uid.
     *
     * @param uid the uid
     * @return this
     */
    public Uat setUid(String uid) {
        this.uid = uid;
        return this;
    }

    /**
     * Gets code.
     *
     * @return the code
     */
    public int getCode() {
        return code;
    }

    /**
     * Gets uid.
     *
     * @return the uid
     */
    public String getUid() {
        return uid;
    }

    /**
     * Gets uat.
     *
     * @return the uat
     */
    public String getUat() {
        return uat;
    }

    @Override
    public String toString() {
        // Outside debug builds only the code is printed, so uid and uat stay out of the logs.
        return Logger.isSupportDebug() ?
                "UatRsq{" +
                        "code=" + code +
                        ", uid='" + uid + '\'' +
                        ", uat='" + uat + '\'' +
                        '}'
                : "UatRsq{code=" + code + "}";
    }
}
