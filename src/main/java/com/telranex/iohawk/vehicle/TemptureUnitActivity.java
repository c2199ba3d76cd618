/*
 * Temperature unit settings screen that shows only the titled top bar.
 */
package com.telranex.iohawk.vehicle;

import com.telranex.iohawk.R;

public class TemptureUnitActivity extends TopBarActivity {
    public TemptureUnitActivity() {
        super(R.string.title_temperature_unit);
    }
}
