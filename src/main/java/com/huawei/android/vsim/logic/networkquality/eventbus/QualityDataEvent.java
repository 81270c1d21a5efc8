/*
 * Event payload carrying a list of quality entries, each pairing an integer quality id with a
 * string value; both classes only store what their constructors receive, and getInfos returns the
 * list reference it was given.
 */
package com.huawei.android.vsim.logic.networkquality.eventbus;

import java.util.List;

public class QualityDataEvent {
    public static class QualityInfo {
        private int qualityId;
        private String value;

        public int getQualityId() {
            return qualityId;
        }

        public String getValue() {
            return value;
        }

        public QualityInfo(int qualityId, String value) {
            super();
            this.qualityId = qualityId;
            this.value = value;
        }
    }

    private List<QualityInfo> infos;

    public List<QualityInfo> getInfos() {
        return infos;
    }

    public QualityDataEvent(List<QualityInfo> infos) {
        super();
        this.infos = infos;
    }
}
