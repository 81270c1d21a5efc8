package com.huawei.android.vsim.interfaces.model;

import com.huawei.android.vsim.outbound.user.UserFeatureCalculator;
import com.huawei.skytone.base.log.LogX;

import java.util.Locale;

/**
 * Pairs a fence id with one user config feature and computes that feature's exit and stay
 * probabilities for the fence.
 */
public class UserConfigFeatureWithFenceId {
    private static final String TAG = "UserConfigFeatureWithFenceId";

    private int fenceId;
    private int featureId;
    private int featureType;
    private String featureName;
    private String exitProbability;
    private String stayProbability;
    private UserFeatureCalculator calculator;

    /**
     * Gets the fence id.
     *
     * @return fenceId
     */
    public int getFenceId() {
        return fenceId;
    }

    /**
     * Gets the feature id.
     *
     * @return featureId
     */
    public int getFeatureId() {
        return featureId;
    }

    /**
     * Gets the feature type.
     *
     * @return featureType
     */
    public int getFeatureType() {
        return featureType;
    }

    /**
     * Gets the feature name.
     *
     * @return featureName
     */
    public String getFeatureName() {
        return featureName;
    }

    /**
     * Gets the configured exit probability.
     *
     * @return exitProbability
     */
    public String getExitProbability() {
        return exitProbability;
    }

    /**
     * Gets the configured stay probability.
     *
     * @return stayProbability
     */
    public String getStayProbability() {
        return stayProbability;
    }

    public UserConfigFeatureWithFenceId(int fenceId, UserConfigFeature feature) {
        this.fenceId = fenceId;
        // A null feature leaves the id and type fields at 0 and the name and probabilities at
        // null, with calculator set to NONE, so the probability methods always have a calculator
        // to call.
        if (feature != null) {
            this.featureId = feature.getFeatureId();
            this.featureType = feature.getFeatureType();
            this.featureName = feature.getFeatureName();
            this.exitProbability = feature.getExitProbability();
            this.stayProbability = feature.getStayProbability();
            // The calculator is chosen once here from the type and name; a later change to the
            // source feature has no effect on it.
            this.calculator = UserFeatureCalculator.pickCalculator(
                    feature.getFeatureType(), feature.getFeatureName());
        } else {
            this.calculator = UserFeatureCalculator.NONE;
        }
    }

    /**
     * Calculates the actual exit probability for this fence.
     * @return the calculated exit probability
     */
    public double getActuallyExitProbability() {
        // The calculator turns the stored string into a number for this fence, and the result is
        // logged before it is returned.
        double exitProbVal = this.calculator.getProbability(this.exitProbability, this.fenceId);
        // Locale.ROOT fixes the number format in the log so it does not depend on the device
        // locale.
        LogX.i(TAG, String.format(Locale.ROOT, "User feature exitProbability for FenceID: "
                + "%s|FeatureType: %s|FeatureName: "
                + "%s is %s", this.fenceId, this.featureType, this.featureName, exitProbVal));
        return exitProbVal;
    }

    /**
     * Calculates the actual stay probability for this fence.
     * @return the calculated stay probability
     */
    public double getActuallyStayProbability() {
        // Works like the exit case, but starts from the stay probability string.
        double stayProbVal = this.calculator.getProbability(this.stayProbability, this.fenceId);
        LogX.i(TAG, String.format(Locale.ROOT, "User feature stayProbability for FenceID: "
                + "%s|FeatureType: %s|FeatureName: "
                + "%s is %s", this.fenceId, this.featureType, this.featureName, stayProbVal));
        return stayProbVal;
    }
}
