package com.telranex.iohawk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;

import com.telranex.iohawk.user.SignLoginActivity;
import com.telranex.iohawk.utils.Constants;
import com.telranex.iohawk.utils.MyApplication;
import com.telranex.iohawk.vehicle.UserGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void firstLaunchShowsTheGuideWhoseGoButtonOpensLogin() {
        AppHost.start();
        Activity guide = AppHost.launch();
        assertTrue(guide instanceof UserGuideActivity);
        Activity login = AppHost.clickAndFollow(guide, R.id.user_guide_go_btn);
        assertTrue(login instanceof SignLoginActivity);
        // The guide closes itself once it has opened login.
        assertTrue(guide.isFinishing());
        // The default is true, so this passes only if the guide stored false for the first-run
        // flag.
        assertFalse(MyApplication.preferences.getBoolean(Constants.PREFERENCES_FIRST_IN, true));
    }

    @Test
    public void laterLaunchOpensLoginWhoseSkipOpensTheVehiclePage() {
        AppHost.start();
        Activity login = AppHost.launchAgain();
        assertTrue(login instanceof SignLoginActivity);
        Activity main = AppHost.clickAndFollow(login, R.id.login_skip_btn);
        assertTrue(main instanceof MainActivity);
        // The vehicle page shows its empty-vehicle layout and the tab bar.
        assertEquals(View.VISIBLE, main.findViewById(R.id.none_vehicle_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_layout).getVisibility());
    }

    /** Opens the launcher and refuses every permission it asks for. */
    private static void refuseWhatTheLauncherAsks() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Three seconds of main-looper time lets the launcher reach its permission request before
        // it is read below.
        AppHost.idle(3000);
        String[] asked = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
        int[] refused = new int[asked.length];
        java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // Answers the request with code 101, as the system would, with every permission denied.
        launcher.onRequestPermissionsResult(101, asked, refused);
    }

    @Test
    public void refusedPermissionsShowADialogWhoseOkOpensTheAppSettings() {
        AppHost.startWithoutPermissions();
        refuseWhatTheLauncherAsks();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.ok).performClick();
        // The OK button starts the system's app details settings page for this package.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.telranex.iohawk", settings.getDataString());
    }

    @Test
    public void refusedBluetoothWithStorageGrantedGoesOn() {
        // Storage is granted, but the launcher's other requests are refused, and the app still
        // goes on to the first-run guide.
        shadowOf(AppHost.startWithoutPermissions()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        refuseWhatTheLauncherAsks();
        assertTrue(AppHost.next() instanceof UserGuideActivity);
    }
}
