package com.huawei.hms.network.networkkit.api;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * One city of the city list kept by CountryCityRoomService: the city cityId of the country
 * countryMcc, as offered to users whose home MCC is homeMcc.
 */
@Keep
@Entity(tableName = "city", primaryKeys = {"homeMcc", "cityId"})
public class CityEntity {
    @ColumnInfo(name = "homeMcc")
    @NonNull
    private String homeMcc = "";

    @ColumnInfo(name = "cityId")
    @NonNull
    private String cityId = "";

    @ColumnInfo(name = "countryMcc")
    private String countryMcc;

    @NonNull
    public String getHomeMcc() {
        return homeMcc;
    }

    public void setHomeMcc(@NonNull String homeMcc) {
        this.homeMcc = homeMcc;
    }

    @NonNull
    public String getCityId() {
        return cityId;
    }

    public void setCityId(@NonNull String cityId) {
        this.cityId = cityId;
    }

    public String getCountryMcc() {
        return countryMcc;
    }

    public void setCountryMcc(String countryMcc) {
        this.countryMcc = countryMcc;
    }
}
