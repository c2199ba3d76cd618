/*
 * Shows the connected device's software and firmware versions and whether a newer firmware build
 * is offered by the server. On each resume it sends the "+VER?" text query through the Bluetooth
 * service, and the receiver registered in onCreate picks up the reply, either a "+VER=" text line
 * or a 10-byte binary frame, and writes the versions into the views. A text reply also triggers a
 * POST to the download-link endpoint, whose response compares the displayed version with the
 * server's. When they differ, or an update is forced, it shows the new-version row, enables the
 * row that opens SystemInfoUpdateActivity, and downloads the image to iohawk.bin in the app's
 * files directory.
 */
package com.telranex.iohawk.vehicle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telranex.iohawk.R;
import com.telranex.iohawk.bluetooth.LFBluetootService;
import com.telranex.iohawk.utils.Constants;
import com.telranex.iohawk.utils.FileDownload;
import com.telranex.iohawk.utils.MyApplication;
import com.telranex.iohawk.utils.VolleySingleton;
import com.telranex.iohawk.utils.YiHuoUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统信息
 */
@SuppressLint("NonConstantResourceId")
public class SystemInfoActivity extends Activity implements View.OnClickListener {

    /**
     * Filled only from the binary 10-byte frame; the "+VER=" text reply sets the software view
     * alone.
     */
    @ViewInject(R.id.system_info_firmware)
    TextView mFirmwareTv;

    @ViewInject(R.id.software_ll)
    LinearLayout software_ll;

    @ViewInject(R.id.new_version_ll)
    LinearLayout new_version_ll;

    @ViewInject(R.id.system_info_software)
    TextView mSoftwareTv;

    @ViewInject(R.id.new_system_info)
    TextView new_system_info;

    /**
     * Raw digits that follow "+VER=", kept so the download-link response can log them; the
     * binary-frame branch uses a local of the same name instead.
     */
    String version;

    private static final String TAG = "SystemInfoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_info);
        MyApplication.addActivity(this);
        ViewUtils.inject(this);
        TextView title = findViewById(R.id.top_back_title);
        title.setText(getText(R.string.setting_system_information));
        initBroadcast();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so the shown version refreshes when the user comes back from the
        // update screen.
        LFBluetootService.getInstent().sendString("+VER?");
    }

    private void initBroadcast() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        // RECEIVER_NOT_EXPORTED keeps other apps from sending these actions to this receiver; it
        // is unregistered in onDestroy.
        ContextCompat.registerReceiver(this,mReceiver, intentFilter,ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            //蓝牙配对状态的改变

            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                //获取改变后得配对状态
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                // Bond changes are only logged; the -1 default for a missing extra matches no case
                // and does nothing.
                switch (bondState) {
                    //未配对
                    case BluetoothDevice.BOND_NONE:
                        Log.e(TAG, "BluetoothDevice not bonded");
                        break;
                    //配对中
                    case BluetoothDevice.BOND_BONDING:
                        Log.e(TAG, "BluetoothDevice bonding");
                        break;
                    //配对成功
                    case BluetoothDevice.BOND_BONDED:
                        Log.e(TAG, "BluetoothDevice bonded");
                        break;
                }
            } else if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)) {
                Log.d(TAG, LFBluetootService.ACTION_GATT_CONNECTED);
            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
                Log.d(TAG, LFBluetootService.ACTION_GATT_DISCONNECTED);
            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                Log.d(TAG, LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                byte[] rawValue = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                // Decoded with the platform default charset first, so if GBK is unsupported that
                // string is still used for the "+VER=" check.
                String rawStr = new String(rawValue);
                //解码
                try {
                    rawStr = new String(rawValue,"gbk");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (rawStr.contains("+VER=")){
                    // Everything after the marker is trimmed and parsed as an integer in tenths,
                    // e.g. "+VER=12" gives "12", then 12 / 10.0 = 1.2, shown as "v1.2";
                    // Locale.ROOT keeps the decimal point a dot.
                    version = rawStr.substring(rawStr.indexOf("+VER=") + 5).trim();
                    mSoftwareTv.setText("v"+ String.format(Locale.ROOT, "%.1f", Integer.parseInt(version) / 10.0));
                    // Requested only after the version text is set, because the response compares
                    // against mSoftwareTv's current text.
                    getDownloadLink();
                }
                Log.d("LFBluetooth_rawValue=",String.valueOf(rawValue));
                // A binary frame is accepted only when it is 10 bytes long, starts with 0xAA, ends
                // with 0xBB and its byte 8 equals YiHuoUtil.getXor_1_1 over the frame; anything
                // else is ignored.
                if (rawValue.length == 10) {
                    if ((rawValue[0] & 0xff) == 0xaa) {
                        if ((rawValue[9] & 0xff) == 0xbb) {//帧尾
                            if ((YiHuoUtil.getXor_1_1(rawValue) & 0xff) == (rawValue[8] & 0xff)) {
                                // Byte 4 feeds the firmware view and byte 5 the software view,
                                // both in tenths, e.g. byte 5 = 0x0B (11) shows "v1.1".
                                int cmd = rawValue[1] & 0xff;//命令字
                                int hardwareV = rawValue[4] & 0xff;//硬件版本号
                                int version = rawValue[5] & 0xff;//版本号
                                if (cmd == 0xA3) {//命令字
                                    mSoftwareTv.setText("v"+String.format(Locale.ROOT, "%.1f", version / 10.0));
                                    mFirmwareTv.setText("v"+String.format(Locale.ROOT, "%.1f", hardwareV / 10.0));
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    @OnClick({R.id.top_back_btn, R.id.software_ll})
    public void onClick(View view) {
        // Both ids are bound through the xutils @OnClick annotation; the software row is enabled
        // only after a newer version is found.
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.software_ll:
                startActivity(new Intent(this, SystemInfoUpdateActivity.class));
                break;


        }
    }

    /**
     * Posts project_name and method as form fields, returned by getParams, and handles the reply
     * on the main thread through Volley's listener.
     */
    private void getDownloadLink(){
        String url = Constants.UPLOAD_BLE_URL;
        Map<String,String> map= new HashMap<>();
        map.put("project_name","IOHAWK");
        map.put("method","getDownloadLink");
        StringRequest gdlRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // Only status "1" is handled; any other status leaves the rows as they were.
                    if (jsonObject.getString("status").equals("1")){
                        JSONObject data=jsonObject.getJSONObject("data");

                        String is_force_update = data.getString("is_force_update");
                        Log.d(TAG, "onResponse: JSONObject " + data);

                        //固件下载
                        Log.d(TAG, "onResponse: " +version+"   data= " + data.getString("version") + "  " + mSoftwareTv.getText().toString());
                        //固件版本为最新
                        if (mSoftwareTv.getText().toString().equals("v" + data.getString("version")) && !is_force_update.equals("1")){
                            software_ll.setEnabled(false);
                            new_version_ll.setVisibility(View.GONE);
                        }else {
                            new_version_ll.setVisibility(View.VISIBLE);
                            software_ll.setEnabled(true);
                            new_system_info.setText(data.getString("version"));
                            Log.d(TAG, "onResponse: " + data.getString("url"));
                            // Runs on every mismatching response, so each "+VER=" reply downloads
                            // the image again to iohawk.bin, the file SystemInfoUpdateActivity
                            // later streams to the device.
                            FileDownload.getInstance().downloadFile(data.getString("url"), getFilesDir(),"iohawk.bin");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored, leaving the new-version row in its previous state.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        VolleySingleton.getVolleySingleton(getApplicationContext()).addToRequestQueue(gdlRequest);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate; the receiver would otherwise stay registered
        // after the screen closes.
        unregisterReceiver(mReceiver);
    }
}
