package com.huawei.skytone.support.notify.message;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.notify.NotifyMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 漫游开关关闭小卡的消息: type 1 退款关闭, 2 漫游开关手动关闭, 其他为手动关闭
 */
public class RoamCloseMessage extends NotifyMessage {
    private static final String TAG = "RoamCloseMessage";

    /**
     * 关闭类型
     */
    private int type;

    @Override
    public String store() {
        JSONObject object = new JSONObject();
        try {
            // store() and restore() share the key "type"; renaming it on one side makes stored
            // messages read back as 0.
            object.put("type", type);
        } catch (JSONException e) {
            Logger.e(TAG, "store catch JsonException");
        }
        return object.toString();
    }

    @Override
    public void restore(String data) {
        try {
            JSONObject object = new JSONObject(data);
            // A missing "type" gives 0, which falls under "other" in the class comment and so
            // reads as a manual close.
            type = object.optInt("type");
        } catch (JSONException e) {
            Logger.e(TAG, "restore catch JsonException");
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public SuperSafeIntent toIntent() {
        SuperSafeIntent intent = new SuperSafeIntent();
        intent.setAction("com.huawei.skytone.ACTION_NOTIFY_ORDER_VIEW");
        // This fixed extra does not depend on this message's type field, and the type field is not
        // put in the intent.
        intent.putExtra("type", 85);
        return intent;
    }

    @Override
    public String toString() {
        return "RoamCloseMessage{" + "type=" + type + '}';
    }
}
