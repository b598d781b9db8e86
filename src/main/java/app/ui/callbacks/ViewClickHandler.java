/*
 * Dispatches clicks for several unrelated screens through one listener, where kind decides how
 * target is cast and what runs. The actions are retrying list load-more, going back, opening or
 * finishing screens, starting the location service, or logging a converted byte pair. The target
 * must have the type its kind expects, or the cast throws ClassCastException.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.pelnonix.yunwei.manager.location.LocationService2;
import com.pelnonix.yunwei.modules.fetalHeart.ui.BleDeviceListActivity2;
import com.pelnonix.yunwei.modules.home.ui.HomeFragment;
import com.pelnonix.yunwei.modules.hospital.ui.ChooseHospitalCityActivity;
import com.pelnonix.yunwei.modules.hospital.ui.IntroduceHospitalActivity;
import com.pelnonix.yunwei.modules.jaundice.ui.JaundiceBleDeviceListActivity;
import com.pelnonix.yunwei.modules.my.ui.MyMonitoringRecordActivity;
import com.pelnonix.yunwei.modules.test.LocationActivity;
import com.pelnonix.yunwei.modules.test.TestActivity;

import com.pelnonix.yunwei.BuildConfig;
import kotlin.jvm.internal.Intrinsics;

public final class ViewClickHandler implements View.OnClickListener {
    /**
     * 0 load-more module, 1 Context that must be an Activity, 2 BleDeviceListActivity2, 3
     * HomeFragment, 4 ChooseHospitalCityActivity, 5 IntroduceHospitalActivity, 6
     * JaundiceBleDeviceListActivity, 7 LocationActivity, any other value TestActivity.
     */
    public final int kind;
    public final Object target;

    public ViewClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                BaseLoadMoreModule loadMoreModule = (BaseLoadMoreModule) this.target;
                Intrinsics.checkNotNullParameter(loadMoreModule, "this$0");
                LoadMoreStatus loadMoreStatus = loadMoreModule.getLoadMoreStatus();
                // A tap on the load-more footer restarts loading after a failure or a completed
                // page; while loading, or in any other state, the tap is ignored.
                if (loadMoreStatus == LoadMoreStatus.Fail) {
                    loadMoreModule.loadMoreToLoading();
                    return;
                } else if (loadMoreStatus == LoadMoreStatus.Complete) {
                    loadMoreModule.loadMoreToLoading();
                    return;
                } else {
                    return;
                }
            case 1:
                Context context = (Context) this.target;
                Intrinsics.checkNotNullParameter(context, "$context");
                // The cast throws if the context is not an Activity, e.g. an application context.
                Activity activity = (Activity) context;
                activity.onBackPressed();
                return;
            case 2:
                BleDeviceListActivity2 bleDeviceListActivity2 = (BleDeviceListActivity2) this.target;
                Intrinsics.checkNotNullParameter(bleDeviceListActivity2, "this$0");
                // Opens the monitoring record list on top of the device list, which stays in the
                // back stack.
                bleDeviceListActivity2.startActivity(new Intent(bleDeviceListActivity2, MyMonitoringRecordActivity.class));
                return;
            case 3:
                HomeFragment.onRetryClick((HomeFragment) this.target);
                return;
            case 4:
                ChooseHospitalCityActivity chooseHospitalCityActivity = (ChooseHospitalCityActivity) this.target;
                Intrinsics.checkNotNullParameter(chooseHospitalCityActivity, "this$0");
                chooseHospitalCityActivity.finish();
                return;
            case 5:
                IntroduceHospitalActivity introduceHospitalActivity = (IntroduceHospitalActivity) this.target;
                Intrinsics.checkNotNullParameter(introduceHospitalActivity, "this$0");
                introduceHospitalActivity.finish();
                return;
            case 6:
                // The clicked view is passed on along with the activity.
                JaundiceBleDeviceListActivity.onMonitoringRecordClick((JaundiceBleDeviceListActivity) this.target, view);
                return;
            case 7:
                LocationActivity locationActivity = (LocationActivity) this.target;
                Intrinsics.checkNotNullParameter(locationActivity, "this$0");
                // Starting a service that is already running creates no second instance; Android
                // just delivers the intent to it again through onStartCommand.
                locationActivity.startService(new Intent(locationActivity, LocationService2.class));
                return;
            default:
                TestActivity testActivity = (TestActivity) this.target;
                Intrinsics.checkNotNullParameter(testActivity, "this$0");
                byte[] bArr = testActivity.getPlaceholderBytes();
                Intrinsics.checkNotNullParameter(bArr, "byteArray");
                // Joins byte 0 as the high byte and byte 1 as the low byte, both unsigned: bytes
                // 0x12 and 0x34 give 0x1234, which is 4660. The & 255 stops negative Java bytes
                // from sign-extending, so 0xFF counts as 255. An array shorter than two bytes
                // throws ArrayIndexOutOfBoundsException.
                String msg = Intrinsics.stringPlus("蓝牙数据转换 ", Integer.valueOf((bArr[1] & 255) | ((bArr[0] & 255) << 8)));
                Intrinsics.checkNotNullParameter(msg, "msg");
                // Logged only in debug builds; release builds still build the message but drop it.
                if (BuildConfig.DEBUG) {
                    Log.d("Log", msg);
                }
                return;
        }
    }
}
