package com.huawei.skytone.service.empty;

import com.huawei.hms.network.networkkit.api.Ib;
import com.huawei.hms.network.networkkit.api.Mk0;
import com.huawei.skytone.service.api.scenic.ScenicService;

public class ScenicServiceEmpty implements ScenicService {

    private static final String TAG = "ScenicServiceEmpty";

    @Override
    public String getCurrentEnterScenicName() {
        Mk0.A(TAG, "getCurrentEnterScenicName is no implement");
        return null;
    }

    @Override
    public void handleEvent(Ib event) {
        Mk0.A(TAG, "handleEvent is no implement, event=" + event);
    }
}
