/*
 * Builds one account-opening status record for the order_management log group. A caller fills in
 * the evaluation ID, an open-state value, a result value and a remark through the setters, and the
 * event type starts as OrderManagerType.ACCOUNT_STATE. The two nested classes are fixed
 * code-and-label pairs, each with two shared constants and a static getType that maps an int code
 * to one of them. Each logged field carries a LogNote with a label and an order from 1 to 5, and
 * the remark's LogNote also names BASE64 encoding.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.manage;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NameValuePair;

/**
 * 开户状态上报日志
 */
@LogModel(group = "order_management", type = "10", isOversea = true, version = "1")
public class AccountStateLog extends AppLog {
    /**
     * 序列化
     */
    private static final long serialVersionUID = 3510116410555976384L;

    /**
     * 结果
     */
    public static final String RESULT = "result";

    /**
     * 备注
     */
    public static final String REMARK = "remark";

    /**
     * 开户状态
     */
    public static final String AID_STATUS = "aid_status";

    /**
     * 开户失败
     */
    public static final int RESULT_FAILED = 0;

    /**
     * 开户成功
     */
    public static final int RESULT_SUC = 1;

    /**
     * 未开户
     */
    public static final int AID_STATUS_NOT_OPEN = 0;

    /**
     * 已开户
     */
    public static final int AID_STATUS_OPEN = 1;

    /**
     * 事件类型
     */
    @LogNote(value = "事件类型", order = 1, version = "1", translateType = TranslateType.MAPPING)
    private OrderManagerType type = OrderManagerType.ACCOUNT_STATE;

    /**
     * 评估ID
     */
    @LogNote(value = "评估Id", order = 2, version = "1")
    private String evaId;

    /**
     * 开户情况
     */
    @LogNote(value = "开户情况", order = 3, version = "1", translateType = TranslateType.MAPPING)
    private AccountStateAidStatus aidStatus;

    /**
     * 开户结果
     */
    @LogNote(value = "开户结果", order = 4, version = "1", translateType = TranslateType.MAPPING)
    private AccountStateResult result;

    /**
     * 备注
     */
    @LogNote(value = "备注", order = 5, version = "1", encodeType = EncodeType.BASE64)
    private String remark;

    /**
     * Accepts any AccountStateAidStatus and stores it without a check, null included;
     * AccountStateAidStatus.getType returns the matching shared constant for an int code.
     */
    public void setAidStatus(AccountStateAidStatus aidStatus) {
        this.aidStatus = aidStatus;
    }

    /**
     * Stores the ID exactly as given, null included; refreshEvaId is the variant that keeps the
     * old value when passed null.
     */
    public void setEvaId(String evaId) {
        this.evaId = evaId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setResult(AccountStateResult result) {
        this.result = result;
    }

    /**
     * Replaces the ACCOUNT_STATE type the field starts with; no other code in this class restores
     * that default.
     */
    public void setType(OrderManagerType type) {
        this.type = type;
    }

    public OrderManagerType getType() {
        return type;
    }

    public String getEvaId() {
        return evaId;
    }

    public AccountStateAidStatus getAidStatus() {
        return aidStatus;
    }

    public AccountStateResult getResult() {
        return result;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Overwrites evaId only with a non-null value, so a later call with null keeps an earlier ID
     * in place; an empty string is non-null and still replaces it.
     */
    public void refreshEvaId(String evaId) {
        if (evaId != null) {
            this.evaId = evaId;
        }
    }

    /**
     * 开户情况
     */
    public static final class AccountStateAidStatus extends NameValuePair {
        /**
         * 序列化
         */
        private static final long serialVersionUID = 6793277771184515227L;

        /**
         * 未开户
         */
        public static final AccountStateAidStatus AID_STATUS_NOT_OPEN_TYPE = new AccountStateAidStatus(AidStatus.NOT_OPEN_CODE,
                "未开户");

        /**
         * 已开户
         */
        public static final AccountStateAidStatus AID_STATUS_OPEN_TYPE = new AccountStateAidStatus(AidStatus.OPEN_CODE,
                "已开户");

        /**
         * 类型
         */
        private int type;

        /**
         * 名称
         */
        private String note;

        /**
         * @param type 类型
         * @param note 描述
         */
        AccountStateAidStatus(int type, String note) {
            // The constructor is package-private, so code outside this package can use only the
            // two constants declared above it; type becomes the pair's name and note becomes its
            // value.
            this.type = type;
            this.note = note;
        }

        @Override
        public String getName() {
            // The name is the numeric code turned into text; AID_STATUS_OPEN_TYPE gives "1" and
            // AID_STATUS_NOT_OPEN_TYPE gives "0".
            return String.valueOf(type);
        }

        @Override
        public String getValue() {
            return note;
        }

        /**
         * 获得结果返回值
         *
         * @param type 类型
         * @return type对象
         */
        public static AccountStateAidStatus getType(int type) {
            // Only code 1 maps to the open state; every other int, for example 0, -1 or 7, falls
            // through to AID_STATUS_NOT_OPEN_TYPE.
            if (type == AidStatus.OPEN_CODE) {
                return AID_STATUS_OPEN_TYPE;
            } else {
                return AID_STATUS_NOT_OPEN_TYPE;
            }
        }

        /**
         * 开户情况
         */
        interface AidStatus {
            /**
             * 未开户
             */
            int NOT_OPEN_CODE = 0;

            /**
             * 已开户
             */
            int OPEN_CODE = 1;
        }
    }

    /**
     * 开户结果
     */
    public static final class AccountStateResult extends NameValuePair {
        /**
         * 序列化
         */
        private static final long serialVersionUID = 4766638701438036420L;

        /**
         * 开户失败
         */
        public static final AccountStateResult RESULT_FAILED_TYPE = new AccountStateResult(Result.FAILED_CODE,
                "开户失败");

        /**
         * 开户成功
         */
        public static final AccountStateResult RESULT_SUC_TYPE = new AccountStateResult(Result.SUC_CODE, "已开户");

        /**
         * 类型
         */
        private int type;

        /**
         * 名称
         */
        private String note;

        /**
         * @param type 类型
         * @param note 描述
         */
        AccountStateResult(int type, String note) {
            // Same package-private construction as AccountStateAidStatus, so only the two result
            // constants are reachable from outside the package.
            this.type = type;
            this.note = note;
        }

        @Override
        public String getName() {
            // RESULT_FAILED_TYPE gives name "0" and RESULT_SUC_TYPE gives "1"; getValue returns
            // the stored note unchanged.
            return String.valueOf(type);
        }

        @Override
        public String getValue() {
            return note;
        }

        /**
         * 获得结果返回值
         *
         * @param type 类型
         * @return type对象
         */
        public static AccountStateResult getType(int type) {
            // Only code 0 maps to failure; any other int, for example 1 or 5, yields
            // RESULT_SUC_TYPE, which is the reverse of the default in
            // AccountStateAidStatus.getType.
            if (type == Result.FAILED_CODE) {
                return RESULT_FAILED_TYPE;
            } else {
                return RESULT_SUC_TYPE;
            }
        }

        /**
         * 开户结果
         */
        interface Result {
            /**
             * 开户失败
             */
            int FAILED_CODE = 0;

            /**
             * 开户成功
             */
            int SUC_CODE = 1;
        }
    }

}
