package com.telranex.iohawk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.internal.DebouncingOnClickListener;

import com.telranex.iohawk.bluetooth.LFBluetootService;
import com.telranex.iohawk.stubs.BackendServer;
import com.telranex.iohawk.stubs.ScooterStandIn;
import com.telranex.iohawk.utils.Constants;
import com.telranex.iohawk.utils.MyApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a run under Robolectric: what Android and the phone's user do around the app.
 * It starts the backend stand-in, points the app at it, grants the permissions a user would grant,
 * creates the BLE service as Android would, and opens each activity the app starts.
 */
public final class AppHost {
    /** One backend for the whole run: Constants reads its address once. */
    public static BackendServer server;
    /** The scooter near the phone, new for each run of the app. */
    public static ScooterStandIn scooter;

    private AppHost() {
    }

    public static Application start() {
        Application app = startWithoutPermissions();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return app;
    }

    /** As start(), for a user who has not granted the permissions yet. */
    public static Application startWithoutPermissions() {
        // As in a new process: a bound click re-enables clicks through the main looper, which
        // Robolectric empties between tests.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty("iohawk.server", server.baseUrl());
        System.setProperty("iohawk.maps", server.baseUrl());
        Robolectric.buildService(LFBluetootService.class).create();
        scooter = new ScooterStandIn();
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the app from its launcher icon and returns the first screen after the logo. */
    public static Activity launch() {
        print(Robolectric.buildActivity(LauncherActivity.class).setup().get());
        idle(3000);
        return next();
    }

    /** Launches the app as a user who has gone through the first-run guide before. */
    public static Activity launchAgain() {
        MyApplication.preferences.edit().putBoolean(Constants.PREFERENCES_FIRST_IN, false).apply();
        return launch();
    }

    public static void print(Activity activity) {
        System.out.println(screen(activity));
    }

    /** Opens the activity the app started last, as the system would, or returns null. */
    public static Activity next() {
        idle(0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle(0);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks a view of the activity and opens what it starts. */
    public static Activity clickAndFollow(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return next();
    }

    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until the condition holds; network replies arrive on other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + Duration.ofSeconds(10).toNanos();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The screen's name and the text a user sees on it. */
    public static String screen(Activity activity) {
        StringBuilder text = new StringBuilder(activity.getClass().getSimpleName()).append(":");
        collect(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Posts a form to the backend stand-in, as another client would, and returns its answer. */
    public static String post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A new email account, registered at the backend and logged in on the app's login screen. */
    public static Activity logInNewAccount(String name, String password) throws Exception {
        String email = name + System.nanoTime() + "@example.com";
        post("user", "method=Eregister&nickName=" + name + "&password=" + password + "&email=" + email);
        Activity login = clickAndFollow(launchAgain(), R.id.select_login);
        ((EditText) login.findViewById(R.id.login_email_et)).setText(email);
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next();
    }

    /**
     * From the vehicle page: Add vehicle, tap the scooter in the scan list and give the password
     * if it asks. Returns the scan screen, finished once the scooter accepted the password.
     */
    public static Activity connectScooter(Activity main, String password) {
        Activity discover = clickAndFollow(main, R.id.add_vehicle_btn);
        ListView list = discover.findViewById(R.id.discover_list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        idle(0);
        if (password != null) {
            enterPassword(password);
        }
        return discover;
    }

    /** Types the password into the scan screen's password dialog and confirms it. */
    public static void enterPassword(String password) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ble_password_et)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }
}
