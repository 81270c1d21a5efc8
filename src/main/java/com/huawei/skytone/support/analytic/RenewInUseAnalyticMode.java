/*
 * Builds and sends analytics events for the renewal-in-use prompt. reportCreate and reportDestroy
 * each make a throwaway instance and start from a common bundle holding the message create time,
 * mcc, a numeric product type, the display style and a fresh touch id. A create report then adds
 * the list of promoted items; a destroy report adds the clicked item and a result code. Bundles go
 * to SupportInterface under the RENEWAL_IN_USE category. The alert type decides everything
 * type-specific: TRIAL_AVAILABLE_SERVICE uses available services, four recommend types use
 * products, and other types yield empty strings.
 */
package com.huawei.skytone.support.analytic;

import android.util.SparseIntArray;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.model.Product;
import com.huawei.skytone.support.notify.message.RenewalInUseMessage;
import com.huawei.skytone.support.utils.notify.PromotedProductUtil.Item;

import java.util.List;

import org.json.JSONArray;

/**
 * 在线续费HiAnalytic上报工具类
 */
public class RenewInUseAnalyticMode {
    private static final String TAG = "RenewInUseAnalyticMode";

    /**
     * Codes written as alert_product_type by getNotifyType.
     */
    interface NotifyType {
        /**
         * 在用即将过期-试用产品
         */
        int TRIAL_AVAILABLE_TYPE =  0;
        /**
         * 在用即将过期-推荐产品
         */
        int RECOMMEND_TYPE = 1;
        /**
         * 在用即将过期-其他（暂无）
         */
        int OTHER_TYPE = 2;
    }
    /**
     * Turns a click type and an operation result into the res_type value of a destroy report.
     */
    static class ResType {
        /**
         * 已选择续费
         */
        private static final int TYPE_0 = 0;
        /**
         * 点击忽略
         */
        private static final int TYPE_2 = 2;
        /**
         * 点击关闭
         */
        private static final int TYPE_3 = 3;
        private static final int TYPE_4 = 4;
        private static final int TYPE_5 = 5;
        private static final int TYPE_6 = 6;
        private static final int TYPE_7 = 7;
        private static final int TYPE_8 = 8;


        private ResType() {
        }

        /**
         * 映射上报结果值
         *
         * @param type   弹窗按钮类型
         * @param result 结果
         * @return 上报值
         */
        public static int mapResType(int type, int result) {
            // The result is checked first: 3 gives 3, and -3, 0 or -2 give 2 whatever the click
            // type; only other results look at the type. Example: result 1 with type 62 gives 5,
            // and with type 61 gives 0.
            if (result == 3) {
                return TYPE_3;
            } else if (result == -3 || result == 0 || result == -2) {
                return TYPE_2;
            }else {
                // A new SparseIntArray is filled on every call; get falls back to TYPE_0 for any
                // type missing from the table.
                return new SparseIntArray() {
                    {
                        put(60, TYPE_4);
                        put(62, TYPE_5);
                        put(64, TYPE_6);
                        put(66, TYPE_7);
                        put(70, TYPE_8);
                    }
                }.get(type, TYPE_0);
            }
        }
    }

    /**
     * 弹窗创建时上报
     * @param msg 待展示的弹窗消息
     * @param styleFlag 展示形式0系统通知形式，1弹窗形式
     */
    public static void reportCreate(final RenewalInUseMessage msg, final int styleFlag) {
        SupportInterface.getInstance().collectForHiAnalytic(
            AnalyticNotifyType.RENEWAL_IN_USE,
            HiAnalyticReportType.ON_CREATE,
            new RenewInUseAnalyticMode().toOnCreateBundle(msg, styleFlag));
    }

    /**
     * 弹窗销毁时上报
     * @param msg 弹窗消息
     * @param operator 1点击的推荐产品操作，0点击的试用券包产品操作，2点击的忽略操作，3点击的关闭操作
     * @param styleFlag 展示形式0系统通知形式，1弹窗形式
     */
    public static void reportDestroy(final RenewalInUseMessage msg, final int operator, final int styleFlag) {
        SupportInterface.getInstance().collectForHiAnalytic(
            AnalyticNotifyType.RENEWAL_IN_USE,
            HiAnalyticReportType.ON_DESTROY,
            new RenewInUseAnalyticMode().toOnDestroyBundle(msg, operator, styleFlag));
    }

    private SafeBundle toOnCreateBundle(RenewalInUseMessage msg, int styleFlag) {
        // msg must be non-null; its alert type is read twice, once for the product type and once
        // to choose the promoted item list.
        SafeBundle bundle = toCommonBundle(msg.getCreateTime(), msg.getMcc(),
            msg.getAlertType(), styleFlag);
        bundle.putString("promoted_itemlist", getPromotedItemlist(msg.getAvailableServices(),
            msg.getRecommendProducts(), msg.getAlertType()));
        return bundle;
    }

    private SafeBundle toOnDestroyBundle(RenewalInUseMessage msg, int operator, int styleFlag) {
        SafeBundle bundle = toCommonBundle(msg.getCreateTime(), msg.getMcc(),
            msg.getAlertType(), styleFlag);
        // getClickData must return non-null data here, because it is dereferenced twice without a
        // check.
        bundle.putString("selected_item", buildSelectItem(msg.getClickData().getAvailableData(),
                msg.getAlertType()));
        bundle.putInt("res_type", ResType.mapResType(msg.getClickData().getType(), operator));
        return bundle;
    }

    private SafeBundle toCommonBundle(long createTime, String mcc, RenewalInUseMessage.AlertType alertType,
            int styleFlag) {
        SafeBundle bundle = new SafeBundle();
        // rebuy_id is the message creation time, so the create and destroy reports for the same
        // message share it, while touchid is a new timestamp in each.
        bundle.putLong("rebuy_id", createTime);
        bundle.putString("mcc", mcc);
        bundle.putInt("alert_product_type", getNotifyType(alertType));
        bundle.putInt("noti_style", styleFlag);
        bundle.putString("touchid", System.currentTimeMillis() + "");
        return bundle;
    }

    /**
     * TRIAL_AVAILABLE_SERVICE gives 0; NORMAL_RECOMMEND, TRIAL_RECOMMEND and both PAY_LATER_IN_USE
     * types give 1; anything else, null included, gives 2.
     */
    private int getNotifyType(RenewalInUseMessage.AlertType alertType) {
        if (alertType == RenewalInUseMessage.AlertType.TRIAL_AVAILABLE_SERVICE) {
            return NotifyType.TRIAL_AVAILABLE_TYPE;
        } else if (alertType == RenewalInUseMessage.AlertType.NORMAL_RECOMMEND
            || alertType == RenewalInUseMessage.AlertType.TRIAL_RECOMMEND
            || alertType == RenewalInUseMessage.AlertType.PAY_LATER_IN_USE_DEFAULT
            || alertType == RenewalInUseMessage.AlertType.PAY_LATER_IN_USE_RECOMMEND) {
            return NotifyType.RECOMMEND_TYPE;
        } else {
            return NotifyType.OTHER_TYPE;
        }
    }

    /**
     * Serializes the clicked item as JSON: the service itself for trial alerts, and Item(8,
     * product) from its product for recommend alerts. Missing data, a missing product or an
     * unknown type yields an empty string, and an unknown type also logs a warning.
     */
    private String buildSelectItem(AvailableServiceData data, RenewalInUseMessage.AlertType alertType) {
        String result;
        if (alertType == RenewalInUseMessage.AlertType.TRIAL_AVAILABLE_SERVICE) {
            if (data == null) {
                return "";
            }
            Item item = new Item(data);
            result = item.toJson().toString();
        } else if (alertType == RenewalInUseMessage.AlertType.NORMAL_RECOMMEND
            || alertType == RenewalInUseMessage.AlertType.TRIAL_RECOMMEND
            || alertType == RenewalInUseMessage.AlertType.PAY_LATER_IN_USE_DEFAULT
            || alertType == RenewalInUseMessage.AlertType.PAY_LATER_IN_USE_RECOMMEND) {
            if (data == null) {
                return "";
            }
            Product product = data.getProduct();
            if (product == null) {
                return "";
            }
            Item item = new Item(8, product);
            result = item.toJson().toString();
        } else {
            Logger.w(TAG, "buildSelectItem, unknown type:" + alertType);
            return "";
        }
        return result;
    }

    /**
     * Picks the list that matches the alert type and ignores the other list; other types report an
     * empty string.
     */
    private String getPromotedItemlist(List<AvailableServiceData> availableList,
            List<AvailableServiceData> recommendedList, RenewalInUseMessage.AlertType alertType) {
        if (alertType == RenewalInUseMessage.AlertType.TRIAL_AVAILABLE_SERVICE) {
            return genAvaliableSrvPromotedItemList(availableList);

        } else if (alertType == RenewalInUseMessage.AlertType.NORMAL_RECOMMEND
            || alertType == RenewalInUseMessage.AlertType.TRIAL_RECOMMEND
            || alertType == RenewalInUseMessage.AlertType.PAY_LATER_IN_USE_DEFAULT
            || alertType == RenewalInUseMessage.AlertType.PAY_LATER_IN_USE_RECOMMEND) {
            return genInUseRcmndPromotedItemList(recommendedList);
        } else {
            return "";
        }
    }

    private String genAvaliableSrvPromotedItemList(List<AvailableServiceData> availableServices) {
        Logger.i(TAG, "buildPromotedItemList, available srv.");
        JSONArray array = new JSONArray();
        // If a ClassCastException occurs, items already added are kept and the rest are skipped.
        try {
            if (!ArrayUtils.isEmpty(availableServices)) {
                int maxNum = availableServices.size();
                // Caps the list at three: five services give items for indexes 0 to 2, and two
                // services give both.
                maxNum = (maxNum > 3) ? 3 : maxNum;
                for (int i = 0; i < maxNum; ++i) {
                    array.put(new Item(availableServices.get(i)).toJson());
                }
            }
        } catch (ClassCastException ex) {
            Logger.e(TAG, "buildPromotedItemList, cast product error. ");
        }
        // An empty array is reported as "" rather than "[]", matching the other empty cases.
        return (array.length() > 0) ? array.toString() : "";
    }

    private String genInUseRcmndPromotedItemList(List<AvailableServiceData> recommendedServices) {
        Logger.i(TAG, "buildPromotedItemList, recommend.");
        JSONArray array = new JSONArray();
        // recommendedServices must be non-null. Unlike the trial list there is no cap, and null
        // entries or entries without a product are skipped.
        for (AvailableServiceData data : recommendedServices) {
            if (data == null) {
                continue;
            }

            Product product = data.getProduct();
            if (product == null) {
                continue;
            }

            Item item = new Item(8, product);
            array.put(item.toJson());
        }
        return (array.length() > 0) ? array.toString() : "";
    }
}
