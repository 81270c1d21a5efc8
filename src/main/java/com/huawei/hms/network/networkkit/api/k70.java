package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.processresident.ProcessResidentIntent;

import java.util.stream.Stream;

/**
 * Service hub group of the resident items: parts that take part in deciding and keeping the process
 * resident.
 */
public interface k70 {
    /**
     * Called when residence ends.
     */
    void a();

    /**
     * Called when residence begins.
     */
    void b();

    /**
     * @return true when the item currently asks something of residence (see {@link #d()})
     */
    boolean c();

    /**
     * @return the item's resident intent
     */
    ProcessResidentIntent d();

    /**
     * Called at each resident timer check while the item's intent still needs residence.
     */
    void e();

    /**
     * @return every resident item registered in the hub
     */
    static Stream<k70> get() {
        // Each call builds a new stream. A stream can be consumed only once, so call get again to
        // go over the items twice.
        return HZ0.l(k70.class);
    }
}
