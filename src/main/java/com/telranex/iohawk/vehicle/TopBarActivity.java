package com.telranex.iohawk.vehicle;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telranex.iohawk.R;

/**
 * A Settings screen for which the scooter has no command yet: only the top bar, whose title names
 * the screen and whose back button finishes it.
 */
public abstract class TopBarActivity extends AppCompatActivity {
    private final int titleId;

    protected TopBarActivity(int titleId) {
        this.titleId = titleId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_top_bar);
        ((TextView) findViewById(R.id.top_back_title)).setText(titleId);
        findViewById(R.id.top_back_btn).setOnClickListener(v -> finish());
    }
}
