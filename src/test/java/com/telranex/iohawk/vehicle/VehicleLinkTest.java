package com.telranex.iohawk.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telranex.iohawk.AppHost;
import com.telranex.iohawk.R;
import com.telranex.iohawk.bluetooth.LFBluetootService;
import com.telranex.iohawk.utils.Constants;
import com.telranex.iohawk.utils.MyApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/**
 * The scooter link and the vehicle page, run from the app's start with the scooter stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleLinkTest {

    /**
     * Set by loggedInMain or directly from AppHost.start(); stays null in tests that do neither.
     */
    private Application app;

    @Test
    public void newScooterAsksThePasswordAgainWhenWrongThenIsSavedAsACard() throws Exception {
        // Cleared first so the assert below proves the connection itself sets the type to ihwk01.
        VehicleFragment.vehicleType = "";
        Activity main = loggedInMain();
        Activity discover = AppHost.connectScooter(main, null);
        ListView scan = discover.findViewById(R.id.discover_list);
        // Scan entries show the name and MAC on two lines.
        assertEquals("Scooter-01\n02:00:00:00:00:01", scan.getAdapter().getItem(0));
        assertEquals(main.getString(R.string.ble_password_message), dialogMessage());
        AppHost.enterPassword("123456");
        // A wrong password shows the wrong-password message in the dialog and leaves the discover
        // screen open for another try.
        assertEquals(main.getString(R.string.ble_password_wrong), dialogMessage());
        assertFalse(discover.isFinishing());
        AppHost.enterPassword("000000");
        assertTrue(discover.isFinishing());

        RecyclerView cards = main.findViewById(R.id.vehicle_list_rv);
        AppHost.waitFor(() -> cards.getAdapter().getItemCount() > 0);
        assertEquals("ihwk01", VehicleFragment.vehicleType);
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 1000);
        TextView card = cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_vehicle_name);
        assertEquals("Scooter-01", card.getText().toString());
        // The card is also stored at the backend with the MAC, type and Bluetooth name.
        JSONObject saved = storedVehicle();
        assertEquals("02:00:00:00:00:01", saved.getString("mac"));
        assertEquals("ihwk01", saved.getString("version"));
        assertEquals("Scooter-01", saved.getString("bluetooth"));
    }

    @Test
    public void laterConnectionSendsTheStoredPasswordWithoutAsking() {
        AppHost.start();
        // The first connection types this password, so it is stored for the scooter.
        AppHost.scooter.password = "271828";
        Activity main = AppHost.clickAndFollow(AppHost.launchAgain(), R.id.login_skip_btn);
        AppHost.connectScooter(main, "271828");
        AppHost.scooter.powerOff();
        AppHost.idle(0);
        assertFalse(AppHost.scooter.isConnected());

        Dialog last = ShadowDialog.getLatestDialog();
        Activity discover = AppHost.connectScooter(main, null);
        // The latest dialog is still the old one, so no password dialog was shown on reconnecting.
        assertSame(last, ShadowDialog.getLatestDialog());
        assertTrue(discover.isFinishing());
        assertTrue(MyApplication.preferences.getBoolean(Constants.PREFERENCES_IS_CONNECT, false));
    }

    @Test
    public void openCardShowsTheReadingsAndFollowsSpeedAndUnit() {
        AppHost.start();
        Activity main = openConnectedCard(AppHost.clickAndFollow(AppHost.launchAgain(), R.id.login_skip_btn));
        assertEquals("80", text(main, R.id.detail_battery));
        assertEquals("84.4", text(main, R.id.detail_voltage));
        assertEquals("0", text(main, R.id.detail_speed));
        assertEquals("12.3", text(main, R.id.detail_trip));
        assertEquals("1234.5", text(main, R.id.detail_odo));
        assertEquals("48", text(main, R.id.detail_remaining));
        assertEquals("km/h", text(main, R.id.detail_speed_unit));

        main.findViewById(R.id.vehicle_instrument).performClick();
        AppHost.scooter.setSpeed(256);
        AppHost.idle(0);
        // A speed of 256 shows as 26 (25.6 rounded) on both the card and the instrument view, and
        // the dial rotation stays the same after the unit change.
        assertEquals("26", text(main, R.id.detail_speed));
        assertEquals("26", text(main, R.id.instrument_speed));
        assertEquals(-42.7f, main.findViewById(R.id.dashboard_bg).getRotation(), 0.01f);

        // The unit changed on the scooter shows once the page asks again (card opened anew)
        AppHost.scooter.unit = 1;
        main.findViewById(R.id.instrument_vehicle).performClick();
        main.findViewById(R.id.back_btn).performClick();
        openCard(main);
        // Each mph value matches the km value times 0.62, rounded: 25.6 gives 16, 12.3 gives 7.6,
        // 1234.5 gives 765.4 and 48 gives 30.
        assertEquals("16", text(main, R.id.detail_speed));
        assertEquals("16", text(main, R.id.instrument_speed));
        assertEquals("mph", text(main, R.id.detail_speed_unit));
        assertEquals("mph", text(main, R.id.instrument_speed_unit));
        assertEquals("7.6", text(main, R.id.instrument_trip));
        assertEquals("765.4", text(main, R.id.detail_odo));
        assertEquals("30", text(main, R.id.instrument_remaining));
        assertEquals(-42.7f, main.findViewById(R.id.dashboard_bg).getRotation(), 0.01f);
    }

    @Test
    public void controlsSendTheirCommandsAndThePageFollowsTheReplies() {
        AppHost.start();
        Activity main = openConnectedCard(AppHost.clickAndFollow(AppHost.launchAgain(), R.id.login_skip_btn));
        // Opening selects the third mode without linkage, then the reply shows the scooter's mode
        Spinner mode = main.findViewById(R.id.mode_sp);
        Spinner instrumentMode = main.findViewById(R.id.instrument_mode_sp);
        // The scooter's mode is one more than the spinner position: opening sends 2 and shows
        // position 1, selecting 0 sends 1.
        assertEquals(2, AppHost.scooter.mode);
        assertEquals(1, instrumentMode.getSelectedItemPosition());

        mode.setSelection(0); // as the drop-down does
        AppHost.idle(300);
        assertEquals(1, AppHost.scooter.mode);
        assertEquals(0, instrumentMode.getSelectedItemPosition());

        main.findViewById(R.id.detail_light_img).performClick();
        AppHost.idle(300);
        assertEquals(1, AppHost.scooter.light);
        assertTrue(main.findViewById(R.id.instrument_light_img).isSelected());

        ImageView lock = main.findViewById(R.id.detail_lock_img);
        ImageView rgb = main.findViewById(R.id.detail_rgb_img);
        assertFalse(rgb.isEnabled());
        lock.performClick();
        AppHost.idle(0);
        assertFalse(lock.isSelected()); // not flipped before the reply
        // The lock shows as locked only after the scooter's reply, which also enables the lights
        // button.
        AppHost.idle(200);
        assertEquals(1, AppHost.scooter.lock);
        assertTrue(lock.isSelected());
        assertTrue(main.findViewById(R.id.instrument_lock_img).isSelected());
        assertTrue(rgb.isEnabled());

        main.findViewById(R.id.instrument_drive_img).performClick();
        AppHost.idle(300);
        assertEquals(1, AppHost.scooter.drive);
        ImageView drive = main.findViewById(R.id.detail_drive_img);
        // The drive reply switches the card's drive picture to the dual drawable.
        assertEquals(R.drawable.selector_drive_dual, shadowOf(drive.getDrawable()).getCreatedFromResId());

        assertTrue(AppHost.clickAndFollow(main, R.id.detail_rgb_img) instanceof BeamLightsActivity);
    }

    @Test
    public void powerOffShowsTheDisconnectedPageSavesMileageAndSettingsSeeTheLink() throws Exception {
        Activity main = openConnectedCard(loggedInMain());
        Activity settings = AppHost.clickAndFollow(main, R.id.btn_setting);
        assertTrue(AppHost.clickAndFollow(settings, R.id.setting_system_version) instanceof SystemInfoActivity);
        settings.findViewById(R.id.top_back_btn).performClick();

        // An odometer of 12400 is saved as mileage 1240.0 when the scooter powers off.
        AppHost.scooter.setOdometer(12400);
        AppHost.idle(0);
        AppHost.scooter.powerOff();
        AppHost.idle(0);
        assertEquals("- -", text(main, R.id.detail_speed));
        assertEquals("- -", text(main, R.id.instrument_odo));
        AppHost.waitFor(() -> "1240.0".equals(storedVehicle().optString("mileage")));

        settings = AppHost.clickAndFollow(main, R.id.btn_setting);
        settings.findViewById(R.id.setting_system_version).performClick();
        // While disconnected, the system-version row shows the not-connected message and starts no
        // activity.
        assertEquals(main.getString(R.string.ble_not_connected), dialogMessage());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aSixByteFrameWithoutItsEndByteIsSkipped() {
        app = AppHost.start();
        Activity main = openConnectedCard(AppHost.clickAndFollow(AppHost.launchAgain(), R.id.login_skip_btn));
        // Six bytes that begin like a frame but lack its end byte are broadcast as data from the
        // Bluetooth service; the battery reading must stay at 80.
        app.sendBroadcast(new Intent(LFBluetootService.ACTION_DATA_AVAILABLE).setPackage(app.getPackageName())
                .putExtra(LFBluetootService.EXTRA_DATA, new byte[]{(byte) 0xAA, (byte) 0xF1, 0x32, 0, 1, 0}));
        AppHost.idle(0);
        assertEquals("80", text(main, R.id.detail_battery));
    }

    @Test
    public void readingsThatArriveWhileThePageHasNoViewShowWhenItIsBack() {
        AppHost.start();
        Activity main = openConnectedCard(AppHost.clickAndFollow(AppHost.launchAgain(), R.id.login_skip_btn));
        FragmentManager fm = ((FragmentActivity) main).getSupportFragmentManager();
        Fragment page = fm.findFragmentById(R.id.main_container);
        // Detaching destroys the page's view; the reading arriving meanwhile must be kept and
        // shown once the view is rebuilt on attach.
        fm.beginTransaction().detach(page).commitNow();
        AppHost.scooter.setOdometer(12400);
        AppHost.idle(1000);
        fm.beginTransaction().attach(page).commitNow();
        assertEquals("1240.0", text(main, R.id.detail_odo));
    }

    @Test
    public void openingAnotherVehiclesPageLeavesTheConnectedScooterAsItIs() throws Exception {
        loggedInMain();
        String token = MyApplication.preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        // A second vehicle is stored at the backend directly, so the relaunched main lists two
        // cards with the connected scooter as the other one.
        AppHost.post("vehicle", "method=saveconnected&token=" + token + "&mac=02:00:00:00:00:99&version=ihwk01&bluetooth=Other");
        Activity main = AppHost.launchAgain();
        AppHost.connectScooter(main, "000000");
        RecyclerView cards = main.findViewById(R.id.vehicle_list_rv);
        AppHost.waitFor(() -> cards.getAdapter().getItemCount() == 2);
        // Set so the assert can show that opening the other vehicle's card sends nothing to the
        // connected scooter.
        AppHost.scooter.force = 2;
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 1000);
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHost.idle(1000);
        assertEquals("Other", text(main, R.id.detail_blue_name));
        assertEquals(2, AppHost.scooter.force);
    }

    /** A new account, registered at the backend and logged in through the app's login screen. */
    private Activity loggedInMain() throws Exception {
        app = AppHost.start();
        return AppHost.logInNewAccount("Rider", "secret1");
    }

    /**
     * Connects with the password 000000, waits for the card list to fill, then taps the first
     * card.
     */
    private static Activity openConnectedCard(Activity main) {
        AppHost.connectScooter(main, "000000");
        RecyclerView cards = main.findViewById(R.id.vehicle_list_rv);
        AppHost.waitFor(() -> cards.getAdapter().getItemCount() > 0);
        openCard(main);
        return main;
    }

    // Taps the first card; the scooter's next report arrives within a second
    private static void openCard(Activity main) {
        RecyclerView cards = main.findViewById(R.id.vehicle_list_rv);
        // Without this layout pass the list has no view holders to tap.
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 1000);
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.idle(1000);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The password dialog has its own message view; other dialogs fall back to the platform
     * message id.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.ble_password_message);
        if (message == null) {
            message = dialog.findViewById(android.R.id.message);
        }
        return message.getText().toString();
    }

    /**
     * Returns the first vehicle the backend holds for the logged-in token, or an empty object when
     * there is none.
     */
    private static JSONObject storedVehicle() {
        try {
            String token = MyApplication.preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
            JSONObject reply = new JSONObject(AppHost.post("vehicle", "method=getinfo&token=" + token));
            JSONObject vehicle = reply.getJSONArray("result").optJSONObject(0);
            return vehicle != null ? vehicle : new JSONObject();
        } catch (Exception e) {
            // Checked exceptions become an AssertionError so this can be called inside the waitFor
            // lambda.
            throw new AssertionError(e);
        }
    }
}
