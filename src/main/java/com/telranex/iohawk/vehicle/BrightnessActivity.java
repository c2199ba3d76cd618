/*
 * Instrument brightness settings screen that shows only the titled top bar.
 */
package com.telranex.iohawk.vehicle;

import com.telranex.iohawk.R;

public class BrightnessActivity extends TopBarActivity {
    public BrightnessActivity() {
        super(R.string.title_instrument_brightness);
    }
}
