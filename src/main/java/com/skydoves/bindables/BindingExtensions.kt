package com.skydoves.bindables

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import kotlin.reflect.KFunction
import kotlin.reflect.KProperty

/**
 * inflate [ViewDataBinding] using layoutResId and ViewGroup.
 *
 * Example :
 *
 * ```
 * val binding = parent.binding<ItemUserBinding>(R.layout.item_user)
 * ```
 *
 * @param layoutRes The layoutResource id for inflating view instance.
 * @param attachToParent The whether or not attach immediately to the parent ViewGroup.
 *
 * @return The ViewDataBinding instance.
 */
fun <T: ViewDataBinding> ViewGroup.binding(
  @LayoutRes layoutRes: Int,
  attachToParent: Boolean = false
): T {
  // With attachToParent false, the parent only supplies layout params, and the returned root is
  // not added to it. With true, the root is added immediately, which a RecyclerView item must not
  // do.
  return DataBindingUtil.inflate(
    LayoutInflater.from(context), layoutRes, this, attachToParent
  )
}

/**
 * inflate [ViewDataBinding] using layoutResId and ViewGroup.
 *
 * Example :
 *
 * ```
 * val binding = parent.binding<ItemUserBinding>(R.layout.item_user) {
 *    * do initializing tasks.
 * }
 * ```
 *
 * @param layoutRes The layoutResource id for inflating view instance.
 * @param attachToParent The whether or not attach immediately to the parent ViewGroup.
 * @param block The block applied to the binding instance.
 *
 * @return [ViewDataBinding] instance.
 */
fun <T: ViewDataBinding> ViewGroup.binding(
  @LayoutRes layoutRes: Int,
  attachToParent: Boolean = false,
  block: T.() -> Unit
): T {
  // block runs on the freshly inflated binding before it is returned, so the caller receives it
  // already configured. The attach rule is the same as for the plain overload.
  return binding<T>(layoutRes, attachToParent).apply(block)
}

/**
 * returns the binding id [Int] registered in [BindingManager] for this function.
 */
fun KFunction<*>.bindingId(): Int = BindingManager.getBindingIdByFunction(this)

/**
 * returns the binding id [Int] registered in [BindingManager] for this property.
 */
fun KProperty<*>.bindingId(): Int = BindingManager.getBindingIdByProperty(this)
