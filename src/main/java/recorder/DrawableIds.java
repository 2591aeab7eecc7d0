/*
 * Supplies seven distinct integer drawable identifiers, each a blank static final set once in the
 * static initializer. RecordButtonListener passes ic_stop_button to setImageResource when
 * recording starts.
 */
package recorder;

public abstract class DrawableIds {
    static {
        ic_mic = 2131820548;
        ic_mic_white = 2131820550;
        ic_mic_black = 2131820549;
        ic_action_stop = 2131820544;
        ic_rec_button = 2131820551;
        ic_stop_white = 2131820554;
        ic_stop_button = 2131820553;
    }


    public static final int ic_mic;


    public static final int ic_mic_white;


    public static final int ic_mic_black;


    public static final int ic_action_stop;


    public static final int ic_rec_button;


    public static final int ic_stop_white;


    public static final int ic_stop_button;
}
