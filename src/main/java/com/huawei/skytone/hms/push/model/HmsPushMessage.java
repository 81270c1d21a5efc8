/*
 * Event value carrying a push message's data string. HmsPushReceiveService wraps each non-empty
 * payload in one and sends it through the Hive EventService.
 */
package com.huawei.skytone.hms.push.model;

import com.huawei.hive.schema.HiveEvent;

import java.io.Serializable;

/**
 * 消息值对象
 *
 */
public class HmsPushMessage extends HiveEvent implements Serializable {
    private static final long serialVersionUID = -3980740394108929472L;

    /**
     * 消息内容
     */
    private String message;

    public String getMessage() {
        return message;
    }

    /**
     * 构造函数
     */
    public HmsPushMessage() {
    }

    /**
     * 构造函数
     *
     * @param message message
     */
    public HmsPushMessage(String message) {
        // The message is stored as given. The only caller shown passes the data string only after
        // checking it is non-empty.
        this.message = message;
    }

}
