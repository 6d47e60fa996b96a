// Stand-in for Medusa's NavigatorTransaction (com.trendyol.medusalib.navigator.transaction); the
// library is not served here. SHOW_HIDE keeps a covered fragment's view (hide/show),
// ATTACH_DETACH drops it while covered (detach/attach).
package com.trendyol.medusalib.navigator.transaction

enum class NavigatorTransaction {
    ATTACH_DETACH,
    SHOW_HIDE
}
