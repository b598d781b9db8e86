/*
 * Wraps the AMap location client so an activity can ask for one city-level fix and check
 * beforehand that GPS and location permission are available. Call initLocation first to build the
 * client and attach the shared listener, then startLocation, which resets the retry counter and
 * the options before polling begins. Each callback passes through the listener. The first
 * successful fix that carries a city goes to the OnLocalinster and polling stops, while repeated
 * failures stop it after more than ten callbacks. Call destroyLocation when the screen goes away;
 * after that, initLocation must run again before another start.
 */
package com.pelnonix.yunwei.home.model;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hjq.base.BaseDialog;
import com.pelnonix.yunwei.R;
import com.pelnonix.yunwei.ui.dialog.MessageDialog;

import timber.log.Timber;

public class LocationUtils {

    /**
     * Stays null if construction in initLocation throws; startLocation then fails on it and only
     * logs the error.
     */
    private AMapLocationClient locationClient = null; //声明AMapLocationClient类对象

    private AMapLocationClientOption locationOption = null;  //声明AMapLocationClientOption对象
    OnLocalinster locatlinster = null;  //声明定位回调监听器

    /**
     * Counts the callbacks since the last startLocation and sets the cut-off for failed runs.
     */
    private int count = 0;

    private FragmentActivity mContext;
    //声明定位回调监听器：定位为异步调用，定位结果通过此回调接口返回
    AMapLocationListener locationListener = new AMapLocationListener() {
        // Runs once per interval while polling; a successful fix with an empty city neither
        // reports nor stops, so polling simply carries on.
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            count++;
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    //定位成功回调
                    Log.i("定位成功", aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getCityCode());
                    if (!TextUtils.isEmpty(aMapLocation.getCity())){
                        // With no listener set the fix is dropped, but polling still stops on the
                        // next line.
                        if (locatlinster != null) locatlinster.onResult(aMapLocation);
                        stopLocation();
                    }

                } else {
                    // Callbacks are counted before this check, so with count reset to 0 a failure
                    // on the 11th callback stops polling.
                    if (count > 10) stopLocation();
                    //定位失败
                    Log.i("定位失败", "* code：" + aMapLocation.getErrorCode() + aMapLocation.toStr());
                }
            } else {
                // A null result uses the same ten-callback limit as an error code.
                if (count > 10) stopLocation();
                Log.i("定位失败", "定位失败");
            }
        }
    };

    /**
     * The privacy flags are set before the client is built, and the application context is passed
     * so the client does not hold the activity.
     */
    public void initLocation(FragmentActivity activity) {
        AMapLocationClient.updatePrivacyShow(activity, true, true);
        AMapLocationClient.updatePrivacyAgree(activity, true);
        this.mContext = activity;
        try {
            locationClient = new AMapLocationClient(activity.getApplicationContext());
            locationOption = getDefaultOption();
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(locationListener);
        } catch (Exception e) {
            Log.i("定位失败", "定位失败initLocation..." + e.toString());
        }

    }

    //检查GPS是否打开
    public boolean isGpsEnabled(Activity context) {
        // Returns true only when the GPS provider is on and fine-location permission is granted;
        // each false case shows a dialog that leads to the matching settings screen.
        LocationManager lm = ((LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE));
        // A null LocationManager falls through to the same GPS dialog as a disabled provider.
        if (lm!=null){
            boolean isenabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (isenabled) {
                int permission_result = ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_FINE_LOCATION);
                if (permission_result == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }else {
                    // Reached only when GPS is on but permission is missing.
                    Toast.makeText(context, "没有定位权限,请手动设置权限", Toast.LENGTH_SHORT).show();
                    showDialog(context,false);
                    return false;
                }

            }
        }
        showDialog(context,true);
        return  false;
    }

    private void showDialog(Activity context, boolean isgps) {
        // The flag chooses the prompt here and the settings screen on confirm.
        String  message= (isgps)?"系统检测到未开启GPS定位服务，去开启？":"没有定位权限，去开启？";
        new MessageDialog.Builder(context)
                .setMessage(message)
                .setConfirm(context.getString(R.string.common_confirm))
                .setCancel(context.getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        if (isgps){
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);//进入系统定位服务设置界面
                            // Request code 200 lets the caller match the return from the location
                            // settings screen in onActivityResult.
                            context.startActivityForResult(intent, 200);
                        }else {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The package URI opens this app's own details page, where the user
                            // can grant the permission.
                            intent.setData(Uri.parse("package:" + context.getPackageName()));
                            context.startActivity(intent);
                        }
                    }

                    // Cancel only closes the dialog; the caller already received false.
                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                }).show();

    }

    /**
     * 默认的定位参数
     */

    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        // The defaults are replaced in part by resetOption on every start, so edits here affect
        // only the settings it leaves alone.
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(false);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        // A static setter, so the protocol applies to every AMap client in the process and not
        // only to this option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位，默认为true
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//可选，设置逆地理信息的语言，默认值为默认语言（根据所在地区选择语言）
        return mOption;
    }


    /**
     * 启动定位服务
     */

    public void startLocation() {
        // Exceptions are caught and logged, so a call before initLocation, or after
        // destroyLocation, fails silently.
        try {
            //启动定位
            count=0;
            // Reapplying the options on each start turns the cache off, turns sensors on and
            // allows mock locations, so a run does not begin from a cached fix.
            resetOption();
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        } catch (Exception e) {
            Timber.i(e.toString());
        }
    }

    /**
     * 设置优化
     */
    private void resetOption() {
        // Rebuilds the defaults if destroyLocation cleared them.
        if (locationOption == null)
            locationOption = getDefaultOption();
        locationOption.setNeedAddress(true); //可选，设置是否返回逆地理地址信息。默认是true
        locationOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        locationOption.setMockEnable(true);//设置是否允许模拟位置,默认为true，允许模拟位置
        locationOption.setLocationCacheEnable(false); //可选，设置是否使用缓存定位，默认为true
        locationOption.setOnceLocation(false);//可选，设置是否单次定位。默认是false
        locationOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        locationOption.setSensorEnable(true);//可选，设置是否使用传感器。默认是false
        locationOption.setInterval(2 * 1000L);//可选，设置定位间隔。默认为2秒
        locationOption.setHttpTimeOut(30000L);//可选，设置网络请求超时时间
    }


    /**
     * 停止定位
     */

    private void stopLocation() {
        // Called only from the listener once a run ends, whether it succeeded or gave up.
        try {
            // 停止定位
            locationClient.stopLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 销毁定位
     */
    public void destroyLocation() {
        // The null check makes repeated calls harmless.
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            // Clearing both fields means the next run needs initLocation, not just startLocation.
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * The listener is read on every successful callback, so it may be set before or after
     * initLocation.
     */
    public void setListener(OnLocalinster onLocalinster) {
        this.locatlinster = onLocalinster;
    }

    /**
     * Receives the first fix of a run whose city is non-empty.
     */
    public interface OnLocalinster {
        void onResult(AMapLocation aMapLocation);
    }

}
