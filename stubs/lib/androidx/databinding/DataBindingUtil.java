// Stand-in for androidx.databinding.DataBindingUtil (databinding-runtime), which no registry on
// this build's path serves. a(layoutId, inflater, parent) stands for inflate(inflater, layoutId,
// parent, false).
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil
{
    private static final DataBinderMapper sMapper = new DataBinderMapperImpl();

    public static ViewDataBinding a(int layoutId, LayoutInflater inflater, ViewGroup parent)
    {
        View view = inflater.inflate(layoutId, parent, false);
        return sMapper.b(layoutId, view);
    }
}
