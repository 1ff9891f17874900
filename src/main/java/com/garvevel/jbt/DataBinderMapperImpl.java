/*
 * Acts as a data binding mapper with no layouts of its own. Layout lookups go to a map that starts
 * empty, binding-variable ids resolve through a one-entry name table, and both getDataBinder
 * overloads return null once a tag check has passed. Lookups that this mapper cannot answer are
 * left to the base adapters mapper returned by collectDependencies.
 */
package com.garvevel.jbt;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    public static class LayoutIds {
        private LayoutIds() {
        }

        /**
         * Maps a layout tag to a layout id. It is created empty, and getLayoutId turns a missing
         * tag into 0.
         */
        public static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(0);
    }

    public static class BrIds {
        private BrIds() {
        }

        /**
         * Only id 0 is registered, under "_all", so convertBrIdToString returns null for any other
         * id.
         */
        public static final SparseArray<String> brIdNames = new SparseArray<String>(1);

        static {
            brIdNames.put(0, "_all");
        }
    }

    /**
     * Maps a layout id to a required tag id. It is private and nothing here fills it, so get falls
     * back to SparseIntArray's default of 0 and the tag checks below pass.
     */
    private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // Lists the base adapters mapper as a dependency so that it can answer what this mapper
        // cannot.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId) {
        int tagId = tagRequiredIds.get(layoutId);
        if (tagId > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIds.layoutIdMap.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = BrIds.brIdNames.get(localId);
        return tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
            int layoutId) {
        // A null or empty array returns null before views[0] is indexed.
        if(views == null || views.length == 0) {
            return null;
        }
        int tagId = tagRequiredIds.get(layoutId);
        if (tagId > 0 && (views[0]).getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }
}
