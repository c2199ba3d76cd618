/*
 * Posts a login form to the user endpoint and handles the reply for whichever screen made it. The
 * caller builds the whole form, including its "method" field, and the map goes out unchanged as
 * the POST body. Any status other than "0" shows the server's result text, and a network failure
 * shows a fixed message.
 */
package com.telranex.iohawk.user;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telranex.iohawk.MainActivity;
import com.telranex.iohawk.R;
import com.telranex.iohawk.utils.Constants;
import com.telranex.iohawk.utils.MyApplication;
import com.telranex.iohawk.utils.VolleySingleton;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login request of MobileLoginActivity and EmailLoginActivity. An accepted login stores the
 * user, opens MainActivity and finishes the screen.
 */
class LoginRequest {

    /**
     * The callbacks hold on to activity until the reply arrives; it serves both as the Toast
     * context and as the screen to finish.
     */
    static void post(final Activity activity, final Map<String, String> params) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.USER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject loginJSON = new JSONObject(s);
                    if (loginJSON.getString("status").equals("0")) {
                        JSONObject user = loginJSON.getJSONObject("result");
                        // All six values go into one editor. If any of the five user fields is
                        // missing, getString throws before apply, so nothing is stored and the
                        // screen stays open.
                        SharedPreferences.Editor editor = MyApplication.preferences.edit();
                        editor.putBoolean(Constants.PREFERENCES_ISLOGIN, true);
                        editor.putString(Constants.PREFERENCES_USER_TOKEN, user.getString("token"));
                        editor.putString(Constants.PREFERENCES_USER_ID, user.getString("id"));
                        editor.putString(Constants.PREFERENCES_USERNAME, user.getString("username"));
                        editor.putString(Constants.PREFERENCES_USER_PROFILE, user.getString("profile"));
                        editor.putString(Constants.PREFERENCES_USER_PORTRAIT, user.getString("portrait"));
                        // apply writes to disk in the background but updates the in-memory
                        // preferences at once, so MainActivity already sees the new login values.
                        editor.apply();
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.finish();
                    } else {
                        // refused: show the server's text
                        Toast.makeText(activity, loginJSON.getString("result"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(activity, R.string.account_network_error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        VolleySingleton.getVolleySingleton(activity).addToRequestQueue(stringRequest);
    }
}
