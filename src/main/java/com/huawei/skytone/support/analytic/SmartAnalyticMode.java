/*
 * Collects the fields of one smart-notification analytics event and turns them into a Bundle
 * reported under the SMART notify type. The static recordCreate and recordDestroy each build a
 * fresh instance from a SmartMessage and fill only the fields that event needs through the
 * setters. They then call toCreateBundle or toDestroyBundle and hand the wrapped result to
 * SupportInterface. The instance is a short-lived builder: unset fields are written as null
 * strings or zero, except alert_product_type, which is skipped when no alert type was set.
 * recordTryOut skips the builder and delegates bundle construction to SmartAnalyticModeUtils.
 */
package com.huawei.skytone.support.analytic;

import android.os.Bundle;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.analytic.utils.SmartAnalyticModeUtils;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.model.DiscountInfo;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.message.SmartMessage;
import com.huawei.skytone.support.utils.notify.PromotedProductUtil;

import java.util.List;

import org.json.JSONArray;

public class SmartAnalyticMode {
    private static final String TAG = "SmartAnalyticMode";

    public static final String RPT_NOTIFY_USER_CANCEL = "0";
    public static final String RPT_NOTIFY_USER_CONFIRM = "1";

    /**
     * Reported as the int alert_product_type: 1 for an available-service alert, 0 for a
     * local-product alert.
     */
    public enum AlertType {
        AVAILABLE_SRV(1),
        LOCAL_PRODUCT(0);

        private int type;

        private AlertType(int type) {
            this.type = type;
        }

        public int value() {
            return this.type;
        }
    }

    private String mcc;

    private AlertType alertProductType;

    private String result;

    private String shopEntryEvent;

    private String availableServiceMoreBtn;

    private int productType;

    private String orderId;

    private String couponId;

    // 通知档位
    private String notifyStyle;

    // 入口类型
    private String inType;

    // 上一次的MCC
    private String oldMcc;

    // 推荐商品信息
    private String promotedItemList;

    // 推荐商品ID
    private String productId;

    public void setNotifyStyle(String notifyStyle) {
        this.notifyStyle = notifyStyle;
    }

    public void setInType(String inType) {
        this.inType = inType;
    }

    public void setOldMcc(String oldMcc) {
        this.oldMcc = oldMcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setAlertProductType(AlertType alertProductType) {
        this.alertProductType = alertProductType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Unlike the other setters, this one converts the list at once into a JSON string and returns
     * this so calls can be chained.
     */
    public SmartAnalyticMode setPromotedItemList(List<AvailableServiceData> availableDataList) {
        this.promotedItemList = genAvailableSrvPromotedItemList(availableDataList);
        return this;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setShopEntryEvent(String shopEntryEvent) {
        this.shopEntryEvent = shopEntryEvent;
    }

    public void setAvailableServiceMoreBtn(String availableServiceMoreBtn) {
        this.availableServiceMoreBtn = availableServiceMoreBtn;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * Serializes at most the first three entries as a JSON array string, each through
     * PromotedProductUtil.Item; a list of five entries, for example, yields a three-element array.
     * An empty list, or a failure before any entry is added, yields an empty string rather than
     * "[]".
     */
    private String genAvailableSrvPromotedItemList(List<AvailableServiceData> availableSrvList) {
        Logger.i(TAG, "buildPromotedItemList, available srv.");
        JSONArray jsonArray = new JSONArray();
        try {
            if (!ArrayUtils.isEmpty(availableSrvList)) {
                int count = availableSrvList.size();
                if (count > 3) {
                    count = 3;
                }
                for (int i = 0; i < count; i++) {
                    jsonArray.put(new PromotedProductUtil.Item(availableSrvList.get(i)).toJson());
                }
            }
        } catch (ClassCastException e) {
            Logger.e(TAG, "buildPromotedItemList, cast product error. ");
        }

        if (jsonArray.length() > 0) {
            return jsonArray.toString();
        }

        return "";
    }

    /**
     * Builds the ON_CREATE payload from the fields set by recordCreate, plus the touch id and
     * campaign id read from the message.
     */
    public Bundle toCreateBundle(SmartMessage msg) {
        Bundle bundle = new Bundle();
        bundle.putString("noti_style", notifyStyle);
        bundle.putString("in_type", inType);
        bundle.putString("oldmcc", oldMcc);

        String touchId = msg.getTouchId();
        // An empty touch id falls back to the current time in milliseconds as a string, so the
        // touchid key is always present.
        if (!StringUtils.isEmpty(touchId)) {
            bundle.putString("touchid", touchId);
        } else {
            bundle.putString("touchid", System.currentTimeMillis() + "");
        }
        bundle.putString("mcc", mcc);
        if (alertProductType != null) {
            bundle.putInt("alert_product_type", alertProductType.value());
        }
        bundle.putString("promotedItemList", promotedItemList);
        bundle.putString("target_pid", productId);
        RecommendProduct recommendProduct = msg.getRecommendProduct();
        // The campaign id is added only when recommend product, discount info and a non-empty
        // campaign id are all present; otherwise the key is absent.
        if (recommendProduct != null) {
            DiscountInfo discountInfo = recommendProduct.getInfo();
            if (discountInfo != null) {
                String companyId = discountInfo.getCampaignId();
                if (!StringUtils.isEmpty(companyId)) {
                    bundle.putString("compain_id", companyId);
                }
            }
        }
        return bundle;
    }

    /**
     * Builds the ON_DESTROY payload; isUserCancel decides noti_style, giving "0" when true and "1"
     * when false.
     */
    public Bundle toDestroyBundle(SmartMessage msg, boolean isUserCancel) {
        Bundle bundle = new Bundle();
        if (alertProductType != null) {
            bundle.putInt("alert_product_type", alertProductType.value());
        }
        bundle.putString("in_type", inType);

        if (isUserCancel) {
            bundle.putString("noti_style", RPT_NOTIFY_USER_CANCEL); // 取消
        } else {
            bundle.putString("noti_style", RPT_NOTIFY_USER_CONFIRM); // 确认
        }
        // The old MCC here is read from the message, not from the oldMcc field, which only
        // recordCreate sets.
        bundle.putString("oldmcc", msg.getOldMcc());
        bundle.putString("mcc", mcc);
        bundle.putString("result", result);
        bundle.putString("shopEntryEvent", shopEntryEvent);
        bundle.putString("availableServiceMoreBtn", availableServiceMoreBtn);
        // productType stays 0 unless an available-service click set it in recordDestroy.
        bundle.putInt("producttype", productType);
        bundle.putString("target_pid", productId);
        bundle.putString("target_orderid", orderId);
        bundle.putString("target_couponid", couponId);
        // Unlike toCreateBundle, the touch id here is always the current time in milliseconds,
        // written under the key touchId.
        bundle.putString("touchId", System.currentTimeMillis() + "");
        RecommendProduct recommendProduct = msg.getRecommendProduct();
        if (recommendProduct != null) {
            DiscountInfo discountInfo = recommendProduct.getInfo();
            if (discountInfo != null) {
                String companyId = discountInfo.getCampaignId();
                if (!StringUtils.isEmpty(companyId)) {
                    bundle.putString("compain_id", companyId);
                }
            }
        }
        return bundle;
    }

    /**
     * 记录创建
     */
    public static void recordCreate(SmartMessage message, boolean notifyCancelEnable) {
        // A null message is logged and nothing is reported.
        if (message == null) {
            Logger.d(TAG, "recordCreate message is null");
            return;
        }
        AlertType alertType = AlertType.LOCAL_PRODUCT;
        SmartMessage.AlertType smartNotifyType = message.getAlertType();
        // Only AVAILABLE_SERVICE maps to AVAILABLE_SRV; every other smart alert type, including
        // null, is reported as LOCAL_PRODUCT.
        boolean isAvailableSrvAlert = smartNotifyType == SmartMessage.AlertType.AVAILABLE_SERVICE;
        if (isAvailableSrvAlert) {
            alertType = AlertType.AVAILABLE_SRV;
        }

        SmartAnalyticMode analyticMode = new SmartAnalyticMode();
        // notifyCancelEnable true reports noti_style "0", and false reports "1".
        analyticMode.setNotifyStyle(notifyCancelEnable ? RPT_NOTIFY_USER_CANCEL : RPT_NOTIFY_USER_CONFIRM);
        analyticMode.setInType(String.valueOf(message.getInType()));
        analyticMode.setOldMcc(message.getOldMcc());
        analyticMode.setMcc(message.getMcc());
        analyticMode.setAlertProductType(alertType);
        // Available-service alerts report the promoted service list, while other alerts report
        // only the recommended product id; the two never appear together.
        if (isAvailableSrvAlert) {
            analyticMode.setPromotedItemList(message.getAvailableDataList());
        }

        // 普通提醒上报推荐商品id
        RecommendProduct recommendProduct = null;
        if (!isAvailableSrvAlert && (recommendProduct = message.getRecommendProduct()) != null) {
            analyticMode.setProductId(recommendProduct.getPid());
        }
        SupportInterface.getInstance().collectForHiAnalytic(AnalyticNotifyType.SMART,
                HiAnalyticReportType.ON_CREATE, new SafeBundle(analyticMode.toCreateBundle(message)));
    }

    /**
     * 记录销毁
     */
    public static void recordDestroy(SmartMessage message, boolean notifyCancelEnable, boolean closeNotifyEnable) {
        // A null message is logged and nothing is reported.
        if (message == null) {
            Logger.d(TAG, "recordDestroy message is null");
            return;
        }
        boolean isAvailableSrvAlert = message.getAlertType() == SmartMessage.AlertType.AVAILABLE_SERVICE;
        SmartAnalyticMode analyticMode = new SmartAnalyticMode();
        analyticMode.setAlertProductType(isAvailableSrvAlert ? AlertType.AVAILABLE_SRV : AlertType.LOCAL_PRODUCT);
        analyticMode.setMcc(message.getMcc());

        // result is "0" when the notification was cancelled and "1" otherwise; click details are
        // added only in the second case.
        analyticMode.setResult(notifyCancelEnable ? RPT_NOTIFY_USER_CANCEL : RPT_NOTIFY_USER_CONFIRM);
        SmartMessage.ClickData clickData = message.getClickData();
        // Click data is read only when the notification was not cancelled. Each matched click type
        // sets one group of fields, and any other type leaves them at their defaults.
        if (!notifyCancelEnable) {
            int clickType = clickData.getType();
            switch (clickType) {
                case 41:
                    analyticMode.setAvailableServiceMoreBtn(RPT_NOTIFY_USER_CONFIRM);
                    break;

                case 43:
                    analyticMode.setShopEntryEvent(RPT_NOTIFY_USER_CONFIRM);
                    break;

                case 40:
                    // For click type 40, the clicked service decides the product type and product
                    // id, and whether its id is reported as a coupon id or an order id.
                    AvailableServiceData availableService = clickData.getAvailableData();
                    if (availableService != null) {
                        analyticMode.setProductType(PromotedProductUtil
                                .getProductType(availableService.getOrderTrade(), availableService.getCouponInfo()));
                        // 类型2为优惠券
                        if (availableService.getType() == 2) {
                            analyticMode.setCouponId(availableService.getId());
                        } else {
                            analyticMode.setOrderId(availableService.getId());
                        }
                        analyticMode.setProductId(availableService.getPid());
                    }
                    break;
                default:
                    break;
            }
        }
        // The closeNotifyEnable flag, not notifyCancelEnable, is what becomes noti_style in the
        // destroy bundle.
        SupportInterface.getInstance().collectForHiAnalytic(AnalyticNotifyType.SMART,
                HiAnalyticReportType.ON_DESTROY, new SafeBundle(analyticMode.toDestroyBundle(message, closeNotifyEnable)));
    }

    /**
     * 海外试用上报
     */
    public static void recordTryOut(SmartMessage message, int contentType, boolean notifyCancelEnable) {
        // The try-out bundle comes entirely from SmartAnalyticModeUtils and is reported as
        // OVERSEA_TRY.
        if (message == null) {
            Logger.d(TAG, "recordTryOut message is null");
            return;
        }
        SupportInterface.getInstance().collectForHiAnalytic(AnalyticNotifyType.SMART,
                HiAnalyticReportType.OVERSEA_TRY, new SafeBundle(SmartAnalyticModeUtils.toTryOutBundle(message
                        , contentType, notifyCancelEnable)));
    }

}
