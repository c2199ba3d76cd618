/*
 * Lets the user pick a scooter over BLE: onCreate builds the list, registers for the service's
 * password broadcasts, and starts a scan once the needed permissions are held, appending each
 * newly seen address as a row. Tapping a row stops the scan and passes that device to
 * LFBluetootService, which later broadcasts to open the password dialog, to reopen it with a
 * warning after a rejection, or to close this screen once the password is accepted.
 */
package com.telranex.iohawk.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telranex.iohawk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans for BLE devices, lists them by name and address, and hands the tapped one to
 * LFBluetootService. Asks for the 6-digit password when the service requests it; finishes when
 * the device accepts it.
 */
public class DiscoverActivity extends AppCompatActivity {

    /**
     * Kept in step with deviceNames: both get one entry per new address in the same order, so a
     * list position indexes the matching device.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private final List<String> deviceNames = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Non-null only while a scan runs; stopScan clears it, so a second stop does nothing.
     */
    private BluetoothLeScanner scanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover);
        ((TextView) findViewById(R.id.top_back_title)).setText(R.string.ble_discover_title);
        findViewById(R.id.top_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView listView = findViewById(R.id.discover_list);
        // The adapter wraps deviceNames itself, so adding to that list and calling
        // notifyDataSetChanged is how rows appear.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, deviceNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The scan stops before connecting; from here the service drives the link and the
                // password step.
                stopScan();
                LFBluetootService.getInstent().connect(devices.get(position));
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD);
        filter.addAction(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD_AGAIN);
        filter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
        // Not exported: the service sends these with its own package set, so they still arrive
        // here.
        ContextCompat.registerReceiver(this, mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // 扫描权限
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        // Android 12 and later need the scan and connect grants, older versions fine location; one
        // missing grant requests the whole set and leaves the scan to onRequestPermissionsResult.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 1);
                return;
            }
        }
        startScan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denial leaves the screen without a scan; the request code is not checked, and an
        // empty result array passes the loop, so the scan starts.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        startScan();
    }

    @Override
    protected void onDestroy() {
        // Runs whether or not a row was tapped; after a tap stopScan is a no-op, and the receiver
        // registered in onCreate is released here.
        stopScan();
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private void startScan() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        scanner = manager.getAdapter().getBluetoothLeScanner();
        // No scanner while Bluetooth is off
        if (scanner == null) {
            Toast.makeText(this, R.string.ble_turn_on, Toast.LENGTH_SHORT).show();
            return;
        }
        // No filter or timeout: results reach scanCallback until a row is tapped or the screen
        // closes.
        scanner.startScan(scanCallback);
    }

    private void stopScan() {
        if (scanner != null) {
            scanner.stopScan(scanCallback);
            scanner = null;
        }
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            // Linear check by address, so a device reported again is ignored and each address gets
            // exactly one row.
            for (BluetoothDevice d : devices) {
                if (d.getAddress().equals(device.getAddress())) {
                    return;
                }
            }
            // Each row shows the name and the address on two lines; a device with no name gets the
            // placeholder text.
            String name = device.getName() != null ? device.getName() : getString(R.string.ble_unknown_device);
            devices.add(device);
            deviceNames.add(name + "\n" + device.getAddress());
            adapter.notifyDataSetChanged();
        }
    };

    // 输入 6 位密码，交给服务发送
    private void showPasswordDialog(boolean wrong) {
        // A new dialog is built on every call; wrong swaps the message for the rejection text.
        View view = getLayoutInflater().inflate(R.layout.dialog_ble_password, null);
        if (wrong) {
            ((TextView) view.findViewById(R.id.ble_password_message)).setText(R.string.ble_password_wrong);
        }
        final EditText passwordEt = view.findViewById(R.id.ble_password_et);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.ble_password_title)
                .setView(view)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .show();
        // Set here so that a short entry keeps the dialog open
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordEt.getText().toString();
                // Fewer than 6 characters, e.g. "12345", only shows a toast and keeps the dialog;
                // 6 or more are sent as typed, with no digit check here.
                if (password.length() < 6) {
                    Toast.makeText(DiscoverActivity.this, R.string.ble_password_short, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The service answers through ACTION_BLE_CODE_OK or
                // ACTION_BLE_REQUEST_PASSWORD_AGAIN, both handled by mReceiver.
                LFBluetootService.getInstent().sendPassword(password);
                dialog.dismiss();
            }
        });
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (LFBluetootService.ACTION_BLE_REQUEST_PASSWORD.equals(action)) {
                showPasswordDialog(false);
            } else if (LFBluetootService.ACTION_BLE_REQUEST_PASSWORD_AGAIN.equals(action)) {
                showPasswordDialog(true);
            } else if (LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {
                // The device accepted the password and the service has stored it, so the picker is
                // done.
                finish();
            }
        }
    };
}
