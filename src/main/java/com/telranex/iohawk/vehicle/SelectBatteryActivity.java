/*
 * Lets the user pick one of two battery options, shown as rows with checkboxes, and keeps that
 * choice as a boolean in the app-wide shared preferences. onCreate reads the saved flag and passes
 * it to changeView, which sets both checkboxes and writes the flag back. Taps on either row or
 * either checkbox go through onClick into the same method.
 */
package com.telranex.iohawk.vehicle;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telranex.iohawk.R;
import com.telranex.iohawk.utils.Constants;
import com.telranex.iohawk.utils.MyApplication;

public class SelectBatteryActivity extends AppCompatActivity {

    @BindView(R.id.top_back_btn)
    ImageView topBackBtn;
    @BindView(R.id.top_back_title)
    TextView topBackTitle;
    private SharedPreferences preferences;
    private SharedPreferences.Editor mEditor;
    private boolean isClick = false;
    private boolean select_battery;

    Unbinder unbinder;
    @BindView(R.id.cb_1)
    CheckBox cb1;
    @BindView(R.id.line_1)
    LinearLayout line1;
    @BindView(R.id.cb_2)
    CheckBox cb2;
    @BindView(R.id.line_2)
    LinearLayout line2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_battery);
        unbinder = ButterKnife.bind(this);
        topBackTitle.setText(R.string.select_battery);

        preferences = MyApplication.preferences;
        mEditor = preferences.edit();

        // A missing key gives true, so on first launch the first option appears checked and
        // changeView saves it at once.
        select_battery = preferences.getBoolean(Constants.PREFERENCES_PREFERENCE_SELECT_BATTERY, true);
        changeView(select_battery);
    }

    /**
     * Both checkboxes are set explicitly rather than toggled, so a tap that has already flipped a
     * box is corrected. For example, tapping cb_1 while it is checked unchecks it, and this method
     * then checks it again. apply() writes to storage asynchronously.
     */
    private void changeView(boolean select_battery){
        if(select_battery){
            cb1.setChecked(true);
            cb2.setChecked(false);
        }else{
            cb1.setChecked(false);
            cb2.setChecked(true);
        }
        mEditor.putBoolean(Constants.PREFERENCES_PREFERENCE_SELECT_BATTERY, select_battery).apply();
    }

    /**
     * A row id and its checkbox id map to the same choice, so a tap anywhere on a row selects that
     * option.
     */
    @OnClick({R.id.line_1, R.id.line_2, R.id.top_back_btn, R.id.cb_1, R.id.cb_2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.cb_1:
            case R.id.line_1:
                select_battery = true;
                changeView(select_battery);
                break;
            case R.id.cb_2:
            case R.id.line_2:
                select_battery = false;
                changeView(select_battery);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the view references and click listeners before teardown. A second unbind would
        // throw.
        unbinder.unbind();
        super.onDestroy();
    }
}
