package com.skydoves.bindables

import android.os.Bundle
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.skydoves.view.StatusViewManager

/**
 * BindingActivity is a DataBinding Activity with [LayoutRes], which can automatically
 * bind both Activity and View lifecycles.
 */
abstract class BindingActivity<T: ViewDataBinding>(
  @LayoutRes
  private  val contentLayoutId: Int
): AppCompatActivity() {

  private  var statusViewManager: StatusViewManager? = null
  /**
   * The component is read when the activity is constructed and passed to setContentView on first
   * binding access. Setting it afterwards has no effect on that binding.
   */
  private var bindingComponent: DataBindingComponent? = DataBindingUtil.getDefaultComponent()

  /**
   * DataBinding instance, which is initialized lazily on first access.
   */
  val binding: T by lazy(LazyThreadSafetyMode.NONE) {
    // NONE means unsynchronized, so the binding must be first touched on the main thread. That
    // first access inflates and sets the content view.
    DataBindingUtil.setContentView(this, contentLayoutId, bindingComponent)
  }

  /**
   * [onContextAvailable] will be called when Activity's [ContextAware]'s context is available.
   * [BindingActivity] implements an internal [onContextAvailable] callback, which is intended on the binding
   * LifecycleOwner with an associated binding.
   */
  init {
    // This listener fires during super.onCreate, so the content view exists before onCreate looks
    // up the root view.
    addOnContextAvailableListener {
      binding.notifyChange()
    }
  }

  protected open fun getStatusViewMarginTop(): Int {
    return dp2px(45f)
  }

  /**
   * [onCreate] attaches a [StatusViewManager] to the root view of the content.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val decorView = window.decorView
    // Child 0 of android.R.id.content is the layout root set by the binding.
    val rootView =
      decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(
        0
      )
    statusViewManager = StatusViewManager.createView(
      this,
      rootView,
      getLoadingShow(),
      getErrorShow(),
      getStatusViewMarginTop()
    )
  }

  /**
   * -1 is passed to StatusViewManager.createView unless a subclass overrides it. The same applies
   * to getErrorShow.
   */
  protected open  fun getLoadingShow(): Int {
    return -1
  }

  protected open fun getErrorShow() :Int {
    return  -1
  }



  private fun dp2px(dpValue: Float): Int {
    val scale = application.resources.displayMetrics.density
    // The +0.5f rounds to the nearest pixel. For example, 45dp at density 2.75 gives 123.75 + 0.5,
    // which truncates to 124.
    return (dpValue * scale + 0.5f).toInt()
  }
  /**
   * [onDestroy] callback will clear the binding instance; if the activity is destroyed finally.
   */
  override fun onDestroy() {
    // The status view manager is released before super.onDestroy, and the binding is unbound last.
    statusViewManager?.onDestory()
    super.onDestroy()
    binding.unbind()
  }

  /**
   * takes binding instance and apply the settings using the [block] callback.
   *
   * @return binding instance with [block] applied.
   */
  protected inline fun binding(crossinline block: T.() -> Unit): T =
    binding.apply(block)

  /**
   * DataBindingComponent for BindingAdapter from the Android DataBinding library.
   * The Activity can set the custom DataBindingComponent by calling [setBindingComponent].
   */
  protected fun getBindingComponent(): DataBindingComponent? = bindingComponent

  /**
   * Sets the DataBindingComponent for BindingAdapter from the DataBinding library.
   */
  protected fun setBindingComponent(bindingComponent: DataBindingComponent?) {
    this.bindingComponent = bindingComponent
  }

  protected  fun getStatusViewManager(): StatusViewManager? {
    return statusViewManager
  }

  protected fun setStatusViewManager(statusViewManager: StatusViewManager?) {
    this.statusViewManager = statusViewManager
  }
}
