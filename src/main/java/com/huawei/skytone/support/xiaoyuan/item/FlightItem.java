/*
 * Holds a public, mutable record of one flight: flight number and company, begin and end times,
 * places, addresses and terminals, a logo, a hash, the previous begin time and flight number, a
 * begin date and an event state. Callers set the fields directly, and each getter returns its
 * field unchanged.
 */
package com.huawei.skytone.support.xiaoyuan.item;

/**
 * flight item
 */
public class FlightItem {
    /**
     * FlightEntry
     */
    public static class FlightEntry {
        /**
         * The Flight number.
         */
        public String flightNumber;

        /**
         * The Flight company.
         */
        public String flightCompany;

        /**
         * begin time
         */
        public long beginTime;

        /**
         * end time
         */
        public long endTime;

        /**
         * begin place
         */
        public String beginPlace;

        /**
         * end place
         */
        public String endPlace;

        /**
         * begin place address
         */
        public String beginPlaceAddress;

        /**
         * end place address.
         */
        public String endPlaceAddress;

        /**
         * begin terminal.
         */
        public String beginTerminal;

        /**
         * end terminal.
         */
        public String endTerminal;

        /**
         * flight logo.
         */
        public String flightLogo;

        /**
         * hash of passage information.
         */
        public String hash;

        /**
         * old begin time.
         */
        public String oldBeginTime;

        /**
         * old flight number.
         */
        public String oldFlightNumber;

        /**
         * begin date.
         */
        public String beginDate;

        /**
         * event state.
         */
        public int eventState = -1;

        /**
         * Lists all sixteen fields through their getters in declaration order; unset strings print
         * as null and unset times as 0.
         */
        @Override
        public String toString() {
            return "FlightItem.FlightEntry(flightNumber=" + getFlightNumber() + ", flightCompany=" + getFlightCompany() + ", beginTime=" + getBeginTime() + ", endTime=" + getEndTime() + ", beginPlace=" + getBeginPlace() + ", endPlace=" + getEndPlace() + ", beginPlaceAddress=" + getBeginPlaceAddress() + ", endPlaceAddress=" + getEndPlaceAddress() + ", beginTerminal=" + getBeginTerminal() + ", endTerminal=" + getEndTerminal() + ", flightLogo=" + getFlightLogo() + ", hash=" + getHash() + ", oldBeginTime=" + getOldBeginTime() + ", oldFlightNumber=" + getOldFlightNumber() + ", beginDate=" + getBeginDate() + ", eventState=" + getEventState() + ")";
        }

        /**
         * Each getter returns the public field itself, so reading the field or the getter gives
         * the same value.
         */
        public String getFlightNumber() {
            return flightNumber;
        }

        public String getFlightCompany() {
            return flightCompany;
        }

        /**
         * Returns 0 until beginTime is assigned.
         */
        public long getBeginTime() {
            return beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getBeginPlace() {
            return beginPlace;
        }

        public String getEndPlace() {
            return endPlace;
        }

        public String getBeginPlaceAddress() {
            return beginPlaceAddress;
        }

        public String getEndPlaceAddress() {
            return endPlaceAddress;
        }

        public String getBeginTerminal() {
            return beginTerminal;
        }

        public String getEndTerminal() {
            return endTerminal;
        }

        public String getFlightLogo() {
            return flightLogo;
        }

        public String getHash() {
            return hash;
        }

        /**
         * The previous begin time is kept as a String, unlike beginTime, which is a long.
         */
        public String getOldBeginTime() {
            return oldBeginTime;
        }

        public String getOldFlightNumber() {
            return oldFlightNumber;
        }

        public String getBeginDate() {
            return beginDate;
        }

        /**
         * Returns -1 until eventState is assigned, because the field starts at -1.
         */
        public int getEventState() {
            return eventState;
        }
    }
}
