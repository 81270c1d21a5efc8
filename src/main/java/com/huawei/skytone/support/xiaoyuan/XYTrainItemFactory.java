/*
 * Turns one train message into a list of TrainItem.TrainEntry objects. createTrainEntries reads an
 * order number and a comma-separated na_arr list from keyMap and parses extras as a JSON array of
 * trips. For each trip it calls buildTrainEntry, which copies the departure time, train number,
 * city and date and maps the event type code to eventState. buildTrainEntry passes the departure
 * time through adjustDepartTime, which may move it back a year relative to the send time. One trip
 * yields as many entries as the longer of its seat list and the na list, and always at least one.
 */
package com.huawei.skytone.support.xiaoyuan;

import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.xiaoyuan.item.TrainItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XYTrainItemFactory {

    /**
     * Matches any single character outside ASCII digits and letters, so replaceAll deletes spaces,
     * dashes and non-Latin text from train numbers.
     */
    private static final Pattern NON_ALPHANUMERIC_PATTERN = Pattern.compile("[^0-9A-Za-z]");

    /**
     * createTrainEntries
     *
     * @param idEventType id event type
     * @param keyMap key map
     * @param extras extras
     * @param msgSendTime time
     * @return the parsed train entries, one per seat or passenger
     */
    public static List<TrainItem.TrainEntry> createTrainEntries(String idEventType, Map<String, Object> keyMap, String extras,
                                                               long msgSendTime) {

        List<TrainItem.TrainEntry> trainEntries = new ArrayList<>();
        try {
            String seatNA =
                    keyMap.get("na_arr") == null ? "" : String.valueOf(keyMap.get("na_arr"));
            // Stays empty when na_arr is missing or empty, so every entry built below then gets an
            // empty hash.
            String[] seatNAList = {};
            if (!StringUtils.isEmpty(seatNA)) {
                seatNAList = seatNA.split(",");
            }
            // The same order number is copied into every entry of every trip.
            String trainOrderNum =
                    keyMap.get("num_order") == null ? "" : keyMap.get("num_order").toString();
            // Each array element is one trip; a non-object element makes getJSONObject throw,
            // which ends the loop, and the entries added so far are still returned.
            JSONArray jsonArray = new JSONArray(extras);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String seatTrainStr = String.valueOf(jsonObject.optString("seat_train"));
                String[] seatTrainList = {};
                if (!StringUtils.isEmpty(seatTrainStr)) {
                    seatTrainList = seatTrainStr.split(",");
                }

                // One entry per position in the longer list: seats "3A,3B" with na_arr "x" give
                // two entries, seat 3A with the hashed x and seat 3B with an empty hash.
                int len = seatTrainList.length > seatNAList.length ? seatTrainList.length :
                        seatNAList.length;
                // If both lists are empty, a single entry with an empty seat and an empty hash is
                // still produced.
                if (len <= 0) {
                    len = 1;
                }

                for (int j = 0; j < len; j++) {
                    // Each entry is built afresh from the same trip object, so entries for one
                    // trip differ only in seat and hash.
                    TrainItem.TrainEntry entry = buildTrainEntry(idEventType, jsonObject, msgSendTime);
                    entry.trainOrderNum = trainOrderNum;
                    entry.seat = j < seatTrainList.length ? seatTrainList[j] : "";
                    String na = j < seatNAList.length ? seatNAList[j] : "";
                    if (StringUtils.isEmpty(na)) {
                        entry.hash = "";
                    } else {
                        // Only non-empty na values go through SHA.ˋ, and the result becomes the
                        // entry's hash.
                        entry.hash = SHA.ˋ(na);
                    }
                    trainEntries.add(entry);
                    Logger.debug("XYTrainItemFactory", "debug entry:." + entry.toString());
                }
            }

        } catch (JSONException e) {
            Logger.error("XYTrainItemFactory", "JSONException exception.");
            Logger.debug("XYTrainItemFactory", "JSONException exception:" + e.getMessage());
        }
        return trainEntries;
    }

    private static TrainItem.TrainEntry buildTrainEntry(String idEventType, JSONObject jsonObject,
                                                        long msgSendTime) {
        TrainItem.TrainEntry trainEntry = new TrainItem.TrainEntry();
        // optLong yields 0 when d_t_depart is missing or not numeric.
        long dbTime = jsonObject.optLong("d_t_depart");
        Logger.debug("XYTrainItemFactory", "old depart: " + dbTime);
        dbTime = adjustDepartTime(dbTime, msgSendTime);
        Logger.debug("XYTrainItemFactory", "new depart: " + dbTime);
        trainEntry.beginTime = dbTime;
        String trainNumber = jsonObject.optString("num_train");
        // For example, "G 1-23" becomes "G123".
        trainNumber = NON_ALPHANUMERIC_PATTERN.matcher(trainNumber).replaceAll("");
        trainNumber = trainNumber.trim();
        trainEntry.trainNumber = trainNumber;
        trainEntry.depart = jsonObject.optString("city_depart");
        trainEntry.departDate = jsonObject.optString("d_depart");
        // 设置事件类型
        switch (idEventType) {
            case "05008":
                trainEntry.eventState = 1;
                break;
            case "05014":
                trainEntry.eventState = 2;
                break;
            case "05037":
            case "05052":
                trainEntry.eventState = 3;
                break;
            case "05010":
                trainEntry.eventState = 4;
                break;
            default:
                break;
        }
        return trainEntry;
    }

    /**
     * Moves the departure time back by one year when that earlier time is still after the message send time.
     *
     * @param dbTime dbTime
     * @param msgSendTime msgSendTime
     * @return the adjusted departure time
     */
    private static long adjustDepartTime(long dbTime, long msgSendTime) {
        Logger.debug("XYTrainItemFactory", "msgSendTime: " + msgSendTime);
        // The Calendar uses the default time zone, so the year is subtracted in local time.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(dbTime);
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
        long lastYearFlightTime = calendar.getTimeInMillis();
        // If the departure moved back one year is still later than the send time, the earlier time
        // is used; if the message was sent after that earlier time, the original departure is
        // kept.
        dbTime = (lastYearFlightTime > msgSendTime) ? lastYearFlightTime : dbTime;
        return dbTime;
    }
}
