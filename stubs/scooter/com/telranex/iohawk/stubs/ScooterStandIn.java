/*
 * Scooter stand-in: plays the scooter (its BLE module and firmware) under Robolectric, in place of
 * a real vehicle. Test code only.
 *
 * It advertises one device to BLE scans, accepts every GATT connection to it, exposes the service
 * of LFBluetootService (SERVICE_UUID, WRITE_UUID, NOTIFY_UUID), checks "+PWD=", answers the text
 * queries from its own state (never echoing a query), applies set commands (dropping a hex frame
 * whose check byte or sum is wrong), sends the 16-byte 3A A0 telemetry frame every second and
 * when its readings change, and runs the firmware-update exchange (replies on read). Everything
 * the app writes reaches it through the gatt shadow's callback, which it wraps; replies go to the
 * app's callback on the main looper.
 */
package com.telranex.iohawk.stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.telranex.iohawk.bluetooth.LFBluetootService;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.StandardCharsets;

public class ScooterStandIn {

    public static final String MAC = "02:00:00:00:00:01";
    public static final String NAME = "Scooter-01";
    public static final String DEVICE_ID = "imoogoo-ihwk01";

    public final BluetoothDevice device;

    // Settings, as the text commands name them
    public String password = "000000";
    public int unit;        // +UNIT: 0 km/h, 1 mph
    public int mode;        // +MODE: 1..3
    public int lock;        // +LOCK
    public int light;       // +HLGT
    public int drive;       // +DRMD: 0 single, 1 dual
    public int autoOff;     // +APFT, minutes
    public int sportMode;   // +MPMD
    public int limitOn;     // +SPDLMT / +SPLT
    public int gearOne;     // +MDSP=1..
    public int gearTwo;     // +MDSP=2..
    public String lights;   // +PRGB=<mode><time><rgb> of the light when on
    public String iclt;     // +ICLT=...
    public int beam;        // AA 0B frame: 0 off, 1 random, 2 stealth, 3 green, 4 purple, 5 red
    public String version = "12";
    // From the AA..BB frames: force, max speed, sensitivity, speed limits in tenths
    public int force;
    public int maxSpeed;
    public int sensitivity;
    public int limitOne;
    public int limitTwo;
    public int limitThree;

    // Readings of the telemetry frame (tenths where noted); change them with the setters
    private int battery = 80;
    private int voltage = 1000;   // raw, the app shows raw * 48 * 3.6 / 2047 V
    private int trip = 123;       // tenths of km
    private int odometer = 12345; // tenths of km
    private int speed;            // tenths of km/h

    // Firmware update: bytes received (header included) and whether the end frame came
    public int otaBytes;
    public boolean otaDone;
    // Version that the received header names ("IOHK", then the version at byte 4: 13 is v1.3)
    private int otaVersion;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic notifyCharacteristic;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private boolean authorized;
    private byte[] readValue;

    public ScooterStandIn() {
        defaults();
        service = new BluetoothGattService(LFBluetootService.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(LFBluetootService.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        notifyCharacteristic = new BluetoothGattCharacteristic(LFBluetootService.NOTIFY_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(LFBluetootService.CCC_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notifyCharacteristic);

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ((ShadowBluetoothAdapter) Shadow.extract(adapter)).setEnabled(true);
        device = ShadowBluetoothDevice.newInstance(MAC);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(NAME);
        shadowDevice.setGattConnectionInterceptor(this::accept);
        // Advertise: every later scan reports the device
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        scanner.addScanResult(new ScanResult(device, null, -50, SystemClock.elapsedRealtimeNanos()));
    }

    // Factory settings (also +LDDF=1)
    private void defaults() {
        unit = 0;
        mode = 2;
        lock = 0;
        light = 0;
        drive = 0;
        autoOff = 30;
        sportMode = 0;
        limitOn = 0;
        gearOne = 10;
        gearTwo = 15;
        lights = "A4050000ff";
        iclt = "C71A00ff00";
        beam = 3;
        force = 4;
        maxSpeed = 15;
        sensitivity = 10;
        limitOne = 50;
        limitTwo = 120;
        limitThree = 200;
    }

    public void setBattery(int percent) {
        battery = percent;
        sendTelemetry();
    }

    public void setVoltage(int raw) {
        voltage = raw;
        sendTelemetry();
    }

    public void setTrip(int tenths) {
        trip = tenths;
        sendTelemetry();
    }

    public void setOdometer(int tenths) {
        odometer = tenths;
        sendTelemetry();
    }

    public void setSpeed(int tenths) {
        speed = tenths;
        sendTelemetry();
    }

    // While the password is accepted the scooter reports its readings every second
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (authorized) {
                sendTelemetry();
                main.postDelayed(this, 1000);
            }
        }
    };

    public boolean isConnected() {
        return gatt != null;
    }

    // Turns the scooter off: the link drops (a later connect is accepted again)
    public void powerOff() {
        if (gatt == null) {
            return;
        }
        ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        gatt = null;
        authorized = false;
        main.removeCallbacks(tick);
        shadowGatt.notifyDisconnection(MAC);
    }

    // A new connectGatt to the device: expose the service and relay the app's callback
    private void accept(BluetoothGatt newGatt) {
        final ShadowBluetoothGatt shadowGatt = Shadow.extract(newGatt);
        gatt = newGatt;
        app = shadowGatt.getGattCallback();
        authorized = false;
        readValue = null;
        shadowGatt.setGattCallback(relay);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(notifyCharacteristic);
        main.post(new Runnable() {
            @Override
            public void run() {
                shadowGatt.notifyConnection(MAC);
            }
        });
    }

    private final BluetoothGattCallback relay = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue().clone();
            app.onCharacteristicWrite(g, characteristic, status);
            receive(value);
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            final byte[] value = readValue != null ? readValue : telemetry();
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (g != gatt) {
                        return;
                    }
                    notifyCharacteristic.setValue(value);
                    app.onCharacteristicRead(g, notifyCharacteristic, value, BluetoothGatt.GATT_SUCCESS);
                }
            });
        }
    };

    // A notification to the app, on the main looper
    private void send(final byte[] value) {
        final BluetoothGatt target = gatt;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (target != gatt) {
                    return;
                }
                notifyCharacteristic.setValue(value);
                app.onCharacteristicChanged(target, notifyCharacteristic, value);
            }
        });
    }

    private void reply(String text) {
        send(text.getBytes(StandardCharsets.UTF_8));
    }

    public void sendTelemetry() {
        if (authorized) {
            send(telemetry());
        }
    }

    // 3A A0 .. battery voltage(2) trip(2) odometer(4) speed(2) .. .., big-endian
    private byte[] telemetry() {
        byte[] f = new byte[16];
        f[0] = 0x3A;
        f[1] = (byte) 0xA0;
        f[3] = (byte) battery;
        f[4] = (byte) (voltage >> 8);
        f[5] = (byte) voltage;
        f[6] = (byte) (trip >> 8);
        f[7] = (byte) trip;
        f[8] = (byte) (odometer >> 24);
        f[9] = (byte) (odometer >> 16);
        f[10] = (byte) (odometer >> 8);
        f[11] = (byte) odometer;
        f[12] = (byte) (speed >> 8);
        f[13] = (byte) speed;
        return f;
    }

    private void receive(byte[] value) {
        String text = new String(value, StandardCharsets.UTF_8);
        if (!authorized) {
            // Nothing but the password before it is accepted
            if (text.startsWith("+PWD=")) {
                authorized = text.substring(5).equals(password);
                reply(authorized ? "OK" : "ERROR");
                sendTelemetry();
                main.removeCallbacks(tick);
                main.postDelayed(tick, 1000);
            }
            return;
        }
        int head = value[0] & 0xff;
        if (head == 0xAA) {
            hexFrame(value);
        } else if (head == 0x3A) {
            updateFrame(value);
        } else {
            command(text);
        }
    }

    private void command(String text) {
        if (text.equals("GETDEVID")) {
            reply(DEVICE_ID);
        } else if (text.equals("+VER?")) {
            reply("+VER=" + version);
        } else if (text.startsWith("SN+")) {
            ((ShadowBluetoothDevice) Shadow.extract(device)).setName(text.substring(3));
        } else if (text.startsWith("SC+")) {
            password = text.substring(3);
        } else if (text.startsWith("+MDSP=")) {
            char gear = text.charAt(6);
            if (text.endsWith("?")) {
                reply("+MDSP=" + gear + String.format("%02x", gear == '1' ? gearOne : gearTwo));
            } else if (gear == '1') {
                gearOne = Integer.parseInt(text.substring(7), 16);
            } else {
                gearTwo = Integer.parseInt(text.substring(7), 16);
            }
        } else if (text.startsWith("+") && text.contains("=")) {
            String key = text.substring(1, text.indexOf('='));
            String value = text.substring(text.indexOf('=') + 1);
            if (value.equals("?")) {
                String state = get(key);
                if (state != null) {
                    reply("+" + key + "=" + state);
                }
            } else {
                set(key, value);
            }
        }
    }

    private String get(String key) {
        switch (key) {
            case "UNIT":
                return String.valueOf(unit);
            case "MODE":
                return String.valueOf(mode);
            case "LOCK":
                return String.valueOf(lock);
            case "HLGT":
                return String.valueOf(light);
            case "DRMD":
                return String.valueOf(drive);
            case "APFT":
                return String.valueOf(autoOff);
            case "MPMD":
                return String.valueOf(sportMode);
            case "SPDLMT":
            case "SPLT":
                return String.valueOf(limitOn);
            case "ICLT":
                return iclt;
            default:
                return null;
        }
    }

    private void set(String key, String value) {
        switch (key) {
            case "UNIT":
                unit = Integer.parseInt(value);
                break;
            case "MODE":
                mode = Integer.parseInt(value);
                break;
            case "LOCK":
                lock = Integer.parseInt(value);
                break;
            case "HLGT":
                light = Integer.parseInt(value);
                break;
            case "DRMD":
                drive = Integer.parseInt(value);
                break;
            case "APFT":
                autoOff = Integer.parseInt(value, 16);
                break;
            case "MPMD":
                sportMode = Integer.parseInt(value);
                break;
            case "SPDLMT":
            case "SPLT":
                limitOn = Integer.parseInt(value);
                break;
            case "ICLT":
                iclt = value;
                break;
            case "PRGB":
                // The light reports its state: A4 solid, A2 random, A3 stealth or AE off; AF turns
                // it on in its last mode, kept in lights
                String state = value;
                if (state.startsWith("AF")) {
                    state = lights.substring(0, 2) + state.substring(2);
                }
                if (!state.startsWith("AE")) {
                    lights = state;
                }
                reply("+PRGB=" + state);
                break;
            case "LDDF":
                defaults();
                break;
            default:
                break;
        }
    }

    // AA .. BB frames: 5-byte settings, and the speed limits (answered with the A6 frame); a frame
    // whose check byte is wrong is dropped
    private void hexFrame(byte[] f) {
        int cmd = f[1] & 0xff;
        if (cmd == 0x02 && f.length == 9) {
            int x = 0;
            for (int i = 0; i < 7; i++) {
                x ^= f[i] & 0xff;
            }
            if (x != (f[7] & 0xff)) {
                return;
            }
            limitOne = f[3] & 0xff;
            limitTwo = f[4] & 0xff;
            limitThree = (f[5] & 0xff) << 8 | (f[6] & 0xff);
            byte[] r = {(byte) 0xAA, (byte) 0xA6, 0x09, (byte) limitOne, (byte) limitTwo,
                    (byte) (limitThree >> 8), (byte) limitThree, 0, (byte) 0xBB};
            for (int i = 0; i < 7; i++) {
                r[7] ^= r[i];
            }
            send(r);
        } else if (f.length == 5) {
            int value = f[2] & 0xff;
            // check byte: the count of 0-bits in cmd and value
            if ((f[3] & 0xff) != 16 - Integer.bitCount(cmd) - Integer.bitCount(value)) {
                return;
            }
            switch (cmd) {
                case 0x5F:
                    force = value;
                    break;
                case 0x6F:
                    maxSpeed = value;
                    break;
                case 0x7F:
                    sensitivity = value;
                    break;
                case 0xBF:
                    autoOff = value;
                    break;
                case 0x6B:
                    unit = value == 1 ? 0 : 1;
                    break;
                case 0x0B:
                    // FF asks for the light's state, answered with AA B2 <state> .. .. BB
                    if (value == 0xFF) {
                        send(new byte[]{(byte) 0xAA, (byte) 0xB2, (byte) beam, 0, 0, (byte) 0xBB});
                    } else {
                        beam = value;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // Firmware update frames 3A 10 cmd len payload sum(2) 0D 0A; the reply is read, not notified.
    // A0 carries the file's 32-byte header, A1 the chunks, A2 ends the update.
    // A frame whose length or sum is wrong is dropped.
    private void updateFrame(byte[] f) {
        int cmd = f[2] & 0xff;
        int end = 4 + (f[3] & 0xff);
        int sum = 0;
        for (int i = 0; i < end && i < f.length; i++) {
            sum += f[i] & 0xff;
        }
        if (f.length != end + 4 || (f[end] & 0xff | (f[end + 1] & 0xff) << 8) != (sum & 0xffff)) {
            return;
        }
        if (cmd == 0xAA) {
            otaDone = false;
            readValue = updateReply(cmd, 0xEE, 0);
        } else if (cmd == 0xA0) {
            otaBytes = f[3] & 0xff;
            otaVersion = f[8] & 0xff;
            readValue = updateReply(cmd, 0x00, 1);
        } else if (cmd == 0xA1) {
            int pos = (f[4] & 0xff) | (f[5] & 0xff) << 8;
            otaBytes += (f[3] & 0xff) - 2;
            readValue = updateReply(cmd, 0x00, pos + 1);
        } else if (cmd == 0xA2) {
            // Done: the scooter now runs the firmware it received
            otaDone = true;
            version = String.valueOf(otaVersion);
        }
    }

    // 13 bytes: 3A 10 cmd 05 status next(2, low first) 00 00 sum(2, low first) 0D 0A
    private static byte[] updateReply(int cmd, int status, int next) {
        byte[] r = {0x3A, 0x10, (byte) cmd, 0x05, (byte) status, (byte) next, (byte) (next >> 8), 0, 0, 0, 0, 0x0D, 0x0A};
        int sum = 0;
        for (int i = 0; i < 9; i++) {
            sum += r[i] & 0xff;
        }
        r[9] = (byte) sum;
        r[10] = (byte) (sum >> 8);
        return r;
    }
}
