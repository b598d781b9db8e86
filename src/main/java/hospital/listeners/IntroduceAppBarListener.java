package hospital.listeners;

import com.google.android.material.appbar.AppBarLayout;
import com.pelnonix.lib_base.widgets.TitleLayout;
import com.pelnonix.yunwei.databinding.HospitalActivityIntroduceBinding;
import com.pelnonix.yunwei.modules.hospital.ui.IntroduceHospitalActivity;

public final class IntroduceAppBarListener implements AppBarLayout.OnOffsetChangedListener {
    public final HospitalActivityIntroduceBinding binding;
    public final IntroduceHospitalActivity activity;

    public IntroduceAppBarListener(HospitalActivityIntroduceBinding hospitalActivityIntroduceBinding, IntroduceHospitalActivity introduceHospitalActivity) {
        this.binding = hospitalActivityIntroduceBinding;
        this.activity = introduceHospitalActivity;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        handleOffsetChanged(binding, activity, appBarLayout, verticalOffset);
    }

    private static final void handleOffsetChanged(HospitalActivityIntroduceBinding hospitalActivityIntroduceBinding, IntroduceHospitalActivity introduceHospitalActivity, AppBarLayout appBarLayout, int verticalOffset) {
        // The hospital name is shown in the title only while the app bar is fully collapsed
        if (verticalOffset == (-hospitalActivityIntroduceBinding.appBar.getHeight()) + hospitalActivityIntroduceBinding.toolbar.getHeight()) {
            if (introduceHospitalActivity.getMViewModel().getHospitalName().get() != null) {
                TitleLayout titleLayout = hospitalActivityIntroduceBinding.titleLayout;
                setTitle(titleLayout, introduceHospitalActivity.getMViewModel().getHospitalName().get());
                return;
            }
            return;
        }
        setTitle(hospitalActivityIntroduceBinding.titleLayout, "");
    }

    /** The app bar reports its offset on every layout and setText asks for a new layout: the title is set only when it changes. */
    private static void setTitle(TitleLayout titleLayout, String title) {
        if (!title.contentEquals(titleLayout.binding.tvTitleText.getText())) {
            titleLayout.binding.tvTitleText.setText(title);
        }
    }
}
