/*
 * Holds one overseas prediction notification: ids for the message, the prediction engine and the
 * policy, plus a dialog id, a title, a subtitle and a behavior string. The full constructor sets
 * all seven values at once, while the no-argument constructor leaves them null or zero until
 * restore fills them from JSON written by store. toIntent sends only behavior, under a fixed
 * action. isSound defaults to true and is set on its own.
 */
package com.huawei.skytone.support.notify.message;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.notify.NotifyMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 境外预判消息信息类
 */
public class OverseaPredicationMessage extends NotifyMessage {
    /**
     * 打印Tag
     */
    private static final String TAG = "OverseaPredicationMessage";

    /**
     * 消息id
     */
    private String notifyId;

    /**
     * 预判引擎id
     */
    private String predicateId;

    /**
     * 策略id
     */
    private String policyId;

    /**
     * 弹窗id， 使用dialogs
     */
    private int dialogId;

    /**
     * 主标题， 国外&（卡密VSIM:运营商名称;VSIM:网络类型名称）
     */
    private String title;

    /**
     * 副标题
     */
    private String subTitle;

    /**
     * 行为， 重定向
     */
    private String behavior;

    /**
     * Defaults to true; neither store nor restore reads or writes it.
     */
    private boolean isSound = true;


    public String getNotifyId() {
        return notifyId;
    }

    public String getPredicateId() {
        return predicateId;
    }

    public String getPolicyId() {
        return policyId;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getBehavior() {
        return behavior;
    }

    public int getDialogId() {
        return dialogId;
    }

    public OverseaPredicationMessage() {
    }

    /**
     * 境外预判消息构造器
     * @param notifyId 消息id
     * @param predicateId 预判引擎id
     * @param policyId 策略id
     * @param dialogId 弹窗id
     * @param title 主标题
     * @param subTitle 副标题
     * @param behavior 行为
     */
    public OverseaPredicationMessage(String notifyId, String predicateId, String policyId, int dialogId, String title,
        String subTitle, String behavior) {
        this.notifyId = notifyId;
        this.predicateId = predicateId;
        this.policyId = policyId;
        this.dialogId = dialogId;
        this.title = title;
        this.subTitle = subTitle;
        this.behavior = behavior;
    }

    public void setSound(boolean isSound) {
        this.isSound = isSound;
    }

    public boolean isSound() {
        return isSound;
    }

    @Override
    public String store() {
        JSONObject jsonObject = new JSONObject();

        try {
            // A null string field is left out of the JSON by put. restore then reads it back as an
            // empty string or fails, depending on whether that key uses an opt or a get read.
            jsonObject.put("notifyId", notifyId);
            jsonObject.put("predicateId", predicateId);
            jsonObject.put("policyId", policyId);
            jsonObject.put("dialogId", dialogId);
            jsonObject.put("title", title);
            jsonObject.put("subTitle", subTitle);
            jsonObject.put("behavior", behavior);
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
            return null;
        }

        return jsonObject.toString();
    }

    @Override
    public void restore(String jsonStr) {
        // A null or empty input returns early and changes no field.
        if (TextUtils.isEmpty(jsonStr)) {
            Logger.e(TAG, "Restore " + getClass().getSimpleName()
                + " failed! For the store string is null or empty!");

            return;
        }

        try {
            JSONObject json = new JSONObject(jsonStr);
            notifyId = json.optString("notifyId");
            predicateId = json.optString("predicateId");
            // notifyId, predicateId and behavior use opt reads that fall back to an empty string,
            // but policyId, dialogId, title and subTitle use get reads that throw when the key is
            // missing. A throw stops assignment at that point. For example, JSON without dialogId
            // updates notifyId, predicateId and policyId, while dialogId, title, subTitle and
            // behavior keep their previous values.
            policyId = json.getString("policyId");
            dialogId = json.getInt("dialogId");
            title = json.getString("title");
            subTitle = json.getString("subTitle");
            behavior = json.optString("behavior");
        } catch (JSONException e) {
            // The exception message goes only to the debug log; the error log carries a fixed
            // text.
            Logger.d(TAG, "Restore failed! For the JSONException " + e.getMessage());
            Logger.e(TAG, "Restore failed! For the JSONException");
        }
    }

    @Override
    public SuperSafeIntent toIntent() {
        SuperSafeIntent intent = new SuperSafeIntent();
        intent.setAction("com.huawei.skytone.ACTION_OVERSEA_PREDICATION");
        // Only behavior travels with the intent, and it is put even when null.
        intent.putExtra("behavior", behavior);
        return intent;
    }
}
