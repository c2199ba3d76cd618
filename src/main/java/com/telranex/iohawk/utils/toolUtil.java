/*
 * Small helpers for checking phone numbers, building GPS track points as JSON and converting sp to
 * pixels.
 */
package com.telranex.iohawk.utils;

import android.content.Context;
import android.util.TypedValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class toolUtil {

    /** Mainland mobile number: 11 digits starting with 13-19. */
    public static boolean isPhoneNum(String phone) {
        // matches needs the whole string to fit, so "13812345678" passes while "+8613812345678" or
        // a 12-digit number fails; null gives false.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** One track point as {"altitude":..,"longitude":..,"latitude":..}. */
    public static JSONObject changeDataToJson(double altitude, double longitude, double latitude) {
        JSONObject object = new JSONObject();
        // put throws JSONException for NaN or infinite values; the error is only printed, so the
        // object keeps just the keys put before it.
        try {
            object.put("altitude", altitude);
            object.put("longitude", longitude);
            object.put("latitude", latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /** The point list as JSON text, sent as an upload field. */
    public static String changeJsonToData(JSONArray array) {
        return array.toString();
    }

    public static int sp2px(float sp, Context context) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 13sp at a scale of 1.5 is
        // 19.5px, which becomes 20.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
