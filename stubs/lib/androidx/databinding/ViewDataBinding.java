// Stand-in for androidx.databinding.ViewDataBinding (databinding-runtime), which no registry on
// this build's path serves. Only the members the generated bindings and mappers of the app use.
package androidx.databinding;

import android.view.View;
import android.view.ViewGroup;

public abstract class ViewDataBinding
{
    public final View mRoot;
    private boolean mPendingRebind;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            executePendingBindings();
        }
    };

    protected ViewDataBinding(View root)
    {
        this.mRoot = root;
    }

    public View getRoot()
    {
        return mRoot;
    }

    protected abstract void executeBindings();

    public void executePendingBindings()
    {
        mPendingRebind = false;
        executeBindings();
    }

    public void requestRebind()
    {
        if (mPendingRebind) return;
        mPendingRebind = true;
        mRoot.post(mRebindRunnable);
    }

    /** notifyPropertyChanged of the runtime's BaseObservable: the app registers no observers. */
    public void U()
    {
    }

    /**
     * Puts the root (tag "layout/...") at index 0 and each view tagged "binding_N" at index N.
     */
    public static void mapBindings(View view, Object[] bindings, Object includes, boolean isRoot)
    {
        Object tag = view.getTag();
        if (isRoot && tag instanceof String && ((String) tag).startsWith("layout")) {
            bindings[0] = view;
        } else if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            bindings[Integer.parseInt(((String) tag).substring(8))] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) mapBindings(group.getChildAt(i), bindings, includes, false);
        }
    }
}
