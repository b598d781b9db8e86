// Stand-in for LocateState of CityPicker (com.zaaach.citypicker), which no registry serves: the states of the
// picker's "located city" entry, passed to CityPicker.locateComplete.
package com.zaaach.citypicker.model;

public final class LocateState {
    public static final int LOCATING = 0;
    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;

    private LocateState() {
    }
}
