/*
 * Shows live battery readings from a connected vehicle: voltage, current, power and charge cycles.
 * onCreate binds the text views, sets the title and registers mReceiver for Bluetooth bond and
 * GATT broadcasts. Of those broadcasts, only ACTION_DATA_AVAILABLE does any work. Its byte payload
 * is checked for framing, and then the command byte selects which reading to decode from bytes 4
 * and 5 and display. Voltage is kept in a field because the power shown for each later current
 * frame is computed from it.
 */
package com.telranex.iohawk.vehicle;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telranex.iohawk.R;
import com.telranex.iohawk.bluetooth.BytesUtils;
import com.telranex.iohawk.bluetooth.LFBluetootService;

import java.io.UnsupportedEncodingException;

public class VehicleInfoActivity extends AppCompatActivity {

    @BindView(R.id.top_back_title)
    TextView topBarTitle;
    @BindView(R.id.current_voltage)
    TextView currentVoltage;
    @BindView(R.id.current_electricity)
    TextView currentElectricity;
    @BindView(R.id.current_power)
    TextView currentPower;
    @BindView(R.id.charge_cycles)
    TextView chargeCycles;

    /**
     * Raw voltage from the most recent 0x09 frame, divided by 1000 for display. It stays 0 until
     * such a frame arrives, so until then power shows 0.0W.
     */
    private int voltage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicel_info);
        ButterKnife.bind(this);

        initView();

        registerBroadcast();
    }

    private void initView() {
        topBarTitle.setText(R.string.vehicle_information);
    }

    private void registerBroadcast() {
        // 注册Receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        filter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
        filter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        filter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        // The receiver is registered as not exported, so broadcasts from other apps do not reach
        // it. It stays registered until onDestroy unregisters it.
        ContextCompat.registerReceiver(VehicleInfoActivity.this, mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 广播接收器
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // The connected, code-ok, disconnected and services-discovered actions land in empty
            // branches and change nothing. Bond-state changes match no branch at all.
            if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)) {

            } else if (LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {

            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED
                    .equals(action)) {

            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED
                    .equals(action)) {

            } else if (LFBluetootService.ACTION_DATA_AVAILABLE
                    .equals(action)) {
                final byte[] data = intent
                        .getByteArrayExtra(LFBluetootService.EXTRA_DATA);

                final String s = BytesUtils.BytesToString(data);

                String s2 = null;

                try {
                    s2 = new String(data, "gbk");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                int curr, chargeCycles_int;

                // Frame: ':' ... "\r\n", command byte at index 2
                if (data.length >= 6 && (data[0] & 0xff) == 0x3A && (data[data.length - 2] & 0xff) == 0x0D
                        && (data[data.length - 1] & 0xff) == 0x0A) {
                    // Only frames of at least 6 bytes that start with ':' and end with CR LF are
                    // handled. Every command handled below reads its payload from bytes 4 and 5.
                    int cmd = data[2] & 0xff;
                    switch (cmd) {
                        case 0x52: //82
                            // Current is read from byte 5 alone; byte 4 is not used for this
                            // command.
                            curr = data[5] & 0xff;

                            // The displayed current is the byte divided by 3. For example, a byte
                            // of 30 shows as 10.0A.
                            currentElectricity.setText(String.format("%.1f", curr / 3f) + "A");

                            // Power is the current times the stored voltage in volts times 0.8.
                            // For example, a byte of 30 with a stored voltage of 48000 gives 10 ×
                            // 48 × 0.8 = 384.0W.
                            currentPower.setText(String.format("%.1f", (curr / 3f) * (voltage / 1000f) * 0.8) + "W");
                            break;

                        case 0x17://23
                            // A 16-bit value with byte 4 as the low byte and byte 5 as the high
                            // byte. For example, bytes 0x2C and 0x01 give 0x012C, which is 300.
                            chargeCycles_int= ( (data[5] & 0xff)<<8 | (data[4] & 0xff ));
                            chargeCycles.setText(String.valueOf(chargeCycles_int));
                            break;

                        case 0x09://9
                            // Same two-byte layout. For example, bytes 0x80 and 0xBB give 48000,
                            // which shows as 48.0V and is kept for later power calculations.
                            voltage = (
                                    (data[5] & 0xff)<< 8 | (data[4] & 0xff)
                            );
                            currentVoltage.setText(String.format("%.1f", voltage / 1000f) + "V");
                            break;
                        default:
                            break;

                    }
                }
            }
        }
    };


    @OnClick(R.id.top_back_btn)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        unregisterReceiver(mReceiver);
    }
}
