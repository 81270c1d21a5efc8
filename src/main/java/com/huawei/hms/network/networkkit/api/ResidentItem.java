package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.processresident.ProcessResidentIntent;

import java.util.stream.Stream;

/**
 * Service hub group of the resident items: parts that take part in deciding and keeping the process
 * resident.
 */
public interface ResidentItem {
    /**
     * Called when residence ends.
     */
    void onResidentEnd();

    /**
     * Called when residence begins.
     */
    void onResidentBegin();

    /**
     * @return true when the item currently asks something of residence (see {@link #getResidentIntent()})
     */
    boolean needsResident();

    /**
     * @return the item's resident intent
     */
    ProcessResidentIntent getResidentIntent();

    /**
     * Called at each resident timer check while the item's intent still needs residence.
     */
    void onResidentCheck();

    /**
     * @return every resident item registered in the hub
     */
    static Stream<ResidentItem> get() {
        return ServiceHub.getAll(ResidentItem.class);
    }
}
