/*
 * A prediction event of type BAYESIAN that carries a fence id and type, a source and target mcc,
 * two probabilities, and a set of matched user feature data. Its clone first copies the base event
 * fields through Event.clone and then copies the fields declared here. It also gives the copy its
 * own feature set, so changes to one object's set do not show up in the other's.
 */
package com.huawei.skytone.service.predication;

import com.google.gson.annotations.Expose;
import com.huawei.skytone.service.location.FeatureData;

import java.util.HashSet;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <p>贝叶斯概率事件</p>
 *
 */
@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class BayesianEvent extends Event {

    private static final long serialVersionUID = -4106139457620028135L;

    private static final String TAG = "BayesianEvent";

    private String fenceId;

    private String fenceType;

    private String mcc;

    private String toMcc;

    private float probability;

    private float userProbability;

    /**
     * 记录命中用户关注的特征集合
     */
    @ToString.Exclude
    @Expose(serialize = false, deserialize = false)
    private Set<FeatureData> featureDataSet = new HashSet<>();

    /**
     * Starts at 1 for each new event. The clone method does not assign it, so its value in a copy
     * comes from super.clone().
     */
    private int predicationTimes = 1;

    /**
     * Fixes the type to EventType.BAYESIAN. The id still comes from the field initializer in
     * Event.
     */
    public BayesianEvent() {
        super(EventType.BAYESIAN);
    }

    @Override
    public Object clone() {
        try {
            BayesianEvent cloneObj = (BayesianEvent) super.clone();
            cloneObj.fenceId = this.fenceId;
            cloneObj.fenceType = this.fenceType;
            cloneObj.mcc = this.mcc;
            cloneObj.toMcc = this.toMcc;
            cloneObj.probability = this.probability;
            cloneObj.userProbability = this.userProbability;
            // super.clone() is shallow, so the clone holds the same set reference as this object.
            // Give the clone its own copy of the set.
            cloneObj.featureDataSet = new HashSet<>(this.featureDataSet);
            return cloneObj;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

}
