/*
 * A Storable whose store returns an empty string and whose restore ignores its input.
 */
package com.huawei.android.vsim.location.fencedata;

import com.huawei.skytone.framework.ability.persistance.Storable;

public class FenceCacheData implements Storable {
    @Override
    public String store() {
        return "";
    }

    @Override
    public void restore(String json) {

    }



}
