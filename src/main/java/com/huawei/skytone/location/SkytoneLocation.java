package com.huawei.skytone.location;

import android.location.Address;
import android.location.Location;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;

import org.json.JSONObject;

/**
 * Skytone Location Information
 */
public class SkytoneLocation {
    private static final String TAG = "SkytoneLocation";

    /**
     * Shared instance returned for null input, so callers must not modify it with the setters;
     * transient keeps it out of Gson output.
     */
    public static final transient SkytoneLocation EMPTY = new SkytoneLocation();

    private double longitude;

    private double latitude;
    // Geographical Location Accuracy, Unit: meter
    private double radius;

    private String provider;

    private String adCode;

    private String countryCode;

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getRadius() {
        return radius;
    }

    public String getProvider() {
        return provider;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Obtain the geographical position information of the object based on the object of the location class.
     *
     * @param location GPS location information
     * @param address address information (unused)
     * @param adCode administrative area code
     * @param countryCode country code
     * @return location with longitude, latitude, accuracy, provider and area codes
     */
    public static SkytoneLocation fromLocation(Location location, Address address, String adCode, String countryCode) {
        if (location == null) {
            Logger.e(TAG, "Input location is null!");
            // Returns the shared EMPTY with zero coordinates, so a check for 0,0 cannot tell it
            // apart from a real fix at 0,0.
            return SkytoneLocation.EMPTY;
        }
        SkytoneLocation skytoneLocation = new SkytoneLocation();
        skytoneLocation.setLongitude(location.getLongitude());
        skytoneLocation.setLatitude(location.getLatitude());
        // getAccuracy returns a float in metres; a Location without accuracy gives 0.0.
        skytoneLocation.setRadius(location.getAccuracy());
        skytoneLocation.setProvider(location.getProvider());
        skytoneLocation.setAdCode(adCode);
        skytoneLocation.setCountryCode(countryCode);
        return skytoneLocation;
    }

    /**
     * Obtain the geographical position information of the object based on the json object.
     *
     * @param jSONObject location json
     * @return location parsed from the json object
     */
    public static SkytoneLocation fromJSONObject(JSONObject jSONObject) {
        if (jSONObject == null) {
            Logger.e(TAG, "Input jsonObject is null!");
            return SkytoneLocation.EMPTY;
        }
        // Field names in the JSON must match this class's fields, since Gson maps by field name
        // and leaves missing ones at 0 or null.
        return GsonWrapper.parseObject(jSONObject.toString(), SkytoneLocation.class);
    }
}
