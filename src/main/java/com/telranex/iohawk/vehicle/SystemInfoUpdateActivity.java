/*
 * Uploads the downloaded iohawk.bin firmware image to the device over Bluetooth in a
 * request-driven exchange. On resume it fetches the server's latest version label and sends
 * "+VER?"; a "+VER=" reply shows the current version, writes a fixed frame and reads the
 * characteristic 150 ms later so the device's answer arrives as a data broadcast. The device
 * answers with 13-byte frames: command 0xEE runs updateDialog, which resets counters, opens the
 * file and sends its first 32 bytes as a header, while commands 0x00 and 0xF3 carry a requested
 * position and get the next 128-byte chunk when that position equals the local counter. The fields
 * inputStream, sum, total, pos and progress are shared between updateDialog and the receiver, so
 * the 0xEE step has to precede chunk requests. Buttons write fixed frames by hand for testing.
 */
package com.telranex.iohawk.vehicle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telranex.iohawk.R;
import com.telranex.iohawk.bluetooth.BytesUtils;
import com.telranex.iohawk.bluetooth.LFBluetootService;
import com.telranex.iohawk.utils.Constants;
import com.telranex.iohawk.utils.MyApplication;
import com.telranex.iohawk.utils.VolleySingleton;
import com.telranex.iohawk.view.SelfCheckCircleView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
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
public class SystemInfoUpdateActivity extends Activity implements View.OnClickListener {

    /**
     * Opened in updateDialog and closed at 100%, on a restart of the transfer, or in onDestroy.
     */
    InputStream inputStream;

    /**
     * File size taken from available() when the stream is opened; progress and the end-of-data
     * test compare against it.
     */
    long total;
    int length;
    /**
     * Bytes read from the file so far, including the 32-byte header, so it reaches total exactly
     * when the last chunk has been read.
     */
    long sum = 0;
    /**
     * Frame counter: the header takes position 0 and leaves it at 1, and each sent chunk adds one,
     * so the device's first chunk request must carry position 1.
     */
    int pos = 0;
    /**
     * The header is sent in one frame of 32 bytes read from the start of the file.
     */
    byte[] buffHeader = new byte[32];
    /**
     * Reused for every chunk read, so a short final read leaves stale bytes after its length.
     */
    byte[] buff = new byte[128];
    String header;
    /**
     * Percentage from 0 to 100; reaching exactly 100 ends the transfer.
     */
    int progress;
    TextView progressView;
    SelfCheckCircleView update;
    Dialog dialogUpdata;

    @ViewInject(R.id.new_version_ll)
    LinearLayout new_version_ll;

    @ViewInject(R.id.system_info_software)
    TextView mSoftwareTv;

    @ViewInject(R.id.new_system_info)
    TextView new_system_info;

    String version;

    private static final String TAG = "SystemInfoUpdateActivity";

    public SystemInfoUpdateActivity() throws FileNotFoundException {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_info_update);
        MyApplication.addActivity(this);
        ViewUtils.inject(this);
        TextView title = findViewById(R.id.top_back_title);
        title.setText(getText(R.string.txt_version_info));
        initBroadcast();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Here the response only sets the new-version label; the download itself happens in
        // SystemInfoActivity.
        getDownloadLink();

        LFBluetootService.getInstent().sendString("+VER?");
    }

    private void initBroadcast() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        // Adds ACTION_BLE_CODE_OK, which the receiver only logs.
        intentFilter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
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
            } else if (LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {
                Log.d(TAG, LFBluetootService.ACTION_BLE_CODE_OK);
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
                    version = rawStr.substring(rawStr.indexOf("+VER=") + 5).trim();
                    // Same tenths format as the info screen, e.g. "+VER=12" shows "v1.2".
                    mSoftwareTv.setText("v"+String.format(Locale.ROOT, "%.1f", Integer.parseInt(version) / 10.0));
                    // The characteristic is read 150 ms after the write so the device's response
                    // comes back through ACTION_DATA_AVAILABLE.
                    LFBluetootService.getInstent().updateSendHexString("3A10AA0100F5000D0A");
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {

                            LFBluetootService.getInstent().readCharacteristic();
                        }
                    }, 150);                 }

                Log.d("updateSendHexString", BytesUtils.BytesToString(rawValue));
                // A device frame is accepted only when it is 13 bytes long, starts with 0x3A 0x10
                // and ends with 0x0D 0x0A; anything else is only logged.
                if (rawValue.length == 13) {
                    if ((rawValue[0] & 0xff) == 0x3a) {
                        if ((rawValue[1] & 0xff) == 0x10) {
                            if ((rawValue[11] & 0xff) == 0x0D) {
                                if ((rawValue[12] & 0xff) == 0x0a) {
                                    int cmd = rawValue[4] & 0xff;//命令字
                                    int requestedPosLow = rawValue[5] & 0xff;
                                    int requestedPosHigh = rawValue[6] & 0xff;
                                    // Position is little-endian over bytes 5 and 6, e.g. low 0x05
                                    // and high 0x01 give 0x0105 = 261.
                                    int requestedPos = (requestedPosHigh << 8) + requestedPosLow;
                                    if ((cmd == 0x00) || (cmd == 0xf3)) {//命令字
                                        Log.d("updateSendHexString", "onReceive: pos=" + pos +"  value=" + requestedPos);
                                        try {
                                            // Because pos is incremented inside the body, the
                                            // condition fails on the next pass, so one request
                                            // frame sends at most one chunk; a request for any
                                            // other position, or one after all data is read, sends
                                            // nothing.
                                            while (sum != total && pos == requestedPos) {
                                                length = inputStream.read(buff);

                                                Log.d("updateSendHexString", "onReceive: sum=" + sum+"  length=" + length);
                                                sum += length;
                                                // Computed in float, e.g. sum 6400 of total 12800
                                                // gives 50; the cast truncates, so 100 appears only
                                                // once sum equals total.
                                                progress = (int) ((sum * 1.0F / total) * 100);
                                                // A short final read is copied to an exact-length
                                                // array so stale bytes left in buff from the
                                                // previous chunk are not sent; its length field is
                                                // two hex digits of length + 2, e.g. 40 bytes gives
                                                // "2A".
                                                if (length < 128) {
                                                    byte[] buffB = new byte[length];
                                                    System.arraycopy(buff,0,buffB,0,length);
                                                    String str = "3A10A1"+String.format("%02X", length + 2)
                                                            +BytesUtils.replacePos(Integer.toHexString(requestedPos))
                                                            +BytesUtils.BytesToString(buffB);
                                                    // The checksum from BytesUtils.evenCheckSum is
                                                    // computed over the hex string built so far and
                                                    // followed by the same 0D0A ending the device uses.
                                                    String sendStr = str+BytesUtils.evenCheckSum(str)+"0D0A";
                                                    LFBluetootService.getInstent().updateSendHexString(sendStr);
                                                } else {
                                                    // A full chunk gives length + 2 = 130, written as
                                                    // "82".
                                                    String str = "3A10A1"+Integer.toHexString(length + 2)
                                                            +BytesUtils.replacePos(Integer.toHexString(requestedPos))
                                                            +BytesUtils.BytesToString(buff);
                                                    String sendStr = str+BytesUtils.evenCheckSum(str)+"0D0A";
                                                    LFBluetootService.getInstent().updateSendHexString(sendStr);
                                                }

                                                // Reading 150 ms later fetches the device's next
                                                // position request, which feeds the next pass
                                                // through this receiver.
                                                Handler handler = new Handler();
                                                handler.postDelayed(new Runnable() {
                                                    public void run() {
                                                        LFBluetootService.getInstent().readCharacteristic();
                                                    }
                                                }, 150);
                                                pos ++;
                                                // At 100% a fixed closing frame is written after 300
                                                // ms, and the dialog and stream are closed at once;
                                                // later requests then send nothing because sum
                                                // equals total.
                                                if (progress == 100) {
                                                    Handler handler5 = new Handler();
                                                    handler5.postDelayed(new Runnable() {
                                                        public void run() {
                                                            LFBluetootService.getInstent().updateSendHexString("3A10A20100ED000D0A");
                                                        }
                                                    }, 300);
                                                    dialogUpdata.dismiss();
                                                    inputStream.close();
                                                    Toast.makeText(SystemInfoUpdateActivity.this,getText(R.string.update_successed).toString(),Toast.LENGTH_LONG).show();
                                                }
                                                // Progress views exist only while the dialog built
                                                // in updateDialog is alive.
                                                update.setProgress(progress);
                                                progressView.setText(progress + "%");
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                    }else if (cmd == 0xEE) {//命令字
                                        updateDialog();
                                        Log.d("updateSendHexString", "onReceive: sum=" + sum + "  length=" + length);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    @Override
    @OnClick({R.id.top_back_btn, R.id.test, R.id.test1, R.id.test2, R.id.check,R.id.update_start,R.id.setmtu})
    public void onClick(View view) {
        // Each test button writes a fixed frame and reads the characteristic 150 or 300 ms later
        // so the reply arrives through the receiver; setmtu requests a 512-byte MTU.
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.setmtu:
                LFBluetootService.getInstent().exchangeGattMtu(512);
                break;
            case R.id.test:
                LFBluetootService.getInstent().updateSendHexString("3A10AA0100F5000D0A");
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {

                        LFBluetootService.getInstent().readCharacteristic();
                    }
                }, 150);
                break;
            case R.id.test1:
                LFBluetootService.getInstent().updateSendHexString("3A10A020000100000020051060ae0000a020000018030c0000000000000000000000000035030D0A");
                Handler handler2 = new Handler();
                handler2.postDelayed(new Runnable() {
                    public void run() {

                        LFBluetootService.getInstent().readCharacteristic();
                    }
                }, 300);
                break;
            case R.id.test2:
                LFBluetootService.getInstent().updateSendHexString("3A10A18201007a201030d2e6038a2ef8f8518dfff109726ba4a4551f0293ec64b50ad379bc528a935c5c174d49d6eb63b20deb96bd45c6df10105b01059a80edf85139dbf10967292a3ce0da3fb6d6cdc46d81c3cd3583707462008b61e8fea59a33c7b8936b59ffdacc6219cf46520f349dfd193dc55f090412b8fb1398e4d1ea4335eae31b81410D0A");
                Handler handler3 = new Handler();
                handler3.postDelayed(new Runnable() {
                    public void run() {

                        LFBluetootService.getInstent().readCharacteristic();
                    }
                }, 150);
                break;
            case R.id.update_start:
                LFBluetootService.getInstent().updateSendHexString("3A10AB0100F6000D0A");
                Handler handler4 = new Handler();
                handler4.postDelayed(new Runnable() {
                    public void run() {

                        LFBluetootService.getInstent().readCharacteristic();
                    }
                }, 150);
                break;
            case R.id.check:
                LFBluetootService.getInstent().updateSendHexString("3A10A20100ED000D0A");
                Handler handler5 = new Handler();
                handler5.postDelayed(new Runnable() {
                    public void run() {

                        LFBluetootService.getInstent().readCharacteristic();
                    }
                }, 150);
                break;
        }
    }


    /**
     * Resets every counter first, so a repeated 0xEE restarts the transfer from the beginning
     * instead of resuming.
     */
    private void updateDialog() {
        sum = 0;
        length = 0;
        pos = 0;
        total = 0;
        progress = 0;
        dialogUpdata = new Dialog(SystemInfoUpdateActivity.this, R.style.dialog_warn);
        dialogUpdata.setContentView(R.layout.layout_update_dialog);
        dialogUpdata.setCanceledOnTouchOutside(false);
        dialogUpdata.show();
        // A full 128-byte chunk frame is larger than the default BLE write payload, so a bigger
        // MTU is requested before any chunk goes out.
        LFBluetootService.getInstent().exchangeGattMtu(150);
        update = dialogUpdata.findViewById(R.id.update_circleView);
        progressView = dialogUpdata.findViewById(R.id.update_progress_rate);
        try {
            // Closes a stream left open by an earlier, unfinished transfer before reopening the
            // file.
            if (inputStream != null) inputStream.close();
            inputStream = new FileInputStream(getFilesDir().getPath() + "/iohawk.bin");
            total = inputStream.available();
            length = inputStream.read(buffHeader);
            // Header frame is the fixed prefix plus the 32 header bytes as hex; the checksum and
            // ending are added when it is sent.
            header = "3A10A020" + BytesUtils.BytesToString(buffHeader);

            // Counts the header toward sum so progress is measured over the whole file.
            sum += length;

            // Written after 150 ms and read after 300 ms, so the read follows the write and
            // returns the device's first chunk request.
            Handler handler6 = new Handler();
            handler6.postDelayed(new Runnable() {
                public void run() {

                    LFBluetootService.getInstent().updateSendHexString(header + BytesUtils.evenCheckSum(header) + "0D0A");
                }
            }, 150);

            pos ++;
            Handler handler7 = new Handler();
            handler7.postDelayed(new Runnable() {
                public void run() {

                    LFBluetootService.getInstent().readCharacteristic();
                }
            }, 300);

        } catch (Exception e) {
            e.printStackTrace();
            dialogUpdata.dismiss();
            Toast.makeText(this, getText(R.string.update_failed).toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same request as the info screen, but the response only fills the new-version label; errors
     * and other statuses change nothing.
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
                    if (jsonObject.getString("status").equals("1")){
                        JSONObject data=jsonObject.getJSONObject("data");

                        new_system_info.setText(data.getString("version"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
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

    /**
     * Unregisters the receiver registered in onCreate and closes any stream a transfer left open.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        try {
            if (inputStream != null) inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
