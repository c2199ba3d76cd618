/*
 * Screen with two rows that each open ChangeVehicleActivity. An "edit_type" extra of "name" or
 * "color" tells that screen which one to edit. A back button finishes this screen. onCreate binds
 * the views, keeps the returned Unbinder, sets the title, and fetches the app-wide preferences and
 * an editor for them. onDestroy releases the bindings before calling the superclass.
 */
package com.telranex.iohawk.vehicle;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telranex.iohawk.R;
import com.telranex.iohawk.utils.MyApplication;

public class VehicleNameColorActivity extends AppCompatActivity {

    @BindView(R.id.top_back_btn)
    ImageView topBackBtn;
    @BindView(R.id.top_back_title)
    TextView topBackTitle;
    @BindView(R.id.line_1)
    LinearLayout line1;
    @BindView(R.id.line_2)
    LinearLayout line2;

    Unbinder unbinder;

    private SharedPreferences preferences;
    private SharedPreferences.Editor mEditor;
    private boolean isClick = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_name_color);
        // The Unbinder is kept so that onDestroy can clear the view fields and click listeners.
        unbinder = ButterKnife.bind(this);

        topBackTitle.setText(R.string.vehicle_name_color);
        preferences = MyApplication.preferences;
        mEditor = preferences.edit();
    }

    /**
     * All three views share this handler, and the view id selects the action. A view whose id
     * matches no case does nothing.
     */
    @OnClick({R.id.top_back_btn, R.id.line_1, R.id.line_2})
    public void onClick(View v) {
        Intent intent = null;

        switch (v.getId()) {
            case R.id.top_back_btn:
                this.finish();
                break;
            case R.id.line_1:
                intent = new Intent(this, ChangeVehicleActivity.class);
                intent.putExtra("edit_type","name");
                startActivity(intent);
                break;
            case R.id.line_2:
                intent = new Intent(this, ChangeVehicleActivity.class);
                intent.putExtra("edit_type","color");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // This runs before super.onDestroy. It must run only once, because a second unbind throws.
        unbinder.unbind();
        super.onDestroy();
    }
}
