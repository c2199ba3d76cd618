package com.telranex.iohawk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.hawk.Hawk;
import com.telranex.iohawk.bluetooth.LFBluetootService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Application: shared preferences, the Retrofit link to the server, the open activities.
 * Also starts the BLE service so that LFBluetootService.getInstent() is set on every screen.
 */
public class MyApplication extends Application {

    public static SharedPreferences preferences;
    public static Context mContext;
    private static List<Activity> activityList = new ArrayList<>();
    private static NetLink netLink;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        preferences = getSharedPreferences("iohawk", Context.MODE_PRIVATE);
        Hawk.init(this).build();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        startService(new Intent(this, LFBluetootService.class));
    }

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    // Retrofit 接口，只创建一次. Call callbacks run on the main thread, as Retrofit does on a device
    // (on a plain JVM, e.g. under Robolectric, it would call back on its own threads).
    public static synchronized NetLink getNetLink() {
        if (netLink == null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            netLink = new Retrofit.Builder()
                    .baseUrl(Constants.ABSOLUTE_URL)
                    .callbackExecutor(mainHandler::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(NetLink.class);
        }
        return netLink;
    }
}
