/*
 * Lets the user rename the connected vehicle or pick its color, depending on the "edit_type"
 * extra. Both values are stored in the shared preferences under keys prefixed with the current
 * device's Bluetooth address, which onResume reads from LFBluetootService. A color tap is saved
 * immediately through changeView. A name is saved only when the submit button passes the empty and
 * unchanged checks, after which the screen closes.
 */
package com.telranex.iohawk.vehicle;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telranex.iohawk.R;
import com.telranex.iohawk.bluetooth.LFBluetootService;
import com.telranex.iohawk.utils.Constants;
import com.telranex.iohawk.utils.MyApplication;

public class ChangeVehicleActivity extends AppCompatActivity {

    @BindView(R.id.top_back_title)
    TextView topBartitle;
    @BindView(R.id.cb_1)
    CheckBox cb1;
    @BindView(R.id.cb_2)
    CheckBox cb2;
    @BindView(R.id.cb_3)
    CheckBox cb3;
    @BindView(R.id.cb_4)
    CheckBox cb4;

    @BindView(R.id.new_name)
    TextView newName;
    @BindView(R.id.new_name_et)
    EditText newNameEt;
    @BindView(R.id.select_color_ll)
    LinearLayout select_color_ll;
    @BindView(R.id.new_name_ll)
    LinearLayout new_name_ll;
    private SharedPreferences.Editor editor;
    String editType;
    String colorStr;
    private Unbinder unbinder;
    /**
     * Stays empty when there is no service or current device; reads and writes then use the bare
     * constant as the key.
     */
    String bleAddress = "";
    private SharedPreferences preferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_vehicle);
        unbinder = ButterKnife.bind(this);
        Intent intent = getIntent();
        // editType must be non-null, since onResume and onClick call equals on it. Values other
        // than "name" or "color" leave both layouts as inflated.
        editType = intent.getStringExtra("edit_type");
        preferences = MyApplication.preferences;

        editor = preferences.edit();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the title, the visible section and the color selection are
        // redrawn from stored values each time the screen comes back.
        if (editType.equals("name")) {
            topBartitle.setText(R.string.vehicle_name);
            new_name_ll.setVisibility(View.VISIBLE);
            select_color_ll.setVisibility(View.GONE);

        } else if (editType.equals("color")) {
            topBartitle.setText(R.string.vehicle_color);
            new_name_ll.setVisibility(View.GONE);
            select_color_ll.setVisibility(View.VISIBLE);
        }
        // bleAddress is only updated when a device is present; otherwise it keeps the value from
        // the previous resume, or the initial empty string.
        if (LFBluetootService.getInstent() != null
                && LFBluetootService.getInstent().getCurrentDevice() != null)
            bleAddress = LFBluetootService.getInstent().getCurrentDevice().getAddress();
        // With no stored color the selection shows "yellow", and changeView below immediately
        // saves that default.
        colorStr = preferences.getString(bleAddress + Constants.PREFERENCES_VEHICLE_COLOR, "yellow");

        changeView(colorStr);
    }


    /**
     * Each color has a checkbox and a row that behave alike. Submit only acts in "name" mode,
     * since colors are saved as soon as they are tapped.
     */
    @OnClick({R.id.top_back_btn, R.id.summit_btn, R.id.cb_1, R.id.cb_2, R.id.cb_3, R.id.cb_4,
            R.id.line_1, R.id.line_2, R.id.line_3, R.id.line_4
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.summit_btn:
                if (editType.equals("name")) {
                    // This is compared with the trimmed entry: stored "Bike" and entry " Bike "
                    // both give "Bike", so the same-name toast shows and nothing is written. With
                    // no stored name, the entry is compared against "name".
                    String name = preferences.getString(bleAddress + Constants.PREFERENCES_BLUETOOTH_NAME, "name");
                    String enteredName =newNameEt.getText().toString().trim();
                    if (enteredName.isEmpty()){
                        Toast.makeText(this,R.string.empty_name,Toast.LENGTH_SHORT).show();
                    }else if (name.equals(enteredName)){
                        Toast.makeText(this,R.string.same_name,Toast.LENGTH_SHORT).show();
                    }else {
                        // Only this branch writes and closes the screen; the two toast branches
                        // keep it open for another try.
                        editor.putString(bleAddress + Constants.PREFERENCES_BLUETOOTH_NAME, enteredName).apply();
                        Toast.makeText(this,R.string.change_name_succeed,Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
                break;
            case R.id.cb_1:
            case R.id.line_1:
                changeView("black");
                break;
            case R.id.cb_2:
            case R.id.line_2:
                changeView("red");
                break;
            case R.id.cb_3:
            case R.id.line_3:
                changeView("yellow");
                break;
            case R.id.cb_4:
            case R.id.line_4:
                changeView("green");
                break;
            default:
                break;
        }
    }


    /**
     * Ticks exactly one of the four checkboxes for a known color and saves the color under the
     * device's key. An unknown value leaves the boxes as they are but is still saved.
     */
    private void changeView(String color) {
        switch (color) {
            case "black":
                cb1.setChecked(true);
                cb2.setChecked(false);
                cb3.setChecked(false);
                cb4.setChecked(false);
                break;
            case "red":
                cb1.setChecked(false);
                cb2.setChecked(true);
                cb3.setChecked(false);
                cb4.setChecked(false);
                break;
            case "yellow":
                cb1.setChecked(false);
                cb2.setChecked(false);
                cb3.setChecked(true);
                cb4.setChecked(false);
                break;
            case "green":
                cb1.setChecked(false);
                cb2.setChecked(false);
                cb3.setChecked(false);
                cb4.setChecked(true);
                break;

            default:
                break;
        }
        editor.putString(bleAddress + Constants.PREFERENCES_VEHICLE_COLOR, color).apply();

    }

    @Override
    public void onDestroy() {
        // Releases the ButterKnife bindings made in onCreate.
        unbinder.unbind();
        super.onDestroy();
    }
}
