/*
 * Holds one privacy-agreement receipt record as an AppLog subclass, which LogModel tags as type 8
 * in the order_management group, and each LogNote field carries its order, label and any translate
 * or encode hint. Callers fill the record through the setters. They pick the agreement and the
 * outcome from the fixed instances that PrivacyAgreeStatus.getType and PrivacyAgreeResult.getType
 * return for an int code. Both nested pairs expose the code as a decimal-string name and a Chinese
 * label as the value. refreshEvaId lets a later step overwrite the evaluation id, but only with a
 * non-null value.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.manage;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NameValuePair;

/**
 * 隐私协议协议回执数据结构
 */
@LogModel(type = "8", group = "order_management",
    version = "1", isOversea = true)
public class PrivacyAgreeLog extends AppLog {
    /** 协议是否同意 <br/> 0 :否 <br/> 1:是 */
    public static final String PRIVACY_IS_AGREE_STATUS = "policy_status";
    /**
     * Same value as PrivacyAgreeStatus.Status.NO, so
     * PrivacyAgreeStatus.getType(PRIVACY_IS_AGREE_STATUS_NO) returns the refusal instance, whose
     * name is "0".
     */
    public static final int PRIVACY_IS_AGREE_STATUS_NO = 0;
    /**
     * Same value as Status.YES, but getType treats every code other than 0 as agreement, so this
     * is only one of many codes that reach the same instance.
     */
    public static final int PRIVACY_IS_AGREE_STATUS_YES = 1;

    /** 隐私协议响应结果 <br/> 0:失败；<br> 非0：成功 */
    public static final String PRIVACY_RESULT = "result";

    /**
     * Matches PrivacyAgreeResult.Result.FAILED, and only this exact value selects the failure
     * instance.
     */
    public static final int PRIVACY_RESULT_FAILED = 0;
    /**
     * Matches Result.SUCCESS; the javadoc above reads any non-zero result as success, and
     * PrivacyAgreeResult.getType agrees, so getType(2) also gives the success instance.
     */
    public static final int PRIVACY_RESULT_SUC = 1;

    /** 序列化版本号 */
    private static final long serialVersionUID = -7754918858089547153L;

    /** 事件类型 <br/> [PRIVACY_AGREE(类型参考OrderManagerType)] */
    @LogNote(order = 1, value = "事件类型", version = "1",
        translateType = TranslateType.MAPPING)
    private OrderManagerType type = OrderManagerType.PRIVACY_AGREE;

    /** 评估Id */
    @LogNote(order = 2, value = "评估Id", version = "1")
    private String evaId;

    /** 协议同意情况 */
    @LogNote(order = 3, value = "协议同意情况", version = "1", translateType = TranslateType.MAPPING)
    private PrivacyAgreeStatus policyStatus;

    /** 结果 <br/> 0:失败<br/> 1:成功 */
    @LogNote(order = 4, value = "结果", version = "1", translateType = TranslateType.MAPPING)
    private PrivacyAgreeResult result;

    /** 备注 */
    @LogNote(order = 5, value = "备注", version = "1", encodeType = EncodeType.BASE64)
    private String remark;

    /**
     * 用户同意情况
     */
    public static final class PrivacyAgreeStatus extends NameValuePair {
        /** 序列化ID */
        private static final long serialVersionUID = -2790979250171803806L;

        /** 拒绝 */
        public static final PrivacyAgreeStatus PRIVACY_IS_AGREE_STATUS_NO_TYPE
            = new PrivacyAgreeStatus(Status.NO, "拒绝");

        /** 同意 */
        public static final PrivacyAgreeStatus PRIVACY_IS_AGREE_STATUS_YES_TYPE
            = new PrivacyAgreeStatus(Status.YES, "同意");

        /** 同意状态 */
        private int type = 0;

        /** 备注 */
        private String note = null;

        /**
         * 默认构造函数
         *
         * @param type 状态
         * @param note 备注
         */
        PrivacyAgreeStatus(int type, String note) {
            // The constructor is package-private, so outside this package the two static instances
            // are the only status values that can be obtained.
            this.type = type;
            this.note = note;
        }

        /**
         * 获取名字
         *
         * @return 名字
         */
        @Override
        public String getName() {
            // The int code is rendered as text, e.g. the agreement instance gives name "1" and
            // value "同意".
            return String.valueOf(type);
        }

        /**
         * 获取值
         *
         * @return 值
         */
        @Override
        public String getValue() {
            return note;
        }

        /**
         * 获取状态
         *
         * @param type 状态
         * @return 状态对应的实例
         */
        public static PrivacyAgreeStatus getType(int type) {
            // Only an exact 0 means refusal; e.g. getType(-1) or getType(5) falls through to the
            // agreement instance.
            if (type == Status.NO) {
                return PRIVACY_IS_AGREE_STATUS_NO_TYPE;
            }
            return PRIVACY_IS_AGREE_STATUS_YES_TYPE;
        }

        /**
         * Package-private codes that back both the static instances and the comparison in getType.
         */
        interface Status {
            /** 拒绝 */
            int NO = 0;
            /** 同意 */
            int YES = 1;
        }
    }

    /**
     * 结果 <br/> 0:失败 <br> 1:成功
     */
    public static final class PrivacyAgreeResult extends NameValuePair {

        /** 序列化ID */
        private static final long serialVersionUID = 4519506312794122646L;

        /** 失败 */
        public static final PrivacyAgreeResult PRIVACY_RESULT_FAILED_TYPE
            = new PrivacyAgreeResult(Result.FAILED, "失败");

        /** 成功 */
        public static final PrivacyAgreeResult PRIVACY_RESULT_SUC_TYPE
            = new PrivacyAgreeResult(Result.SUCCESS, "成功");
        /** 结果 */
        private int type = 0;

        /** 备注 */
        private String note = null;

        /**
         * 默认构造函数
         *
         * @param type 结果
         * @param note 备注
         */
        PrivacyAgreeResult(int type, String note) {
            // Package-private like the status constructor, so the failure and success instances
            // are the only results available to other packages.
            this.type = type;
            this.note = note;
        }

        /**
         * 字段名称
         *
         * @return 名称
         */
        @Override
        public String getName() {
            // For the failure instance this returns "0", paired with the value "失败".
            return String.valueOf(type);
        }

        /**
         * 字段值
         *
         * @return 值
         */
        @Override
        public String getValue() {
            return note;
        }

        /**
         * 获取结果实例
         *
         * @param type 结果编码
         * @return PrivacyAgreeResult
         */
        public static PrivacyAgreeResult getType(int type) {
            // A zero code is failure; every other int, negatives included, is reported as success.
            if (type == Result.FAILED) {
                return PRIVACY_RESULT_FAILED_TYPE;
            }
            return PRIVACY_RESULT_SUC_TYPE;
        }

        interface Result {
            /** 失败 */
            int FAILED = 0;
            /** 成功 */
            int SUCCESS = 1;
        }
    }

    /**
     * 设置evaId
     *
     * @param evaId 评估Id
     */
    public void setEvaId(String evaId) {
        this.evaId = evaId;
    }

    /**
     * 设置policyStatus
     *
     * @param policyStatus 协议同意状态
     */
    public void setPolicyStatus(PrivacyAgreeStatus policyStatus) {
        this.policyStatus = policyStatus;
    }

    /**
     * 设置remark
     *
     * @param remark 备注
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 设置result
     *
     * @param result 结果
     */
    public void setResult(PrivacyAgreeResult result) {
        this.result = result;
    }

    /**
     * 设置分类
     *
     * @param type 分类
     */
    public void setType(OrderManagerType type) {
        this.type = type;
    }

    /**
     * 获取分类
     *
     * @return 分类
     */
    public OrderManagerType getType() {
        return type;
    }

    /**
     * 获取评估id
     *
     * @return 评估id
     */
    public String getEvaId() {
        return evaId;
    }

    /**
     * 获取policyStatus
     *
     * @return 协议同意状态
     */
    public PrivacyAgreeStatus getPolicyStatus() {
        return policyStatus;
    }

    /**
     * 获取结果
     *
     * @return 结果
     */
    public PrivacyAgreeResult getResult() {
        return result;
    }

    /**
     * 获取备注
     *
     * @return 备注
     */
    public String getRemark() {
        return remark;
    }

    /**
     * 重置evaId
     *
     * @param evaId 评估id
     */
    public void refreshEvaId(String evaId) {
        // Unlike setEvaId, a null argument leaves the current id in place, so a refresh cannot
        // erase an id that is already set.
        if (evaId != null) {
            this.evaId = evaId;
        }
    }
}
