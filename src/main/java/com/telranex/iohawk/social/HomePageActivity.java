/*
 * Shows a profile page: the name, profile text and avatar come straight from the stored login
 * values, while the vehicle list is fetched with the stored token, the user id from the extra and
 * the "getinfo" method. Each vehicle becomes one text row of its bluetooth, model and mileage
 * values, and the empty view is attached only once a reply arrives.
 */
package com.telranex.iohawk.social;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telranex.iohawk.R;
import com.telranex.iohawk.bean.HomepageInfoData;
import com.telranex.iohawk.utils.Constants;
import com.telranex.iohawk.utils.MyApplication;
import com.telranex.iohawk.utils.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home page of the user in the extra Constants.HOME_PAGE_ID (the logged-in user): name,
 * avatar and profile from the stored login, and the user's vehicles from the server.
 */
public class HomePageActivity extends AppCompatActivity {
    @ViewInject(R.id.top_back_title)
    TextView title;
    @ViewInject(R.id.home_page_avatar)
    ImageView avatar;
    @ViewInject(R.id.home_page_name)
    TextView name;
    @ViewInject(R.id.home_page_profile)
    TextView profile;
    @ViewInject(R.id.home_page_vehicles)
    ListView vehicleList;

    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);

        // Must follow setContentView so the annotated views exist before they are used.
        ViewUtils.inject(this);
        title.setText(R.string.home_page_title);

        SharedPreferences preferences = MyApplication.preferences;
        name.setText(preferences.getString(Constants.PREFERENCES_USERNAME, ""));
        profile.setText(preferences.getString(Constants.PREFERENCES_USER_PROFILE, ""));
        String portrait = preferences.getString(Constants.PREFERENCES_USER_PORTRAIT, "");
        // With no stored portrait the layout's own avatar stays; otherwise the stored path is
        // appended to ABSOLUTE_URL.
        if (!TextUtils.isEmpty(portrait)) {
            ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + portrait, avatar,
                    Utils.getPortraitImageOptions());
        }

        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        vehicleList.setAdapter(adapter);

        // Passed on as is; it is null when the extra is absent.
        String userId = getIntent().getStringExtra(Constants.HOME_PAGE_ID);
        // Retrofit's enqueue runs the call in the background and on Android delivers the callback
        // on the main thread, so the adapter is updated directly.
        MyApplication.getNetLink().getPageInfoData(preferences.getString(Constants.PREFERENCES_USER_TOKEN, ""),
                userId, "getinfo").enqueue(new Callback<HomepageInfoData>() {
            @Override
            public void onResponse(Call<HomepageInfoData> call, Response<HomepageInfoData> response) {
                HomepageInfoData infoData = response.body();
                // A missing body, as on an HTTP error, or a status other than "0" adds no rows.
                if (infoData != null && "0".equals(infoData.getStatus())) {
                    for (HomepageInfoData.ResultList vehicle : infoData.getResult()) {
                        // the mileage is known only once the vehicle has reported its odometer
                        adapter.add(getString(R.string.home_page_vehicle_row, vehicle.getBluetooth(),
                                vehicle.getModel(), vehicle.getMileage() == null ? "-" : vehicle.getMileage()));
                    }
                }
                // Attached after any reply, so the no-vehicle text appears only once loading is
                // done.
                vehicleList.setEmptyView(findViewById(R.id.home_page_no_vehicle));
            }

            @Override
            public void onFailure(Call<HomepageInfoData> call, Throwable t) {
            }
        });
    }

    @OnClick({R.id.top_back_btn})
    public void onClick(View view) {
        finish();
    }
}
