/*
 * Holds one SIM's traffic figures parsed from a comma-separated message in one of two layouts.
 * parse reads the current layout, where index 6 is the order ID and index 7 the APN type. parseOld
 * reads the older layout, where index 6 is the accumulated usage and index 7, when present, the
 * signature. Both return null, after logging, on blank input, too few fields or a non-numeric
 * number field; otherwise they build the object through the public constructor, and the setters
 * for the amounts store 0 for any negative value.
 */
package com.huawei.android.vsim.interfaces.model.traffic;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

public class Traffic {
    private static final String TAG = "Traffic";

    /**
     * Field positions in the current layout read by parse; positions 6 and 7 are reused with other
     * meanings by parseOld.
     */
    public static final int IMSI_INDEX = 0;
    public static final int USED_INDEX = 1;
    public static final int LEFT_INDEX = 2;
    public static final int TOTALE_INDEX = 3;
    public static final int CYCLENO_INDEX = 4;
    public static final int MODEL_INDEX = 5;
    public static final int ORDERID_INDEX = 6;
    public static final int APN_INDEX = 7;

    /*
     * 流量消息总参数个数
     */
    public static final int LIMIT_PARAM = 8;
    /*
     * 旧的流量消息总参数个数
     */
    public static final int OLD_LIMIT_PARAM = 8;
    /**
     * Positions used only by parseOld: in the old layout field 6 is the accumulated usage rather
     * than the order ID, and field 7 is the signature rather than the APN type.
     */
    public static final int TOTAL_USED_INDEX = 6;
    public static final int TSIGN_INDEX = 7;

    /**
     * IMSI
     */
    private String imsi;

    /**
     * 已使用的流量
     */
    private long used;

    /**
     * 套餐内的剩余流量
     */
    private long left;

    /**
     * 流量总量（总的套餐内流量）
     */
    private long total;

    /**
     * 计费周期
     */
    private int cycleno;

    /**
     * 计费模式
     */
    private int model;

    /**
     * APN类型
     */
    private int apn;

    /**
     * 订购关系ID
     */
    private String orderID;

    /**
     * 累计使用流量
     */
    private int totalUsed;

    /**
     * 报文的签名sign参数。
     */
    private String tsign;

    /**
     * 防止构造
     */
    protected Traffic() {
    }

    /**
     * Only total is clamped here (for example -5 is stored as 0); a negative used or left is kept
     * as given, unlike in their setters.
     */
    public Traffic(String imsi, long used, long left, long total, int cycleno, int model, int apn, String orderId) {
        this.imsi = imsi;
        this.used = used;
        this.left = left;
        this.total = total >= 0 ? total : 0;
        this.cycleno = cycleno;
        this.model = model;
        this.apn = apn;
        this.orderID = orderId;
    }

    /**
     * 解析报文：包含APN消息
     * @param msg 参数以','隔开
     * @return Traffic
     */
    public static Traffic parse(String msg) {
        if (StringUtils.isEmpty(msg, true)) {
            return null;
        }

        // split without a limit drops trailing empty fields, so a message ending in commas counts
        // fewer fields; any fields past index 7 are ignored.
        String[] args = msg.split(",");
        if (args.length < 8) {
            Logger.w(TAG, "getSimTraffic params error");
            return null;
        }

        // imsi and orderId are kept as raw strings; every other field must parse as a number, or
        // the NumberFormatException branch returns null.
        try {
            String imsi = args[IMSI_INDEX];
            long used = Long.parseLong(args[USED_INDEX]);
            long left = Long.parseLong(args[LEFT_INDEX]);
            long total = Long.parseLong(args[TOTALE_INDEX]);
            int cycleno = Integer.parseInt(
                    args[CYCLENO_INDEX]);
            int model = Integer.parseInt(
                    args[MODEL_INDEX]);
            String orderId = args[ORDERID_INDEX];
            int apn = Integer.parseInt(args[APN_INDEX]);
            Logger.d(TAG, "getSimTrafficTa: " + used + ", " + left + ", " + total + ", " + cycleno);
            return new Traffic(imsi, used, left, total, cycleno, model, apn, orderId);
        } catch (NumberFormatException e) {
            Logger.e(TAG, "catch NumberFormatException: " + e.getMessage());
        }
        return null;
    }

    /**
     * 解析旧报文
     * @param version 报文版本,0-无签名,1-带签名;
     * @param msg 报文
     * @return Traffic
     */
    public static Traffic parseOld(int version, String msg) {
        if (StringUtils.isEmpty(msg, true)) {
            return null;
        }
        String[] args = msg.split(",");
        // Version 1 needs exactly eight fields because the signature is the last one; version 0
        // needs at least seven and ignores any extra.
        if ((version == 1) && args.length != 8) {
            Logger.w(TAG, "getSimTraffic params error with sign");
            return null;
        }
        if ((version == 0) && args.length < 7) {
            Logger.w(TAG, "getSimTraffic params error without sign");
            return null;
        }
        try {
            String imsi = args[IMSI_INDEX];
            long used = Long.parseLong(args[USED_INDEX]);
            long left = Long.parseLong(args[LEFT_INDEX]);
            long total = Long.parseLong(args[TOTALE_INDEX]);
            int cycleno = Integer.parseInt(
                    args[CYCLENO_INDEX]);
            int model = Integer.parseInt(
                    args[MODEL_INDEX]);
            int totalUsed = Integer.parseInt(
                    args[TOTAL_USED_INDEX]);
            Logger.d(TAG, "getSimTrafficTa: " + used + ", " + left + ", " + total + ", " + cycleno + ", " + totalUsed);

            // The old layout carries no APN or order ID, so the APN type is fixed at 2 and the
            // order ID is left null.
            Traffic traffic = new Traffic(imsi, used, left, total, cycleno, model, 2, null);
            // Goes through the setter so a negative accumulated usage is stored as 0.
            traffic.setTotalUsed(totalUsed);
            if (version == 1) {
                traffic.setTsign(args[TSIGN_INDEX]);
            }
            return traffic;
        } catch (NumberFormatException e) {
            Logger.e(TAG, "catch NumberFormatException: " + e.getMessage());
        }
        return null;
    }

    public String getOrderId() {
        return orderID;
    }

    public void setOrderId(String orderId) {
        this.orderID = orderId;
    }

    public int getApn() {
        return apn;
    }

    public void setApn(int apn) {
        this.apn = apn;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public long getUsed() {
        return used;
    }

    public void setUsed(long used) {
        this.used = used < 0 ? 0 : used;
    }

    public long getLeft() {
        return left;
    }

    /**
     * Like setUsed and setTotal, stores 0 for any negative amount.
     */
    public void setLeft(long left) {
        this.left = left < 0 ? 0 : left;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total < 0 ? 0 : total;
    }

    public int getCycleno() {
        return cycleno;
    }

    public void setCycleno(int cycleno) {
        this.cycleno = cycleno;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getTotalUsed() {
        return totalUsed;
    }

    public void setTotalUsed(int totalUsed) {
        this.totalUsed = totalUsed < 0 ? 0 : totalUsed;
    }

    public String getTsign() {
        return tsign;
    }

    public void setTsign(String tsign) {
        this.tsign = tsign;
    }

}
