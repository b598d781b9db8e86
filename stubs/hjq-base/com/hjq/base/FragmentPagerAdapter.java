// Stand-in for FragmentPagerAdapter of the AndroidProject template's base library (com.hjq.base), which no
// registry serves: an androidx FragmentPagerAdapter over the fragments (and optional titles) added to it, in
// the order added. Only the page on screen is resumed, so a fragment that loads in onResume loads when shown.
package com.hjq.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragmentPagerAdapter<F extends Fragment> extends androidx.fragment.app.FragmentPagerAdapter {

    private final List<F> fragments = new ArrayList<>();
    private final List<CharSequence> titles = new ArrayList<>();

    public FragmentPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(F fragment) {
        addFragment(fragment, null);
    }

    public void addFragment(F fragment, @Nullable CharSequence title) {
        fragments.add(fragment);
        titles.add(title);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public F getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * The page of the first fragment that is an instance of the class, -1 when none is (or the argument is not
     * a Fragment class). Takes a Serializable because callers pass the class as read back from an Intent extra.
     */
    public int getFragmentIndex(@Nullable Serializable fragmentClass) {
        if (!(fragmentClass instanceof Class)) {
            return -1;
        }
        Class<?> clazz = (Class<?>) fragmentClass;
        for (int i = 0; i < fragments.size(); i++) {
            if (clazz.isInstance(fragments.get(i))) {
                return i;
            }
        }
        return -1;
    }
}
