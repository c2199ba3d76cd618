/*
 * Lists the user's uploaded rides: onCreate injects the views, attaches an empty adapter and posts
 * one request carrying the saved token and method=list. On a "0" status each entry of result
 * becomes one text row through recordText, which converts units before formatting; a network
 * failure only shows a toast.
 */
package com.telranex.iohawk.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telranex.iohawk.R;
import com.telranex.iohawk.utils.ChangeToHour;
import com.telranex.iohawk.utils.Constants;
import com.telranex.iohawk.utils.MyApplication;
import com.telranex.iohawk.utils.VolleySingleton;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The rides the logged-in user uploaded (VehicleFragment posts them with method=save), listed
 * from the server with method=list.
 */
public class TrackRecordActivity extends AppCompatActivity {
    @ViewInject(R.id.top_back_title)
    TextView title;
    @ViewInject(R.id.track_record_list)
    ListView recordList;

    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_record);

        // Must follow setContentView, because injection looks up the annotated views in that
        // layout; title is null until then.
        ViewUtils.inject(this);
        title.setText(R.string.track_record_title);

        // Starts empty; rows are added as the reply is parsed.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        recordList.setAdapter(adapter);
        getRecords();
    }

    private void getRecords() {
        Map<String, String> params = new HashMap<String, String>();
        // A missing token is sent as an empty string, and the server's reply decides what is
        // shown.
        params.put("token", MyApplication.preferences.getString(Constants.PREFERENCES_USER_TOKEN, ""));
        params.put("method", "list");

        // Volley delivers both listeners on the main thread, so the adapter is changed directly.
        StringRequest request = new StringRequest(Request.Method.POST, Constants.UPDATE_ACTIVITY_ROUTE, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject recordJSON = new JSONObject(s);
                    // Any other status leaves the list empty.
                    if (recordJSON.getString("status").equals("0")) {
                        JSONArray records = recordJSON.getJSONArray("result");
                        for (int i = 0; i < records.length(); i++) {
                            adapter.add(recordText(records.getJSONObject(i)));
                        }
                    }
                } catch (JSONException e) {
                    // A JSON error stops the loop; rows added before it stay in the list.
                    e.printStackTrace();
                }
                // Attached after the reply, so the empty text appears only once loading is done;
                // after a network error it is not attached.
                recordList.setEmptyView(findViewById(R.id.track_record_empty));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(TrackRecordActivity.this, R.string.account_network_error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends this map as the POST form body.
                return params;
            }
        };
        VolleySingleton.getVolleySingleton(this).addToRequestQueue(request);
    }

    // time is in epoch seconds, distance in metres, timeLong in seconds and topSpeed in m/s
    private String recordText(JSONObject record) throws JSONException {
        // Seconds times 1000 gives the milliseconds Date expects; the text uses the device's time
        // zone and locale.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .format(new Date(Long.parseLong(record.getString("time")) * 1000));
        // E.g. distance "2500" gives 2.5 km, and topSpeed "5" m/s times 3.6 gives 18 km/h.
        double km = Double.parseDouble(record.getString("distance")) / 1000;
        double topSpeed = Double.parseDouble(record.getString("topSpeed")) * 3.6;
        // Fills the row format with date, km, the duration from ChangeToHour, top speed and the
        // start and end texts; a missing key throws JSONException, which ends the loop in
        // onResponse.
        return getString(R.string.track_record_row, date, km,
                ChangeToHour.SecondToMin(Long.parseLong(record.getString("timeLong"))), topSpeed,
                record.getString("start"), record.getString("end"));
    }

    @OnClick({R.id.top_back_btn})
    public void onClick(View view) {
        finish();
    }
}
