/*
 * Twelve month background drawable ids, each copied from R.drawable under the same name, so other
 * classes can use them through this class.
 */
package picker;

import com.jaltetec.didgah.organizer.R;

/**
 * Month background drawables, as generated in R.
 */
public abstract class Drawables {
    /**
     * Fields are declared from farvardin to esfand. Nothing here maps a month number to a field,
     * so a caller that chooses by month has to do that mapping itself.
     */
    public static final int background_month_farvardin = R.drawable.background_month_farvardin;
    public static final int background_month_ordibehesht = R.drawable.background_month_ordibehesht;
    public static final int background_month_khordad = R.drawable.background_month_khordad;
    public static final int background_month_tir = R.drawable.background_month_tir;
    public static final int background_month_mordad = R.drawable.background_month_mordad;
    public static final int background_month_shahrivar = R.drawable.background_month_shahrivar;
    public static final int background_month_mehr = R.drawable.background_month_mehr;
    public static final int background_month_aban = R.drawable.background_month_aban;
    public static final int background_month_azar = R.drawable.background_month_azar;
    public static final int background_month_dey = R.drawable.background_month_dey;
    public static final int background_month_bahman = R.drawable.background_month_bahman;
    public static final int background_month_esfand = R.drawable.background_month_esfand;
}
