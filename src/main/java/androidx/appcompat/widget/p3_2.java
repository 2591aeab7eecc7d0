package androidx.appcompat.widget;

/** Toolbar.OnMenuItemClickListener under its minified name. */
public interface p3_2 extends Toolbar.OnMenuItemClickListener {
}
