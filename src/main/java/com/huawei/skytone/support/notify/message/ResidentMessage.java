/*
 * Notification message whose fields are what a status notification shows: a ViewStatus, several
 * text fields, weak-network and out-of-service flags, network mode, operator name and network
 * quality, plus the operateType sent on tap. Setters mostly return this for chaining;
 * setViewStatus also copies the status's operateType, and setNetType and setOrderIndex turn their
 * arguments into localized text through ResUtils. store and restore map the fields to and from one
 * JSON object, with the ViewStatus stored by ordinal and the network quality as a nested Gson
 * string. equals and hashCode work on this class's own fields, not on base-class state.
 */
package com.huawei.skytone.support.notify.message;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.notify.NotifyMessage;
import com.huawei.skytone.support.data.model.network.OperatorNetworkQuality;
import com.huawei.skytone.support.data.model.network.OperatorNetworkQualityDeserializer;
import com.huawei.skytone.support.model.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ResidentMessage extends NotifyMessage {
    private static final String TAG = "ResidentMessage";

    /**
     * Stays 0 until setViewStatus or setOperateType sets it; toIntent always sends it as the extra
     * type.
     */
    private int operateType = 0;

    /**
     * Null means the message has no content, as isEmpty reports.
     */
    private ViewStatus viewStatus;

    private String leftStr; ///< 流量总量，天包时长，还款模式欠款
    private String mcc; ///< 地区码
    /**
     * Holds localized text produced by setNetType, not the NetMode constant itself.
     */
    private String netType; ///< 网络状态文案
    private String productName; ///< 保存业务名称
    /**
     * Written only by setOrderIndex, which leaves it unchanged for index 0, a count of 1 or less,
     * or an index equal to count.
     */
    private String orderIndex; ///< 订单序列

    private boolean isOutOfService = false;

    private boolean isWeakNet = false;

    private int weakNetType = 0; // 显示弱网时的状态

    private String weakNetContent;

    private String netMode;

    private OperatorNetworkQuality operatorNetworkQuality;

    private String operatorName;

    private boolean isFakeWifi;

    public String getNetMode() {
        return netMode;
    }

    public ResidentMessage setNetMode(String netMode) {
        this.netMode = netMode;
        return this;
    }

    public OperatorNetworkQuality getOperatorNetworkQuality() {
        return operatorNetworkQuality;
    }

    public ResidentMessage setOperatorNetworkQuality(OperatorNetworkQuality operatorNetworkQuality) {
        this.operatorNetworkQuality = operatorNetworkQuality;
        return this;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public ResidentMessage setOperatorName(String operatorName) {
        this.operatorName = operatorName;
        return this;
    }

    public boolean isWeakNet() {
        return isWeakNet;
    }

    public void setWeakNet(boolean weakNet) {
        isWeakNet = weakNet;
    }

    public int getWeakNetType() {
        return weakNetType;
    }

    public void setWeakNetType(int weakNetType) {
        this.weakNetType = weakNetType;
    }

    public String getWeakNetContent() {
        return weakNetContent;
    }

    public void setWeakNetContent(String weakNetContent) {
        this.weakNetContent = weakNetContent;
    }

    @Override
    public SuperSafeIntent toIntent() {

        SuperSafeIntent intent = new SuperSafeIntent();
        intent.setAction("com.huawei.skytone.ACTION_NOTIFY_ORDER_VIEW");

        if (StringUtils.isEmpty(mcc) == false) {
            // mcc goes out under two extra keys, mcc and importMcc, and neither is added when mcc
            // is null or empty.
            intent.putExtra("mcc", mcc);
            intent.putExtra("importMcc", mcc);
        }

        // type is sent even when it is 0.
        intent.putExtra("type", operateType);
        Logger.i(TAG, "toIntent mcc:" + mcc + " ,operateType:" + operateType);
        return intent;
    }

    @Override
    public String store() {
        JSONObject object = new JSONObject();
        // On a JSONException the error is logged and the partly filled object is still turned into
        // a string, rather than null being returned.
        try {
            object.put("operateType", this.operateType);
            if (viewStatus != null) {
                // Stored by position, so reordering ViewStatus constants changes what previously
                // stored messages restore to; a null status leaves the key out.
                object.put("viewStatus", this.viewStatus.ordinal());
            }
            object.put("leftStr", this.leftStr);
            object.put("mcc", this.mcc);
            object.put("netType", this.netType);
            object.put("productName", this.productName);
            object.put("orderIndex", this.orderIndex);
            object.put("isOutOfService", this.isOutOfService);
            object.put("isWeakNet", this.isWeakNet);
            object.put("weakNetType", this.weakNetType);
            object.put("weakNetContent", this.weakNetContent);
            object.put("netMode", this.netMode);
            // The quality object is written as a JSON string built by GsonWrapper with the custom
            // deserializer's builder, and restore parses it back with the same builder.
            object.put("operatorNetworkQuality", GsonWrapper.toJSONString(this.operatorNetworkQuality,
                    OperatorNetworkQualityDeserializer.BUILDER));
            object.put("operatorName", this.operatorName);
            // The sound flag and createTime come from the NotifyMessage base class.
            object.put("isSoundVibrateLight", isSoundVibrateLight());
            object.put("createTime", getCreateTime());
        } catch (JSONException e) {
            Logger.e(TAG, "store catch jsonException");
        }
        return object.toString();
    }

    @Override
    public void restore(String json) {
        // Empty or null input leaves every field as it was.
        if (StringUtils.isEmpty(json))
            return;

        try {
            JSONObject object = new JSONObject(json);
            this.operateType = object.optInt("operateType");

            // A missing viewStatus key gives 0, the ordinal of NORMAL_USING; a value with no
            // matching ordinal leaves viewStatus unchanged.
            int view = object.optInt("viewStatus");
            for (ViewStatus notifyViewStatus : ViewStatus.values()) {
                if (notifyViewStatus.ordinal() == view) {
                    this.viewStatus = notifyViewStatus;
                    break;
                }
            }

            this.leftStr = object.optString("leftStr");
            this.mcc = object.optString("mcc");
            this.netType = object.optString("netType");
            this.productName = object.optString("productName");
            this.orderIndex = object.optString("orderIndex");
            this.isOutOfService = object.optBoolean("isOutOfService");
            this.isWeakNet = object.optBoolean("isWeakNet");
            this.weakNetType = object.optInt("weakNetType");
            this.weakNetContent = object.optString("weakNetContent");
            this.netMode = object.optString("netMode");
            this.operatorNetworkQuality = GsonWrapper.parseObject(object.optString("operatorNetworkQuality"),
                    OperatorNetworkQuality.class, OperatorNetworkQualityDeserializer.BUILDER);
            this.operatorName = object.optString("operatorName");
            // These two fall back to the message's current values when their keys are absent,
            // unlike the other fields, which fall back to 0, false or an empty string.
            this.setSoundVibrateLight(object.optBoolean("isSoundVibrateLight", isSoundVibrateLight()));
            this.setCreateTime(object.optLong("createTime", getCreateTime()));

        } catch (JSONException e) {
            Logger.e(TAG, "restore catch jsonException");
        }
    }

    public int getOperateType() {
        return operateType;
    }

    /**
     * 设置点击后跳转的类型
     *
     * @return ResidentMessage
     */
    public ResidentMessage setOperateType(int operateType) {
        this.operateType = operateType;
        return this;
    }

    public ViewStatus getViewStatus() {
        return viewStatus;
    }

    /**
     * 设置当前状态
     *
     * @return ResidentMessage
     */
    public ResidentMessage setViewStatus(ViewStatus status) {
        // status must not be null, since getOperateType is called on it; the copied value replaces
        // any earlier setOperateType, so LIMIT_USING, for example, sets operateType to 84.
        this.viewStatus = status;
        this.operateType = status.getOperateType();
        return this;
    }

    public String getLeftStr() {
        return leftStr;
    }

    /**
     * 设置订单流量
     *
     * @return ResidentMessage
     */
    public ResidentMessage setLeftStr(String leftStr) {
        this.leftStr = leftStr;
        return this;
    }

    public String getMcc() {
        return mcc;
    }

    /**
     * 设置当前地区码
     *
     * @return ResidentMessage
     */
    public ResidentMessage setMcc(String mcc) {
        this.mcc = mcc;
        return this;
    }

    public String getNetType() {
        return netType;
    }

    /**
     * 不同状态的网络
     *
     * @return ResidentMessage
     */
    public ResidentMessage setNetType(NetMode netType) {
        // Resolves the constant's string resource id at call time and keeps only the resulting
        // text.
        this.netType = ResUtils.getString(netType.getValue());
        return this;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * 设置业务名称
     *
     * @return ResidentMessage
     */
    public ResidentMessage setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public String getOrderIndex() {
        return orderIndex;
    }

    /**
     * 设置订单序列
     *
     * @return ResidentMessage
     */
    public ResidentMessage setOrderIndex(int index, int count) {
        // Example: index 2 with count 5 passes all three checks and sets orderIndex to two spaces
        // followed by the resource text formatted with 2 and 5; index 5 with count 5 returns early
        // and keeps the old orderIndex.
        String info = null;
        if (index == 0)
            return this;

        if (count <= 1)
            return this;

        if (count == index)
            return this;

        info = ResUtils.getString(R.string.mini_connect_bar_title_update, index, count);
        orderIndex = "  " + info;
        return this;
    }

    public boolean isSoundVibrateLight() {
        // Delegates to the base class, which owns the flag.
        return getIsSoundVibrateLight();
    }

    /**
     * 设置是否检测是否响铃和震动
     *
     * @return ResidentMessage
     */
    public ResidentMessage setSoundVibrateLight(boolean soundVibrateLight) {
        super.setIsSoundVibrateLight(soundVibrateLight);
        return this;
    }

    public boolean isOutOfService() {
        return isOutOfService;
    }

    /**
     * 设置是否无服务
     *
     * @return ResidentMessage
     */
    public ResidentMessage setOutOfService(boolean outOfService) {
        isOutOfService = outOfService;
        return this;
    }

    public boolean isFakeWifi() {
        return isFakeWifi;
    }

    public ResidentMessage setFakeWifi(boolean fakeWifi) {
        isFakeWifi = fakeWifi;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Requires an exact class match, so an instance of a subclass never equals a
        // ResidentMessage.
        if (o == null || getClass() != o.getClass())
            return false;

        ResidentMessage that = (ResidentMessage) o;

        // Primitive fields are checked here and the object fields in othersParamCheck; base-class
        // state such as createTime plays no part.
        if (operateType != that.operateType)
            return false;
        if (isOutOfService != that.isOutOfService)
            return false;
        if (isWeakNet != that.isWeakNet)
            return false;
        if (weakNetType != that.weakNetType)
            return false;
        return othersParamCheck(that);
    }

    private boolean othersParamCheck(ResidentMessage that) {
        // Enum constants are singletons, so comparing references is enough.
        if (viewStatus != that.viewStatus)
            return false;
        // Each object field is compared null-safely: two nulls count as equal, while a null and a
        // non-null do not.
        if (leftStr != null ? !leftStr.equals(that.leftStr) : that.leftStr != null)
            return false;
        if (mcc != null ? !mcc.equals(that.mcc) : that.mcc != null)
            return false;
        if (netType != null ? !netType.equals(that.netType) : that.netType != null)
            return false;
        if (productName != null ? !productName.equals(that.productName) : that.productName != null)
            return false;

        if (weakNetContent != null ? !weakNetContent.equals(that.weakNetContent) : that.weakNetContent != null)
            return false;

        if (netMode != null ? !netMode.equals(that.netMode) : that.netMode != null)
            return false;
        if (operatorName != null ? !operatorName.equals(that.operatorName) : that.operatorName != null)
            return false;
        if (operatorNetworkQuality != null ? !operatorNetworkQuality.equals(that.operatorNetworkQuality)
                : that.operatorNetworkQuality != null) {
            return false;
        }
        return orderIndex != null ? orderIndex.equals(that.orderIndex) : that.orderIndex == null;
    }

    @Override
    public int hashCode() {
        // Hashes a subset of the fields equals compares, leaving out isWeakNet, weakNetType and
        // weakNetContent, which still gives equal objects equal hash codes.
        int result = operateType;
        result = 31 * result + (viewStatus != null ? viewStatus.hashCode() : 0);
        result = 31 * result + (leftStr != null ? leftStr.hashCode() : 0);
        result = 31 * result + (mcc != null ? mcc.hashCode() : 0);
        result = 31 * result + (netType != null ? netType.hashCode() : 0);
        result = 31 * result + (productName != null ? productName.hashCode() : 0);
        result = 31 * result + (orderIndex != null ? orderIndex.hashCode() : 0);
        result = 31 * result + (isOutOfService ? 1 : 0);
        result = 31 * result + (netMode != null ? netMode.hashCode() : 0);
        result = 31 * result + (operatorName != null ? operatorName.hashCode() : 0);
        result = 31 * result + (operatorNetworkQuality != null ? operatorNetworkQuality.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // operatorNetworkQuality is rendered as JSON through GsonWrapper; weakNetType and
        // weakNetContent do not appear.
        return "ResidentMessage{" + "operateType=" + operateType + ", viewStatus=" + viewStatus + ", leftStr='"
                + leftStr + '\'' + ", mcc='" + mcc + '\'' + ", netType='" + netType + '\'' + ", productName='"
                + productName + '\'' + ", orderIndex='" + orderIndex + '\'' + ", isOutOfService=" + isOutOfService
                + ", isWeakNet=" + isWeakNet + ", netMode=" + netMode + ", operatorNetworkQuality="
                + GsonWrapper.toJSONString(operatorNetworkQuality) + ", operatorName=" + operatorName + '}';
    }

    public boolean isEmpty() {
        // True until a ViewStatus is set, either by setViewStatus or by a restore that finds a
        // matching ordinal.
        return viewStatus == null;
    }

    /**
     * @brief 当前状态
     */
    public enum ViewStatus {
        /**
         * Several constants share an operateType (NORMAL_USING, LIMIT_USING,
         * EXPERIENCE_EXIST_AVAILABLE_SERVICE and SWITCH_OFF_ROAMING all map to 84), so operateType
         * alone does not identify the status.
         */
        NORMAL_USING(84), // 正在使用中
        LIMIT_USING(84), // 正在使用中(状态时间)
        NORMAL_RENEWAL_THRESHOLD(81), // 套餐即将到期(流量
        PRELOAD_USING(85), // (到达)预加载使用中
        EXPERIENCE_EXIST_AVAILABLE_SERVICE(84), // (体验券)正在使用中
        EXPERIENCE_NO_EXIST_AVAILABLE_SERVICE(81), // (体验券)套餐即将到期(流量
        SWITCH_OFF_ROAMING(84);

        private final int operateType;

        ViewStatus(int type) {
            this.operateType = type;
        }

        public int getOperateType() {
            return operateType;
        }
    }

    public enum NetMode {
        /**
         * Each constant holds a string resource id, which setNetType resolves to text.
         */
        LOCAL(R.string.notify_local_speed_text), // 圈内上网使用极速版通知
        HIGH(R.string.notify_high_speed_text), // 在漫游国并且网络较好时使用极速版通知
        NORMAL(R.string.notify_normal_speed_text); // 在漫游国并且网络较差使用极速版通知

        private final int value;

        NetMode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
