/*
 * Lets the user switch a vehicle's beam lights on or off, pick solid, random or stealth mode,
 * choose a colour and set brightness, and keeps the screen in step with the vehicle's replies.
 * Each action builds a text command ("+ICLT=" or "+PRGB=") or a hex frame, chosen by
 * VehicleFragment.vehicleType, and sends it through the LFBluetootService singleton, often with a
 * second frame posted 200 ms later. Replies arrive as broadcasts to mReceiver, which parses text
 * in showResult and 6-byte frames inline. It updates lightOn, lightMode and lightInputRgb before
 * redrawing through showLightMode, showBeamType and setModeText. The last colour, mode and
 * brightness are cached in shared preferences and restored in initView, and the control buttons
 * act only once a data broadcast has set isConnect.
 */
package com.telranex.iohawk.vehicle;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telranex.iohawk.R;
import com.telranex.iohawk.bluetooth.BytesUtils;
import com.telranex.iohawk.bluetooth.LFBluetootService;
import com.telranex.iohawk.utils.DensityUtils;
import com.telranex.iohawk.utils.MyApplication;
import com.telranex.iohawk.utils.Utils;

import java.io.UnsupportedEncodingException;

/**
 * Also listens to the brightness SeekBar; a command goes out only when the thumb is released, not
 * on each progress step.
 */
public class BeamLightsActivity extends Activity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Log tag for most Log calls here; the "+ICLT=" reply log and the raw 6-byte value log use
     * their own tags.
     */
    private String TAG = "LightsActivity";

    /**
     * Gates the log line written for each DATA_AVAILABLE broadcast in mReceiver.
     */
    private boolean D = false;

    @BindView(R.id.light_main)
    LinearLayout light_main;
    @BindView(R.id.solid_tv)
    TextView solid_tv;
    @BindView(R.id.random_tv)
    TextView random_tv;
    @BindView(R.id.stealth_tv)
    TextView stealth_tv;
    @BindView(R.id.light_color)
    ImageView light_color;
    @BindView(R.id.lights_solid)
    FrameLayout lightsSolid;

    /**
     * Colour button row, made visible by showLightMode only in solid mode.
     */
    @BindView(R.id.red_select_ll)
    LinearLayout red_select_ll;
    @BindView(R.id.light_seekBar_bright)
    SeekBar mSeekBar_bright;

    /**
     * Shows the current vehicle type, refreshed on every data broadcast.
     */
    @BindView(R.id.testtv)
    TextView testtv;
    /**
     * Shows the last 16-character "+ICLT=" reply as received.
     */
    @BindView(R.id.testview)
    TextView testview;

    /**
     * On/off toggle whose selected state mirrors lightOn, set from setModeText and showResult.
     */
    @BindView(R.id.lights_color_on)
    ImageView lights_color_on;
    @BindView(R.id.ll_solid_select)
    LinearLayout llSolidSelect;


    // 默认关灯
    private boolean lightOn;
    /**
     * Six hex digits of the solid colour, e.g. "00ff00"; loaded from "light_color" in initView and
     * replaced by each 16-character "+ICLT=" reply or 0xb2 frame. sendColorHex matches it against
     * the three colours that have hex frames.
     */
    private String lightInputRgb;
    /**
     * Two characters placed between the mode code and the colour in every "+ICLT=" command, so
     * with a six-digit colour a command is 16 characters, the same length showResult expects of a
     * reply.
     */
    private String lightInputTime = "1A";
    /**
     * Two characters placed between the mode code and the colour in every "+PRGB=" command, e.g.
     * "+PRGB=A4" + "05" + "ff0000".
     */
    private String lightTime = "05";

    /**
     * Set by the receiver to the code matching the last 0xb2 frame: C0, C9, C8 or C7.
     */
    private String lightMode071 = "C7";//默认颜色模式为指定颜色
    /**
     * Holds one of the three mode words below and is restored from "lightMode" in initView;
     * showResult stores the two-letter code from a "+PRGB=" reply in it.
     */
    private String lightMode  = "random"; //流水
    private String solidMode  = "solid"; //指定颜色
    private String randomMode = "random"; //分切模式
    private String stealthMode = "stealth"; //隐匿模式
    /**
     * Seekbar progress in 0–255, saved under "brightness"; getRGBString scales colours by 255
     * minus this value, so outside stealth mode a higher value gives a dimmer colour.
     */
    private int brightness;

    private String sendData;
    /**
     * Scratch colour string that several paths fill from preferences or a button before building a
     * command.
     */
    private String current_rgb;
    private int mImage_bgWidth,mImage_bgHeight;
    /**
     * Channel values read only by UpdateLight; the defaults produce "FF0000".
     */
    private int mRed = 255,mGreen =0,mBlue =0;

    /**
     * Preferences come from MyApplication; the keys used here are "light_color", "lightMode" and
     * "brightness".
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private Animation animation;
    /**
     * False until a DATA_AVAILABLE broadcast arrives, and set back to false on disconnect or
     * service discovery; while it is false every light button opens the disconnect dialog instead
     * of sending.
     */
    private boolean isConnect=false;
    /**
     * Set while a colour press is being handled; while it is true, showResult ignores the mode and
     * lightOn from a "+PRGB=" reply. It is cleared by rgbBtnSelect, by the disconnected branch and
     * 200 ms after each sendString.
     */
    private boolean isClick;
    /**
     * Created in initView on the thread running onCreate, so every delayed send and the sendString
     * callback runs on that thread's looper.
     */
    private Handler mTimerHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beam_lights);
        // Binding must precede initView, which sets the listener and progress on bound views.
        ButterKnife.bind(this);
        initReceiver();
        initView();
    }

    /**
     * Listens for the service's connection and data actions plus bond changes;
     * RECEIVER_NOT_EXPORTED keeps other apps from delivering to it, and onDestroy unregisters it.
     */
    private void initReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        ContextCompat.registerReceiver(this,mReceiver,intentFilter,ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private void initView() {
        // MyApplication.preferences must already be set, since edit() is called on it at once.
        preferences = MyApplication.preferences;
        editor = preferences.edit();
        mTimerHandler = new Handler();
        TextView top_title = findViewById(R.id.top_back_title);
        top_title.setText(getText(R.string.lights_title));
        mSeekBar_bright.setOnSeekBarChangeListener(this);

        // 初始化的时候，拿之前的缓存
        // 等下收到数据的时候可以再覆盖掉
        brightness = preferences.getInt("brightness",255);
        // Setting progress from code does not call onStopTrackingTouch, so restoring the
        // brightness sends nothing to the vehicle.
        mSeekBar_bright.setProgress(brightness);
        lightInputRgb = preferences.getString("light_color", "00ff00");
        lightMode = preferences.getString("lightMode",randomMode);
        // lightOn is still false here, so showLightMode only highlights the mode label, swaps the
        // background and shows or hides the colour row; it does not animate the light image.
        showLightMode(lightMode);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries the vehicle each time the screen comes to the front, so a change made while
        // it was hidden is picked up.
        askVehicleLight();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initReceiver, called from onCreate.
        this.unregisterReceiver(mReceiver);
    }

    /**
     * Posts a state query 200 ms ahead: a text query for hypg07 to hypg10 and hypg12, a hex frame
     * for hypg11, and nothing for any other type. The answer reaches mReceiver.
     */
    private void askVehicleLight(){
        switch (VehicleFragment.vehicleType){
            case "hypg07":
            case "hypg08":
            case "hypg09":
            case "hypg10":
            case "hypg12":
                mTimerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendString("+ICLT=?");
                    }
                }, 200);
                break;
            case "hypg11":
                mTimerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendHexString("AA0BFF05BB");
                    }
                }, 200);
                break;
        }
    }



    @OnClick({R.id.top_back_btn, R.id.lights_random, R.id.lights_stealth,
            R.id.lights_solid, R.id.lights_color_on, R.id.h_red,
            R.id.h_green, R.id.h_blue, R.id.h_purple})
    public void onViewClicked(View view) {
        // Each light action first checks isConnect and, when it is false, only shows the
        // disconnect dialog without changing any state.
        switch (view.getId()) {
            // 关闭界面，返回上一个界面
            case R.id.top_back_btn:
                finish();
                break;
            // 开灯
            case R.id.lights_color_on:
                if (isConnect){
                    switch (VehicleFragment.vehicleType){
                        case "hypg04":
                        case "hypg05":
                        case "hypg07":
                        case "hypg08":
                        case "hypg09":
                        case "hypg10":
                        case "hypg12":
                        case "hypg11":
                            // lightOn is flipped before sending, without waiting for the vehicle;
                            // a later reply through showResult, showBeamType or a 0xb2 frame sets
                            // it again.
                            if(lightOn){
                                lightOn = false;
                                // The text command carries the stored colour.
                                current_rgb = preferences.getString("light_color", "00ff00");
                                // Writes back the value just read, so the key stores the default
                                // "00ff00" only if it was absent.
                                editor.putString("light_color",current_rgb).apply();
                                // With time "1A" and colour "00ff00" the off command is
                                // "+ICLT=C01A00ff00".
                                LFBluetootService.getInstent().sendString("+ICLT=C0" + lightInputTime + current_rgb);
                                // The hex frame follows 200 ms after the text command, the same
                                // spacing used by the other send paths.
                                mTimerHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LFBluetootService.getInstent().sendHexString("AA0B000DBB");
                                    }
                                }, 200);
                            }else {
                                // Turning on re-sends the current mode's command; the solid case
                                // also sends the hex colour frame for the cached colour.
                                lightOn = true;
                                switch (lightMode){
                                    case "stealth" :
                                        sendStealth();
                                        break;
                                    case "random" :
                                        sendRandom();
                                        break;
                                    case "solid" :
                                        lightInputRgb = preferences.getString("light_color", "00ff00");
                                        LFBluetootService.getInstent().sendString("+ICLT=CF" + lightInputTime + lightInputRgb);
                                        sendColorHex(true);
                                        break;
                                }
                            }
                            break;
                        // Other vehicle types use the "+PRGB=" protocol: AE turns off and AF turns
                        // on, both carrying the cached colour (default "0000ff"). sendString adds
                        // the sound and clears isClick.
                        default:
                            current_rgb = preferences.getString("light_color","0000ff");
                            if (lightOn){
                                lightOn = false;
                                sendData = "+PRGB=AE"+lightTime+current_rgb;

                            }else{
                                // 打开前大灯
                                lightOn = true;
                                sendData = "+PRGB=AF"+lightTime+current_rgb;
                            }
                            sendString(sendData);
                            break;
                    }
                    // showLightMode calls setModeText only while lightOn is true, so after
                    // switching off the light image has to be cleared explicitly here.
                    showLightMode(lightMode);
                    if (!lightOn) setModeText("off");
                }else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.lights_random:
                if (isConnect){
                    lightMode = randomMode;
                    // The mode is saved before sending, so the choice survives a restart even if
                    // the vehicle never answers.
                    editor.putString("lightMode",lightMode).apply();
                    showLightMode(lightMode);
                    sendRandom();
                }else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.lights_stealth:
                if (isConnect){
                    lightMode = stealthMode;
                    editor.putString("lightMode",lightMode).apply();
                    showLightMode(lightMode);
                    sendStealth();
                }else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.lights_solid:
                if (isConnect){
                    lightMode = solidMode;
                    showLightMode(lightMode);
                    lightInputRgb = preferences.getString("light_color", "00ff00");
                    editor.putString("lightMode",lightMode).apply();
                    // hypg04 and hypg05 use code C1, while hypg07 to hypg12 use C7 plus a hex
                    // colour frame; these send whether or not the light is on. The default path
                    // through sendLightMode sends only while lightOn.
                    switch (VehicleFragment.vehicleType){
                        case "hypg04":
                        case "hypg05":
                            LFBluetootService.getInstent().sendString("+ICLT=C1" + lightInputTime + lightInputRgb);
                            break;
                        case "hypg07":
                        case "hypg08":
                        case "hypg09":
                        case "hypg10":
                        case "hypg11":
                        case "hypg12":
                            LFBluetootService.getInstent().sendString("+ICLT=C7" + lightInputTime + lightInputRgb);
                            sendColorHex(false);
                            break;
                        default:
                            lightMode = solidMode;
                            showLightMode(lightMode);
                            sendLightMode(lightMode);
                            break;
                    }
                }else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            // Each colour button follows the same pattern: isClick blocks a second press while one
            // is handled, rgbBtnSelect applies the colour, and a disconnected press resets isClick
            // before showing the dialog.
            case R.id.h_red:
                if (!isClick){
                    isClick=true;
                    if (isConnect){
                        String selectedRgb = "ff0000";
                        current_rgb = selectedRgb;
                        rgbBtnSelect(selectedRgb);
                    }else {
                        isClick=false;
                        DensityUtils.disconnectDialog(this);
                    }
                }
                break;
            case R.id.h_yellow:
                if (!isClick){
                    isClick=true;
                    if (isConnect){
                        String selectedRgb = "ffff00";
                        current_rgb = selectedRgb;
                        rgbBtnSelect(selectedRgb);
                    }else {
                        isClick=false;
                        DensityUtils.disconnectDialog(this);
                    }
                }
                break;
            case R.id.h_green:
                if (!isClick){
                    isClick=true;
                    if (isConnect){
                        String selectedRgb = "00ff00";
                        current_rgb = selectedRgb;
                        rgbBtnSelect(selectedRgb);
                    }else {
                        isClick=false;
                        DensityUtils.disconnectDialog(this);
                    }
                }
                break;
            case R.id.h_blue:
                if (!isClick){
                    isClick=true;
                    if (isConnect){
                        String selectedRgb = "0000ff";
                        current_rgb = selectedRgb;
                        rgbBtnSelect(selectedRgb);
                    }else {
                        isClick=false;
                        DensityUtils.disconnectDialog(this);
                    }
                }
                break;
            case R.id.h_purple:
                if (!isClick){
                    isClick=true;
                    if (isConnect){
                        String selectedRgb = "ff00ff";
                        current_rgb = selectedRgb;
                        rgbBtnSelect(selectedRgb);
                    }else {
                        isClick=false;
                        DensityUtils.disconnectDialog(this);
                    }
                }
                break;
        }
    }

    /**
     * Sends code C9 with the current colour to hypg04 and hypg05, and adds a hex mode frame 200 ms
     * later for hypg07 to hypg12. Other types fall back to "+PRGB=A2" through sendLightMode, which
     * sends only while lightOn.
     */
    private void sendRandom() {
        switch (VehicleFragment.vehicleType){
            case "hypg04":
            case "hypg05":
                LFBluetootService.getInstent().sendString("+ICLT=C9" + lightInputTime + lightInputRgb);
                break;
            case "hypg07":
            case "hypg08":
            case "hypg09":
            case "hypg10":
            case "hypg11":
            case "hypg12":
                LFBluetootService.getInstent().sendString("+ICLT=C9" + lightInputTime + lightInputRgb);
                mTimerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 以十六进制发送灯光模式指令：01流水
                        LFBluetootService.getInstent().sendHexString("AA0B010CBB");
                    }
                }, 200);
                break;
            default:
                lightMode = randomMode;
                showLightMode(lightMode);
                sendLightMode(lightMode);
                break;
        }
    }
    /**
     * Same shape as sendRandom: C2 for hypg04 and hypg05, C8 plus a hex frame for hypg07 to
     * hypg12, and "+PRGB=A3" through sendLightMode for the rest.
     */
    private void sendStealth() {
        switch (VehicleFragment.vehicleType){
            case "hypg04":
            case "hypg05":
                LFBluetootService.getInstent().sendString("+ICLT=C2" + lightInputTime + lightInputRgb);
                break;
            case "hypg07":
            case "hypg08":
            case "hypg09":
            case "hypg10":
            case "hypg11":
            case "hypg12":
                LFBluetootService.getInstent().sendString("+ICLT=C8" + lightInputTime + lightInputRgb);
                mTimerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 以十六进制发送灯光模式指令：02隐匿
                        LFBluetootService.getInstent().sendHexString("AA0B020CBB");
                    }
                }, 200);
                break;
            default:
                lightMode = stealthMode;
                showLightMode(lightMode);
                sendLightMode(lightMode);
                break;
        }
    }


    /**
     * Sends through the service only if its singleton exists; the sound and the clearing of
     * isClick are posted either way, 200 ms later.
     */
    private void sendString(String v){
        if (LFBluetootService.getInstent()!=null){
            LFBluetootService.getInstent().sendString(v);
        }
        mTimerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BytesUtils.sendSound();
                isClick =false;
            }
        }, 200);
    }

    private void UpdateLight(){
        // Masking with 0xFF keeps each channel within one byte, so with the default fields the
        // uppercase hex string is "FF0000".
        byte[] update_rgb = new byte[]{(byte) (mRed & 0xFF),
                (byte) (mGreen & 0xFF), (byte) (mBlue & 0xFF)};
        current_rgb = Utils.bytesToHexString(update_rgb).toUpperCase();
        // 黑色时改用缓存的颜色
        if (current_rgb.equals("000000")){
            current_rgb = preferences.getString("light_color","0000FF");
        }
        if (lightMode.equals(solidMode)){
            current_rgb = getRGBString(brightness,current_rgb);
        }
        // 存储当前颜色
        editor.putString("light_color",current_rgb).commit();
        if (lightOn){
            sendData = "+PRGB="+lightMode+lightTime+current_rgb;
            sendString(sendData);
        }else {
            isClick =false;
        }
    }
    /**
     * The parameter shadows the field. Solid maps to A4, random to A2 and any other value to A3.
     * In solid mode the cached colour is scaled by brightness: brightness 55 and "0000ff" give
     * factor 200 and "+PRGB=A4050000c8". Nothing is sent while lightOn is false, though
     * current_rgb and sendData are still updated.
     */
    private void sendLightMode(String lightMode){
        current_rgb = preferences.getString("light_color","0000FF");
        if (lightMode.equals(solidMode)){
            // getRGBString tests the field lightMode, not this parameter, when deciding whether to
            // apply the stealth rule.
            current_rgb = getRGBString(brightness,current_rgb);
        }
        sendData = "+PRGB="+(lightMode.equals(solidMode) ? "A4" : lightMode.equals(randomMode) ? "A2" : "A3")+lightTime+current_rgb;
        if (lightOn){
            sendString(sendData);
        }
    }
    /**
     * Saves the colour even when the light is off, so it takes effect at the next switch-on, but
     * sends only while lightOn. hypg07 to hypg09 get a C7 text command; hypg10 to hypg12 get only
     * the hex frame, which sendColorHex(true) builds from the value just saved.
     */
    private void rgbBtnSelect(String rgbStr){
        isClick =false;
        editor.putString("light_color",rgbStr).apply();
        if (lightOn){
            switch (VehicleFragment.vehicleType){
                case "hypg04":
                case "hypg05":
                    LFBluetootService.getInstent().sendString("+ICLT=C1" + lightInputTime + rgbStr);
                    break;
                case "hypg07":
                case "hypg08":
                case "hypg09":
                    LFBluetootService.getInstent().sendString("+ICLT=C7" + lightInputTime + rgbStr);
                    Log.d(TAG, "rgbBtnSelect: zise");
                    break;

                case "hypg10":
                case "hypg11":
                case "hypg12":
                    sendColorHex(true);
                    Log.d(TAG, "rgbBtnSelect: zise");
                    break;

                default:
                    lightMode = solidMode;
                    showLightMode(lightMode);
                    sendLightMode(lightMode);
                    break;
            }
        }
    }

    // 获取rgb 0 - 255;
    // bright 0-255;
    public String getRGBString(int bright, String rgbStr) {
        // Outside stealth mode each channel is scaled by (255 - bright)/255; in stealth mode it is
        // left unchanged. For example, bright 200 and "ff8000" give factor 55, r 55, g 27 and b 0,
        // returned as "371b00" in lowercase with each channel padded to two digits. rgbStr needs
        // at least six hex digits, or substring or parseInt throws.
        if (!lightMode.equals(stealthMode)){
            bright = 0xFF - bright;
        }else
            bright = 0xFF;
        int r = getRGBInt(rgbStr.substring(0, 2),bright);
        int g = getRGBInt(rgbStr.substring(2, 4),bright);
        int b = getRGBInt(rgbStr.substring(4, 6),bright);
        String R = Integer.toHexString(r);
        R = R.length() < 2 ? ('0' + R) : R;
        String G = Integer.toHexString(g);
        G = G.length() < 2 ? ('0' + G) : G;
        String B = Integer.toHexString(b);
        B = B.length() < 2 ? ('0' + B) : B;
        return R + G + B;
    }

    private int getRGBInt(String hexInt, int bright) {
        // Integer division truncates; for a two-digit hex value and bright in 0–255, the result
        // also stays within 0–255.
        return Integer.parseInt(hexInt, 16) * bright / 255;
    }

    /**
     * Holds the latest reply as decoded by showResult.
     */
    String readMessage;

    /**
     * Decodes the reply as GBK text and handles two shapes: a "+PRGB=" reply, whose two characters
     * after the prefix give the mode, and a 16-character "+ICLT=" reply carrying mode, time and
     * colour.
     */
    private void showResult(byte[] buffer) {
        try {
            readMessage = new String(buffer, "gbk");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (readMessage.contains("+PRGB=") && readMessage.length()>7){
            // 解析返回的灯光模式
            String mode = readMessage.substring(6,8);
            lightMode = mode;
            String showMode = "";
             // While isClick is set, the reply's mode and on/off state are ignored and showMode
             // stays empty; AE and AF only set lightOn and also leave showMode empty.
             if (!isClick){
                 switch (mode){
                     case "A4":
                         showMode = solidMode;
                         break;
                     case "A2":
                         showMode = randomMode;
                         break;
                     case "A3":
                         showMode = stealthMode;
                         break;
                     case "AE":
                         lightOn = false;
                         break;
                     case "AF":
                         lightOn = true;
                         break;
                 }
                 lights_color_on.setSelected(lightOn);
                Log.d(TAG, "showResult: lightMode="+lightMode+"lightOn =" +lightOn);
             }
             if (readMessage.length()>7){
                 showLightMode(showMode);
             }
        }
        // A reply such as "+ICLT=C71A00ff00" splits into "+ICLT=C7" (characters 0–7), the time
        // "1A" (8–9, not used) and the colour "00ff00" (10–15).
        if (readMessage.contains("+ICLT=") &&readMessage.length()==16){
            Log.i("jeishou", "data=="+readMessage);
            testview.setText( readMessage);
            String lightType = readMessage.substring(0,8);
            lightInputRgb = readMessage.substring(10,16);
            lightInputRgb = lightInputRgb.toLowerCase();
            // 如果获取到的颜色数据有黑色，是不正常，修改为默认的
            lightInputRgb = lightInputRgb.equals("000000") ? "00ff00":lightInputRgb;
            // 颜色灯光数据有数据且是开灯的时候需要存储缓存数据
            if (lightOn){
                // lightOn here still holds the value from before this reply, because showBeamType
                // below updates it only afterwards.
                editor.putString("light_color",lightInputRgb).apply();
            }
            // 设置不同车型前大灯的显示
            showBeamType(lightType);
        }
    }

    /**
     * Highlights the chosen mode label, swaps the background and shows the colour row only for
     * solid; the light image changes only while lightOn. Any other value, including "off", an
     * empty string or a reply code, clears the image through setModeText("off").
     */
    private void showLightMode(String mode){
        switch (mode){
            case "solid":
                solid_tv.setTextColor(getColor(R.color.main_style_color));
                stealth_tv.setTextColor(getResources().getColor(R.color.text_color));
                random_tv.setTextColor(getResources().getColor(R.color.text_color));
                light_main.setBackgroundResource(R.mipmap.beam_lights_bg1);
                red_select_ll.setVisibility(View.VISIBLE);
                if (lightOn)
                    setModeText(solidMode);
                break;
            case "random":
                solid_tv.setTextColor(getResources().getColor(R.color.text_color));
                stealth_tv.setTextColor(getResources().getColor(R.color.text_color));
                random_tv.setTextColor(getResources().getColor(R.color.main_style_color));
                light_main.setBackgroundResource(R.mipmap.beam_lights_bg2);
                red_select_ll.setVisibility(View.GONE);
                if (lightOn)
                    setModeText(randomMode);
                break;
            case "stealth":
                solid_tv.setTextColor(getResources().getColor(R.color.text_color));
                stealth_tv.setTextColor(getColor(R.color.main_style_color));
                random_tv.setTextColor(getResources().getColor(R.color.text_color));
                light_main.setBackgroundResource(R.mipmap.beam_lights_bg3);
                red_select_ll.setVisibility(View.GONE);
                if (lightOn)
                    setModeText(stealthMode);
                break;
            default:
                setModeText("off");
                break;
        }
    }

    // 根据返回的+ICLT指令更新灯光显示
    private void showBeamType(String modeStr){
        // Maps the eight-character prefix to on/off and a mode: C0 is off, C1 is solid (off for
        // hypg09), C2 and C8 are stealth, C3 and C9 are random, C7 is solid, and CF is on with the
        // display left as it is. Unknown codes change nothing.
        switch (modeStr){
            case "+ICLT=C0":

                lightOn = false;
                setModeText("off");
                break;
            case "+ICLT=C1":
                if (VehicleFragment.vehicleType.equals("hypg09")){
                    lightOn = false;
                    showLightMode("off");
                }else {
                    lightOn = true;
                    showLightMode(solidMode);
                }
                break;
            case "+ICLT=C2":
            case "+ICLT=C8":
                lightOn = true;
                showLightMode(stealthMode);
                break;
            case "+ICLT=C3":
            case "+ICLT=C9":
                lightOn = true;
                showLightMode(randomMode);
                break;
            case "+ICLT=C7":
                lightOn = true;
                showLightMode(solidMode);
                break;
            // CF sets lightOn without redrawing, so the toggle and the light image keep their
            // current look.
            case "+ICLT=CF":
                lightOn = true;
                break;
        }
    }

    private void setModeText(String message){
        // Every branch clears the previous animation first so a new one does not run on top of it.
        // Stealth starts a breathing animation and random a rotation over the same image, solid
        // shows it still, and anything else removes the image and deselects the toggle.
        switch (message){
            case "solid":
                // 返回的是solid模式
                light_color.clearAnimation();
                lights_color_on.setSelected(lightOn);
                light_color.setBackgroundResource(R.mipmap.e_8);
                break;
            case "stealth":
                light_color.clearAnimation();
                lights_color_on.setSelected(lightOn);
                light_color.setBackgroundResource(R.mipmap.e_8);
                animation = AnimationUtils.loadAnimation(this,R.anim.beam_breathing);
                light_color.startAnimation(animation);
                break;
            case "random":
                // 切分效果
                light_color.clearAnimation();
                lights_color_on.setSelected(lightOn);
                light_color.setBackgroundResource(R.mipmap.e_8);
                animation = AnimationUtils.loadAnimation(this,R.anim.beam_rotate);
                light_color.startAnimation(animation);
                break;
            default:
                light_color.clearAnimation();
                lights_color_on.setSelected(false);
                light_color.setBackground(null);
                break;
        }
    }

    // 设置指定颜色
    private void setSolidColorBtn(){
        // Re-sends the solid colour only while the light is on, with the same per-type split as
        // the solid button: C7 plus the hex frame for hypg07 to hypg12, and C1 for the rest.
        if (lightOn){
            if (VehicleFragment.vehicleType.equals("hypg07")||VehicleFragment.vehicleType.equals("hypg08")||"hypg09".equals(VehicleFragment.vehicleType)||"hypg10".equals(VehicleFragment.vehicleType)||"hypg11".equals(VehicleFragment.vehicleType)||"hypg12".equals(VehicleFragment.vehicleType)){
                LFBluetootService.getInstent().sendString("+ICLT=C7" + lightInputTime + lightInputRgb);
                sendColorHex(false);
            }else {
                LFBluetootService.getInstent().sendString("+ICLT=C1" + lightInputTime + lightInputRgb);
            }
        }
    }

    // 按颜色发送单色指令
    private void sendColorHex( boolean isLight){
        // Returns while lightInputRgb is null or empty. This holds even when isLight would have
        // reloaded it from preferences.
        if(TextUtils.isEmpty(lightInputRgb)){
            return;
        }
        if (isLight){
            // 亮灯时使用缓存的颜色
            lightInputRgb = preferences.getString("light_color", "00ff00");
        }
        // Only green, purple and red have hex frames, so any other colour, such as "0000ff", sends
        // nothing. Matching is case-sensitive, so an uppercase cached value also sends nothing.
        switch (lightInputRgb){
            case "00ff00":
                mTimerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendHexString("AA0B030BBB");
                    }
                }, 200);
                break;
            case "ff00ff":
                mTimerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendHexString("AA0B040CBB");
                    }
                }, 200);
                Log.d(TAG, "sendColorHex:  ff00ff");
                break;
            case "ff0000":
                mTimerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LFBluetootService.getInstent().sendHexString("AA0B050BBB");
                    }
                }, 200);
                break;
        }
    }

    /**
     * Left empty, so dragging sends nothing; the command goes out once, on release, in
     * onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBarselect) {
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.light_seekBar_bright:
                current_rgb = preferences.getString("light_color","0000FF");
                brightness = seekBar.getProgress();
                // The cap of 253 keeps the factor 255 - brightness at 2 or more outside stealth
                // mode: progress 255 becomes 253, and "ff0000" becomes "020000".
                brightness = brightness >253? 253:brightness;
                String rgbString = getRGBString(brightness,current_rgb);
                // Uses code A4, the solid command, whatever the current mode.
                sendData = "+PRGB=A4"+lightTime+rgbString;

                // The capped value is what gets stored, and initView later restores it to the
                // seekbar; commit() writes synchronously.
                editor.putInt("brightness",brightness);
                editor.commit();
                sendString(sendData);
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread for the actions registered in initReceiver; bond changes and
     * the connected action change no state.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {

            } else if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)) {
                Log.d(TAG, LFBluetootService.ACTION_GATT_CONNECTED);
            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED
                    .equals(action)) {
                Log.d(TAG, LFBluetootService.ACTION_GATT_DISCONNECTED);
                isConnect = false;
            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED
                    .equals(action)) {
                Log.d(TAG, LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
                // Service discovery also clears isConnect, so only a data broadcast sets it.
                isConnect = false;
            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                if (D)
                    Log.d(TAG, LFBluetootService.ACTION_DATA_AVAILABLE);
                byte[]   buffer = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                // Any data broadcast marks the link as connected before the payload is parsed.
                isConnect = true;
                showResult(buffer);
                // Runs after showResult, so it is refreshed on every data broadcast.
                testtv.setText("车型："+VehicleFragment.vehicleType);

                // 6个字节控制的
                if (buffer.length == 6) {
                    // byte = -86
                    if ((buffer[0] & 0xFF) == 0xaa && (buffer[5] & 0xFF) == 0xbb) {
                        // Frames are 6 bytes that start with 0xAA and end with 0xBB; byte 1 is the
                        // function code and byte 2 the value.
                        int functionCode = buffer[1] & 0xff;  // 0xb2 = 178
                        // Formats byte 2 as two lowercase hex digits, e.g. 0x03 gives "03".
                        String rawValue = Integer.toHexString(buffer[2] & 0xFF);
                        //如果只有一位，前面补零。
                        if (rawValue.length() < 2) {
                            rawValue = "0" + rawValue;
                        }
                        Log.i("received data ","rawValue111==" +rawValue);

                        // Only hypg09 to hypg12 act on these frames, and only for function code
                        // 0xb2.
                        if ("hypg09".equals(VehicleFragment.vehicleType)||"hypg10".equals(VehicleFragment.vehicleType)||"hypg11".equals(VehicleFragment.vehicleType)||"hypg12".equals(VehicleFragment.vehicleType)) {
                            if (functionCode == 0xb2){
                                // Only the second hex digit is read, so 0x03 and 0x13 both select
                                // '3' (solid "00ff00"); digits without a case change nothing.
                                final char mode = rawValue.charAt(1);
                                switch (mode) {
                                    case '0'://灯 02：关灯
                                        showBeamType("+ICLT=C0");
                                        lightMode071 = "C0";
                                        Log.d(TAG, "onReceive: 接收到的灯光指令02：关灯");
                                        break;
                                    case '1'://灯 02：开灯
                                        lightMode071="C9";
                                        showBeamType("+ICLT=C9");
                                        Log.d(TAG, "onReceive: 接收到的灯光指令02：开灯");
                                        break;
                                    case '2'://灯02：隐匿开启
                                        lightMode071="C8";
                                        showBeamType("+ICLT=C8");
                                        break;
                                    case '3'://灯02：指定颜色 （常绿）
                                        // The colour is set before showBeamType, so later sends
                                        // built from lightInputRgb use the colour the vehicle
                                        // reported.
                                        lightInputRgb="00ff00";
                                        lightMode071="C7";
                                        showBeamType("+ICLT=C7");
                                        Log.d(TAG, "onReceive: 接收到的灯光指令02：常绿");
                                        break;
                                    case '4'://灯 02：指定颜色:(常紫）
                                        lightInputRgb="ff00ff";
                                        lightMode071="C7";
                                        showBeamType("+ICLT=C7");
                                        Log.d(TAG, "onReceive: 接收到的灯光指令02：常紫");
                                        break;
                                    case '5'://灯 02：指定颜色（常红）
                                        lightInputRgb="ff0000";
                                        lightMode071="C7";
                                        showBeamType("+ICLT=C7");
                                        Log.d(TAG, "onReceive: 接收到的灯光指令02：常红");
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
    };

}
