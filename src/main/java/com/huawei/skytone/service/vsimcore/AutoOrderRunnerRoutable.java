/*
 * Declares a routable runner for orders executed automatically. executeOrder takes the order's
 * ids, mcc, source and arrival service data. The autoExecute methods signal download success,
 * success or a failure code, and hasAutoExecuteOrder and clearAutoExecFlag query and reset a flag.
 */
package com.huawei.skytone.service.vsimcore;

import com.huawei.skytone.framework.router.anno.Routable;
import com.huawei.skytone.framework.router.interf.IRoutable;
import com.huawei.skytone.support.data.cache.ArrivalServiceData;

import java.util.ArrayList;

@Routable(impl = "com.huawei.android.vsim.core.AutoOrderRunnerRoutableImpl")
public interface AutoOrderRunnerRoutable extends IRoutable {

    void autoExecuteDownloadSuccess();

    void autoExecuteFail(int errorCode);

    void autoExecuteSuccess();

    void clearAutoExecFlag();

    /**
     * Requires an ArrayList of ArrivalServiceData rather than any List.
     */
    void executeOrder(String orderId, String productId, String couponId, String mcc, String source,
        ArrayList<ArrivalServiceData> arrivalServiceData);

    boolean hasAutoExecuteOrder();

    void init();

}
