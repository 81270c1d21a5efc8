package com.huawei.skytone.outbound;

import android.text.TextUtils;

import com.huawei.skytone.base.log.LogX;

import java.util.List;

/**
 *OutboundUtils for ticket validation.
 */
public final class OutboundUtils {
    private static final String TAG = "OutboundUtils";

    private static final String MATCH_ALL = "*";

    /**
     * Four hours in milliseconds: 4 * 60 * 60 * 1000 = 14,400,000.
     */
    private static final long TICKET_VALID_TIME = 4 * 60 * 60 * 1000;

    /**
     * Default MCC that means the service is unavailable
     */
    public static final String MCC_EMPTY = "###";

    /**
     * MCC in China
     */
    public static final String MCC_CHINA = "460";

    /**
     * Default CityCode that means unknown
     */
    public static final String UNKNOWN_CITY_CODE = "###";

    /**
     * check whether the air ticket is valid
     * @param departTime departure time in milliseconds
     * @param toVehicleMcc destination MCC of the ticket
     * @param toCityMcc accepted destination MCCs
     * @param tpFromCityCode departure city code in the ticket
     * @param currentFenceCityCode city code of the current fence
     * @return true if the ticket is valid for the current fence
     */
    public static boolean isAirTicketInfoValid(long departTime, String toVehicleMcc, List<String> toCityMcc
            , String tpFromCityCode, String currentFenceCityCode) {
        LogX.d(TAG, "DepartTime: " + departTime + " currTime: " + System.currentTimeMillis());

        // Time window and destination are checked before the city codes, so a stale ticket fails
        // even if the cities match.
        if (!isTicketInfoValid(departTime, toVehicleMcc, toCityMcc)) {
            return false;
        }

        if (TextUtils.isEmpty(tpFromCityCode)) {
            LogX.i(TAG, "From cityCode in ticket is empty!");

            return false;
        }

        if (TextUtils.isEmpty(currentFenceCityCode)) {
            LogX.i(TAG, "Fence city code is empty!");

            return false;
        }

        // Exact, case-sensitive match; both codes are known to be non-empty here.
        return currentFenceCityCode.equals(tpFromCityCode);
    }

    private static boolean isTicketInfoValid(long departTime, String toVehicleMcc, List<String> toCityMcc) {
        long currTime = System.currentTimeMillis();
        LogX.d(TAG, "DepartTime: " + departTime + " currTime: " + currTime);

        // Departure must not be in the past; a departure equal to the current time still passes.
        if (currTime > departTime) {
            LogX.i(TAG, "Already departure!");

            return false;
        }

        // Only tickets departing within the next four hours pass; for example, 5 hours ahead gives
        // 18,000,000 ms, which fails.
        if (departTime - currTime > TICKET_VALID_TIME) {
            LogX.i(TAG, "Too early for the ticket!");

            return false;
        }

        // A "*" entry accepts any destination MCC. toCityMcc must not be null or this throws.
        return toCityMcc.contains(MATCH_ALL)
                || toCityMcc.contains(toVehicleMcc);
    }
}
