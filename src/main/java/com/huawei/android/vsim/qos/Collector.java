/*
 * Base for QoS probes: each subclass starts its measurements on the shared executor in mExecutor
 * and returns one pending Promise per measurement, which is then filed under the subclass's
 * getType key.
 */
package com.huawei.android.vsim.qos;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.concurrent.Promise;

import java.util.ArrayList;

public abstract class Collector {
    final QosCollectExecutor mExecutor;

    Collector(QosCollectExecutor qosCollectExecutor) {
        this.mExecutor = qosCollectExecutor;
    }

    /**
     * collect test result
     *
     * @return result list
     */
    abstract ArrayList<Promise<String>> collect();

    /**
     * get type
     *
     * @return type
     */
    @NonNull
    abstract String getType();
}
