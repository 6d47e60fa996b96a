/*
 * Stand-in for androidx.databinding.DataBinderMapper of the data binding runtime
 * (androidx.databinding:databinding-runtime), which is not served here. A mapper turns the root
 * tag of an inflated layout ("layout/<name>_0") into a layout id and builds the generated binding
 * for it; com.telvolio.fast.DataBinderMapperImpl and the library mappers extend it.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
  /**
   * Builds the binding of a layout with one root, or null when the layout is not this mapper's.
   */
  public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId);

  /**
   * Builds the binding of a layout with several roots, or null when the layout is not this
   * mapper's.
   */
  public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View[] view, int layoutId);

  /**
   * The layout id for a root tag, 0 when the tag is unknown to this mapper.
   */
  public abstract int getLayoutId(String tag);

  /**
   * The name of a BR id, null when the id is unknown to this mapper.
   */
  public abstract String convertBrIdToString(int id);

  /**
   * The mappers of the modules this one depends on; MergedDataBinderMapper adds them too.
   */
  public List<DataBinderMapper> collectDependencies() {
    return Collections.emptyList();
  }
}
