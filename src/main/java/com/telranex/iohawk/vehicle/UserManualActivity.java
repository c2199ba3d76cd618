package com.telranex.iohawk.vehicle;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telranex.iohawk.R;
import com.telranex.iohawk.utils.MyApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Shows the manual in a WebView. The back button only finishes this screen.
 */
public class UserManualActivity extends Activity implements View.OnClickListener {

    private String url_manual = "http://203.0.113.10/MobotUserManual.pdf";

    @ViewInject(R.id.webView)
    WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_manual);
        MyApplication.addActivity(this);
        //视图注入(一定要在setContentView之后.)
        ViewUtils.inject(this);

    }

    @OnClick({R.id.top_back_btn})
    @Override
    public void onClick(View v) {
        this.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This runs on every onStart, so the document reloads each time the screen returns to the
        // foreground. Overview mode with a wide viewport zooms out to fit the page width, and
        // a transparent background lets the screen show through.
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.loadUrl(url_manual);
    }
}
