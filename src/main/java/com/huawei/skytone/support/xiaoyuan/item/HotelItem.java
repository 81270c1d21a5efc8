/*
 * Holds a public, mutable record of one hotel stay: a name, a check-in time, a passenger list and
 * a status. isValid decides whether the entry is usable, and toString prints it.
 */
package com.huawei.skytone.support.xiaoyuan.item;

import com.huawei.skytone.framework.utils.StringUtils;

import java.util.ArrayList;

/**
 * hotel item
 */
public class HotelItem {

    /**
     * HotelEntry
     */
    public static class HotelEntry {

        /**
         * name
         */
        public String name;

        /**
         * checkInTime
         */
        public long checkInTime;

        /**
         * list of ArrayList<String>
         */
        public ArrayList<String> passengers = new ArrayList<>();

        /**
         * status
         */
        public int status = -1;

        /**
         * Returns the entry's own list, so a caller's changes alter the entry.
         */
        public ArrayList<String> getPassengers() {
            return passengers;
        }

        public String getName() {
            return name;
        }

        public long getCheckInTime() {
            return checkInTime;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Requires a status other than the initial -1 and a non-empty name; checkInTime and
         * passengers are not checked.
         */
        public boolean isValid() {
            return status != -1 && !StringUtils.isEmpty(name);
        }

        @Override
        public String toString() {
            // Each passenger is added as " p: " plus the name, so name A, check-in 5 and passenger
            // x print as "name: A checkInTime: 5dd: p: x".
            StringBuilder hashString = new StringBuilder();
            for (String passenger : passengers) {
                hashString.append(" p: ").append(passenger);
            }
            return "name: " + name + " checkInTime: " + checkInTime + "dd:" + hashString.toString();
        }
    }
}
