/*
 * Cycling information screen that shows only the titled top bar.
 */
package com.telranex.iohawk.vehicle;

import com.telranex.iohawk.R;

public class CycleInfoActivity extends TopBarActivity {
    public CycleInfoActivity() {
        super(R.string.title_cycling_info);
    }
}
