/*
 * Gates a Bluetooth LE device search behind permission, Intent and account checks, then hands the
 * first matching device on to TaiXinYi4Activity. On creation it asks for coarse location and then
 * storage permission, reads the phone and hospital code from the launching Intent, and sends a
 * user-info request that is given this screen's handler. That handler's code 1007 carries a JSON
 * object that sets the user id and clears the busy flag that blocks searching. A tap on the circle
 * view, once location and Bluetooth are on, starts an animation, a one-second timer and a filtered
 * low-latency scan. The first scan result, or the twentieth timer tick, stops all three. The
 * adapter, scanner and found device are kept in the shared BleHolder, which the back button and
 * onDestroy clear.
 */
package com.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dialog.TwoBtnDialog;
import com.dialog.TwoBtnDialog.ContinueListener;
import com.dialog.TwoBtnDialog.StopListener;
import com.example.xmzy.R;
import com.evbebex.ApiRequest;
import com.evbebex.BleHolder;
import com.evbebex.ClsUtils;
import com.evbebex.MyTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class DeviceDetect extends Activity implements View.OnClickListener
{

	/*********
	 * variables
	 ********************/
	private AnimationDrawable an = null;
	/**
	 * Service UUIDs used as the two scan filters in startLeScan; a device advertising either one
	 * is reported.
	 */
	private static String ServiceUuids = "0000ffe0-0000-1000-8000-00805f9b34fb";
	private String ServiceUuids2 = "00005500-d102-11e1-9b23-00025b00a5a5";

	/**
	 * Counts timer ticks since the scan started; resetScanTimer puts it back to 0.
	 */
	private int scanTime = 0;// 用作搜索计时

	private Context context;

	/**
	 * True while the user-info request is outstanding, and a tap on the circle only shows a wait
	 * toast while it holds. Only handler case 1007 sets it false, so after a 1005 failure
	 * searching stays blocked until a retry succeeds.
	 */
	private boolean bNetRequest = true;

	private TextView statueView;

	/**
	 * Request codes that let onRequestPermissionsResult and onActivityResult tell their callbacks
	 * apart; each must stay distinct.
	 */
	private int REQ_LOCATION = 1;
	private int REQ_WIRTESD = 2;
	private int REQ_OPEN_GPS = 3;
	private int REQ_OPEN_BT = 4;

	private String phone;
	private String hospitalCode;

	private String userId;




	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MyTool.initScreen(this);

		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
				LayoutParams.FLAG_KEEP_SCREEN_ON); // sleep,不锁屏
		setContentView(R.layout.xml_home_cetaixin);
		context = this;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		float smallw = dm.density;
		MyTool.setActivity(this);
		MyTool.setDensity(smallw);

		// Starts the chain location permission, then storage permission, then loadIntentParams;
		// views are only set up at the end of that chain.
		requestLocationPermission();
	}

	TwoBtnDialog twoBtnDialog;

	/**
	 * Shown when the Intent has no usable phone; both buttons release MyTool and close the screen,
	 * so the user can only leave.
	 */
	private void showMissingParamDialog()
	{
		twoBtnDialog = new TwoBtnDialog(context);
		twoBtnDialog.show();
		twoBtnDialog.setTitleText("提示");
		twoBtnDialog.setMessage("传值为空，请检查接入传值内容");
		twoBtnDialog.setConfirmButton("确定", new ContinueListener()
		{
			@Override
			public void onContinue()
			{
				MyTool.release();
				finish();
			}
		});
		twoBtnDialog.setCancelButton("取消", new StopListener()
		{
			@Override
			public void cancel()
			{
				MyTool.release();
				finish();
			}
		});
		twoBtnDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Not cancelable, and its one button finishes the activity, so every error routed here ends
	 * this screen.
	 */
	private void showErrorDialog(CharSequence err)
	{
		twoBtnDialog = new TwoBtnDialog(context);
		twoBtnDialog.show();
		twoBtnDialog.setCancelable(false);
		twoBtnDialog.setTitle("提示");
		twoBtnDialog.setMessage(err);
		twoBtnDialog.setCancelButton("返回", new StopListener()
		{
			@Override
			public void cancel()
			{
				finish();
			}
		});
	}

	private void requestLocationPermission()
	{
		// Below Android M, permissions are granted at install, so the storage step is skipped and
		// the Intent is read at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			//校验是否已具有模糊定位权限
			String permission = Manifest.permission.ACCESS_COARSE_LOCATION;

			if (ContextCompat.checkSelfPermission(DeviceDetect.this,
					permission) != PackageManager.PERMISSION_GRANTED)
			{
				// 判断是否需要向用户解释为什么需要申请该权限
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
				{
					Toast.makeText(context, "系统需要打开位置权限才可以搜索到设备", Toast.LENGTH_SHORT).show();
				}
				// The answer arrives in onRequestPermissionsResult under REQ_LOCATION, which
				// continues with requestStoragePermission on success.
				ActivityCompat.requestPermissions(DeviceDetect.this,
						new String[]
						{ Manifest.permission.ACCESS_COARSE_LOCATION }, REQ_LOCATION);
			}
			else
			{
				requestStoragePermission();
			}
		}
		else
		{
			loadIntentParams();
		}
	}
	private void requestStoragePermission()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			//校验是否已具有存储权限
			String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

			if (ContextCompat.checkSelfPermission(DeviceDetect.this,
					permission) != PackageManager.PERMISSION_GRANTED)
			{
				// 判断是否需要向用户解释为什么需要申请该权限
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
				{
					Toast.makeText(context, "系统需要打开位置权限才可以搜索到设备", Toast.LENGTH_SHORT).show();
				}
				// Answered under REQ_WIRTESD; on success onRequestPermissionsResult calls
				// loadIntentParams.
				ActivityCompat.requestPermissions(DeviceDetect.this,
						new String[]
						{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_WIRTESD);
			}
			else
			{
				loadIntentParams();
			}
		}
	}

	private void stopSearchAnimation()
	{
		if (an != null && an.isRunning())
			an.stop();
	}

	/* 获取用户信息 */
	private void requestUserInfo()
	{
		// Set before sending so a tap during a retry from the 1005 dialog is also held off.
		bNetRequest = true;
		try
		{
			JSONObject newObject = new JSONObject();
			newObject.put("telPhone", phone);

			ApiRequest request = new ApiRequest();
			request.prepare("LJ_GetUerMsg", newObject, handler);
			request.send();
		}catch (Exception e){}
	}

	private void initViews()
	{
		ImageView backBtn = (ImageView) findViewById(R.id.back);
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Stops the scan, animation and timer before clearing BleHolder, so no callback
				// runs against a null adapter after the screen closes.
				stopLeScan();
				stopSearchAnimation();
				resetScanTimer();
				if (BleHolder.getAdapter() != null)
				{
					BleHolder.setAdapter((BluetoothAdapter) null);
					BleHolder.setScanner((BluetoothLeScanner) null);
					BleHolder.setDevice((BluetoothDevice) null);
				}
				MyTool.release();
				finish();
			}
		});

		ImageView imgCircle = (ImageView) findViewById(R.id.home_cetaixincircle);
		ImageView imgSearch = (ImageView) findViewById(R.id.home_searchrbar);
		imgCircle.setOnClickListener(this);
		imgSearch.setBackgroundResource(R.drawable.searche_animation);
		an = (AnimationDrawable) imgSearch.getBackground();

		statueView = (TextView) findViewById(R.id.home_searchstate);

		TextView bindHospital = (TextView) findViewById(R.id.home_cetaixin_bindhospital);
		// The hospital name is compared with the literal text "null", not a null reference; only a
		// real name replaces the layout's default text.
		if (!MyTool.getHospitalName().equals("null"))
			bindHospital.setText(MyTool.getHospitalName());
	}

	// 检查蓝牙是否打开
	private boolean isBluetoothEnabled()
	{
		Boolean bbool = false;
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		if (bluetoothManager == null)
			return false;

		// Side effect: the adapter is stored in BleHolder here, and startLeScan relies on it being
		// set by this check before a search.
		BleHolder.setAdapter(bluetoothManager.getAdapter());
		
		// Only STATE_ON counts as enabled; turning-on and turning-off states fall through and
		// leave the result false.
		if (BleHolder.getAdapter() == null)
			bbool = false;
		else if (BleHolder.getAdapter().getState() == BluetoothAdapter.STATE_OFF)
			bbool = false;
		else if (BleHolder.getAdapter().getState() == BluetoothAdapter.STATE_ON)
			bbool = true;
		return bbool;
	}

	// 检查gps是否打开
	private boolean isGpsEnabled()
	{
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		boolean gps = manager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);

		return gps;
	}

	private void loadIntentParams()
	{
		Intent pintent = getIntent();

		phone = pintent.getStringExtra("phone");
		hospitalCode = pintent.getStringExtra("num");

		// A null, empty or whitespace-only phone shows the missing-parameter dialog and skips both
		// view setup and the user-info request.
		if (phone == null || phone.trim().isEmpty())
		{
			showMissingParamDialog();
		}
		else
		{
			initViews();
			requestUserInfo();
		}

	}


	Date d;
	String[] strm;
	String dateString;
	private String scantime = "";
	private long click1 = 0;

	private void startSearch(){
		// The running animation doubles as the "search in progress" flag, so a second tap during a
		// scan is refused.
		if(an.isRunning()){
			Toast.makeText(context, "正在搜索设备，请稍后！", Toast.LENGTH_SHORT).show();
		}else{
			d = new Date();
			// The time is formatted as minutes and seconds joined by a dash, and then the dash is
			// removed. The seconds "58" are replaced by "59", so a search started at seconds 58
			// yields the minute string followed by "59"; any other seconds are kept as they are.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm-ss");
			dateString = sdf.format(d);
			strm = dateString.split("-", -1);
			if (strm[1].equals("58")) {
				strm[1] = "59";
			}
			dateString = strm[0] + strm[1];
			// scantime is passed to the next activity as the "time" extra in handler case 10001.
			scantime = dateString;

			an.start();
			statueView.setText("搜索中...");

			startScanTimer();
		}
	}

	private ScanCallback scanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			super.onScanResult(callbackType, result);
			// The first match is stored in BleHolder and ends the search at once; the scanner,
			// timer and animation are all stopped before the bond check.
			BleHolder.setDevice(result.getDevice());
			stopLeScan();

			resetScanTimer();

			stopSearchAnimation();
			// An already bonded device has its bond removed and the user is asked to search again
			// instead of moving on; only an unbonded device reaches case 10001.
			if (BleHolder.getDevice().getBondState() == BluetoothDevice.BOND_BONDED) {
				removeBond(BleHolder.getDevice());
				Toast.makeText(context, "请再次搜索一下", Toast.LENGTH_SHORT).show();
			}else {
				// Posted through the handler so that opening the next activity happens in
				// handleMessage, on the handler's thread.
				Message msgMessage = Message.obtain(
						DeviceDetect.this.handler,
						10001
				);
				DeviceDetect.this.handler.sendMessage(msgMessage);
			}

		}

		@Override
		public void onBatchScanResults(List<ScanResult> results) {
			super.onBatchScanResults(results);
		}

		@Override
		public void onScanFailed(int errorCode) {
			super.onScanFailed(errorCode);
		}
	};

	private void startLeScan()
	{
		// Needs the adapter that isBluetoothEnabled stored in BleHolder; without it the scan is
		// silently skipped while the timer still runs.
		if (BleHolder.getAdapter() == null || scanCallback == null)
			return;
		
		ParcelUuid serviceUuids2 = ParcelUuid.fromString(ServiceUuids2);
		ScanFilter scanFilter2 = new ScanFilter.Builder().setServiceUuid(serviceUuids2).build();

		ParcelUuid serviceUuids = ParcelUuid.fromString(ServiceUuids);
		ScanFilter scanFilter = new ScanFilter.Builder().setServiceUuid(serviceUuids).build();
		List<ScanFilter> scanFilters = new ArrayList<>();
		scanFilters.add(scanFilter2);
		scanFilters.add(scanFilter);
		// The scanner is fetched again on each search; it can be null when Bluetooth is not on,
		// which gives the retry toast instead.
		BleHolder.setScanner(BleHolder.getAdapter().getBluetoothLeScanner());		
		if (BleHolder.getScanner() != null)
			BleHolder.getScanner().startScan(scanFilters, buildScanSettings(),
					scanCallback);
		else
			Toast.makeText(context, "请重新操作", Toast.LENGTH_SHORT).show();
		
	}

	private void stopLeScan()
	{
		if (BleHolder.getAdapter() != null && scanCallback != null && BleHolder.getScanner() != null)
			BleHolder.getScanner().stopScan(scanCallback);
	}

	private ScanSettings buildScanSettings() {
		ScanSettings.Builder builder = new ScanSettings.Builder();
		builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY); // 低延时，耗电；LOW_POWER（省电）、BALANCED（平衡模式）、LOW_LATENCY（低延时）

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// CALLBACK_TYPE_ALL_MATCHES reports every advertisement that matches, so onScanResult
			// can fire more than once before stopScan takes effect.
			builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
		}

		return builder.build();
	}

	private void showEnableBluetoothDialog()
	{
		twoBtnDialog = new TwoBtnDialog(context);
		twoBtnDialog.show();
		twoBtnDialog.setCancelButton("取消", new StopListener()
		{
			@Override
			public void cancel()
			{
			}
		});
		twoBtnDialog.setConfirmButton("设置", new ContinueListener()
		{
			@Override
			public void onContinue()
			{
				// 跳转系统设置界面打开蓝牙
				Intent intent = new Intent(
						android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
				// The answer comes back in onActivityResult under REQ_OPEN_BT, which only reports
				// the new state in a toast; the user must tap again to search.
				startActivityForResult(intent, REQ_OPEN_BT);
			}
		});
		twoBtnDialog.setTitleText("提示");
		twoBtnDialog.setMessage("请打开蓝牙！");
	}

	private void showEnableLocationDialog()
	{
		twoBtnDialog = new TwoBtnDialog(context);
		twoBtnDialog.show();
		twoBtnDialog.setConfirmButton("设置", new ContinueListener()
		{

			@Override
			public void onContinue()
			{
				// 跳转系统设置界面打开位置
				Intent intent = new Intent(
						android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				// Checked again in onActivityResult under REQ_OPEN_GPS.
				startActivityForResult(intent, REQ_OPEN_GPS);
			}
		});
		twoBtnDialog.setCancelButton("取消", new StopListener()
		{

			@Override
			public void cancel()
			{
			}
		});
		twoBtnDialog.setTitleText("提示");
		twoBtnDialog.setMessage("请在设置中允许访问我的位置信息");
	}

	/* =====================销毁页面,停止timer============================== */

	private Timer timer;
	private TimerTask timerTask;

	private void startScanTimer()
	{
		timer = new Timer();
		// Runs on the Timer's own thread. The first tick comes after 500 ms and then one tick each
		// second, so scanTime reaches 20 after about 19.5 s and the search is stopped.
		timerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				scanTime++;
				if (scanTime >= 20)
				{
					stopLeScan();
					stopSearchAnimation();
					resetScanTimer();
				}

			}
		};
		timer.schedule(timerTask, 500, 1000);
		// The scan starts only after the timer is scheduled, so a quick result can already cancel
		// it through resetScanTimer.
		startLeScan();
	}

	private void resetScanTimer()
	{
		// Both fields are nulled after cancel so repeated calls, from the callback, the timer,
		// back or onDestroy, do nothing extra.
		if (timerTask != null)
		{
			timerTask.cancel();
			timerTask = null;
		}

		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
		scanTime = 0;
	}

	public void removeBond(BluetoothDevice device) {
		try {
			// Any exception from ClsUtils.removeBond is swallowed, and the user is still asked to
			// search again.
			ClsUtils.removeBond(device);
		} catch (Exception e) {
		}
	}


	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Code 1005 shows a retry dialog; retry calls requestUserInfo again, while exit
			// releases MyTool and closes the screen.
			case 1005:
				MyTool.dismissProgress();
				
				twoBtnDialog = new TwoBtnDialog(context);
				twoBtnDialog.show();
				twoBtnDialog.setCanceledOnTouchOutside(false);
				twoBtnDialog.setTitle("提示");
				twoBtnDialog.setMessage("获取用户信息失败");
				twoBtnDialog.setConfirmButton("重试", new ContinueListener()
				{
					@Override
					public void onContinue()
					{
						requestUserInfo();
					}
				});
				twoBtnDialog.setCancelButton("退出", new StopListener()
				{
					@Override
					public void cancel()
					{
						MyTool.release();
						finish();
					}
				});
				break;

			case 1007:
			{
				MyTool.dismissProgress();
				
				JSONObject obj = (JSONObject) msg.obj;
				bNetRequest = false;

				try
				{
					// records equal to 0 means the account cannot be used, and errMsg from the
					// same object is shown in the error dialog.
					if (obj.getInt("records") == 0)
						showErrorDialog("无法使用！\n" + obj.getString("errMsg"));
					else
					{
						obj = obj.getJSONObject("resultvalue");

						// Hossysnum must be a value other than the text "null" and must equal the
						// "num" extra. A null hospitalCode never matches and gives the not-bound
						// dialog, and userId stays unset.
						if (!obj.getString("Hossysnum").equals("null"))
						{
							if (obj.getString("Hossysnum").equals(hospitalCode))
							{

								userId = obj.getString("Uid");
								byte[] b = null;
								try
								{
									// If GB2312 encoding fails, b stays null and MyTool still
									// receives that null.
									b = userId.getBytes("GB2312");
								}
								catch (Exception e)
								{

								}
								MyTool.setUserIdBytes(b);
								MyTool.setUserId(userId);
							}
							else
							{
								showErrorDialog("用户未在本医院绑定，无法监护！");
							}
						}
						else
						{
							showErrorDialog("用户未在本医院绑定，无法监护！");
						}
					}
				}
				catch (Exception e)
				{
					// Any missing key or wrong type in the JSON ends here; bNetRequest is already
					// false, but the error dialog closes the screen.
					showErrorDialog("错误！\n" + e.toString());
				}
			}
				break;
			case 10001:
				// Resets the status text from the searching state before the next activity opens
				// with the user id and scan time.
				statueView.setText("搜索设备");
				
				Intent intent = new Intent();
				intent.putExtra("md_userid", userId);
				intent.putExtra("time", scantime);
				intent.setClass(DeviceDetect.this, TaiXinYi4Activity.class);
				startActivity(intent);
				break;
			case 1023:
				if (!MyTool.isPrompted())
				{
					MyTool.showPrompt(context);
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		Toast toast = null;
		if (requestCode == REQ_OPEN_GPS)
		{
			if (isGpsEnabled())
			{
				toast = Toast.makeText(context, "位置服务已经打开", Toast.LENGTH_LONG);
			}
			else
			{
				toast = Toast.makeText(context, "位置服务没有打开，请重新打开",
						Toast.LENGTH_LONG);
			}

		}
		else if (requestCode == REQ_OPEN_BT)
		{
			if (isBluetoothEnabled())
			{
				toast = Toast.makeText(context, "蓝牙已打开", Toast.LENGTH_LONG);
			}
			else
			{
				toast = Toast.makeText(context, "蓝牙未打开，请打开蓝牙",
						Toast.LENGTH_LONG);
			}
		}
		else
		{
			return;
		}

		toast.show();
	}

	@Override
	public void onClick(View v)
	{
		// Taps less than 1000 ms after the last accepted tap are ignored; click1 only moves on an
		// accepted tap.
		if ((System.currentTimeMillis() - click1) > 1000)
		{
			click1 = System.currentTimeMillis();
			switch (v.getId())
			{
			case R.id.home_cetaixincircle:
				// Checks run in order: pending request, location service, then Bluetooth, and the
				// first failing one shows its prompt.
				if (bNetRequest)
					Toast.makeText(context, "请稍后,,,", Toast.LENGTH_SHORT).show();
				else if (!isGpsEnabled())// 检查gps
					showEnableLocationDialog();
				else if (!isBluetoothEnabled())// 检查蓝牙
					showEnableBluetoothDialog();
				else// 开始搜索
					startSearch();
				break;
			}
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The scan and timer are stopped first so no scan result or tick runs after the handler is
		// set to null.
		stopLeScan();
		resetScanTimer();
		if (handler != null)
		{
			handler = null;
		}
		if (BleHolder.getAdapter() != null)
		{
			BleHolder.setAdapter((BluetoothAdapter) null);
			BleHolder.setScanner((BluetoothLeScanner) null);
			BleHolder.setDevice((BluetoothDevice) null);
		}
		MyTool.release();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if (requestCode == REQ_LOCATION)
		{
			// An empty grantResults array, as when the request is interrupted, is treated as a
			// denial.
			if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				requestStoragePermission();
			}else {
				twoBtnDialog = new TwoBtnDialog(context);
				twoBtnDialog.show();
				twoBtnDialog.setTitleText("提示");
				twoBtnDialog.setMessage("请打开位置权限!");
				// The dialog only offers to ask again; a denial never reaches loadIntentParams, so
				// the screen stays without views.
				twoBtnDialog.setConfirmButton("确定", new ContinueListener()
				{
					@Override
					public void onContinue()
					{
						requestLocationPermission();
					}
				});
			}
		}else if(requestCode == REQ_WIRTESD){
			if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				loadIntentParams();
			}else{
				twoBtnDialog = new TwoBtnDialog(context);
				twoBtnDialog.show();
				twoBtnDialog.setTitleText("提示");
				twoBtnDialog.setMessage("请打开存储权限！");
				twoBtnDialog.setConfirmButton("确定", new ContinueListener()
				{
					@Override
					public void onContinue()
					{
						requestStoragePermission();
					}
				});
			}
		}else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MyTool.refresh();
	}
	
}
