/*
 * Runs phone-number sign-up: the user requests an SMS code, enters a name, phone number, code and
 * the password twice, and ticks the policy box. The code is then checked through SMSSDK before the
 * account is posted to the user server with Volley. SMSSDK results and the resend countdown both
 * arrive as messages on mhandler, which runs on the main looper. SMS results carry what 0 from
 * obtainMessage, and countdown ticks carry what 10. The name, phone and password are kept in
 * fields at tap time, because postSignUp runs later from the handler once the code is accepted.
 */
package com.telranex.iohawk.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telranex.iohawk.MainActivity;
import com.telranex.iohawk.R;
import com.telranex.iohawk.utils.Constants;
import com.telranex.iohawk.utils.MyApplication;
import com.telranex.iohawk.utils.VolleySingleton;
import com.telranex.iohawk.utils.toolUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileSignUpActivity extends AppCompatActivity {
    // 手机号验证码注册
    @ViewInject(R.id.ver_sign_code)
    EditText signCode;

    @ViewInject(R.id.ver_sign_num)
    EditText signNum;

    @ViewInject(R.id.ver_sign_name)
    EditText verName;

    @ViewInject(R.id.btn_ver_code)
    TextView getVerCode;


    /**
     * Seconds left on the resend button. The what-10 ticks count it down, and it is reset to 60
     * when it reaches 0.
     */
    private int countDown = 60; // 倒计时时间

    /**
     * True from a code request until the countdown ends, so a second request cannot start while
     * the button is still counting.
     */
    private boolean isSending;

    /**
     * Kept so that onDestroy can unregister the same handler that initSms registered.
     */
    private EventHandler eventHandler;

    private String userName; // 用户昵称
    private String pNum; // 用户电话号码

    @ViewInject(R.id.ver_pwd_confirm)
    EditText verConfirmPwd;
    @ViewInject(R.id.ver_pwd)
    EditText verPwd;

    /**
     * The password captured on the sign-up tap, read again when the SMS check succeeds.
     */
    private String pwd;

    // 返回顶部键
    @ViewInject(R.id.back_img)
    ImageView back_img;

    // 跳过
    @ViewInject(R.id.ver_sign_skip)
    TextView ver_sign_skip;

    @ViewInject(R.id.policyCK)
    CheckBox policy;

    /**
     * Editor over the app-wide preferences, set in initEvent. The success path of postSignUp
     * writes the phone number through it.
     */
    private SharedPreferences.Editor mEditor;
    /**
     * Mirrors the checkbox through its listener. While it is false, the sign-up tap will not
     * submit the code.
     */
    private boolean policyCK = false; //隐私政策勾选

    /**
     * Language code of the first locale, for example zh. It selects which span offsets
     * initPolicyTip applies.
     */
    private String languageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_veri_sign_up);

        // Fills the @ViewInject fields and wires @OnClick. It must run before anything below
        // touches those views.
        ViewUtils.inject(this);

        initView();

        // From here until onDestroy, every SMS result is forwarded to mhandler.
        initSms(); // 初始化SMS服务
        initEvent();

        policy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    policyCK = true;
                } else {
                    policyCK = false;
                }
            }
        });

        // Read before initPolicyTip, which branches on it; calling that method first would meet a
        // null languageType.
        languageType = getResources().getConfiguration().getLocales().get(0).getLanguage();

        initPolicyTip();
    }

    /**
     * Builds the policy sentence with two coloured, tappable ranges. The first opens
     * AgreementActivity with extra_data user_agreement; the second opens the privacy page in
     * whatever app handles ACTION_VIEW for that URL.
     */
    private void initPolicyTip() {
        TextView textView = findViewById(R.id.policy_tip_tv);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(getText(R.string.txt_policy_tip));

        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(MobileSignUpActivity.this, AgreementActivity.class);
                intent.putExtra("extra_data", "user_agreement");
                startActivity(intent);
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.policy.example/privacyPolicies/PrivacyPolicy.html"));
                startActivity(intent);
            }
        };


        // The offsets are character positions inside txt_policy_tip and must match the localized
        // text, with the end index exclusive. For zh, characters 5 to 8 and 10 to 13 become links;
        // otherwise 18 to 34 and 40 to 53. If the string gets shorter than an end offset, setSpan
        // throws IndexOutOfBoundsException.
        if (languageType.equals("zh")) {
            spannableStringBuilder.setSpan(agreementSpan, 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(privacySpan, 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#239ae4")), 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#239ae4")), 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableStringBuilder.setSpan(agreementSpan, 18, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(privacySpan, 40, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#239ae4")), 18, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#239ae4")), 40, 54, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableStringBuilder);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the back and skip buttons follow the extras of the launching
        // intent. SignLoginActivity sends showBackBtn true and passes on its own showSkipBtn.
        super.onResume();
        // 接收 intent
        Intent intent = getIntent();
        if (intent != null) {
            // 默认为false
            if (intent.getBooleanExtra("showBackBtn", false)) {
                back_img.setVisibility(View.VISIBLE);
            } else {
                // 隐藏返回按钮
                back_img.setVisibility(View.GONE);
            }
            // 默认为true
            if (intent.getBooleanExtra("showSkipBtn", true)) {
                ver_sign_skip.setVisibility(View.VISIBLE);
            } else {
                ver_sign_skip.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {

    }

    /**
     * afterEvent only packs event, result and data into arg1, arg2 and obj and posts them to
     * mhandler. Because the handler uses the main looper, the toasts and postSignUp run on the
     * main thread whichever thread SMSSDK calls from.
     */
    private void initSms() {
        SMSSDK.registerEventHandler(eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg = mhandler.obtainMessage();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                mhandler.sendMessage(msg);
            }
        });
    }

    /**
     * Serves two kinds of message: what 10 is a countdown tick, and any other value is an SMS
     * result from afterEvent.
     */
    Handler mhandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10) {
                // Trace: the tap sends the first tick at once, so the label reads 59 s, then 58 s
                // a second later, down to 0 s at about 59 seconds. The next tick finds 0,
                // re-enables the button, restores 60 and clears isSending, about 60 seconds after
                // the tap.
                if (countDown != 0) {
                    countDown--;
                    getVerCode.setText(String.valueOf(countDown) + " s");
                    mhandler.sendEmptyMessageDelayed(10, 1000);
                } else {
                    getVerCode.setClickable(true);
                    countDown = 60;
                    getVerCode.setText(R.string.get_code);

                    isSending = false;
                    mhandler.removeMessages(10);
                }
            } else {
                // 获取服务器返回的信息
                // 获取事件
                int event = msg.arg1;

                int result = msg.arg2;
                Object data = msg.obj;
                // A successful submit leads to the server call, using the values saved on the
                // sign-up tap. A successful request only confirms the SMS was sent. Any
                // RESULT_ERROR, from either requesting or submitting, shows the same
                // correct_ver_code toast.
                if (result == SMSSDK.RESULT_COMPLETE) {
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        // 验证码提交OK
                        postSignUp(userName, pNum, pwd);
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        // 验证码发送到手机
                        Toast.makeText(MobileSignUpActivity.this, R.string.sent_ver_code, Toast.LENGTH_SHORT).show();
                    }
                } else if (result == SMSSDK.RESULT_ERROR) {
                    Toast.makeText(MobileSignUpActivity.this, R.string.correct_ver_code, Toast.LENGTH_SHORT).show();
                }
            }

        }
    };

    private void initEvent() {
        // Must run before postSignUp can succeed, because its success path writes through mEditor;
        // onCreate calls this once.
        mEditor = MyApplication.preferences.edit();
    }

    // 手机号注册
    private void postSignUp(String nickName, String phone, String password) {
        // Posts nickName, phone, password and method Pregister as form fields to
        // Constants.USER_URL. Volley takes the body from getParams and delivers both listeners on
        // the main thread.
        Map<String, String> mobileMap = new HashMap<String, String>();
        // 参数
        mobileMap.put("nickName", nickName);
        mobileMap.put("phone", phone);
        mobileMap.put("password", password);
        // 标识符
        mobileMap.put("method", "Pregister");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.USER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject mobileJSON = new JSONObject(s);

                    // Status 0 means success: the server's result text is shown, the phone number
                    // is saved for the login screen, and this activity finishes so Back does not
                    // return to the filled form. Status 4 means the number is already taken, and
                    // any other status gives a generic failure toast.
                    if (mobileJSON.getString("status").equals("0")) {
                        Toast.makeText(MobileSignUpActivity.this, mobileJSON.getString("result"), Toast.LENGTH_SHORT).show();
                        mEditor.putString(Constants.PREFERENCES_PHONE_NUMBER, phone).apply();
                        // The password is handed to the login screen, not stored.
                        startActivity(new Intent(MobileSignUpActivity.this, MobileLoginActivity.class)
                                .putExtra(Constants.PREFERENCES_PASSWORD, password));
                        MobileSignUpActivity.this.finish();
                    } else if (mobileJSON.getString("status").equals("4")) {
                        // status 为4，代表手机已注册
                        Toast.makeText(MobileSignUpActivity.this, getString(R.string.phone_number_registered), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MobileSignUpActivity.this, getString(R.string.register_failed), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // If the reply is not JSON or has no status, only a stack trace is printed: no
                    // toast appears and the screen stays as it is.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors and HTTP error statuses end up here, before any status field is
                // checked.
                Toast.makeText(MobileSignUpActivity.this, getText(R.string.sign_up_fail), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returns the map built above, which Volley encodes as the POST form body.
                return mobileMap;
            }
        };
        // Added to the shared request queue. The reply arrives asynchronously, so this method
        // returns at once.
        VolleySingleton.getVolleySingleton(MobileSignUpActivity.this).addToRequestQueue(stringRequest);
    }

    @OnClick({R.id.top_back_btn, R.id.ver_sign_btn, R.id.btn_ver_code, R.id.ver_sign_skip, R.id.email_sign_up, R.id.back_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ver_code:
                // The isSending check and setClickable(false) both block a second request while
                // the countdown runs.
                if (!isSending) {
                    // 获取手机号
                    String phone = signNum.getText().toString().trim();
                    if (!toolUtil.isPhoneNum(phone)) {
                        // 手机号不正确
                        Toast.makeText(MobileSignUpActivity.this, R.string.txt_correct_num, Toast.LENGTH_SHORT).show();
                    } else {
                        isSending = true;
                        getVerCode.setClickable(false);
                        // Requests the code with country code 86. The reply reaches afterEvent as
                        // EVENT_GET_VERIFICATION_CODE.
                        SMSSDK.getVerificationCode("", "86", phone);
                        Log.i("测试", "发送验证码到" + phone);
                        // Starts the countdown at once, before the SMS result arrives, so the
                        // button stays locked even if sending later fails.
                        mhandler.sendEmptyMessage(10);
                    }
                }
                break;
            case R.id.ver_sign_btn:
                // 注册按钮
                pNum = signNum.getText().toString().trim();
                String code = signCode.getText().toString().trim();
                pwd = verPwd.getText().toString().trim();
                String confirmPwd = verConfirmPwd.getText().toString().trim();

                userName = verName.getText().toString().trim();


                // The checks run in this order and stop at the first failure: name, phone present,
                // phone format, code, both passwords, passwords equal, policy ticked.
                if (!(TextUtils.isEmpty(userName))) {
                    // 用户名不为空
                    if (!(TextUtils.isEmpty(pNum))) {
                        // 手机号不为空
                        if (toolUtil.isPhoneNum(pNum)) {
                            // 手机号正确
                            if (!(TextUtils.isEmpty(code))) {
                                // 验证码不为空
                                if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(confirmPwd)) {
                                    //验证密码
                                    if (pwd.equals(confirmPwd)) {
                                        //密码一致
                                            if (policyCK) {
                                                // Only this path reaches the server. SMSSDK checks
                                                // the code with the same 86 prefix used to request
                                                // it, and on success mhandler calls postSignUp.
                                                SMSSDK.submitVerificationCode("86", pNum, code);
                                            } else {
                                                Toast.makeText(this, getText(R.string.txt_policy_tip), Toast.LENGTH_SHORT).show();
                                            }


                                    } else {
                                        Toast.makeText(MobileSignUpActivity.this, R.string.pwd_same_as, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    //密码未填写

                                    // 检查确认密码是否填写
                                    if (TextUtils.isEmpty(confirmPwd)) {
                                        // 确认密码未填写
                                        Toast.makeText(MobileSignUpActivity.this, R.string.confirm_pwd_not_empty, Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Reached only when confirmPwd is filled and pwd is empty;
                                        // if both are empty, the confirm-password message is shown
                                        // instead.
                                        Toast.makeText(MobileSignUpActivity.this, R.string.pwd_not_empty, Toast.LENGTH_SHORT).show();
                                    }

                                }

                            } else {
                                // 验证码为空
                                Toast.makeText(MobileSignUpActivity.this, R.string.ver_code_not_empty, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // 手机号不正确
                            Toast.makeText(MobileSignUpActivity.this, R.string.txt_correct_num, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // 手机号为空
                        Toast.makeText(MobileSignUpActivity.this, R.string.number_not_empty, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 用户名为空
                    Toast.makeText(MobileSignUpActivity.this, R.string.name_not_empty, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.email_sign_up:
                // 邮箱注册
                startActivity(new Intent(MobileSignUpActivity.this, EmailSignUpActivity.class));
                break;
            case R.id.back_img:
            case R.id.top_back_btn:
                // Both back controls close this screen; back_img is visible only when showBackBtn
                // was passed.
                finish();
                break;
            // 跳过
            case R.id.ver_sign_skip:
                // Skip opens the main screen without finishing this one, so Back returns here.
                startActivity(new Intent(MobileSignUpActivity.this, MainActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the SMS handler and drops queued countdown ticks and SMS results, so nothing
        // later updates the views of a destroyed activity.
        SMSSDK.unregisterEventHandler(eventHandler);
        mhandler.removeCallbacksAndMessages(null);
    }
}
