/*
 * Checks the old lock password against the stored one, validates the new one and saves it, then
 * reports the outcome in a toast.
 */
package com.telranex.iohawk.vehicle;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telranex.iohawk.R;
import com.telranex.iohawk.bluetooth.LFBluetootService;
import com.telranex.iohawk.utils.MyApplication;

/**
 * Changes the 6-digit lock password of the connected vehicle. It is kept on the phone under the
 * vehicle's MAC, the key VehicleFragment.requestPassword compares with (default "000000").
 */
public class ChangeLockPwdActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText oldPwdEt;
    private EditText newPwdEt;
    private EditText confirmPwdEt;
    /**
     * Read once in onCreate; it is the preference key for this vehicle's password.
     */
    private String mac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_lock_pwd);
        ((TextView) findViewById(R.id.top_back_title)).setText(R.string.title_lock_pwd);
        oldPwdEt = findViewById(R.id.lock_old_pwd);
        newPwdEt = findViewById(R.id.lock_new_pwd);
        confirmPwdEt = findViewById(R.id.lock_confirm_pwd);
        findViewById(R.id.top_back_btn).setOnClickListener(this);
        findViewById(R.id.lock_pwd_ok).setOnClickListener(this);
        // Needs a connected device: if getCurrentDevice returns null, getAddress throws and the
        // screen fails to open.
        mac = LFBluetootService.getInstent().getCurrentDevice().getAddress();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_back_btn) {
            finish();
            return;
        }
        String oldPwd = oldPwdEt.getText().toString().trim();
        String newPwd = newPwdEt.getText().toString().trim();
        String confirmPwd = confirmPwdEt.getText().toString().trim();
        int tip;
        // The checks run in order and the first failing one picks the toast: with nothing stored,
        // the old password must be "000000", and entering "12345" twice fails only on length.
        if (oldPwd.isEmpty() || newPwd.isEmpty() || confirmPwd.isEmpty()) {
            tip = R.string.label_is_empty;
        } else if (!oldPwd.equals(MyApplication.preferences.getString(mac, "000000"))) {
            tip = R.string.old_password_error;
        } else if (!newPwd.equals(confirmPwd)) {
            tip = R.string.new_password_not_match;
        } else if (newPwd.length() != 6) {
            tip = R.string.password_length_error;
        } else {
            // commit writes synchronously, so the new password is stored before the screen closes.
            MyApplication.preferences.edit().putString(mac, newPwd).commit();
            tip = R.string.password_change_success;
            finish();
        }
        // This also runs on the success path, since finish only schedules the close.
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }
}
