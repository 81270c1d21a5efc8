/*
 * Declares CountryCityRoomService to Hive as a REMOTE service implemented by
 * CountryCityRoomServiceImpl, served under the com.huawei.skytone.service authority in the
 * provider process. The constructor sets the routing fields first and then registers twelve method
 * descriptors, one per block, each built from a method name, a return TypeToken and a list of
 * parameter TypeTokens. The methods are a version check, five deletes that take a Set<String> and
 * return an Integer, insertCountry taking a List<CountryEntity>, three Void methods taking a
 * String (insertCity, versionAdd, updateCity) and two parameterless getters.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.FromType;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.hms.network.networkkit.api.CountryEntity;
import com.huawei.skytone.nonresident.service.CountryCityRoomServiceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * CountryCityRoomService 的 Hive 描述类
 */

@FromType(from = "com.huawei.skytone.service.api.nonresident.CountryCityRoomService")
public class CountryCityRoomServiceDesc extends ServiceDesc {

    public CountryCityRoomServiceDesc()
    {

        type = HiveService.Type.REMOTE;

        name = "CountryCityRoomService";

        from = com.huawei.skytone.service.api.nonresident.CountryCityRoomService.class;

        impl = CountryCityRoomServiceImpl.class;

        authority = "com.huawei.skytone.service";

        process = "provider";

        runOnWorkThread = false;

        subscribeInfo = new SubscribeInfo();

        {
            // Each brace-enclosed block scopes its own returnType and paramTypes, so the same
            // local names can be reused for the next method without clashing.
            TypeToken returnType = new TypeToken<Boolean>(){};
            List<TypeToken> paramTypes = Arrays.asList(
                    new TypeToken<String>(){}
            );
            addMethodDesc(new MethodDesc("isTargetTableVersionExist", returnType, paramTypes));
        }

        {
            TypeToken returnType = new TypeToken<Integer>(){};
            // The anonymous subclass records the full generic argument Set<String>, not just the
            // raw Set type.
            List<TypeToken> paramTypes = Arrays.asList(
                    new TypeToken<Set<String>>(){}
            );
            // The five delete methods share this shape: a Set<String> goes in and an Integer comes
            // out.
            addMethodDesc(new MethodDesc("deleteByCountryMccCountryDao", returnType, paramTypes));
        }

        {
            TypeToken returnType = new TypeToken<Integer>(){};
            List<TypeToken> paramTypes = Arrays.asList(
                    new TypeToken<Set<String>>(){}
            );
            addMethodDesc(new MethodDesc("deleteByHomeMccCountryDao", returnType, paramTypes));
        }

        {
            TypeToken returnType = new TypeToken<Integer>(){};
            List<TypeToken> paramTypes = Arrays.asList(
                    new TypeToken<Set<String>>(){}
            );
            addMethodDesc(new MethodDesc("deleteByCityId", returnType, paramTypes));
        }

        {
            TypeToken returnType = new TypeToken<Integer>(){};
            List<TypeToken> paramTypes = Arrays.asList(
                    new TypeToken<Set<String>>(){}
            );
            addMethodDesc(new MethodDesc("deleteByCountryMccCityDao", returnType, paramTypes));
        }

        {
            TypeToken returnType = new TypeToken<Integer>(){};
            List<TypeToken> paramTypes = Arrays.asList(
                    new TypeToken<Set<String>>(){}
            );
            addMethodDesc(new MethodDesc("deleteByHomeMccCityDao", returnType, paramTypes));
        }

        {
            // TypeToken<Void> marks a method with no return value.
            TypeToken returnType = new TypeToken<Void>(){};
            List<TypeToken> paramTypes = Arrays.asList(
                    new TypeToken<List<CountryEntity>>(){}
            );
            addMethodDesc(new MethodDesc("insertCountry", returnType, paramTypes));
        }

        {
            TypeToken returnType = new TypeToken<Void>(){};
            List<TypeToken> paramTypes = Arrays.asList(
                    new TypeToken<String>(){}
            );
            addMethodDesc(new MethodDesc("insertCity", returnType, paramTypes));
        }

        {
            TypeToken returnType = new TypeToken<Void>(){};
            List<TypeToken> paramTypes = Arrays.asList(
                    new TypeToken<String>(){}
            );
            addMethodDesc(new MethodDesc("versionAdd", returnType, paramTypes));
        }

        {
            TypeToken returnType = new TypeToken<String>(){};
            // A new, empty ArrayList is used here instead of Arrays.asList because getCities takes
            // no arguments; it returns its data as a single String.
            List<TypeToken> paramTypes = new ArrayList<TypeToken>();
            addMethodDesc(new MethodDesc("getCities", returnType, paramTypes));
        }

        {
            // getCountries returns the same List<CountryEntity> type that insertCountry accepts as
            // its argument.
            TypeToken returnType = new TypeToken<List<CountryEntity>>(){};
            List<TypeToken> paramTypes = new ArrayList<TypeToken>();
            addMethodDesc(new MethodDesc("getCountries", returnType, paramTypes));
        }

        {
            TypeToken returnType = new TypeToken<Void>(){};
            List<TypeToken> paramTypes = Arrays.asList(
                    new TypeToken<String>(){}
            );
            addMethodDesc(new MethodDesc("updateCity", returnType, paramTypes));
        }

    }
}
