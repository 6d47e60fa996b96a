/*
 * Stand-in for androidx.databinding.ViewDataBinding of the data binding runtime
 * (androidx.databinding:databinding-runtime), which is not served here. It holds the root view of
 * a layout inflated for data binding and the component it was bound with; the generated
 * com.telvolio.fast.databinding.*Binding classes extend it. The app's layouts declare no
 * variables, so a rebind runs the generated executeBindings() and nothing is observed.
 */
package androidx.databinding;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public abstract class ViewDataBinding {
  /**
   * The binding made for each bound root, so that DataBindingUtil.bind returns it instead of
   * building a second one. Weak both ways: a root or binding nobody holds is dropped.
   */
  private static final WeakHashMap<View, WeakReference<ViewDataBinding>> sRootBindings =
      new WeakHashMap<>();

  protected final DataBindingComponent mBindingComponent;

  private final View mRoot;

  /**
   * True until the bindings have run once, and again after notifyChange().
   */
  private boolean mPendingRebind = true;

  /**
   * localFieldCount is ignored; the library sizes its array of observed-field listeners by it.
   */
  protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
    mBindingComponent = (DataBindingComponent) bindingComponent;
    mRoot = root;
    sRootBindings.put(root, new WeakReference<>(this));
  }

  /**
   * The binding made for this root and not unbound since, or null.
   */
  static ViewDataBinding getBinding(View root) {
    WeakReference<ViewDataBinding> ref = sRootBindings.get(root);
    return ref == null ? null : ref.get();
  }

  /**
   * The outermost view of the bound layout.
   */
  public View getRoot() {
    return mRoot;
  }

  /**
   * Tells the binding that all of its properties changed: its bindings run again.
   */
  public void notifyChange() {
    mPendingRebind = true;
    executePendingBindings();
  }

  /**
   * Runs the pending bindings at once, on the calling thread.
   */
  public void executePendingBindings() {
    if (!mPendingRebind) {
      return;
    }
    mPendingRebind = false;
    executeBindings();
  }

  /**
   * Releases the binding from its root: the root no longer maps to it, and a later
   * DataBindingUtil.bind of that root builds a new binding.
   */
  public void unbind() {
    mPendingRebind = false;
    if (getBinding(mRoot) == this) {
      sRootBindings.remove(mRoot);
    }
  }

  /**
   * Runs the bindings of an included layout as part of the including one.
   */
  protected static void executeBindingsOn(ViewDataBinding other) {
    other.executePendingBindings();
  }

  /**
   * Written by the generated binding: applies its expressions to the views.
   */
  protected abstract void executeBindings();
}
