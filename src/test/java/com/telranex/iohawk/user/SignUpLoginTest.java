/*
 * Drives the app's sign-up and login screens end to end from a fresh launch and checks what the
 * user sees and what is stored: phone flows run under the zh qualifier and email flows under the
 * default locale. Each test starts the app through AppHost, clicks buttons, and follows the
 * screens that open. It then checks toasts, the started activities and MyApplication.preferences.
 * Validation rows reuse one screen and change one input at a time, so each toast comes from that
 * input alone. Private helpers fill the forms, read the SMS code from the SMSSDK log, and create
 * server accounts directly so login can be tested without going through sign-up.
 */
package com.telranex.iohawk.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telranex.iohawk.AppHost;
import com.telranex.iohawk.MainActivity;
import com.telranex.iohawk.R;
import com.telranex.iohawk.utils.Constants;
import com.telranex.iohawk.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Sign-up and login from the app's start against the backend stand-in: phone (zh) and email (en).
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpLoginTest {

    @Test
    @Config(qualifiers = "zh")
    public void phoneSignUpWithTheSmsCodeStoresTheAccountAndOpensThePrefilledLogin() {
        // With nobody logged in, launchAgain gives the chooser screen whose select_sign and
        // select_login buttons every test here starts from.
        AppHost.start();
        Activity signLogin = AppHost.launchAgain();
        // Under zh the sign-up button opens the phone form; under the default locale the same
        // button opens EmailSignUpActivity.
        Activity signUp = AppHost.clickAndFollow(signLogin, R.id.select_sign);
        assertTrue(signUp instanceof MobileSignUpActivity);
        String phone = newPhone();
        fillPhoneSignUp(signUp, phone);
        signUp.findViewById(R.id.ver_sign_btn).performClick();
        // The sign-up result arrives asynchronously, so the test waits for a queued activity start
        // before reading toasts and preferences.
        waitForStart();
        assertEquals("register succeeded", ShadowToast.getTextOfLatestToast());
        // Sign-up stores the phone but not the password. Yet the login screen below shows "pw123",
        // the password fillPhoneSignUp typed.
        assertEquals(phone, MyApplication.preferences.getString(Constants.PREFERENCES_PHONE_NUMBER, ""));
        assertFalse(MyApplication.preferences.contains(Constants.PREFERENCES_PASSWORD));
        Activity login = AppHost.next();
        assertTrue(login instanceof MobileLoginActivity);
        assertTrue(signUp.isFinishing());
        assertEquals(phone, text(login, R.id.login_phone_et));
        assertEquals("pw123", text(login, R.id.login_pwd_et));
        // opened without extras: no back button, skip shown
        assertEquals(View.GONE, login.findViewById(R.id.login_sign_back).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_skip_btn).getVisibility());

        // the same phone again
        Activity again = AppHost.clickAndFollow(signLogin, R.id.select_sign);
        fillPhoneSignUp(again, phone);
        again.findViewById(R.id.ver_sign_btn).performClick();
        // A second sign-up with a phone the server already holds ends in a toast only; the null
        // from next() proves no screen was started.
        AppHost.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppHost.next());
    }

    @Test
    @Config(qualifiers = "zh")
    public void phoneSignUpChecksEachGiveTheirOwnToastAndSendNothing() {
        AppHost.start();
        Activity signUp = AppHost.clickAndFollow(AppHost.launchAgain(), R.id.select_sign);
        String phone = newPhone();
        // "12345678901" fails the number check, so tapping the code button only toasts. An empty
        // SMSSDK log shows that no code request was made.
        type(signUp, R.id.ver_sign_num, "12345678901");
        signUp.findViewById(R.id.btn_ver_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("SMSSDK").isEmpty());
        fillPhoneSignUp(signUp, phone);
        // Keeps the valid SMS code that fillPhoneSignUp typed, so the code column can differ from
        // it only in the rows that test the code.
        String code = text(signUp, R.id.ver_sign_code);
        // name, phone, code, password, confirmation, policy box, expected toast
        Object[][] rows = {
                {"", phone, code, "pw", "pw", true, "昵称不能为空"},
                {"Li", "", code, "pw", "pw", true, "手机号不能为空"},
                {"Li", "12345678901", code, "pw", "pw", true, "请输入正确的手机号"},
                {"Li", "1390013800", code, "pw", "pw", true, "请输入正确的手机号"},
                {"Li", "139001380001", code, "pw", "pw", true, "请输入正确的手机号"},
                {"Li", phone, "", "pw", "pw", true, "验证码不能为空"},
                {"Li", phone, code, "", "pw", true, "密码不能为空"},
                {"Li", phone, code, "pw", "", true, "请确认密码"},
                {"Li", phone, code, "pw", "px", true, "两次输入的密码不一致"},
                {"Li", phone, code, "pw", "pw", false, "阅读并同意用户协议和隐私政策"},
                {"Li", phone, "0000", "pw", "pw", true, "请输入正确的验证码"},
        };
        for (Object[] row : rows) {
            // Clearing the toasts makes a click that shows no toast read as null, instead of
            // repeating the previous row's text.
            ShadowToast.reset();
            type(signUp, R.id.ver_sign_name, (String) row[0]);
            type(signUp, R.id.ver_sign_num, (String) row[1]);
            type(signUp, R.id.ver_sign_code, (String) row[2]);
            type(signUp, R.id.ver_pwd, (String) row[3]);
            type(signUp, R.id.ver_pwd_confirm, (String) row[4]);
            ((CheckBox) signUp.findViewById(R.id.policyCK)).setChecked((Boolean) row[5]);
            signUp.findViewById(R.id.ver_sign_btn).performClick();
            // Half a second of looper time lets any reply or delayed toast appear before the row
            // is judged.
            AppHost.idle(500);
            assertEquals(row[6], ShadowToast.getTextOfLatestToast());
            // No row may start a screen; a started one would mean the form was accepted.
            assertNull(AppHost.next());
        }
        // nothing was registered on the way: the phone is still free
        type(signUp, R.id.ver_sign_code, code);
        signUp.findViewById(R.id.ver_sign_btn).performClick();
        waitForStart();
        // Success here also proves that none of the eleven rejected rows registered the phone.
        assertEquals("register succeeded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "zh")
    public void phoneLoginIsDecidedByTheServerAndTheNextLaunchGoesToTheVehiclePage() throws Exception {
        AppHost.start();
        String phone = newPhone();
        // Creates the account on the server before the UI is used, so this test exercises login
        // alone. Nickname Wang and password pw9 are asserted after the successful login.
        register("method=Pregister&nickName=Wang&password=pw9&phone=" + phone);
        Activity login = AppHost.clickAndFollow(AppHost.launchAgain(), R.id.select_login);
        assertTrue(login instanceof MobileLoginActivity);
        // Each row breaks one field, and the toast comes from the screen's own checks without a
        // server reply.
        String[][] rows = {
                {"", "pw9", "手机号不能为空"},
                {"12345678901", "pw9", "请输入正确的手机号"},
                {phone, "", "密码不能为空"},
        };
        for (String[] row : rows) {
            login(login, R.id.login_phone_et, row[0], row[1]);
            AppHost.idle(500);
            assertEquals(row[2], ShadowToast.getTextOfLatestToast());
        }
        // A syntactically valid but wrong password must be refused by the server. Only the waitFor
        // toast shows this, since no screen starts.
        login(login, R.id.login_phone_et, phone, "wrong");
        AppHost.waitFor(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppHost.next());
        // A refused login leaves the logged-in flag false and the token empty, so nothing
        // half-stored survives.
        assertFalse(MyApplication.preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false));
        assertEquals("", MyApplication.preferences.getString(Constants.PREFERENCES_USER_TOKEN, ""));

        login(login, R.id.login_phone_et, phone, "pw9");
        waitForStart();
        assertTrue(AppHost.next() instanceof MainActivity);
        assertTrue(login.isFinishing());
        SharedPreferences p = MyApplication.preferences;
        assertTrue(p.getBoolean(Constants.PREFERENCES_ISLOGIN, false));
        // Only the token's length is fixed, at 32 characters, so the check does not depend on its
        // value.
        assertEquals(32, p.getString(Constants.PREFERENCES_USER_TOKEN, "").length());
        assertEquals("Wang", p.getString(Constants.PREFERENCES_USERNAME, ""));
        // The profile text is "Rider no. " followed by the stored user id. For id 42 it would be
        // "Rider no. 42".
        assertEquals("Rider no. " + p.getString(Constants.PREFERENCES_USER_ID, ""),
                p.getString(Constants.PREFERENCES_USER_PROFILE, ""));
        assertEquals("images/avatar.png", p.getString(Constants.PREFERENCES_USER_PORTRAIT, ""));
        // Once logged in, a fresh launch goes straight to MainActivity instead of the chooser.
        assertTrue(AppHost.launchAgain() instanceof MainActivity);
    }

    @Test
    public void emailSignUpThenEmailLoginWithTheNewAccount() {
        AppHost.start();
        Activity signLogin = AppHost.launchAgain();
        Activity signUp = AppHost.clickAndFollow(signLogin, R.id.select_sign);
        assertTrue(signUp instanceof EmailSignUpActivity);
        String email = newPhone() + "@example.com";
        fillEmailSignUp(signUp, "Ann", email, "pw5", "pw5", true);
        signUp.findViewById(R.id.ver_sign_btn).performClick();
        waitForStart();
        assertEquals("register succeeded", ShadowToast.getTextOfLatestToast());
        Activity login = AppHost.next();
        assertTrue(login instanceof EmailLoginActivity);
        assertTrue(signUp.isFinishing());

        // The chooser is still alive under the login screen, so it can open a second sign-up form
        // for the duplicate-email check.
        Activity again = AppHost.clickAndFollow(signLogin, R.id.select_sign);
        fillEmailSignUp(again, "Ann", email, "pw5", "pw5", true);
        again.findViewById(R.id.ver_sign_btn).performClick();
        AppHost.waitFor(() -> "This email is already registered.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppHost.next());

        // Email login is checked the same way as phone login: empty account, malformed address and
        // empty password each give their own toast.
        String[][] rows = {
                {"", "pw5", "Email can not be empty."},
                {"ann@", "pw5", "Please enter a correct email address."},
                {email, "", "Password can not be empty"},
        };
        for (String[] row : rows) {
            login(login, R.id.login_email_et, row[0], row[1]);
            AppHost.idle(500);
            assertEquals(row[2], ShadowToast.getTextOfLatestToast());
        }
        login(login, R.id.login_email_et, email, "pw6");
        AppHost.waitFor(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppHost.next());
        assertFalse(MyApplication.preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false));

        login(login, R.id.login_email_et, email, "pw5");
        waitForStart();
        assertTrue(AppHost.next() instanceof MainActivity);
        assertEquals("Ann", MyApplication.preferences.getString(Constants.PREFERENCES_USERNAME, ""));
        assertTrue(AppHost.launchAgain() instanceof MainActivity);
    }

    @Test
    public void emailSignUpChecksEachGiveTheirOwnToastAndSendNothing() {
        AppHost.start();
        Activity signUp = AppHost.clickAndFollow(AppHost.launchAgain(), R.id.select_sign);
        String email = newPhone() + "@example.com";
        // Email sign-up has no verification-code step, so the rows carry one column fewer than the
        // phone rows.
        Object[][] rows = {
                {"", email, "pw", "pw", true, "Nick name can not be empty"},
                {"Ann", "", "pw", "pw", true, "Email can not be empty."},
                {"Ann", "ann.example.com", "pw", "pw", true, "Please enter a correct email address."},
                {"Ann", email, "", "pw", true, "Password can not be empty"},
                {"Ann", email, "pw", "", true, "Please confirm the password"},
                {"Ann", email, "pw", "px", true, "The two passwords do not match"},
                {"Ann", email, "pw", "pw", false, "You must agree to Service Agreement and Privacy Policy"},
        };
        for (Object[] row : rows) {
            ShadowToast.reset();
            fillEmailSignUp(signUp, (String) row[0], (String) row[1], (String) row[2], (String) row[3], (Boolean) row[4]);
            signUp.findViewById(R.id.ver_sign_btn).performClick();
            AppHost.idle(500);
            assertEquals(row[5], ShadowToast.getTextOfLatestToast());
            assertNull(AppHost.next());
        }
        // nothing was registered on the way: the email is still free
        fillEmailSignUp(signUp, "Ann", email, "pw", "pw", true);
        signUp.findViewById(R.id.ver_sign_btn).performClick();
        waitForStart();
        assertEquals("register succeeded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementSpanOpensTheAgreementAndPrivacySpanABrowserInBothLanguages() {
        AppHost.start();
        // The first half runs in the default locale, which opens the email form, and checks the
        // English link words.
        Activity emailSignUp = AppHost.clickAndFollow(AppHost.launchAgain(), R.id.select_sign);
        checkPolicySpans(emailSignUp, "Service Agreement", "Privacy Policy");
        // Switching qualifiers before launchAgain makes the next chooser open the phone form,
        // whose links use the Chinese words.
        RuntimeEnvironment.setQualifiers("zh");
        Activity mobileSignUp = AppHost.clickAndFollow(AppHost.launchAgain(), R.id.select_sign);
        assertTrue(mobileSignUp instanceof MobileSignUpActivity);
        checkPolicySpans(mobileSignUp, "用户协议", "隐私政策");
    }

    @Test
    public void backAndSkipButtonsFollowTheExtras() {
        AppHost.start();
        Activity signLogin = AppHost.launchAgain();
        Activity login = AppHost.clickAndFollow(signLogin, R.id.select_login);
        // Opened from the chooser, the login screen shows both back and skip.
        assertButtons(login, R.id.login_sign_back, View.VISIBLE, R.id.login_skip_btn, View.VISIBLE);
        login.findViewById(R.id.login_sign_back).performClick();
        assertTrue(login.isFinishing());
        Activity signUp = AppHost.clickAndFollow(signLogin, R.id.select_sign);
        assertButtons(signUp, R.id.back_img, View.VISIBLE, R.id.ver_sign_skip, View.VISIBLE);
        // Skip leads straight to MainActivity and finishes the sign-up screen behind it.
        Activity main = AppHost.clickAndFollow(signUp, R.id.ver_sign_skip);
        assertTrue(main instanceof MainActivity);
        assertTrue(signUp.isFinishing());

        // from the vehicle page's login dialog: back shown, skip hidden on every screen
        main.findViewById(R.id.vehicle_user_avatar).performClick();
        AppHost.idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.log_ok).performClick();
        Activity noSkip = AppHost.next();
        assertTrue(noSkip instanceof SignLoginActivity);
        assertButtons(noSkip, R.id.login_sign_back, View.VISIBLE, R.id.login_skip_btn, View.GONE);
        // The no-skip setting carries from this chooser into both the login and the sign-up
        // screens it opens.
        assertButtons(AppHost.clickAndFollow(noSkip, R.id.select_login),
                R.id.login_sign_back, View.VISIBLE, R.id.login_skip_btn, View.GONE);
        assertButtons(AppHost.clickAndFollow(noSkip, R.id.select_sign),
                R.id.back_img, View.VISIBLE, R.id.ver_sign_skip, View.GONE);
    }

    // ---- helpers ----

    private static void checkPolicySpans(Activity signUp, String agreement, String privacy) {
        // Both sign-up forms share this view id for the policy text, so one check serves both
        // languages.
        TextView tip = signUp.findViewById(R.id.policy_tip_tv);
        Activity page = clickSpan(tip, agreement);
        assertTrue(page instanceof AgreementActivity);
        // The agreement screen is told which page to show through the "extra_data" string. Its
        // title stays "User Agreement" in both locales.
        assertEquals("user_agreement", page.getIntent().getStringExtra("extra_data"));
        assertEquals("User Agreement", ((TextView) page.findViewById(R.id.top_back_title)).getText().toString());
        page.findViewById(R.id.top_back_btn).performClick();
        assertTrue(page.isFinishing());
        // The privacy link starts an implicit view intent with no component, so clickSpan returns
        // null and leaves that intent queued.
        assertNull(clickSpan(tip, privacy));
        // getNextStartedActivity consumes the queued intent that clickSpan only peeked at.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.policy.example/privacyPolicies/PrivacyPolicy.html", browser.getDataString());
    }

    /** Taps the link span that covers exactly the words; returns the app screen it opens, if any. */
    private static Activity clickSpan(TextView textView, String words) {
        Spanned text = (Spanned) textView.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // Matches only a span whose covered text equals the words in full. "Privacy" alone
            // would not match a span over "Privacy Policy".
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(words)) {
                span.onClick(textView);
                // Peeking leaves the intent queued, so AppHost.next() or the caller can still take
                // it.
                Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                // An intent with a component targets an app screen, which next() returns; an
                // implicit one gives null.
                return intent != null && intent.getComponent() != null ? AppHost.next() : null;
            }
        }
        // Fails the test when no span covers exactly these words, for example after the policy
        // text is reworded.
        throw new AssertionError("no link on " + words);
    }

    private static void assertButtons(Activity activity, int back, int backVisibility, int skip, int skipVisibility) {
        assertEquals(backVisibility, activity.findViewById(back).getVisibility());
        assertEquals(skipVisibility, activity.findViewById(skip).getVisibility());
    }

    private static void fillPhoneSignUp(Activity signUp, String phone) {
        type(signUp, R.id.ver_sign_name, "Li");
        type(signUp, R.id.ver_sign_num, phone);
        // Requesting the code first is required, since smsCode reads the log line that this
        // request writes.
        signUp.findViewById(R.id.btn_ver_code).performClick();
        // Runs pending looper work so the "code sent" toast and the SMSSDK log line exist before
        // they are read.
        AppHost.idle(0);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        type(signUp, R.id.ver_sign_code, smsCode(phone));
        // Both password fields get pw123, the value the phone test later expects prefilled on
        // login.
        type(signUp, R.id.ver_pwd, "pw123");
        type(signUp, R.id.ver_pwd_confirm, "pw123");
        ((CheckBox) signUp.findViewById(R.id.policyCK)).setChecked(true);
    }

    private static void fillEmailSignUp(Activity signUp, String name, String email, String pwd, String confirm,
                                        boolean policy) {
        type(signUp, R.id.ver_sign_name, name);
        type(signUp, R.id.ver_sign_email, email);
        type(signUp, R.id.ver_pwd, pwd);
        type(signUp, R.id.ver_pwd_confirm, confirm);
        ((CheckBox) signUp.findViewById(R.id.policyCK)).setChecked(policy);
    }

    /**
     * Taking the account field id lets the phone and email login screens share one helper.
     */
    private static void login(Activity login, int accountField, String account, String pwd) {
        type(login, accountField, account);
        type(login, R.id.login_pwd_et, pwd);
        login.findViewById(R.id.login_btn).performClick();
    }

    /** A phone number no other test uses. */
    private static String newPhone() {
        // Builds an 11-digit number from 139 plus eight digits of the microsecond clock. For
        // example, 1234567890123 µs gives 67890123 and the number "13967890123". The number
        // repeats every 100 seconds of that clock.
        return String.format("139%08d", (System.nanoTime() / 1000) % 100000000L);
    }

    /** The code the SMS stand-in made for the phone, as the user reads it from the SMS. */
    private static String smsCode(String phone) {
        // Only the newest SMSSDK entry is used, so the code must be read right after requesting it
        // and before another request is made.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String msg = logs.get(logs.size() - 1).msg;
        // Guards against reading another phone's code: the entry must name country code 86 and
        // this exact phone.
        assertTrue(msg, msg.startsWith("code for 86 " + phone + ": "));
        // Takes the text after the last space, so "code for 86 13967890123: 4821" yields "4821".
        return msg.substring(msg.lastIndexOf(' ') + 1);
    }

    /** An account made on the server before the app starts. */
    private static void register(String form) throws Exception {
        // Posts the form to the server's user endpoint and requires a reply containing
        // "status":"0" before the test relies on the account.
        assertTrue(AppHost.post("user", form).contains("\"status\":\"0\""));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitForStart() {
        // Peeking does not consume the queued start, so the AppHost.next() that follows can still
        // take it.
        AppHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }
}
