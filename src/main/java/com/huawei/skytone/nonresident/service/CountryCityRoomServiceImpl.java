/*
 * Exposes the shared CountryCityDatabase's country and city DAOs as a Hive service that runs in
 * the provider process. Each method fetches the singleton with getInstance and forwards to one DAO
 * call, so the service itself holds no state. Country lists cross the service boundary as entity
 * objects. City lists travel as a string that is gzipped and Base64-encoded JSON: getCities
 * produces that format, and insertCity and updateCity read it back.
 */
package com.huawei.skytone.nonresident.service;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hms.network.networkkit.api.CityEntity;
import com.huawei.hms.network.networkkit.api.CountryCityDatabase;
import com.huawei.hms.network.networkkit.api.CountryEntity;
import com.huawei.hms.network.networkkit.api.GsonHelper;
import com.huawei.hms.network.networkkit.api.GzipBase64Codec;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.api.nonresident.CountryCityRoomService;

import java.util.List;
import java.util.Set;

@HiveService(
        authority = "com.huawei.skytone.service",
        from = CountryCityRoomService.class,
        name = "CountryCityRoomService",
        process = "provider")
public class CountryCityRoomServiceImpl implements CountryCityRoomService {
    /**
     * Log tag, used only for the encoded-length message in getCities.
     */
    private static final String TAG = "CountryCityRoomService";

    @Override
    public int deleteByHomeMccCountryDao(Set<String> mccSet) {
        return CountryCityDatabase.getInstance().countryDao().b(mccSet);
    }

    @Override
    public int deleteByHomeMccCityDao(Set<String> homeMccs) {
        return CountryCityDatabase.getInstance().cityDao().b(homeMccs);
    }

    @Override
    public int deleteByCountryMccCountryDao(Set<String> countryMccs) {
        return CountryCityDatabase.getInstance().countryDao().a(countryMccs);
    }

    @Override
    public int deleteByCountryMccCityDao(Set<String> countryMccs) {
        return CountryCityDatabase.getInstance().cityDao().a(countryMccs);
    }

    @Override
    public int deleteByCityId(Set<String> citys) {
        return CountryCityDatabase.getInstance().cityDao().deleteByCityId(citys);
    }

    @Override
    public String getCities() {
        // The chain runs DAO list, then JSON string, then gzip plus Base64. A large city table
        // therefore crosses the service as one compact string instead of many entity objects.
        String data = GzipBase64Codec.encode(GsonHelper.toJson(CountryCityDatabase.getInstance().cityDao().getCities()));
        // The length is logged only when encoding gave a result, but a null result is still
        // returned to the caller unchanged.
        if (data != null) {
            Logger.d(TAG, "GzipData len:" + data.length());
        }
        return data;
    }

    @Override
    public List<CountryEntity> getCountries() {
        return CountryCityDatabase.getInstance().countryDao().getCountries();
    }

    @Override
    public boolean isTargetTableVersionExist(String table) {
        return CountryCityDatabase.getInstance().hasTableVersion(table);
    }

    @Override
    public void versionAdd(String db) {
        CountryCityDatabase.getInstance().addTableVersion(db);
    }

    @Override
    public void insertCountry(List<CountryEntity> countries) {
        CountryCityDatabase.getInstance().countryDao().c(countries);
    }

    @Override
    public void insertCity(String data) {
        byte[] cityByte = GzipBase64Codec.decode(data);
        // This reverses getCities by decoding Base64 and gzip to bytes, then parsing the JSON as a
        // CityEntity list. The anonymous TypeToken subclass keeps the generic element type that
        // erasure would otherwise drop. Input not produced by GzipBase64Codec.encode cannot be
        // expected to decode.
        List<CityEntity> citylist = (List<CityEntity>) GsonHelper.fromJsonBytes(cityByte, new TypeToken<List<CityEntity>>() {
        }.getType());
        CountryCityDatabase.getInstance().cityDao().c(citylist);
    }

    @Override
    public void updateCity(String data) {
        byte[] cityByte = GzipBase64Codec.decode(data);
        // Decodes the same way as insertCity, then hands the list to a different DAO call.
        List<CityEntity> cityList = (List<CityEntity>) GsonHelper.fromJsonBytes(cityByte, new TypeToken<List<CityEntity>>() {
        }.getType());
        CountryCityDatabase.getInstance().cityDao().d(cityList);
    }
}
