package com.huawei.hms.network.networkkit.api;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

/**
 * One country of the country list kept by CountryCityRoomService, per home MCC: a row is the
 * country with MCC countryMcc as offered to users whose home MCC is homeMcc.
 */
@Keep
@Entity(tableName = "country", primaryKeys = {"homeMcc", "countryMcc"})
public class CountryEntity {
    @ColumnInfo(name = "homeMcc")
    @NonNull
    private String homeMcc = "";

    @ColumnInfo(name = "countryMcc")
    @NonNull
    private String countryMcc = "";

    @NonNull
    public String getHomeMcc() {
        return homeMcc;
    }

    public void setHomeMcc(@NonNull String homeMcc) {
        this.homeMcc = homeMcc;
    }

    @NonNull
    public String getCountryMcc() {
        return countryMcc;
    }

    public void setCountryMcc(@NonNull String countryMcc) {
        this.countryMcc = countryMcc;
    }
}
