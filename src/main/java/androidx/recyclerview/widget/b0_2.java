package androidx.recyclerview.widget;

/**
 * GridLayoutManager.SpanSizeLookup under its minified name. Kind 1 lays out the trial on-boarding
 * grid of 5 spans: the brand row (position 0) takes the whole width, and each following group of
 * three rows (see TrialOnBoardingAdapter) shares one line, the page content taking 3 spans and the
 * two header or subscription cells 1 span each. Other kinds give every position one span.
 */
public final class b0_2 extends GridLayoutManager.SpanSizeLookup {
    public final int kind;

    public b0_2(int kind) {
        this.kind = kind;
    }

    @Override
    public int getSpanSize(int position) {
        if (kind != 1) {
            return 1;
        }
        if (position == 0) {
            return 5;
        }
        return (position - 1) % 3 == 0 ? 3 : 1;
    }
}
