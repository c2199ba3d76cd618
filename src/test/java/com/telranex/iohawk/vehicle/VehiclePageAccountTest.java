/*
 * Robolectric tests that drive the app through AppHost (start, log in, relaunch, click into the
 * next activity) against AppHost.server and AppHost.scooter, then check the vehicle page, its
 * carousel, its vehicle cards and the home page. Asynchronous work is awaited with
 * AppHost.waitFor, either on view state such as an image's top-left pixel or an adapter's count,
 * or on ShadowLog lines that the app writes when a request ends. The user id that the checks
 * compare against is read back from MyApplication.preferences after login.
 */
package com.telranex.iohawk.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telranex.iohawk.AppHost;
import com.telranex.iohawk.MainActivity;
import com.telranex.iohawk.R;
import com.telranex.iohawk.social.HomePageActivity;
import com.telranex.iohawk.stubs.ScooterStandIn;
import com.telranex.iohawk.utils.Constants;
import com.telranex.iohawk.utils.MyApplication;
import com.telranex.iohawk.view.SobLooperPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;


/**
 * The vehicle page's account data from the app's start: the user, the carousel, the vehicle cards
 * and the home page, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VehiclePageAccountTest {

    // colour of the top-left pixel of the stand-in's images
    private static final int AVATAR = 0xffc8c8c8;
    /**
     * checkCarousel expects these on the ViewPager's first and second child, in that order.
     */
    private static final int CAROUSEL_1 = 0xffe65028;
    private static final int CAROUSEL_2 = 0xff288cdc;

    @Test
    public void loggedInPageShowsTheUserAndTheCarouselFromTheServerThenFromTheCache() throws Exception {
        AppHost.start();
        Activity main = logIn("Ann");
        assertEquals("Ann", text(main, R.id.vehicle_username));
        // The profile line is "Rider no. " followed by the stored user id; if no id is stored, the
        // default "" makes the expected text just "Rider no. ".
        assertEquals("Rider no. " + MyApplication.preferences.getString(Constants.PREFERENCES_USER_ID, ""),
                text(main, R.id.vehicle_user_profile));
        ImageView avatar = main.findViewById(R.id.vehicle_user_avatar);
        // The avatar loads asynchronously; pixel returns 0 until a BitmapDrawable is set, and 0
        // never equals these opaque colours, so waitFor keeps polling until then.
        AppHost.waitFor(() -> pixel(avatar) == AVATAR);
        checkCarousel(main);

        // With the server down, the second launch cannot fetch the carousel, so the carousel that
        // appears must come from what the first launch stored; the finally block turns the server
        // back on even when a check fails.
        AppHost.server.setDown(true);
        try {
            Activity again = AppHost.launchAgain();
            assertTrue(again instanceof MainActivity);
            // Waiting for the failure log line of getCarouselForMain makes sure checkCarousel runs
            // only after the fetch has failed, not before it was tried.
            AppHost.waitFor(() -> ShadowLog.getLogsForTag("getCarouselForMain").stream()
                    .anyMatch(log -> log.msg.startsWith("获取失败")));
            checkCarousel(again);
        } finally {
            AppHost.server.setDown(false);
        }
    }

    @Test
    public void connectedVehicleIsSavedListedOnTheNextLaunchAndShownOnTheHomePage() throws Exception {
        AppHost.start();
        Activity main = logIn("Bo");
        AppHost.connectScooter(main, "000000");
        RecyclerView cards = main.findViewById(R.id.vehicle_list_rv);
        AppHost.waitFor(() -> cards.getAdapter().getItemCount() == 1);
        assertEquals(ScooterStandIn.NAME, cardName(cards));
        // its detail page reads the odometer, which is saved when the scooter goes off
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.idle(1000);
        AppHost.scooter.setOdometer(12345);
        AppHost.idle(500);
        // The save count is taken before powering off, so waitFor detects a new finished upload
        // and not one that happened earlier.
        long saved = saves();
        AppHost.scooter.powerOff();
        AppHost.waitFor(() -> saves() > saved);

        // a new start, not connected: the card comes from the server
        Activity again = AppHost.launchAgain();
        assertTrue(again instanceof MainActivity);
        RecyclerView listed = again.findViewById(R.id.vehicle_list_rv);
        AppHost.waitFor(() -> listed.getAdapter().getItemCount() == 1);
        assertEquals(ScooterStandIn.NAME, cardName(listed));
        // Once a card is listed, the empty-list layout must be hidden.
        assertEquals(View.GONE, again.findViewById(R.id.none_vehicle_layout).getVisibility());

        Activity home = AppHost.clickAndFollow(again, R.id.vehicle_user_avatar);
        assertTrue(home instanceof HomePageActivity);
        String userId = MyApplication.preferences.getString(Constants.PREFERENCES_USER_ID, "");
        assertEquals(userId, home.getIntent().getStringExtra(Constants.HOME_PAGE_ID));
        assertEquals("Bo", text(home, R.id.home_page_name));
        assertEquals("Rider no. " + userId, text(home, R.id.home_page_profile));
        AppHost.waitFor(() -> pixel(home.findViewById(R.id.home_page_avatar)) == AVATAR);
        ListView vehicles = home.findViewById(R.id.home_page_vehicles);
        AppHost.waitFor(() -> vehicles.getAdapter().getCount() == 1);
        // The odometer value 12345 set earlier is listed as 1234.5, one tenth of it; both name
        // parts equal ScooterStandIn.NAME here.
        assertEquals(ScooterStandIn.NAME + " (" + ScooterStandIn.NAME + ")\nMileage: 1234.5",
                vehicles.getAdapter().getItem(0));
    }

    @Test
    public void loggedOutAvatarShowsTheLoginDialog() {
        AppHost.start();
        // Skipping login reaches the vehicle page with no user, so the username is empty.
        Activity main = AppHost.clickAndFollow(AppHost.launchAgain(), R.id.login_skip_btn);
        assertEquals("", text(main, R.id.vehicle_username));
        main.findViewById(R.id.vehicle_user_avatar).performClick();
        // Running the pending main-looper work lets the click show its dialog before it is looked
        // up.
        AppHost.idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No activity is started while the dialog is up, and none is started after cancelling
        // either.
        assertNull(AppHost.next());
        dialog.findViewById(R.id.log_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(AppHost.next());
    }

    // ---- helpers ----

    /** Server pages on the carousel: three pages and dots, the first two pages' images shown. */
    private static void checkCarousel(Activity main) {
        SobLooperPager pager = main.findViewById(R.id.vehicle_main_sl_pager);
        ViewPager viewPager = (ViewPager) pager.getChildAt(0);
        AppHost.waitFor(() -> viewPager.getAdapter().getCount() == 3);
        assertEquals(3, ((LinearLayout) main.findViewById(R.id.vehicle_main_dot_layout)).getChildCount());
        // The ViewPager has no size until it is measured and laid out; the 640x320 layout lets it
        // create its page views, which the pixel checks need.
        viewPager.measure(0, 0);
        viewPager.layout(0, 0, 640, 320);
        AppHost.waitFor(() -> viewPager.getChildCount() == 2
                && pixel((ImageView) viewPager.getChildAt(0)) == CAROUSEL_1
                && pixel((ImageView) viewPager.getChildAt(1)) == CAROUSEL_2);
    }

    /** Logs in with a new email account through the app's login screen; returns the vehicle page. */
    private static Activity logIn(String name) throws Exception {
        // Every account made here shares the same password.
        return AppHost.logInNewAccount(name, "pw1");
    }

    /** saveconnected requests the server has answered. */
    private static long saves() {
        // Counts the log lines under this tag whose message matches exactly; the count only grows,
        // so callers compare it before and after an action.
        return ShadowLog.getLogsForTag("VehicleFragmentuploadTTest").stream()
                .filter(log -> log.msg.equals("上传执行结束")).count();
    }

    private static String cardName(RecyclerView cards) {
        // Without a layout pass the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition(0) would return null.
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 1000);
        return ((TextView) cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_vehicle_name))
                .getText().toString();
    }

    private static int pixel(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) : 0;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
