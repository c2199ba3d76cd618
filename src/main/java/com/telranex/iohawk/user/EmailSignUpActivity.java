/*
 * Registers an account with a nickname, email and password, then sends the user on to the email
 * login screen. onCreate injects the annotated views, which also wires clicks to onClick, and
 * builds the clickable policy text. onClick validates the form and calls postSignUp, which posts a
 * form to Constants.USER_URL through the shared Volley queue. The JSON reply is handled by its
 * status on the main thread. On every resume, the back and skip views follow the launching
 * intent's extras.
 */
package com.telranex.iohawk.user;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telranex.iohawk.MainActivity;
import com.telranex.iohawk.R;
import com.telranex.iohawk.utils.Constants;
import com.telranex.iohawk.utils.VolleySingleton;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailSignUpActivity extends AppCompatActivity {
    // Email sign-up (no SMS code)
    @ViewInject(R.id.ver_sign_name)
    EditText verName;
    @ViewInject(R.id.ver_sign_email)
    EditText verEmail;
    @ViewInject(R.id.ver_pwd)
    EditText verPwd;
    @ViewInject(R.id.ver_pwd_confirm)
    EditText verConfirmPwd;
    @ViewInject(R.id.policyCK)
    CheckBox policy;
    @ViewInject(R.id.back_img)
    ImageView back_img;
    @ViewInject(R.id.ver_sign_skip)
    TextView ver_sign_skip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_sign_up);

        ViewUtils.inject(this);

        initPolicyTip();
    }

    // The policy tip as MobileSignUpActivity builds it: the agreement words open
    // AgreementActivity, the privacy words open the privacy page.
    private void initPolicyTip() {
        TextView textView = findViewById(R.id.policy_tip_tv);
        // getText keeps any styling of the string resource; the link spans are laid over it by
        // character index.
        SpannableStringBuilder builder = new SpannableStringBuilder(getText(R.string.txt_policy_tip));
        // Only the language of the first configured locale is checked: "zh" selects the Chinese
        // offsets and every other language uses the English ones.
        boolean zh = getResources().getConfiguration().getLocales().get(0).getLanguage().equals("zh");
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                startActivity(new Intent(EmailSignUpActivity.this, AgreementActivity.class)
                        .putExtra("extra_data", "user_agreement"));
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.policy.example/privacyPolicies/PrivacyPolicy.html")));
            }
        };
        // The offsets are character indices into txt_policy_tip and must match its wording in each
        // language. The end index is exclusive, so in English the agreement link covers characters
        // 18 to 34 and in Chinese 5 to 8.
        setLinkSpan(builder, agreementSpan, zh ? 5 : 18, zh ? 9 : 35);
        setLinkSpan(builder, privacySpan, zh ? 10 : 40, zh ? 14 : 54);
        // LinkMovementMethod is what passes taps to the ClickableSpans; without it the coloured
        // text would not react.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(builder);
    }

    private void setLinkSpan(SpannableStringBuilder builder, ClickableSpan span, int start, int end) {
        // EXCLUSIVE_EXCLUSIVE keeps a span from growing when text is inserted at its edges; the
        // colour span uses the same range, so exactly the clickable characters are highlighted.
        builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#239ae4")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // back is hidden by default, skip is shown by default
        back_img.setVisibility(intent.getBooleanExtra("showBackBtn", false) ? View.VISIBLE : View.GONE);
        ver_sign_skip.setVisibility(intent.getBooleanExtra("showSkipBtn", true) ? View.VISIBLE : View.GONE);
    }

    // Email sign-up
    private void postSignUp(String nickName, String email, String password) {
        Map<String, String> emailMap = new HashMap<String, String>();
        emailMap.put("nickName", nickName);
        emailMap.put("email", email);
        emailMap.put("password", password);
        // Operation name read by the server; the same USER_URL also serves the logins under
        // "Elogin" and "Plogin".
        emailMap.put("method", "Eregister");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.USER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject emailJSON = new JSONObject(s);
                    // Status "0" means the account was created: the server's result text is shown,
                    // the email login opens with its back button visible, and this screen finishes
                    // so that back from the login does not return here.
                    if (emailJSON.getString("status").equals("0")) {
                        Toast.makeText(EmailSignUpActivity.this, emailJSON.getString("result"), Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(EmailSignUpActivity.this, EmailLoginActivity.class)
                                .putExtra("showBackBtn", true));
                        EmailSignUpActivity.this.finish();
                    } else if (emailJSON.getString("status").equals("4")) {
                        // status 4: the email is already registered
                        Toast.makeText(EmailSignUpActivity.this, getString(R.string.email_registered), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(EmailSignUpActivity.this, getString(R.string.register_failed), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks "status" or "result" ends here and is only
                    // printed, so the user sees no message.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley calls this for network failures and HTTP error responses, before any JSON
                // is read.
                Toast.makeText(EmailSignUpActivity.this, getText(R.string.sign_up_fail), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the request body and sends the map
                // form-encoded.
                return emailMap;
            }
        };
        VolleySingleton.getVolleySingleton(EmailSignUpActivity.this).addToRequestQueue(stringRequest);
    }

    @OnClick({R.id.ver_sign_btn, R.id.back_img, R.id.ver_sign_skip})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ver_sign_btn:
                String userName = verName.getText().toString().trim();
                String email = verEmail.getText().toString().trim();
                String pwd = verPwd.getText().toString().trim();
                String confirmPwd = verConfirmPwd.getText().toString().trim();
                // the checks and toasts of MobileSignUpActivity, in its order
                if (TextUtils.isEmpty(userName)) {
                    Toast.makeText(this, R.string.name_not_empty, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(email)) {
                    Toast.makeText(this, R.string.email_not_empty, Toast.LENGTH_SHORT).show();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    Toast.makeText(this, R.string.txt_correct_email, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirmPwd)) {
                    Toast.makeText(this, TextUtils.isEmpty(confirmPwd) ? R.string.confirm_pwd_not_empty
                            : R.string.pwd_not_empty, Toast.LENGTH_SHORT).show();
                } else if (!pwd.equals(confirmPwd)) {
                    Toast.makeText(this, R.string.pwd_same_as, Toast.LENGTH_SHORT).show();
                } else if (!policy.isChecked()) {
                    // The policy tip text itself is reused as the reminder to tick the checkbox.
                    Toast.makeText(this, getText(R.string.txt_policy_tip), Toast.LENGTH_SHORT).show();
                } else {
                    // Only the trimmed password is sent, after it has matched the confirmation;
                    // the confirm copy is not posted.
                    postSignUp(userName, email, pwd);
                }
                break;
            case R.id.back_img:
                finish();
                break;
            case R.id.ver_sign_skip:
                startActivity(new Intent(EmailSignUpActivity.this, MainActivity.class));
                finish();
                break;
            default:
                break;
        }
    }
}
