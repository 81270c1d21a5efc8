package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.ability.persistance.Storable;

/**
 * A cache or message item that stores itself as a string and restores from it.
 */
public interface b61 extends Storable {
}
