/*
 * Lets the user set a device's automatic shutdown time through the app's Bluetooth service, in two
 * ways. Tapping one of five preset rows marks its check image, stores the preset number in shared
 * preferences and picks a matching hex command, which is sent only when the confirm button is
 * pressed. Releasing the seek bar's left thumb opens a dialog whose OK button sends the minute
 * value as a text command instead. On start the saved preset is restored and the device is
 * queried. Replies come in through a broadcast receiver that is registered in onCreate and
 * unregistered in onDestroy, and an APFT reply moves the seek bar.
 */
package com.telranex.iohawk.vehicle;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.telranex.iohawk.utils.MyApplication;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 自动关机控制
 */

public class AutoShotDownTimeActivity extends AppCompatActivity {
    /**
     * The five rows and five check images share one order: clicking the row for preset N selects
     * the image at index N-1 in imageViewLayoutList and the command at orders[N-1].
     */
    @BindView(R.id.shutdown_time10_ll)
    LinearLayout shutdown_time10_ll;
    @BindView(R.id.shutdown_time30_ll)
    LinearLayout shutdown_time30_ll;
    @BindView(R.id.shutdown_time60_ll)
    LinearLayout shutdown_time60_ll;
    @BindView(R.id.shutdown_time90_ll)
    LinearLayout shutdown_time90_ll;
    @BindView(R.id.shutdown_time120_ll)
    LinearLayout shutdown_time120_ll;
    @BindView(R.id.top_back_title)
    TextView topBackTitle;
    @BindView(R.id.shutdown_time10_iv)
    ImageView shutdown_time10_iv;
    @BindView(R.id.shutdown_time30_iv)
    ImageView shutdown_time30_iv;
    @BindView(R.id.shutdown_time60_iv)
    ImageView shutdown_time60_iv;
    @BindView(R.id.shutdown_time90_iv)
    ImageView shutdown_time90_iv;
    @BindView(R.id.shutdown_time120_iv)
    ImageView shutdown_time120_iv;
    @BindView(R.id.seekbar_shut_down_time)
    RangeSeekBar seekbar_shut_down_time;
    private List<ImageView> imageViewLayoutList;
    Unbinder unbinder;
    private static final String TAG = "AutoShotDownTimeActivit";
    private SharedPreferences preferences;
    /**
     * One editor serves the whole screen: showTimeValue applies each preset as it is chosen, and
     * the confirm button commits again before finishing.
     */
    private SharedPreferences.Editor editor;
    private String[] orders;
    private String[] ordersMusic;
    /**
     * Last value of the seek bar's left thumb, truncated by the int cast (37.8 becomes 37), and
     * read when a drag ends.
     */
    private int autoTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_shot_down_time);
        // Must run before any bound field is touched, since topBackTitle is used on the next line;
        // the Unbinder it returns is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        topBackTitle.setText(R.string.auto_shut_down_title);
        // One command per preset, in row order; index 0 equals the field default of timeSend.
        orders = new String[]{"AABF0A07BB", "AABF1E05BB", "AABF3C05BB", "AABF5A05BB", "AABF7805BB"};
        preferences = MyApplication.preferences;
        editor = preferences.edit();
        imageViewLayoutList = new ArrayList<>();
        imageViewLayoutList.add(shutdown_time10_iv);
        imageViewLayoutList.add(shutdown_time30_iv);
        imageViewLayoutList.add(shutdown_time60_iv);
        imageViewLayoutList.add(shutdown_time90_iv);
        imageViewLayoutList.add(shutdown_time120_iv);

        // Stored preset is 1-based and defaults to the first. A stored value outside 1..5 makes
        // orders[preset - 1] throw in showTimeValue.
        int position = preferences.getInt("autotime", 1);
        // Shows 0 until an APFT reply from the device sets the real value.
        seekbar_shut_down_time.setIndicatorText("0");
        // Asks the device for its current time. The reply comes back as ACTION_DATA_AVAILABLE and
        // is parsed in parseStrData.
        LFBluetootService.getInstent().sendString("+APFT=?");
        // Also writes the restored preset back and sets timeSend, so confirming without a tap
        // sends the saved preset's command.
        showTimeValue(0,position,imageViewLayoutList);
        Log.d(TAG, "onCreate: " + position);


        seekbar_shut_down_time.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                seekbar_shut_down_time.setIndicatorText(String.valueOf((int)leftValue));
                // Updated on every range change, whether or not the user caused it.
                autoTime = (int) leftValue;
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // Only the left thumb opens the confirm dialog, and the dialog shows whatever the
                // last range change left in autoTime.
                if (isLeft) {
                    shotDownTimeDialog(autoTime);
                }
                Log.d(TAG, "onStopTrackingTouch: " + autoTime);
            }
        });

        registerMyBroadcast();

    }

    /**
     * 注册BroadCast，以此来接收蓝牙服务的消息
     */
    private void registerMyBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        // 配对状态改变
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // 蓝牙gatt连接上
        intentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        // 蓝牙gatt断开连接
        intentFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        // 蓝牙gatt的服务被发现
        intentFilter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        // 蓝牙gatt的Mac 变设备提示输入密码
        intentFilter.addAction(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD);
        // 蓝牙数据可获得
        intentFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        // 给设备发密码后密码提示错误
        intentFilter.addAction(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD_AGAIN);
        // 接收OK、ERROR
        intentFilter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
        // Not exported, so this receiver does not take broadcasts sent by other apps.
        ContextCompat.registerReceiver(this, mReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Only ACTION_DATA_AVAILABLE is acted on; the other registered actions, bond-state
            // changes included, land in empty branches.
            if (LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {
            } else if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)) {
            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                // Data format Hex
                byte[] data = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                Log.i("code_ok_rawValue=", BytesUtils.BytesToString(data));

                // The bytes are decoded with the platform default charset, then re-decoded in
                // parseStrData.
                String rawData = new String(data);
                parseStrData(rawData);
            }
        }
    };

    /**
     * Expects a reply such as "+APFT=30": index 6 is the first character after "=", so
     * substring(6) gives "30" and the thumb moves to 30.0. A tail that is not a number throws
     * NumberFormatException, which the catch below does not handle.
     */
    private void parseStrData(String reply) {
        String value = "";
        try {
            // For ASCII-only replies the UTF-8 bytes read the same as GBK, so the text is
            // unchanged.
            value = new String(reply.getBytes("utf-8"), "gbk");
            Log.i("code_ok0001", "code_ok001=" + value);
            if (value.contains("APFT")) {
                seekbar_shut_down_time.setIndicatorText(value.substring(6));
                seekbar_shut_down_time.setProgress(Float.parseFloat(value.substring(6)));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    //自动关机时间档位选择切换 type暂时没用
    private void showTimeValue(int type,int preset, List<ImageView> imageViewLayoutList) {
        // preset is 1-based: 1 picks orders[0] and 5 picks orders[4]. The chosen command is only
        // stored here; it is sent on confirm.
        timeSend = orders[preset - 1];
        Log.i("showTimeValue","min=="+preset);
        // Exactly one image ends up selected: the one whose 1-based position equals preset.
        for (int i = 0; i < imageViewLayoutList.size(); i++) {
            if (preset == (i + 1)) {
                imageViewLayoutList.get(i).setSelected(true);
            } else {
                imageViewLayoutList.get(i).setSelected(false);
            }

        }
        // apply saves asynchronously, so a tapped preset persists even if the user leaves without
        // confirming.
        editor.putInt("autotime",preset).apply();
        Log.d(TAG, "showTimeValue: "+preset);

    }
    /**
     * Command sent on confirm; showTimeValue replaces it in onCreate before any click can read it.
     */
    private String timeSend="AABF0A07BB";

    /**
     * All seven ids reach this method through the binding class's click listeners.
     */
    @OnClick({R.id.top_back_btn, R.id.shutdown_time10_ll, R.id.shutdown_time30_ll, R.id.shutdown_time60_ll, R.id.shutdown_time90_ll, R.id.shutdown_time120_ll,R.id.shot_down_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.shutdown_time10_ll:
                showTimeValue(0,1, imageViewLayoutList);
                break;
            case R.id.shutdown_time30_ll:
                showTimeValue(0,2, imageViewLayoutList);
                break;
            case R.id.shutdown_time60_ll:
                showTimeValue(0,3, imageViewLayoutList);
                break;
            case R.id.shutdown_time90_ll:
                showTimeValue(0,4, imageViewLayoutList);
                break;
            case R.id.shutdown_time120_ll:
                showTimeValue(0,5, imageViewLayoutList);
                break;
            case R.id.shot_down_time:
                // Sends the command of the last chosen preset, then commits synchronously before
                // closing the screen.
                LFBluetootService.getInstent().sendHexString(timeSend);
                editor.commit();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Shows min in decimal in the dialog text but sends it in hexadecimal on OK; Cancel only
     * dismisses, and touches outside the dialog do not close it.
     */
    private void shotDownTimeDialog(int min) {

        final Dialog dialog = new Dialog(this, R.style.dialog_warn);
        dialog.setContentView(R.layout.layout_shot_down_time);
        // Looked up in the dialog's own layout, so this shot_down_time id does not reach the
        // activity's confirm button of the same id.
        TextView shot_down_time_hint = dialog.findViewById(R.id.shot_down_time);
        shot_down_time_hint.setText(getString(R.string.shotdown_hint_text) + min + "min");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        dialog.findViewById(R.id.log_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.findViewById(R.id.log_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lower-case hex without padding: 30 gives "1e" and so "+APFT=1e", 5 gives "5",
                // which is padded below to "05", and 300 gives "12c", which stays three digits.
                String minS = Integer.toHexString(min);
                // 补齐为两位十六进制
                minS = minS.length() < 2 ? "0" + minS : minS;

                LFBluetootService.getInstent().sendString("+APFT=" + minS);
                dialog.dismiss();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The receiver registered in onCreate has to be removed here; unregisterReceiver throws if
        // it is not registered.
        unbinder.unbind();
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
