/*
 * Resolves service URLs from the bundled GRS route configuration when the live lookup cannot
 * supply one. parseLocalServicesData reads the JSON asset named by CONFIG_FILENAME and maps it
 * onto GrsServicesData. getLocalGrsUrl then searches that data's applications list first, and its
 * services list only if the first search yields an empty result. Each search matches the service
 * name, then the country-or-area group, then reads the address stored under the key. The methods
 * keep no state; callers pass in the data object each time.
 */
package com.huawei.skytone.grs;

import android.util.Log;

import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.ToastUtils;
import com.huawei.skytone.grs.GrsServicesData.CustomservicesInfo;
import com.huawei.skytone.grs.GrsServicesData.OtherServicesInfo;
import com.huawei.skytone.grs.GrsServicesData.ServicesInfo;
import com.huawei.skytone.grs.GrsServicesData.ServingsInfo;
import com.huawei.skytone.service.grs.ServerEnv;

import java.util.List;
import java.util.Map;

/**
 * 功能描述
 * 本地GRS配置解析工具类
 */
public class GrsLocalUrlParseUtils {

    /**
     * GrsService also hands this name to the GRS library as its app config name, so the local
     * fallback and the library refer to the same asset.
     */
    public static final String CONFIG_FILENAME = "grs_app_global_route_config_skytone.json";

    private static final String TAG = "GrsLocalUrlParseUtils";

    private static final String COUNTRY_AREA_GROUP = "DR1";

    static class GrsException extends RuntimeException {
        public GrsException(String message) {
            super(message);
        }
    }

    /**
     * 获取本地grs配置数据
     *
     * @return GrsServicesData
     */
    public static GrsServicesData parseLocalServicesData() {
        Log.i(TAG, "parseLocalServicesData");
        String jsonData = ResUtils.getAssetsString(CONFIG_FILENAME, 2);

        // getLocalGrsUrl treats a null data object as no configuration and returns an empty
        // string.
        return GsonWrapper.parseObject(jsonData, GrsServicesData.class);
    }

    /**
     * 获取本地grs地址
     *
     * @param mLocalServiceData 项目中保存的serviceData
     * @param serverEnv         env
     * @param serviceName       servicename
     * @param key               key
     * @param countryArea       countryArea
     * @param isErrorReport     isErrorReport
     * @return String
     */
    public static String getLocalGrsUrl(GrsServicesData mLocalServiceData, ServerEnv serverEnv,
            String serviceName, String key, String countryArea, boolean isErrorReport) {
        Log.i(TAG, "getLocalGrsUrl, serviceName: " + serviceName + ",key: " + key);

        String url;
        // Error reporting happens before any validation. In the TEST environment, a call with
        // isErrorReport set logs an error and shows a long toast (unless the key is siteKitUrl),
        // even when the local lookup below then succeeds.
        if (isErrorReport && serverEnv == ServerEnv.TEST) {
            if (!"siteKitUrl".equals(key)) {
                // key为siteKitUrl时不提示
                ToastUtils.toastLongMsg("Get GRS URL failed! "
                        + "serviceName:" + serviceName + ", key:" + key);
            }
            Log.e(TAG, "Get GRS URL failed! serviceName:" + serviceName + ", key:" + key);
        }

        // An empty service name or key, null data, or two empty lists each give an empty string
        // rather than null.
        if (StringUtils.isEmpty(serviceName) || StringUtils.isEmpty(key)) {
            // serviceName或key为null
            Log.w(TAG, "getLocalGrsUrl, serviceName or key is null");
            return "";
        }

        if (mLocalServiceData == null) {
            Log.w(TAG, "getLocalGrsUrl, mServiceData is null");
            return "";
        }

        List<ServicesInfo> servicesLocalList = mLocalServiceData.getApplications();
        List<OtherServicesInfo> otherServicesList = mLocalServiceData.getServices();

        if (ArrayUtils.isEmpty(servicesLocalList) && ArrayUtils.isEmpty(otherServicesList)) {
            // 天际通本地GRS数据 和 tianjitong使用的GRS数据都为null
            Log.w(TAG, "getLocalGrsUrl, servicesLocalList and otherServicesList is null");
            return "";
        }

        // The applications list wins. The services list is consulted only when that search returns
        // empty or null, for example when the service name matches but the addresses for the
        // region lack the key.
        url = parseSkyToneLocalUrl(servicesLocalList, serviceName, key, countryArea);
        if (StringUtils.isEmpty(url)) {
            Log.w(TAG, "getLocalGrsUrl, parseSkyToneLocalUrl is null, parseOtherServiceUrl");
            url = parseOtherServiceUrl(otherServicesList, serviceName, key, countryArea);
        }
        // Can be null, because a matching addresses map that lacks the key returns null from
        // Map.get.
        return url;
    }

    /**
     * Walks applications, then customservices, then servings, and reads the address under key from
     * each entry whose name equals serviceName and whose group equals countryArea. The loops never
     * break, so when several entries match, the last one visited sets the result, even if its map
     * lacks the key and gives null.
     */
    private static String parseSkyToneLocalUrl(List<ServicesInfo> servicesInfoList, String serviceName,
            String key, String countryArea) {
        String url = "";
        if (servicesInfoList == null) {
            return url;
        }
        // 天际通的GRS地址
        for (ServicesInfo servicesInfo : servicesInfoList) {
            List<CustomservicesInfo> customServicesInfoList = servicesInfo.getCustomservices();
            if (ArrayUtils.isEmpty(customServicesInfoList)) {
                Log.w(TAG, "parseSkyToneLocalUrl, customServicesInfoList is null");
                continue;
            }
            for (CustomservicesInfo customServicesInfo : customServicesInfoList) {
                if (customServicesInfo == null) {
                    Log.w(TAG, "parseSkyToneLocalUrl, customServicesInfo is null");
                    continue;
                }

                // Entries with no name, or (below) no group or addresses, are skipped so that the
                // rest of the search goes on.
                String customInfoName = customServicesInfo.getName();
                if (StringUtils.isEmpty(customInfoName)) {
                    Log.w(TAG, "parseSkyToneLocalUrl, customInfoName is null");
                    continue;
                }

                if (customInfoName.equals(serviceName)) {
                    for (ServingsInfo servingsInfo : customServicesInfo.getServings()) {
                        if (servingsInfo == null) {
                            Log.w(TAG, "parseSkyToneLocalUrl, servingsInfo is null");
                            continue;
                        }

                        String localCountryArea = servingsInfo.getCountryOrAreaGroup();
                        if (StringUtils.isEmpty(localCountryArea)) {
                            Log.w(TAG, "parseSkyToneLocalUrl, countryArea is null");
                            continue;
                        }

                        // countryArea comes from the caller. GrsService passes DR1 when its
                        // country is CN and DR2 otherwise, and the match is exact string equality.
                        if (countryArea.equals(localCountryArea)) {
                            Map<String, String> addressesMap = servingsInfo.getAddresses();
                            if (addressesMap == null) {
                                Log.w(TAG, "parseSkyToneLocalUrl, addressesMap is null");
                                continue;
                            }
                            url = addressesMap.get(key);
                        }
                    }
                }
            }
        }
        Log.d(TAG, "parseSkyToneLocalUrl, url: " + url);
        return url;
    }

    /**
     * Runs the same name, group and key search over the services list. One difference from the
     * applications search: a service with the right name but an empty servings list ends the
     * search at once with an empty string, and later services of the same name are not checked.
     */
    private static String parseOtherServiceUrl(List<OtherServicesInfo> otherServicesInfoList, String serviceName,
            String key, String countryArea) {

        String url = "";
        if (otherServicesInfoList == null) {
            return url;
        }
        // tianjitong使用的GRS地址
        for (OtherServicesInfo otherInfo : otherServicesInfoList) {
            Log.i(TAG, "parseOtherServiceUrl, other service");
            if (otherInfo == null) {
                Log.w(TAG, "parseOtherServiceUrl, other otherInfo is null");
                continue;
            }

            String otherServiceName = otherInfo.getName();
            if (StringUtils.isEmpty(otherServiceName)) {
                Log.w(TAG, "parseOtherServiceUrl, other otherServiceName is null");
                continue;
            }

            if (otherServiceName.equals(serviceName)) {
                List<ServingsInfo> otherServingsList = otherInfo.getServings();
                if (ArrayUtils.isEmpty(otherServingsList)) {
                    Log.w(TAG, "parseOtherServiceUrl, other otherServingsList is null");
                    return url;
                }

                for (ServingsInfo otherServings : otherServingsList) {
                    if (otherServings == null) {
                        Log.w(TAG, "parseOtherServiceUrl, other otherServings is null");
                        continue;
                    }

                    String otherCountryArea = otherServings.getCountryOrAreaGroup();
                    if (StringUtils.isEmpty(otherCountryArea)) {
                        Log.w(TAG, "parseOtherServiceUrl, other otherCountryArea is null");
                        continue;
                    }

                    if (countryArea.equals(otherCountryArea)) {
                        Map<String, String> otherAddressesMap = otherServings.getAddresses();
                        if (otherAddressesMap == null) {
                            Log.w(TAG, "parseOtherServiceUrl, other addressesMap is null");
                            continue;
                        }

                        // As in the applications search, a later matching serving overwrites an
                        // earlier result.
                        url = otherAddressesMap.get(key);
                    }
                }
            }
        }

        Log.d(TAG, "parseOtherServiceUrl, url: " + url);
        return url;
    }
}
