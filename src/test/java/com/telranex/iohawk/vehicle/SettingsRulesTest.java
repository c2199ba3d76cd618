/*
 * Checks the rules the Settings screens apply to scooter traffic: outgoing command frames and
 * checksums, clamping of replied values, unit and version parsing, and firmware chunking. Each
 * test starts the app host, optionally connecting the scooter with connect, then builds a screen
 * with screen. Replies are fed as ACTION_DATA_AVAILABLE broadcasts by receive. Outgoing traffic is
 * read from the scooter object's fields or the GATT's last written bytes. The static vehicleType
 * and the km/h preference are set before every screen is built, and one test changes vehicleType
 * midway to alter the frame sent.
 */
package com.telranex.iohawk.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;


import com.android.volley.RequestQueue;
import com.telranex.iohawk.AppHost;
import com.telranex.iohawk.R;
import com.telranex.iohawk.bluetooth.LFBluetootService;
import com.telranex.iohawk.utils.Constants;
import com.telranex.iohawk.utils.MyApplication;
import com.telranex.iohawk.utils.VolleySingleton;
import com.telranex.iohawk.utils.YiHuoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/** The value tables, checksums and reply parsing the Settings screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRulesTest {

    /** A screen of the started app; without a link, replies are handed in as the BLE service would. */
    private static <T extends Activity> T screen(Class<T> cls, boolean kmh) {
        VehicleFragment.vehicleType = "ihwk01";
        // commit() writes synchronously, so the preference is in place before the activity is
        // created below.
        MyApplication.preferences.edit().putBoolean(Constants.PREFERENCES_PREFERENCE_IS_KMH, kmh).commit();
        // setup() takes the activity through create, start, resume and visible.
        T activity = Robolectric.buildActivity(cls).setup().get();
        AppHost.idle(300);
        return activity;
    }

    /** Skips login and connects the scooter stand-in. */
    private static void connect() {
        AppHost.start();
        // Skips login on a fresh launch, then links the scooter with "000000".
        AppHost.connectScooter(AppHost.clickAndFollow(AppHost.launchAgain(), R.id.login_skip_btn), "000000");
        AppHost.idle(1000);
    }

    private static void receive(Object data) {
        // Strings are sent as their UTF-8 bytes. Anything other than a String or byte[] throws
        // ClassCastException.
        byte[] bytes = data instanceof String ? ((String) data).getBytes(StandardCharsets.UTF_8) : (byte[]) data;
        broadcast(new Intent(LFBluetootService.ACTION_DATA_AVAILABLE).putExtra(LFBluetootService.EXTRA_DATA, bytes));
    }

    private static void broadcast(Intent intent) {
        // setPackage limits delivery to the app's own receivers. The idle lets them handle the
        // broadcast before the caller checks.
        RuntimeEnvironment.getApplication().sendBroadcast(intent.setPackage("com.telranex.iohawk"));
        AppHost.idle(300);
    }

    private static byte[] hex(String hex) {
        // Two hex digits per byte. An odd trailing digit is dropped, and values above 7f wrap to
        // negative bytes, e.g. "FF" → -1.
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String limits(Activity a) {
        return text(a, R.id.gear_one_limit_value) + "/" + text(a, R.id.gear_two_limit_value) + "/"
                + text(a, R.id.gear_three_limit_value);
    }

    /**
     * Down, move and up events 50 ms apart. A drag to the same point acts as a tap at that point.
     */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
        AppHost.idle(300);
    }

    @Test
    public void shutDownPresetsAndSliderMinutesReachTheScooter() {
        connect();
        // The scooter takes a 5-byte frame only with its check byte right
        int[][] presets = {{R.id.shutdown_time10_ll, 10}, {R.id.shutdown_time30_ll, 30}, {R.id.shutdown_time60_ll, 60},
                {R.id.shutdown_time90_ll, 90}, {R.id.shutdown_time120_ll, 120}};
        // Each preset runs on a fresh screen: the preset row is tapped, then the confirm row, and
        // the scooter must report that many minutes.
        for (int[] p : presets) {
            Activity screen = screen(AutoShotDownTimeActivity.class, true);
            screen.findViewById(p[0]).performClick();
            AppHost.idle(0);
            screen.findViewById(R.id.shot_down_time).performClick();
            AppHost.idle(300);
            assertEquals(p[1], AppHost.scooter.autoOff);
        }
        // The slider's minutes go out as two lowercase hex digits; the reply is read as decimal
        View bar = screen(AutoShotDownTimeActivity.class, true).findViewById(R.id.seekbar_shut_down_time);
        // The slider starts at its 120-minute maximum.
        assertEquals(120f, ReflectionHelpers.<Float>getField(bar, "progress"), 0f);
        BluetoothGatt gatt = ReflectionHelpers.getField(LFBluetootService.getInstent(), "gatt");
        // The thumb radius of 10 dp is taken off each end of the track.
        float radius = 10 * bar.getResources().getDisplayMetrics().density;
        for (int minutes : new int[]{5, 30}) {
            // Aims at the middle of the minute's step. For a 1000-px bar at density 1: 10 + 980 ×
            // 5.5 / 120 ≈ 54.9.
            float x = radius + (bar.getWidth() - 2 * radius) * (minutes + 0.5f) / 120;
            drag(bar, x, 10, x, 10);
            ShadowDialog.getLatestDialog().findViewById(R.id.log_ok).performClick();
            // 5 is sent as "05" and 30 as "1e", 30 being 0x1e.
            assertEquals(minutes == 5 ? "+APFT=05" : "+APFT=1e",
                    new String(shadowOf(gatt).getLatestWrittenBytes(), StandardCharsets.UTF_8));
            assertEquals(minutes, AppHost.scooter.autoOff);
        }
    }

    @Test
    public void gearFramesAndRepliesAreBuiltParsedAndClamped() {
        AppHost.start();
        SpeedLimitActivity gears = screen(SpeedLimitActivity.class, true);
        // The private frame builder is called directly with gears 5, 12 and 20, and its whole hex
        // string is compared.
        assertEquals("AA0209327800C823BB", ReflectionHelpers.callInstanceMethod(gears, "getSpeedLimitCom",
                ClassParameter.from(int.class, 5), ClassParameter.from(int.class, 12), ClassParameter.from(int.class, 20)));
        // The value after the gear digit is read as hex: "A" gives 10 for gear one, "f" gives 15
        // for gear two.
        receive("+MDSP=10A");
        receive("+MDSP=20f");
        assertEquals(10f, ReflectionHelpers.<Float>getField(gears.findViewById(R.id.gear_one_mode), "progress"), 0f);
        assertEquals(15f, ReflectionHelpers.<Float>getField(gears.findViewById(R.id.gear_two_mode), "progress"), 0f);
        // A6 frame: tenths, gear one at most 7, gear two 8..16, gear three 17..27
        receive(hex("AAA609FF1001F400BB"));
        assertEquals("7/8/27", limits(gears));
        receive(hex("AAA60900FF000000BB"));
        assertEquals("0/16/17", limits(gears));
        // A4 frame: whole numbers, a zero keeps the gear's value
        receive(hex("AAA400000500140000BB"));
        assertEquals("5/16/20", limits(gears));
        // The picker stops at its first and last entries (gear three: 17..24 km/h)
        SettingsScreensTest.pickSpeed(gears, R.id.gear_three_limit, 20);
        SettingsScreensTest.pickSpeed(gears, R.id.gear_one_limit, -3);
        assertEquals("1/16/24", limits(gears));

        SpeedLimitActivity mph = screen(SpeedLimitActivity.class, false);
        // The same A4 frame shown with the mph preference.
        receive(hex("AAA400000510140000BB"));
        assertEquals("3/10/12", limits(mph));
        assertEquals(mph.getString(R.string.unit_mph), text(mph, R.id.gear_one_limit_unit));
    }

    @Test
    public void gearPicksInMphAndTheMaxSpeedBarSendKmhSteps() {
        connect();
        BluetoothGatt gatt = ReflectionHelpers.getField(LFBluetootService.getInstent(), "gatt");
        SpeedLimitActivity gears = screen(SpeedLimitActivity.class, false);
        // A pick in mph is stored and sent in km/h: 24 in preferences, 240 to the scooter in
        // tenths, while 15 is shown.
        SettingsScreensTest.pickSpeed(gears, R.id.gear_three_limit, 20);
        assertEquals(24, MyApplication.preferences.getInt(Constants.GEAR_THREE_LIMIT, 0));
        assertEquals(240, AppHost.scooter.limitThree);
        assertEquals("15", text(gears, R.id.gear_three_limit_value));
        // With this vehicle type, the gear frame's fourth byte carries the picked value.
        VehicleFragment.vehicleType = "vvbk01";
        SettingsScreensTest.pickSpeed(gears, R.id.gear_one_limit, 20);
        assertEquals(10, shadowOf(gatt).getLatestWrittenBytes()[3]);
        // The top position of the max speed bar, 20 km/h
        SettingsActivity settings = screen(SettingsActivity.class, true);
        SeekBar bar = settings.findViewById(R.id.seekbar_max_speed);
        bar.setProgress(14);
        // setProgress does not fire onStopTrackingTouch, so it is called by hand to send the
        // value; progress 14 must send 20.
        settings.onStopTrackingTouch(bar);
        AppHost.idle(300);
        assertEquals(20, AppHost.scooter.maxSpeed);
    }

    @Test
    public void unitRepliesSetTheBoxesInEachForm() {
        AppHost.start();
        ChangeUnitActivity unit = screen(ChangeUnitActivity.class, true);
        CheckBox kmh = unit.findViewById(R.id.cb_kmh);
        // text; 10-byte AA A3 (low digit of byte 5: 0 km/h); 7-byte AA F1 (byte 4: 0 mph)
        Object[][] replies = {{"+UNIT=1", false}, {"+UNIT=0", true}, {hex("AAA300000001000000BB"), false},
                {hex("AAA300000010000000BB"), true}, {hex("AAF150000000BB"), false}, {hex("AAF150000100BB"), true}};
        for (Object[] r : replies) {
            receive(r[0]);
            assertEquals(r[1], kmh.isChecked());
            // The default is the opposite of the expected value, so an unwritten preference fails.
            assertEquals(r[1], MyApplication.preferences.getBoolean(Constants.PREFERENCES_PREFERENCE_IS_KMH, !(Boolean) r[1]));
        }
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void systemInfoShowsVersionsAndNoUpdateWhenTheServerHasTheSame() throws InterruptedException {
        AppHost.start();
        // The Volley queue is read by reflection to count finished requests to the
        // firmware-version URL.
        RequestQueue queue = ReflectionHelpers.getField(VolleySingleton.getVolleySingleton(RuntimeEnvironment.getApplication()), "requestQueue");
        AtomicInteger answers = new AtomicInteger();
        RequestQueue.RequestFinishedListener<Object> listener = r -> {
            if (r.getUrl().equals(Constants.UPLOAD_BLE_URL)) {
                answers.incrementAndGet();
            }
        };
        queue.addRequestFinishedListener(listener);
        SystemInfoActivity info = screen(SystemInfoActivity.class, true);
        // A slow scooter: the server is asked only once its version is shown
        Thread.sleep(500);
        AppHost.idle(0);
        receive("+VER=13");
        AppHost.waitFor(() -> answers.get() == 1);
        // Removed so later requests in this test are not counted.
        queue.removeRequestFinishedListener(listener);
        assertEquals("v1.3", text(info, R.id.system_info_software));
        assertFalse(info.findViewById(R.id.software_ll).isEnabled());
        assertEquals(View.GONE, info.findViewById(R.id.new_version_ll).getVisibility());
        // AA A3 frame: hardware and software versions in tenths, only with the right XOR byte
        receive(hex("AAA300000B0C000009BB"));
        assertEquals("", text(info, R.id.system_info_firmware));
        byte[] frame = hex("AAA300000B0C000000BB");
        // Replaces the check byte with the XOR from the app's own helper, so the same frame is
        // then accepted.
        frame[8] = (byte) YiHuoUtil.getXor_1_1(frame);
        receive(frame);
        assertEquals("v1.1", text(info, R.id.system_info_firmware));
        assertEquals("v1.2", text(info, R.id.system_info_software));
        // A one-digit version in a reply that ends its line, on both version screens
        SystemInfoUpdateActivity update = screen(SystemInfoUpdateActivity.class, true);
        // "9" must read as v0.9 even with the trailing CR LF, on both screens built so far.
        receive("+VER=9\r\n");
        assertEquals("v0.9", text(info, R.id.system_info_software));
        assertEquals("v0.9", text(update, R.id.system_info_software));
    }

    @Test
    public void firmwareEndingInAShortChunkReachesTheScooterWhole() throws Exception {
        connect();
        // Header, one full chunk and a last chunk of 5 bytes, whose length field takes two digits
        byte[] bin = new byte[32 + 128 + 5];
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "iohawk.bin").toPath(), bin);
        screen(SystemInfoUpdateActivity.class, true);
        // Three idle seconds for the whole transfer; the scooter must count every byte and report
        // completion.
        AppHost.idle(3000);
        assertEquals(bin.length, AppHost.scooter.otaBytes);
        assertTrue(AppHost.scooter.otaDone);
    }

    @Test
    public void vehicleInfoSkipsAChunkTooShortToReadAndShowsTheNextFrame() {
        AppHost.start();
        VehicleInfoActivity info = screen(VehicleInfoActivity.class, true);
        // A one-byte chunk is ignored rather than failing, and the full frame after it updates the
        // voltage.
        receive(hex("3A"));
        receive(hex("3A000900E02E0D0A"));
        assertEquals("12.0V", text(info, R.id.current_voltage));
    }

    @Test
    public void brightnessScalesEachChannelExceptInStealth() {
        AppHost.start();
        BeamLightsActivity lights = screen(BeamLightsActivity.class, true);
        // channel * (255 - brightness) / 255, truncated
        assertEquals("c80000", lights.getRGBString(55, "ff0000"));
        assertEquals("020202", lights.getRGBString(253, "ffffff"));
        assertEquals("7f7f00", lights.getRGBString(0, "7f7f00"));
        // A mode reply is received before stealth is tapped. After the tap, colours pass through
        // unscaled.
        receive("+PRGB=A3050000ff");
        lights.findViewById(R.id.lights_stealth).performClick();
        AppHost.idle(300);
        assertEquals("ff00ff", lights.getRGBString(55, "ff00ff"));
        // A reply too short to hold a mode changes nothing
        receive("+PRGB=");
        assertEquals("ff00ff", lights.getRGBString(55, "ff00ff"));
    }

    @Test
    public void settingsRowsFollowTheLinkAndUnitReplies() {
        AppHost.start();
        SettingsActivity settings = screen(SettingsActivity.class, true);
        // Without a link, the row shows a dialog and starts no activity.
        settings.findViewById(R.id.nfc_unlock_linear).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(AppHost.next());
        receive("+UNIT=1");
        assertFalse(MyApplication.preferences.getBoolean(Constants.PREFERENCES_PREFERENCE_IS_KMH, true));
        // After the unit reply, the connected flag is set and the same row opens the NFC screen.
        assertTrue(MyApplication.preferences.getBoolean(Constants.PREFERENCES_IS_CONNECT, false));
        assertTrue(AppHost.clickAndFollow(settings, R.id.nfc_unlock_linear) instanceof NfcActivity);
        // After a disconnect broadcast, the gear row shows a new dialog instead of opening its
        // screen.
        broadcast(new Intent(LFBluetootService.ACTION_GATT_DISCONNECTED));
        Dialog before = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.gear_setting).performClick();
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertNull(AppHost.next());
    }
}
