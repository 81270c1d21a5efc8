/*
 * Defines the integer ids for notify messages. UNKNOWN is -1, status-bar notification ids lie in
 * 100–132, and dialog ids lie in 200–216, so the two groups never collide. Values are unique
 * within each group but neither contiguous nor always in declaration order.
 */
package com.huawei.skytone.support.notify;

public interface NotifyId {
    /**
     * 非法id
     */
    int UNKNOWN = -1;

    /**
     * 状态栏消息
     */
    interface Notification {
        // 新用户激活
        int NEW_USER_ACTIVATED = 100;
        /**
         * Same-named ids in the two groups differ by exactly 100 only for the first five names.
         * AUTO_CLOSE_VSIM is 105 here but 206 in Dialog, so never derive one id from the other by
         * arithmetic.
         */
        int ARRIVAL_EXE_SUCCESS = 101;
        // 智能下载通知
        int SMART_NOTIFY = 102;
        /**
        * 租用使用过程中提醒
        */
        int RENEWAL_IN_USE = 103;
        /**
        * 租用使用过后提醒
        */
        int RENEWAL_AFTER_USE = 104;
        int AUTO_CLOSE_VSIM = 105;
        /**
        * 用户手动关闭无用流量
        */
        int MANUAL_CLOSE_VSIM = 106;
        /**
        * 常驻弹框提醒
        */
        int RESIDENT_NOTIFY = 107;
        /**
        * 无可用数据流量
        */
        int SLAVE_STATUS_INVALID = 108;
        int OUTSERVICE_CLOSE_VSIM = 109;
        /**
         * NotifyFlow dismisses this id for vSIM statuses 101 to 104 and 201 to 204.
         */
        int ARRIVAL_PRE_OUTBOUND_NOTI = 110;
        /**
        * 运行中的延时提醒
        */
        int ARRIVAL_RUNNING = 111;
        /**
        * 预加载过期
        */
        int AUTO_CLOSE_IN_PRELOAD = 112;
        int PRELOAD_RENEWAL = 113;
        int OVERSEA_PREDICATION = 114;
        int SMART_RECOMMEND = 116;
        int NEW_USER_RECOMMEND = 117;
        int DEPARTURE_BEFORE_RECOMMEND = 118;
        int DEPARTURE_BEFORE_SCREEN_LOCK_NOTIFY = 119;
        /**
        * 出发前试用通知
        */
        int TRYOUT_NOTIFY = 122;
        /**
         * 使用中试用 产品提醒
         */
        int TRY_OUT_IN_USE_NOTIFY = 121;
        /**
         * This is the lowest of 120–122 although it is declared last. NotifyFlow reports analytics
         * only for bar events that carry this id.
         */
        int DEPARTURE_BEFORE_TRYOUT = 120;
        /**
         * 试用产品退出使用中界面
         */
        int TRYOUT_AFTER_NOTIFY = 127;

        /**
         * 回国后-重营销
         */
        int BACK_CN_REMARKETING_NOTIFY = 128;
        /**
         * WiFi热点限速提示
         */
        int WIFI_AP_LIMIT_NOTIFY = 129;
        /**
         * 漫游无网设置引导提示
         */
        int ROAM_SWITCH_NOTIFY = 130;
        /**
         * 一键登录失败自动重试通知提示
         */
        int AUTO_ENABLE_FAIL_NOTIFY = 131;
        /**
         * ue 认证失败通知提示
         */
        int UE_FAILED_NOTIFY = 132;
    }

    /**
     * 弹框消息
     */
    interface Dialog {
        // 新用户激活
        int NEW_USER_ACTIVATED = 200;
        /**
         * 205 and 210 are unused in this group, so a new dialog id must be checked against the
         * whole list.
         */
        int ARRIVAL_EXE_SUCCESS = 201;
        int SMART_NOTIFY = 202;
        // 运行中续费提醒
        int RENEWAL_IN_USE = 203;
        // 运行结束续费提醒
        int RENEWAL_AFTER_USE = 204;
        // 运行结束后关闭数据
        int AUTO_CLOSE_VSIM = 206;
        // 手动关闭数据
        int MANUAL_CLOSE_VSIM = 207;
        // 出发前指引
        int DEPARTURE_BEFORE_FLIGHT_DIALOG = 208;
        // 出发前指引
        int DEPARTURE_BEFORE_GATE_WAY_DIALOG = 209;
        // 简单弹框-纯展示
        int SIMPLE_NOTIFY_DIALOG = 211;
        // 带有进度条的简单弹框-纯展示
        int SIMPLE_PROGRESS_NOTIFY_DIALOG = 212;
        // 试用使用后对应弹框
        int TRYOUT_AFTER_NOTIFY = 213;
        // 出发前弹框--无订单
        int DEPARTURE_BEFORE_NO_TICKETS_DIALOG = 214;
        // 回国后-重营销
        int BACK_CN_REMARKETING_DIALOG = 215;
        // 出行力弹框
        int TRAVEL_DIALOG = 216;
    }
}
