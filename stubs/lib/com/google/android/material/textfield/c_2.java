// Stand-in for Material's minified clear-text end icon delegate (package-private in the library,
// so no served class has this name); only the members ItemClickListener's kind 5 uses.
package com.google.android.material.textfield;

import android.widget.EditText;

public class c_2 {
    public EditText i;

    /** Refreshes the end icon state; nothing to refresh in this stand-in. */
    public void p() {
    }
}
