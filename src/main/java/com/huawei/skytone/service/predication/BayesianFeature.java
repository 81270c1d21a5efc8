/*
 * A key feature of type BAYESIAN holding the source and target mcc, fence id and type, and a
 * probability. It mirrors the data carried by BayesianEvent and, like BigDataFeature, reports
 * itself as a key feature.
 */
package com.huawei.skytone.service.predication;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * <p>贝叶斯概率计算特征</p>
 *
 */
@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class BayesianFeature extends Feature {

    private static final long serialVersionUID = -6329478593790165616L;

    private String fromMcc;

    private String toMcc;

    private String fenceId;

    private String fenceType;

    private float probability;


    @Override
    public int getFeatureType() {
        return FeatureType.BAYESIAN;
    }

    @Override
    public boolean isKeyFeature() {
        return true;
    }
}
