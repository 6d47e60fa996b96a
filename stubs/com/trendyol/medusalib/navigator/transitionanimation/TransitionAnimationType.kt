// Stand-in for Medusa's TransitionAnimationType (com.trendyol.medusalib.navigator.
// transitionanimation); the library is not served here. The stand-in navigator plays no
// transition animation.
package com.trendyol.medusalib.navigator.transitionanimation

enum class TransitionAnimationType {
    RIGHT_TO_LEFT,
    LEFT_TO_RIGHT,
    BOTTOM_TO_TOP,
    FADE_IN_OUT
}
