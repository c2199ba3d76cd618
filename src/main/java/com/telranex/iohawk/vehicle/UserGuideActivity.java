/*
 * Shows the guide layout and reacts to two button IDs in onClick; any other ID is ignored.
 */
package com.telranex.iohawk.vehicle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.telranex.iohawk.MainActivity;
import com.telranex.iohawk.R;
import com.telranex.iohawk.user.SignLoginActivity;
import com.telranex.iohawk.utils.Constants;
import com.telranex.iohawk.utils.MyApplication;

/**
 * First-run guide, opened by LauncherActivity while PREFERENCES_FIRST_IN is true. The go button
 * clears that flag and opens the home or the login screen as LauncherActivity.goHome does.
 */
public class UserGuideActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        // Binding must come after setContentView so the layout's views exist when they are looked
        // up.
        ButterKnife.bind(this);
    }

    void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_bar_back_btn:
                finish();
                break;
            case R.id.user_guide_go_btn:
                // apply writes in the background, but the in-memory value changes at once, so the
                // next read already sees false.
                MyApplication.preferences.edit().putBoolean(Constants.PREFERENCES_FIRST_IN, false).apply();
                // A missing login flag reads as false and leads to SignLoginActivity.
                boolean isLogin = MyApplication.preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false);
                startActivity(new Intent(this, isLogin ? MainActivity.class : SignLoginActivity.class));
                // Finishing removes the guide from the back stack, so Back from the next screen
                // does not return here.
                finish();
                break;
        }
    }
}
