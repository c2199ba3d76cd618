/*
 * Runs the launch screen: each time the activity starts it fades the logo in, then checks the
 * runtime permissions for this Android level and continues to the next screen. Missing permissions
 * are requested with code 101, and onRequestPermissionsResult either shows a dialog leading to the
 * app settings or continues. Continuing reads the first-run and login flags from shared
 * preferences into fields, then posts a message. The handler opens the user guide, the main screen
 * or the sign-in screen, and this activity finishes.
 */
package com.telranex.iohawk;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telranex.iohawk.user.SignLoginActivity;
import com.telranex.iohawk.vehicle.UserGuideActivity;
import com.telranex.iohawk.utils.Constants;
import com.telranex.iohawk.utils.MyApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @description 欢迎页
 */
public class LauncherActivity extends Activity {
    /**
     * Message codes posted by startActivity(). GO_GUIDE opens the guide directly, while GO_HOME
     * goes through goHome, which reads isLogin.
     */
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;

    private static final String TAG = "LauncherActivity";

    /**
     * Taken from MyApplication in onCreate, so it is set before startActivity() reads the flags
     * from it.
     */
    private SharedPreferences preferences;
    /**
     * These fields are filled by ViewUtils.inject in onCreate, which has to run after
     * setContentView so the views exist.
     */
    @ViewInject(R.id.launcher_logo)
    ImageView launcherLogo;
    @ViewInject(R.id.launcher_logo02)
    ImageView launcherLogo02;

    /**
     * Both flags are overwritten from preferences on every startActivity() call. isLogin is read
     * later, when the posted GO_HOME message reaches goHome.
     */
    private boolean isFirstIn = false;
    private boolean isLogin;

    private String[] permission01;
    private String[] permissions02;
    private String[] permissions03;
    /**
     * Each list holds only the permissions not yet granted. It is cleared before each check, so
     * repeated checks after onStart do not pile up duplicates.
     */
    List<String> permission01List = new ArrayList<>();
    List<String> permission02List = new ArrayList<>();
    List<String> permission03List = new ArrayList<>();

    /**
     * This is created during construction on the main thread, so messages are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any other message code is passed only to the superclass handler.
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
                case GO_GUIDE:
                    startActivity(new Intent(LauncherActivity.this, UserGuideActivity.class));
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        MyApplication.addActivity(this);
        ViewUtils.inject(this);
        preferences = MyApplication.preferences;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, for example on returning from the
        // settings screen, so the animation and the permission check that follows it run again.
        showLogoAnima();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void showLogoAnima() {
        // Fades from 0.8 to 1.0 alpha over 2000 ms. checkPermission is called only when the
        // animation ends, so the logo shows for about two seconds before anything else happens.
        AlphaAnimation aa = new AlphaAnimation(0.8f, 1.0f);
        aa.setDuration(2000);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                checkPermission();
            }
        });
        // The animation is attached to the view rather than started here. Its end callback is the
        // only path from this method into the permission check.
        launcherLogo.setAnimation(aa);
    }


    private void startActivity() {
        // The first-run flag defaults to true when the key is absent, so a fresh install goes to
        // the guide. The login flag defaults to false, which leads to sign-in.
        isFirstIn = preferences.getBoolean(Constants.PREFERENCES_FIRST_IN, true);
        isLogin = preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false);
        // Posting GO_GUIDE or GO_HOME opens the next screen on a later pass of the main loop
        // instead of inside the permission or animation callback.
        mHandler.sendEmptyMessage(isFirstIn ? GO_GUIDE : GO_HOME);
    }

    /**
     * 检查所需的权限是否已经获取(蓝牙权限，存储权限，位置权限)，没有获取就请求获取
     */
    private void checkPermission() {
        // Three branches by API level. Level 33 and up asks for READ_MEDIA_IMAGES instead of
        // external storage. Levels 31 and 32 ask for storage plus BLUETOOTH_SCAN and
        // BLUETOOTH_CONNECT. Below 31 the older BLUETOOTH and BLUETOOTH_ADMIN are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {//当安卓版本大于等于33时，存储权限改为读取图片权限
            // 附近设备-蓝牙权限(扫描,连接)
            permissions02 = new String[]{ Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_FINE_LOCATION};
            Log.i("checkPermission " + Build.VERSION.SDK_INT, ">=33");
            permission02List.clear();
            for (int i = 0; i < permissions02.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions02[i]) != PackageManager.PERMISSION_GRANTED) {
                    permission02List.add(permissions02[i]);
                    Log.i("checkPermission", ">size==" + permission02List.size() + "leng==" + permissions02.length);
                }
            }
            // Example: if only BLUETOOTH_SCAN is missing, the list has one entry and a one-item
            // request goes out with code 101. An empty list means everything is granted, so the
            // app continues at once.
            if (permission02List.size() > 0) {//如果获取(所需权限)size大于0，说明没有获取(相应权限),进行请求权限
                ActivityCompat.requestPermissions(this, permission02List.toArray(new String[permission02List.size()]), 101);
            } else {//权限全部开
                startActivity();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {//当安卓版本大于等于31时，蓝牙权限及位置权限归到附近设备下且蓝牙权限拆分为三个
            // 附近设备-蓝牙权限(扫描,连接)
            permissions02 = new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION};
            Log.i("hahahah002 " + Build.VERSION.SDK_INT, ">31");
            permission02List.clear();
            for (int i = 0; i < permissions02.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions02[i]) != PackageManager.PERMISSION_GRANTED) {
                    permission02List.add(permissions02[i]);
                    Log.i("hahahah002", ">size==" + permission02List.size() + "leng==" + permissions02.length);
                }
            }
            if (permission02List.size() > 0) {//如果获取(所需权限)size大于0，说明没有获取(相应权限),进行请求权限
                ActivityCompat.requestPermissions(this, permission02List.toArray(new String[permission02List.size()]), 101);

            } else {//权限全部开
                startActivity();
            }
        } else {//当安卓版本小于31时，请求存储、蓝牙及位置权限
            // Below level 31 the storage, Bluetooth and location permissions are collected in the
            // permission01 array and list.
            permission01 = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
            permission01List.clear();
            Log.i("hahahah002", "<31");
            for (int i = 0; i < permission01.length; i++) {//如果权限没有授权,添加到permissionList，等待申请授权
                if (ContextCompat.checkSelfPermission(this, permission01[i]) != PackageManager.PERMISSION_GRANTED) {
                    permission01List.add(permission01[i]);
                }
            }
            if (permission01List.size() > 0) {//如果获取(所需权限)size大于0，说明没有获取(相应权限),进行请求权限
                Log.i("hahahah002", "<permission01List");
                ActivityCompat.requestPermissions(this, permission01List.toArray(new String[permission01List.size()]), 101);
                Log.d(TAG, "checkPermission: "+permission01List.toArray(new String[permission01List.size()]).toString());
            } else {//权限全部开
                startActivity();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // All three branches of checkPermission use request code 101, so this is the only result
        // handled here.
        if (requestCode == 101) {
            //第一个权限被拒绝时，检查读写权限；否则继续
            if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // On level 33 and up, only READ_MEDIA_IMAGES decides whether the settings dialog
                // appears.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                    //未授权，弹框提示其授权
                    requestPermissionDialog();//提示用户授权
                    Toast.makeText(this, R.string.permission_hint_text, Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "onRequestPermissionsResult33: 您需要允许读写权限");
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //未授权，弹框提示其授权
                    requestPermissionDialog();//提示用户授权
                    Toast.makeText(this, R.string.permission_hint_text, Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "onRequestPermissionsResult: 您需要允许读写权限");
                } else {
                    // The first permission was denied but the storage or image permission is held,
                    // so the app continues without showing the dialog.
                    startActivity();
                }
            } else {
                startActivity();
            }
        }
    }

    /**
     * 提示用户授权
     */
    private void requestPermissionDialog() {
        // 创建dialog，这个dialog可以自定义
        final Dialog dialog = new Dialog(this, R.style.dialog_warn);
        dialog.setContentView(R.layout.layout_permission);
        // Touching outside does not close the dialog. It is closed from the ok button, which also
        // opens the settings page.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // 引导用户至应用权限设置
                Intent intent = new Intent();
                // Opens this package's app details page in system settings. When the user comes
                // back, onStart runs the animation and the permission check again.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
    }

    /**
     * 判断是否前往首页面
     */
    private void goHome() {
        // Both branches call finish, so pressing back from the next screen does not return to this
        // launch screen.
        if (isLogin) {
            startActivity(new Intent(LauncherActivity.this, MainActivity.class));
            finish();
        } else {
            startActivity(new Intent(LauncherActivity.this, SignLoginActivity.class));
            finish();
        }
    }
}
