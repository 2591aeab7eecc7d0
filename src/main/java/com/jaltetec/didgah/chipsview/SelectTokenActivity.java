package com.jaltetec.didgah.chipsview;

import java.util.List;

/**
 * Host of SelectTokenFragment. tokenCache holds the tokens handed to the screen outside its
 * arguments; the fragment clears it once it has read them. Nothing in the app opens this screen.
 */
public final class SelectTokenActivity {
    public static List tokenCache;
}
