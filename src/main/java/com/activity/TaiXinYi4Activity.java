/*
 * Runs one live monitoring session over Bluetooth LE: it binds a BluetoothLeService, reacts to the
 * GATT broadcasts it receives, and shows readings, elapsed time and a waveform. Two handlers on
 * the main thread drive everything by message code. messageHandler carries device, session and
 * reconnect events and is the handler given to the MonitorSession created in onCreate.
 * uploadHandler carries results of ApiRequest calls and of the discard worker. Shared flags
 * (connectState, monitorCompleted, monitorStopped, retryRequested, autoReconnect) decide which
 * stop, analysis, upload or exit path runs. When the device drops, a filtered scan and a countdown
 * dialog try to reconnect.
 */
package com.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ParcelUuid;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dialog.CustomProgressDialog;
import com.dialog.MyTipDialog;
import com.dialog.TwoButtonDialog;
import com.example.xmzy.R;
import com.evbebex.MyTool;
import com.evbebex.BleHolder;
import com.evbebex.ApiRequest;
import com.evbebex.MonitorSession;
import com.service.BluetoothLeService;
import com.view.ShowView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Handles clicks for the three buttons wired up in initViews. All work runs on the main thread
 * except the few worker threads and Timer tasks, which post messages back to the handlers.
 */
public class TaiXinYi4Activity extends Activity implements View.OnClickListener {

    /**
     * These action strings are the ones gattReceiver compares against and buildIntentFilter
     * registers, together with the literal write-error action.
     */
    private static final String ACTION_GATT_CONNECTED = "com.example.xmzy.ACTION_GATT_CONNECTED";
    private static final String ACTION_GATT_DISCONNECTED = "com.example.xmzy.ACTION_GATT_DISCONNECTED";
    private static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.xmzy.ACTION_GATT_SERVICES_DISCOVERED";
    private static final String ACTION_DATA_AVAILABLE = "com.example.xmzy.ACTION_DATA_AVAILABLE";

    private TextView txDataView;
    private TextView tdDataView;
    private TextView timeView;
    private TextView gsDataView;

    private Button autoButton;
    private Button stopButton;
    private Button quitButton;
    /**
     * Makes lockControls act once; no shown code sets it back to false.
     */
    private boolean buttonsLocked;
    private boolean receiverRegistered;

    private MonitorSession monitorSession;
    //波形绘图
    ShowView showView = null;

    /**
     * On the first call it sets retryRequested, which stops exitIfAllowed from running its
     * analysis path, and switches the buttons so only quit stays clickable; later calls do
     * nothing.
     */
    private void lockControls() {
        if (!buttonsLocked) {
            retryRequested = true;
            updateButtonStates();
            buttonsLocked = true;
        }
    }

    /**
     * Clears the adapter, scanner and device kept in BleHolder. It is called only from onDestroy,
     * so startScan2 and onServicesDiscovered must not run after it, since both read these
     * references.
     */
    private void clearBluetoothRefs() {
        BleHolder.setAdapter((BluetoothAdapter) null);
        BleHolder.setScanner((BluetoothLeScanner) null);
        BleHolder.setDevice((BluetoothDevice) null);
    }
    private BroadcastReceiver gattReceiver;
    /**
     * Once true, a GATT disconnect releases Bluetooth instead of starting a rescan and the
     * reconnect dialog.
     */
    private boolean monitorStopped;
    private CustomProgressDialog reconnectDialog;
    private CustomProgressDialog connectDialog;
    private CustomProgressDialog loadingDialog;
    /**
     * Set in onPause and cleared in onResume; while true, 4004 readings are dropped and the screen
     * is not updated.
     */
    private boolean paused;
    private boolean exitConfirmed;
    /**
     * Set by lockControls and by the confirm button of the server-failure dialog; while true,
     * exitIfAllowed skips the stop-and-analyse path and just finishes.
     */
    private boolean retryRequested;

    private ServiceConnection serviceConnection;
    private BluetoothLeService bleService;
    /**
     * Set by the GATT connected and services-discovered broadcasts and by a scan hit. The
     * reconnect countdown reads it every second to choose between 4010 and 4012.
     */
    private boolean deviceConnected;
    /**
     * True only after message 1025 arrives, and reset to false by startTimeout on each GATT
     * connect. handleDeviceError, onStopClicked and exitIfAllowed treat false as a failed
     * connection.
     */
    private boolean monitorCompleted;
    /**
     * Cleared when the connect dialog is cancelled and set again by 4002. With too little data it
     * decides whether the record is discarded through startHeartbeatWorker or the controls are
     * just locked.
     */
    private boolean autoReconnect;
    /**
     * Guards message 1022 so the delayed result request is started only once per activity, even if
     * 1022 is posted again.
     */
    private boolean uploadStarted;

    private int heartRate;
    /**
     * reconnectLimit is the starting value of countdownSeconds. With 25, the reconnect dialog
     * counts 24 down to 0 over about 25 seconds before 4011 gives up.
     */
    private int reconnectLimit;
    private int countdownSeconds;

    /**
     * connectState is -1 until a state message arrives: 1001 sets 0, 1024 sets 1, 1004 (trial)
     * sets 2 and 1003 (mismatch) sets 3. requestType is 1 for the delayed result request and 3 for
     * the report push, and picks the retry action in case 1005.
     */
    private int  connectState,requestType;

    private String logTag, monitorId, userId;
    /**
     * Chooses between the two messages of the connectState 0 failure dialogs; no shown code sets
     * it to true.
     */
    private boolean apiError;

    private Timer countdownTimer,timeoutTimer;
    private TimerTask countdownTask,timeoutTask;

    /**
     * Taken from the fourth discovered GATT service in onServicesDiscovered. sendStopCommand
     * writes only when writeCharacteristic is non-null, and releaseBluetooth clears it.
     */
    private BluetoothGattCharacteristic writeCharacteristic, readCharacteristic;
    private Intent serviceIntent;
    private Context context;

    private  ScanCallback scanCallback;
    Handler uploadHandler;
    private Handler messageHandler;

    /**
     * Builds the receiver, the service connection, the scan callback and both handlers here, so
     * they exist before onCreate binds the service and onResume registers the receiver.
     */
    public TaiXinYi4Activity() {
        retryRequested = false;
        logTag = "TaiXinYi4Activity";
        monitorStopped = false;
        countdownSeconds = 25;
        deviceConnected = false;
        connectState = -1;
        apiError = false;
        reconnectLimit = 25;
        autoReconnect = true;
        monitorCompleted = false;
        receiverRegistered = false;
        paused = false;
        uploadStarted = false;
        requestType = -1;

        // Registered once in onResume and not unregistered in onPause, so GATT events are still
        // handled while the activity is in the background.
        gattReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Each connect resets monitorCompleted and arms a 30 second timer; if 1025 has not
                // arrived by then, 10004 leads to handleDeviceError.
                if (TaiXinYi4Activity.ACTION_GATT_CONNECTED.equals(action)) {
                    deviceConnected = true;
                    startTimeout();
                } else if (TaiXinYi4Activity.ACTION_GATT_DISCONNECTED.equals(action)) {
                    // An unexpected drop marks the session as reconnecting, starts a filtered scan
                    // and shows the countdown dialog. A drop after the session was stopped only
                    // tears Bluetooth down.
                    if (!monitorStopped) {
                        deviceConnected = false;
                        if (MyTool.getListener() != null) {
                            MyTool.getListener().setReconnecting(true);
                        }
                        startScan2();
                        showReconnectDialog();
                    } else {
                        releaseBluetooth();
                    }
                } else if (TaiXinYi4Activity.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                    // Passes the service's GATT list on to onServicesDiscovered, which returns at
                    // once if it is null.
                    deviceConnected = true;
                    onServicesDiscovered(bleService.getSupportedGattServices());
                } else if ("com.example.xmzy.BLEWRITEERROR".equals(action)) {
                    releaseBluetooth();
                    showDisconnectDialog();
                } else if (TaiXinYi4Activity.ACTION_DATA_AVAILABLE.equals(action)) {
                    // data arrives through the monitor session, nothing to do here
                }
            }
        };
        // When the binder arrives it keeps the service and connects right away, unless initialize
        // returns false, in which case nothing connects and no error is shown.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                bleService = ((BluetoothLeService.LocalBinder) iBinder).getService();
                if (!bleService.initialize()) {
                    return;
                }
                bleService.connect();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                bleService = null;
            }
        };
        // Only onScanResult acts; batch results and scan failures fall through to the base class.
        scanCallback = new ScanCallback() {

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
            }

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                // The first result wins. deviceConnected is set here when the device is found,
                // before any GATT connection exists. Scanning stops, 4012 closes the reconnect
                // dialog, and the bound service connects again, or the service is bound so that
                // onServiceConnected calls connect.
                BleHolder.setDevice(result.getDevice());
                deviceConnected = true;
                if (BleHolder.getScanner() != null) {
                    BleHolder.getScanner().stopScan(scanCallback);
                }
                Message message = new Message();
                message.what = 4012;
                messageHandler.sendMessage(message);
                if (bleService != null) {
                    bleService.connect();
                } else {
                    bindBleService();
                }
            }
        };
        // Receives the replies of the ApiRequest calls started by uploadReport and
        // requestMaxMidAfterDelay, and code 10005 from startHeartbeatWorker. Each reply case
        // dismisses the loading dialog first.
        uploadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                MyTipDialog dialog;
                switch (msg.what) {
                    // Any request failure lands here; the retry button calls the same request
                    // again, so a retry sets requestType again.
                    case 1005:
                        TaiXinYi4Activity.this.dismissLoading();
                        String errorMsg001;
                        // Only request types 1 and 3 get a retry dialog. With any other type the
                        // loading dialog is closed and nothing else is shown. Retrying type 1
                        // repeats the delayed result request.
                        if (requestType==1) {
                            dialog = new MyTipDialog(context, "",
                                    new MyTipDialog.ConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            requestMaxMidAfterDelay();
                                        }
                                    });
                            errorMsg001 = "网络异常（Error01），请重新操作!";
                        } else if (requestType == 3) {
                            dialog = new MyTipDialog(context, "",
                                    new MyTipDialog.ConfirmListener() {

                                        @Override
                                        public void onConfirm() {
                                             uploadReport();
                                        }
                                    });
                            errorMsg001 = "网络异常（Error03），请重新操作!";
                        }else {
                            return;
                        }
                        dialog.show();
                        dialog.setTipMessage((CharSequence) errorMsg001);
                        dialog.setButtonText("确定");
                        return;
                    // Reply to the result request. An errCode of 1 shows the server's errMsg.
                    // Otherwise resultvalue.Isanalyse "1" means a report can be pushed for
                    // resultvalue.Mid, and any other value only tells the user it is handled in
                    // the background.
                    case 1008:
                        TaiXinYi4Activity.this.dismissLoading();
                        JSONObject result = (JSONObject) msg.obj;
                        try {
                            String tipText;
                            // Example: a reply with errCode 1 and errMsg "X" shows "X" followed by
                            // the background-processing notice; no further request is made.
                            if (result.getInt("errCode") == 1) {
                                MyTipDialog tipDialog = new MyTipDialog(context, "",
                                        new MyTipDialog.ConfirmListener() {

                                            @Override
                                            public void onConfirm() {
                                            }
                                        });
                                tipDialog.show();
                                dialog = tipDialog;
                                String errMsg = result.getString("errMsg");
                                tipText = errMsg + "\n转后台处理，请耐心等待!";

                                dialog.setTipMessage((CharSequence) tipText);
                                dialog.setButtonText("确定");
                                return;
                            } else {
                                JSONObject m = result.getJSONObject("resultvalue");
                                // The Mid kept here is the monitorId that uploadReport sends; the
                                // processing dialog stays up until the reply of that push arrives
                                // as 1010 or 1005.
                                if(m.getString("Isanalyse").equals("1")){
                                    monitorId = m.getString("Mid");
                                    sendShowProcessing();
                                    uploadReport();
                                }else{
                                    tipText ="转后台处理，请耐心等待!";
                                    MyTipDialog tipDialog = new MyTipDialog(context, "",
                                            new MyTipDialog.ConfirmListener() {

                                                @Override
                                                public void onConfirm() {
                                                }
                                            });
                                    tipDialog.show();
                                    dialog = tipDialog;
                                    dialog.setTipMessage((CharSequence) tipText);
                                    dialog.setButtonText("确定");
                                    return;
                                }


                                return;
                            }


                        } catch (Exception e2) {
                            return;
                        }
                    // Reply to the report push: errCode 0 ends quietly, and any other code or
                    // unreadable reply shows the same upload-failed notice.
                    case 1010:
                        TaiXinYi4Activity.this.dismissLoading();
                        JSONObject uploadResult = (JSONObject) msg.obj;
                        String errorText;
                        try {
                            if (uploadResult.getInt("errCode") == 0) {
                                return;
                            }


                            errorText = "上传数据失败,已转后台处理";


                            MyTipDialog tipDialog = new MyTipDialog(context, "",
                                    new MyTipDialog.ConfirmListener() {

                                        @Override
                                        public void onConfirm() {
                                        }
                                    });
                            tipDialog.show();
                            dialog = tipDialog;
                            dialog.setTipMessage((CharSequence) errorText);
                            dialog.setButtonText("确定");
                            return;
                        } catch (Exception e1) {
                            errorText = "上传数据失败,已转后台处理";
                            MyTipDialog errorDialog = new MyTipDialog(context, "",
                                    new MyTipDialog.ConfirmListener() {

                                        @Override
                                        public void onConfirm() {
                                        }
                                    });
                            errorDialog.show();
                            dialog = errorDialog;
                            dialog.setTipMessage((CharSequence) errorText);
                            dialog.setButtonText("确定");
                            return;
                        }
                    // 1023 only closes the loading dialog. 10005 comes from startHeartbeatWorker
                    // after a short record was discarded.
                    case 1023:
                        TaiXinYi4Activity.this.dismissLoading();
                        return;
                    case 10005:
                        TaiXinYi4Activity.this.showTooShortDialog();
                }

            }
        };
        // Cases that end with break (1001, 4011 and 10004) go on to handleDeviceError below. Every
        // other case returns early, so only those three codes run the shared failure handling.
        messageHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    // connectState 0 is then followed at once by handleDeviceError through the
                    // break.
                    case 1001:
                        connectState = 0;
                        break;
                    // A server connection failure stops the session and leaves a dialog whose
                    // confirm locks the buttons so only quit is active.
                    case 1002:
                        Log.e(logTag, "收到服务器连接失败消息==");
                        dismissLoading();
                        showConnectFailDialog();
                        return false;
                    // State 3 stops the device and locks the controls; its dialog finishes the
                    // activity.
                    case 1003:
                        connectState = 3;
                        showMismatchDialog();
                        return false;
                    // Trial mode: monitoring continues, and case 4004 ends it after 300 seconds.
                    // Pressing stop in this dialog clears the id lists and leaves at once.
                    case 1004:
                        connectState = 2;
                        TwoButtonDialog trialDialog = new TwoButtonDialog(
                                context);
                        trialDialog.show();
                        trialDialog.setTitle("提示");
                        trialDialog.setTipMessage("您未绑定医院，可试用5分钟！如正式使用，请绑定到医院!");
                        trialDialog.setContinueButton("继续",
                                new TwoButtonDialog.ContinueListener() {

                                    @Override
                                    public void onContinue() {

                                    }
                                });
                        trialDialog.setStopButton("停止",
                                new TwoButtonDialog.StopListener() {

                                    @Override
                                    public void cancel() {
                                        MyTool.clearIdLists();
                                        MyTool.removeActivity(TaiXinYi4Activity.this);
                                        finish();
                                    }
                                });
                        return false;
                    case 1006:
                        message.obj.toString();
                        return false;
                    // Posted by startBackgroundAnalysis after the record is uploaded and closed;
                    // it locks the controls through 10001 and asks for the analysis result four
                    // seconds later.
                    case 1022:
                        if (!uploadStarted) {
                            uploadStarted = true;
                            sendConnectTimeout();
                            requestMaxMidAfterDelay();
                        }
                        return false;
                    // connectState 1 is the only state in which stopping leads to upload and
                    // analysis.
                    case 1024:
                        connectState = 1;
                        return false;
                    // Receiving 1025 cancels the 30 second timeout, so 10004 can no longer arrive
                    // for this connection.
                    case 1025:
                        monitorCompleted = true;
                        cancelTimers();
                        return false;
                    // 3006 and 3007 are posted by the flashing thread in case 4004 to hide and
                    // show the heart-rate value.
                    case 3006:
                        txDataView.setVisibility(View.INVISIBLE);
                        return false;
                    case 3007:
                        txDataView.setVisibility(View.VISIBLE);
                        return false;
                    // 4002 and 4003 hide or show the server connect dialog; 4003 also makes sure
                    // the heart-rate text is visible.
                    case 4002:
                        autoReconnect = true;
                        hideConnectDialog();
                        return false;
                    case 4003:
                        txDataView.setVisibility(View.VISIBLE);
                        showConnectDialog();
                        return false;
                    // Readings that arrive while paused are dropped, including the trial-time
                    // check below, so the trial can end late if the activity stays in the
                    // background.
                    case 4004:
                        if (paused) {
                            return false;
                        }

                        // The array is read as heart rate at index 0 and the two other displayed
                        // values at indexes 1 and 2; a null or empty array skips the text updates
                        // but still refreshes the clock.
                        double[] values = (double[]) message.obj;
                        if (values != null && values.length != 0) {
                            heartRate = (int) values[0];
                            String time = heartRate + "";
                            if (heartRate == 0) {
                                time = "---";
                            }

                            // Example: 130 stays steadily visible, while 95 or 170 start a thread
                            // that shows the value, waits 500 ms and hides it. The next
                            // out-of-range reading repeats this, so the value blinks.
                            if ((heartRate <= 160)&&(heartRate >= 110) ) {
                                txDataView.setVisibility(View.VISIBLE);
                            }else {
                                // flash the heart rate while it is outside the normal range
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Message showMessage = messageHandler.obtainMessage(3007);
                                        messageHandler.sendMessage(showMessage);
                                        try {
                                            Thread.sleep(500);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }

                                        Message hideMessage = messageHandler.obtainMessage(3006);
                                        messageHandler.sendMessage(hideMessage);
                                    }
                                }).start();
                            }
                            txDataView.setText(time);

                            gsDataView
                                    .setText((int) values[1] + "");

                            tdDataView
                                    .setText((int) values[2] + "");
                        }

                        // The count from MyTool is used as seconds. For example, 361 is shown as
                        // 00:06:01 and, in trial mode, passes the 300 second limit.
                        int seconds = MyTool.getPrimaryIdCount();
                        String timeText = formatTime(seconds);
                        timeView.setText(timeText);

                        // trial mode ends after 300 seconds
                        if (connectState == 2 && seconds > 300) {
                            // Stops the device before releasing Bluetooth so the stop command can
                            // still be written. Because monitorStopped is set first, the coming
                            // disconnect broadcast does not start a rescan.
                            monitorStopped = true;

                            sendStopCommand();
                            showView.stopDrawing();

                            txDataView.setVisibility(View.VISIBLE);

                            dismissReconnectDialog();
                            releaseBluetooth();
                            lockControls();

                            String trialEndMsg = "试用时间已结束，如想继续使用，请租赁设备！";
                            MyTipDialog trialEndDialog = new MyTipDialog(context, "",
                                    new MyTipDialog.ConfirmListener() {

                                        @Override
                                        public void onConfirm() {
                                            MyTool.clearIdLists();
                                            MyTool.removeActivity(TaiXinYi4Activity.this);
                                            finish();

                                        }
                                    });
                            trialEndDialog.show();
                            trialEndDialog.setButtonText("返回");
                            trialEndDialog.setTipTitle("提示");
                            trialEndDialog.setCancelable(false);
                            trialEndDialog.setTipMessage((CharSequence) trialEndMsg);
                            return false;
                        }

                        return false;
                    // Redraws the waveform view.
                    case 4009:
                        showView.refresh();

                        return false;
                    // Updates the countdown number shown in the reconnect dialog, if one is open.
                    case 4010:
                        int remaining = (Integer) message.obj;
                        if (reconnectDialog != null) {
                            reconnectDialog.setProgressText("" + remaining);
                        }

                        return false;
                    // Reconnect gave up, from countdown expiry or the dialog's cancel. It stops
                    // the scan, unregisters the receiver and releases Bluetooth, then breaks into
                    // handleDeviceError. BleHolder's scanner must still be set here.
                    case 4011:
                        if (scanCallback != null) {
                            BleHolder.getScanner().stopScan(scanCallback);
                            if (gattReceiver != null) {
                                try {
                                    unregisterReceiver(gattReceiver);
                                } catch (Exception e) {
                                }

                                gattReceiver = null;
                            }

                            releaseBluetooth();
                        }

                        break;
                    // Closing the reconnect dialog also cancels its countdown timer, so the 4012
                    // messages posted each second stop.
                    case 4012:
                        dismissReconnectDialog();
                        return false;
                    // 10001 is posted by sendConnectTimeout, 10002 by sendShowProcessing and 10003
                    // only dismisses the loading dialog.
                    case 10001:
                        TaiXinYi4Activity.this.lockControls();
                        return false;
                    case 10002:
                        showProcessing();
                        return false;
                    case 10003:
                        TaiXinYi4Activity.this.dismissLoading();
                        return false;
                    // The 30 second GATT timeout fired without 1025; cancelTimers runs and the
                    // break leads to handleDeviceError, where monitorCompleted is still false.
                    case 10004:
                        TaiXinYi4Activity.this.cancelTimers();
                        break;
                    default:
                        return false;
                }

                // Reached only through the break of 1001, 4011 or 10004.
                handleDeviceError();

                return false;
            }
        });
    }

    /**
     * Cancels the countdown before closing the dialog so no further 4010 or 4012 message is queued
     * for a dialog that no longer exists. Safe to call when none is open.
     */
    public void dismissReconnectDialog() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }

        if (reconnectDialog != null) {
            reconnectDialog.cancel();
            reconnectDialog.dismiss();
            reconnectDialog = null;
        }
    }

    /**
     * Drops the reference after closing, so the next showConnectDialog builds a new dialog.
     */
    public void dismissConnectDialog() {
        if (connectDialog != null) {
            connectDialog.cancel();
            connectDialog.dismiss();
            connectDialog = null;
        }

    }

    /**
     * Hides the dialog but keeps it, because showProcessing shows the same instance again later.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.cancel();
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Stops the device, releases Bluetooth and closes the progress dialogs before telling the user
     * real-time upload is impossible. Confirming disables everything but quit.
     */
    private void showConnectFailDialog() {
        monitorStopped = true;
        sendStopCommand();
        releaseBluetooth();
        showView.stopDrawing();

        txDataView.setVisibility(View.VISIBLE);

        dismissReconnectDialog();
        dismissConnectDialog();
        String msg = "连接服务器失败！无法上传实时数据";
        MyTipDialog dialog = new MyTipDialog(this, "",
                new MyTipDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        retryRequested = true;
                        updateButtonStates();
                    }
                });
        dialog.show();
        dialog.setButtonText("返回");
        dialog.setTipTitle("温馨提示");
        dialog.setTipMessage((CharSequence) msg);
    }

    /**
     * Posts 10001, which runs lockControls on the main thread; used after analysis starts so the
     * user cannot stop again.
     */
    private void sendConnectTimeout() {
        Message m = new Message();
        m.what = 10001;
        m.setTarget(messageHandler);
        m.sendToTarget();
    }

    /**
     * Creates the dialog only when none is open, so repeated 4003 messages do not stack dialogs.
     * Cancelling it turns off autoReconnect and shuts the shared session down in five steps.
     */
    public void showConnectDialog() {
        if (connectDialog == null) {
            connectDialog = CustomProgressDialog.createDialog(this);
            connectDialog.setHintText("正在连接服务器...");
            connectDialog.setCancelable(false);
            connectDialog.setCanceledOnTouchOutside(false);
            connectDialog
                    .setCancelListener(new CustomProgressDialog.CancelListener() {

                        @Override
                        public void onCancel() {
                            autoReconnect = false;
                            MyTool.getListener().stopMonitor();
                            MyTool.getListener().setStopped(true);
                            MyTool.getListener().closeFile();
                            MyTool.getListener().release();
                            MyTool.getListener().closeConnection();
                        }
                    });
            connectDialog.show();
        }
    }

    /**
     * Runs after the exit dialog is confirmed. With monitoring complete and no earlier lock, it
     * stops everything and, in state 1, either analyses or discards the record, and those paths
     * end the activity later through their own dialogs. Every other case finishes at once.
     */
    private void exitIfAllowed() {
        if ((!retryRequested) && (monitorCompleted)) {
            monitorStopped = true;
            MyTool.getListener().stopMonitor();
            MyTool.getListener().setStopped(true);
            sendStopCommand();

            showView.stopDrawing();

            txDataView.setVisibility(View.VISIBLE);

            releaseBluetooth();
            dismissReconnectDialog();
            dismissConnectDialog();

            // Example: 700 entries go to upload and analysis, 400 entries are discarded and end
            // with the too-short dialog.
            if (connectState == 1) {
                if (!hasEnoughData()) {
                    startHeartbeatWorker();
                    return;
                }
                sendShowProcessing();
                startBackgroundAnalysis();
                return;
            }

        }
        // Also reached in state 0, 2 or 3 after the stop steps above have run.
        MyTool.clearIdLists();
        MyTool.removeActivity(this);
        finish();
    }

    private void hideConnectDialog() {
        dismissConnectDialog();
    }

    /**
     * Each call creates a new Timer without cancelling an older one; cancelTimers only reaches the
     * most recent timer and task.
     */
    private void startTimeout() {
        monitorCompleted = false;
        timeoutTimer = new Timer();
        timeoutTask = new TimerTask() {
            @Override
            public void run() {
                Message m = new Message();
                m.what = 10004;
                m.setTarget(messageHandler);
                m.sendToTarget();

            }
        };
        timeoutTimer.schedule(timeoutTask, 30000);

    }

    /**
     * Runs on a worker thread because it sleeps between enabling notifications and writing. Any
     * exception, such as fewer than four services or two characteristics, is swallowed and nothing
     * is written.
     */
    private void onServicesDiscovered(final List<BluetoothGattService> gattServices) {
        if (gattServices == null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The fourth service in discovery order, its first characteristic for writing
                    // and its second for reading; sendStopCommand depends on writeCharacteristic
                    // being set here.
                    BluetoothGattService bluetoothGattService = (BluetoothGattService) gattServices.get(3);
                    writeCharacteristic = (BluetoothGattCharacteristic) bluetoothGattService.getCharacteristics().get(0);
                    readCharacteristic = (BluetoothGattCharacteristic) bluetoothGattService.getCharacteristics().get(1);
                    byte[] enableAnalyze = new byte[]{(byte) -1, (byte) -3, (byte) 0, (byte) 0};
                    // Bond state 10 is BluetoothDevice.BOND_NONE and 12 is BOND_BONDED. An
                    // unbonded device gets notifications enabled and the start bytes written, a
                    // bonded one only gets a read; other states do nothing.
                    if (BleHolder.getDevice().getBondState() == 10) {
                        bleService.setCharacteristicNotification(writeCharacteristic, true);
                        Thread.sleep(250);
                        writeCharacteristic.setValue(enableAnalyze);
                        bleService.writeCharacteristic(writeCharacteristic);
                    } else if (BleHolder.getDevice().getBondState() == 12) {
                        bleService.readCharacteristic(readCharacteristic);
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Does nothing unless both the service and the write characteristic are set. The 200 ms pause
     * blocks the caller, which on the stop paths is the main thread, before releaseBluetooth
     * disconnects and closes the service.
     */
    private void sendStopCommand() {
        if (bleService != null) {
            if (writeCharacteristic != null) {
                byte[] stopCmd = new byte[]{(byte) -1, (byte) -6, (byte) 0, (byte) 0};
                writeCharacteristic.setValue(stopCmd);
                bleService.writeCharacteristic(writeCharacteristic);

                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                }


            }

        }
    }
    /**
     * Disconnects, closes and drops the service, clears the write characteristic, unbinds and
     * stops the service. An exception at any step ends the method silently, leaving later steps
     * undone. serviceConnection is set to null here, and bindBleService reuses that field.
     */
    private void releaseBluetooth() {
        try {
            if (MyTool.getListener() != null) {
                MyTool.getListener().setReconnecting(false);
            }

            if(bleService != null) {
                bleService.disconnect();
                bleService.close();
                bleService = null;
            }

            if (writeCharacteristic != null) {
                writeCharacteristic = null;
            }

            // The receiver is unregistered here only while it is handling an ordered broadcast;
            // otherwise it stays registered until message 4011 or onDestroy removes it.
            if (gattReceiver != null) {
                if (gattReceiver.isOrderedBroadcast()) {
                    gattReceiver.abortBroadcast();
                    unregisterReceiver(gattReceiver);
                    gattReceiver = null;
                }
            }

            if (serviceConnection != null) {
                unbindService(serviceConnection);
                serviceConnection = null;
            }

            if (serviceIntent != null) {
                stopService(serviceIntent);
            }
        } catch (Exception e) {
        }

    }


    /**
     * Shown after a write error; confirming drops the session references and finishes without
     * clearing the id lists.
     */
    private void showDisconnectDialog() {
        String msg = "设备连接失败，请退出当前页面，重新搜索监护！";
        MyTipDialog dialog = new MyTipDialog(this, "", new MyTipDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                TaiXinYi4Activity.this.releaseMonitorSession();
                TaiXinYi4Activity.this.finish();
            }
        });
        dialog.show();
        dialog.setTipTitle("温馨提示");
        dialog.setTipMessage((CharSequence) msg);
    }

    /**
     * Drops this activity's session and clears the global listener set in onCreate, so later
     * MyTool.getListener() calls in worker threads see no session.
     */
    private void releaseMonitorSession() {
        if (monitorSession != null) {
            monitorSession = null;
        }
        if (MyTool.getListener() != null) {
            MyTool.setListener((MonitorSession) null);
        }
    }



    /**
     * Only the GATT timeout is cancelled here; the reconnect countdown is cancelled by
     * dismissReconnectDialog.
     */
    private void cancelTimers() {

        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }

        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    /**
     * Posting lets worker threads and dialog callbacks open the processing dialog on the main
     * thread through message 10002.
     */
    private void sendShowProcessing() {
        Message m = new Message();
        m.what = 10002;
        m.setTarget(this.messageHandler);
        m.sendToTarget();
    }


    /**
     * Shows nothing if the dialog is already visible, so repeated 10002 messages do not reopen it.
     */
    private void showProcessing() {
        if (this.loadingDialog != null && !this.loadingDialog.isShowing()) {
            this.loadingDialog.setProgressText("正在处理，请不要退出当前页面...");
            this.loadingDialog.show();
        }
    }


    /**
     * Confirming goes to exitIfAllowed, which decides between finishing at once and the
     * stop-and-analyse path.
     */
    protected void showExitConfirm() {
        String msg = "确定要退出吗？";
        MyTipDialog dialog = new MyTipDialog(this, "", new MyTipDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                TaiXinYi4Activity.this.exitConfirmed = true;
                TaiXinYi4Activity.this.exitIfAllowed();
            }
        });
        dialog.show();
        dialog.setTipTitle("温馨提示");
        dialog.setTipMessage((CharSequence) msg);
    }

    /**
     * Stop button outside trial mode. It chooses by monitorCompleted, connectState and the number
     * of primary ids. Only the branches that build the MyTipDialog reach the message line at the
     * end; every other branch returns first.
     */
    private void onStopClicked() {
        String msg = null;
        MyTipDialog dialog;
        // Stop before 1025 arrived counts as a failed device connection: everything is stopped and
        // the page can only be left.
        if (!monitorCompleted) {
            stopMonitoring();
            lockControls();
            dialog = new MyTipDialog(context, "",
                    new MyTipDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            MyTool.removeActivity(TaiXinYi4Activity.this);
                            finish();
                        }
                    });
            dialog.show();
            dialog.setButtonText("返回");
            dialog.setTipTitle("提示");
            dialog.setCancelable(false);
            msg = "连接设备失败，请检测设备电量是否充满\n 或在设备列表取消配对，再次搜索设备";




        }else{
            if (connectState == 1) {
                // Below 1200 ids the user is warned first. Stopping then analyses with at least
                // 600 ids, discards the record if autoReconnect is on, and otherwise only locks
                // the controls.
                if (MyTool.primaryIds.size() < 1200) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    alertBuilder.setTitle("提示");
                    alertBuilder.setMessage("建议每次监护时间不少于20分钟！");
                    alertBuilder.setPositiveButton("停止", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            stopMonitoring();
                            if (TaiXinYi4Activity.this.hasEnoughData()) {
                                TaiXinYi4Activity.this.sendShowProcessing();
                                TaiXinYi4Activity.this.startBackgroundAnalysis();
                            } else if (TaiXinYi4Activity.this.autoReconnect) {
                                TaiXinYi4Activity.this.startHeartbeatWorker();
                            } else {
                                TaiXinYi4Activity.this.lockControls();
                            }
                        }
                    });
                    alertBuilder.setNegativeButton("继续监护", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertBuilder.show();
                    return;
                } else if (MyTool.primaryIds.size() < 1800) {
                    int remainingMinutes = (int) Math.floor((1800 - MyTool.primaryIds.size()) / 60) + 1;
                    String tipText = "建议您继续监护" + remainingMinutes + "分钟,结果将更准确！";
                    AlertDialog.Builder alertBuilder2 = new AlertDialog.Builder(context);
                    alertBuilder2.setTitle("提示");
                    alertBuilder2.setMessage(tipText);
                    alertBuilder2.setPositiveButton("停止", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            stopMonitoring();
                            TaiXinYi4Activity.this.sendShowProcessing();
                            TaiXinYi4Activity.this.startBackgroundAnalysis();
                        }
                    });
                    alertBuilder2.setNegativeButton("好哒", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertBuilder2.show();
                    return;
                } else {
                    stopMonitoring();
                    sendShowProcessing();
                    startBackgroundAnalysis();
                    return;
                }
            } else {
                // Outside state 1 the session is stopped at once. State -1 finishes, state 0 shows
                // the failure dialog, and states 2 and 3 return with no dialog.
                stopMonitoring();
                if (connectState == -1) {
                    finish();
                    return;
                } else if (connectState == 0) {
                    lockControls();

                    dialog = new MyTipDialog(context, "",
                            new MyTipDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    MyTool.clearIdLists();
                                    MyTool.removeActivity(TaiXinYi4Activity.this);
                                    finish();

                                }
                            });
                    dialog.show();
                    dialog.setButtonText("返回");
                    dialog.setTipTitle("提示");
                    dialog.setCancelable(false);
                    if (apiError) {
                        msg = "接口调用异常，请重新监护！";
                    } else {
                        msg = "非法设备,请及时联系厂家!\n 电话：4001234567";
                    }

                } else {
                    return;
                }
            }
        }
        // The text is set after show, because the dialog is only shown once it has been built
        // above.
        dialog.setTipMessage((CharSequence) msg);
    }

    /**
     * The shared stop sequence: flag first so the disconnect broadcast does not trigger a
     * reconnect, stop the session, write the stop command, stop drawing, close dialogs, then
     * release Bluetooth last.
     */
    private void stopMonitoring() {
        monitorStopped = true;
        if (MyTool.getListener() != null) {
            MyTool.getListener().stopMonitor();
            MyTool.getListener().setStopped(true);
        }
        sendStopCommand();
        showView.stopDrawing();

        txDataView.setVisibility(View.VISIBLE);

        dismissReconnectDialog();
        dismissConnectDialog();
        releaseBluetooth();
    }

    /**
     * Shared failure path after 1001, 4011 or 10004. It always stops everything first, then picks
     * a dialog or an analysis path like onStopClicked, but without asking the user.
     */
    private void handleDeviceError() {
        String msg = null;
        stopMonitoring();
        MyTipDialog dialog;
        // Before completion the collected ids are cleared, so nothing from this session is kept.
        if (!monitorCompleted) {
            MyTool.clearIdLists();
            lockControls();
            dialog = new MyTipDialog(context, "",
                    new MyTipDialog.ConfirmListener() {

                        @Override
                        public void onConfirm() {
                            MyTool.removeActivity(TaiXinYi4Activity.this);
                            finish();
                        }
                    });
            dialog.show();
            dialog.setButtonText("返回");
            dialog.setTipTitle("提示");
            dialog.setCancelable(false);
            msg = "连接设备失败，请检测设备电量是否充满，或在设备列表取消配对，再次搜索设备！";
        }else {
            if (connectState == -1) {
                finish();
                return;
            } else if (connectState == 1) {
                if (hasEnoughData()) {
                    sendShowProcessing();
                    startBackgroundAnalysis();
                } else if (autoReconnect) {
                    startHeartbeatWorker();
                } else {
                    lockControls();
                }
                return;

            } else {
                if (connectState == 0) {
                    lockControls();
                    dialog = new MyTipDialog(context, "",
                            new MyTipDialog.ConfirmListener() {

                                @Override
                                public void onConfirm() {
                                    MyTool.clearIdLists();
                                    MyTool.removeActivity(TaiXinYi4Activity.this);
                                    finish();
                                }
                            });
                    dialog.show();
                    dialog.setButtonText("返回");
                    dialog.setTipTitle("提示");
                    dialog.setCancelable(false);
                    if (apiError) {
                        msg = "接口调用异常，请重新监护！";
                    } else {
                        msg = "非法设备,请及时联系厂家!\n 电话：4001234567";
                    }

                } else {
                    return;
                }
            }

        }
        dialog.setTipMessage((CharSequence) msg);
    }

    /**
     * Shown after a short record was discarded; it cannot be dismissed without confirming, and
     * confirming clears the id lists and finishes.
     */
    private void showTooShortDialog() {
        String msg = "监护时间不足10分钟，无法进行分析，数据将不保存！";
        MyTipDialog dialog = new MyTipDialog(context, "",
                new MyTipDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        MyTool.clearIdLists();
                        MyTool.removeActivity(TaiXinYi4Activity.this);
                        finish();

                    }
                });
        dialog.setCancelable(false);
        dialog.show();
        dialog.setTipMessage((CharSequence) msg);
        dialog.setButtonText("知道了");
    }

    /**
     * Follows the same stop order as stopMonitoring, except that the session listener is not
     * stopped, and then blocks every control except quit.
     */
    private void showMismatchDialog() {
        monitorStopped = true;
        sendStopCommand();
        showView.stopDrawing();

        txDataView.setVisibility(View.VISIBLE);

        dismissReconnectDialog();
        dismissConnectDialog();
        releaseBluetooth();
        lockControls();
        String msg = "设备信息和医院信息不一致!";
        MyTipDialog dialog = new MyTipDialog(context, "",
                new MyTipDialog.ConfirmListener() {

                    @Override
                    public void onConfirm() {
                        MyTool.clearIdLists();
                        MyTool.removeActivity(TaiXinYi4Activity.this);
                        finish();
                    }
                });
        dialog.show();
        dialog.setButtonText("返回");
        dialog.setTipTitle("提示");
        dialog.setCancelable(false);
        dialog.setTipMessage((CharSequence) msg);
    }

    /**
     * Leaves quit as the only active button, the reverse of the start state set in initViews.
     */
    private void updateButtonStates() {
        autoButton.setClickable(false);
        autoButton.setBackgroundResource(R.drawable.btn_inclickable);
        stopButton.setClickable(false);
        stopButton.setBackgroundResource(R.drawable.btn_inclickable);
        quitButton.setClickable(true);
        quitButton.setBackgroundResource(R.drawable.btn_smallcorner_skin);
    }

    /**
     * Builds zero-padded hh:mm:ss. Example: 3725 gives 3725 / 3600 = 1, (3725 % 3600) / 60 = 2,
     * 3725 % 60 = 5, so "01:02:05". Hours above 99 print with more digits.
     */
    private String formatTime(int secs) {
        int hh = secs / 3600;
        String str = hh > 9 ? hh + "" : "0" + hh;
        int mm = (secs % 3600) / 60;
        str = str + ":" + (mm > 9 ? mm + "" : "0" + mm);
        int ss = secs % 60;
        return str + ":" + (ss > 9 ? ss + "" : "0" + ss);
    }

    /**
     * 600 ids is the minimum for analysis; 599 takes the discard path instead.
     */
    private boolean hasEnoughData() {
        return MyTool.primaryIds.size() >= 600;
    }

    /**
     * Covers every action that gattReceiver checks, including the write-error action.
     */
    private IntentFilter buildIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GATT_CONNECTED);
        intentFilter.addAction(ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(ACTION_DATA_AVAILABLE);
        intentFilter.addAction("com.example.xmzy.BLEWRITEERROR");
        return intentFilter;
    }

    /**
     * Flag 1 is Context.BIND_AUTO_CREATE, so binding creates the service; the connection callback
     * then connects the device.
     */
    private void bindBleService() {
        serviceIntent = new Intent(this, BluetoothLeService.class);
        bindService(serviceIntent, serviceConnection, 1);
    }

    /**
     * Low-latency scanning; the callback type is set only from Android M on, earlier versions keep
     * the default.
     */
    private ScanSettings buildScanSettings() {
        ScanSettings.Builder builder = new ScanSettings.Builder();

        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
        }
        return builder.build();
    }

    /**
     * Matches devices advertising either of the two service UUIDs. It uses the scanner kept in
     * BleHolder, so it must not run after clearBluetoothRefs.
     */
    private void startScan2() {
        ParcelUuid uuid = ParcelUuid.fromString("00005500-d102-11e1-9b23-00025b00a5a5");
        ParcelUuid uuid2 = ParcelUuid.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
        ScanFilter build = new ScanFilter.Builder().setServiceUuid(uuid).build();
        ScanFilter build2 = new ScanFilter.Builder().setServiceUuid(uuid2).build();
        List<ScanFilter> list = new ArrayList<ScanFilter>();
        list.add(build);
        list.add(build2);
        BleHolder.getScanner().startScan(list, buildScanSettings(), scanCallback);
    }

    /**
     * Marks the session stopped, then on a worker thread uploads the record, waits 2 s, closes and
     * releases the session and posts 1022. 1022 is posted even when the upload throws, because it
     * sits in finally.
     */
    private void startBackgroundAnalysis() {
        MyTool.getListener().setStopped(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MyTool.getListener().uploadRecord();
                } catch (Exception e) {
                } finally {
                    try {
                        Thread.sleep(2000);
                    } catch (Exception e2) {
                    }
                    MyTool.getListener().closeFile();
                    MyTool.getListener().release();
                    Message dialogMsg = TaiXinYi4Activity.this.messageHandler.obtainMessage(1022);
                    dialogMsg.setTarget(TaiXinYi4Activity.this.messageHandler);
                    dialogMsg.sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Discards the record on a worker thread, waits 2 s, closes the session if it still exists,
     * then posts 10005 to uploadHandler to show the too-short dialog.
     */
    private void startHeartbeatWorker() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    MyTool.getListener().discardRecord();
                } catch (Exception e) {
                } finally {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                    if (MyTool.getListener() != null) {
                        MyTool.getListener().setStopped(true);
                        MyTool.getListener().closeFile();
                        MyTool.getListener().release();
                    }
                }
                Message message = TaiXinYi4Activity.this.uploadHandler.obtainMessage(10005);
                message.setTarget(TaiXinYi4Activity.this.uploadHandler);
                message.sendToTarget();
            }
        }).start();
    }

    /**
     * Sets requestType before sending so a failure reply 1005 retries this push. The reply comes
     * back to uploadHandler as 1010 or 1005.
     */
    private void uploadReport() {
        requestType = 3;
        JSONObject params = new JSONObject();
        try {
            params.put("monitorId", monitorId);
            params.put("answerState", "0");
            params.put("answerType", "0");
            params.put("isDrawScore", "False");
            params.put("fileType", "1");
            ApiRequest request = new ApiRequest();
            request.setRequest("LJ_AgPushMonitorReport", params, this.uploadHandler);
            request.start();
        } catch (Exception e) {
        }
    }


    /**
     * Waits four seconds on a new Timer thread, then requests the latest record and its analysis
     * state for userId; the reply arrives at uploadHandler as 1008 or 1005.
     */
    private void requestMaxMidAfterDelay() {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                JSONObject params = new JSONObject();
                try {
                    params.put("userID", userId);
                    requestType = 1;
                    ApiRequest request = new ApiRequest();
                    request.setRequest("LJ_GetMaxMidAndAnlyseResult",
                            params, uploadHandler);
                    request.start();
                } catch (Exception e) {
                }
            }
        }, 4000);

    }

    /**
     * Stop and quit fall through to the common exit at the end; the fetal-movement button and
     * unknown views return early.
     */
    @Override
    public void onClick(View view) {
        // Outside trial mode onStopClicked takes over. In trial mode the device is stopped and
        // released and the activity then finishes through the common exit below.
        if (view.getId() == R.id.line_stopbtn) {
            if(connectState!=2) {
                onStopClicked();
                return;
            }
            monitorStopped = true;
            sendStopCommand();
            showView.stopDrawing();

            txDataView.setVisibility(View.VISIBLE);

            dismissReconnectDialog();
            releaseBluetooth();
            lockControls();
        } else if (view.getId() == R.id.line_quitbtn) {
            if(loadingDialog.isShowing()) {
                return;
            }
        } else {
            // Each press records one fetal-movement mark in the shared session.
            if (view.getId() == R.id.line_taidongbtn) {
                MyTool.getListener().markFetalMovement(Boolean.TRUE);
            }
            return;
        }
        // Shared exit: clears the collected ids, removes this activity from MyTool's list and
        // finishes.
        MyTool.clearIdLists();
        MyTool.removeActivity(this);
        finish();
    }


    /**
     * Order matters: the session must exist and be set as the global listener before initViews and
     * the service binding, because later events read it through MyTool.getListener().
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xml_line);
        context = this;
        String time = getIntent().getStringExtra("time");
        userId = getIntent().getStringExtra("md_userid");
        // The session receives messageHandler, the only place that handler leaves this class, so
        // the message codes not posted here reach it through the session.
        monitorSession = new MonitorSession(messageHandler);
        monitorSession.setStartTime(time);
        MyTool.setListener(monitorSession);
        initViews();
        // Binding starts the chain: service connected, device connected, GATT broadcasts, services
        // discovered.
        bindBleService();

    }
    /**
     * The quit button starts disabled and only becomes clickable when lockControls or the failure
     * dialog enables it. The loading dialog built here is reused by showProcessing.
     */
    private void initViews() {
        timeView = (TextView) findViewById(R.id.line_time);
        showView = (ShowView) findViewById(R.id.line_showview);
        autoButton = (Button) findViewById(R.id.line_taidongbtn);
        autoButton.setOnClickListener(this);
        stopButton = (Button) findViewById(R.id.line_stopbtn);
        stopButton.setOnClickListener(this);
        quitButton = (Button) findViewById(R.id.line_quitbtn);
        quitButton.setOnClickListener(this);
        quitButton.setClickable(false);
        quitButton.setBackgroundResource(R.drawable.btn_inclickable);
        txDataView = (TextView) findViewById(R.id.line_tx_data);
        tdDataView = (TextView) findViewById(R.id.line_td_data);
        gsDataView = (TextView) findViewById(R.id.line_gs_data);

        loadingDialog = CustomProgressDialog.createDialog(context);
        loadingDialog.setHintText("请稍后...");
        loadingDialog.setCancelable(false);
        loadingDialog.hideCancelButton();
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int configuration = newConfig.orientation;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;

        // The flag is never reset, so the receiver is registered only once per activity instance
        // even across several resumes.
        if (!receiverRegistered) {
            receiverRegistered = true;
            registerReceiver(gattReceiver, buildIntentFilter());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Only a first press of key code 4, the back key, opens the exit confirmation. Other keys and
     * repeats are left unhandled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != 4 || event.getRepeatCount() != 0) {
            return false;
        }
        showExitConfirm();
        return false;
    }

    /**
     * Shows the countdown and starts a one-second Timer that reports the remaining seconds, a
     * found device or expiry to messageHandler.
     */
    public void showReconnectDialog() {
        reconnectDialog = CustomProgressDialog.createDialog(this);
        reconnectDialog.setHintText("正在自动重连设备...");
        reconnectDialog.setCancelable(false);
        reconnectDialog.setCanceledOnTouchOutside(false);
        reconnectDialog
                .setCancelListener(new CustomProgressDialog.CancelListener() {
                    @Override
                    public void onCancel() {
                        deviceConnected = false;
                        dismissReconnectDialog();
                        Message m = new Message();
                        m.what = 4011;
                        messageHandler.sendMessage(m);
                    }
                });
        reconnectDialog.show();
        // The counter restarts from reconnectLimit on each disconnect.
        countdownSeconds = reconnectLimit;
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                countdownSeconds--;
                Message m;
                // The first tick runs at once and shows 24. Ticks down to 0 report progress, or
                // 4012 once a scan hit sets deviceConnected.
                if (countdownSeconds >= 0) {
                    if (!deviceConnected) {
                        m = new Message();
                        m.what = 4010;
                        m.obj = countdownSeconds;
                    } else {
                        Log.e(logTag, "找到设备");
                        m = new Message();
                        m.what = 4012;
                    }
                } else {
                    deviceConnected = false;
                    m = new Message();
                    m.what = 4011;
                }
                messageHandler.sendMessage(m);
            }
        };
        countdownTimer = new Timer();
        countdownTimer.schedule(countdownTask, 0, 1000);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    /**
     * The receiver and timers keep running while paused; only screen updates from 4004 stop.
     */
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Tears down in order: the dialogs and receiver, the scan, pending handler messages,
     * Bluetooth, the session, the shared Bluetooth references, the timeout timer and finally the
     * id lists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoading();
        Log.e(logTag, "onDestroy");
        if (showView != null) {
            showView.release();
        }

        if (gattReceiver != null) {
            try {
                unregisterReceiver(gattReceiver);
            } catch (Exception e) {
            }

            gattReceiver = null;
        }

        dismissReconnectDialog();
        if (BleHolder.getScanner() != null) {
            BleHolder.getScanner().stopScan(scanCallback);
        }
        // Drops queued codes such as 4010, 4011 or 10004 so none of them runs against a destroyed
        // activity.
        messageHandler.removeCallbacksAndMessages(null);
        releaseBluetooth();
        releaseMonitorSession();
        // Runs after the scan was stopped above, because stopping it needs the scanner that this
        // call clears.
        clearBluetoothRefs();
        cancelTimers();
        MyTool.clearIdLists();
    }
}
