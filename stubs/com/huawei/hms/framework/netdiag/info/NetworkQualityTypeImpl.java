// Stand-in for the HMS network kit's netdiag (info.NetworkQualityTypeImpl): the judged network quality type.
package com.huawei.hms.framework.netdiag.info;

public class NetworkQualityTypeImpl {
    private int qualityType;

    public int getQualityType() {
        return qualityType;
    }

    public void setQualityType(int qualityType) {
        this.qualityType = qualityType;
    }
}
