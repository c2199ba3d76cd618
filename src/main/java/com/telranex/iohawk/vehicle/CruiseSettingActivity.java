/*
 * Cruise settings screen that shows only the titled top bar.
 */
package com.telranex.iohawk.vehicle;

import com.telranex.iohawk.R;

public class CruiseSettingActivity extends TopBarActivity {
    public CruiseSettingActivity() {
        super(R.string.title_cruise_setting);
    }
}
