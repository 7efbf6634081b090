/*
 * Data binding mapper for this module that registers no layouts of its own. With its layout table
 * empty, both getDataBinder overloads return null, getLayoutId returns 0, and only binding id 0
 * resolves to a name. collectDependencies gives the framework one DependencyBinderMapper, so
 * lookups this mapper cannot answer can be served by that one.
 */
package com.velvatra.lib.reddot;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bx.calmelor.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import binding.DependencyBinderMapper;

public class RedDotDataBinderMapper extends DataBinderMapper {
    /**
     * Created with no entries. get returns 0 for any id not present, and the <= 0 checks below
     * treat that as a layout this mapper does not handle.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View root, int layoutId) {
        // AppMethodBeat.i and .o bracket every method with the same number, and an .o call
        // precedes each return and throw so entry and exit stay paired.
        AppMethodBeat.i(17492);
        // The view-must-have-a-tag exception is reached only for a registered layout whose root
        // view has no tag.
        if (layoutIds.get(layoutId) <= 0 || root.getTag() != null) {
            AppMethodBeat.o(17492);
            return null;
        }
        RuntimeException runtimeException = new RuntimeException("view must have a tag");
        AppMethodBeat.o(17492);
        throw runtimeException;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        AppMethodBeat.i(17493);
        // A null or empty array returns null before views[0] is read.
        if (views == null || views.length == 0) {
            AppMethodBeat.o(17493);
            return null;
        } else if (layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            AppMethodBeat.o(17493);
            return null;
        } else {
            RuntimeException runtimeException = new RuntimeException("view must have a tag");
            AppMethodBeat.o(17493);
            throw runtimeException;
        }
    }

    @Override
    public int getLayoutId(String tag) {
        AppMethodBeat.i(17494);
        if (tag == null) {
            AppMethodBeat.o(17494);
            return 0;
        }
        // Unknown tags map to 0, the same value returned for a null tag.
        Integer tmpVal = IdLookupHolder.idsByName.get(tag);
        int layoutId = tmpVal != null ? tmpVal : 0;
        AppMethodBeat.o(17494);
        return layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        AppMethodBeat.i(17495);
        // Only id 0 is present, so any other id yields null from SparseArray.get.
        String tmpStr = (String) NameLookupHolder.namesById.get(localId);
        AppMethodBeat.o(17495);
        return tmpStr;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        AppMethodBeat.i(17497);
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new DependencyBinderMapper());
        AppMethodBeat.o(17497);
        return arrayList;
    }

    static {
        AppMethodBeat.i(17498);
        AppMethodBeat.o(17498);
    }

    /**
     * The nested holder classes defer building their lookup tables until first use, through class
     * initialization of the nested class.
     */
    private static class NameLookupHolder {
        static final SparseArray<String> namesById = new SparseArray(2);

        static {
            AppMethodBeat.i(17488);
            namesById.put(0, "_all");
            AppMethodBeat.o(17488);
        }
    }

    private static class IdLookupHolder {
        static final HashMap<String, Integer> idsByName = new HashMap(0);

        static {
            AppMethodBeat.i(17489);
            AppMethodBeat.o(17489);
        }
    }
}
