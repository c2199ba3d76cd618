/*
 * Runs the settings screen for a Bluetooth-connected vehicle. It shows the rows that the vehicle
 * type supports, turns taps and slider releases into commands sent through LFBluetootService, and
 * updates its controls from the replies broadcast back. onCreate inflates and injects the views,
 * registers mReceiver, reads the shared preferences and picks the visible rows. onResume then
 * sizes the max-speed bar and its labels from the stored gear mode and unit. Replies reach
 * mReceiver, which marks the link connected, passes the text to parseStrData and decodes six-byte
 * binary frames itself. The connection flag, unit and gear mode persist in
 * MyApplication.preferences between visits.
 */
package com.telranex.iohawk.vehicle;

import android.app.Activity;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.telranex.iohawk.R;
import com.telranex.iohawk.bluetooth.LFBluetootService;
import com.telranex.iohawk.utils.Constants;
import com.telranex.iohawk.utils.DensityUtils;
import com.telranex.iohawk.utils.MyApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;

public class SettingsActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private final static String TAG = "SettingsActivity";
    @ViewInject(R.id.vehicle_name_color_linear)
    LinearLayout vehicleNameAndColor;
    @ViewInject(R.id.select_battery_linear)
    LinearLayout selectBatteryLinear;
    @ViewInject(R.id.linear_unit)
    LinearLayout linearUnit;
    @ViewInject(R.id.linear_temp_unit)
    LinearLayout linearTempUnit;
    @ViewInject(R.id.sport_mode_cb)
    CheckBox sportModeCb;
    @ViewInject(R.id.eco_mode_cb)
    CheckBox ecoModeCb;
    @ViewInject(R.id.nfc_unlock_linear)
    LinearLayout nfcUnlockLinear;
    @ViewInject(R.id.cycling_info)
    LinearLayout cyclingInfo;
    @ViewInject(R.id.vehicle_info)
    LinearLayout vehicleInfo;
    @ViewInject(R.id.maximum_speed)
    LinearLayout maximumSpeed;
    @ViewInject(R.id.riding_mode)
    LinearLayout ridingMode;
    @ViewInject(R.id.auto_shut_down)
    LinearLayout autoShutDown;
    @ViewInject(R.id.auto_shut_down_time)
    LinearLayout autoShutDownTime;
    @ViewInject(R.id.speed_limit_switch)
    LinearLayout speedLimitSwitch;
    /**
     * The code drives this switch's look through setSelected from speedLimitOn. It does not read
     * the switch's own checked state, so speedLimitOn is the value to trust.
     */
    @ViewInject(R.id.speed_limit_switch_btn)
    Switch speedLimitSwitchBtn;
    @ViewInject(R.id.setting_cruise)
    LinearLayout settingCruise;
    @ViewInject(R.id.gear_setting)
    LinearLayout gearSetting;
    @ViewInject(R.id.setting_startup)
    LinearLayout settingStartup;
    @ViewInject(R.id.setting_instrument_bright)
    LinearLayout settingInstrumentBright;
    @ViewInject(R.id.setting_ble_name)
    LinearLayout settingBleName;
    @ViewInject(R.id.setting_ble_pwd)
    LinearLayout settingBlePwd;
    @ViewInject(R.id.beam_lights)
    LinearLayout beamLights;
    @ViewInject(R.id.setting_self_check)
    LinearLayout settingSelfCheck;
    @ViewInject(R.id.setting_system_reset)
    LinearLayout settingSystemReset;
    @ViewInject(R.id.setting_system_version)
    LinearLayout settingSystemVersion;
    @ViewInject(R.id.throttle_starting_force)
    LinearLayout throttleStartingForce;
    @ViewInject(R.id.brake_force)
    LinearLayout brakeForce;
    @ViewInject(R.id.setting_driving_force)
    LinearLayout settingDrivingForce;
    @ViewInject(R.id.setting_steer_sensitivity)
    LinearLayout settingSteerSensitivity;
    /**
     * maxSpeed10 and maxSpeed41 show the low and high ends of the max-speed scale, and maxSpeed20
     * and maxSpeed30 the middle marks. showUnitView rewrites all four for each type, gear and
     * unit, and blanks the middle two for the hypg types.
     */
    @ViewInject(R.id.maximum_speed_title)
    TextView maximumSpeedTitle;
    @ViewInject(R.id.max_speed_10)
    TextView maxSpeed10;
    @ViewInject(R.id.max_speed_20)
    TextView maxSpeed20;
    @ViewInject(R.id.max_speed_30)
    TextView maxSpeed30;
    @ViewInject(R.id.max_speed_41)
    TextView maxSpeed41;
    /**
     * Only "+STBY=" replies in parseStrData move this bar. Its release in onStopTrackingTouch just
     * logs and sends nothing.
     */
    @ViewInject(R.id.seekbar_shut_down_time)
    SeekBar seekbarShutDownTime;
    /**
     * The progress of this bar is used directly as an index into a command table. onResume sets
     * its max per type and gear so that the top position is the last usable index.
     */
    @ViewInject(R.id.seekbar_max_speed)
    SeekBar seekbarMaxSpeed;
    @ViewInject(R.id.seekBar_setting_driving_force)
    SeekBar seekBar_setting_driving_force;
    @ViewInject(R.id.seekBar_sensitivity)
    SeekBar seekBar_sensitivity;
    /**
     * isConnect is a cached copy of the stored connection flag that mReceiver keeps current and
     * every vehicle action checks. isClick blocks a second toggle until the 200 ms follow-up query
     * has run. speedLimitOn mirrors the vehicle's speed-limit state.
     */
    private boolean isConnect, isKMH, speedLimitOn,isWalkMode,isClick;
    private LFBluetootService bleService;
    private SharedPreferences preferences;
    /**
     * One editor serves the whole screen. Most writes use apply, which saves in the background;
     * the password change uses commit, which writes before returning.
     */
    private SharedPreferences.Editor editor;
    private String bleOldPwd;
    /**
     * showUnitView sets this to 1 for km/h and 0.62 for mph.
     */
    private double ratioNum;
    /**
     * The handler is created in initEvent on the thread running onCreate, so the delayed follow-up
     * queries posted by onClick run on the main thread, in order with UI work.
     */
    private Handler mTimerHandler;
    /**
     * Read in onResume, with 3 when nothing is stored. It selects the bar's max, the scale labels
     * and the snap-back limits in onStopTrackingTouch and mReceiver.
     */
    private int gearMode;
    @ViewInject(R.id.high_speed)
    TextView  highSpeed ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: setContentView must come before ViewUtils.inject so the injected ids
        // exist. The init calls that follow all use injected views or fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        MyApplication.addActivity(this);
        ViewUtils.inject(this);

        TextView topBackTitle = findViewById(R.id.top_back_title);
        topBackTitle.setText(getText(R.string.setting_title));

        // The receiver stays registered from here until onDestroy, so replies are handled even
        // while another screen covers this one.
        initBroadcast();
        initEvent();
        initUi();
        // Only the max-speed bar gets this activity as its listener here.
        seekbarMaxSpeed.setOnSeekBarChangeListener(this);
    }

    /**
     * setDefaultUi must run first because it hides rows that the type switch then reveals.
     * Reversing the order would hide everything again.
     */
    private void initUi() {
        setDefaultUi();
        // "ihwk01" and every other type reach the same branch, so all vehicles currently get the
        // same row set.
        switch (VehicleFragment.vehicleType) {
            case "ihwk01":
            default:
                setViewVisibility(View.VISIBLE,vehicleNameAndColor,selectBatteryLinear,nfcUnlockLinear,autoShutDownTime,throttleStartingForce,gearSetting,settingStartup,settingSystemVersion,settingSystemReset);
                break;
        }
    }

    /**
     * Visibility values other than VISIBLE, GONE and INVISIBLE match no case and leave the views
     * untouched.
     */
    private void setViewVisibility(int visibility, View ... views) {
        switch (visibility){
            case  View.VISIBLE:
                for (View view : views) {
                    view.setVisibility(View.VISIBLE);
                }
                break;
            case  View.GONE:
                for (View view : views) {
                    view.setVisibility(View.GONE);
                }
                break;
            case  View.INVISIBLE:
                for (View view : views) {
                    view.setVisibility(View.INVISIBLE);
                }
                break;
        }

    }

    /**
     * Sets the baseline: the Bluetooth name, Bluetooth password, unit and self-check rows are
     * shown, and every other row is hidden until initUi reveals it for the vehicle type.
     */
    private void setDefaultUi() {
        settingBleName.setVisibility(View.VISIBLE);
        settingBlePwd.setVisibility(View.VISIBLE);
        linearUnit.setVisibility(View.VISIBLE);
        settingSelfCheck.setVisibility(View.VISIBLE);
        linearTempUnit.setVisibility(View.GONE);
        nfcUnlockLinear.setVisibility(View.GONE);
        cyclingInfo.setVisibility(View.GONE);
        vehicleInfo.setVisibility(View.GONE);
        maximumSpeed.setVisibility(View.GONE);
        ridingMode.setVisibility(View.GONE);
        autoShutDown.setVisibility(View.GONE);
        autoShutDownTime.setVisibility(View.GONE);
        settingCruise.setVisibility(View.GONE);
        beamLights.setVisibility(View.GONE);
        speedLimitSwitch.setVisibility(View.GONE);
        settingStartup.setVisibility(View.GONE);
        gearSetting.setVisibility(View.GONE);
        settingInstrumentBright.setVisibility(View.GONE);
        settingSystemReset.setVisibility(View.GONE);
        settingSystemVersion.setVisibility(View.GONE);
        throttleStartingForce.setVisibility(View.GONE);
        brakeForce.setVisibility(View.GONE);
        settingDrivingForce.setVisibility(View.GONE);
        settingSteerSensitivity.setVisibility(View.GONE);
        vehicleNameAndColor.setVisibility(View.GONE);
        selectBatteryLinear.setVisibility(View.GONE);
    }

    /**
     * Covers the bond-state system broadcast plus the service's connection, discovery, data and
     * code-ok actions. RECEIVER_NOT_EXPORTED keeps other apps from delivering to this receiver,
     * and ContextCompat applies the flag in the form the running platform accepts.
     */
    private void initBroadcast() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        intentFilter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        intentFilter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
        ContextCompat.registerReceiver(this, mReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Must run before onResume, which reads from preferences. isConnect is read once here; after
     * that only mReceiver changes it.
     */
    private void initEvent() {
        bleService = LFBluetootService.getInstent();
        mTimerHandler = new Handler();
        preferences = MyApplication.preferences;
        editor = preferences.edit();

        isConnect = preferences.getBoolean(Constants.PREFERENCES_IS_CONNECT, false);
    }

    @Override
    protected void onResume() {
        // These values are re-read each time the screen returns to the front, so settings stored
        // while it was in the background take effect.
        super.onResume();
        isKMH = preferences.getBoolean(Constants.PREFERENCES_PREFERENCE_IS_KMH, false);
        gearMode = preferences.getInt(Constants.PREFERENCES_SPEED_MODE, 3);
        Log.d(TAG, "onResume: " + gearMode);
        // Runs after gearMode is loaded because the labels depend on it. It also writes isKMH back
        // to preferences.
        showUnitView(isKMH);
        switch (VehicleFragment.vehicleType) {
            case "hypg07":
            case "hypg08":
                // Each max is the last valid index of the table that onStopTrackingTouch uses for
                // the type. For example, gear 3 gives 15, the last of the 16 entries in
                // progressm_sudu071. A stored gear outside 1 to 3 matches no case and leaves the
                // max as it was.
                switch (gearMode) {
                    case 1:
                        seekbarMaxSpeed.setMax(4);
                        break;
                    case 2:
                        seekbarMaxSpeed.setMax(7);
                        break;
                    case 3:
                        seekbarMaxSpeed.setMax(15);
                        break;
                }
                break;
            case "hypg09":
            case "hypg12":
                // For hypg09 and hypg12, gear 3 allows 20, the last of the 21 entries in
                // progressm_sudu09.
                switch (gearMode) {
                    case 1:
                        seekbarMaxSpeed.setMax(7);
                        break;
                    case 2:
                        seekbarMaxSpeed.setMax(11);
                        break;
                    case 3:
                        seekbarMaxSpeed.setMax(20);
                        break;
                }
                break;
            case "hypg10":
            case "hypg11":
                // hypg10 and hypg11 share progressm_sudu09 with hypg09, but gear 3 stops at 15, so
                // entries 16 to 20 are never reached for them.
                switch (gearMode) {
                    case 1:
                        seekbarMaxSpeed.setMax(7);
                        break;
                    case 2:
                        seekbarMaxSpeed.setMax(11);
                        break;
                    case 3:
                        seekbarMaxSpeed.setMax(15);
                        break;
                }
                break;
            default:
                // 14 is the last index of the 15-entry progressm_sudu. Types outside the hypg
                // group ignore gearMode here.
                seekbarMaxSpeed.setMax(14);
                break;
        }
    }

    /**
     * Each entry is a finished hex command passed unchanged to sendHexString, chosen by seek bar
     * position. progressm_sudu holds 15 entries, progressm_sudu071 holds 16 and progressm_sudu09
     * holds 21.
     */
    String[]progressm_sudu={"AA6F0608BB","AA6F0707BB","AA6F0809BB","AA6F0908BB","AA6F0A08BB","AA6F0B07BB","AA6F0C08BB","AA6F0D07BB","AA6F0E07BB","AA6F0F06BB","AA6F1009BB","AA6F1108BB","AA6F1208BB","AA6F1307BB","AA6F1408BB"};
    String[]progressm_sudu071={"AA6F0109BB","AA6F0209BB","AA6F0308BB","AA6F0409BB","AA6F0508BB","AA6F0608BB","AA6F0707BB","AA6F0809BB","AA6F0908BB","AA6F0A08BB","AA6F0B07BB","AA6F0C08BB","AA6F0D07BB","AA6F0E07BB","AA6F0F06BB","AA6F1009BB"};
    String[]progressm_sudu09={"AA6F0109BB","AA6F0209BB","AA6F0308BB","AA6F0409BB","AA6F0508BB","AA6F0608BB","AA6F0707BB","AA6F0809BB","AA6F0908BB","AA6F0A08BB","AA6F0B07BB","AA6F0C08BB","AA6F0D07BB","AA6F0E07BB","AA6F0F06BB","AA6F1009BB","AA6F1108BB","AA6F1208BB","AA6F1307BB","AA6F1408BB","AA6F1507BB"};
    String[]progressm_gear={"AA6F0109BB","AA6F0209BB","AA6F0308BB"};
    /**
     * Indexed by the driving-force bar; it has 7 entries, for positions 0 to 6.
     */
    String[]progressp_force={"AA5F000ABB","AA5F0109BB","AA5F0209BB","AA5F0308BB","AA5F0409BB","AA5F0508BB","AA5F0608BB"};
    /**
     * Indexed by the sensitivity bar; it has 11 entries, for positions 0 to 10. mReceiver moves
     * that bar only to values from 1 to 10, which stay inside this table.
     */
    String[]progresso_sensivity={"AA7F0009BB","AA7F0108BB","AA7F0208BB","AA7F0307BB","AA7F0408BB","AA7F0507BB","AA7F0607BB","AA7F0706BB","AA7F0808BB","AA7F0907BB","AA7F0A07BB"};


    /**
     * Left empty so that nothing is sent while the thumb moves. Only the final position at release
     * reaches the vehicle.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Dispatches on the bar's id and reads the progress from the matching field, not from the
     * seekBar argument.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seekbar_shut_down_time:
                Log.d(TAG, "onStopTrackingTouch: ");
                break;
            case R.id.seekBar_setting_driving_force://动力输出
                // The position is used as the array index as it is, with no offset.
                int p_force = seekBar_setting_driving_force.getProgress();
                LFBluetootService.getInstent().sendHexString(progressp_force[p_force]);
                break;
            case R.id.seekbar_max_speed:
                int progress = seekbarMaxSpeed.getProgress();
                Log.d(TAG, "onStopTrackingTouch: ==" + progress);
                // For types outside the hypg07 to hypg12 group, the thumb position indexes
                // progressm_sudu directly: its first entry is 6 km/h, as the default labels start
                // at 6.
                // In each gear, a position past the limit snaps the thumb back and sends nothing.
                // Otherwise the command string at that index is sent. A gearMode outside 1 to 3
                // skips the check and sends directly.
                switch (VehicleFragment.vehicleType) {
                    case "hypg07":
                    case "hypg08":
                        switch (gearMode) {
                            case 1:
                                if (progress > 5) {
                                    // setProgress does not trigger onStopTrackingTouch, so
                                    // snapping the thumb back sends no command. The vehicle keeps
                                    // its previous value until the next valid release.
                                    seekbarMaxSpeed.setProgress(4);
                                } else {
                                    LFBluetootService.getInstent().sendHexString(progressm_sudu071[progress]);
                                }
                                break;
                            case 2:
                                if (progress > 8) {
                                    seekbarMaxSpeed.setProgress(7);
                                } else {
                                    LFBluetootService.getInstent().sendHexString(progressm_sudu071[progress]);
                                }
                                break;
                            case 3:
                                if (progress > 15) {
                                    seekbarMaxSpeed.setProgress(15);
                                } else {
                                    LFBluetootService.getInstent().sendHexString(progressm_sudu071[progress]);
                                }
                                break;
                            default:
                                LFBluetootService.getInstent().sendHexString(progressm_sudu071[progress]);
                                break;
                        }
                        break;
                    case "hypg09":
                    case "hypg12":
                        switch (gearMode) {
                            case 1:
                                // For hypg09 and hypg12 the snap-back goes through
                                // setSeekBarProcess09 rather than an inline setProgress, but the
                                // target values match the max set in onResume.
                                if (progress > 8) {
                                    setSeekBarProcess09(gearMode);
                                } else {
                                    LFBluetootService.getInstent().sendHexString(progressm_sudu09[progress]);
                                }
                                break;
                            case 2:
                                if (progress > 12) {
                                    setSeekBarProcess09(gearMode);
                                } else {
                                    LFBluetootService.getInstent().sendHexString(progressm_sudu09[progress]);
                                }
                                break;
                            case 3:
                                if (progress > 21) {
                                    setSeekBarProcess09(gearMode);
                                } else {
                                    LFBluetootService.getInstent().sendHexString(progressm_sudu09[progress]);
                                }
                                break;
                            default:
                                LFBluetootService.getInstent().sendHexString(progressm_sudu09[progress]);
                                break;
                        }
                        break;
                    case "hypg10":
                    case "hypg11":
                        switch (gearMode) {
                            case 1:
                                // For hypg10 and hypg11 each limit equals the max that onResume
                                // sets, so a valid release always maps to an entry of
                                // progressm_sudu09.
                                if (progress > 7) {
                                    seekbarMaxSpeed.setProgress(7);
                                } else {
                                    LFBluetootService.getInstent().sendHexString(progressm_sudu09[progress]);
                                }
                                break;
                            case 2:
                                if (progress > 11) {
                                    seekbarMaxSpeed.setProgress(11);
                                } else {
                                    LFBluetootService.getInstent().sendHexString(progressm_sudu09[progress]);
                                }
                                break;
                            case 3:
                                if (progress > 15) {
                                    seekbarMaxSpeed.setProgress(15);
                                } else {
                                    LFBluetootService.getInstent().sendHexString(progressm_sudu09[progress]);
                                }
                                break;
                            default:
                                LFBluetootService.getInstent().sendHexString(progressm_sudu09[progress]);
                                break;
                        }
                        break;
                    default:
                        switch (gearMode) {
                            case 1:
                                if (progress > 4) {
                                    seekbarMaxSpeed.setProgress(4);
                                } else {
                                    LFBluetootService.getInstent().sendHexString(progressm_sudu[progress]);
                                }
                                break;
                            case 2:
                                if (progress > 7) {
                                    seekbarMaxSpeed.setProgress(7);
                                } else {
                                    LFBluetootService.getInstent().sendHexString(progressm_sudu[progress]);
                                }
                                break;
                            case 3:
                                if (progress > 15) {
                                    seekbarMaxSpeed.setProgress(15);
                                } else {
                                    LFBluetootService.getInstent().sendHexString(progressm_sudu[progress]);
                                }
                                break;
                            default:
                                LFBluetootService.getInstent().sendHexString(progressm_sudu[progress]);
                                break;
                        }
                        break;
                }
                break;
            case R.id.seekBar_sensitivity:
                // A release sends the command at the bar's current index; positions line up with
                // the 11 entries of progresso_sensivity.
                int progress_sensivity = seekBar_sensitivity.getProgress();
                LFBluetootService.getInstent().sendHexString(progresso_sensivity[progress_sensivity]);
                break;
        }
    }

    /**
     * Puts the bar at the top of the gear's range for hypg09 and hypg12, using the same values
     * onResume sets as max. Any gear other than 1 to 3 leaves the bar unchanged.
     */
    private void setSeekBarProcess09(int gear) {
        if (gear == 1) {
            seekbarMaxSpeed.setProgress(7);
        } else if (gear == 2) {
            seekbarMaxSpeed.setProgress(11);
        } else if (gear == 3) {
            seekbarMaxSpeed.setProgress(20);
        }
    }

    @Override
    @OnClick({R.id.top_back_btn, R.id.riding_sport_mode, R.id.riding_eco_mode, R.id.sport_mode_cb, R.id.eco_mode_cb, R.id.vehicle_info, R.id.cycling_info, R.id.nfc_unlock_linear, R.id.select_battery_linear, R.id.auto_shut_down_time, R.id.speed_limit_switch_btn, R.id.vehicle_name_color_linear, R.id.setting_cruise,R.id.beam_lights, R.id.gear_setting, R.id.setting_startup, R.id.setting_instrument_bright, R.id.linear_unit, R.id.setting_system_reset, R.id.setting_ble_name, R.id.setting_ble_pwd, R.id.setting_lock_pwd, R.id.setting_system_version, R.id.setting_self_check, R.id.linear_temp_unit,R.id.throttle_starting_force,R.id.brake_force})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.riding_sport_mode:
            case R.id.sport_mode_cb:
                // The checkboxes change at once, before the vehicle answers. Two hundred ms later
                // a "+MPMD=?" query goes out, and its reply, through parseStrData, sets the boxes
                // to the vehicle's real mode. Taps within that window are ignored because isClick
                // stays true until the query is sent.
                if (isConnect) {
                    if (!isClick){
                        isClick=true;
                        bleService.sendString("+MPMD=1");
                        sportModeCb.setSelected(true);
                        ecoModeCb.setSelected(false);
                        mTimerHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bleService.sendString("+MPMD=?");
                                isClick = false;
                            }
                        }, 200);
                    }
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.eco_mode_cb:
            case R.id.riding_eco_mode:
                // Mirrors the sport-mode branch with the opposite value and checkbox states. Both
                // branches share the same isClick flag, so a sport tap also blocks an eco tap for
                // 200 ms.
                if (isConnect) {
                    if (!isClick) {
                        isClick=true;
                        bleService.sendString("+MPMD=0");
                        sportModeCb.setSelected(false);
                        ecoModeCb.setSelected(true);
                        mTimerHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                bleService.sendString("+MPMD=?");
                                isClick = false;
                            }
                        }, 200);
                    }
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.vehicle_info:
                if (isConnect) {
                    startActivity(new Intent(SettingsActivity.this, VehicleInfoActivity.class));
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.cycling_info:
                if (isConnect) {
                    startActivity(new Intent(SettingsActivity.this, CycleInfoActivity.class));
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.nfc_unlock_linear:
                if (isConnect) {
                    startActivity(new Intent(SettingsActivity.this, NfcActivity.class));
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.select_battery_linear:
                if (isConnect) {
                    startActivity(new Intent(SettingsActivity.this, SelectBatteryActivity.class));
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.speed_limit_switch_btn:
                if (isConnect) {
                    if (!isClick) {
                        isClick = true;
                        // speedLimitOn flips locally before any reply. The set command differs by
                        // type: plte04 and plte06 use "+SPLT", every other type "+SPDLMT".
                        // parseStrData accepts both reply forms.
                        if (speedLimitOn) {
                            speedLimitOn = false;
                            if ("plte04".equals(VehicleFragment.vehicleType) || "plte06".equals(VehicleFragment.vehicleType)) {
                                bleService.sendString("+SPLT=0");
                            } else {
                                bleService.sendString("+SPDLMT=0");
                            }
                        } else {
                            speedLimitOn = true;
                            if ("plte04".equals(VehicleFragment.vehicleType) || "plte06".equals(VehicleFragment.vehicleType)) {
                                bleService.sendString("+SPLT=1");
                            }else {
                                bleService.sendString("+SPDLMT=1");
                            }
                        }
                        speedLimitSwitchBtn.setSelected(speedLimitOn);
                        mTimerHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The follow-up query is "+SPDLMT=?" for every type, and its reply
                                // re-syncs speedLimitOn and the switch.
                                bleService.sendString("+SPDLMT=?");
                                isClick = false;
                            }
                        }, 200);
                    }
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.vehicle_name_color_linear:
                if (isConnect) {
                    startActivity(new Intent(SettingsActivity.this, VehicleNameColorActivity.class));
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.setting_cruise:
                if (isConnect) {
                    startActivity(new Intent(SettingsActivity.this, CruiseSettingActivity.class));
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.gear_setting:
                if (isConnect) {
                    startActivity(new Intent(SettingsActivity.this, SpeedLimitActivity.class));
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.beam_lights:
                if (isConnect) {
                    startActivity(new Intent(SettingsActivity.this,BeamLightsActivity.class));
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.setting_startup:
                if (isConnect) {
                    // Only shows an information dialog; nothing is sent to the vehicle.
                    startupTips();
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.auto_shut_down_time:
                if (isConnect) {
                    startActivity(new Intent(SettingsActivity.this, AutoShotDownTimeActivity.class));
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.setting_instrument_bright:
                if (isConnect) {
                    startActivity(new Intent(SettingsActivity.this, BrightnessActivity.class));
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.linear_unit:
                // Opens without a connection check, unlike the vehicle actions around it.
                startActivity(new Intent(SettingsActivity.this, ChangeUnitActivity.class));
                break;
            case R.id.linear_temp_unit:
                startActivity(new Intent(SettingsActivity.this, TemptureUnitActivity.class));
                break;
            case R.id.setting_ble_name:
                if (isConnect) {
                    showReName();
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.setting_ble_pwd:
                if (isConnect) {
                    showRePwd();
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.setting_lock_pwd:
                if (isConnect) {
                    startActivity(new Intent(SettingsActivity.this, ChangeLockPwdActivity.class));
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.setting_self_check:
                if (isConnect) {
                    startActivity(new Intent(SettingsActivity.this, CheckInfoActivity.class));
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.setting_system_version:
                if (isConnect) {
                    startActivity(new Intent(SettingsActivity.this, SystemInfoActivity.class));
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.setting_system_reset:
                if (isConnect) {
                    showResetDialog();
                } else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.throttle_starting_force:
                if (isConnect){
                    startActivity(new Intent(SettingsActivity.this, ThrottleStartingForceActivity.class));
                }else {
                    DensityUtils.disconnectDialog(this);
                }
                break;
            case R.id.brake_force:
                if (isConnect){
                    startActivity(new Intent(SettingsActivity.this, BrakeForceActivity.class));
                }else {
                    DensityUtils.disconnectDialog(this);
                }
                break;

        }
    }

    /**
     * The vehicle command goes out only from the yes button. Dismissing by the no button or a
     * touch outside the dialog sends nothing.
     */
    private void showResetDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog_warn);
        dialog.setContentView(LayoutInflater.from(this).inflate(R.layout.dialog_reset, null));
        dialog.findViewById(R.id.reset_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.reset_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LFBluetootService.getInstent().sendString("+LDDF=1");
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * The window attributes are set before setContentView, so the dialog spans the screen width,
     * sized to its content and centered. The OK button or a touch outside closes it.
     */
    private void startupTips() {
        final Dialog dialog = new Dialog(this, R.style.dialog_warn);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_startup_tips, null);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
        dialog.setContentView(view);
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showReName() {
        // oldName is read once when the dialog opens; if nothing is stored, "name" is used. The
        // comparison therefore uses the name known at open time.
        final Dialog dialog = new Dialog(this, R.style.dialog_warn);
        dialog.setContentView(LayoutInflater.from(this).inflate(R.layout.dialog_rename, null));
        final String oldName = preferences.getString(Constants.PREFERENCES_BLUETOOTH_NAME, "name");
        dialog.findViewById(R.id.change_name_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = ((EditText) dialog.findViewById(R.id.bluetooth_new_name)).getText().toString().trim();
                // The dialog is dismissed after every outcome, including an empty or unchanged
                // name, so a rejected entry must be retyped in a new dialog.
                if (newName.isEmpty()) {
                    Toast.makeText(SettingsActivity.this, R.string.empty_name, Toast.LENGTH_SHORT).show();
                } else if (oldName.equals(newName)) {
                    Toast.makeText(SettingsActivity.this, R.string.same_name, Toast.LENGTH_SHORT).show();
                } else {
                    // The name is sent and stored in one step. The stored value is what the next
                    // rename compares against, whatever the vehicle does with the command.
                    LFBluetootService.getInstent().sendString("SN+" + newName);
                    editor.putString(Constants.PREFERENCES_BLUETOOTH_NAME, newName).apply();
                    Toast.makeText(SettingsActivity.this, R.string.change_name_succeed, Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.change_name_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showRePwd() {
        // The stored password is read when the dialog opens and kept in bleOldPwd for the click
        // handler. If nothing is stored, getString's default is used instead.
        bleOldPwd = preferences.getString(Constants.PREFERENCES_BLUETOOTH_PASSWORD, "000000");
        final Dialog dialog = new Dialog(this, R.style.dialog_warn);
        dialog.setContentView(LayoutInflater.from(this).inflate(R.layout.dialog_ble_pwd, null));
        dialog.findViewById(R.id.change_pwd_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPwd = ((EditText) dialog.findViewById(R.id.ble_old_pwd)).getText().toString().trim();
                String newPwd = ((EditText) dialog.findViewById(R.id.ble_new_pwd)).getText().toString().trim();
                String confirmPwd = ((EditText) dialog.findViewById(R.id.ble_confirm_pwd)).getText().toString().trim();
                // The checks run in order: any field empty, old password mismatch, new and confirm
                // differ, length. The first failure shows its toast and keeps the dialog open;
                // only success dismisses it.
                if (oldPwd.isEmpty() || newPwd.isEmpty() || confirmPwd.isEmpty()) {
                    Toast.makeText(SettingsActivity.this, R.string.label_is_empty, Toast.LENGTH_SHORT).show();
                } else {
                    if (oldPwd.equals(bleOldPwd)) {
                        if (newPwd.equals(confirmPwd)) {
                            // After trimming, the new password must be exactly 6 characters; 5 or
                            // 7 characters fail.
                            if (newPwd.length() == 6) {
                                // commit writes the preference before the toast, so a later
                                // showRePwd in the same run compares against the new value.
                                LFBluetootService.getInstent().sendString("SC+" + newPwd);
                                editor.putString(Constants.PREFERENCES_BLUETOOTH_PASSWORD, newPwd).commit();
                                Toast.makeText(SettingsActivity.this, R.string.password_change_success, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            } else {
                                Toast.makeText(SettingsActivity.this, R.string.password_length_error, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(SettingsActivity.this, R.string.new_password_not_match, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(SettingsActivity.this, R.string.old_password_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        dialog.findViewById(R.id.change_pwd_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * For the hypg types in km/h the top label is the bar's max plus one. For example, hypg09 in
     * gear 2 has max 11 and label "12", and the bottom label "1" matches progress 0. A gearMode
     * outside 1 to 3 leaves the hypg labels unchanged, while the title and ratioNum are still
     * updated.
     */
    private void showUnitView(boolean isKMH) {
        if (isKMH) {
            ratioNum = 1d;
            maximumSpeedTitle.setText(R.string.set_highest_speed_kmh);
            switch (VehicleFragment.vehicleType) {
                case "hypg07":
                case "hypg08":
                    switch (gearMode) {
                        case 1:
                            maxSpeed10.setText("1");
                            maxSpeed20.setText("");
                            maxSpeed30.setText("");
                            maxSpeed41.setText("5");
                            break;
                        case 2:
                            maxSpeed10.setText("1");
                            maxSpeed20.setText("");
                            maxSpeed30.setText("");
                            maxSpeed41.setText("8");
                            break;
                        case 3:
                            maxSpeed10.setText("1");
                            maxSpeed20.setText("");
                            maxSpeed30.setText("");
                            maxSpeed41.setText("16");
                            break;
                    }
                    break;
                case "hypg09":
                case "hypg12":
                    switch (gearMode) {
                        case 1:
                            maxSpeed10.setText("1");
                            maxSpeed20.setText("");
                            maxSpeed30.setText("");
                            maxSpeed41.setText("8");
                            break;
                        case 2:
                            maxSpeed10.setText("1");
                            maxSpeed20.setText("");
                            maxSpeed30.setText("");
                            maxSpeed41.setText("12");
                            break;
                        case 3:
                            maxSpeed10.setText("1");
                            maxSpeed20.setText("");
                            maxSpeed30.setText("");
                            maxSpeed41.setText("21");
                            break;
                    }
                    break;
                case "hypg10":
                case "hypg11":
                    switch (gearMode) {
                        case 1:
                            maxSpeed10.setText("1");
                            maxSpeed20.setText("");
                            maxSpeed30.setText("");
                            maxSpeed41.setText("8");
                            break;
                        case 2:
                            maxSpeed10.setText("1");
                            maxSpeed20.setText("");
                            maxSpeed30.setText("");
                            maxSpeed41.setText("12");
                            break;
                        case 3:
                            maxSpeed10.setText("1");
                            maxSpeed20.setText("");
                            maxSpeed30.setText("");
                            maxSpeed41.setText("16");
                            break;
                    }
                    break;
                default:
                    maxSpeed10.setText("6");
                    maxSpeed20.setText("10");
                    maxSpeed30.setText("15");
                    maxSpeed41.setText("20");
                    break;
            }
        } else {
            // In mph the hypg labels use smaller ends. For example, hypg09 in gear 3 shows "13"
            // where km/h shows "21". The bar's range and the command tables stay the same in both
            // units.
            ratioNum = 0.62d;
            maximumSpeedTitle.setText(R.string.set_highest_speed_mph);
            switch (VehicleFragment.vehicleType) {
                case "hypg07":
                case "hypg08":
                    switch (gearMode) {
                        case 1:
                            maxSpeed10.setText("1");
                            maxSpeed20.setText("");
                            maxSpeed30.setText("");
                            maxSpeed41.setText("3");
                            break;
                        case 2:
                            maxSpeed10.setText("1");
                            maxSpeed20.setText("");
                            maxSpeed30.setText("");
                            maxSpeed41.setText("5");
                            break;
                        case 3:
                            maxSpeed10.setText("1");
                            maxSpeed20.setText("");
                            maxSpeed30.setText("");
                            maxSpeed41.setText("10");
                            break;
                    }
                    break;
                case "hypg09":
                case "hypg12":
                    switch (gearMode) {
                        case 1:
                            maxSpeed10.setText("1");
                            maxSpeed20.setText("");
                            maxSpeed30.setText("");
                            maxSpeed41.setText("5");
                            break;
                        case 2:
                            maxSpeed10.setText("1");
                            maxSpeed20.setText("");
                            maxSpeed30.setText("");
                            maxSpeed41.setText("8");
                            break;
                        case 3:
                            maxSpeed10.setText("1");
                            maxSpeed20.setText("");
                            maxSpeed30.setText("");
                            maxSpeed41.setText("13");
                            break;
                    }
                    break;
                    case "hypg10":
                case "hypg11": switch (gearMode) {
                        case 1:
                            maxSpeed10.setText("1");
                            maxSpeed20.setText("");
                            maxSpeed30.setText("");
                            maxSpeed41.setText("5");
                            break;
                        case 2:
                            maxSpeed10.setText("1");
                            maxSpeed20.setText("");
                            maxSpeed30.setText("");
                            maxSpeed41.setText("8");
                            break;
                        case 3:
                            maxSpeed10.setText("1");
                            maxSpeed20.setText("");
                            maxSpeed30.setText("");
                            maxSpeed41.setText("10");
                            break;
                    }
                    break;

                default:
                    maxSpeed10.setText("4");
                    maxSpeed20.setText("7");
                    maxSpeed30.setText("9");
                    maxSpeed41.setText("12");
                    break;
            }
        }
        // Persisting here lets a unit that arrives in a "+UNIT" reply carry over to the next
        // onResume.
        editor.putBoolean(Constants.PREFERENCES_PREFERENCE_IS_KMH, isKMH).apply();
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread and can change views
     * directly.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {

            } else if (LFBluetootService.ACTION_GATT_CONNECTED.equals(action)) {

            } else if (LFBluetootService.ACTION_GATT_DISCONNECTED.equals(action)) {
                // Clearing the flag makes every later vehicle action show the disconnect dialog
                // until data arrives again.
                isConnect = false;
                editor.putBoolean(Constants.PREFERENCES_IS_CONNECT, isConnect).apply();
            } else if (LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED.equals(action)) {
                // Service discovery also leaves the flag false. The flag becomes true only when
                // data arrives, further down.
                isConnect = false;
                editor.putBoolean(Constants.PREFERENCES_IS_CONNECT, isConnect).apply();
            } else if (LFBluetootService.ACTION_BLE_CODE_OK.equals(action)) {
                // Once the service reports the code accepted, the screen asks for the unit. The
                // reply goes through parseStrData to showUnitView.
                LFBluetootService.getInstent().sendString("+UNIT=?");

            } else if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(action)) {
                // Any data packet counts as proof of connection, so the flag and preference become
                // true on each reply.
                isConnect = true;
                editor.putBoolean(Constants.PREFERENCES_IS_CONNECT, isConnect).apply();
                //提取蓝牙模块返回的byte数组
                byte[] getData = intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA);
                // Each packet is first turned into text with the platform default charset and
                // tried as a text reply. For a cmd 246 frame, the three bytes between the cmd byte
                // and the end byte are too few to spell any token parseStrData looks for.
                String str = new String(getData);
                parseStrData(str);

                // The frame layout is byte 0 = 0xaa, byte 1 = cmd, bytes 2 and 3 = payload, byte 5
                // = 0xbb; byte 4 is not read here.
                if (getData.length == 6) {
                    if ((getData[0] & 0xff) == 0xaa && (getData[5] & 0xff) == 0xbb) {
                        int cmd = getData[1] & 0xff;//命令种类

                        int valueA = getData[2] & 0xff;
                        int valueB = getData[3] & 0xff;

                        // resultValue combines both payload bytes big-endian and is only logged:
                        // 0x3f and 0xa7 give 16295.
                        int resultValue = (valueA & 0xff) << 8;
                        resultValue += (valueB & 0xff);
                        Log.d("value=", String.valueOf(resultValue));

                        String resultValueAi = Integer.toHexString(valueA & 0xff);
                        // Padding to two hex digits keeps the substring calls below in bounds:
                        // 0x05 becomes "05" rather than "5".
                        if (resultValueAi.length() < 2) {
                            resultValueAi = ("0" + resultValueAi);
                        }
                        Log.d("resultValueAi==", resultValueAi);
                        String resultValueBi = Integer.toHexString(valueB & 0xff);
                        if (resultValueBi.length() < 2) {
                            resultValueBi = ("0" + resultValueBi);
                        }
                        Log.d("resultValueBi==", resultValueBi);

                        // Only frames with cmd 246 are acted on. They set the max-speed bar and
                        // the sensitivity bar.
                        if (cmd == 246) {
                            // The first payload byte carries two values in its hex digits; the low
                            // one is the speed. For 0x3f, speed is "f" (15).
                            String speed = resultValueAi.substring(1, 2);
                            String powerHex="";
                            String speedHex="";

                            // For hypg09, hypg10, hypg11 and hypg12 the max speed uses the whole
                            // second byte, so 0x14 gives 20. Other types use only its low hex
                            // digit, so 0xa7 gives 7. In both cases powerHex, the high digit of
                            // that byte, feeds gearPower.
                            if (VehicleFragment.vehicleType.equals("hypg09")||"hypg10".equals(VehicleFragment.vehicleType)||"hypg11".equals(VehicleFragment.vehicleType)||"hypg12".equals(VehicleFragment.vehicleType)){
                                powerHex= resultValueBi.substring(0, 1);
                                speedHex= resultValueBi.substring(0, 2);
                            }else {
                                 powerHex= resultValueBi.substring(0, 1);
                                 speedHex= resultValueBi.substring(1, 2);
                            }

                            // gearSpeed appears only in the log line below.
                            int gearSpeed = Integer.parseInt(speed, 16);

                            int gearPower = Integer.parseInt(powerHex, 16);
                            // A single hex digit runs from 0 to 15. Clamping gives 1 to 10, so "0"
                            // becomes 1 and "c" becomes 10, within the 11-entry sensitivity table.
                            if (gearPower > 10) {
                                gearPower = 10;
                            } else if (gearPower < 1) {
                                gearPower = 1;
                            }

                            // the max speed value is taken from the second data byte
                            int valueSpeed = Integer.parseInt(speedHex, 16);

                            Log.i("id", "progress_sudu--------------" + gearSpeed + "------" + valueSpeed + "-------" + gearPower);
                            // The early returns below exit onReceive before the sensitivity
                            // update, so seekBar_sensitivity moves only when the speed is within
                            // the gear's range.
                            switch (VehicleFragment.vehicleType) {
                                case "hypg07":
                                case "hypg08":
                                    // For hypg07 and hypg08 the value becomes the progress with no
                                    // offset. In gear 2, a value of 9 snaps the bar to 7 and
                                    // returns; a value of 5 sets progress 5.
                                    if (gearMode == 1){
                                        if (valueSpeed>=4){
                                            seekbarMaxSpeed.setProgress(4);
                                            return;
                                        }
                                    }else if (gearMode==2){
                                        if (valueSpeed>=7){
                                            seekbarMaxSpeed.setProgress(7);
                                            return;
                                        }
                                    }else if (gearMode==3){
                                        if (valueSpeed>15){
                                            seekbarMaxSpeed.setProgress(15);
                                            return;
                                        }
                                    }
                                    seekbarMaxSpeed.setProgress(valueSpeed);
                                    break;
                                case "hypg09":
                                case "hypg12":
                                    // Here the progress is the value minus one, matching the label
                                    // rule in showUnitView. For hypg09 in gear 3, byte 0x14 gives
                                    // 20 and progress 19, the position labelled 20 on a 1 to 21
                                    // scale.
                                    if (gearMode == 1){
                                        if (valueSpeed>8){
                                            seekbarMaxSpeed.setProgress(7);
                                            return;
                                        }
                                    }else if (gearMode==2){
                                        if (valueSpeed>12){
                                            seekbarMaxSpeed.setProgress(11);
                                            return;
                                        }
                                    }else if (gearMode==3){
                                        if (valueSpeed>21){
                                            seekbarMaxSpeed.setProgress(20);
                                            return;
                                        }
                                    }
                                    seekbarMaxSpeed.setProgress(valueSpeed - 1);
                                    break;
                                case "hypg10":
                                case "hypg11":
                                    if (gearMode == 1){
                                        if (valueSpeed>7){
                                            seekbarMaxSpeed.setProgress(7);
                                            return;
                                        }
                                    }else if (gearMode==2){
                                        if (valueSpeed>11){
                                            seekbarMaxSpeed.setProgress(11);
                                            return;
                                        }
                                    }else if (gearMode==3){
                                        if (valueSpeed>15){
                                            seekbarMaxSpeed.setProgress(15);
                                            return;
                                        }
                                    }
                                    seekbarMaxSpeed.setProgress(valueSpeed - 1);
                                    break;
                                default:
                                    // A non-hypg frame with second byte 0xa7 gives valueSpeed 7
                                    // and progress 6, with the sensitivity bar at 10. A value of 0
                                    // gives -1, which setProgress clamps to the bar's minimum.
                                    seekbarMaxSpeed.setProgress(valueSpeed - 1);
                                    break;
                            }
                            seekBar_sensitivity.setProgress(gearPower);
                        }
                    }
                }
            }
        }
    };

    /**
     * Matches the text replies by their tokens. Every branch only updates fields and views; none
     * sends anything back.
     */
    private void parseStrData(String result) {
        try {
            // Re-reads the string's UTF-8 bytes as GBK. For the ASCII replies matched below, both
            // encodings give the same characters, so the tokens compare unchanged.
            String str = new String(result.getBytes("utf-8"), "gbk");
            if (str.contains("UNIT")) {
                if (str.equals("+UNIT=1")) {
                    isKMH = false;//英制版
                } else if (str.equals("+UNIT=0")) {
                    isKMH = true;//公制版
                }
                // The view is refreshed for any reply containing "UNIT". One that is neither
                // "+UNIT=0" nor "+UNIT=1" redraws with the current isKMH.
                showUnitView(isKMH);
            } else if (str.contains("+SPDLT=")) {
                // "+SPDLT=" is 7 characters, so characters 7 and 8 are two decimal digits:
                // "+SPDLT=25" sets progress 15. The length check keeps the substring in bounds.
                if (str.length() >= 9) {
                    seekbarMaxSpeed.setProgress(Integer.parseInt(str.substring(7, 9)) - 10);
                }
            } else if (str.contains("SPDLMT")) {
                // Any reply containing "SPDLMT" other than exactly "+SPDLMT=1" sets speedLimitOn
                // to false.
                speedLimitOn = str.equals("+SPDLMT=1");
                speedLimitSwitchBtn.setSelected(speedLimitOn);
            } else if (str.contains("SPLT")) {
                speedLimitOn = str.equals("+SPLT=1");
                speedLimitSwitchBtn.setSelected(speedLimitOn);
            } else if (str.contains("+STBY=")) {
                // "+STBY=" is 6 characters. A 7-character reply carries one digit and an
                // 8-character one two: "+STBY=5" sets progress 4, "+STBY=12" sets 11.
                if (str.length() < 8) {
                    seekbarShutDownTime.setProgress(Integer.parseInt(str.substring(6, 7)) - 1);
                } else {
                    seekbarShutDownTime.setProgress(Integer.parseInt(str.substring(6, 8)) - 1);
                }
            } else if (str.contains("+MPMD")) {
                // Sets the checkboxes to the vehicle's real mode. This is the reply that the 200
                // ms "+MPMD=?" query in onClick asks for.
                if (str.equals("+MPMD=0")) {
                    sportModeCb.setSelected(false);
                    ecoModeCb.setSelected(true);
                } else if (str.equals("+MPMD=1")) {
                    sportModeCb.setSelected(true);
                    ecoModeCb.setSelected(false);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initBroadcast, so replies stop reaching this activity's
        // views once it is destroyed.
        unregisterReceiver(mReceiver);
    }
}
