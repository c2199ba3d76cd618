/*
 * Owns one GATT link at a time. connect opens it; the callback then discovers the ffe0 service,
 * enables notifications on ffe1 through its CCC descriptor, and only when that descriptor write
 * completes starts the password step. Outgoing bytes pass through one FIFO queue so that each
 * write starts only after the previous write's callback, while notified and read values pass
 * through onValue, which takes the password reply and forwards the rest. A disconnect resets all
 * link state, and callers reach the running service through the static instance.
 */
package com.telranex.iohawk.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.telranex.iohawk.utils.Constants;
import com.telranex.iohawk.utils.MyApplication;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

/**
 * BLE GATT client for the scooter. It connects to the device DiscoverActivity hands it, turns on
 * notifications, runs the password step ("+PWD=" and 6 digits, answered "OK" or "ERROR"), writes
 * the screens' commands, and broadcasts every received value unchanged as ACTION_DATA_AVAILABLE.
 * All broadcasts stay inside the app (setPackage).
 */
public class LFBluetootService extends Service {

    private static final String TAG = "LFBluetootService";

    /**
     * The first four actions report link events and data to the screens; the three password
     * actions are received by DiscoverActivity.
     */
    public static final String ACTION_GATT_CONNECTED = "com.telranex.iohawk.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.telranex.iohawk.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.telranex.iohawk.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.telranex.iohawk.ACTION_DATA_AVAILABLE";
    public static final String ACTION_BLE_REQUEST_PASSWORD = "com.telranex.iohawk.ACTION_BLE_REQUEST_PASSWORD";
    public static final String ACTION_BLE_REQUEST_PASSWORD_AGAIN = "com.telranex.iohawk.ACTION_BLE_REQUEST_PASSWORD_AGAIN";
    public static final String ACTION_BLE_CODE_OK = "com.telranex.iohawk.ACTION_BLE_CODE_OK";
    public static final String EXTRA_DATA = "com.telranex.iohawk.EXTRA_DATA";

    // 蓝牙服务与特征值：一个服务，一个写特征，一个通知（可读）特征
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * Standard Client Characteristic Configuration descriptor; writing ENABLE_NOTIFICATION_VALUE
     * to it makes the device push notifications.
     */
    public static final UUID CCC_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    // MAC of the last device that accepted the password
    private static final String PREFERENCES_LAST_MAC = "last_mac";

    /**
     * Set in onCreate and cleared in onDestroy, so getInstent returns null while the service is
     * not running.
     */
    private static LFBluetootService instance;

    private BluetoothDevice currentDevice;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeCharacteristic;
    private BluetoothGattCharacteristic notifyCharacteristic;
    // Password sent and not yet answered; null outside the password step
    private String pendingPassword;
    // Writes waiting for the current one to finish
    private final Queue<byte[]> writes = new ArrayDeque<>();
    /**
     * True from the start of a write until its callback; while it is true, new values only join
     * the queue.
     */
    private boolean writing;

    public static LFBluetootService getInstent() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        if (gatt != null) {
            gatt.close();
        }
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public BluetoothDevice getCurrentDevice() {
        return currentDevice;
    }

    /**
     * Closes any earlier link and drops its queued writes so nothing meant for the old device
     * reaches the new one; autoConnect false makes one direct connection attempt.
     */
    public synchronized void connect(BluetoothDevice device) {
        if (gatt != null) {
            gatt.close();
        }
        writes.clear();
        writing = false;
        currentDevice = device;
        gatt = device.connectGatt(this, false, gattCallback);
    }

    // 发送密码："+PWD=" 加 6 位数字
    public void sendPassword(String password) {
        // Stored before the write so that onValue treats the next "OK" or "ERROR" as its answer
        // and can save this password on success.
        pendingPassword = password;
        sendString("+PWD=" + password);
    }

    public void sendString(String text) {
        // Sent as UTF-8 bytes, so "+PWD=" plus six digits is 11 bytes.
        write(text.getBytes(StandardCharsets.UTF_8));
    }

    public void sendHexString(String hex) {
        write(hexToBytes(hex));
    }

    // 固件升级帧
    public void updateSendHexString(String hex) {
        // Goes through the same conversion and write queue as sendHexString.
        write(hexToBytes(hex));
    }

    // The value read comes back as ACTION_DATA_AVAILABLE
    public void readCharacteristic() {
        if (gatt == null || notifyCharacteristic == null) {
            return;
        }
        // Needs the characteristic found in onServicesDiscovered; before that, or after a
        // disconnect, the call does nothing.
        gatt.readCharacteristic(notifyCharacteristic);
    }

    public void exchangeGattMtu(int mtu) {
        if (gatt == null) {
            return;
        }
        gatt.requestMtu(mtu);
    }

    // Nothing is written while no device is connected. GATT runs one write at a time, and the
    // screens send some commands together, so a write waits for the one before it.
    private synchronized void write(byte[] value) {
        // Values are dropped, not queued, until onServicesDiscovered has found the write
        // characteristic.
        if (gatt == null || writeCharacteristic == null) {
            return;
        }
        writes.add(value);
        if (!writing) {
            writeNext();
        }
    }

    private synchronized void writeNext() {
        // Takes the oldest value; an empty queue ends the run by clearing writing.
        byte[] value = writes.poll();
        writing = value != null;
        if (writing) {
            writeCharacteristic.setValue(value);
            // The write's callback may already have run when this returns
            if (!gatt.writeCharacteristic(writeCharacteristic)) {
                // A refused start clears writing but leaves later values queued; they go out when
                // the next write call restarts the run.
                writing = false;
            }
        }
    }

    private static byte[] hexToBytes(String hex) {
        // Two hex digits per byte, e.g. "3A10" gives {0x3A, 0x10}; with an odd length the last
        // digit is ignored, and a non-hex pair throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private void broadcast(Intent intent) {
        // setPackage keeps the intent inside this app, which is what lets DiscoverActivity use a
        // not-exported receiver.
        sendBroadcast(intent.setPackage(getPackageName()));
    }

    private void broadcast(String action) {
        broadcast(new Intent(action));
    }

    // Known MAC: send the stored password; a new one: ask the user (DiscoverActivity)
    private void startPasswordStep() {
        String mac = currentDevice.getAddress();
        // The MAC is saved only when a password gets "OK", so a match means the stored password
        // last worked on this same device.
        if (mac.equals(MyApplication.preferences.getString(PREFERENCES_LAST_MAC, ""))) {
            sendPassword(MyApplication.preferences.getString(Constants.PREFERENCES_BLUETOOTH_PASSWORD, "000000"));
        } else {
            broadcast(ACTION_BLE_REQUEST_PASSWORD);
        }
    }

    private void onValue(byte[] value) {
        // Non-null only between sendPassword and the device's reply; outside that window every
        // value goes straight to the broadcast below.
        if (pendingPassword != null) {
            // Only an exact "OK" or "ERROR" text ends the step; any other value in that window is
            // forwarded as data and the step stays open.
            String text = new String(value, StandardCharsets.UTF_8);
            if ("OK".equals(text)) {
                // Saves the MAC and password for the next automatic login and marks the link as
                // connected.
                MyApplication.preferences.edit()
                        .putString(PREFERENCES_LAST_MAC, currentDevice.getAddress())
                        .putString(Constants.PREFERENCES_BLUETOOTH_PASSWORD, pendingPassword)
                        .putBoolean(Constants.PREFERENCES_IS_CONNECT, true)
                        .apply();
                pendingPassword = null;
                broadcast(ACTION_BLE_CODE_OK);
                return;
            } else if ("ERROR".equals(text)) {
                pendingPassword = null;
                broadcast(ACTION_BLE_REQUEST_PASSWORD_AGAIN);
                return;
            }
        }
        // Empty values are not broadcast.
        if (value != null && value.length > 0) {
            broadcast(new Intent(ACTION_DATA_AVAILABLE).putExtra(EXTRA_DATA, value));
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            Log.d(TAG, "onConnectionStateChange status=" + status + " state=" + newState);
            // Only connected and disconnected are acted on; other states are just logged.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(ACTION_GATT_CONNECTED);
                // Discovery starts the chain that ends in the password step.
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                MyApplication.preferences.edit().putBoolean(Constants.PREFERENCES_IS_CONNECT, false).apply();
                g.close();
                // Same lock as connect and write, so a write cannot start on the closed gatt while
                // these fields are reset.
                synchronized (LFBluetootService.this) {
                    gatt = null;
                    currentDevice = null;
                    writeCharacteristic = null;
                    notifyCharacteristic = null;
                    pendingPassword = null;
                    writes.clear();
                    writing = false;
                }
                broadcast(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // Broadcast whatever the status, even when the service turns out to be absent.
            broadcast(ACTION_GATT_SERVICES_DISCOVERED);
            BluetoothGattService service = g.getService(SERVICE_UUID);
            // Without the service the characteristics stay null, so write and readCharacteristic
            // do nothing on this link.
            if (service == null) {
                return;
            }
            writeCharacteristic = service.getCharacteristic(WRITE_UUID);
            notifyCharacteristic = service.getCharacteristic(NOTIFY_UUID);
            // 打开通知
            g.setCharacteristicNotification(notifyCharacteristic, true);
            BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(CCC_UUID);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // Completion arrives in onDescriptorWrite, which starts the password step.
            g.writeDescriptor(descriptor);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // Notifications are on: the link is ready for the password
            startPasswordStep();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // Each completed write, whatever its status, starts the next queued one.
            writeNext();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            onValue(characteristic.getValue());
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            // Failed reads are dropped; successful ones take the same path as notifications.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onValue(characteristic.getValue());
            }
        }
    };
}
