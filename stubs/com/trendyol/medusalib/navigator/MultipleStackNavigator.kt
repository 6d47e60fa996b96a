// Stand-in for Medusa's MultipleStackNavigator (com.trendyol.medusalib.navigator); the library is
// not served here. A fragment stack in one FragmentManager container: initialize() shows the root
// from the first root provider, start pushes a fragment over the top one, goBack removes the top
// one and shows the one beneath. Transition animations are not played.
package com.trendyol.medusalib.navigator

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.trendyol.medusalib.navigator.transaction.NavigatorTransaction
import com.trendyol.medusalib.navigator.transitionanimation.TransitionAnimationType

class MultipleStackNavigator(
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    private val rootFragmentProvider: List<() -> Fragment>
) : Navigator {

    private val stack = ArrayList<Fragment>()

    /** Shows the root fragment; call it once the activity has its content view. */
    fun initialize() {
        val root = rootFragmentProvider[0].invoke()
        stack.add(root)
        fragmentManager.beginTransaction()
            .add(containerId, root, tagOf(root))
            .commitAllowingStateLoss()
    }

    override fun start(fragment: Fragment) {
        start(fragment, null)
    }

    override fun start(fragment: Fragment, transitionAnimation: TransitionAnimationType?) {
        val transaction = fragmentManager.beginTransaction()
        stack.lastOrNull()?.let {
            if (transactionOf(it) == NavigatorTransaction.SHOW_HIDE) {
                transaction.hide(it)
            } else {
                transaction.detach(it)
            }
        }
        stack.add(fragment)
        transaction.add(containerId, fragment, tagOf(fragment)).commitAllowingStateLoss()
    }

    override fun start(fragment: Fragment, fragmentGroupName: String, transitionAnimation: TransitionAnimationType?) {
        start(fragment, transitionAnimation)
    }

    override fun canGoBack(): Boolean = stack.size > 1

    override fun goBack() {
        if (!canGoBack()) return
        val top = stack.removeAt(stack.size - 1)
        val previous = stack[stack.size - 1]
        val transaction = fragmentManager.beginTransaction().remove(top)
        if (transactionOf(previous) == NavigatorTransaction.SHOW_HIDE) {
            transaction.show(previous)
        } else {
            transaction.attach(previous)
        }
        transaction.commitAllowingStateLoss()
    }

    private fun transactionOf(fragment: Fragment): NavigatorTransaction =
        (fragment as? Navigator.OnNavigatorTransactionListener)?.getNavigatorTransaction()
            ?: NavigatorTransaction.ATTACH_DETACH

    private fun tagOf(fragment: Fragment): String =
        fragment.javaClass.name + "#" + System.identityHashCode(fragment)
}
