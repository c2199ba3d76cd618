/*
 * Runs the app end to end under Robolectric as a rider would, from launch through login or skipped
 * login, the scooter link and the map page, then feeds GPS fixes through the shadow location
 * manager while the scooter's speed and odometer are set. Results are read from three places:
 * views on screen, the map fragment's private marker and polyline lists read by reflection, and
 * the rides the backend lists for the stored user token. phoneAt must run first in each test,
 * since it sets app and locationManager. Fix times all come from the shared gpsTime counter, and
 * gps sleeps between fixes.
 */
package com.telranex.iohawk.vehicle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telranex.iohawk.AppHost;
import com.telranex.iohawk.R;
import com.telranex.iohawk.utils.Constants;
import com.telranex.iohawk.utils.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The map's jobs from the app's start: a logged-in rider with the scooter connected, the phone's
 * GPS fed through the location manager. The map is the stand-in, read through its fields.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapRideTest {

    /**
     * Position of the navigation target; the destination search for it yields the single
     * suggestion "Central Library".
     */
    private static final double LIBRARY_LAT = 22.5812, LIBRARY_LNG = 113.9021;
    /**
     * Degree steps of about 16 m: 0.000156° of longitude × 111,320 m × cos 22.58° ≈ 16.0 m, and
     * 0.000144° of latitude × 111,320 m ≈ 16.0 m.
     */
    private static final double EAST_16M = 0.000156, NORTH_16M = 0.000144;

    /**
     * Both are set by phoneAt, which every test reaches directly or through ridingWithScooter
     * before any fix is sent.
     */
    private Application app;
    private LocationManager locationManager;
    /**
     * Advanced by 2000 ms inside location() before each stamp. phoneAt already stamps the last
     * known fix, so it is above 1,000,000 by the time gps first runs.
     */
    private long gpsTime = 1_000_000L;

    @Test
    public void openingTheMapHidesTheTabsAndShowsThePositionMarkerBackShowsThem() throws Exception {
        // This fix becomes the last known location, so the map can place its marker before any fix
        // is simulated.
        phoneAt(22.58, 113.9);
        Activity main = AppHost.clickAndFollow(AppHost.launchAgain(), R.id.login_skip_btn);
        main.findViewById(R.id.main_open_map_btn).performClick();
        AppHost.idle(300);
        assertEquals(View.GONE, main.findViewById(R.id.main_tab_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_vehicle_map).getVisibility());
        // markers() renders each marker as "title@lat,lng", so this checks that exactly one marker
        // exists, placed at the last known fix.
        assertEquals(List.of("Current location@22.58,113.9"), markers(main));
        main.findViewById(R.id.map_back_btn).performClick();
        AppHost.idle(300);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_vehicle_map).getVisibility());
    }

    @Test
    public void longRideIsTimedDrawnMarkedSummarisedSharedUploadedAndListed() throws Exception {
        // Starts nearest City Hall and ends nearest Central Library, 64 m east
        double lat = 22.5825, lng = 113.8956;
        Activity main = ridingWithScooter(lat, lng);
        Fragment page = page(main);
        main.findViewById(R.id.map_tracking_btn).performClick();
        // A non-empty trackStartName shows that tracking has started and the start's place name
        // has been resolved.
        AppHost.waitFor(() -> !"".equals(field(page, "trackStartName")));
        TextView time = main.findViewById(R.id.map_trip_time);
        int before = seconds(time.getText());
        // The ride clock ticks once a second: three idle seconds must add exactly 3.
        AppHost.idle(3000);
        assertEquals(before + 3, seconds(time.getText()));

        // The scooter still reports no speed, so a moving fix must not start a polyline.
        gps(lat, lng += EAST_16M);                 // scooter standing: no track
        assertEquals(0, map(main, "polylines").size());
        AppHost.scooter.setSpeed(30);
        // idle(0) lets the new speed reach the page before the next fix.
        AppHost.idle(0);
        // Each moving fix appends one point to the newest polyline, so after fix i it holds i
        // points and the last one is that fix, compared as the same double-to-string text.
        for (int i = 1; i <= 3; i++) {
            gps(lat, lng += EAST_16M);
            List<?> lines = map(main, "polylines");
            List<?> points = (List<?>) field(lines.get(lines.size() - 1), "points");
            assertEquals(i, points.size());
            assertEquals(lat + "," + lng, latLng(points.get(i - 1)));
        }
        // Two taps on the tracking sign; each must leave a "Pause point" marker at the latest fix.
        for (int i = 0; i < 2; i++) {
            main.findViewById(R.id.tracking_sign).performClick();
            AppHost.idle(500);
        }
        List<Bitmap> numbers = new ArrayList<>();
        for (Object marker : map(main, "markers")) {
            if ("Pause point".equals(field(marker, "title"))) {
                assertEquals(lat + "," + lng, latLng(field(marker, "position")));
                numbers.add((Bitmap) field(field(marker, "icon"), "bitmap"));
            }
        }
        assertEquals(2, numbers.size());
        // The two pause markers must carry different icons, checked by pixel comparison.
        assertFalse(numbers.get(0).sameAs(numbers.get(1)));

        // The upload is later expected to read "1900.0", so each odometer step here counts as 100
        // m.
        AppHost.scooter.setOdometer(12345 + 19);    // 1.9 km
        finishRide(main);
        JSONArray rides = rides(1);
        JSONObject ride = rides.getJSONObject(0);
        // After 2.5 s the summary panel is filled. The clock is read after that, so a clock still
        // running would break the timeLong match.
        AppHost.idle(2500);
        int secs = seconds(time.getText());
        assertEquals("2", ride.getString("rideType"));
        assertEquals("1900.0", ride.getString("distance"));
        assertEquals(String.valueOf(secs), ride.getString("timeLong"));
        assertEquals("City Hall", ride.getString("start"));
        assertEquals("Central Library", ride.getString("end"));
        // One more point than the three drawn on the map.
        assertEquals(4, new JSONArray(ride.getString("location")).length());
        assertEquals(2, new JSONArray(ride.getString("suspendArr")).length());
        assertEquals("1.9", text(main, R.id.detail_trip_dis));
        assertEquals("3.0", text(main, R.id.detail_max_speed));
        // Average speed is km over hours. For example, 57 s gives 3600 × 1.9 / 57 = 120.0.
        assertEquals(String.format("%.1f", 3600 * 1.9f / secs), text(main, R.id.detail_avg_speed));
        assertEquals(time.getText().toString(), text(main, R.id.detail_trip_time));
        assertEquals("City Hall", text(main, R.id.detail_start_loc_tv));
        assertEquals("Central Library", text(main, R.id.detail_end_loc_tv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.share_linear).getVisibility());
        // The picture to share holds the white summary panel down to its last line, the end's name
        Bitmap card = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.screen_cap)).getDrawable()).getBitmap();
        // Counts pixels in the bottom 16 rows whose red channel is under 200. More than 20 shows
        // text drawn there, and a white bottom-right corner shows the white panel reaches the
        // image's edge.
        int inked = 0;
        for (int y = card.getHeight() - 16; y < card.getHeight(); y++) {
            for (int x = 0; x < card.getWidth(); x++) {
                inked += Color.red(card.getPixel(x, y)) < 200 ? 1 : 0;
            }
        }
        assertEquals(Color.WHITE, card.getPixel(card.getWidth() - 1, card.getHeight() - 1));
        assertTrue(inked > 20);

        main.findViewById(R.id.share_ok).performClick();
        // share_ok must start a chooser that wraps a PNG send intent. Its stream URI goes through
        // the app's FileProvider to a non-empty file in the cache directory.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.telranex.iohawk.fileprovider", image.getAuthority());
        assertTrue(new File(app.getCacheDir(), image.getLastPathSegment()).length() > 0);
        // Once the share panel closes, the map is back to its start state and the saved-track
        // dialog shows.
        AppHost.idle(1600);
        assertEquals(View.VISIBLE, main.findViewById(R.id.map_tracking_btn).getVisibility());
        assertDialogSays("Your track has been saved.");

        Activity list = AppHost.clickAndFollow(main, R.id.track_record_btn);
        ListView rows = list.findViewById(R.id.track_record_list);
        AppHost.waitFor(() -> rows.getAdapter().getCount() == 1);
        String row = rows.getAdapter().getItem(0).toString();
        // The list row shows distance with two decimals and the same ride time as the map's clock.
        assertTrue(row, row.contains("Distance: 1.90 km · Ride time: " + time.getText() + " · Top speed: 2.9 km/h"));
        assertTrue(row, row.endsWith("City Hall → Central Library"));
    }

    @Test
    public void rideUnderTheThresholdIsNotUploadedAndShowsNotSaved() throws Exception {
        Activity main = ridingWithScooter(22.58, 113.9);
        main.findViewById(R.id.map_tracking_btn).performClick();
        AppHost.idle(5000);
        // Without an odometer rise the ride counts as too short, whatever its duration.
        finishRide(main);                          // the odometer did not rise
        // The end name appearing shows the finish has been processed.
        AppHost.waitFor(() -> !"".equals(field(page(main), "trackEndName")));
        AppHost.idle(2500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.share_linear).getVisibility());
        main.findViewById(R.id.share_cancel).performClick();
        AppHost.idle(1600);
        assertEquals(View.GONE, main.findViewById(R.id.share_linear).getVisibility());
        assertDialogSays("This ride is too short to be saved.");
        // Six further seconds give any late upload time to arrive before the backend must still
        // list none.
        AppHost.idle(6000);
        assertEquals(0, rides(0).length());
        Activity list = AppHost.clickAndFollow(main, R.id.track_record_btn);
        // The list screen must show its empty view.
        AppHost.waitFor(() -> list.findViewById(R.id.track_record_empty).isShown());
    }

    @Test
    public void aSecondRideDrawsOnlyItsOwnPoints() throws Exception {
        double lat = 22.58, lng = 113.9;
        Activity main = ridingWithScooter(lat, lng);
        AppHost.scooter.setSpeed(30);
        for (int ride = 1; ride <= 2; ride++) {
            main.findViewById(R.id.map_tracking_btn).performClick();
            AppHost.idle(0);
            gps(lat, lng += EAST_16M);
            List<?> lines = map(main, "polylines");
            assertEquals(1, ((List<?>) field(lines.get(lines.size() - 1), "points")).size());
            // Only the first ride is finished, and its share panel is cancelled to return to the
            // map for the second start.
            if (ride == 1) {
                finishRide(main);
                AppHost.idle(2500);
                main.findViewById(R.id.share_cancel).performClick();
                AppHost.idle(1600);
            }
        }
    }

    @Test
    public void aSearchWithNoMatchLeavesNoRowToTap() {
        phoneAt(22.58, 113.9);
        Activity main = AppHost.clickAndFollow(AppHost.launchAgain(), R.id.login_skip_btn);
        main.findViewById(R.id.main_open_map_btn).performClick();
        AppHost.idle(300);
        main.findViewById(R.id.navigation_btn).performClick();
        EditText destination = main.findViewById(R.id.route_et);
        ListView suggestions = main.findViewById(R.id.search_result);
        destination.setText("Gar");
        // "Gar" matches one place, while "Garx" matches none and must empty the list rather than
        // keep the stale row.
        AppHost.waitFor(() -> suggestions.getCount() == 1);
        destination.setText("Garx");
        AppHost.waitFor(() -> suggestions.getCount() == 0);
    }

    @Test
    public void navigationListsSuggestionsDrawsTheRouteAndExitWithoutDistanceIsNotSaved() throws Exception {
        Activity main = ridingWithScooter(LIBRARY_LAT - 0.000944, LIBRARY_LNG);   // 105 m south
        InputMethodManager ime = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        navigateToLibrary(main, ime);
        // Picking the suggestion hides the list and closes the soft keyboard that
        // navigateToLibrary checked was open.
        assertEquals(View.GONE, main.findViewById(R.id.search_result).getVisibility());
        assertFalse(shadowOf(ime).isSoftInputVisible());
        List<?> route = (List<?>) field(map(main, "polylines").get(0), "points");
        // The route polyline has four points and ends exactly at the library.
        assertEquals(4, route.size());
        assertEquals(LIBRARY_LAT + "," + LIBRARY_LNG, latLng(route.get(3)));
        assertTrue(markers(main).contains("Destination@" + LIBRARY_LAT + "," + LIBRARY_LNG));
        // The next-turn panel shows the distance to the coming turn and a left-turn arrow, checked
        // by the resource it was made from.
        assertEquals("After 35 m", text(main, R.id.after_dis));
        ImageView arrow = main.findViewById(R.id.next_direction);
        assertEquals(R.mipmap.dire_trun_left, shadowOf(arrow.getDrawable()).getCreatedFromResId());

        // Leaving navigation asks first. Confirming clears the route and the exit button, and with
        // no odometer rise nothing is uploaded.
        main.findViewById(R.id.exit_navigation_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_yes).performClick();
        AppHost.idle(2100);
        assertDialogSays("This ride is too short to be saved.");
        assertEquals(0, map(main, "polylines").size());
        assertEquals(View.GONE, main.findViewById(R.id.exit_navigation_btn).getVisibility());
        assertEquals(0, rides(0).length());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void arrivingWithin100mOpensTheEndDialogAndTheRideIsUploaded() throws Exception {
        double lat = LIBRARY_LAT - 0.000944;
        Activity main = ridingWithScooter(lat, LIBRARY_LNG);
        navigateToLibrary(main, (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE));
        AppHost.scooter.setSpeed(30);
        AppHost.scooter.setOdometer(12345 + 20);
        AppHost.idle(0);
        // One step north brings the rider from about 105 m to about 89 m from the library, inside
        // 100 m, which must open the end dialog by itself.
        gps(lat + NORTH_16M, LIBRARY_LNG);          // 89 m from the library
        Dialog end = ShadowDialog.getLatestDialog();
        assertTrue(end.isShowing());
        assertNotNull(end.findViewById(R.id.exit_yes));
        end.findViewById(R.id.exit_yes).performClick();
        // Confirming uploads the ride: type "1" for navigation, where a free tracking ride uploads
        // "2", and 20 odometer steps give 2000.0.
        JSONObject ride = rides(1).getJSONObject(0);
        assertEquals("1", ride.getString("rideType"));
        assertEquals("2000.0", ride.getString("distance"));
        assertEquals("Central Library", ride.getString("end"));
        assertEquals(2, new JSONArray(ride.getString("location")).length());
        AppHost.idle(1600);
        assertDialogSays("Your track has been saved.");
    }

    @Test
    public void aClosedPageNoLongerFollowsTheGps() throws Exception {
        phoneAt(22.58, 113.9);
        Activity main = AppHost.clickAndFollow(AppHost.launchAgain(), R.id.login_skip_btn);
        ((FragmentActivity) main).getSupportFragmentManager().beginTransaction().remove(page(main)).commitNow();
        gps(22.59, 113.9);
        assertEquals("22.58", MyApplication.preferences.getString(Constants.PREFERENCES_LATITUDE, ""));
    }

    @Test
    public void aRouteBeforeTheFirstFixKeepsTheCameraOnTheLastKnownPosition() throws Exception {
        double lat = LIBRARY_LAT - 0.000944;
        phoneAt(lat, LIBRARY_LNG);
        Activity main = AppHost.clickAndFollow(AppHost.launchAgain(), R.id.login_skip_btn);
        main.findViewById(R.id.main_open_map_btn).performClick();
        AppHost.idle(300);
        navigateToLibrary(main, (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE));
        Object map = field(page(main).getChildFragmentManager().findFragmentById(R.id.google_map), "map");
        // The camera target is read from the map fragment's private field.
        assertEquals(lat + "," + LIBRARY_LNG, latLng(field(map, "cameraTarget")));
    }

    // ---- the user and the phone ----

    /** The phone's GPS on, at lat/lng; the network provider off. */
    private void phoneAt(double lat, double lng) {
        // Each call starts the app host again and replaces app and locationManager.
        app = AppHost.start();
        locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With the network provider off, the page can only receive positions from GPS.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // This also advances gpsTime by one 2000 ms step.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(lat, lng));
    }

    /**
     * A new rider (registered through the backend's API) logs in on the app's screens, connects
     * the scooter, opens its page and then the map, and the GPS reports the position.
     */
    private Activity ridingWithScooter(double lat, double lng) throws Exception {
        phoneAt(lat, lng);
        // Registers and logs in a new account, so each test's backend ride list starts from this
        // rider alone.
        Activity main = AppHost.logInNewAccount("Rider", "secret1");
        AppHost.connectScooter(main, "000000");
        RecyclerView vehicles = main.findViewById(R.id.vehicle_list_rv);
        AppHost.waitFor(() -> vehicles.getAdapter().getItemCount() > 0);
        // A detached RecyclerView has no bound holders until it is measured and laid out. Without
        // this, findViewHolderForAdapterPosition returns null.
        vehicles.measure(0, 0);
        vehicles.layout(0, 0, 1000, 1000);
        vehicles.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.idle(1000);
        // Telemetry is sent once the vehicle page is open, before the map opens.
        AppHost.scooter.sendTelemetry();
        main.findViewById(R.id.detail_open_map_btn).performClick();
        AppHost.idle(300);
        // Only after the map is open, so the page receives this first fix itself.
        gps(lat, lng);
        return main;
    }

    /** Navigation button, the destination typed letter by letter, the one suggestion picked. */
    private void navigateToLibrary(Activity main, InputMethodManager ime) throws Exception {
        main.findViewById(R.id.navigation_btn).performClick();
        EditText destination = main.findViewById(R.id.route_et);
        assertTrue(destination.hasFocus());
        assertTrue(shadowOf(ime).isSoftInputVisible());
        // Two separate edits, as a user typing one letter then another; the list is awaited only
        // after the second.
        for (String typed : new String[]{"L", "Li"}) {
            destination.setText(typed);
        }
        ListView suggestions = main.findViewById(R.id.search_result);
        AppHost.waitFor(() -> suggestions.isShown() && suggestions.getAdapter().getCount() == 1);
        assertEquals("Central Library", ((TextView) suggestions.getAdapter().getView(0, null, suggestions)).getText());
        // The view argument may be null because only the position is used to pick the row.
        suggestions.performItemClick(null, 0, 0);
        AppHost.waitFor(() -> map(main, "polylines").size() == 1);
    }

    /** Finish, then OK in the dialog that asks. */
    private static void finishRide(Activity main) {
        // Flushes pending work first, such as the latest fix or speed change, so the finish tap
        // sees it.
        AppHost.idle(0);
        main.findViewById(R.id.finish_track).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Checks that the latest dialog is the quit confirmation before confirming it.
        assertEquals("Quit this track?", ((TextView) ask.findViewById(R.id.map_top_title)).getText().toString());
        ask.findViewById(R.id.exit_yes).performClick();
    }

    /** One GPS fix, 1.2 s of real time after the last: the fragment measures fix speed by the wall clock. */
    private void gps(double lat, double lng) throws InterruptedException {
        // True on every call here because phoneAt stamps a fix first. The sleep makes real time
        // pass between fixes as well as fix time.
        if (gpsTime > 1_000_000L) {
            Thread.sleep(1200);
        }
        shadowOf(locationManager).simulateLocation(location(lat, lng));
        // Runs the listeners' posted work so the map is updated before the caller reads it.
        AppHost.idle(0);
    }

    private Location location(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // 5 m accuracy.
        fix.setAccuracy(5);
        // Fix time and elapsed realtime come from the same counter. For example, 1,004,000 ms
        // becomes 1,004,000,000,000 ns.
        fix.setTime(gpsTime += 2000);
        fix.setElapsedRealtimeNanos(gpsTime * 1_000_000L);
        return fix;
    }

    // ---- reading the screens, the map and the backend ----

    private static void assertDialogSays(String text) {
        // Reads the most recent dialog only; an earlier one still showing is not checked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shownText(dialog.getWindow().getDecorView()).contains(text));
    }

    /**
     * Depth-first text of every TextView under view, one per line. Other leaf views contribute
     * nothing.
     */
    private static String shownText(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                text.append(shownText(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Expects exactly "hh:mm:ss", e.g. "00:01:05" → 65. Fewer parts throw
     * ArrayIndexOutOfBoundsException.
     */
    private static int seconds(CharSequence hhmmss) {
        String[] parts = hhmmss.toString().split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
    }

    private static Fragment page(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** A list kept by the map stand-in: "markers" or "polylines". */
    private static List<?> map(Activity main, String list) {
        // The map object is the "map" field of the map fragment nested in the page's child
        // fragments.
        Fragment mapFragment = page(main).getChildFragmentManager().findFragmentById(R.id.google_map);
        return (List<?>) field(field(mapFragment, "map"), list);
    }

    private static List<String> markers(Activity main) {
        List<String> out = new ArrayList<>();
        for (Object marker : map(main, "markers")) {
            out.add(field(marker, "title") + "@" + latLng(field(marker, "position")));
        }
        return out;
    }

    private static String latLng(Object latLng) {
        // Built by string concatenation of the stored doubles, so it equals a test's lat + "," +
        // lng only when both doubles are identical.
        return field(latLng, "latitude") + "," + field(latLng, "longitude");
    }

    /**
     * Walks from the runtime class up to Object, reading the first field declared with this name.
     * A subclass field hides a same-named superclass one. A null target throws
     * NullPointerException, and a name found nowhere fails the test.
     */
    private static Object field(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** The rider's uploaded rides as the backend lists them, once there are count of them. */
    private static JSONArray rides(int count) throws Exception {
        // Posts a list request to the backend's "route" endpoint with the stored token.
        String form = "method=list&token=" + MyApplication.preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        // A one-element array lets the lambda keep the latest reply.
        JSONArray[] rides = {null};
        // Re-fetches until the count matches. A failed request or bad JSON fails the test at once
        // instead of retrying.
        AppHost.waitFor(() -> {
            try {
                rides[0] = new JSONObject(AppHost.post("route", form)).getJSONArray("result");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return rides[0].length() == count;
        });
        return rides[0];
    }
}
