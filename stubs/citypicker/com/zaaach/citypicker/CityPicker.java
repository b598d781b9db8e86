// Stand-in for CityPicker of CityPicker (com.zaaach.citypicker), which no registry serves: the builder that shows
// the city picker dialog over a FragmentActivity (located city, hot cities, every city of the app's city table,
// or of assets/City.json while that table is empty) and hands the located city to the dialog showing.
package com.zaaach.citypicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CityPicker {
    private final WeakReference<FragmentActivity> activityRef;
    private boolean enableAnimation;
    private int animationStyle;
    private LocatedCity locatedCity;
    private List<HotCity> hotCities = new ArrayList<>();
    private OnPickListener onPickListener;

    private CityPicker(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    /** Whether the dialog uses the window animations of setAnimationStyle. */
    public CityPicker enableAnimation(boolean enable) {
        enableAnimation = enable;
        return this;
    }

    /** A style with android:windowEnterAnimation / windowExitAnimation. */
    public CityPicker setAnimationStyle(int style) {
        animationStyle = style;
        return this;
    }

    /** The city to show as located; null shows "locating" and asks the listener's onLocate. */
    public CityPicker setLocatedCity(LocatedCity city) {
        locatedCity = city;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> cities) {
        hotCities = cities == null ? new ArrayList<>() : new ArrayList<>(cities);
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        onPickListener = listener;
        return this;
    }

    /** Shows the picker, replacing one already showing in this activity. */
    public void show() {
        FragmentActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment old = fm.findFragmentByTag(CityPickerDialogFragment.TAG);
        if (old instanceof CityPickerDialogFragment) {
            ((CityPickerDialogFragment) old).dismissAllowingStateLoss();
        }
        CityPickerDialogFragment dialog = new CityPickerDialogFragment();
        dialog.configure(enableAnimation, animationStyle, locatedCity, hotCities, onPickListener);
        dialog.show(fm, CityPickerDialogFragment.TAG);
    }

    /** Gives the picker showing in this activity its located city; state is one of LocateState. */
    public void locateComplete(LocatedCity city, int state) {
        FragmentActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(CityPickerDialogFragment.TAG);
        if (shown instanceof CityPickerDialogFragment) {
            ((CityPickerDialogFragment) shown).locationChanged(city, state);
        }
    }
}
