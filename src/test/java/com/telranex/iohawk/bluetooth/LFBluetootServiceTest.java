package com.telranex.iohawk.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.telranex.iohawk.stubs.ScooterStandIn;
import com.telranex.iohawk.utils.Constants;
import com.telranex.iohawk.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The password step of LFBluetootService against the scooter stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LFBluetootServiceTest {

    private final List<String> actions = new ArrayList<>();
    private final List<String> data = new ArrayList<>();
    private LFBluetootService service;
    private ScooterStandIn scooter;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            actions.add(intent.getAction());
            if (LFBluetootService.ACTION_DATA_AVAILABLE.equals(intent.getAction())) {
                data.add(new String(intent.getByteArrayExtra(LFBluetootService.EXTRA_DATA)));
            }
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter();
        filter.addAction(LFBluetootService.ACTION_GATT_CONNECTED);
        filter.addAction(LFBluetootService.ACTION_GATT_DISCONNECTED);
        filter.addAction(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(LFBluetootService.ACTION_DATA_AVAILABLE);
        filter.addAction(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD);
        filter.addAction(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD_AGAIN);
        filter.addAction(LFBluetootService.ACTION_BLE_CODE_OK);
        ContextCompat.registerReceiver(app, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        service = Robolectric.buildService(LFBluetootService.class).create().get();
        scooter = new ScooterStandIn();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastAction() {
        return actions.get(actions.size() - 1);
    }

    @Test
    public void newDeviceAsksPasswordKnownDeviceDoesNot() {
        assertNull(service.getCurrentDevice());
        service.sendString("+UNIT=?"); // not connected: nothing happens

        service.connect(scooter.device);
        idle();
        assertTrue(actions.contains(LFBluetootService.ACTION_GATT_CONNECTED));
        assertTrue(actions.contains(LFBluetootService.ACTION_GATT_SERVICES_DISCOVERED));
        assertEquals(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD, lastAction());

        service.sendPassword("123456");
        idle();
        assertEquals(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD_AGAIN, lastAction());

        service.sendPassword("000000");
        idle();
        assertTrue(actions.contains(LFBluetootService.ACTION_BLE_CODE_OK));
        assertTrue(MyApplication.preferences.getBoolean(Constants.PREFERENCES_IS_CONNECT, false));
        assertEquals(ScooterStandIn.MAC, service.getCurrentDevice().getAddress());

        // Afterwards replies come as data, unchanged
        service.sendString("+UNIT=?");
        idle();
        assertEquals("+UNIT=0", data.get(data.size() - 1));

        scooter.powerOff();
        idle();
        assertEquals(LFBluetootService.ACTION_GATT_DISCONNECTED, lastAction());
        assertFalse(MyApplication.preferences.getBoolean(Constants.PREFERENCES_IS_CONNECT, true));
        assertNull(service.getCurrentDevice());

        // The same MAC again: the stored password goes out without asking
        actions.clear();
        service.connect(scooter.device);
        idle();
        assertFalse(actions.contains(LFBluetootService.ACTION_BLE_REQUEST_PASSWORD));
        assertTrue(actions.contains(LFBluetootService.ACTION_BLE_CODE_OK));
    }
}
