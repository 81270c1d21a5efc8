/*
 * Plain data model filled from the bundled GRS route JSON by GsonWrapper. The top level holds an
 * applications list and a services list, and both lead down to ServingsInfo entries that pair a
 * country-or-area group id with a map from key to address. GrsLocalUrlParseUtils walks
 * applications, then customservices, then servings, and services, then servings. @Keep keeps these
 * classes and members intact under code shrinking, because the parser binds the JSON fields to
 * them by name.
 */
package com.huawei.skytone.grs;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

/**
 * 功能描述
 * cfg
 *
 */
@Keep
class GrsServicesData {

    /**
     * 参见json文件示例
     */
    private List<ServicesInfo> applications;
    /**
     * Searched only when the applications list yields no URL.
     */
    private List<OtherServicesInfo> services;

    public void setApplications(List<ServicesInfo> applications) {
        this.applications = applications;
    }

    public void setServices(List<OtherServicesInfo> services) {
        this.services = services;
    }

    public List<ServicesInfo> getApplications() {
        return applications;
    }

    public List<OtherServicesInfo> getServices() {
        return services;
    }

    @Keep
    public static class OtherServicesInfo {
        private String name;
        private String routeBy;
        private List<ServingsInfo> servings;

        public void setName(String name) {
            this.name = name;
        }

        public void setRouteBy(String routeBy) {
            this.routeBy = routeBy;
        }

        public void setServings(List<ServingsInfo> servings) {
            this.servings = servings;
        }

        public String getName() {
            return name;
        }

        public String getRouteBy() {
            return routeBy;
        }

        public List<ServingsInfo> getServings() {
            return servings;
        }
    }

    @Keep
    public static class CountryGroupsInfo {
        private List<String> countriesOrAreas;
        private String description;
        private String id;
        private String name;

        public void setCountriesOrAreas(List<String> countriesOrAreas) {
            this.countriesOrAreas = countriesOrAreas;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public List<String> getCountriesOrAreas() {
            return countriesOrAreas;
        }
    }

    @Keep
    public static class ServingsInfo {
        private Map<String, String> addresses;
        private String countryOrAreaGroup;

        public void setAddresses(Map<String, String> addresses) {
            this.addresses = addresses;
        }

        public void setCountryOrAreaGroup(String countryOrAreaGroup) {
            this.countryOrAreaGroup = countryOrAreaGroup;
        }

        public String getCountryOrAreaGroup() {
            return countryOrAreaGroup;
        }

        public Map<String, String> getAddresses() {
            return addresses;
        }
    }

    @Keep
    public static class CustomservicesInfo {
        private List<CountryGroupsInfo> countryOrAreaGroups;
        private String name;
        private String routeBy;
        private List<ServingsInfo> servings;

        public void setCountryOrAreaGroups(
                List<CountryGroupsInfo> countryOrAreaGroups) {
            this.countryOrAreaGroups = countryOrAreaGroups;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRouteBy(String routeBy) {
            this.routeBy = routeBy;
        }

        public void setServings(List<ServingsInfo> servings) {
            this.servings = servings;
        }

        public String getName() {
            return name;
        }

        public String getRouteBy() {
            return routeBy;
        }

        public List<ServingsInfo> getServings() {
            return servings;
        }

        public List<CountryGroupsInfo> getCountryOrAreaGroups() {
            return countryOrAreaGroups;
        }
    }

    @Keep
    public static class ServicesInfo {
        private List<CustomservicesInfo> customservices;
        private String name;

        public void setCustomservices(List<CustomservicesInfo> customservices) {
            this.customservices = customservices;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public List<CustomservicesInfo> getCustomservices() {
            return customservices;
        }
    }
}
