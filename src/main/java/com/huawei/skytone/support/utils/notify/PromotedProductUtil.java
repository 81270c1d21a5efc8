/*
 * Turns available services and recommended product ids into JSON descriptions of promoted or
 * selected items. Each input becomes an Item holding a product type code, a product id, an order
 * id, a coupon id and an optional campaign id. toJson(encryption) writes the order id either raw
 * or hashed. getProductType maps an order trade type or a coupon kind to the ProductType codes.
 * The builders return either one JSON object string or a JSON array string, and the array builders
 * give an empty string when there is no input.
 */
package com.huawei.skytone.support.utils.notify;

import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.model.CouponInfo;
import com.huawei.skytone.support.data.model.DiscountInfo;
import com.huawei.skytone.support.data.model.OrderTrade;
import com.huawei.skytone.support.data.model.Product;
import com.huawei.skytone.support.data.model.ProductDiscount;
import com.huawei.skytone.support.data.model.RecommendProduct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotedProductUtil {
    private static final String TAG = "ProductReport";

    public static String buildPromotedItemList(List<AvailableServiceData> providers,
            boolean encryption) {
        // Null or empty providers give an empty string, not an empty JSON array.
        if (ArrayUtils.isEmpty(providers)) {
            Logger.i(TAG, "buildPromotedItemList, available srv.");
            return "";
        }

        JSONArray array = new JSONArray();
        int len = providers.size();
        // Only the first three providers are reported. For example, five providers yield a
        // three-element array, and the last two are dropped.
        if (len > 3) {
            len = 3;
        }

        for (int i = 0; i < len; i++) {
            array.put(new Item(providers.get(i)).toJson(encryption));
        }
        return array.toString();
    }

    public static String buildPromotedItemList(String recommendPid, boolean encryption) {
        // A non-empty pid gives a one-element array tagged RECOMMEND (8), with empty order and
        // coupon ids. An empty or null pid gives an empty string.
        if (!StringUtils.isEmpty(recommendPid)) {
            JSONArray array = new JSONArray();
            Logger.i(TAG, "buildPromotedItemList, recommend.");
            array.put(new Item(ProductType.RECOMMEND, recommendPid).toJson(encryption));
            return array.toString();
        }
        return "";
    }

    public static String buildSelectItem(AvailableServiceData ps, boolean encryption) {
        // A null AvailableServiceData still yields an object, with type 0 and empty ids.
        return new Item(ps).toJson(encryption).toString();
    }

    public static String buildSelectItem(String pid, boolean encryption) {
        return new Item(ProductType.RECOMMEND, pid).toJson(encryption).toString();
    }

    /**
     * Codes written into the producttype field. RECOMMEND is the only public one; the rest are
     * returned by getProductType.
     */
    public static class ProductType {
        private static final int UNKNOWN = 0;
        private static final int BOOKING = 6;
        private static final int ORDER_BUY = 2;
        private static final int TRAFFIC_COUPON = 5;
        private static final int TRIAL_COUPON = 7;
        private static final int GIFT = 4;
        private static final int SYSTEM_ORDER = 1;
        public static final int RECOMMEND = 8;
    }

    public static class Item {
        private final int productType;
        private final String orderId;
        private final String pId;
        private final String couponId;
        /**
         * Not final: only the Product and RecommendProduct constructors set it. In every other
         * Item it stays null, and both toJson methods then leave the campaign key out.
         */
        private String campaignId;

        public Item(int productType, String pId) {
            this.productType = productType;
            this.pId = pId;
            this.orderId = "";
            this.couponId = "";
        }

        /**
         * product must be non-null, because its pid is read before the null-tolerant campaign
         * lookup.
         */
        public Item(int productType, Product product) {
            this.productType = productType;
            this.pId = product.getPid();
            this.orderId = "";
            this.couponId = "";
            this.campaignId = getCampaignIdInUse(product);
        }

        public Item(int productType, RecommendProduct rp) {
            this.productType = productType;
            this.pId = rp.getPid();
            this.orderId = "";
            this.couponId = "";
            this.campaignId = getCampaignIdAfterUse(rp);
        }

        public Item(AvailableServiceData as) {
            if (as == null) {
                this.productType = 0;
                this.orderId = "";
                this.pId = "";
                this.couponId = "";
                return;
            }

            // type 2 carries a coupon id, type 4 an order id plus its coupon
            switch (as.getType()) {
                // Types 1 and 3 both carry only an order id. Any type outside 1 to 4 leaves both
                // ids empty.
                case 1:
                    this.orderId = as.getId();
                    this.couponId = "";
                    break;

                case 2:
                    this.couponId = as.getId();
                    this.orderId = "";
                    break;

                case 3:
                    this.orderId = as.getId();
                    this.couponId = "";
                    break;

                case 4:
                    this.orderId = as.getId();
                    CouponInfo couponInfo = as.getCouponInfo();
                    // A missing coupon leaves couponId empty rather than null.
                    if (couponInfo != null) {
                        this.couponId = couponInfo.getCouponId();
                    } else {
                        this.couponId = "";
                    }
                    break;

                default:
                    this.orderId = "";
                    this.couponId = "";
                    break;
            }

            // The product type comes from the order trade and the coupon, not from getType. For
            // example, a type 2 service with an experience coupon and no order trade becomes
            // TRIAL_COUPON (7).
            this.productType = getProductType(as.getOrderTrade(), as.getCouponInfo());
            this.pId = as.getPid();
        }

        /**
         * Unlike toJson(boolean), this writes both the raw order id and its SHA.sha256Encrypt
         * hash.
         */
        public JSONObject toJson() {
            JSONObject item = new JSONObject();
            try {
                item.put("producttype", this.productType);
                item.put("orderid", this.orderId);
                item.put("pid", this.pId);
                item.put("couponid", this.couponId);
                item.put("orderid_hash", SHA.sha256Encrypt(this.orderId));
                if (!StringUtils.isEmpty(campaignId)) {
                    item.put("compain_id", campaignId);
                }
            } catch (JSONException je) {
                Logger.e(TAG, "catch toJson exception");
            }
            return item;
        }

        public JSONObject toJson(boolean encryption) {
            JSONObject item = new JSONObject();
            try {
                item.put("producttype", this.productType);
                item.put("pid", this.pId);
                item.put("couponid", this.couponId);
                // With encryption, only the hashed order id is written; without it, only the raw
                // id is.
                if (encryption) {
                    item.put("orderid_hash", SHA.sha256Encrypt(this.orderId));
                } else {
                    item.put("orderid", this.orderId);
                }
                if (!StringUtils.isEmpty(campaignId)) {
                    item.put("compain_id", campaignId);
                }
            } catch (JSONException je) {
                // A JSONException stops filling at the failing key, and the partly filled object
                // is still returned.
                Logger.e(TAG, "catch toJson exception");
            }
            return item;
        }
    }

    public static int getProductType(OrderTrade orderTrade, CouponInfo couponInfo) {
        if (orderTrade != null) {
            // Order types map 2 to BOOKING (6), 3 to GIFT (4) and 1 to ORDER_BUY (2); the map is
            // rebuilt on each call.
            final Map<Integer, Integer> typeMap = new HashMap<Integer, Integer>() {
                {
                    put(2, ProductType.BOOKING);
                    put(3, ProductType.GIFT);
                    put(1, ProductType.ORDER_BUY);
                }
            };

            int cv = orderTrade.getOrderType();
            // An order type outside the map falls through to the coupon check. For example, order
            // type 5 with a non-experience coupon gives TRAFFIC_COUPON (5). With neither a mapped
            // order nor a coupon, the result is UNKNOWN (0).
            if (typeMap.containsKey(cv)) {
                return typeMap.get(cv);
            }
        }

        if (couponInfo != null) {
            if (couponInfo.isExperienceCoupon()) {
                return ProductType.TRIAL_COUPON;
            } else {
                return ProductType.TRAFFIC_COUPON;
            }
        }
        return ProductType.UNKNOWN;
    }

    // The campaign id of the product's discount
    private static String getCampaignIdInUse(Product product) {
        // A null product or a missing discount gives an empty string, so the campaign key is not
        // written.
        if (product != null) {
            ProductDiscount discount = product.getProductDiscount();
            if (null != discount) {
                return discount.getCampaignId();
            }
        }
        return "";
    }

    // The campaign id of the recommended product's discount info
    private static String getCampaignIdAfterUse(RecommendProduct rp) {
        if (rp != null) {
            DiscountInfo discount = rp.getInfo();
            if (discount != null) {
                return discount.getCampaignId();
            }
        }
        return "";
    }
}
