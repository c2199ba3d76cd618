package com.telranex.iohawk;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.telranex.iohawk.vehicle.VehicleFragment;

/**
 * Home screen: hosts the vehicle page above a bottom tab bar, which the page hides while its map
 * is open.
 */
public class MainActivity extends AppCompatActivity implements VehicleFragment.ShowTabLayout {
    private View tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabLayout = findViewById(R.id.main_tab_layout);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_container, VehicleFragment.newInstance()).commit();
        }
    }

    @Override
    public void showTab(boolean isShow) {
        tabLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
