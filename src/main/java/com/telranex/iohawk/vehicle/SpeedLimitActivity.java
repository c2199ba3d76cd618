/*
 * Lets the user view and set per-gear speed limits on a Bluetooth vehicle through
 * LFBluetootService. On creation it registers mReceiver, queries the two MDSP seek-bar values, and
 * loads the stored limits for display. Tapping a gear row opens a picker dialog. For vehicle type
 * "vvbk01" the picker sends a single-gear frame; otherwise it sends one frame carrying all three
 * gears, then saves and shows the new limit. Incoming data broadcasts are parsed both as MDSP text
 * replies, which move the seek bars, and as 9- or 10-byte frames, which overwrite the limit
 * fields. Limits are held as km/h steps and multiplied by unitRatio only for display.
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
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telranex.iohawk.R;
import com.telranex.iohawk.bluetooth.BytesUtils;
import com.telranex.iohawk.bluetooth.LFBluetootService;
import com.telranex.iohawk.utils.Constants;
import com.telranex.iohawk.utils.MyApplication;
import com.telranex.iohawk.utils.YiHuoUtil;
import com.telranex.iohawk.view.PickerView;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SpeedLimitActivity extends AppCompatActivity{
    /**
     * Class.toString() yields "class " plus the full class name, so log tags carry that prefix.
     */
    private final String TAG = this.getClass().toString();

    @BindView(R.id.top_back_btn)
    ImageView topBackBtn;
    @BindView(R.id.top_back_title)
    TextView topBackTitle;
    @BindView(R.id.gear_one_limit_unit)
    TextView gearOneLimitUnit;
    @BindView(R.id.gear_two_limit_unit)
    TextView gearTwoLimitUnit;
    @BindView(R.id.gear_three_limit_unit)
    TextView gearThreeLimitUnit;
    @BindView(R.id.gear_four_limit_unit)
    TextView gearFourLimitUnit;
    @BindView(R.id.gear_one_limit_value)
    TextView gearOneLimitValue;
    @BindView(R.id.gear_two_limit_value)
    TextView gearTwoLimitValue;
    @BindView(R.id.gear_three_limit_value)
    TextView gearThreeLimitValue;
    @BindView(R.id.gear_four_limit_value)
    TextView gearFourLimitValue;
    @BindView(R.id.gear_one_limit)
    RelativeLayout gearOneLimit;
    @BindView(R.id.gear_two_limit)
    RelativeLayout gearTwoLimit;
    @BindView(R.id.gear_three_limit)
    RelativeLayout gearThreeLimit;
    @BindView(R.id.gear_four_limit)
    RelativeLayout gearFourLimit;

    @BindView(R.id.gear_one_mode)
    RangeSeekBar gear_one_mode;

    @BindView(R.id.gear_two_mode)
    RangeSeekBar gear_two_mode;

    /**
     * Multiplies every displayed or listed value: 1.0 for km/h and 0.62 for mi/h, set in
     * initUnitView. For example, 20 * 0.62 = 12.4, which shows as "12".
     */
    private float unitRatio;
    private String unitStr;
    private boolean isKMH;

    /**
     * Limits in km/h steps, filled from preferences, from the picker in showSpeedPicker, or from
     * device frames in mReceiver, and read by showLimitValue and getSpeedLimitCom.
     */
    private int limitValue_1;
    private int limitValue_2;
    private int limitValue_3;
    private int limitValue_4;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private boolean isConnect;

    /**
     * Set true on any row tap and reset when either button of a picker dialog closes it.
     */
    private boolean isClick=false;
    /**
     * Created in initEvent on the main thread; it only delays the second MDSP query.
     */
    private Handler mTimerHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must come before initEvent and initView, because both touch the bound views.
        // initEvent must also run before initView, since initView reads the preferences field that
        // initEvent assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_limit);
        ButterKnife.bind(this);
        topBackTitle.setText(getString(R.string.title_speed_limit));
        initBroadcast();
        initEvent();
        initView();
    }

    private void initEvent() {
        bleService=LFBluetootService.getInstent();
        preferences = MyApplication.preferences;
        editor = preferences.edit();
        mTimerHandler=new Handler();
        // Connection flag and unit choice are read once here; changing them elsewhere has no
        // effect until the activity is recreated.
        isConnect = preferences.getBoolean(Constants.PREFERENCES_IS_CONNECT,false);
        isKMH = preferences.getBoolean(Constants.PREFERENCES_PREFERENCE_IS_KMH,false);

        // The indicators show 5 and 9 until the device answers the queries below.
        gear_one_mode.setIndicatorText("5");
        gear_two_mode.setIndicatorText("9");

        // The reply is handled in parseStrData, which reads the gear digit at index 6 and the
        // value at indexes 7-8. The second query follows 150 ms later instead of in the same
        // moment.
        LFBluetootService.getInstent().sendString("+MDSP=1?");
        mTimerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LFBluetootService.getInstent().sendString("+MDSP=2?");
            }
        }, 150);

        gear_one_mode.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                gear_one_mode.setIndicatorText(String.valueOf((int)leftValue));
                // Converts the seek-bar value to lowercase hex and pads it to two digits. For
                // example, 9 becomes "9" and then "09"; 12 becomes "c" and then "0c".
                String hexValue = Integer.toHexString((int)leftValue);
                if(hexValue.length() < 2)
                    hexValue = "0" + hexValue;
                // When the change comes from code, such as setProgress in parseStrData, only the
                // indicator is updated. This keeps a device reply from being echoed back as a new
                // setting.
                if(isFromUser) {
                    // For example, a value of 9 sends "+MDSP=109".
                    String str="+MDSP=1" + hexValue;
                    LFBluetootService.getInstent().sendString(str);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        // Same handling as gear one, but with gear digit 2 in both the command and the replies.
        gear_two_mode.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                gear_two_mode.setIndicatorText(String.valueOf((int)leftValue));
                String hexValue = Integer.toHexString((int)leftValue);
                if(hexValue.length() < 2)
                    hexValue = "0" + hexValue;
                if(isFromUser) {
                    String str="+MDSP=2" + hexValue;
                    LFBluetootService.getInstent().sendString(str);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
    }

    private void initView() {
        //init unit view
        initUnitView();
        // With nothing saved, a gear reads 0 and displays "0" until a device frame or the picker
        // sets it.
        limitValue_1 = preferences.getInt(Constants.GEAR_ONE_LIMIT, 0);
        limitValue_2 = preferences.getInt(Constants.GEAR_TWO_LIMIT, 0);
        limitValue_3 = preferences.getInt(Constants.GEAR_THREE_LIMIT, 0);
        showLimitValue();
    }

    /**
     * Must run before showLimitValue and any picker. Until it runs, unitRatio is 0 and unitStr is
     * null, so every value would show as 0.
     */
    private void initUnitView() {
        if(isKMH) {
            unitStr = "km/h";
            unitRatio = 1.0f;
            gearOneLimitUnit.setText(R.string.unit_kmh);
            gearTwoLimitUnit.setText(R.string.unit_kmh);
            gearThreeLimitUnit.setText(R.string.unit_kmh);
            gearFourLimitUnit.setText(R.string.unit_kmh);
        }else {
            unitStr = "mi/h";
            unitRatio = 0.62f;
            gearOneLimitUnit.setText(R.string.unit_mph);
            gearTwoLimitUnit.setText(R.string.unit_mph);
            gearThreeLimitUnit.setText(R.string.unit_mph);
            gearFourLimitUnit.setText(R.string.unit_mph);
        }
    }

    /**
     * Picker ranges depend on the vehicle type. "vvbk01" uses steps 0-10, 11-20 and 21-30; other
     * types use 1-8, 9-16 and 17-24.
     */
    @OnClick({R.id.gear_one_limit, R.id.gear_two_limit, R.id.gear_three_limit, R.id.gear_four_limit, R.id.top_back_btn})
    public void onClick(View view) {
        isClick = true;
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.gear_one_limit:
                if(VehicleFragment.vehicleType.equals("vvbk01")){
                    showSpeedPicker_v2_1(1,0,10);
                }else{
                    showSpeedPicker(1);
                }
                break;
            case R.id.gear_two_limit:
                if(VehicleFragment.vehicleType.equals("vvbk01")){
                    showSpeedPicker_v2_1(2,11,20);
                }else{
                    showSpeedPicker(2);
                }
                break;
            case R.id.gear_three_limit:
                if(VehicleFragment.vehicleType.equals("vvbk01")){
                    showSpeedPicker_v2_1(3,21,30);
                }else{
                    showSpeedPicker(3);
                }
                break;
            // Tapping the gear four row opens no picker; only isClick is set.
            case R.id.gear_four_limit:
                break;
        }
    }

    /**
     * Lists every step from start to end inclusive, so gear one offers 11 entries. On OK it sends
     * one gear's frame and closes. Unlike showSpeedPicker, it neither changes the limit fields nor
     * saves or refreshes the labels.
     */
    private void showSpeedPicker_v2_1(final int gear,int start,int end) {
        final Dialog dialog = new Dialog(this, R.style.dialog_warn);//使用已定义的style
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_speed_picker, null);
        dialog.setContentView(view);
        setDialogParams(dialog);
        List<String> dataList = new ArrayList<>();
        // Float steps are used so the multiplication by unitRatio keeps its fraction before
        // rounding. For example, in mi/h step 11 gives 6.82, shown as "7mi/h".
        for(float i = start; i <= end; i++){
            // Labels are the step times unitRatio, rounded, with unitStr appended.
            dataList.add(String.format("%.0f",i * unitRatio) + unitStr);
        }
        final PickerView pickerView = dialog.findViewById(R.id.speed_pv);
        pickerView.setData(dataList);
        dialog.findViewById(R.id.speed_pv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The step is taken by its position, not from the label, so it stays in km/h
                // whatever unit the labels show.
                int selectedValue = start + pickerView.getCurrentSelected();
                String code="";
                switch(gear){
                    case 1:
                        code=getSpeedLimitCom_V2_1(1,selectedValue);
                        break;
                    case 2:
                        code=getSpeedLimitCom_V2_1(2,selectedValue);
                        break;
                    case 3:
                        code=getSpeedLimitCom_V2_1(3,selectedValue);
                        break;
                }
                // code stays empty only for a gear outside 1-3, and the callers pass only 1-3.
                if(!code.equals("")){
                    LFBluetootService.getInstent().sendHexString(code);
                }

                isClick=false;
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.speed_pv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClick=false;
                dialog.dismiss();
            }
        });
        // The dialog closes through its OK or cancel buttons, which is where isClick is reset.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Offers eight steps per gear. On OK it updates only the chosen gear's field, sends the
     * combined frame, saves that gear and refreshes all labels.
     */
    private void showSpeedPicker(final int gear) {
        final Dialog dialog = new Dialog(this, R.style.dialog_warn);//使用已定义的style
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_speed_picker, null);
        dialog.setContentView(view);
        setDialogParams(dialog);
        List<String> dataList = new ArrayList<>();
        switch (gear) {
            case 1:
                for(float i = 1; i <= 8; i++){
                    dataList.add(String.format("%.0f",i * unitRatio) + unitStr);
                }
                break;
            case 2:
                for(float i = 9; i <= 16; i++){
                    dataList.add(String.format("%.0f",i * unitRatio) + unitStr);
                }
                break;
            case 3:
                for(float i = 17; i <= 24; i++){
                    dataList.add(String.format("%.0f",i * unitRatio) + unitStr);
                }
                break;
        }
        final PickerView pickerView = dialog.findViewById(R.id.speed_pv);
        pickerView.setData(dataList);
        dialog.findViewById(R.id.speed_pv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps run 1-8, 9-16 and 17-24 by gear; the label may be in mi/h.
                int selectedValue = (gear - 1) * 8 + 1 + pickerView.getCurrentSelected();
                switch (gear) {
                    case 1:
                        limitValue_1 = selectedValue;
                        break;
                    case 2:
                        limitValue_2 = selectedValue;
                        break;
                    case 3:
                        limitValue_3 = selectedValue;
                        break;
                }

                Log.i(TAG+"asdff", "limitValue_1=="+limitValue_1+"//limitValue_2=="+limitValue_2+"//limitValue_3=="+limitValue_3);
                // The combined frame always carries all three gears. Gears not edited in this
                // dialog are resent from the fields, which hold the last reply or the stored limit.
                bleService.sendHexString(getSpeedLimitCom(limitValue_1,limitValue_2,limitValue_3));
                Log.i(TAG+"asdff","send command=="+getSpeedLimitCom(limitValue_1,limitValue_2,limitValue_3));

                isClick=false;
                dialog.dismiss();
                // Only the edited gear is saved; the other two fields may hold device values that
                // are never written to preferences.
                saveSpeedLimitValue(gear);
                showLimitValue();
            }
        });
        dialog.findViewById(R.id.speed_pv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClick=false;
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Gears one and two each take one byte of ten times their step. Gear three takes a two-byte
     * big-endian word, matching the layout that mReceiver reads back from 9-byte frames. Steps up
     * to 24 give at most 240, so each field fits its width.
     */
    private String getSpeedLimitCom(int limitValue_1,int limitValue_2,int limitValue_3){
        String str="AA0209"+String.format("%02x",limitValue_1* 10)+String.format("%02x",limitValue_2*10)+String.format("%04x", (limitValue_3*10));
        // YiHuoUtil.xor is applied to everything built so far, then "BB" closes the frame.
        // Uppercasing with Locale.ROOT keeps the case mapping independent of the device locale.
        str=str+YiHuoUtil.xor(str)+"BB";
        return str.toUpperCase(Locale.ROOT);
    }

    private String getSpeedLimitCom_V2_1(int gear,int limit){

        String str="";
        switch (gear){
            case 1:
                // Each gear has its own command prefix and a single-byte limit. The vvbk01 ranges
                // top out at 30, so two hex digits always suffice.
                str="AA1B06"+String.format("%02x",limit);
                break;
            case 2:
                str="AA1C06"+String.format("%02x",limit);
                break;
            case 3:
                str="AA1D06"+String.format("%02x",limit);
                break;
            default:
                str=String.format("%02x",limit);
                break;
        }

        str=str+YiHuoUtil.xor(str)+"BB";
        return str.toUpperCase(Locale.ROOT);
    }

    /**
     * Values are rounded to whole numbers after conversion. For example, 12 in mi/h gives 7.44,
     * shown as "7".
     */
    private void showLimitValue() {
        gearOneLimitValue.setText(String.format("%.0f",limitValue_1 * unitRatio));
        gearTwoLimitValue.setText(String.format("%.0f",limitValue_2 * unitRatio));
        gearThreeLimitValue.setText(String.format("%.0f",limitValue_3 * unitRatio));
    }

    /**
     * apply() queues the write without waiting for it to reach storage.
     */
    private void saveSpeedLimitValue(int gear) {
        switch (gear) {
            case 1:
                editor.putInt(Constants.GEAR_ONE_LIMIT, limitValue_1).apply();
                break;
            case 2:
                editor.putInt(Constants.GEAR_TWO_LIMIT, limitValue_2).apply();
                break;
            case 3:
                editor.putInt(Constants.GEAR_THREE_LIMIT, limitValue_3).apply();
                break;
            case 4:
                editor.putInt(Constants.GEAR_FOUR_LIMIT, limitValue_4).apply();
                break;
        }
    }

    /**
     * Sizes the dialog to its content and pins it to the bottom centre. Without a window, nothing
     * is changed.
     */
    private void setDialogParams(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            windowParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            window.setAttributes(windowParams);
        }
    }

    //蓝牙服务
    private LFBluetootService bleService;

    /**
     * Every data broadcast passes through here, binary frames included, but only text containing
     * "MDSP" acts on the seek bars. The string's UTF-8 bytes are re-read as GBK, which leaves
     * plain ASCII replies unchanged.
     */
    private void parseStrData(String reply){
        try {
            String newStr = new String(reply.getBytes("utf-8"), "gbk");
            Log.i("code_ok0001", "code_ok001=" + newStr);
            if (newStr.contains("MDSP")) {
                // For example, in "+MDSP=10A" index 6 is '1', picking gear one, and the two
                // characters at 7-8, "0A", go to BytesUtils.hex2Int.
                int gearValue = BytesUtils.hex2Int(newStr.substring(7,9));
                if(newStr.charAt(6)=='1') {
                    gear_one_mode.setIndicatorText(String.valueOf(gearValue));
                    gear_one_mode.setProgress(gearValue);
                }
                else if(newStr.charAt(6)=='2') {
                    gear_two_mode.setIndicatorText(String.valueOf(gearValue));
                    gear_two_mode.setProgress(gearValue);
                }
                }
            }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread and may update views
     * directly.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
            } else if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)) {
                // connection state changes need no handling here
            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
                // connection state changes need no handling here
            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                // connection state changes need no handling here
            } else if (LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {
                // connection state changes need no handling here
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                    byte[] data = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);

                // The same bytes are parsed twice: once as text for MDSP replies, then as
                // fixed-length binary frames. The 9- and 10-byte checks are exclusive, so at most
                // one of them matches.
                String text = new String(data);
                parseStrData(text);
                // A 9-byte frame starts with 0xAA and ends with 0xBB. It carries tenfold limits:
                // bytes 3 and 4 hold gears one and two, and bytes 5-6 hold a big-endian word for
                // gear three.
                if(data.length==9&&((data[0]&0xff)==0xaa)&&((data[8]&0xff)==0xbb)){
                    int limitValue_1=data[3] & 0xff;
                    int limitValue_2=data[4] & 0xff;
                    int limitValue_3=(data[5] & 0xff)<<8|data[6] & 0xff;
                    int CMD=data[1] & 0xff;
                        // Only frames whose byte 1 is 166 update the limits.
                        if(CMD==166){
                        // Clamps keep each gear within its own band: gear one at most 70, gear two
                        // 80-160, gear three 170-270.
                        if(limitValue_1>70){limitValue_1=70;}
                        if(limitValue_2<80){limitValue_2=80;}
                        if(limitValue_2>160){limitValue_2=160;}
                        if(limitValue_3<170){limitValue_3=170;}
                        if(limitValue_3>270){limitValue_3=270;}
                        // Integer division drops the remainder. For example, a raw 175 becomes
                        // step 17.
                        SpeedLimitActivity.this.limitValue_1 = limitValue_1/10;
                        SpeedLimitActivity.this.limitValue_2 = limitValue_2/10;
                        SpeedLimitActivity.this.limitValue_3 = limitValue_3/10;
                        showLimitValue();
                    }
                }

                // A 10-byte frame ends with 0xBB at byte 9 and holds plain steps in bytes 4-6,
                // with no tenfold scaling. It is used only when byte 1 is 164.
                if(data.length==10&&((data[0]&0xff)==0xaa)&&((data[9]&0xff)==0xbb)){
                    int limitValue_1=data[4] & 0xff;
                    int limitValue_2=data[5] & 0xff;
                    int limitValue_3=data[6] & 0xff;
                    int CMD=data[1] & 0xff;
                    if(CMD==164){
                        // A zero byte keeps the current value. For example, bytes 5, 0 and 20
                        // change gears one and three and leave gear two as it was.
                        if(limitValue_1!=0){
                            SpeedLimitActivity.this.limitValue_1 =limitValue_1;
                        }
                        if(limitValue_2!=0){
                            SpeedLimitActivity.this.limitValue_2 =limitValue_2;
                        }
                        if(limitValue_3!=0){
                            SpeedLimitActivity.this.limitValue_3 =limitValue_3;
                        }
                        showLimitValue();
                    }
                }
            }
        }
    };

    /**
     * Registration happens in onCreate before the MDSP queries are sent, so their replies can be
     * received. The receiver is not exported, so broadcasts from other apps are not delivered,
     * while system broadcasts such as the bond-state change still arrive.
     */
    private void initBroadcast(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        filter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        filter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        filter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);

        ContextCompat.registerReceiver(this, mReceiver, filter,ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initBroadcast. Without it, the receiver would keep
        // running after the activity is gone and would update its views.
        this.unregisterReceiver(mReceiver);
    }
}
