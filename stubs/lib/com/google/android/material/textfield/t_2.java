// Stand-in for Material's minified password toggle end icon delegate (package-private in the
// library, so no served class has this name); only the members ItemClickListener's kind 7 uses.
package com.google.android.material.textfield;

import android.widget.EditText;

public class t_2 {
    public EditText f_2;

    /** Refreshes the end icon state; nothing to refresh in this stand-in. */
    public void p() {
    }
}
