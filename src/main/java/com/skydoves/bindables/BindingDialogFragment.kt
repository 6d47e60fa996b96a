package com.skydoves.bindables

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment

/**
 * BindingDialogFragment is a DataBinding DialogFragment with [LayoutRes], which can automatically
 * bind the View lifecycle.
 */
abstract class BindingDialogFragment<T: ViewDataBinding>(
  @LayoutRes private val contentLayoutId: Int
): DialogFragment() {

  /**
   * This is non-null only between onCreateView and onDestroyView.
   */
  private var _binding: T? = null
  /**
   * A custom component must be set before onCreateView, or inflation uses this default.
   */
  private var bindingComponent: DataBindingComponent? = DataBindingUtil.getDefaultComponent()

  /**
   * takes binding instance and apply the settings using the [block] callback.
   *
   * @return binding instance with [block] applied.
   */
  protected inline fun binding(crossinline block: T.() -> Unit): T =
    getBinding().apply(block)

  /**
   * Returns DataBinding instance with view lifecycle-aware so that we should access
   * only between onCreateView() and onDestroyView().
   */
  protected fun getBinding(): T {
    return _binding ?: throw IllegalStateException(
      "DialogFragment $this binding cannot be accessed before onCreateView() or after onDestroyView()")
  }

  /**
   * DataBindingComponent for BindingAdapter from the Android DataBinding library.
   * The DialogFragment can set the custom DataBindingComponent by calling [setBindingComponent].
   */
  protected fun getBindingComponent(): DataBindingComponent? = bindingComponent

  /**
   * Sets the DataBindingComponent for BindingAdapter from the DataBinding library.
   */
  protected fun setBindingComponent(bindingComponent: DataBindingComponent?) {
    this.bindingComponent = bindingComponent
  }

  /**
   * [onCreateView] inflates the layout with DataBinding and returns the root view of the binding.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // attachToParent is false because the fragment attaches the returned root itself.
    _binding = DataBindingUtil.inflate(inflater, contentLayoutId, container, false, bindingComponent)
    return getBinding().root
  }

  /**
   * [onDestroyView] callback will clear the binding instance; if the fragment's view is destroyed.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    // The binding is cleared so that getBinding throws after the view is gone, instead of
    // returning a binding to a destroyed view.
    _binding?.unbind()
    _binding = null
  }
}
