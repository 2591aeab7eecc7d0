package androidx.fragment.app;

import androidx.lifecycle.Lifecycle;

/**
 * BackStackRecord under its minified name: the transaction that FragmentManager.beginTransaction()
 * opens. BackStackRecord is not public, so this holds the transaction and maps the short members
 * onto FragmentTransaction's.
 */
public final class a_2 {
    public final FragmentTransaction transaction;

    public a_2(FragmentManager fragmentManager) {
        this.transaction = fragmentManager.beginTransaction();
    }

    /** addToBackStack(null) */
    public final void c() {
        transaction.addToBackStack(null);
    }

    /** commitInternal: commit, or commitAllowingStateLoss */
    public final int e(boolean allowStateLoss) {
        return allowStateLoss ? transaction.commitAllowingStateLoss() : transaction.commit();
    }

    /** doAddOp; callers pass op 1, an add */
    public final void g(int containerViewId, Fragment fragment, String tag, int op) {
        transaction.add(containerViewId, fragment, tag);
    }

    /** replace */
    public final void j(int containerViewId, Fragment fragment, String tag) {
        transaction.replace(containerViewId, fragment, tag);
    }

    /** setMaxLifecycle */
    public final void k(Fragment fragment, Lifecycle.State state) {
        transaction.setMaxLifecycle(fragment, state);
    }
}
