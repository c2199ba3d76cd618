package com.telranex.iohawk.utils;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.telranex.iohawk.R;

/**
 * Shows the dialog telling that the scooter is not connected.
 */
public class DensityUtils {

    public static void disconnectDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.ble_not_connected)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
