/*
 * Signs a user in with a phone number and password. onCreate injects the annotated views, which
 * wires clicks to onClick, and pre-fills the form: the phone comes from the stored preference and
 * the password from an intent extra. onClick validates the input and posts it through
 * LoginRequest, which handles both success and refusal. On each resume, back and skip visibility
 * follows the launching intent's extras.
 */
package com.telranex.iohawk.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.telranex.iohawk.MainActivity;
import com.telranex.iohawk.R;
import com.telranex.iohawk.utils.Constants;
import com.telranex.iohawk.utils.MyApplication;
import com.telranex.iohawk.utils.toolUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

public class MobileLoginActivity extends AppCompatActivity {
    // Phone number login
    @ViewInject(R.id.login_phone_et)
    EditText loginPhone;
    @ViewInject(R.id.login_pwd_et)
    EditText loginPwd;
    @ViewInject(R.id.login_sign_back)
    ImageView loginBack;
    @ViewInject(R.id.login_skip_btn)
    TextView loginSkip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_login);

        ViewUtils.inject(this);

        // filled in by MobileSignUpActivity after a registration
        loginPhone.setText(MyApplication.preferences.getString(Constants.PREFERENCES_PHONE_NUMBER, ""));
        // The password comes only from the intent, under the same key string as the preference.
        // When the extra is absent, getStringExtra returns null and the field ends up empty.
        loginPwd.setText(getIntent().getStringExtra(Constants.PREFERENCES_PASSWORD));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // back is hidden by default, skip is shown by default
        loginBack.setVisibility(intent.getBooleanExtra("showBackBtn", false) ? View.VISIBLE : View.GONE);
        loginSkip.setVisibility(intent.getBooleanExtra("showSkipBtn", true) ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.login_btn, R.id.login_sign_back, R.id.login_skip_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                String phone = loginPhone.getText().toString().trim();
                String pwd = loginPwd.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, R.string.number_not_empty, Toast.LENGTH_SHORT).show();
                } else if (!toolUtil.isPhoneNum(phone)) {
                    Toast.makeText(this, R.string.txt_correct_num, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(this, R.string.pwd_not_empty, Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("phone", phone);
                    params.put("password", pwd);
                    // Same form shape as the email login, with "phone" in place of "email" and
                    // "Plogin" as the operation.
                    params.put("method", "Plogin");
                    LoginRequest.post(this, params);
                }
                break;
            case R.id.login_sign_back:
                finish();
                break;
            case R.id.login_skip_btn:
                // Opens MainActivity with the stored login state left untouched, then finishes
                // this screen.
                startActivity(new Intent(MobileLoginActivity.this, MainActivity.class));
                finish();
                break;
            default:
                break;
        }
    }
}
