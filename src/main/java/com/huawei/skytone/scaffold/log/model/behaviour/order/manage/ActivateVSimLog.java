/*
 * Builds one core-service activation record for the order_management log group. Callers set an
 * evaluation ID, an activation status, a result and a remark, and the event type field tye starts
 * as OrderManagerType.ACTIVATE_VSIM. ActivateVSimStatus and ActivateVSimResult each expose two
 * shared code-and-label constants and a static getType that converts an int code to one of them.
 * The fields are tagged with LogNote labels in order 1 to 5, and the remark is marked for BASE64
 * encoding.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.order.manage;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NameValuePair;

/**
 * 开通核心服务上报日志
 */
@LogModel(group = "order_management", type = "9", isOversea = true, version = "1")
public class ActivateVSimLog extends AppLog {
    /**
     * 序列化
     */
    private static final long serialVersionUID = 8822432944253805342L;

    /**
     * 结果
     */
    public static final String RESULT = "result";

    /**
     * 备注
     */
    public static final String REMARK = "remark";

    /**
     * 开通状态
     */
    public static final String CORE_SERVICE_STATUS = "core_service_status";

    /**
     * 开通失败
     */
    public static final int RESULT_FAILED = 0;

    /**
     * 开通成功
     */
    public static final int RESULT_SUC = 1;

    /**
     * 未开通
     */
    public static final int CORE_SERVICE_STATUS_NOT_OPEN = 0;

    /**
     * 已开通
     */
    public static final int CORE_SERVICE_STATUS_OPEN = 1;

    /**
     * 事件类型
     */
    @LogNote(value = "事件类型", order = 1, version = "1", translateType = TranslateType.MAPPING)
    private OrderManagerType tye = OrderManagerType.ACTIVATE_VSIM;

    /**
     * 评估Id
     */
    @LogNote(value = "评估Id", order = 2, version = "1")
    private String evaId;

    /**
     * 开通状态
     */
    @LogNote(value = "开通情况", order = 3, version = "1", translateType = TranslateType.MAPPING)
    private ActivateVSimStatus coreServiceStatus;

    /**
     * 开通结果
     */
    @LogNote(value = "开通结果", order = 4, version = "1", translateType = TranslateType.MAPPING)
    private ActivateVSimResult result;

    /**
     * 备注
     */
    @LogNote(value = "备注", order = 5, version = "1", encodeType = EncodeType.BASE64)
    private String remark;

    /**
     * Stores the status as given, null included; ActivateVSimStatus.getType supplies the shared
     * constant for an int code.
     */
    public void setCoreServiceStatus(ActivateVSimStatus coreServiceStatus) {
        this.coreServiceStatus = coreServiceStatus;
    }

    /**
     * Plain overwrite that also accepts null; use refreshEvaId to keep the current ID when the new
     * one is null.
     */
    public void setEvaId(String evaId) {
        this.evaId = evaId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setResult(ActivateVSimResult result) {
        this.result = result;
    }

    /**
     * Replaces the ACTIVATE_VSIM default held in tye; the getter and setter keep the field's
     * spelling.
     */
    public void setTye(OrderManagerType tye) {
        this.tye = tye;
    }

    public OrderManagerType getTye() {
        return tye;
    }

    public String getEvaId() {
        return evaId;
    }

    public ActivateVSimStatus getCoreServiceStatus() {
        return coreServiceStatus;
    }

    public ActivateVSimResult getResult() {
        return result;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Skips null so an earlier ID survives; any non-null string, empty included, replaces it.
     */
    public void refreshEvaId(String evaId) {
        if (evaId != null) {
            this.evaId = evaId;
        }

    }

    /**
     * 开通状态
     */
    public static final class ActivateVSimStatus extends NameValuePair {
        /**
         * 序列化
         */
        private static final long serialVersionUID = -1578040599395083199L;

        /**
         * 未开通
         */
        public static final ActivateVSimStatus CORE_SERVICE_STATUS_NOT_OPEN_TYPE = new ActivateVSimStatus(Status.NOT_OPEN_CODE,
                "未开通");

        /**
         * 已开通
         */
        public static final ActivateVSimStatus CORE_SERVICE_STATUS_OPEN_TYPE = new ActivateVSimStatus(Status.OPEN_CODE,
                "已开通");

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
        ActivateVSimStatus(int type, String note) {
            // Package-private, so outside this package the two status constants are the only
            // instances; type is later read back as the name and note as the value.
            this.type = type;
            this.note = note;
        }

        @Override
        public String getName() {
            // Returns the code as text, for example "0" for CORE_SERVICE_STATUS_NOT_OPEN_TYPE and
            // "1" for CORE_SERVICE_STATUS_OPEN_TYPE.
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
        public static ActivateVSimStatus getType(int type) {
            // Only code 0 maps to not opened; any other int, for example 1, 2 or -1, is treated as
            // opened, unlike AccountStateAidStatus.getType, which falls back to not opened.
            if (type == Status.NOT_OPEN_CODE) {
                return CORE_SERVICE_STATUS_NOT_OPEN_TYPE;
            } else {
                return CORE_SERVICE_STATUS_OPEN_TYPE;
            }
        }

        /**
         * 开通状态
         */
        interface Status {
            /**
             * 未开通
             */
            int NOT_OPEN_CODE = 0;

            /**
             * 已开通
             */
            int OPEN_CODE = 1;

        }
    }

    /**
     * 开通结果
     */
    public static final class ActivateVSimResult extends NameValuePair {
        /**
         * 序列化
         */
        private static final long serialVersionUID = 2351479228512927320L;

        /**
         * 开通失败
         */
        public static final ActivateVSimResult RESULT_FAILED_TYPE = new ActivateVSimResult(Result.FAILED_CODE,
                "开通失败");

        /**
         * 开通成功
         */
        public static final ActivateVSimResult RESULT_SUC_TYPE = new ActivateVSimResult(Result.SUC_CODE, "开通成功");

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
        ActivateVSimResult(int type, String note) {
            // Package-private like ActivateVSimStatus, so callers outside the package reach
            // results only through the two constants or getType.
            this.type = type;
            this.note = note;
        }

        @Override
        public String getName() {
            // Gives "0" for RESULT_FAILED_TYPE and "1" for RESULT_SUC_TYPE.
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
        public static ActivateVSimResult getType(int type) {
            // Code 0 gives RESULT_FAILED_TYPE; every other int, such as 1 or 9, gives
            // RESULT_SUC_TYPE.
            if (type == Result.FAILED_CODE) {
                return RESULT_FAILED_TYPE;
            } else {
                return RESULT_SUC_TYPE;
            }
        }

        /**
         * 开通结果
         */
        interface Result {
            /**
             * 开通失败
             */
            int FAILED_CODE = 0;

            /**
             * 开通成功
             */
            int SUC_CODE = 1;
        }
    }
}
