/*
 * Builds string keys for per-port outbound decisions, Bayesian fence state and inhibition-reason
 * observers by formatting an identifier after a fixed prefix. Locale.ENGLISH keeps the formatted
 * digits ASCII under any device locale; for example, fence id "12" gives BayesianFence_12.
 */
package com.huawei.android.vsim.outbound.support;

import com.huawei.skytone.service.predication.PredicationExitReason;

import java.util.Locale;

/**
 * common constant
 *
 */
public final class OutboundConstant {
    public static String getPortOutboundDecisionKey(String portCode) {
        return String.format(Locale.ENGLISH, "outbound_decision_port_%s", portCode);
    }

    public static String getBayesianFenceKey(String fenceId) {
        return String.format(Locale.ENGLISH, "BayesianFence_%s", fenceId);
    }

    /**
     * Uses the reason's numeric type rather than its name, so a type of 3 yields
     * inhibitionReason_3.
     */
    public static String getBayesianFenceObserverKey(PredicationExitReason reason) {
        return String.format(Locale.ENGLISH, "inhibitionReason_%d", reason.getType());
    }
}
