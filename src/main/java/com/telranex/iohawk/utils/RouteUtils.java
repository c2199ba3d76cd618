/*
 * Fetches map search, directions and nearby-place data over HTTP, parses the JSON and passes plain
 * lists and numbers to UI listeners. Each public fetch queues a task on one shared worker. That
 * task calls get for the body, parses it, then posts a Runnable to the main looper that reads the
 * listener field at delivery time. decodePolyline and getDistance are pure helpers that share no
 * state.
 */
package com.telranex.iohawk.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.telranex.iohawk.bean.MapSearchResultItem;
import com.telranex.iohawk.bean.PublishLocBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Google Places / Directions web-service calls. Requests run one after another on a background
 * thread, so replies arrive in the order the requests were made (the last text typed gives the
 * last suggestions); results are delivered to the single registered listener of each kind on the
 * main thread. A failed request delivers nothing.
 */
public class RouteUtils {

    private static final String TAG = "RouteUtils";
    private static final String MAPS_BASE = "https://maps.googleapis.com/";
    /**
     * One daemon thread serves every request, so a slow reply delays those queued behind it, and
     * the thread does not keep the process alive.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Static, so a new registration replaces the previous listener; after it is set to null,
     * results that arrive later are dropped.
     */
    private static onRouteAnalysisListener routeListener;
    private static onNearbyPlaceListener nearbyListener;

    public interface onRouteAnalysisListener {
        void mapSearchResult(ArrayList<MapSearchResultItem> items);

        void analysisRouteResult(ArrayList<LatLng> allPoints);

        void routeDisAndTime(int distance, int duration);

        void nextStepNavi(String distance, String maneuver);
    }

    public interface onNearbyPlaceListener {
        void nearbySearchResult(ArrayList<PublishLocBean> nearByDataList);
    }

    public static void setOnRouteAnalysisListener(onRouteAnalysisListener listener) {
        routeListener = listener;
    }

    public static void setOnNearbyPlaceListener(onNearbyPlaceListener listener) {
        nearbyListener = listener;
    }

    /** Places Autocomplete: each prediction becomes an item (main text, place id). */
    public static void getSearchResultAndAnalysis(final String url, final String address) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A reply without "predictions" still delivers an empty list, while a
                    // prediction lacking "place_id" throws and drops the whole batch.
                    JSONArray predictions = new JSONObject(get(url)).optJSONArray("predictions");
                    final ArrayList<MapSearchResultItem> items = new ArrayList<>();
                    for (int i = 0; predictions != null && i < predictions.length(); i++) {
                        JSONObject p = predictions.getJSONObject(i);
                        JSONObject sf = p.optJSONObject("structured_formatting");
                        // The title prefers structured_formatting.main_text, then the full
                        // description, and is empty when both are absent.
                        String title = sf != null ? sf.optString("main_text", p.optString("description"))
                                : p.optString("description");
                        items.add(new MapSearchResultItem(title, p.getString("place_id")));
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (routeListener != null) routeListener.mapSearchResult(items);
                        }
                    });
                } catch (Exception e) {
                    // address serves only to label this log line.
                    Log.w(TAG, "search failed for " + address, e);
                }
            }
        });
    }

    /** Bicycling directions from origin to a place id. dest and waypoints are not used (callers pass null). */
    public static String getDirectionsUrl(LatLng origin, LatLng dest, String endPlaceId, String waypoints,
                                          int languageType) {
        // languageType 0 asks for Chinese instructions and any other value for English; the origin
        // is sent as "lat,lng" and the destination as a place id.
        return MAPS_BASE + "maps/api/directions/json?origin=" + origin.latitude + "," + origin.longitude
                + "&destination=place_id:" + endPlaceId + "&mode=bicycling&language="
                + (languageType == 0 ? "zh-CN" : "en") + "&key=YOUR_GOOGLE_API_KEY";
    }

    /** Directions: the overview polyline, the first leg's distance/duration and its first step. */
    public static void getRouteDataAndAnalysis(final String url) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the first route and its first leg are read; an empty routes array
                    // throws here and nothing is delivered.
                    JSONObject route = new JSONObject(get(url)).getJSONArray("routes").getJSONObject(0);
                    final ArrayList<LatLng> points = decodePolyline(
                            route.getJSONObject("overview_polyline").getString("points"));
                    JSONObject leg = route.getJSONArray("legs").getJSONObject(0);
                    // These values are metres and seconds, while the first step's distance is
                    // passed on as its display text.
                    final int distance = leg.getJSONObject("distance").getInt("value");
                    final int duration = leg.getJSONObject("duration").getInt("value");
                    JSONObject step = leg.getJSONArray("steps").getJSONObject(0);
                    final String stepDis = step.getJSONObject("distance").getString("text");
                    // A step may have no maneuver, so it defaults to an empty string instead of
                    // failing.
                    final String maneuver = step.optString("maneuver", "");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (routeListener == null) return;
                            // One posted Runnable fires all three callbacks in a fixed order:
                            // first the polyline, then distance and time, then the next step.
                            routeListener.analysisRouteResult(points);
                            routeListener.routeDisAndTime(distance, duration);
                            routeListener.nextStepNavi(stepDis, maneuver);
                        }
                    });
                } catch (Exception e) {
                    Log.w(TAG, "route failed", e);
                }
            }
        });
    }

    /** Nearby Search: each result's name becomes a PublishLocBean. */
    public static void getNearbyPlace(final String url, int languageType) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray results = new JSONObject(get(url)).getJSONArray("results");
                    final ArrayList<PublishLocBean> list = new ArrayList<>();
                    // Every result becomes an entry, with an empty name when "name" is absent; a
                    // missing "results" array throws and nothing is delivered.
                    for (int i = 0; i < results.length(); i++) {
                        list.add(new PublishLocBean(results.getJSONObject(i).optString("name")));
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (nearbyListener != null) nearbyListener.nearbySearchResult(list);
                        }
                    });
                } catch (Exception e) {
                    Log.w(TAG, "nearby failed", e);
                }
            }
        });
    }

    /** Great-circle distance in metres (haversine). */
    public static double getDistance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // 6371000 is the mean Earth radius in metres. Example: two points one degree of latitude
        // apart on one meridian give dLat 0.0174533 and dLng 0. Then h = sin²(0.0087266) ≈
        // 7.615e-5 and asin(sqrt(h)) ≈ 0.0087266, and 2·6371000·0.0087266 ≈ 111,195 m.
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Google's encoded polyline format: zig-zag varints of 5-bit chunks, 1e-5 degrees. */
    private static ArrayList<LatLng> decodePolyline(String encoded) {
        ArrayList<LatLng> points = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int k = 0; k < 2; k++) {
                int shift = 0, result = 0, b;
                do {
                    // After subtracting 63, each character carries 5 value bits plus a
                    // continuation bit (0x20), with the least significant chunk first.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // The low bit holds the sign: "A" (b = 2) decodes to +1 and "@" (b = 1) to ~0 =
                // −1. So "A@" is the point (0.00001, −0.00001), and "A@A@" adds a second point at
                // (0.00002, −0.00002) because the deltas accumulate.
                delta[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            points.add(new LatLng(lat / 1e5, lng / 1e5));
        }
        return points;
    }

    /** GET the url (maps host swapped for system property iohawk.maps when set) as UTF-8 text. */
    private static String get(String url) throws Exception {
        String base = System.getProperty("iohawk.maps");
        // Every occurrence of the maps host is replaced, which lets requests go to another server;
        // without the property they go to the maps host itself.
        if (base != null) url = url.replace(MAPS_BASE, base);
        // Escape spaces and non-ASCII so the request line is valid.
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            // Bytes 33 to 126 pass unchanged, including % and &, so already-escaped text is not
            // encoded twice. A space becomes %20, and each UTF-8 byte of a non-ASCII character is
            // negative as a Java byte and gets escaped, e.g. é as %C3%A9.
            if (b > 32 && b < 127) sb.append((char) b);
            else sb.append(String.format("%%%02X", b & 0xff));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
        // For an HTTP error status getInputStream throws, and the calling task catches and logs
        // it.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }
}
