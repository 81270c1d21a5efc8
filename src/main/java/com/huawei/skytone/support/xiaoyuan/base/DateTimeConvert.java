/*
 * Holds a package-private nested DateTime record of date and time fields, with no logic of its
 * own.
 */
package com.huawei.skytone.support.xiaoyuan.base;

import java.util.TimeZone;

public class DateTimeConvert {

    /**
     * year, month, day and hourOfDay start at -1, sign and weekOffset at 0, and timeZone at null.
     */
    static class DateTime {
        /**
         * sign
         */
        private int sign = 0;
        /**
         * year
         */
        private int year = -1;
        /**
         * week offset
         */
        private int weekOffset = 0;
        /**
         * month
         */
        private int month = -1;
        /**
         * day
         */
        private int day = -1;
        /**
         * time of day
         */
        private int hourOfDay = -1;
        /**
         * time zone
         */
        private TimeZone timeZone = null;

        /**
         * Leaves every field at its declared default.
         */
        public DateTime() {}
    }

}
