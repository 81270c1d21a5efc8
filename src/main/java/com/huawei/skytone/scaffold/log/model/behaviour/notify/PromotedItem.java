/*
 * Wraps one promoted product as raw JSON text that is logged verbatim and turned into a readable
 * summary on demand. The instance translate parses the text and hands the object to the static
 * translate, which PromotedItemList also calls for each array element. Failures are logged as
 * warnings and never thrown.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.notify;

import com.huawei.skytone.scaffold.log.model.common.io.Loggable;
import com.huawei.skytone.scaffold.logger.LoggerFactory;
import com.huawei.skytone.scaffold.util.StringUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotedItem implements Loggable {
    private static final long serialVersionUID = -4227135091147287012L;
    private String data;

    public PromotedItem() {
    }

    /**
     * Maps product type codes to labels. Codes not listed, such as 3, come out as "<NULL>" through
     * getProductType.
     */
    private static final Map<Integer, String> PRODUCT_TYPE_DETAIL = new HashMap<Integer, String>() {
        {
            put(0, "未知");
            put(1, "系统订购");
            put(2, "订单购买");
            put(4, "赠送");
            put(5, "流量券");
            put(6, "预订订单");
            put(7, "体验券");
            put(8, "智能强提醒推荐信息");
        }
    };

    /**
     * Needs all four keys: producttype, orderid, pid and couponid. A missing key makes its getter
     * throw JSONException, which yields "Undefined". Empty pid, couponid and orderid values are
     * dropped; the rest follow the type in that order. For example, producttype 2, pid "p1",
     * couponid "" and orderid "o9" give "套餐类型:订单购买; 套餐Id:p1; 订单Id:o9".
     */
    public static String translate(JSONObject json) {
        if (json == null) {
            return "Undefined";
        }

        try {
            int productType = json.getInt("producttype");
            String orderId = json.getString("orderid");
            String pid = json.getString("pid");
            String couponId = json.getString("couponid");

            StringBuilder builder = new StringBuilder();
            builder.append(String.format(Locale.ENGLISH, "套餐类型:%s", getProductType(productType)));
            if (!StringUtils.isEmpty(pid)) {
                builder.append(String.format(Locale.ENGLISH, "; 套餐Id:%s", pid));
            }
            if (!StringUtils.isEmpty(couponId)) {
                builder.append(String.format(Locale.ENGLISH, "; 劵Id:%s", couponId));
            }
            if (!StringUtils.isEmpty(orderId)) {
                builder.append(String.format(Locale.ENGLISH, "; 订单Id:%s", orderId));
            }
            return builder.toString();
        } catch (JSONException exception) {
            LoggerFactory.getLogger().warn("PromotedItem Item translate JSONException error:");
        }

        return "Undefined";
    }

    private static String getProductType(int type) {
        String typeStr = PRODUCT_TYPE_DETAIL.get(type);
        if (typeStr == null) {
            return "<NULL>";
        }
        return typeStr;
    }

    public PromotedItem(String data) {
        this.data = data;
    }

    @Override
    public String log() {
        return data;
    }

    @Override
    public void parse(String input) {
        this.data = input;
    }

    @Override
    public String translate() {
        // Empty data gives "Undefined". Text that is not a JSON object gives an empty string
        // instead, because the builder is returned untouched after the warning.
        if (StringUtils.isEmpty(data)) {
            return "Undefined";
        }

        StringBuilder builder = new StringBuilder();
        try {
            builder.append(translate(new JSONObject(data)));
        } catch (JSONException e) {
            LoggerFactory.getLogger().warn("translate PromotedItem info error:JSONException");
        }
        return builder.toString();
    }

}
