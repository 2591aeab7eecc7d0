package androidx.recyclerview.widget;

/**
 * Which day of a multi-day event a box or row shows: day a of b, written into the event title as
 * the multi-day info.
 */
public final class d1 {
    public final int a;
    public final int b;

    public d1(int a, int b) {
        this.a = a;
        this.b = b;
    }

    /** No info (null) for a count of 0: the event is not shown as a multi-day one. */
    public static d1 a(int index, int count) {
        return count == 0 ? null : new d1(index, count);
    }
}
