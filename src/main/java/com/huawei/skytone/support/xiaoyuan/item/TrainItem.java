/*
 * Holds a public, mutable record of one train trip, with train and order numbers, begin time,
 * event state, hash, seat, departure city and departure date, which callers set directly.
 */
package com.huawei.skytone.support.xiaoyuan.item;

/**
 * train item
 */
public class TrainItem {
    /**
     * TrainEntry
     */
    public static class TrainEntry {

        /**
         * train number
         */
        public String trainNumber;

        /**
         * train order number
         */
        public String trainOrderNum;

        /**
         * begin time
         */
        public long beginTime;

        /**
         * event state
         */
        public int eventState = 0;

        /**
         * hash
         */
        public String hash;

        /**
         * seat
         */
        public String seat;

        /**
         * depart
         */
        public String depart;

        /**
         * depart date
         */
        public String departDate;

        /**
         * Prints every field through its getter; departDate is labelled depart_date.
         */
        @Override
        public String toString() {
            return "TrainItem.TrainEntry(trainNumber=" + getTrainNumber() + ", trainOrderNum=" + getTrainOrderNum() + ", beginTime=" + getBeginTime() + ", eventState=" + getEventState() + ", hash=" + getHash() + ", seat=" + getSeat() + ", depart=" + getDepart() + ", depart_date=" + getDepartDate() + ")";
        }

        /**
         * Each getter returns its public field unchanged.
         */
        public String getTrainNumber() {
            return trainNumber;
        }

        public String getTrainOrderNum() {
            return trainOrderNum;
        }

        public long getBeginTime() {
            return beginTime;
        }

        /**
         * Returns 0 until eventState is set, because the field starts at 0.
         */
        public int getEventState() {
            return eventState;
        }

        public String getHash() {
            return hash;
        }

        public String getSeat() {
            return seat;
        }

        public String getDepart() {
            return depart;
        }

        public String getDepartDate() {
            return departDate;
        }
    }
}
