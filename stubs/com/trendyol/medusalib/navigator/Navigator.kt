// Stand-in for Medusa's Navigator interface (com.trendyol.medusalib.navigator); the library is
// not served here.
package com.trendyol.medusalib.navigator

import androidx.fragment.app.Fragment
import com.trendyol.medusalib.navigator.transaction.NavigatorTransaction
import com.trendyol.medusalib.navigator.transitionanimation.TransitionAnimationType

interface Navigator {

    /** A fragment implementing this says how it is put away when another is pushed over it. */
    interface OnNavigatorTransactionListener {
        fun getNavigatorTransaction(): NavigatorTransaction
    }

    fun start(fragment: Fragment)

    fun start(fragment: Fragment, transitionAnimation: TransitionAnimationType?)

    fun start(fragment: Fragment, fragmentGroupName: String, transitionAnimation: TransitionAnimationType?)

    fun canGoBack(): Boolean

    fun goBack()
}
