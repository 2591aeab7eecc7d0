// Stand-in for androidx.databinding.DataBinderMapper (databinding-runtime), which no registry on
// this build's path serves. b(layoutId, view) stands for getDataBinder.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper
{
    public List<DataBinderMapper> collectDependencies()
    {
        return Collections.emptyList();
    }

    public abstract ViewDataBinding b(int layoutId, View view);
}
