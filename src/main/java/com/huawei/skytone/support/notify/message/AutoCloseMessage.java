/*
 * Describes an automatic card close by a type code from the nested Type constants, plus whether it
 * came from a dialog. store writes both values into a JSON object and restore reads them back.
 * toIntent picks one of two actions by isDialog and adds the type as an extra, so the receiver
 * learns the close reason.
 */
package com.huawei.skytone.support.notify.message;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.notify.NotifyMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动关闭消息
 */
public class AutoCloseMessage extends NotifyMessage {
    private static final String TAG = "AutoCloseMessage";

    /**
     * 类型
     */
    private int type;

    /**
     * 是否是自动弹窗
     */
    private boolean isDialog;

    /**
     * This is the only constructor, so isDialog must be chosen at creation. type stays 0 until
     * setType or restore changes it.
     */
    public AutoCloseMessage(boolean isDialog) {
        this.isDialog = isDialog;
    }

    @Override
    public String store() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("isDialog", isDialog);
        } catch (JSONException e) {
            Logger.e(TAG, "store catch JsonException");
        }
        // The string is returned even after an error and holds whatever keys were put before it.
        return object.toString();
    }

    @Override
    public void restore(String data) {
        try {
            JSONObject object = new JSONObject(data);
            // optInt and optBoolean default to 0 and false, so a string missing either key yields
            // type 0 or a non-dialog message.
            type = object.optInt("type");
            isDialog = object.optBoolean("isDialog");
        } catch (JSONException e) {
            Logger.e(TAG, "restore catch JsonException");
        }
    }

    /**
     * 获取自动关闭类型
     * @return 类型
     */
    public int getType() {
        return type;
    }

    /**
     * 设置自动关闭类型
     * @param type 类型
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public SuperSafeIntent toIntent() {
        SuperSafeIntent intent = new SuperSafeIntent();
        // For example, isDialog true with type 2 gives the dialog close action and extra type=2.
        // With isDialog false the same type goes with the notification close action.
        intent.setAction(isDialog ? "com.huawei.skytone.ACTION_DLG_CLOSE_VSIM_FAIL_VIEW"
            : "com.huawei.skytone.ACTION_NOTI_CLOSE_VSIM_VIEW");
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    public String toString() {
        // Only the type appears here; isDialog is left out of the text.
        return "AutoCloseMessage{" +
            "type=" + type +
            '}';
    }

    /**
     * 自动关闭类型
     */
    public interface Type {

        /**
         * C卡回归关闭
         */
        int C_SIM_BACK = 1;

        /**
         * 出服务区自动关闭
         */
        int OUT_OF_SERVICE_AREA = 2;

        /**
         * 持续定量组30分钟定时器关闭小卡
         */
        int THRITY_MINS_TIMER = 3;

        /**
         * 工具箱按钮自动关闭
         */
        int TOOL_BOX_BUTTON = 4;

        /**
         * 主网重选自动关闭
         */
        int MASTER_NET_CLOSE = 5;

        /**
         * 入境前小卡关闭的类型
         */
        int ENTER_CHINA_CLOSE = 6;

        /**
         * 漫游自动关闭
         */
        int AUTO_ROAM_CLOSE = 7;
    }
}
