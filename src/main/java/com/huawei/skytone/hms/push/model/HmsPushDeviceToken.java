/*
 * Event value carrying a push token string. HmsPushReceiveService wraps each non-empty new token
 * in one and sends it through the Hive EventService.
 */
package com.huawei.skytone.hms.push.model;

import com.huawei.hive.schema.HiveEvent;

import java.io.Serializable;

/**
 * 用户token值对象
 *
 */
public class HmsPushDeviceToken extends HiveEvent implements Serializable {

    private static final long serialVersionUID = 3657250784434360736L;

    /**
     * 服务端下发的token值
     */
    private String token;

    public String getToken() {
        return token;
    }

    /**
     * 构造函数
     */
    public HmsPushDeviceToken() {
    }

    /**
     * 构造函数
     *
     * @param token token 值
     */
    public HmsPushDeviceToken(String token) {
        // The token is stored as given. The only caller shown passes a token already checked to be
        // non-empty.
        this.token = token;
    }
}
