/*
 * Holds two lists of city entries, one for all cities and one for hot cities, each read and
 * replaced through a getter and setter. CitiesBean and HotCitiesBean have the same four fields and
 * accessors but are separate, unrelated classes. An entry of one type therefore cannot go into the
 * other's list without copying its fields.
 */
package com.vivo.pay.bridge.buscard.http.entities;

import java.util.List;

public class BuscardSearchCardInfo {

    private List<CitiesBean> cities;
    private List<HotCitiesBean> hotCities;

    /**
     * Returns the stored list reference, or null if setCities was never called.
     */
    public List<CitiesBean> getCities() {
        return cities;
    }

    public List<HotCitiesBean> getHotCities() {
        return hotCities;
    }

    public void setCities(List<CitiesBean> cities) {
        this.cities = cities;
    }

    public void setHotCities(List<HotCitiesBean> hotCities) {
        this.hotCities = hotCities;
    }

    /**
     * Holds a city name, a phonetic form, a province and an int sortOrder; nothing in this class
     * sorts by it, so any ordering is up to the caller.
     */
    public static class CitiesBean {
        private String cityName;
        private String cityPhonetic;
        private String province;
        /**
         * Primitive int, so a missing sort order reads as 0 and cannot be told apart from a real
         * 0.
         */
        private int sortOrder;

        public String getCityName() {
            return cityName;
        }

        public String getCityPhonetic() {
            return cityPhonetic;
        }

        public String getProvince() {
            return province;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setCityPhonetic(String cityPhonetic) {
            this.cityPhonetic = cityPhonetic;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }
    }

    /**
     * Same shape as CitiesBean, but kept as a distinct type for the hot-city list.
     */
    public static class HotCitiesBean {
        private String cityName;
        private String cityPhonetic;
        private String province;
        private int sortOrder;

        public String getCityName() {
            return cityName;
        }

        public String getCityPhonetic() {
            return cityPhonetic;
        }

        public String getProvince() {
            return province;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setCityPhonetic(String cityPhonetic) {
            this.cityPhonetic = cityPhonetic;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }
    }
}
