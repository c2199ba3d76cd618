/*
 * Self-check screen that shows only the titled top bar.
 */
package com.telranex.iohawk.vehicle;

import com.telranex.iohawk.R;

public class CheckInfoActivity extends TopBarActivity {
    public CheckInfoActivity() {
        super(R.string.title_self_check);
    }
}
