package com.telranex.iohawk.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.telranex.iohawk.AppHost;
import com.telranex.iohawk.MainActivity;
import com.telranex.iohawk.R;
import com.telranex.iohawk.stubs.ScooterStandIn;
import com.telranex.iohawk.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Each Settings row run from the app's start with the scooter stand-in connected. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Set by connectAndOpenCard; backToVehiclePage pauses and resumes it, so it must be called
     * first.
     */
    private ActivityController<MainActivity> mainController;
    private Activity main;

    /** Skips login, connects the scooter and opens its card, as a new user would. */
    private void connectAndOpenCard() {
        AppHost.start();
        AppHost.launchAgain().findViewById(R.id.login_skip_btn).performClick();
        AppHost.idle(0);
        // Robolectric records but does not start the activity the login screen asked for, so
        // MainActivity is built by hand from that same intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        mainController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = mainController.get();
        AppHost.connectScooter(main, "000000");
        // The card list fills asynchronously after the connection, so the test waits for a first
        // item before tapping it.
        RecyclerView rv = main.findViewById(R.id.vehicle_list_rv);
        AppHost.waitFor(() -> rv.getAdapter().getItemCount() > 0);
        // Without a measure and layout pass the RecyclerView has no view holders and
        // findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.idle(1000);
    }

    /**
     * Returns the Settings activity; main is ready as the page behind it.
     */
    private Activity openSettings() {
        connectAndOpenCard();
        return AppHost.clickAndFollow(main, R.id.btn_setting);
    }

    /** The user closes the given screens (top-left back) and is on the vehicle page again. */
    private void backToVehiclePage(Activity... screens) {
        // Screens must be given top-most first, the order a user would press back in.
        for (Activity a : screens) {
            click(a, R.id.top_back_btn);
            assertTrue(a.isFinishing());
        }
        // Finishing the screens above does not resume main by itself here, so the pause/resume
        // cycle runs the vehicle page's resume path, which the following asserts rely on.
        mainController.pause().resume();
        AppHost.idle(1000);
    }

    private static Activity open(Activity from, int id) {
        Activity next = AppHost.clickAndFollow(from, id);
        AppHost.idle(500);
        return next;
    }

    /**
     * Accepts a Dialog or an Activity; any other object fails with a ClassCastException.
     */
    private static View find(Object where, int id) {
        return where instanceof Dialog ? ((Dialog) where).findViewById(id) : ((Activity) where).findViewById(id);
    }

    private static void click(Object where, int id) {
        find(where, id).performClick();
        AppHost.idle(500);
    }

    private static void type(Object where, int id, String text) {
        ((EditText) find(where, id)).setText(text);
    }

    private static String text(Object where, int id) {
        return ((TextView) find(where, id)).getText().toString();
    }

    private static boolean checked(Activity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    /**
     * Resolves a string resource by its name, so the test tables can hold names; an unknown name
     * gives identifier 0 and getString throws.
     */
    private static String str(String name) {
        android.content.Context c = RuntimeEnvironment.getApplication();
        return c.getString(c.getResources().getIdentifier(name, "string", c.getPackageName()));
    }

    /**
     * Always the most recently shown dialog, so it must be read right after the click that opens
     * it.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types each try (old, new, confirm) into the three fields, confirms and checks the toast. */
    private static void passwordTries(Object where, int[] fields, int ok, String[][] tries) {
        for (String[] t : tries) {
            for (int i = 0; i < 3; i++) {
                type(where, fields[i], t[i]);
            }
            click(where, ok);
            assertEquals(str(t[3]), ShadowToast.getTextOfLatestToast());
        }
    }

    /** A finger drag along a view, then release. */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        // All four events share the down time t and are spaced 50 ms apart; the middle move at the
        // midpoint makes it a drag rather than a tap.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x1, y1, 0));
        AppHost.idle(500);
    }

    /** Drags a RangeSeekBar's thumb from its left end to the value given (its range is 0..max). */
    private static void slide(View bar, float value, float max) {
        // The thumb is taken to start one radius (10 dp) in from each end. With width 1000 and
        // density 1: radius 10, and value 20.5 of 120 lands at x = 10 + 980 × 20.5 / 120 ≈ 177.4.
        float radius = 10 * bar.getResources().getDisplayMetrics().density;
        drag(bar, radius, 10, radius + (bar.getWidth() - 2 * radius) * value / max, 10);
    }

    private static float progress(View bar) {
        // Reads the bar's private field named progress by reflection, so renaming that field
        // breaks these tests.
        return ReflectionHelpers.getField(bar, "progress");
    }

    @Test
    public void nameAndColourAreSavedForThisScooterAndShownOnTheVehiclePage() {
        Activity settings = openSettings();
        Activity menu = open(settings, R.id.vehicle_name_color_linear);
        Activity name = open(menu, R.id.line_1);
        assertEquals(str("vehicle_name"), text(name, R.id.top_back_title));
        // Each pair is the text typed and the string resource name the toast must show; only the
        // last try succeeds.
        String[][] tries = {{"", "empty_name"}, {" name ", "same_name"}, {"Red Arrow", "change_name_succeed"}};
        for (String[] t : tries) {
            type(name, R.id.new_name_et, t[0]);
            click(name, R.id.summit_btn);
            assertEquals(str(t[1]), ShadowToast.getTextOfLatestToast());
        }
        // A successful rename closes the name screen, so the colour screen is opened from the menu
        // behind it.
        assertTrue(name.isFinishing());
        Activity colour = open(menu, R.id.line_2);
        // Row 3 is checked when the screen opens; tapping row 2 moves the single check to it.
        assertTrue(checked(colour, R.id.cb_3));
        click(colour, R.id.line_2);
        assertTrue(checked(colour, R.id.cb_2) && !checked(colour, R.id.cb_3));
        backToVehiclePage(colour, menu, settings);
        // Both changes show on the vehicle page only after backToVehiclePage resumes main.
        assertEquals("Red Arrow", text(main, R.id.detail_blue_name));
        ImageView picture = main.findViewById(R.id.detail_vehicle_img);
        assertEquals(R.mipmap.icon_vehicle_red, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void batteryChoiceChangesTheRangeFactor() {
        Activity settings = openSettings();
        // With the first battery choice a reading of 80 shows 48 remaining (a factor of 0.6);
        // after picking the second, 81 shows 81.
        AppHost.scooter.setBattery(80);
        AppHost.idle(500);
        assertEquals("48", text(main, R.id.detail_remaining));
        Activity battery = open(settings, R.id.select_battery_linear);
        assertTrue(checked(battery, R.id.cb_1));
        click(battery, R.id.line_2);
        assertTrue(checked(battery, R.id.cb_2) && !checked(battery, R.id.cb_1));
        backToVehiclePage(battery, settings);
        AppHost.scooter.setBattery(81);
        AppHost.idle(500);
        assertEquals("81", text(main, R.id.detail_remaining));
    }

    @Test
    public void autoShutDownSendsThePresetOrTheSliderMinutes() {
        Activity settings = openSettings();
        // Set before the screen opens so the slider starts from the scooter's value, 45.
        AppHost.scooter.autoOff = 45;
        Activity screen = open(settings, R.id.auto_shut_down_time);
        View bar = screen.findViewById(R.id.seekbar_shut_down_time);
        assertEquals(45f, progress(bar), 0f);
        slide(bar, 20.5f, 120);
        // A slider move asks for confirmation first; the scooter keeps 45 until OK is tapped, then
        // gets 20.
        Dialog ask = dialog();
        assertEquals(str("shotdown_hint_text") + "20min", text(ask, R.id.shot_down_time));
        assertEquals(45, AppHost.scooter.autoOff);
        click(ask, R.id.log_ok);
        assertEquals(20, AppHost.scooter.autoOff);

        // A preset only marks itself selected; the value is sent when the confirm button is
        // tapped, which also closes the screen.
        click(screen, R.id.shutdown_time90_ll);
        assertTrue(screen.findViewById(R.id.shutdown_time90_iv).isSelected());
        assertEquals(20, AppHost.scooter.autoOff);
        click(screen, R.id.shot_down_time);
        assertEquals(90, AppHost.scooter.autoOff);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void gearSettingShowsAndSendsSlidersAndLimits() {
        Activity gears = open(openSettings(), R.id.gear_setting);
        View one = gears.findViewById(R.id.gear_one_mode);
        View two = gears.findViewById(R.id.gear_two_mode);
        // Both sliders start from the scooter's values, 10 and 15; moving gear two to 7.5 of 20
        // sends 7 and leaves gear one at 10.
        assertEquals(10f, progress(one), 0f);
        assertEquals(15f, progress(two), 0f);
        slide(two, 7.5f, 20);
        assertEquals(7, AppHost.scooter.gearTwo);
        assertEquals(10, AppHost.scooter.gearOne);
        // The scooter takes the frame only with its XOR byte right, and answers with its limits
        pickSpeed(gears, R.id.gear_one_limit, 2);
        assertEquals(30, AppHost.scooter.limitOne);
        // The limits shown are a tenth of the scooter's values: 30 shows 3, 80 shows 8, 200 shows
        // 20.
        assertEquals("3", text(gears, R.id.gear_one_limit_value));
        assertEquals("8", text(gears, R.id.gear_two_limit_value));
        // Changing gear three keeps gear two's limit at 80.
        pickSpeed(gears, R.id.gear_three_limit, 3);
        assertEquals(80, AppHost.scooter.limitTwo);
        assertEquals(200, AppHost.scooter.limitThree);
        assertEquals("20", text(gears, R.id.gear_three_limit_value));
    }

    @Test
    public void gearLimitsReopenAsSetAndAChangeKeepsTheOtherGears() {
        Activity settings = openSettings();
        Activity gears = open(settings, R.id.gear_setting);
        pickSpeed(gears, R.id.gear_two_limit, 3);
        pickSpeed(gears, R.id.gear_three_limit, 1);
        // Closing and reopening the gear screen reads the limits again, and they show as set: 12
        // and 18.
        click(gears, R.id.top_back_btn);
        Activity again = open(settings, R.id.gear_setting);
        assertEquals("12", text(again, R.id.gear_two_limit_value));
        assertEquals("18", text(again, R.id.gear_three_limit_value));
        // Sending gear one's limit resends the other two unchanged, 120 and 180.
        pickSpeed(again, R.id.gear_one_limit, 2);
        assertEquals(30, AppHost.scooter.limitOne);
        assertEquals(120, AppHost.scooter.limitTwo);
        assertEquals(180, AppHost.scooter.limitThree);
    }

    /** Opens a gear's picker, drags it the given entries on and confirms. */
    static void pickSpeed(Activity gears, int row, int rows) {
        click(gears, row);
        Dialog dialog = dialog();
        View picker = dialog.findViewById(R.id.speed_pv);
        // The picker is taken to show five rows. With height 500: rowHeight 100, and rows 2 drags
        // from y 250 up to y 50, moving two entries forward.
        float rowHeight = picker.getHeight() / 5f;
        drag(picker, 10, picker.getHeight() / 2f, 10, picker.getHeight() / 2f - rows * rowHeight);
        click(dialog, R.id.speed_pv_ok);
        // Confirming always closes the picker dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unitSendsItsCommandAndTheBoxesAndVehiclePageFollowTheReply() {
        Activity settings = openSettings();
        assertEquals(str("txt_km"), text(main, R.id.detail_remaining_unit));
        Activity unit = open(settings, R.id.linear_unit);
        assertTrue(checked(unit, R.id.cb_kmh));
        // The vehicle page behind changes its unit label to miles as soon as the reply arrives,
        // while this screen is still open.
        click(unit, R.id.line_mph);
        assertEquals(1, AppHost.scooter.unit);
        assertTrue(checked(unit, R.id.cb_mph) && !checked(unit, R.id.cb_kmh));
        assertEquals(str("txt_miles"), text(main, R.id.detail_remaining_unit));
        click(unit, R.id.line_kmh);
        assertEquals(0, AppHost.scooter.unit);
        assertTrue(checked(unit, R.id.cb_kmh));
        backToVehiclePage(unit, settings);
        assertEquals(str("txt_kmh"), text(main, R.id.detail_speed_unit));
    }

    @Test
    public void bleNameAndPasswordDialogsCheckTheirInputAndSendIt() {
        Activity settings = openSettings();
        // Each try reopens the name dialog, since it closes after every confirm, failed or not.
        String[][] names = {{"", "empty_name"}, {"name", "same_name"}, {"Zoomer", "change_name_succeed"}};
        for (String[] t : names) {
            click(settings, R.id.setting_ble_name);
            Dialog dialog = dialog();
            type(dialog, R.id.bluetooth_new_name, t[0]);
            click(dialog, R.id.change_name_ok);
            assertEquals(str(t[1]), ShadowToast.getTextOfLatestToast());
            assertFalse(dialog.isShowing());
        }
        assertEquals("Zoomer", AppHost.scooter.device.getName());

        click(settings, R.id.setting_ble_pwd);
        Dialog pwd = dialog();
        // All five tries go into the same password dialog; only the last one succeeds and closes
        // it.
        passwordTries(pwd, new int[]{R.id.ble_old_pwd, R.id.ble_new_pwd, R.id.ble_confirm_pwd}, R.id.change_pwd_ok,
                new String[][]{{"", "123456", "123456", "label_is_empty"}, {"111111", "123456", "123456", "old_password_error"},
                        {"000000", "123456", "123457", "new_password_not_match"}, {"000000", "12345", "12345", "password_length_error"},
                        {"000000", "123456", "123456", "password_change_success"}});
        assertFalse(pwd.isShowing());
        assertEquals("123456", AppHost.scooter.password);
    }

    @Test
    public void lockPasswordStartupTipsAndReset() {
        Activity settings = openSettings();
        Activity lock = open(settings, R.id.setting_lock_pwd);
        assertEquals(str("title_lock_pwd"), text(lock, R.id.top_back_title));
        passwordTries(lock, new int[]{R.id.lock_old_pwd, R.id.lock_new_pwd, R.id.lock_confirm_pwd}, R.id.lock_pwd_ok,
                new String[][]{{"000000", "", "", "label_is_empty"}, {"000001", "654321", "654321", "old_password_error"},
                        {"000000", "654321", "654320", "new_password_not_match"}, {"000000", "6543", "6543", "password_length_error"},
                        {"000000", "654321", "654321", "password_change_success"}});
        assertTrue(lock.isFinishing());
        // Kept under the scooter's MAC, where the vehicle page's mode dialog compares it
        assertEquals("654321", MyApplication.preferences.getString(ScooterStandIn.MAC, ""));

        click(settings, R.id.setting_startup);
        Dialog tips = dialog();
        assertTrue(tips.isShowing());
        click(tips, R.id.dialog_ok);
        assertFalse(tips.isShowing());

        // Set to a value other than the factory one so the reset can be seen; No keeps 99 and Yes
        // brings back 30.
        AppHost.scooter.autoOff = 99;
        click(settings, R.id.setting_system_reset);
        click(dialog(), R.id.reset_no);
        assertEquals(99, AppHost.scooter.autoOff);
        click(settings, R.id.setting_system_reset);
        click(dialog(), R.id.reset_yes);
        assertEquals(30, AppHost.scooter.autoOff);
    }

    @Test
    public void systemVersionShowsTheNewFirmwareAndTheUpdateSendsItToTheScooter() {
        Activity settings = openSettings();
        // Deleting the firmware file first makes the screen download it again; the wait below ends
        // when 1000 bytes are on disk.
        File bin = new File(settings.getFilesDir(), "iohawk.bin");
        bin.delete();
        Activity info = open(settings, R.id.setting_system_version);
        View software = info.findViewById(R.id.software_ll);
        // The new version row appears only after the version check completes, and the software row
        // is then enabled.
        AppHost.waitFor(() -> info.findViewById(R.id.new_version_ll).getVisibility() == View.VISIBLE);
        assertTrue(software.isEnabled());
        assertEquals("v1.2", text(info, R.id.system_info_software));
        assertEquals("1.3", text(info, R.id.new_system_info));
        AppHost.waitFor(() -> bin.length() == 1000);

        // The scooter drops a chunk whose length or sum is wrong
        Activity update = open(info, R.id.software_ll);
        AppHost.idle(1000);
        // The progress dialog shows during the upload and closes on its own at 100%.
        Dialog progress = dialog();
        assertTrue(progress.isShowing());
        AppHost.idle(3000);
        assertEquals("100%", text(progress, R.id.update_progress_rate));
        assertFalse(progress.isShowing());
        assertEquals(str("update_successed"), ShadowToast.getTextOfLatestToast());
        assertEquals(1000, AppHost.scooter.otaBytes);
        assertTrue(AppHost.scooter.otaDone);

        // The scooter runs the firmware it took: reopened, the screen offers no update
        click(update, R.id.top_back_btn);
        click(info, R.id.top_back_btn);
        Activity again = open(settings, R.id.setting_system_version);
        // The reopened screen reads the scooter's version again; with v1.3 running it disables the
        // software row and hides the new version row.
        AppHost.waitFor(() -> !again.findViewById(R.id.software_ll).isEnabled());
        assertEquals("v1.3", text(again, R.id.system_info_software));
        assertEquals(View.GONE, again.findViewById(R.id.new_version_ll).getVisibility());
    }

    @Test
    public void beamLightsSendEachModeColourAndBrightnessAndFollowTheReplies() {
        connectAndOpenCard();
        // The lights button stays disabled until the lock control is tapped on the card.
        assertFalse(main.findViewById(R.id.detail_rgb_img).isEnabled());
        click(main, R.id.detail_lock_layout);
        assertTrue(main.findViewById(R.id.detail_rgb_img).isEnabled());
        Activity lights = open(main, R.id.detail_rgb_img);
        AppHost.idle(1000);
        // Switched on, the light reports its mode (solid from the factory); brightness 55 of 255
        // scales each channel by 200/255
        Object[][] steps = {{R.id.lights_color_on, "A4050000ff", R.id.solid_tv}, {R.id.lights_stealth, "A3050000FF", R.id.stealth_tv},
                {R.id.lights_random, "A2050000FF", R.id.random_tv}, {R.id.light_seekBar_bright, "A4050000c8", R.id.solid_tv},
                {R.id.h_red, "A405c80000", R.id.solid_tv}, {R.id.h_blue, "A4050000c8", R.id.solid_tv}};
        for (Object[] step : steps) {
            View v = lights.findViewById((Integer) step[0]);
            if (v instanceof android.widget.SeekBar) {
                // Same start and end point makes a tap at 55/255 of the track; with width 255 and
                // no padding that is x = 55.
                float x = v.getPaddingLeft() + (v.getWidth() - v.getPaddingLeft() - v.getPaddingRight()) * 55f / 255;
                drag(v, x, v.getHeight() / 2f, x, v.getHeight() / 2f);
            } else {
                click(lights, (Integer) step[0]);
            }
            assertEquals(step[1], AppHost.scooter.lights);
            // Exactly one of the three labels is highlighted after each step.
            for (int label : new int[]{R.id.solid_tv, R.id.random_tv, R.id.stealth_tv}) {
                int colour = ((TextView) lights.findViewById(label)).getCurrentTextColor();
                assertEquals(label == (Integer) step[2], colour == lights.getColor(R.color.main_style_color));
            }
            // Every step leaves the light switched on; only the last tap turns it off.
            assertTrue(lights.findViewById(R.id.lights_color_on).isSelected());
        }
        click(lights, R.id.lights_color_on);
        assertFalse(lights.findViewById(R.id.lights_color_on).isSelected());
    }

    @Test
    public void beamLightsOfHypg11AskTheStateInHexAndSwitchOffWithTheStoredColour() {
        connectAndOpenCard();
        click(main, R.id.detail_lock_layout);
        // The type is a static field read by the lights screen, so it is put back to ihwk01 at the
        // end for the tests that follow.
        VehicleFragment.vehicleType = "hypg11";
        Activity lights = open(main, R.id.detail_rgb_img);
        AppHost.idle(1000);
        // The scooter answers the hex query: green, on
        assertTrue(lights.findViewById(R.id.lights_color_on).isSelected());
        click(lights, R.id.lights_color_on);
        assertEquals("C01A00ff00", AppHost.scooter.iclt);
        VehicleFragment.vehicleType = "ihwk01";
    }

    @Test
    public void topBarScreensOpenAndGoBackAndRowsAskForTheScooterWhileDisconnected() {
        Activity settings = openSettings();
        String[][] screens = {{"nfc_unlock_linear", "title_nfc_unlock"},
                {"throttle_starting_force", "title_throttle_starting_force"}, {"setting_self_check", "title_self_check"}};
        for (String[] s : screens) {
            // Row ids are resolved by name from the table.
            Activity screen = open(settings, settings.getResources().getIdentifier(s[0], "id", settings.getPackageName()));
            assertEquals(str(s[1]), text(screen, R.id.top_back_title));
            click(screen, R.id.top_back_btn);
            assertTrue(screen.isFinishing());
        }

        AppHost.scooter.powerOff();
        AppHost.idle(500);
        // Every row except the unit row needs the scooter: after power-off each starts no screen
        // and shows the not-connected message.
        int[] rows = {R.id.setting_ble_name, R.id.setting_ble_pwd, R.id.setting_lock_pwd, R.id.vehicle_name_color_linear,
                R.id.select_battery_linear, R.id.nfc_unlock_linear, R.id.auto_shut_down_time,
                R.id.throttle_starting_force, R.id.gear_setting, R.id.setting_startup, R.id.setting_self_check,
                R.id.setting_system_version, R.id.setting_system_reset};
        for (int row : rows) {
            click(settings, row);
            assertNull(AppHost.next());
            Dialog dialog = dialog();
            assertEquals(str("ble_not_connected"), text(dialog, android.R.id.message));
            dialog.dismiss();
        }
        // The unit row still opens its screen while disconnected.
        assertTrue(open(settings, R.id.linear_unit) instanceof ChangeUnitActivity);
    }
}
