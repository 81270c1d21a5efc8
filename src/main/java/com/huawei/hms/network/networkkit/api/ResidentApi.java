package com.huawei.hms.network.networkkit.api;

import androidx.annotation.NonNull;

import com.huawei.skytone.processresident.ProcessResidentIntent;

/**
 * The resident service's operations: the intents that ask to keep the process resident, and the
 * residence they lead to.
 */
public interface ResidentApi {
    /**
     * @param from source of the intent
     * @return true when a manual intent of the source is held
     */
    boolean hasResidentIntent(@NonNull String from);

    /**
     * @return true while residence is in effect
     */
    boolean isInResident();

    /**
     * Drops the intents of the source and runs the best remaining one, or ends residence.
     *
     * @param from source of the intents
     */
    void moveOut(@NonNull String from);

    /**
     * Drops every intent and ends residence.
     */
    void moveOutAll();

    /**
     * Evaluates all intents and the resident items again.
     */
    void tryResident();

    /**
     * Adds a manual intent and runs it when residence is allowed.
     *
     * @param intent the intent
     */
    void weaveIn(@NonNull ProcessResidentIntent intent);
}
