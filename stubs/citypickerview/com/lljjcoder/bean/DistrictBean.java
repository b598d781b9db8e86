// Stand-in for DistrictBean of CityPickerView (com.lljjcoder), which no registry serves: one entry of the
// administrative division data (id and name).
package com.lljjcoder.bean;

public class DistrictBean {
    private final String id;
    private final String name;



    public DistrictBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }



    @Override
    public String toString() {
        return name;
    }
}
