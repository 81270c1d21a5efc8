package com.huawei.skytone.support.notify.message;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.hms.network.networkkit.api.GsonConverter;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.notify.NotifyMessage;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.model.RecommendProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Notify message for pay-after-use execution
 *
 */
@Keep
public class PayAfterUseExecMessage extends NotifyMessage {

    public enum AlertType {
        EMERGENCY_NETWORK_LEFT(1);
        final int type;

        AlertType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    private static final long serialVersionUID = 8525674801849101591L;
    private static final String TAG = "PayAfterUseExecMessage";
    /**
     * Neither IS_TRYOUT nor ENABLE_PAY_AFTER_USE is read in this class.
     */
    private static final int IS_TRYOUT = 1;
    private static final int ENABLE_PAY_AFTER_USE = 1;
    @SerializedName("clickData")
    private RenewalInUseMessage.ClickData clickData = new RenewalInUseMessage.ClickData();

    @SerializedName("execOrderInfo")
    private ArrivalAutoExecMessage.ExecOrderInfo execOrderInfo = new ArrivalAutoExecMessage.ExecOrderInfo();

    @SerializedName("availableServiceList")
    private final List<AvailableServiceData> availableServiceList = new ArrayList<AvailableServiceData>();

    @SerializedName("exeId")
    private String exeId;
    @SerializedName("nid")
    private int nid;
    @SerializedName("mcc")
    private String mcc;
    @SerializedName("title")
    private String title;

    @SerializedName("subTitle")
    private String subTitle;

    @SerializedName("description")
    private String description;

    @SerializedName("buttonStr")
    private String buttonStr;

    @SerializedName("buttonStr2")
    private String buttonStr2;

    @SerializedName("alertType")
    private AlertType alertType;

    @SerializedName("recommendProduct")
    private RecommendProduct recommendProduct;

    /**
     * Copies fields from a parsed message into this one.
     */
    protected void copyField(PayAfterUseExecMessage message) {
        setMcc(message.getMcc());
        setClickData(message.getClickData());
        setExeId(message.getExeId());
        // The list is final, so its contents are replaced in place; the source's entries are
        // shared, not cloned.
        getAvailableServiceList().clear();
        getAvailableServiceList().addAll(message.getAvailableServiceList());
        setRecommendProduct(message.getRecommendProduct());
        // The order info and recommended product objects are shared with the source message rather
        // than copied.
        setExecOrderInfo(message.getExecOrderInfo());
        setAlertType(message.getAlertType());
        setCreateTime(message.getCreateTime());
        setNid(message.getNid());
        setTitle(message.getTitle());
        setSubTitle(message.getSubTitle());
        setDescription(message.getDescription());
        setButtonStr(message.getButtonStr());
        setButtonStr2(message.getButtonStr2());
    }

    /**
     * get alertType
     *
     * @return alertType
     */
    public AlertType getAlertType() {
        return alertType;
    }

    /**
     * get all available service list
     *
     * @return availableServiceList
     */
    public List<AvailableServiceData> getAvailableServiceList() {
        return availableServiceList;
    }

    /**
     * get the first button title
     *
     * @return first button title
     */
    public String getButtonStr() {
        return buttonStr;
    }

    /**
     * get the second button title
     *
     * @return second button title
     */
    public String getButtonStr2() {
        return buttonStr2;
    }

    /**
     * get the returned of clickData
     *
     * @return clickData
     */
    public RenewalInUseMessage.ClickData getClickData() {
        return clickData;
    }

    /**
     * Get description
     *
     * @return description
     */
    public String getDescription() {
        return description;
    }


    /**
     * get exeId
     *
     * @return exeId
     */
    public String getExeId() {
        return exeId;
    }

    /**
     * get execOrderInfo
     *
     * @return execOrderInfo
     */
    public ArrivalAutoExecMessage.ExecOrderInfo getExecOrderInfo() {
        return execOrderInfo;
    }

    /**
     * get user`s mcc
     *
     * @return mcc
     */
    public String getMcc() {
        return mcc;
    }

    /**
     * get nid
     *
     * @return nid
     */
    public int getNid() {
        return nid;
    }

    /**
     * get recommendProduct
     *
     * @return recommendProduct
     */
    public RecommendProduct getRecommendProduct() {
        return recommendProduct;
    }

    /**
     * Get subtitle
     *
     * @return String
     */
    public String getSubTitle() {
        return subTitle;
    }

    /**
     * Get title
     *
     * @return String
     */
    public String getTitle() {
        return title;
    }

    /**
     * get data from the store string
     *
     * @param object get data from the string
     */
    @Override
    public void restore(String object) {
        if (TextUtils.isEmpty(object)) {
            Logger.e(TAG, "Restore " + getClass().getSimpleName() + " failed! "
                    + "For the store string is null or empty!");
            return;
        }

        // The whole message is parsed into a fresh instance and then copied over, so a failed
        // parse leaves this object untouched.
        PayAfterUseExecMessage message = GsonConverter.getInstance()
            .fromJson(object, PayAfterUseExecMessage.class);

        // A null parse result is logged and leaves every field as it was.
        if (message == null) {
            Logger.e(TAG, "Restore failed parse null.");
            return;
        }
        copyField(message);
    }

    /**
     * set alertType
     *
     * @param alertType alertType
     */
    public void setAlertType(AlertType alertType) {
        this.alertType = alertType;
    }

    /**
     * set first button title
     *
     * @param buttonStr first button title
     */
    public void setButtonStr(String buttonStr) {
        this.buttonStr = buttonStr;
    }

    /**
     * set second button title
     *
     * @param buttonStr2 second button title
     */
    public void setButtonStr2(String buttonStr2) {
        this.buttonStr2 = buttonStr2;
    }

    /**
     * set the returned clickData
     *
     * @param clickData clickData
     */
    public void setClickData(RenewalInUseMessage.ClickData clickData) {
        // A null here makes toIntent throw, since it calls clickData directly.
        this.clickData = clickData;
    }

    /**
     * Set description
     *
     * @param description String
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * set exeId
     *
     * @param exeId exeId
     */
    public void setExeId(String exeId) {
        this.exeId = exeId;
    }

    /**
     * set execOrderInfo
     *
     * @param execOrderInfo execOrderInfo
     */
    public void setExecOrderInfo(ArrivalAutoExecMessage.ExecOrderInfo execOrderInfo) {
        this.execOrderInfo = execOrderInfo;
    }

    /**
     * set mcc
     *
     * @param mcc mcc
     */
    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    /**
     * set nid
     *
     * @param nid nid
     */
    public void setNid(int nid) {
        this.nid = nid;
    }

    /**
     * set recommendProduct
     *
     * @param recommendProduct recommendProduct
     */
    public void setRecommendProduct(RecommendProduct recommendProduct) {
        this.recommendProduct = recommendProduct;
    }

    /**
     * Set subtitle
     *
     * @param subTitle String
     */
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Set title
     *
     * @param title String
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Store class data to a string
     *
     * @return String
     */
    @Override
    public String store() {
        // Uses the same sZ instance as restore, so the stored string parses back with the same
        // field names.
        return GsonConverter.getInstance().toJson(this);
    }

    @Override
    public SuperSafeIntent toIntent() {
        SuperSafeIntent safeIntent = clickData.toIntent();
        // This action replaces any action the click data put on the intent.
        safeIntent.setAction("com.huawei.skytone.ACTION_DLG_REBUY_VIEW");
        return safeIntent;
    }
}
