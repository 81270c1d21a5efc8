/*
 * Declares the hive service behind non-resident country and city storage. The deletions take a set
 * of city ids or MCC strings and return an int. The other methods insert, update, read and version
 * records keyed by city id or CountryEntity.
 */
package com.huawei.skytone.service.api.nonresident;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.hms.network.networkkit.api.CountryEntity;

import java.util.List;
import java.util.Set;

/**
 *     非驻留国家城市数据库服务
 */
public interface CountryCityRoomService extends IBaseHiveService {

    int deleteByCityId(Set<String> cityIdList);

    int deleteByCountryMccCityDao(Set<String> cityIdList);

    int deleteByCountryMccCountryDao(Set<String> mccList);

    int deleteByHomeMccCityDao(Set<String> cityIdList);

    int deleteByHomeMccCountryDao(Set<String> mccList);

    String getCities();

    List<CountryEntity> getCountries();

    void insertCity(String cityId);

    void insertCountry(List<CountryEntity> cid);

    boolean isTargetTableVersionExist(String cityId);

    void updateCity(String cityId);

    void versionAdd(String cityId);

}
