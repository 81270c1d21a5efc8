/*
 * Identifies a tag-products cache request by its tag ID and decides when two requests count as the
 * same.
 */
package com.huawei.android.vsim.cache;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.cache.core.CacheReq;

public class BookTagProductsReq implements CacheReq<BookTagProductsReq> {
    private final Integer tagID;

    public BookTagProductsReq(Integer tagID) {
        this.tagID = tagID;
    }

    /**
     * A legal ID matches only an equal ID; an illegal ID matches any other illegal one. For
     * example, 7 matches 7, but 7 does not match an illegal ID.
     */
    @Override
    public boolean same(BookTagProductsReq other) {
        if (other == null) {
            return false;
        }
        Integer otherID = other.getTagID();
        if (Hive.INST.route(VSimUtilService.class).isLegalTagID(this.tagID)) {
            return this.tagID.equals(otherID);
        } else {
            return !Hive.INST.route(VSimUtilService.class).isLegalTagID(otherID);
        }
    }

    public Integer getTagID() {
        return tagID;
    }
}
