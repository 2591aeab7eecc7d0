package dialog;

import androidx.fragment.app.Fragment;

/**
 * Empty fragment: it has no view of its own and only holds a place in a pane.
 */
public class BaseDialogFragment extends Fragment {
}
