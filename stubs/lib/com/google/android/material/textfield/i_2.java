// Stand-in for Material's minified dropdown menu end icon delegate (package-private in the
// library, so no served class has this name); only the member ItemClickListener's kind 6 calls.
package com.google.android.material.textfield;

public class i_2 {

    /** Shows or hides the dropdown; nothing to show in this stand-in. */
    public void t() {
    }
}
