// Stand-in for OnPickListener of CityPicker (com.zaaach.citypicker), which no registry serves: told the picked
// city, asked to locate the user (answered with CityPicker.locateComplete), or told the picker was cancelled.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {
    /**
     * position: the city's index in its section (0 for the located city, the index in the hot cities, or the
     * index in the list of all cities).
     */
    void onPick(int position, City data);

    void onLocate();

    void onCancel();
}
