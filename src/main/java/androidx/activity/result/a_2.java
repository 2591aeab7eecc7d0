package androidx.activity.result;

/** ActivityResultCallback under its minified name; onActivityResult hands on to a. */
@SuppressWarnings("rawtypes")
public interface a_2 extends ActivityResultCallback {

    /** onActivityResult */
    void a(Object result);

    @Override
    default void onActivityResult(Object result) {
        a(result);
    }
}
