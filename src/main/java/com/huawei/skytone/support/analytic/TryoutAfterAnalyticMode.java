/*
 * Reports post-trial renewal notification events under RENEWAL_USED. reportCreate and
 * reportDestroy each create a throwaway instance, build a SafeBundle from a TryOutAfterMessage and
 * pass it to SupportInterface. Both bundles start from toCommonBundle. The create event then adds
 * the promoted item list, and the destroy event adds a result type computed by ResType plus the
 * same product JSON as the selected item. The notifyCancelEnable int is written as-is into
 * noti_style and also drives the result mapping.
 */
package com.huawei.skytone.support.analytic;

import android.util.SparseIntArray;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.notify.message.TryOutAfterMessage;
import com.huawei.skytone.support.utils.notify.PromotedProductUtil;

import org.json.JSONArray;

/**
 * 试用后日常统计上报
 */
public class TryoutAfterAnalyticMode {
    private static final String TAG = "TryoutAfterAnalyticMode";

    // 套餐类型，试用后为1
    private static final String PKY_TYPE = "1";

    /**
     * 上报场景接口
     *
     * @param message 试用后强弹消息
     * @param notifyCancelEnable 通知弹档或者取消
     */
    public static void reportCreate(TryOutAfterMessage message, int notifyCancelEnable) {
        // A null message is logged and no event is sent.
        if (message == null) {
            Logger.d(TAG, "reportCreate message is null");
            return;
        }
        SupportInterface.getInstance().collectForHiAnalytic(AnalyticNotifyType.RENEWAL_USED,
                HiAnalyticReportType.ON_CREATE,
                new TryoutAfterAnalyticMode().toOnCreateBundle(message, notifyCancelEnable));
    }

    /**
     * 上报场景接口
     *
     * @param message 试用后强弹消息
     * @param resBtnType 点击btn的类型
     * @param notifyCancelEnable 通知弹档或者取消
     */
    public static void reportDestroy(TryOutAfterMessage message, int resBtnType, int notifyCancelEnable) {
        // A null message is logged and no event is sent.
        if (message == null) {
            Logger.d(TAG, "reportDestroy message is null");
            return;
        }
        SupportInterface.getInstance().collectForHiAnalytic(AnalyticNotifyType.RENEWAL_USED,
                HiAnalyticReportType.ON_DESTROY,
                new TryoutAfterAnalyticMode().toOnDestroyBundle(message, resBtnType, notifyCancelEnable));
    }

    private SafeBundle toOnCreateBundle(TryOutAfterMessage message, int notifyCancelEnable) {
        SafeBundle bundle = toCommonBundle(message, notifyCancelEnable);
        bundle.putString("promoted_itemlist",
                genAfterUserPromotedItemList(message.getRecommendProduct()));
        return bundle;
    }

    private SafeBundle toOnDestroyBundle(TryOutAfterMessage message, int resBtnType,
            int notifyCancelEnable) {
        SafeBundle bundle = toCommonBundle(message, notifyCancelEnable);
        RecommendProduct recommendProduct = message.getRecommendProduct();
        // The click type comes from the message's click data, which must be present here. It only
        // decides the result when the resBtnType and notice checks in toResType find no match.
        bundle.putInt("res_type", ResType.toResType(message.getClickData().getType(),
                resBtnType, notifyCancelEnable));
        bundle.putString("selected_item", genAfterUserPromotedItemList(recommendProduct));
        return bundle;
    }

    /**
     * 公共字段信息上报
     *
     * @param message 试用后强弹消息
     * @param notifyCancelEnable 通知弹档
     */
    private SafeBundle toCommonBundle(TryOutAfterMessage message, int notifyCancelEnable) {
        SafeBundle bundle = new SafeBundle();
        String mcc = message.getMcc();
        // An empty MCC, a null pid, a null alert type and an empty touch id each leave their key
        // out rather than writing a placeholder.
        if (!StringUtils.isEmpty(mcc)) {
            bundle.putString("mcc", mcc);
        }
        RecommendProduct recommendProduct = message.getRecommendProduct();
        if (recommendProduct != null) {
            String pid = recommendProduct.getPid();
            if (pid != null) {
                bundle.putString("used_pid", pid);
            }
        }
        TryOutAfterMessage.AlertType alertType = message.getAlertType();
        if (alertType != null) {
            bundle.putInt("alert_product_type", getNotifyType(alertType));
        }
        // The int is written as its decimal string, so 1 becomes "1".
        bundle.putString("noti_style", notifyCancelEnable + "");
        String touchId = message.getTouchId();
        if (!StringUtils.isEmpty(touchId)) {
            // The same touch id is reported under both touchid and rebuy_id.
            bundle.putString("touchid", touchId);
            bundle.putString("rebuy_id", touchId);
        }
        bundle.putString("used_pkg_type", PKY_TYPE);
        return bundle;
    }

    /**
     * 返回类型， 0是默认，1是推荐类型，2是其他类型
     */
    interface NotifyType {
        int DEFAULT = 0;
        int RECOMMEND = 1;
        int OTHER = 2;
    }

    /**
     * 获取类型
     *
     * @param alertType 类型
     */
    private int getNotifyType(TryOutAfterMessage.AlertType alertType) {
        // Only TRYOUT_RECOMMEND maps to RECOMMEND and every other type maps to OTHER, so DEFAULT
        // is never returned here.
        if (alertType == TryOutAfterMessage.AlertType.TRYOUT_RECOMMEND) {
            return NotifyType.RECOMMEND;
        } else {
            return NotifyType.OTHER;
        }
    }

    /**
     * 构造推荐产品JSON字符串
     */
    private String genAfterUserPromotedItemList(RecommendProduct recommendProduct) {
        Logger.i(TAG, "buildPromotedItemList, recommend.");
        // A null product gives an empty string; otherwise the result is a one-element JSON array
        // built by PromotedProductUtil.Item.
        if (recommendProduct == null) {
            Logger.d(TAG, "genAfterUserPromotedItemList recommend is null");
            return "";
        }

        JSONArray jsonArray = new JSONArray();
        jsonArray.put(new PromotedProductUtil.Item(8
                , recommendProduct).toJson());

        if (jsonArray.length() > 0) {
            return jsonArray.toString();
        }
        return "";
    }

    /**
     * 结果类型
     */
    static class ResType {
        private static final int NONE = 0;
        private static final int CANCEL = 2;
        private static final int ABANDON = 3;
        private static final int BUY = 6;
        private static final int SELECT = 8;

        private ResType() {
        }

        /**
         * Checks run in order and the first match wins. resType 0 gives CANCEL when noticeType is
         * 0 and BUY when noticeType is 1, since the buy check comes before the give-up check.
         * resType 3 with noticeType 0 gives ABANDON, and resType 1 or 2 with noticeType 1 gives
         * CANCEL.
         */
        public static int toResType(int clickType, int resType, int noticeType) {
            boolean cancelEnable = resType == -3
                    || resType == 0
                    || resType == -2;
            boolean buyEnable = resType == 100
                    || resType == 0;
            boolean giveUpEnable = resType == 2
                    || resType == 1;
            Logger.d(TAG, "dialogCancel :" + cancelEnable + ",notifyBuy :"
                    + buyEnable + ",notifyCancel :" + giveUpEnable);
            if (noticeType == 0 && resType == 3) {
                return ABANDON;

            } else if (noticeType == 0 && cancelEnable) {
                return CANCEL;

            } else if (noticeType == 1 && buyEnable) {
                return BUY;

            } else if (noticeType == 1 && giveUpEnable) {
                return CANCEL;

            } else {
                // 按点击类型映射结果
                return new SparseIntArray() {
                    {
                        put(106, BUY);
                        put(107, SELECT);
                    }
                }.get(clickType, NONE);
            }
        }
    }
}
