// Stand-in for the androidx.databinding.DataBinderMapperImpl that the data-binding compiler
// generates for the application module: it merges the app's own mapper.
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Merges mappers itself, unlike the generated class, which inherits the merging from the runtime's
 * MergedDataBinderMapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper
{
    private final List<DataBinderMapper> mappers = new ArrayList<>();

    public DataBinderMapperImpl()
    {
        add(new com.jaltetec.organizer.DataBinderMapperImpl());
    }

    private void add(DataBinderMapper mapper)
    {
        for (DataBinderMapper m : mappers) if (m.getClass() == mapper.getClass()) return;
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) add(dependency);
    }

    @Override
    public ViewDataBinding b(int layoutId, View view)
    {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.b(layoutId, view);
            if (binding != null) return binding;
        }
        return null;
    }
}
