/*
 * Holds one ticket order and converts itself to and from JSON for storage. Lombok generates
 * accessors, equals and toString from all fields. TicketCenter uses the toString text as the map
 * key and valid() to decide expiry.
 */
package com.huawei.android.vsim.outbound.ticket;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSONException;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.json.JSONUtils;

import lombok.Data;

/**
 * 票务信息内容
 */

@Keep
@Data
public class TicketInfo implements Storable {
    /**
     * 车次号
     */
    private String classNo;
    /**
     * 出发时间(UTC标准绝对时间戳，由系统使用)
     */
    private long departTime;
    /**
     * 票务类型
     */
    private String type;
    /**
     * 票务状态
     */
    private int ticketState;

    /**
     * 出发地点
     */
    private String beginPlace;

    /**
     * 到达地点
     */
    private String endPlace;

    /**
     * 出发日期
     */
    private String beginDate;

    /**
     * 乘车人
     */
    private String passenger;

    /**
     * 座位号
     */
    private String seatNo;

    /**
     * 原出发日期
     */
    private String oldBeginDate;

    /**
     * 原车次信息
     */
    private String oldClassNo;

    /**
     * 订单号
     */
    private String orderNo;

    @Override
    public String store() {
        // Serializes every field, which matches the set that restore copies back.
        return JSONUtils.toJson(this);
    }

    @Override
    public void restore(String content) {
        try {
            // Parses into a temporary object and only then copies all twelve fields. A null parse
            // result or a caught JSONException therefore leaves this instance unchanged.
            TicketInfo info = JSONUtils.parseObject(content, TicketInfo.class);
            if (info == null) {
                return;
            }
            this.classNo = info.getClassNo();
            this.departTime = info.getDepartTime();
            this.type = info.getType();
            this.ticketState = info.getTicketState();
            this.passenger = info.getPassenger();
            this.seatNo = info.getSeatNo();
            this.oldBeginDate = info.getOldBeginDate();
            this.oldClassNo = info.getOldClassNo();
            this.beginPlace = info.getBeginPlace();
            this.endPlace = info.getEndPlace();
            this.orderNo = info.getOrderNo();
            this.beginDate = info.getBeginDate();
        } catch (JSONException e) {
            LogX.warn("TicketInfo", "restore TicketInfo failed.");
        }
    }

    /**
     * 是否有效
     *
     * @return true有效 false失效
     */
    public boolean valid() {
        // A ticket stays valid until more than seven days (604,800,000 ms) have passed since
        // departTime. A future departure gives a negative difference and is valid. For example, a
        // departure 8 days ago gives 691,200,000 ms, which is over the limit, so the ticket is
        // invalid.
        return System.currentTimeMillis() - departTime <= 7 * 24 * 60 * 60 * 1000L;
    }

}
