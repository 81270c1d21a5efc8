/*
 * Carries the data for a product-offer notification: carrier code, name, product id and type, the
 * departure dialog type, country info, and sound and gift-card flags. store() serializes the whole
 * object with Gson. restore() parses such a string into a temporary instance and copies its fields
 * into this one, so store output is what restore expects. toIntent ignores the fields and only
 * names an auto-run start action. isValid lets a caller reject a message whose key fields are
 * missing before it is shown.
 */
package com.huawei.skytone.support.notify.message;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.notify.NotifyMessage;
import com.huawei.skytone.support.data.model.Coverage;

/**
 * 入境前置出境消息(入境后)
 *
 */
@Keep
public class ArrivalPreOutboundMessage extends NotifyMessage {
    private static final String TAG = "ArrivalPreOutboundMessage";

    /**
     * 运营商代码
     */
    @SerializedName("mcc")
    private String mcc;

    /**
     * 运营商名称
     */
    @SerializedName("name")
    private String name;

    /**
     * 产品ID
     */
    @SerializedName("id")
    private String id;

    /**
     * 产品类型
     */
    @SerializedName("type")
    private int type;

    /**
     * 离境出境前询问弹窗类型
     */
    @SerializedName("departureBeforeDialogType")
    private int departureBeforeDialogType;

    /**
     * 产品的国家地区信息
     */
    @SerializedName("info")
    private Coverage.CountryInfo info;

    /**
     * 是否提示音，非持久化
     */
    @SerializedName("isSound")
    private boolean isSound = true;

    /**
     * 标识是否是礼品卡通知。
     */
    @SerializedName("isGiftCard")
    private boolean isGiftCard;

    public int getDepartureBeforeDialogType() {
        return departureBeforeDialogType;
    }

    public void setDepartureBeforeDialogType(int departureBeforeDialogType) {
        this.departureBeforeDialogType = departureBeforeDialogType;
    }

    public void setGiftCard(boolean giftCard) {
        isGiftCard = giftCard;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfo(Coverage.CountryInfo info) {
        this.info = info;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setSound(boolean sound) {
        isSound = sound;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMcc() {
        return mcc;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public Coverage.CountryInfo getInfo() {
        return info;
    }


    /**
     * Gson can build instances through this constructor, so isSound keeps its initial true unless
     * the JSON sets it.
     */
    public ArrivalPreOutboundMessage() {
    }

    public ArrivalPreOutboundMessage(String mcc, String name, String id, int type,
                                     int departureBeforeDialogType, Coverage.CountryInfo info) {
        this.mcc = mcc;
        this.name = name;
        this.id = id;
        this.type = type;
        this.departureBeforeDialogType = departureBeforeDialogType;
        this.info = info;
    }

    public boolean isSound() {
        return isSound;
    }

    public boolean isGiftCard() {
        return isGiftCard;
    }

    @Override
    public SuperSafeIntent toIntent() {
        SuperSafeIntent intent = new SuperSafeIntent();
        // The intent has no extras, so a receiver gets only the action and none of this message's
        // fields.
        intent.setAction("com.huawei.skytone.ACTION_AUTO_RUN_START");
        return intent;
    }

    @Override
    public String store() {
        return GsonWrapper.toJSONString(this);
    }

    @Override
    public void restore(String content) {
        // Null or empty content is logged and leaves every field of this object unchanged.
        if (TextUtils.isEmpty(content)) {
            Logger.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }
        // A null parse result counts as a JSON failure, and this object is then left as it was.
        ArrivalPreOutboundMessage message = GsonWrapper.parseObject(content, ArrivalPreOutboundMessage.class);
        if (message == null) {
            Logger.e(TAG, "Restore failed! For the JSONException.");
            return;
        }
        // Fields are copied one at a time and isSound is not among them, so this object keeps its
        // own sound flag whatever the stored JSON holds.
        this.mcc = message.getMcc();
        this.name = message.getName();
        this.id = message.getId();
        this.type = message.getType();
        this.departureBeforeDialogType = message.getDepartureBeforeDialogType();
        this.info = message.getInfo();
        this.isGiftCard = message.isGiftCard();
    }

    /**
     * 判断弹窗内容是否有效
     */
    public boolean isValid() {
        // All three strings must be non-empty and type must be 1 to 4. For example, mcc, id and
        // name set with type 3 gives true, while the default type 0 or an empty name gives false.
        if (TextUtils.isEmpty(mcc)) {
            return false;
        }
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        if (type == 1 || type == 2 || type == 3 || type == 4) {
            return true;
        }
        return false;
    }
}
