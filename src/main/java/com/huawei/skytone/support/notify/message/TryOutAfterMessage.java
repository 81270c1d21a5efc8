/*
 * Describes the notification shown after a trial ends. It holds the recommendation data, builds
 * the notification text and the click intent, and saves and reloads itself as JSON. The nested
 * ClickData collects the parameters for the shopping-guide page and turns them into intent extras,
 * and toIntent adds the action to that intent. The inner Notification reads the outer
 * currentTrialProduct to build its title. getNotification builds it once and caches it, so
 * setCurrentTrialProduct must be called before the first getNotification call to affect the title.
 */
package com.huawei.skytone.support.notify.message;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.notify.NotifyMessage;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.model.R;

import java.io.Serializable;

/**
 * 试用到期后推荐通知的消息类
 */
@Keep
public class TryOutAfterMessage extends NotifyMessage {
    private static final long serialVersionUID = 6403487628465900752L;
    /**
     * TAG
     */
    private static final String TAG = "TryOutAfterMessage";
    /**
     * 弹窗类型，试用推荐或默认推荐
     */
    private AlertType alertType;
    /**
     * mcc
     */
    private String mcc;
    /**
     * 到期通知id
     */
    private int nid;
    /**
     * 推荐产品
     */
    private RecommendProduct recommendProduct;
    /**
     * 用户当前正在试用的产品
     */
    private RecommendProduct currentTrialProduct;
    /**
     * 通知文案
     */
    private Notification notification;
    /**
     * 通知跳转
     */
    private final ClickData clickData = new ClickData();
    /**
     * 试用推荐/默认推荐 展示的标题、文案、按钮内容
     */
    private TryOutAfterDataSelector tryOutAfterDataSelector = new TryOutAfterDataSelector();
    /**
     * 点击通知上报参数
     */
    private String touchId;

    /**
     * 弹窗类型
     */
    public enum AlertType {
        TRYOUT_RECOMMEND,
        TRYOUT_DEFAULT
    }

    /**
     * 获取mcc
     *
     * @return mcc
     */
    public String getMcc() {
        return mcc;
    }

    /**
     * 设置mcc
     *
     * @param mcc mcc
     */
    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    /**
     * 获取到期通知id
     *
     * @return 到期通知id
     */
    public int getNid() {
        return nid;
    }

    /**
     * 设置到期通知id
     */
    public void setNid(int nid) {
        this.nid = nid;
    }

    /**
     * 获取到期通知类型
     *
     * @return 到期通知类型
     */
    public AlertType getAlertType() {
        return alertType;
    }

    /**
     * 设置到期通知类型
     */
    public void setAlertType(AlertType alertType) {
        this.alertType = alertType;
    }

    /**
     * 获取到期通知要推荐的产品
     *
     * @return 推荐产品
     */
    public RecommendProduct getRecommendProduct() {
        return recommendProduct;
    }

    /**
     * 设置到期通知要推荐的产品
     */
    public void setRecommendProduct(RecommendProduct recommendProduct) {
        this.recommendProduct = recommendProduct;
    }

    /**
     * 设置用户当前正在试用的产品
     *
     * @param recommendProduct 表示用户当前正在使用的试用产品
     */
    public void setCurrentTrialProduct(RecommendProduct recommendProduct) {
        // Read only by Notification.build for the title. restore does not copy it, and a
        // notification that getNotification has already built keeps its old title.
        currentTrialProduct = recommendProduct;
    }

    /**
     * constructor
     */
    public TryOutAfterMessage() {

    }

    /**
     * 构造函数
     *
     * @param mcc             mcc
     * @param recommendProduct 到期推荐的产品
     */
    public TryOutAfterMessage(String mcc, RecommendProduct recommendProduct) {
        // clickData and tryOutAfterDataSelector keep their field initialisers here, so both are
        // non-null after either constructor.
        this.mcc = mcc;
        this.recommendProduct = recommendProduct;
    }

    /**
     * 点击跳转参数，供导购页使用
     *
     * @return 点击跳转参数
     */
    public ClickData getClickData() {
        // Returns the live instance rather than a copy. Callers fill it through its chained
        // setters, and toIntent reads it.
        return clickData;
    }

    /**
     * 获取 试用推荐/默认推荐 展示的标题、文案、按钮内容
     *
     * @return 标题、文案、按钮内容
     */
    public TryOutAfterDataSelector getTryOutAfterDataSelector() {
        return tryOutAfterDataSelector;
    }

    /**
     * 设置 试用推荐/默认推荐 展示的标题、文案、按钮内容
     *
     * @param tryOutAfterDataSelector 包含文案显示内容
     */
    public void setTryOutAfterDataSelector(TryOutAfterDataSelector tryOutAfterDataSelector) {
        // Replaces the instance created at construction; restore also replaces it with the parsed
        // one.
        this.tryOutAfterDataSelector = tryOutAfterDataSelector;
    }

    /**
     * 获取点击通知上报参数
     *
     * @return touchId
     */
    public String getTouchId() {
        return touchId;
    }

    /**
     * 设置点击通知上报参数
     *
     * @param touchId 表示点击通知上携带的参数
     */
    public void setTouchId(String touchId) {
        this.touchId = touchId;
    }

    /**
     * 到期推荐通知转换成intent
     *
     * @return 点击通知的intent
     */
    @Override
    public SuperSafeIntent toIntent() {
        // 使用clickIntent来定义通知的行为
        SuperSafeIntent intent = clickData.toIntent();
        // ClickData.toIntent sets only extras, so this action is what routes the click.
        intent.setAction("com.huawei.skytone.ACTION_DLG_TRYOUT_AFTER_VIEW");
        Logger.i(TAG, "toIntent mcc:" + mcc);
        return intent;
    }

    /**
     * store
     *
     * @return 序列化后的json字符串
     */
    @Override
    public String store() {
        // Serializes this object as JSON through GsonWrapper; restore is the matching reader.
        return GsonWrapper.toJSONString(this);
    }

    /**
     * 从存储字符串恢复通知消息
     *
     * @param value 存储的json字符串
     */
    @Override
    public void restore(String value) {
        // 如果为空则打印日志
        if (StringUtils.isEmpty(value)) {
            // Null or empty input leaves every field as it was.
            Logger.e(TAG,
                "Restore " + getClass().getSimpleName() + " failed! " + "For the store string is null or empty!");
            return;
        }
        // Parsing into a separate instance and copying from it lets the final clickData keep its
        // identity. A null result means the JSON could not be parsed, and then nothing changes.
        TryOutAfterMessage message = GsonWrapper.parseObject(value, TryOutAfterMessage.class);
        if (message == null) {
            Logger.e(TAG, "Restore TryOutAfterMessage failed! parse json exception!");
            return;
        }
        // clickData is final, so the parsed click parameters are copied into it field by field,
        // and toIntent builds from those.
        ClickData savedClick = message.getClickData();
        this.clickData.setMcc(savedClick.mcc).setType(savedClick.type).setProductId(savedClick.productId)
            .setCouponId(savedClick.couponId).setOrderId(savedClick.orderId).setChannel(savedClick.channel);
        this.clickData.setIsTryout(savedClick.isTryout);
        this.clickData.setAvailableData(savedClick.availableData);
        this.clickData.setCampaignId(savedClick.campaignId);
        this.mcc = message.getMcc();
        this.nid = message.getNid();
        // Carries over the creation time held by NotifyMessage from the stored message.
        this.setCreateTime(message.getCreateTime());
        // currentTrialProduct and the cached notification are not copied. A restored message
        // therefore builds its title from whatever currentTrialProduct holds when getNotification
        // is first called.
        this.recommendProduct = message.getRecommendProduct();
        this.alertType = message.getAlertType();
        this.touchId = message.getTouchId();
        this.tryOutAfterDataSelector = message.getTryOutAfterDataSelector();
    }

    /**
     * 获取通知文案
     */
    public Notification getNotification() {

        // Built on the first call and cached; later changes to currentTrialProduct do not reach a
        // notification that is already built.
        if (null == notification) {
            notification = new Notification().build();
        }

        return notification;
    }

    public static final int IS_TRYOUT = 1;

    /**
     * Sent as the backToProductList extra on every ClickData intent.
     */
    public static final int BACK_TO_LIST = 1;

    /**
     * 试用到期推荐的通知，文案类
     */
    public class Notification implements Serializable {
        private static final long serialVersionUID = 7619868752698689446L;
        /**
         * 通知标题
         */
        private String title;
        /**
         * 通知内容
         */
        private String content;
        /**
         * 漫游通知内容
         */
        private String roamContent;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getRoamContent() {
            return roamContent;
        }

        /**
         * Fills all three texts in one pass and returns this, so getNotification can construct and
         * build in one expression. Only the title depends on the outer message.
         */
        Notification build() {
            title = getTitle(currentTrialProduct);
            content = getText();
            roamContent = getRoamText();

            return this;
        }

        /**
         * 获取通知标题
         *
         * @param mProduct product
         * @return 产品名加标题文案，无产品名时仅标题文案
         */
        private String getTitle(RecommendProduct mProduct) {
            // Example: a product named "Asia 5GB" gives "Asia 5GB" followed directly by the title
            // resource, with no separator. A null product, or a null or empty name, gives the
            // title resource alone.
            String productName = null;
            if (mProduct != null) {
                productName = mProduct.getProductName();
            }
            if (StringUtils.isEmpty(productName)) {
                return ResUtils.getString(R.string.tryout_after_title);
            }

            return productName + ResUtils.getString(R.string.tryout_after_title);
        }

        /**
         * 获取通知文本内容
         *
         * @return 通知文本内容
         */
        private String getText() {
            return ResUtils.getString(R.string.tryout_after_text);
        }

        private String getRoamText() {
            // The roaming text comes from a fixed resource and does not depend on the product.
            return ResUtils.getString(R.string.disable_vsim_success_notify_roam_content);
        }
    }

    /**
     * 导购页点击跳转时需要携带的参数
     */

    public static class ClickData implements Serializable {
        private static final long serialVersionUID = 1405386678691074547L;
        private String mcc;

        /**
         * Zero means unset, and toIntent then leaves out the type extra.
         */
        private int type;

        private String productId;
        private String couponId;
        private String orderId;

        private String channel;

        /**
         * Zero leaves the isTryout extra out; any other value is passed through as is.
         */
        private int isTryout;

        /**
         * Kept and serialized with the message, but toIntent does not write it into the intent.
         */
        private AvailableServiceData availableData;
        private String campaignId;

        public int getType() {
            return type;
        }

        public void setIsTryout(int isTryout) {
            this.isTryout = isTryout;
        }

        public AvailableServiceData getAvailableData() {
            return availableData;
        }

        public void setAvailableData(AvailableServiceData availableData) {
            this.availableData = availableData;
        }

        public void setCampaignId(String campaignId) {
            this.campaignId = campaignId;
        }

        /**
         * Adds an extra only for each non-empty string and each non-zero int, so the receiver sees
         * an absent key rather than an empty value. Example: mcc "460", productId "p1" and
         * everything else unset give exactly the extras mcc, target_pid and backToProductList.
         */
        public SuperSafeIntent toIntent() {
            SuperSafeIntent superSafeIntent = new SuperSafeIntent();
            boolean empty = StringUtils.isEmpty(this.mcc);
            if (!empty) {
                superSafeIntent.putExtra("mcc", this.mcc);
            }
            boolean orderId = StringUtils.isEmpty(this.orderId);
            if (!orderId) {
                superSafeIntent.putExtra("target_orderid", this.orderId);
            }
            if (this.type != 0) {
                superSafeIntent.putExtra("type", this.type);
            }
            boolean mProduct = StringUtils.isEmpty(this.productId);
            if (!mProduct) {
                superSafeIntent.putExtra("target_pid", this.productId);
            }
            boolean coupon = StringUtils.isEmpty(this.couponId);
            if (!coupon) {
                superSafeIntent.putExtra("target_couponid", this.couponId);
            }
            if (this.isTryout != 0) {
                superSafeIntent.putExtra("isTryout", this.isTryout);
            }
            boolean campaignId = StringUtils.isEmpty(this.campaignId);
            if (!campaignId) {
                superSafeIntent.putExtra("campaignId", this.campaignId);
            }
            boolean channel = StringUtils.isEmpty(this.channel);
            if (!channel) {
                superSafeIntent.putExtra("channel", this.channel);
            }
            // Added unconditionally, so even an empty ClickData yields an intent with this one
            // extra.
            superSafeIntent.putExtra("backToProductList", BACK_TO_LIST);
            return superSafeIntent;
        }

        /**
         * Each of these setters returns this so calls can be chained, as restore does.
         */
        public ClickData setMcc(String mcc) {
            this.mcc = mcc;
            return this;
        }

        public ClickData setType(int type) {
            this.type = type;
            return this;
        }

        public ClickData setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public ClickData setCouponId(String couponId) {
            this.couponId = couponId;
            return this;
        }

        public ClickData setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public ClickData setChannel(String channel) {
            this.channel = channel;
            return this;
        }
    }
}
