/*
 * Handles a save or navigation click for one of four profile screens. The type given at
 * construction picks the branch, and each branch casts the stored activity to the screen it
 * expects. Type 0 opens the baby file screen for a result. Type 1 saves a baby and type 2 saves
 * pregnancy details, both through the screen's view model with error and success callbacks. Any
 * other type publishes the entered contact address and closes the screen.
 */
package com.pelnonix.yunwei.modules.my.ui;

import com.pelnonix.yunwei.BuildConfig;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import json.JsonUtils;

import com.pelnonix.lib_base.ext.ViewExtKt;
import com.pelnonix.yunwei.base.App;
import com.pelnonix.yunwei.base.BaseActivity;
import com.pelnonix.yunwei.data.bean.ContactAddress;
import com.pelnonix.yunwei.modules.my.data.BabyItem;
import com.pelnonix.yunwei.modules.my.viewmodel.MyBabyFileViewModel;

public final class MyFileClickListener implements View.OnClickListener {
    /**
     * Must match the activity's class; for example, type 2 with anything but
     * MyCompleteFileActivity makes the cast in onClick throw ClassCastException.
     */
    public final int type;

    public final BaseActivity activity;

    public MyFileClickListener(BaseActivity activity, int type) {
        this.type = type;
        this.activity = activity;

    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                MyBabyActivity babyActivity = (MyBabyActivity) activity;
                // Request code 10 identifies this launch when its result comes back to the calling
                // activity.
                babyActivity.startActivityForResult(new Intent(babyActivity, MyBabyFileActivity.class), 10);
                break;
            }
            case 1: {
                MyBabyFileActivity fileActivity = (MyBabyFileActivity) activity;
                // Loading is shown before either save path starts; the callbacks below each get
                // the activity.
                ViewExtKt.showLoading(fileActivity, "");
                // A loaded babyItem means an existing record is being edited, so it is updated by
                // its id. Without one, a new baby is added instead.
                if (fileActivity.babyItem != null) {
                    MyBabyFileViewModel mViewModel = fileActivity.getMViewModel();
                    BabyItem babyItem = fileActivity.babyItem;
                    mViewModel.babyUpdate(babyItem == null ? null : babyItem.getId(),
                            new SaveErrorCallback(fileActivity),
                            new SaveSuccessCallback(fileActivity));
                } else {
                    fileActivity.getMViewModel().babyAdd(new SaveErrorFallbackCallback(fileActivity),
                            new SaveSuccessWithResultCallback(fileActivity));
                }
                break;
            }
            case 2: {
                MyCompleteFileActivity completeActivity = (MyCompleteFileActivity) activity;
                // As in type 1, loading is shown before the request is made.
                ViewExtKt.showLoading(completeActivity, "");
                completeActivity.getMViewModel().updatePregnant(new ShowToastAndDismiss(completeActivity),
                        new DismissAndFinish(completeActivity));
                break;
            }
            default: {
                MyContactAddressActivity addressActivity = (MyContactAddressActivity) activity;
                App.Companion companion = App.Companion;
                // The address is built from the simple and detail fields as they stand at click
                // time.
                companion.getAppViewModel().getContactAddress()
                        .setValue(new ContactAddress(addressActivity.getMViewModel().getContactSimpleAddress().get(),
                                addressActivity.getMViewModel().getContactDetailAddress().get()));
                // Reads back the value just set; setValue stores it at once, so this is the new
                // address. It is serialized in every build but logged only in debug builds.
                String logText = JsonUtils.toJson(companion.getAppViewModel().getContactAddress().getValue());
                if (BuildConfig.DEBUG) {
                    Log.d("Log", logText);
                }
                // Finishing comes after the update, so the address is already set when the screen
                // closes.
                addressActivity.finish();
                break;
            }
        }
    }
}
