// Stand-in for HotCity of CityPicker (com.zaaach.citypicker), which no registry serves: a city shown in the
// picker's "hot cities" grid.
package com.zaaach.citypicker.model;

public class HotCity extends City {
    public HotCity(String name, String province, String code) {
        super(name, province, "热门城市", code);
    }
}
