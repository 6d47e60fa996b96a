/*
 * Hides the activity's progress indicator after a 300 ms pause that suspends the caller instead of
 * blocking it.
 */
package com.telvolio.fast.activites

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun MainFragActivity.dismissAfterBillingError() {
    withContext(Dispatchers.IO) {
        delay(300)
    }
    dismissProgress()
}
