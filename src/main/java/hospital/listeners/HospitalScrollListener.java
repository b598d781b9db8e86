/*
 * Maps a scroll position to the look of a fragment's title bar, and mode picks the layout. With
 * mode 0, HospitalFragment's title color, title background and background view alpha all follow
 * how far the view has scrolled against 140dp. With any other mode, only MyFragment's background
 * view alpha follows the scroll, measured against 40dp. The fragment and binding are stored
 * untyped and cast per mode, so both must belong to the same screen.
 */
package hospital.listeners;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.pelnonix.yunwei.base.BaseFragment;
import com.pelnonix.yunwei.databinding.FragmentHospitalBinding;
import com.pelnonix.yunwei.databinding.FragmentMyBinding;
import com.pelnonix.yunwei.modules.hospital.ui.HospitalFragment;
import com.pelnonix.yunwei.modules.my.ui.MyFragment;

import com.pelnonix.yunwei.BuildConfig;

public final class HospitalScrollListener implements View.OnScrollChangeListener {
    public final int mode;
    public final BaseFragment fragment;
    public final ViewDataBinding binding;

    public HospitalScrollListener(BaseFragment baseFragment, ViewDataBinding viewDataBinding, int mode) {
        this.mode = mode;
        this.fragment = baseFragment;
        this.binding = viewDataBinding;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // A fragment or binding of the wrong type for the mode fails with ClassCastException in
        // the casts below.
        switch (mode) {
            case 0:
                onHospitalScroll(fragment, binding, view, scrollX, scrollY, oldScrollX, oldScrollY);
                return;
            default:
                onMyScroll(fragment, binding, view, scrollX, scrollY, oldScrollX, oldScrollY);
                return;
        }
    }

    private static final void onHospitalScroll(BaseFragment baseFragment, ViewDataBinding viewDataBinding, View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        Context requireContext;
        HospitalFragment hospitalFragment = (HospitalFragment) baseFragment;
        FragmentHospitalBinding fragmentHospitalBinding = (FragmentHospitalBinding) viewDataBinding;
        requireContext = hospitalFragment.requireContext();
        // Scroll progress relative to 140dp drives the title bar's look
        float applyDimension = (float) TypedValue.applyDimension(1, 140.0f, requireContext.getResources().getDisplayMetrics());
        // The dp size is truncated to whole pixels before dividing. For example, at density 3,
        // 140dp is 420px, so scrollY 210 gives f 0.5, which switches the title color, and scrollY
        // 420 gives f 1, which switches the layout's background.
        float f = ((float) scrollY) / ((float) ((int) applyDimension));
        if (((double) f) >= 0.5d) {
            fragmentHospitalBinding.tvTitle.setTextColor(hospitalFragment.requireContext().getResources().getColor(2131099728));
        } else {
            fragmentHospitalBinding.tvTitle.setTextColor(hospitalFragment.requireContext().getResources().getColor(2131099980));
        }
        if (f >= 1.0f) {
            fragmentHospitalBinding.layoutTitle.setBackgroundResource(2131099920);
        } else {
            fragmentHospitalBinding.layoutTitle.setBackgroundResource(2131230841);
        }
        // The debug message is the scroll position followed by the 140dp size in pixels, and it is
        // printed only in debug builds.
        StringBuilder builder = new StringBuilder().append("").append(scrollY).append("");
        Context requireContext2 = hospitalFragment.requireContext();
        String message = builder.append((int) TypedValue.applyDimension(1, 140.0f, requireContext2.getResources().getDisplayMetrics())).toString();
        if (BuildConfig.DEBUG) {
            Log.d("Log", message);
        }
        // At scrollY 0, f is 0 and the background view is fully transparent. The alpha then grows
        // in step with the scroll.
        fragmentHospitalBinding.viewTitleBackground.setAlpha(f);
    }

    private static final void onMyScroll(BaseFragment baseFragment, ViewDataBinding viewDataBinding, View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        Context requireContext;
        MyFragment myFragment = (MyFragment) baseFragment;
        FragmentMyBinding fragmentMyBinding = (FragmentMyBinding) viewDataBinding;
        requireContext = myFragment.requireContext();
        float applyDimension = (float) TypedValue.applyDimension(1, 40.0f, requireContext.getResources().getDisplayMetrics());
        // At density 3, 40dp is 120px, so scrollY 60 gives an alpha of 0.5 and scrollY 120 gives
        // 1. This is a shorter distance than the hospital screen's 140dp.
        float f = ((float) scrollY) / ((float) ((int) applyDimension));
        fragmentMyBinding.viewTitleBackground.setAlpha(f);
    }
}
