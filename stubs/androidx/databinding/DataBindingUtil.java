/*
 * Stand-in for androidx.databinding.DataBindingUtil of the data binding runtime
 * (androidx.databinding:databinding-runtime), which is not served here. It inflates or takes a
 * layout and builds its binding through the app's merged mapper
 * (androidx.databinding.DataBinderMapperImpl), which reads the root's tag "layout/<name>_0".
 */
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
  private static DataBinderMapper sMapper = new DataBinderMapperImpl();

  /**
   * Stays null: this stub has no setDefaultComponent, which in the library replaces it, so calls
   * without a component pass null.
   */
  private static DataBindingComponent sDefaultComponent = null;

  private DataBindingUtil() {
  }

  /**
   * Inflates a binding layout and returns its binding, made with the default component.
   */
  public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, layoutId, parent, attachToParent, sDefaultComponent);
  }

  /**
   * Inflates a binding layout and returns its binding. With attachToParent the root is added to
   * parent and the binding is made from the views added.
   */
  public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
      ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
    final boolean useChildren = parent != null && attachToParent;
    final int startChildren = useChildren ? parent.getChildCount() : 0;
    final View view = inflater.inflate(layoutId, parent, attachToParent);
    if (useChildren) {
      return bindToAddedViews(bindingComponent, parent, startChildren, layoutId);
    } else {
      return bind(bindingComponent, view, layoutId);
    }
  }

  /**
   * The binding of an already inflated binding layout root, made with the default component.
   */
  public static <T extends ViewDataBinding> T bind(View root) {
    return bind(root, sDefaultComponent);
  }

  /**
   * The binding of an already inflated binding layout root (an activity's content or the root of
   * an included layout): the one made before for this root, else a new one from its tag.
   */
  @SuppressWarnings("unchecked")
  public static <T extends ViewDataBinding> T bind(View root,
      DataBindingComponent bindingComponent) {
    T binding = (T) ViewDataBinding.getBinding(root);
    if (binding != null) {
      return binding;
    }
    Object tagObj = root.getTag();
    if (!(tagObj instanceof String)) {
      throw new IllegalArgumentException("View is not a binding layout");
    }
    String tag = (String) tagObj;
    int layoutId = sMapper.getLayoutId(tag);
    if (layoutId == 0) {
      throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
    }
    return (T) sMapper.getDataBinder(bindingComponent, root, layoutId);
  }

  @SuppressWarnings("unchecked")
  static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root,
      int layoutId) {
    return (T) sMapper.getDataBinder(bindingComponent, root, layoutId);
  }

  /**
   * Sets the activity's content view to the layout and returns its binding, made with the default
   * component.
   */
  public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
    return setContentView(activity, layoutId, sDefaultComponent);
  }

  /**
   * Sets the activity's content view to the layout and returns its binding.
   */
  public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId,
      DataBindingComponent bindingComponent) {
    activity.setContentView(layoutId);
    View decorView = activity.getWindow().getDecorView();
    ViewGroup contentView = (ViewGroup) decorView.findViewById(android.R.id.content);
    return bindToAddedViews(bindingComponent, contentView, 0, layoutId);
  }

  /**
   * The component bindings are made with when none is given: none here (the app has no binding
   * adapters), so null.
   */
  public static DataBindingComponent getDefaultComponent() {
    return sDefaultComponent;
  }

  @SuppressWarnings("unchecked")
  private static <T extends ViewDataBinding> T bindToAddedViews(DataBindingComponent component,
      ViewGroup parent, int startChildren, int layoutId) {
    final int endChildren = parent.getChildCount();
    final int childrenAdded = endChildren - startChildren;
    if (childrenAdded == 1) {
      final View childView = parent.getChildAt(endChildren - 1);
      return bind(component, childView, layoutId);
    } else {
      final View[] children = new View[childrenAdded];
      for (int i = 0; i < childrenAdded; i++) {
        children[i] = parent.getChildAt(i + startChildren);
      }
      return (T) sMapper.getDataBinder(component, children, layoutId);
    }
  }
}
