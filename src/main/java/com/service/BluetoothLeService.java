/*
 * Keeps one GATT connection to the device held by BleHolder and turns its events into broadcasts
 * that carry only an action. A client binds, gets the service through LocalBinder and calls
 * connect. It then waits for the connected and services-discovered broadcasts before reading,
 * writing or enabling notifications. Results come back through gattCallback, which shares the
 * bluetoothGatt handle with the public methods, and each of those methods checks the handle for
 * null first. Values from the data characteristic go to dataParser rather than into a broadcast.
 */
package com.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.evbebex.BleHolder;
import com.evbebex.DataParser;
import com.utils.SampleGattAttributes;

import java.util.List;
import java.util.UUID;

/**
 * Service for managing connection and data communication with a GATT server
 * hosted on a given Bluetooth LE device.
 */
public class BluetoothLeService extends Service {
	private final static String TAG = BluetoothLeService.class.getSimpleName();
	/**
	 * Current GATT handle: set by connect, set again after a successful discovery, and nulled by
	 * close, close2 and disconnect.
	 */
	private BluetoothGatt bluetoothGatt;
	/**
	 * Set on the first data-characteristic value and never reset here, so the data-available
	 * broadcast for that characteristic goes out once per service instance.
	 */
	private boolean dataSent = false;
	private DataParser dataParser = new DataParser();

	public final static UUID DATA_CHARACTERISTIC_UUID = UUID
			.fromString(SampleGattAttributes.DATA_CHARACTERISTIC);

	/**
	 * One callback object for the connection; its handlers log or broadcast, apart from starting
	 * discovery, storing the handle and, through broadcastUpdate, feeding dataParser.
	 */
	private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

		// Notifications take the same path as successful reads, so both feed dataParser.
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			// 收到传送过来的数据
			broadcastUpdate(
					"com.example.xmzy.ACTION_DATA_AVAILABLE", characteristic);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			Log.e(TAG, "onCharacteristicRead==" + status);
			// A failed read is only logged; no broadcast tells clients about it.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(
						"com.example.xmzy.ACTION_DATA_AVAILABLE", characteristic);
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			System.out.println("--------write success----- status:" + status);
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int connectionState) {
			if (gatt != null) {
				if (connectionState == BluetoothProfile.STATE_CONNECTED) {
					broadcastAction(
							"com.example.xmzy.ACTION_GATT_CONNECTED");
					// Attempts to discover services after successful
					// connection.
					try {
						// Blocks the callback thread for 500 ms before discovery starts; an
						// interruption is swallowed and discovery runs anyway.
						Thread.sleep(500);
					} catch (Exception e) {
					}
					gatt.discoverServices();

				} else if (connectionState == BluetoothProfile.STATE_DISCONNECTED) {
					Log.e(TAG, "Disconnected from GATT server.");
					broadcastAction(
							"com.example.xmzy.ACTION_GATT_DISCONNECTED");
				}
			}
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt,
				BluetoothGattDescriptor descriptor, int status) {
			System.out.println("onDescriptorWriteonDescriptorWrite = " + status
					+ ", descriptor =" + descriptor.getUuid().toString());

		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// The handle is stored by connect() and refreshed here once discovery succeeds.
				bluetoothGatt = gatt;
				broadcastAction(
						"com.example.xmzy.ACTION_GATT_SERVICES_DISCOVERED");
			}
		}
	};

	/**
	 * The intent has no extras, so receivers learn only that the event happened.
	 */
	private void broadcastAction(final String action) {
		sendBroadcast(new Intent(action));
	}

	/**
	 * Example: the first data-characteristic value sends the intent and is parsed, and every later
	 * one is parsed with no broadcast. Any other characteristic is broadcast each time but never
	 * parsed, and the intent never carries the value.
	 */
	private void broadcastUpdate(final String action,
			final BluetoothGattCharacteristic characteristic) {
		Intent intent = new Intent(action);

		if (DATA_CHARACTERISTIC_UUID.equals(characteristic.getUuid())) {
			if (dataSent == false) {
				dataSent = true;
				sendBroadcast(intent);
			}

			final byte[] data = characteristic.getValue();
			dataParser.setDataBytes(data);

		} else {
			sendBroadcast(intent);
		}
	}

	/**
	 * Returned from onBind so a client in the same process can call the service's methods
	 * directly.
	 */
	public class LocalBinder extends Binder {
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.e(TAG, "onBind");
		return binder;
	}

	/**
	 * Unbinding also releases the connection and drops the callback through close2.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		Log.e(TAG, "Unbind");
		close2();
		return super.onUnbind(intent);
	}

	/**
	 * One binder shared by every bind; it is created with the service, before any onBind call.
	 */
	private IBinder binder = new LocalBinder();

	/**
	 * Only starts the read; the boolean says whether it started, and the value arrives later in
	 * onCharacteristicRead.
	 */
	public void readCharacteristic(
			BluetoothGattCharacteristic characteristic) {
		if (BleHolder.getAdapter() == null || bluetoothGatt == null) {
			Log.e(TAG, "BluetoothAdapter not initialized");
			return;
		}
		boolean readstatus = bluetoothGatt.readCharacteristic(characteristic);
		Log.e("BluetoothService", "readstatus==" + readstatus);
	}

	public void setCharacteristicNotification(
			BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (BleHolder.getAdapter() == null || bluetoothGatt == null) {
			return;
		}
		bluetoothGatt.setCharacteristicNotification(characteristic, enabled);

		// Only the data characteristic also gets its client configuration descriptor written, and
		// the value written follows enabled.
		if (DATA_CHARACTERISTIC_UUID.equals(characteristic.getUuid())) {
			BluetoothGattDescriptor descriptor = characteristic
					.getDescriptor(UUID
							.fromString(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
			if (descriptor == null) {
				return;
			}
			descriptor
					.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
							: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			bluetoothGatt.writeDescriptor(descriptor);

		}

	}

	/**
	 * Called from onUnbind; besides closing and nulling the handle it sets gattCallback to null.
	 */
	public void close2() {
		Log.e(TAG, "close()");
		if (bluetoothGatt != null) {
			bluetoothGatt.close();
			bluetoothGatt.disconnect();
			bluetoothGatt = null;

		}
		if (gattCallback != null)
			gattCallback = null;
	}

	/** Closes the link; unlike close2 the service can connect again. */
	public void close() {
		if (bluetoothGatt != null) {
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
	}

	/**
	 * A write that fails to start is broadcast as BLEWRITEERROR; the outcome of a started write is
	 * only printed in onCharacteristicWrite.
	 */
	public void writeCharacteristic(
			BluetoothGattCharacteristic characteristic) {
		if (BleHolder.getAdapter() == null || bluetoothGatt == null) {
			Log.e(TAG, "BluetoothAdapter not initialized");
			return;
		}
		if (!bluetoothGatt.writeCharacteristic(characteristic)) {
			broadcastAction("com.example.xmzy.BLEWRITEERROR");
		}
	}

	/**
	 * 连接到服务器
	 * */
	public void connect() {
		// The outcome arrives later through onConnectionStateChange, not from this method.
		try {
			BluetoothDevice device = BleHolder.getDevice();
			// autoConnect is true; any earlier handle is closed and the new one is stored. Any
			// exception, such as from a null device, is reported as a disconnect broadcast.
			close();
			bluetoothGatt = device.connectGatt(BluetoothLeService.this, true, gattCallback);
		} catch (Exception e) {
			Log.e(TAG, "connect failed", e);
			broadcastAction("com.example.xmzy.ACTION_GATT_DISCONNECTED");
		}
	}

	/**
	 * 断开连接
	 * */
	public void disconnect() {
		// Disconnects before closing, unlike close; afterwards the request methods return early
		// until connect runs again.
		if (bluetoothGatt != null) {
			bluetoothGatt.disconnect();
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
	}

	/**
	 * * 得到支持的服务
	 * */
	public List<BluetoothGattService> getSupportedGattServices() {
		// Returns null rather than an empty list when there is no handle, so callers must check.
		if (bluetoothGatt == null)
			return null;
		return bluetoothGatt.getServices();
	}

	/**
	 * Checks whether the local Bluetooth adapter is available.
	 * 
	 * @return Return true if the adapter is available.
	 */
	public boolean initialize() {
		// Only checks the adapter held by BleHolder; it sets nothing up.
		return BleHolder.getAdapter() != null;
	}
}
