/*
 * Holds one prediction-engine record as a plain bean: the prediction id, the feature string, the
 * outbound probability and target MCC, the versions and sync times of the fence and user models,
 * the features the model had no probability for, the reason prediction stopped, and the fence
 * info. Callers fill it through the setters and read it back through the getters, and no method
 * checks or derives any value. The @LogNote version values run from 1 to 4, with the highest
 * matching the version 4 on @LogModel. The order numbers 1 to 13 follow declaration order.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.overseascene;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.NameValueSimplePair;

/**
 * 预测引擎日志模型
 */
@LogModel(type = "2", group = "overseascene", version = "4", actionType = 3, isOversea = true)
public class PredicationLog extends AppLog{
    
    /**
     * The serialVersionUID is fixed so that instances serialized with this value stay readable;
     * changing it makes earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = 6900308410535941865L;

    /**
     * 预测场景
     */
    @LogNote(value = "场景", order = 1, translateType = TranslateType.MAPPING, isKeyActionSubName = true, version = "1")
    private SceneType sceneType = SceneType.PREDICATION;
    
    /**
     * 预测ID
     */
    @LogNote(value = "预测Id", order = 2, version = "1")
    private String predicateId;
    
    /**
     * 特征列表值
     */
    @LogNote(value = "特征列表值", order = 3, version = "1")
    private String features;
    
    /**
     * 出境概率
     */
    @LogNote(value = "出境概率", order = 4, version = "1")
    private Float probability;
    
    /**
     * 出境Mcc
     */
    @LogNote(value = "出境MCC", order = 5, version = "2")
    private String toMcc;

    /**
     * 用户标签
     */
    @LogNote(value = "用户标签", order = 6, version = "3")
    private String labels;

    /**
     * 围栏预测训练模型数据摘要版本
     */
    @LogNote(value = "围栏预测训练模型数据摘要版本", order = 7, version = "3")
    private String fencePredictionModelVersion;

    /**
     * 围栏预测训练模型数据同步时间
     */
    @LogNote(value = "围栏预测训练模型数据同步时间", order = 8, version = "3")
    private Long fencePredictionModelSyncTs;

    /**
     * 用户预测训练模型数据摘要版本
     */
    @LogNote(value = "用户预测训练模型数据摘要版本", order = 9, version = "3")
    private String userPredictionModelVersion;

    /**
     * 用户预测训练模型数据同步时间
     */
    @LogNote(value = "用户预测训练模型数据同步时间", order = 10, version = "3")
    private Long userPredictionModelSyncTs;

    /**
     * 预测期间未找到特征概率的特征
     */
    @LogNote(value = "预测期间未找到特征概率的特征", order = 11, version = "3")
    private String modelNotContainedFeatures;

    /**
     * 触发停止预测的原因
     */
    @LogNote(value = "触发停止预测的原因", order = 12, translateType = TranslateType.MAPPING, version = "3")
    private PredicationExitReason stopBayesianClassificationType;

    /**
     * 围栏预测信息
     */
    @LogNote(value = "预测围栏信息", order = 13, version = "4")
    private String fenceInfo;

    /**
     * sceneType starts as PREDICATION from its field initializer, so a log built without calling
     * this setter still carries that scene; passing null replaces it with null.
     */
    public void setSceneType(SceneType sceneType) {
        this.sceneType = sceneType;
    }

    public void setPredicateId(String predicateId) {
        this.predicateId = predicateId;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    /**
     * The boxed Float lets the probability stay null when no prediction value was set, where a
     * primitive would default to 0.
     */
    public void setProbability(Float probability) {
        this.probability = probability;
    }

    public void setToMcc(String toMcc) {
        this.toMcc = toMcc;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setFencePredictionModelVersion(String fencePredictionModelVersion) {
        this.fencePredictionModelVersion = fencePredictionModelVersion;
    }

    /**
     * Boxed Long, so the sync time stays null until set and an unset time can be told apart from
     * 0.
     */
    public void setFencePredictionModelSyncTs(Long fencePredictionModelSyncTs) {
        this.fencePredictionModelSyncTs = fencePredictionModelSyncTs;
    }

    public void setUserPredictionModelVersion(String userPredictionModelVersion) {
        this.userPredictionModelVersion = userPredictionModelVersion;
    }

    public void setUserPredictionModelSyncTs(Long userPredictionModelSyncTs) {
        this.userPredictionModelSyncTs = userPredictionModelSyncTs;
    }

    public void setModelNotContainedFeatures(String modelNotContainedFeatures) {
        this.modelNotContainedFeatures = modelNotContainedFeatures;
    }

    /**
     * Accepts one of the PredicationExitReason constants or any instance built with its public
     * constructor, and null is stored as is.
     */
    public void setStopBayesianClassificationType(PredicationExitReason stopBayesianClassificationType) {
        this.stopBayesianClassificationType = stopBayesianClassificationType;
    }

    public void setFenceInfo(String fenceInfo) {
        this.fenceInfo = fenceInfo;
    }

    public SceneType getSceneType() {
        return sceneType;
    }

    public String getPredicateId() {
        return predicateId;
    }

    public String getFeatures() {
        return features;
    }

    public Float getProbability() {
        return probability;
    }

    public String getToMcc() {
        return toMcc;
    }

    public String getLabels() {
        return labels;
    }

    public String getFencePredictionModelVersion() {
        return fencePredictionModelVersion;
    }

    public Long getFencePredictionModelSyncTs() {
        return fencePredictionModelSyncTs;
    }

    public String getUserPredictionModelVersion() {
        return userPredictionModelVersion;
    }

    public Long getUserPredictionModelSyncTs() {
        return userPredictionModelSyncTs;
    }

    public String getModelNotContainedFeatures() {
        return modelNotContainedFeatures;
    }

    public PredicationExitReason getStopBayesianClassificationType() {
        return stopBayesianClassificationType;
    }

    public String getFenceInfo() {
        return fenceInfo;
    }

    /**
     * Stop reasons as value/name pairs numbered 0 to 5, held in shared constants. The public
     * constructor lets other code create further reasons, and nothing here checks that values are
     * unique.
     */
    public static class PredicationExitReason extends NameValueSimplePair {


        private static final long serialVersionUID = 1880228065254152986L;

        /**
         * No method here maps an int back to these constants, so callers must pick the constant
         * directly.
         */
        public static final PredicationExitReason UNKNOWN = new PredicationExitReason(0, "");

        public static final PredicationExitReason USER_OUTBOUND = new PredicationExitReason(1, "用户出境");

        public static final PredicationExitReason ENTER_OTHER_PORT = new PredicationExitReason(2, "进入其它关口");

        public static final PredicationExitReason EXPIRE = new PredicationExitReason(3, "预测实例过期");

        public static final PredicationExitReason PROBABILITY_IN_SECTION = new PredicationExitReason(4, "预测出境概率落入X区间");

        public static final PredicationExitReason PASSIVE_TERMINATE = new PredicationExitReason(5, "被动出境停止");

        /**
         * Hands value and name straight to NameValueSimplePair with no range check, so negative or
         * repeated values are accepted.
         */
        public PredicationExitReason(int value, String name) {
            super(value, name);
        }
    }
}
