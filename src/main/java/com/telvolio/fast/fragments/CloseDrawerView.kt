/*
 * Closes the home fragment's navigation drawer from its start edge.
 */
package com.telvolio.fast.fragments

import androidx.core.view.GravityCompat

fun HomeIcsFragment.closeDrawerView() {
    binding.drawerLayout.closeDrawer(GravityCompat.START)
}
