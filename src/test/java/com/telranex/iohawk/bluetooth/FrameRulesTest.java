package com.telranex.iohawk.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telranex.iohawk.AppHost;
import com.telranex.iohawk.R;
import com.telranex.iohawk.utils.YiHuoUtil;
import com.telranex.iohawk.vehicle.adapter.SpinnerAdapter;
import com.telranex.iohawk.view.JumpDefSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame and reply rules the scooter link rests on: hex text, checksums, the telemetry and
 * AA..BB frames the vehicle page reads, and the mode spinner's silent selection.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameRulesTest {

    @Test
    public void hexTextSumsPositionsAndXorChecks() {
        assertEquals("3A0AFF", BytesUtils.BytesToString(new byte[]{0x3A, 0x0A, (byte) 0xFF}));
        assertEquals(10, BytesUtils.hex2Int("0A"));
        assertEquals(175, BytesUtils.hex2Int("af"));
        // 16-bit sum, low byte first: the update frames in the code carry F500, ED00 and 3503
        assertEquals("F500", BytesUtils.evenCheckSum("3A10AA0100"));
        assertEquals("ED00", BytesUtils.evenCheckSum("3A10A20100"));
        assertEquals("3503", BytesUtils.evenCheckSum(
                "3A10A020000100000020051060ae0000a020000018030c00000000000000000000000000"));
        assertEquals("0100", BytesUtils.replacePos("1"));
        assertEquals("E803", BytesUtils.replacePos("3e8"));
        // XOR of all bytes, head included: the unit frames AA190600B5BB / AA190601B4BB
        assertEquals("B5", YiHuoUtil.xor("AA190600"));
        assertEquals("B4", YiHuoUtil.xor("AA190601"));
        assertEquals("23", YiHuoUtil.xor("AA0209327800c8"));
        // 10-byte frame: byte 8 checks bytes 0..7
        byte[] version = {(byte) 0xAA, (byte) 0xA3, 0, 0, 0x0B, 0x0C, 0, 0, 0, (byte) 0xBB};
        assertEquals(0xAA ^ 0xA3 ^ 0x0B ^ 0x0C, YiHuoUtil.getXor_1_1(version));
        version[8] = 0x55;
        assertEquals(0xAA ^ 0xA3 ^ 0x0B ^ 0x0C, YiHuoUtil.getXor_1_1(version));
    }

    @Test
    public void spinnerReportsUserPicksButNotSilentOrDefaultSelections() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JumpDefSpinner spinner = new JumpDefSpinner(activity);
        activity.setContentView(spinner);
        final List<Integer> reported = new ArrayList<>();
        spinner.setAdapter(new SpinnerAdapter(new String[]{"a", "b", "c"}, activity));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
                reported.add(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        AppHost.idle(100);
        spinner.setSelectedWithOutLinkage(2);
        AppHost.idle(100);
        assertEquals("c", ((TextView) spinner.getSelectedView()).getText().toString());
        spinner.setSelection(1);
        AppHost.idle(100);
        spinner.setSelectedWithOutLinkage(0);
        AppHost.idle(100);
        spinner.setSelection(2);
        AppHost.idle(100);
        // A new adapter's default entry is not reported either
        spinner.setAdapter(new SpinnerAdapter(new String[]{"x", "y"}, activity));
        AppHost.idle(100);
        assertEquals(List.of(1, 2), reported);
    }

    @Test
    public void vehiclePageReadsTelemetryAndAaFrames() {
        AppHost.start();
        Activity main = AppHost.clickAndFollow(AppHost.launchAgain(), R.id.login_skip_btn);
        AppHost.connectScooter(main, "000000");
        RecyclerView cards = main.findViewById(R.id.vehicle_list_rv);
        AppHost.waitFor(() -> cards.getAdapter().getItemCount() > 0);
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 1000);
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.idle(1000);
        assertEquals("km/h", text(main, R.id.detail_speed_unit));

        // 16 bytes 3A A0: battery capped at 100, voltage raw x 48 x 3.6 / 2047, trip, odometer
        // whose first byte is the top byte (<< 24), speed in tenths; the range follows the battery
        frame(0x3A, 0xA0, 0, 200, 0x07, 0xFF, 0xFF, 0xFF, 0x01, 0, 0, 0, 0x01, 0x90, 0, 0);
        assertEquals("100", text(main, R.id.detail_battery));
        assertEquals("60", text(main, R.id.detail_remaining));
        assertEquals("172.8", text(main, R.id.detail_voltage));
        assertEquals("6553.5", text(main, R.id.detail_trip));
        assertEquals("1677721.6", text(main, R.id.detail_odo));
        assertEquals("40", text(main, R.id.detail_speed));
        assertEquals(0.5f, main.findViewById(R.id.dashboard_bg).getRotation(), 0.01f);
        // Another second byte is not telemetry
        frame(0x3A, 0xA1, 0, 50, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        assertEquals("100", text(main, R.id.detail_battery));

        // AA F1: battery, speed capped at 20.0 (the dial shows it), unit byte 0 = mph
        frame(0xAA, 0xF1, 0xFF, 0xFF, 0x00, 0xBB);
        assertEquals("100", text(main, R.id.detail_battery));
        assertEquals(-59.5f, main.findViewById(R.id.dashboard_bg).getRotation(), 0.01f);
        assertEquals("mph", text(main, R.id.detail_speed_unit));
        frame(0xAA, 0xF1, 0x50, 0x96, 0x01, 0xBB);
        assertEquals("80", text(main, R.id.detail_battery));
        assertEquals("km/h", text(main, R.id.detail_speed_unit));
        // AA F2 trip (7-byte form, BB at 6) and AA F3 odometer, big-endian tenths
        frame(0xAA, 0xF2, 0x01, 0x2C, 0, 0, 0xBB);
        assertEquals("30.0", text(main, R.id.detail_trip));
        frame(0xAA, 0xF3, 0x30, 0x39, 0, 0xBB);
        assertEquals("1234.5", text(main, R.id.instrument_odo));
        // AA F7: high digit of byte 2, 2 = light on, 1 = off
        frame(0xAA, 0xF7, 0x20, 0, 0, 0xBB);
        assertTrue(main.findViewById(R.id.detail_light_img).isSelected());
        frame(0xAA, 0xF7, 0x10, 0, 0, 0xBB);
        assertFalse(main.findViewById(R.id.detail_light_img).isSelected());
    }

    // The service's broadcast of one received value
    private static void frame(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(LFBluetootService.ACTION_DATA_AVAILABLE).setPackage(app.getPackageName())
                .putExtra(LFBluetootService.EXTRA_DATA, bytes));
        AppHost.idle(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
