package com.huawei.android.vsim.utils;

import com.huawei.android.vsim.model.SimData;
import com.huawei.android.vsim.model.VSimInfo;

/**
 * Reads the EHPLMN and FPLMN that a card's mutable sim data (items efEhplmn and efFplmn) carries.
 */
public class VSimInfoWrapper {
    private static final String TAG_EHPLMN = "efEhplmn";

    private static final String TAG_FPLMN = "efFplmn";

    /**
     * May be null; both getters check it before reading the sim data.
     */
    private final VSimInfo vSimInfo;

    public VSimInfoWrapper(VSimInfo vSimInfo) {
        this.vSimInfo = vSimInfo;
    }

    public VSimInfo getVSimInfo() {
        return vSimInfo;
    }

    /**
     * @return the efEhplmn text of the sim data, null without card info or item
     */
    public String getEhplmn() {
        // What comes back for a null mutable sim data or a missing part is decided by
        // SimData.getPartValue.
        return vSimInfo == null ? null : SimData.getPartValue(vSimInfo.getSimdataMutable(), TAG_EHPLMN);
    }

    /**
     * @return the efFplmn text of the sim data, null without card info or item
     */
    public String getFplmn() {
        return vSimInfo == null ? null : SimData.getPartValue(vSimInfo.getSimdataMutable(), TAG_FPLMN);
    }
}
