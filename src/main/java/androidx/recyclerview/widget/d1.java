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

    public static d1 a(int index, int count) {
        return new d1(index, count);
    }
}
