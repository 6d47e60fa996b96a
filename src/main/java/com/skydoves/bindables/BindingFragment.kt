package com.skydoves.bindables

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

import com.skydoves.view.StatusViewManager

/**
 * BindingFragment is a DataBinding Fragment with [LayoutRes], which can automatically
 * bind the View lifecycle.
 */
abstract class BindingFragment<T: ViewDataBinding>(
  @LayoutRes private val contentLayoutId: Int
): Fragment() {

  /**
   * This is non-null only between onCreateView and onDestroyView.
   */
  private var _binding: T? = null

  /**
   * Read once, when the fragment is constructed. A default component set later is not picked up.
   */
  private var bindingComponent: DataBindingComponent? = DataBindingUtil.getDefaultComponent()

  /**
   * Attached to the fragment's view in [onViewCreated] and released in [onDestroyView].
   */
  protected var statusViewManager: StatusViewManager? = null

  /**
   * Returns DataBinding instance with view lifecycle-aware so that we should access
   * only between onCreateView() and onDestroyView().
   */
  val binding: T
    get() = _binding ?: throw IllegalStateException(
      "Fragment $this binding cannot be accessed before onCreateView() or after onDestroyView()")

  /**
   * Top margin in pixels for the status views. Override it to keep a title bar uncovered.
   */
  protected open fun getStatusViewMarginTop(): Int {
    return 0
  }

  /**
   * [onCreateView] inflates the layout with DataBinding and returns the root view of the binding.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // attachToParent is false because the fragment attaches the returned root itself.
    _binding = DataBindingUtil.inflate(inflater, contentLayoutId, container, false, bindingComponent)
    // Read through the checked getter, so the just-set binding is what gets returned.
    return binding.root
  }

  /**
   * [onViewCreated] attaches a [StatusViewManager] to the root view of the binding.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // -1 for both layouts selects the built-in loading and no-network views.
    statusViewManager = StatusViewManager.createView(
      requireContext(),
      view,
      -1,
      -1,
      getStatusViewMarginTop()
    )
  }

  /**
   * [onDestroyView] callback will clear the binding instance; if the fragment's view is destroyed.
   */
  override fun onDestroyView() {
    // Removes the status views from the root's parent and drops every view reference before the
    // view is destroyed.
    statusViewManager?.onDestory()
    statusViewManager = null
    super.onDestroyView()
    // unbind() detaches the binding from its observables. Clearing the field makes binding throw
    // until the next onCreateView.
    _binding?.unbind()
    _binding = null
  }
}
