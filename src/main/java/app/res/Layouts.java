package app.res;

import com.jaltetec.didgah.organizer.R;

/**
 * Layout resource ids, as generated in R.
 */
public abstract class Layouts {
    public static final int activity_voice_recorder = R.layout.activity_voice_recorder;
    public static final int expandable_textview = R.layout.expandable_textview;
}
