/*
 * Tests the map-related rules in RouteUtils and the main page's location handling under
 * Robolectric. One test feeds GPS fixes into the location listener the app registered and reads
 * the marker position back through reflection. Another checks RouteUtils.getDistance against
 * great-circle values in metres. The rest start a loopback HTTP server and set the iohawk.maps
 * property to its address so RouteUtils' requests reach it. Listeners record each parsed result in
 * heard and each request line in queries, and tearDown stops the server and clears the property
 * after each test.
 */
package com.telranex.iohawk.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.sun.net.httpserver.HttpServer;
import com.telranex.iohawk.AppHost;
import com.telranex.iohawk.R;
import com.telranex.iohawk.bean.MapSearchResultItem;
import com.telranex.iohawk.bean.PublishLocBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The rules the map's jobs rest on: the fragment's GPS fix filter, the distance in metres, and the
 * parsing of the Google web-service replies (with the encoded polyline) in RouteUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteRulesTest {

    /**
     * Raw path and query of each request the local server receives, in arrival order. JUnit builds
     * a fresh instance per test, so both lists start empty.
     */
    private final List<String> queries = new ArrayList<>();
    /**
     * Each RouteUtils callback appends its result here, and tests wait on its size because the
     * replies arrive asynchronously.
     */
    private final List<Object> heard = new ArrayList<>();
    private HttpServer google;

    @After
    public void tearDown() {
        // Only tests that called serveGoogle have a server. Clearing the property afterwards keeps
        // later tests from aiming at a stopped port.
        if (google != null) {
            google.stop(0);
            System.clearProperty("iohawk.maps");
        }
    }

    @Test
    public void gpsFixFilterTakesTheFirstFixThenDropsMovesUnder10mOrOver15mPerSecond() throws Exception {
        LocationManager manager = (LocationManager) AppHost.start().getSystemService(Context.LOCATION_SERVICE);
        // With the network provider off and GPS on, the app's only updates come from the GPS
        // listener fetched below.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(22.58));
        Activity main = AppHost.clickAndFollow(AppHost.launchAgain(), R.id.login_skip_btn);
        // Takes the first listener the app registered on the shadow manager and calls it directly,
        // so each fix's timing is set by the test.
        LocationListener gps = shadowOf(manager).getLocationUpdateListeners().get(0);
        gps.onLocationChanged(fix(22.581));               // 111 m at once: the first fix is always taken
        assertEquals(22.581, position(main), 0);
        // Real sleeps set the time between fixes used by the speed rule. The 222 m jump comes
        // about 0.7 s after the taken fix, far over 15 m/s. The final 12 m comes after about 1.7
        // s, near 7 m/s.
        Thread.sleep(700);
        gps.onLocationChanged(fix(22.581 + 0.0000719));   // 8 m
        assertEquals(22.581, position(main), 0);
        gps.onLocationChanged(fix(22.583));               // 222 m in under 2 s
        assertEquals(22.581, position(main), 0);
        Thread.sleep(1000);
        gps.onLocationChanged(fix(22.581 + 0.0001079));   // 12 m from the last fix taken, not from the dropped ones
        assertEquals(22.581 + 0.0001079, position(main), 0);
    }

    @Test
    public void distanceIsTheGreatCircleInMetres() {
        // One degree of latitude is 111194.9 m, which fits an Earth radius of 6371 km (6371000 × π
        // / 180).
        assertEquals(111194.9, RouteUtils.getDistance(new LatLng(0, 0), new LatLng(1, 0)), 0.1);
        // At 60° latitude one degree of longitude is about half the equatorial degree, since cos
        // 60° is 0.5, giving 55596.9 m along the great circle.
        assertEquals(55596.9, RouteUtils.getDistance(new LatLng(60, 0), new LatLng(60, 1)), 0.1);
        LatLng library = new LatLng(22.5812, 113.9021), south = new LatLng(22.580256, 113.9021);
        // The points differ by 0.000944° of latitude, and 0.000944 × 111194.9 ≈ 105.0 m.
        assertEquals(105.0, RouteUtils.getDistance(south, library), 0.1);
        assertEquals(RouteUtils.getDistance(south, library), RouteUtils.getDistance(library, south), 0);
        assertEquals(0, RouteUtils.getDistance(library, library), 0);
    }

    @Test
    public void placeRepliesAreParsedAsGoogleDocumentsThemAndTheTypedTextIsEscaped() throws Exception {
        serveGoogle();
        // The typed text contains a space, and the recorded raw query shows it sent as %20.
        RouteUtils.getSearchResultAndAnalysis(
                "https://maps.googleapis.com/maps/api/place/autocomplete/json?input=Central Lib&key=K", "Central Lib");
        RouteUtils.getNearbyPlace("https://maps.googleapis.com/maps/api/place/nearbysearch/json?&location=22.58%2C113.9", 1);
        // The assertions expect the autocomplete list as the first entry and the nearby list as
        // the second.
        AppHost.waitFor(() -> heard.size() == 2);
        List<?> items = (List<?>) heard.get(0);
        assertEquals(2, items.size());
        // A prediction with structured_formatting is titled by its main_text; the second has none
        // and is titled by its whole description.
        assertEquals("Central Library", ((MapSearchResultItem) items.get(0)).getAddress_title());
        assertEquals("p1", ((MapSearchResultItem) items.get(0)).getPlace_id());
        assertEquals("Harbour Park, 1 Harbour Road", ((MapSearchResultItem) items.get(1)).getAddress_title());
        assertEquals("p2", ((MapSearchResultItem) items.get(1)).getPlace_id());
        assertEquals("/maps/api/place/autocomplete/json?input=Central%20Lib&key=K", queries.get(0));
        List<?> places = (List<?>) heard.get(1);
        assertEquals(2, places.size());
        // The second nearby result has a name but no vicinity, and its detail text is the name
        // alone.
        assertEquals("Bay Stadium", ((PublishLocBean) places.get(1)).getDetailLoc());
        assertEquals("/maps/api/place/nearbysearch/json?&location=22.58%2C113.9", queries.get(1));
    }

    @Test
    public void directionsGiveTheDecodedPolylineLegTotalsAndFirstStepAndAFailedReplyNothing() throws Exception {
        serveGoogle();
        // The "none" place id makes the server answer ZERO_RESULTS, and the size of heard shows
        // that this reply adds nothing.
        RouteUtils.getRouteDataAndAnalysis(RouteUtils.getDirectionsUrl(new LatLng(22.58, 113.9), null, "none", null, 1));
        RouteUtils.getRouteDataAndAnalysis(RouteUtils.getDirectionsUrl(new LatLng(22.58, 113.9), null, "p1", null, 0));
        AppHost.waitFor(() -> heard.size() == 3);
        // queries.get(1) is the second request; the last argument 0 produced mode=bicycling there.
        assertEquals("/maps/api/directions/json?origin=22.58,113.9&destination=place_id:p1&mode=bicycling"
                + "&language=zh-CN&key=YOUR_GOOGLE_API_KEY", queries.get(1));
        // Google's documented example: (38.5,-120.2), (40.7,-120.95), (43.252,-126.453)
        List<?> points = (List<?>) heard.get(0);
        assertEquals(3, points.size());
        double[][] expected = {{38.5, -120.2}, {40.7, -120.95}, {43.252, -126.453}};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i][0], ((LatLng) points.get(i)).latitude, 1e-9);
            assertEquals(expected[i][1], ((LatLng) points.get(i)).longitude, 1e-9);
        }
        // The leg totals are the numeric values 2400 and 600, not the "2.4 km" and "10 mins"
        // texts.
        assertEquals("2400 m / 600 s", heard.get(1));
        // The first step carries no maneuver, so an empty string is reported with its "1.2 km"
        // text.
        assertEquals("After 1.2 km, ''", heard.get(2));
    }

    // ---- a Google web-service double on loopback, and a listener that notes what it hears ----

    private void serveGoogle() throws Exception {
        // Port 0 lets the system pick a free port, and the loopback address keeps the server local
        // to the test machine.
        google = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        google.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            // Stores the raw, still-escaped path and query, so the tests can check the encoding
            // the client used.
            queries.add(exchange.getRequestURI().getRawPath() + "?" + query);
            String body;
            // Replies are chosen by path: autocomplete, then nearbysearch, and otherwise a
            // directions reply. A "place_id:none" destination gives ZERO_RESULTS.
            if (exchange.getRequestURI().getPath().contains("autocomplete")) {
                body = "{\"status\":\"OK\",\"predictions\":[{\"description\":\"Central Library, 88 Book Street\","
                        + "\"place_id\":\"p1\",\"structured_formatting\":{\"main_text\":\"Central Library\","
                        + "\"secondary_text\":\"88 Book Street\"}},"
                        + "{\"description\":\"Harbour Park, 1 Harbour Road\",\"place_id\":\"p2\"}]}";
            } else if (exchange.getRequestURI().getPath().contains("nearbysearch")) {
                body = "{\"status\":\"OK\",\"results\":[{\"name\":\"City Hall\",\"vicinity\":\"1 Civic Square\"},"
                        + "{\"name\":\"Bay Stadium\"}]}";
            } else if (query.contains("place_id:none")) {
                body = "{\"status\":\"ZERO_RESULTS\",\"routes\":[]}";
            } else {
                body = "{\"status\":\"OK\",\"routes\":[{\"overview_polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"},"
                        + "\"legs\":[{\"distance\":{\"text\":\"2.4 km\",\"value\":2400},"
                        + "\"duration\":{\"text\":\"10 mins\",\"value\":600},"
                        + "\"steps\":[{\"distance\":{\"text\":\"1.2 km\",\"value\":1200}},"
                        + "{\"distance\":{\"text\":\"1.2 km\",\"value\":1200},\"maneuver\":\"turn-left\"}]}]}]}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The exact UTF-8 byte count is sent as the length, and closing the body stream
            // completes the exchange.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        google.start();
        // Points RouteUtils at this server; the test URLs name the real host, yet the requests
        // arrive here.
        System.setProperty("iohawk.maps", "http://127.0.0.1:" + google.getAddress().getPort() + "/");
        // The nearby listener and the route listener both append to heard, so every callback is
        // counted toward the waits.
        RouteUtils.setOnNearbyPlaceListener(heard::add);
        RouteUtils.setOnRouteAnalysisListener(new RouteUtils.onRouteAnalysisListener() {
            @Override
            public void mapSearchResult(ArrayList<MapSearchResultItem> items) {
                heard.add(items);
            }

            @Override
            public void analysisRouteResult(ArrayList<LatLng> allPoints) {
                heard.add(allPoints);
            }

            @Override
            public void routeDisAndTime(int distance, int duration) {
                heard.add(distance + " m / " + duration + " s");
            }

            @Override
            public void nextStepNavi(String distance, String maneuver) {
                heard.add("After " + distance + ", '" + maneuver + "'");
            }
        });
    }

    private static Location fix(double lat) {
        // Every fix has longitude 113.9, so distances between fixes come from latitude alone:
        // 0.001° ≈ 111 m.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(113.9);
        return fix;
    }

    /** Latitude of the current-position marker on the map stand-in. */
    private static double position(Activity main) throws Exception {
        // Follows main_container to the page fragment, then its google_map child, then that
        // child's "map" field and its "markers" list. Exactly one marker is required before its
        // latitude is returned.
        Fragment page = ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_container);
        Object map = field(page.getChildFragmentManager().findFragmentById(R.id.google_map), "map");
        List<?> markers = (List<?>) field(map, "markers");
        assertEquals(1, markers.size());
        return ((LatLng) field(markers.get(0), "position")).latitude;
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
