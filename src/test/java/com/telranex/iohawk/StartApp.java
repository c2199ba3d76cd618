package com.telranex.iohawk;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start example (see README): starts the app as a phone would and prints each screen it
 * reaches with its visible text.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        AppHost.start();
        System.out.println("Backend stand-in at " + AppHost.server.baseUrl());
        for (Activity screen = AppHost.launch(); screen != null; screen = AppHost.next()) {
            AppHost.print(screen);
        }
    }
}
