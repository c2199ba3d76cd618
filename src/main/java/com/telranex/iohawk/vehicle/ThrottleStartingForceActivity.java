/*
 * Throttle starting force settings screen that shows only the titled top bar.
 */
package com.telranex.iohawk.vehicle;

import com.telranex.iohawk.R;

public class ThrottleStartingForceActivity extends TopBarActivity {
    public ThrottleStartingForceActivity() {
        super(R.string.title_throttle_starting_force);
    }
}
