package com.huawei.skytone.nonresident.service;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hms.network.networkkit.api.CityEntity;
import com.huawei.hms.network.networkkit.api.CountryEntity;
import com.huawei.hms.network.networkkit.api.tZ;
import com.huawei.hms.network.networkkit.api.ur;
import com.huawei.hms.network.networkkit.api.xZ;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.api.nonresident.CountryCityRoomService;

import java.util.List;
import java.util.Set;

/**
 * Hive service registered under CountryCityRoomService; every method delegates to the DAOs reached
 * through ur.e(), so it holds no state of its own.
 */
@HiveService(
        authority = "com.huawei.skytone.service",
        from = CountryCityRoomService.class,
        name = "CountryCityRoomService",
        process = "provider")
public class CountryCityRoomServiceImpl implements CountryCityRoomService {
    private static final String TAG = "CountryCityRoomService";

    @Override
    public int deleteByHomeMccCountryDao(Set<String> mccSet) {
        return ur.e().c().b(mccSet);
    }

    @Override
    public int deleteByHomeMccCityDao(Set<String> homeMccs) {
        return ur.e().a().b(homeMccs);
    }

    @Override
    public int deleteByCountryMccCountryDao(Set<String> countryMccs) {
        return ur.e().c().a(countryMccs);
    }

    @Override
    public int deleteByCountryMccCityDao(Set<String> countryMccs) {
        return ur.e().a().a(countryMccs);
    }

    @Override
    public int deleteByCityId(Set<String> citys) {
        return ur.e().a().deleteByCityId(citys);
    }

    @Override
    public String getCities() {
        // The city list is encoded by tZ.z and then by xZ.a into one string; insertCity and
        // updateCity reverse this with xZ.b and tZ.l, so both sides must change together.
        String data = xZ.a(tZ.z(ur.e().a().getCities()));
        // The result can be null, so only a non-null string is logged, and only its length.
        if (data != null) {
            Logger.d(TAG, "GzipData len:" + data.length());
        }
        return data;
    }

    @Override
    public List<CountryEntity> getCountries() {
        return ur.e().c().getCountries();
    }

    @Override
    public boolean isTargetTableVersionExist(String table) {
        return ur.e().f(table);
    }

    @Override
    public void versionAdd(String db) {
        ur.e().g(db);
    }

    @Override
    public void insertCountry(List<CountryEntity> countries) {
        ur.e().c().c(countries);
    }

    @Override
    public void insertCity(String data) {
        // Input must use the same encoding getCities produces; it is parsed back into a list of Cm
        // before being written.
        byte[] cityByte = xZ.b(data);
        List<CityEntity> citylist = (List<CityEntity>) tZ.l(cityByte, new TypeToken<List<CityEntity>>() {
        }.getType());
        ur.e().a().c(citylist);
    }

    @Override
    public void updateCity(String data) {
        // Same decoding as insertCity, but the list goes to d for update instead of c for insert.
        byte[] cityByte = xZ.b(data);
        List<CityEntity> cityList = (List<CityEntity>) tZ.l(cityByte, new TypeToken<List<CityEntity>>() {
        }.getType());
        ur.e().a().d(cityList);
    }
}
