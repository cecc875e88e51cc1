/*
 * A JSON parser fills the fields by name from the keys areaId, areaName and cities, so renaming a
 * field breaks parsing. Only getters are provided, and a missing key leaves its field at 0 or
 * null.
 */
package com.main.edu.project.main.beans;

import java.util.List;

/**
 * A province of assets/address.json with its cities.
 */
public class AddressBean {

    private int areaId;
    private String areaName;
    private List<CitiesBean> cities;

    public int getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<CitiesBean> getCities() {
        return cities;
    }

    public static class CitiesBean {

        private int areaId;
        private String areaName;

        public int getAreaId() {
            return areaId;
        }

        public String getAreaName() {
            return areaName;
        }
    }
}
