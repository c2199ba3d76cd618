package com.telranex.iohawk.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telranex.iohawk.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * The user agreement, opened from the policy tip of the sign-up screens
 * (extra "extra_data" = "user_agreement", its only value).
 */
public class AgreementActivity extends AppCompatActivity {
    @ViewInject(R.id.top_back_title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);

        ViewUtils.inject(this);
        title.setText(R.string.agreement_title);
    }

    @OnClick({R.id.top_back_btn})
    public void onClick(View view) {
        finish();
    }
}
