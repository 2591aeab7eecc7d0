/*
 * Supplies the data-binding lookup for this module, which binds no layouts of its own.
 * collectDependencies hands over the base-adapters mapper and the common module's mapper, so
 * bindings from those modules are found through them.
 */
package com.jaltetec.organizer;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    public static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override
    public final List<DataBinderMapper> collectDependencies(){
        List<DataBinderMapper> bindingMappers=new ArrayList<DataBinderMapper>(2);
        bindingMappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        bindingMappers.add(new com.jaltetec.didgah.common.DataBinderMapperImpl());
        return bindingMappers;
    }

    @Override
    public final ViewDataBinding b(int layoutId,View view){
        // layoutIds gets no entries here, and SparseIntArray.get returns 0 for a missing key, so
        // the tag check is skipped and b returns null for every layout id.
        if (layoutIds.get(layoutId)>0) if (view.getTag()==null) throw new RuntimeException("view must have a tag");
        return null;
    }
}
