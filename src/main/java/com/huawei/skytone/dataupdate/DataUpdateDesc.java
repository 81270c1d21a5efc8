package com.huawei.skytone.dataupdate;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.huawei.skytone.framework.utils.DateUtils;

import java.io.Serializable;

@Keep
public class DataUpdateDesc implements Serializable {
    /**
     * Fixed so serialized instances stay readable after the class changes; change it only when the
     * serialized form is meant to break.
     */
    private static final long serialVersionUID = 1714239042815025318L;
    String from;
    long validUntil;

    /**
     * Get message from.
     *
     * @return message
     */
    public String getFrom() {
        return from;
    }

    /**
     * Get valid until timestamp.
     *
     * @return timestamp
     */
    public long getValidUntil() {
        return validUntil;
    }

    /**
     * Set message from.
     *
     * @param msg source
     * @return instance of DataUpdateDesc
     */
    public DataUpdateDesc setFrom(String msg) {
        this.from = msg;
        return this;
    }

    /**
     * Set valid until timestamp.
     *
     * @param timestamp time stamp
     * @return instance of DataUpdateDesc
     */
    public DataUpdateDesc setValidUntil(long timestamp) {
        this.validUntil = timestamp;
        return this;
    }

    @NonNull
    @Override
    public String toString() {
        // The timestamp is passed through DateUtils.formatDateTimeToSecond rather than printed as a raw long.
        return "DataUpdateDesc{"
            + "from='" + from + '\''
            + ", validUntil=" + DateUtils.formatDateTimeToSecond(validUntil)
            + '}';
    }
}
