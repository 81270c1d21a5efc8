package com.huawei.skytone.support.notify.message;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.notify.NotifyMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动执行失败消息
 */
public class AutoExeFailMessage extends NotifyMessage {
    private static final String TAG = "AutoExeFailMessage";

    /**
     * 失败类型
     */
    private int type;

    /**
     * store() and restore() share the key "type"; renaming it on one side makes stored messages
     * read back as 0.
     */
    @Override
    public String store() {
        JSONObject object = new JSONObject();
        try {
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
            // A missing "type" gives 0. Data that fails to parse leaves the current type.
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
        // The intent carries only the action; the failure type is not put in it.
        intent.setAction("com.huawei.skytone.ACTION_AUTO_EXE_FAIL_NOTIFY");
        return intent;
    }

    @Override
    public String toString() {
        return "AutoExeFailMessage{" + "type=" + type + '}';
    }
}
