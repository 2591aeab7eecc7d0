package library;

import com.jaltetec.didgah.organizer.R;

/**
 * Tag key under which a data binding is stored on its root view, as generated in R.
 */
public abstract class BindingIds {
    public static final int dataBinding = R.id.dataBinding;
}
