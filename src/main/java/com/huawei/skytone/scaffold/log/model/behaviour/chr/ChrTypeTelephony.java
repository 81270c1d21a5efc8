/*
 * Holds one telephony CHR record as a plain data object: fourteen LogNote-annotated fields with a
 * setter and a getter for each, and no logic of its own. The LogModel annotation places the class
 * in group "chr" with type "1", and each field's LogNote gives it a label and an order, so every
 * order from 1 to 14 is used exactly once. Callers fill the fields through the setters and read
 * them back through the getters. Nothing checks or derives any value, so the record carries
 * exactly what a caller set.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.chr;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;

/**
 * 电话相关CHR消息
 */
@LogModel(group = "chr", type = "1", version = "1", isOversea = true)
public class ChrTypeTelephony extends AppLog {
    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = -4008885347783775501L;

    /**
     * 事件类型
     */
    @LogNote(order = 1, version = "1", value = "事件类型", translateType = TranslateType.MAPPING)
    private ChrTypeTelephonyType eventType = ChrTypeTelephonyType.CHR_TELEPHONY_TYPE;

    /**
     * 失败步骤
     */
    @LogNote(order = 2, version = "1", value = "失败步骤")
    private int mCauseType;

    /**
     * 结果类型
     */
    @LogNote(order = 3, version = "1", value = "结果类型")
    private int mResultType;

    /**
     * 流程类型
     */
    @LogNote(order = 4, version = "1", value = "流程类型")
    private int mProcessType;

    /**
     * 主卡or子卡
     */
    @LogNote(order = 5, version = "1", value = "主卡or子卡")
    private int mCardType;

    /**
     * 驻网时长
     */
    @LogNote(order = 6, version = "1", value = "驻网时长")
    private int mPsRegTime;

    /**
     * SIM卡运营商信息
     */
    @LogNote(order = 7, version = "1", value = "SIM卡运营商信息")
    private String mSimOperator;

    /**
     * 切模保存值
     */
    @LogNote(order = 8, version = "1", value = "切模保存值")
    private int mSavedCommrilMode;

    /**
     * 主卡位保存值
     */
    @LogNote(order = 9, version = "1", value = "主卡位保存值")
    private int mSavedMainSlot;

    /**
     * 卡模式
     */
    @LogNote(order = 10, version = "1", value = "卡模式")
    private int mSimMode;

    /**
     * 卡槽对应关系
     */
    @LogNote(order = 11, version = "1", value = "卡槽对应关系")
    private int mSlotsTable;

    /**
     * 网络模式保存值
     */
    @LogNote(order = 12, version = "1", value = "网络模式保存值")
    private int mSavedNetworkMode;

    /**
     * 卡状态
     */
    @LogNote(order = 13, version = "1", value = "卡状态")
    private int mCardPresent;

    /**
     * 软卡工作模式用户偏好设置
     */
    @LogNote(order = 14, version = "1", value = "软卡工作模式用户偏好设置")
    private int mWorkMode;

    public void setEventType(ChrTypeTelephonyType eventType) {
        // eventType starts as CHR_TELEPHONY_TYPE, whose name "1" matches the type "1" in the
        // LogModel annotation. This setter can replace it with another instance or with null, and
        // nothing here checks either.
        this.eventType = eventType;
    }

    public void setMCardPresent(int mCardPresent) {
        // Like every int field in this class, mCardPresent reads 0 until it is set, so a record
        // whose setter was never called cannot be told apart from one set to 0.
        this.mCardPresent = mCardPresent;
    }

    public void setMCardType(int mCardType) {
        this.mCardType = mCardType;
    }

    public void setMCauseType(int mCauseType) {
        // Cause, result and process types are stored as bare ints with no range check, so any
        // meaning of the numbers lies with the code that sets them.
        this.mCauseType = mCauseType;
    }

    public void setMProcessType(int mProcessType) {
        this.mProcessType = mProcessType;
    }

    public void setMPsRegTime(int mPsRegTime) {
        this.mPsRegTime = mPsRegTime;
    }

    public void setMResultType(int mResultType) {
        this.mResultType = mResultType;
    }

    public void setMSavedCommrilMode(int mSavedCommrilMode) {
        this.mSavedCommrilMode = mSavedCommrilMode;
    }

    public void setMSavedMainSlot(int mSavedMainSlot) {
        this.mSavedMainSlot = mSavedMainSlot;
    }

    public void setMSavedNetworkMode(int mSavedNetworkMode) {
        this.mSavedNetworkMode = mSavedNetworkMode;
    }

    public void setMSimMode(int mSimMode) {
        this.mSimMode = mSimMode;
    }

    public void setMSimOperator(String mSimOperator) {
        // mSimOperator is the only String field in this class and stays null, not empty, when it
        // is never set.
        this.mSimOperator = mSimOperator;
    }

    public void setMSlotsTable(int mSlotsTable) {
        this.mSlotsTable = mSlotsTable;
    }

    public void setMWorkMode(int mWorkMode) {
        this.mWorkMode = mWorkMode;
    }

    public ChrTypeTelephonyType getEventType() {
        // Returns CHR_TELEPHONY_TYPE unless setEventType replaced it.
        return eventType;
    }

    public int getMCauseType() {
        return mCauseType;
    }

    public int getMResultType() {
        return mResultType;
    }

    public int getMProcessType() {
        return mProcessType;
    }

    public int getMCardType() {
        return mCardType;
    }

    public int getMPsRegTime() {
        return mPsRegTime;
    }

    public String getMSimOperator() {
        return mSimOperator;
    }

    public int getMSavedCommrilMode() {
        return mSavedCommrilMode;
    }

    public int getMSavedMainSlot() {
        return mSavedMainSlot;
    }

    public int getMSimMode() {
        return mSimMode;
    }

    public int getMSlotsTable() {
        return mSlotsTable;
    }

    public int getMSavedNetworkMode() {
        return mSavedNetworkMode;
    }

    public int getMCardPresent() {
        return mCardPresent;
    }

    public int getMWorkMode() {
        // mWorkMode holds the highest LogNote order, 14.
        return mWorkMode;
    }
}
