/*
 * Shows and changes the vehicle's speed unit, km/h or mph, keeping the choice both in the shared
 * preferences and in isKMH. onCreate draws the stored unit, registers mReceiver and then asks the
 * device with "+UNIT=?". Replies can arrive as text or as one of two fixed-length byte packets;
 * either way they set isKMH and go through changeUnitView, which ticks one checkbox and saves the
 * value. A tap sends a set command chosen by VehicleFragment.vehicleType and updates the view at
 * once. 200 ms later it queries the device again, so the reply can correct the view; mReceiver
 * stays registered until onDestroy.
 */
package com.telranex.iohawk.vehicle;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telranex.iohawk.R;
import com.telranex.iohawk.bluetooth.BytesUtils;
import com.telranex.iohawk.bluetooth.LFBluetootService;
import com.telranex.iohawk.utils.Constants;
import com.telranex.iohawk.utils.MyApplication;

import java.io.UnsupportedEncodingException;

/**
 * 单位转换
 */
public class ChangeUnitActivity extends AppCompatActivity {
    @BindView(R.id.cb_kmh)
    CheckBox cbKmh;
    @BindView(R.id.line_kmh)
    LinearLayout lineKmh;
    @BindView(R.id.cb_mph)
    CheckBox cbMph;
    @BindView(R.id.line_mph)
    LinearLayout lineMph;
    @BindView(R.id.top_back_btn)
    ImageView topBackBtn;
    @BindView(R.id.top_back_title)
    TextView topBackTitle;
    private SharedPreferences preferences;
    private SharedPreferences.Editor mEditor;
    /**
     * True for km/h, false for mph. changeUnitView copies each value it is given into the
     * preferences, so the field and the stored value agree after every call.
     */
    private boolean isKMH;

    Unbinder unbinder;
    /**
     * Set on a unit tap and cleared by the delayed query runnable, so further unit taps within the
     * 200 ms window are ignored and only one command-and-query pair runs at a time.
     */
    private boolean isClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_unit);
        unbinder = ButterKnife.bind(this);
        topBackTitle.setText(R.string.title_unit);

        preferences = MyApplication.preferences;
        mEditor = preferences.edit();
        // The stored unit is shown until a device reply or a tap calls changeUnitView again.
        isKMH = preferences.getBoolean(Constants.PREFERENCES_PREFERENCE_IS_KMH, false);
        changeUnitView(isKMH);
        // The receiver is registered before the query below is sent, so the device's reply cannot
        // arrive while nothing is listening.
        registerMyBroadcast();
        LFBluetootService.getInstent().sendString("+UNIT=?");
    }

    /**
     * Keeps the two checkboxes mutually exclusive and persists the unit; it is the one place where
     * both the view and the stored preference are updated, whether the value came from a tap, a
     * text reply or a binary packet.
     */
    private void changeUnitView(boolean isKMH) {
        if (isKMH) {
            cbKmh.setChecked(true);
            cbMph.setChecked(false);
        } else {
            cbKmh.setChecked(false);
            cbMph.setChecked(true);
        }
        mEditor.putBoolean(Constants.PREFERENCES_PREFERENCE_IS_KMH, isKMH).apply();
    }

    /**
     * 注册广播
     */
    private void registerMyBroadcast() {
        // Of these actions only connect, disconnect and data-available have branches in mReceiver;
        // the others are received and ignored.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        filter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        filter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD);
        filter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        filter.addAction(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD_AGAIN);
        filter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);

        // RECEIVER_NOT_EXPORTED stops other apps from delivering these actions to this receiver.
        ContextCompat.registerReceiver(this, mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    /**
     * 广播
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            final String action = intent.getAction();
            if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)) {       //连接成功
                isConnect = true;

            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {   // 断开
                isConnect = false;

            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {    //接收数据
                isConnect = true;
                byte[] rawValue = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                Log.i("code_ok_rawValue=", BytesUtils.BytesToString(rawValue));
                // Every packet, binary frames included, is also tried as text. parseStrData acts
                // only on text containing "UNIT".
                String replyText = new String(rawValue);
                parseStrData(replyText);

                // Ten-byte packet whose first byte is 170 and whose last is 187; the unit is in
                // byte 5, and only function code 0xa3 is acted on.
                if (rawValue.length == 10 && ((rawValue[0] & 0xFF) == 170 && ((rawValue[9] & 0xFF) == 187))) {
                    int functionCode = rawValue[1] & 0xFF;
                    // Byte 5 is padded to two hex digits and only the low digit is read: 0x10
                    // gives "10", digit '0', km/h; 0x01 gives "01", digit '1', mph. Any low digit
                    // other than 0 means mph.
                    String unitHex = Integer.toHexString(rawValue[5] & 0xFF);
                    if (unitHex.length() < 2) {
                        unitHex = "0" + unitHex;
                    }
                    if (functionCode == 0xa3) {    //单位设置返回

                        // For vehicle types "SDRM01" and "lbo01" this packet is ignored, and the
                        // unit comes only from the text reply or the seven-byte packet.
                        if (!VehicleFragment.vehicleType.equals("SDRM01") && !VehicleFragment.vehicleType.equals("lbo01")) {
                            if (unitHex.substring(1, 2).equals("0")) {   // 公里
                                isKMH = true;
                            } else {     // 英里
                                isKMH = false;
                            }
                            changeUnitView(isKMH);
                        }
                    }
                }
                // Seven-byte packet with the same first and last bytes, the function code in byte
                // 1 and the unit in byte 4.
                if (rawValue.length == 7 && ((rawValue[0] & 0xFF) == 170 && ((rawValue[6] & 0xFF) == 187))) {
                    int functionCode = rawValue[1] & 0xFF;
                    int unitByte = rawValue[4] & 0xFF;
                    String unitHex = Integer.toHexString(unitByte);
                    if (unitHex.length() < 2) {
                        unitHex = "0" + unitHex;
                    }
                    if (functionCode == 0xf1) {           //速度单位切换
                        // The polarity here is the reverse of the text protocol: byte 4 equal to 0
                        // means mph and any other value means km/h, while "+UNIT=0" means km/h.
                        if (unitByte == 0) {
                            isKMH = false;
                        } else {
                            isKMH = true;
                        }
                        changeUnitView(isKMH);
                    }
                }
            }

        }
    };
    private boolean isConnect;

    /**
     * Handles the text form of the device's unit reply. It receives every data packet decoded with
     * the platform charset, so binary frames normally fail the "UNIT" check and change nothing.
     */
    private void parseStrData(String reply) {
        try {

            // Re-decodes the string's UTF-8 bytes as GBK; for plain ASCII such as "+UNIT=1" the
            // result is identical.
            String data = new String(reply.getBytes("utf-8"), "gbk");
            Log.i("code_ok0001", "code_ok001=" + data);
            if (data.contains("UNIT")) {
                // Matching is exact: "+UNIT=1\r\n" contains "UNIT" but equals neither value, so
                // isKMH keeps its previous value and changeUnitView just redraws and re-saves it.
                if (data.equals("+UNIT=0")) {
                    isKMH = true;
                } else if (data.equals("+UNIT=1")) {
                    isKMH = false;
                }
                changeUnitView(isKMH);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * km/h and mph each have a checkbox and a row that act the same. The test buttons send raw
     * commands without touching isKMH, so after them only the device's reply, through mReceiver,
     * can change the view.
     */
    @OnClick({R.id.cb_kmh, R.id.cb_mph, R.id.top_back_btn, R.id.line_kmh, R.id.line_mph, R.id.test_at, R.id.test_at_1, R.id.test_pro, R.id.test_pro_1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_kmh:
            case R.id.line_kmh:
                if (!isClick)  {
                    isClick = true;
                    // Types "hypg10", "hypg11" and "hypg09" are sent the hex packet; every other
                    // type is sent the text command.
                    if (VehicleFragment.vehicleType.equals("hypg10") || VehicleFragment.vehicleType.equals("hypg11") || VehicleFragment.vehicleType.equals("hypg09")) {
                        LFBluetootService.getInstent().sendHexString("AA6B010ABB");
                    } else {
                        LFBluetootService.getInstent().sendString("+UNIT=0");
                    }
                    // The view is set before any reply arrives; if the device disagrees, its later
                    // reply overwrites the view through changeUnitView.
                    isKMH = true;
                    changeUnitView(true);

                    // Handler() binds to the current thread's looper, here the main thread, so the
                    // runnable runs on the UI thread 200 ms later. Type "lhyd01" skips the
                    // follow-up query but still clears isClick.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!VehicleFragment.vehicleType.equals("lhyd01")) {
                                LFBluetootService.getInstent().sendString("+UNIT=?");
                            }
                            isClick = false;
                        }
                    }, 200);
                }
                break;
            case R.id.cb_mph:
            case R.id.line_mph:
                if (!isClick)  {
                    isClick = true;
                    if (VehicleFragment.vehicleType.equals("hypg10")  || VehicleFragment.vehicleType.equals("hypg11") || VehicleFragment.vehicleType.equals("hypg09")) {
                        LFBluetootService.getInstent().sendHexString("AA6B000BBB");
                    } else {
                        LFBluetootService.getInstent().sendString("+UNIT=1");
                    }
                    isKMH = false;
                    changeUnitView(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!VehicleFragment.vehicleType.equals("lhyd01")) {
                                LFBluetootService.getInstent().sendString("+UNIT=?");
                            }
                            isClick = false;
                        }
                    }, 200);

                }
                break;

            case R.id.top_back_btn:
                finish();
                break;
            case R.id.test_at:
                LFBluetootService.getInstent().sendString("+UNIT=0");
                break;
            case R.id.test_at_1:
                LFBluetootService.getInstent().sendString("+UNIT=1");
                break;
            case R.id.test_pro:
                LFBluetootService.getInstent().sendHexString("AA190600B5BB");
                break;
            case R.id.test_pro_1:
                LFBluetootService.getInstent().sendHexString("AA190601B4BB");
                break;
            default:
                break;

        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases both the view bindings made in onCreate and the receiver registered by
        // registerMyBroadcast.
        unbinder.unbind();
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
