/*
 * NFC unlock screen that shows only the titled top bar.
 */
package com.telranex.iohawk.vehicle;

import com.telranex.iohawk.R;

public class NfcActivity extends TopBarActivity {
    public NfcActivity() {
        super(R.string.title_nfc_unlock);
    }
}
