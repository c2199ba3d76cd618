/*
 * Brake force settings screen that shows only the titled top bar.
 */
package com.telranex.iohawk.vehicle;

import com.telranex.iohawk.R;

public class BrakeForceActivity extends TopBarActivity {
    public BrakeForceActivity() {
        super(R.string.title_brake_force);
    }
}
