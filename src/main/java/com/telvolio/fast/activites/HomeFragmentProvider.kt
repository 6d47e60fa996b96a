/*
 * A factory function that builds a new HomeIcsFragment every time it is invoked.
 */
package com.telvolio.fast.activites

import com.telvolio.fast.fragments.HomeIcsFragment

internal class HomeFragmentProvider : () -> HomeIcsFragment {
    override fun invoke(): HomeIcsFragment = HomeIcsFragment()
}
