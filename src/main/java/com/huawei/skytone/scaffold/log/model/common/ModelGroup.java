/*
 * Enumerates the log model groups, each a string key (the pair name) with a Chinese display note
 * (the pair value), and resolves a key back to its constant. Lookup goes through the base class's
 * reflective scan of public static ModelGroup fields, so adding a group only takes a new constant
 * here.
 */
package com.huawei.skytone.scaffold.log.model.common;

import com.huawei.skytone.scaffold.logger.LoggerFactory;

import java.util.Locale;

public class ModelGroup extends NameValuePair {

    private static final long serialVersionUID = -4158964421168113451L;

    public static final ModelGroup OVERSEAS = new ModelGroup("overseas", "出境轨迹");
    public static final ModelGroup ORDER_PREPARE = new ModelGroup("order_prepare", "订单准备");
    public static final ModelGroup ORDER_EXEC = new ModelGroup("order_exec", "订单执行");
    public static final ModelGroup ORDER_MANAGE = new ModelGroup("order_management", "订单管理");
    public static final ModelGroup ERROR = new ModelGroup("err", "异常");
    public static final ModelGroup NOTIFY = new ModelGroup("notify", "智能提醒");
    public static final ModelGroup DETAIL = new ModelGroup("detail", "重要信息");
    public static final ModelGroup UPGRADE = new ModelGroup("upgrade", "升级");
    public static final ModelGroup QOS = new ModelGroup("qos", "网络质量");
    public static final ModelGroup ACCOUNT = new ModelGroup("account", "账号");
    public static final ModelGroup CHR = new ModelGroup("chr", "CHR");
    public static final ModelGroup OVERSEA_SCENCE = new ModelGroup("overseascene", "出境捕获");
    public static final ModelGroup LABEL = new ModelGroup("label", "标签");
    public static final ModelGroup NPS_PUSH = new ModelGroup("service_quality", "服务质量");
    public static final ModelGroup TRAVEL = new ModelGroup("travel", "行程推荐");
    public static final ModelGroup SERVICE_PERSIST = new ModelGroup("service_persist", "服务连续性");
    public static final ModelGroup LOG_LATER_REP = new ModelGroup("log_later_rep", "缓上报日志");

    /**
     * Key returned by getName and compared exactly, case-sensitively, by valueOf; it can differ
     * from the constant's field name, e.g. ORDER_MANAGE has key "order_management".
     */
    private final String group;

    private final String note;

    public ModelGroup(String group, String note) {
        this.group = group;
        this.note = note;
    }

    @Override
    public String getName() {
        return this.group;
    }

    @Override
    public String getValue() {
        return this.note;
    }

    /**
     * No fallback constant is used here. An unknown key comes back as null from the generic
     * lookup. A null key makes that lookup throw, and the exception is logged and rethrown with a
     * message naming ModelGroup.
     */
    public static ModelGroup valueOf(String group) {
        try {
            return NameValuePair.valueOf(ModelGroup.class, group);
        } catch (IllegalArgumentException e) {
            String message = String.format(Locale.ENGLISH, "ModelGroup %s was not defined.", group);
            LoggerFactory.getLogger().warn(message);
            throw new IllegalArgumentException(message);
        }
    }
}
