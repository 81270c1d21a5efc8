package com.huawei.skytone.upgrade.otaenhance;

import com.huawei.skytone.model.config.ota.ModelPolicies;
import com.huawei.skytone.model.config.ota.OtaPolicy;
import com.huawei.skytone.scaffold.log.model.common.OtaEnhanceProcessResultType;
import com.huawei.skytone.scaffold.log.model.common.OtaEnhanceUpgradeResultType;

/**
 * The Ota Enhance Context for ota enhance
 */
public class OtaEnhanceContext {
    // 具备升级OTA强化包能力的rom与包信息
    private OtaPolicy policy;
    // 具体某个机型的策略下发
    private ModelPolicies modelPolicies;
    // 对应包的旧版本
    private String oldVer = "";
    // 下载升级成功后的新版本
    private String newVer = "";
    // 升级的具体结果
    private OtaEnhanceResult otaEnhanceResult;
    // 升级的流水结果
    private OtaEnhanceUpgradeResultType upgradeResultType;
    // 升级处理的具体结果
    private OtaEnhanceProcessResultType processResultType;
    // 若安装失败，记录安装返回错误码
    private int installFailReason = -1;
    // 是否达到失败异常的上限
    private boolean failedCountReachLimit = false;
    // 下载是否成功
    private boolean downloadSucc = false;
    // 下载时候的url
    private String downloadUrl = "";

    /**
     * Mutator for downloadSucc
     *
     * @param downloadSucc  downloadSucc
     * @return OtaEnhanceContext
     */
    public OtaEnhanceContext setDownloadSucc(boolean downloadSucc) {
        // Every setter returns this so steps can chain them, as initContext does. This flag is set
        // only from the download success callback.
        this.downloadSucc = downloadSucc;
        return this;
    }

    /**
     * Mutator for downloadUrl
     *
     * @param downloadUrl   downloadUrl
     * @return OtaEnhanceContext
     */
    public OtaEnhanceContext setDownloadUrl(String downloadUrl) {
        // Kept for the recorder when the download step finishes; stays "" if the flow stops before
        // a download url is known.
        this.downloadUrl = downloadUrl;
        return this;
    }

    /**
     * set failedCountReachLimit
     *
     * @param failedCountReachLimit   failedCountReachLimit
     * @return OtaEnhanceContext
     */
    public OtaEnhanceContext setFailedCountReachLimit(boolean failedCountReachLimit) {
        this.failedCountReachLimit = failedCountReachLimit;
        return this;
    }

    /**
     * set installFailReason
     *
     * @param installFailReason installFailReason
     * @return OtaEnhanceContext
     */
    public OtaEnhanceContext setInstallFailReason(int installFailReason) {
        // The default -1 means no install failure was recorded. doUpgrade stores the installer's
        // result here only when the install returned a nonzero code.
        this.installFailReason = installFailReason;
        return this;
    }

    /**
     * setModelPolicies
     *
     * @param modelPolicies modelPolicies
     * @return OtaEnhanceContext
     */
    public OtaEnhanceContext setModelPolicies(ModelPolicies modelPolicies) {
        this.modelPolicies = modelPolicies;
        return this;
    }

    /**
     * set newVer
     *
     * @param newVer    newVer
     * @return OtaEnhanceContext
     */
    public OtaEnhanceContext setNewVer(String newVer) {
        // Stays "" until doUpgrade has fetched upgrade info, so an empty value means the flow
        // stopped before that point.
        this.newVer = newVer;
        return this;
    }

    /**
     * set oldVer
     *
     * @param oldVer    oldVer
     * @return OtaEnhanceContext
     */
    public OtaEnhanceContext setOldVer(String oldVer) {
        // Captured in initContext before any upgrade, so it can be compared with newVer
        // afterwards.
        this.oldVer = oldVer;
        return this;
    }

    /**
     * set otaEnhanceResult
     *
     * @param otaEnhanceResult  otaEnhanceResult
     * @return OtaEnhanceContext
     */
    public OtaEnhanceContext setOtaEnhanceResult(OtaEnhanceResult otaEnhanceResult) {
        // Set only on a definite outcome: a failed check on the package or version, a failed
        // install, or success. It stays null when a step only stops the flow for now.
        this.otaEnhanceResult = otaEnhanceResult;
        return this;
    }

    /**
     * set policy
     *
     * @param policy    policy
     * @return OtaEnhanceContext
     */
    public OtaEnhanceContext setPolicy(OtaPolicy policy) {
        this.policy = policy;
        return this;
    }

    /**
     * set processResultType
     *
     * @param processResultType processResultType
     * @return OtaEnhanceContext
     */
    public OtaEnhanceContext setProcessResultType(OtaEnhanceProcessResultType processResultType) {
        // Set when a step stops the flow for a transient reason such as network, a running app or
        // a download failure. It stays null on a fully successful run.
        this.processResultType = processResultType;
        return this;
    }

    /**
     * set upgradeResultType
     *
     * @param upgradeResultType upgradeResultType
     * @return OtaEnhanceContext
     */
    public OtaEnhanceContext setUpgradeResultType(OtaEnhanceUpgradeResultType upgradeResultType) {
        this.upgradeResultType = upgradeResultType;
        return this;
    }

    /**
     * get policy
     *
     * @return policy
     */
    public OtaPolicy getPolicy() {
        return policy;
    }

    /**
     * get modelPolicies
     *
     * @return modelPolicies
     */
    public ModelPolicies getModelPolicies() {
        return modelPolicies;
    }

    /**
     * get oldVer
     *
     * @return oldVer
     */
    public String getOldVer() {
        return oldVer;
    }

    /**
     * get newVer
     *
     * @return newVer
     */
    public String getNewVer() {
        return newVer;
    }

    /**
     * get otaEnhanceResult
     *
     * @return otaEnhanceResult
     */
    public OtaEnhanceResult getOtaEnhanceResult() {
        return otaEnhanceResult;
    }

    /**
     * get upgradeResultType
     *
     * @return upgradeResultType
     */
    public OtaEnhanceUpgradeResultType getUpgradeResultType() {
        return upgradeResultType;
    }

    /**
     * get processResultType
     *
     * @return processResultType
     */
    public OtaEnhanceProcessResultType getProcessResultType() {
        return processResultType;
    }

    /**
     *get installFailReason
     *
     * @return installFailReason
     */
    public int getInstallFailReason() {
        return installFailReason;
    }

    /**
     * get failedCountReachLimit
     *
     * @return failedCountReachLimit
     */
    public boolean isFailedCountReachLimit() {
        return failedCountReachLimit;
    }

    /**
     * get download flag
     *
     * @return downloadSucc
     */
    public boolean isDownloadSucc() {
        return downloadSucc;
    }

    /**
     * get download url
     *
     * @return downloadUrl
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }
}
