package androidx.appcompat.widget;

/** One day column of the N-day header: a today, b holiday, c the day number, d the weekday name. */
public final class j3_2 {
    public boolean a;
    public boolean b;
    public String c;
    public String d;
}
