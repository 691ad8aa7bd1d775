/*
 * Maps layouts and binding ids for data binding, and delegates to the base-adapters mapper listed
 * by collectDependencies. Both lookup tables are empty apart from the "_all" binding id, so every
 * getDataBinder call returns null and getLayoutId returns 0.
 */
package com.i2c.mcpcc;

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

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * An empty SparseIntArray returns 0 for any key, so the "> 0" checks below never pass.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      } else {
        return null;
      }
    }
    return null;
  }

  @Override
  public  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      } else {
        return null;
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null tags map to 0 rather than reaching the HashMap lookup.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Id 0 gives "_all"; any other id gives null because SparseArray returns null for missing
    // keys.
    String tmpVal = BrIdNames.brIds.get(id);
    return tmpVal;
  }

  private static class BrIdNames {
    static final SparseArray<String> brIds = new SparseArray<>(1);

    static {
      brIds.put(0, "_all");
    }
  }

  private static class LayoutIdMap {
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }
}
