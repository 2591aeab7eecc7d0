/*
 * Static helpers for duration values packed into a long. addValues stores in-range sums as the
 * count times 1,000,000 plus a remainder, shifted left one bit, and clamps out-of-range sums into
 * an encoded extreme. isInfinite checks for the two encoded extremes.
 */
package app.time;

import worker.DurationSupport;

/**
 * Helpers for encoded duration values.
 */
public abstract class Duration implements Comparable {

    public static final int ZERO;
    public static final long INFINITE;
    public static final long NEG_INFINITE;

    static {
        ZERO = 0;
        int mode = DurationConstants.mode;
        INFINITE = DurationSupport.fromMillis(4611686018427387903L);
        NEG_INFINITE = DurationSupport.fromMillis(-4611686018427387903L);
    }

    /**
     * value2 is split by 1,000,000 into a quotient added to value1 and a remainder kept as is. For
     * value1 = 3 and value2 = 2,500,000, sum is 5 and the result is (5,000,000 + 500,000) << 1 =
     * 11,000,000.
     */
    public static final long addValues(long value1, long value2) {
        long factor = 1000000;
        long quotient = value2 / factor;
        long sum = value1 + quotient;
        if (-4611686018426L <= sum && sum < 4611686018427L) {
            int mode = DurationConstants.mode;
            // The shift applies to the whole sum, because + binds tighter than << in Java.
            return sum * factor + (value2 - quotient * factor) << 1;
        }
        // out of range: clamp and encode as an infinite-bounded value
        return DurationSupport.fromMillis(DurationSupport.clamp(sum, -4611686018427387903L, 4611686018427387903L));
    }

    public static final boolean isInfinite(long value) {
        return value == INFINITE || value == NEG_INFINITE;
    }
}
