/*
 * Turns a tap on a row of the city list into a call to the activity's saveCity, passing the city
 * name found at the tapped position.
 */
package hospital.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.pelnonix.yunwei.modules.hospital.ui.ChooseHospitalCityActivity;

import java.util.ArrayList;

public final class ChooseHospitalCityClickListener implements AdapterView.OnItemClickListener {
    public final ChooseHospitalCityActivity activity;

    public ChooseHospitalCityClickListener(ChooseHospitalCityActivity chooseHospitalCityActivity) {
        this.activity = chooseHospitalCityActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        handleItemClick(activity, adapterView, view, position, id);
    }

    private static final void handleItemClick(ChooseHospitalCityActivity chooseHospitalCityActivity, AdapterView adapterView, View view, int position, long id) {
        ArrayList<String> arrayList = chooseHospitalCityActivity.cityNameList;
        // The tapped position indexes cityNameList directly, so that list must line up with the
        // rows shown. If the list is null, string concatenation turns the null into the text
        // "null", and saveCity receives that text.
        chooseHospitalCityActivity.saveCity((arrayList == null ? null : arrayList.get(position)) + "");
    }
}
