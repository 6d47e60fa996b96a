// Stand-in for AdditiveAnimator (at.wirecube.additiveanimations.additive_animator); the library is
// not served here. Each call adds an Android ObjectAnimator from the view's current value; start()
// plays them together in an AnimatorSet.
package at.wirecube.additiveanimations.additive_animator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import java.util.WeakHashMap

class AdditiveAnimator private constructor(private val view: View, private val duration: Long) {

    private val animators = ArrayList<ObjectAnimator>()
    private val endActions = ArrayList<() -> Unit>()

    /** Fades the alpha in (VISIBLE) or out (INVISIBLE / GONE); a fade-out sets the visibility at its end. */
    fun fadeVisibility(visibility: Int): AdditiveAnimator {
        if (visibility == View.VISIBLE) {
            if (view.visibility != View.VISIBLE) {
                view.alpha = 0f
                view.visibility = View.VISIBLE
            }
            animators.add(ObjectAnimator.ofFloat(view, View.ALPHA, view.alpha, 1f))
        } else {
            animators.add(ObjectAnimator.ofFloat(view, View.ALPHA, view.alpha, 0f))
            endActions.add {
                view.visibility = visibility
                view.alpha = 1f
            }
        }
        return this
    }

    fun translationYBy(translationY: Float): AdditiveAnimator {
        // Each ObjectAnimator sets absolute values from a start read at call time. So two
        // overlapping animations on one property of a view overwrite each other here, unlike the
        // library, which adds their changes together.
        animators.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, view.translationY, view.translationY + translationY))
        return this
    }

    fun xBy(x: Float): AdditiveAnimator {
        animators.add(ObjectAnimator.ofFloat(view, View.X, view.x, view.x + x))
        return this
    }

    fun yBy(y: Float): AdditiveAnimator {
        animators.add(ObjectAnimator.ofFloat(view, View.Y, view.y, view.y + y))
        return this
    }

    fun setRepeatMode(repeatMode: Int): AdditiveAnimator {
        animators.forEach { it.repeatMode = repeatMode }
        return this
    }

    fun setRepeatCount(repeatCount: Int): AdditiveAnimator {
        animators.forEach { it.repeatCount = repeatCount }
        return this
    }

    fun start() {
        val set = AnimatorSet()
        set.playTogether(animators.toList())
        set.duration = duration
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                running[view]?.remove(set)
                endActions.forEach { it() }
            }
        })
        running.getOrPut(view) { ArrayList() }.add(set)
        set.start()
    }

    companion object {
        private val running = WeakHashMap<Any, MutableList<AnimatorSet>>()

        @JvmStatic
        fun animate(view: View, duration: Long): AdditiveAnimator = AdditiveAnimator(view, duration)

        @JvmStatic
        fun cancelAnimationsForObject(target: Any) {
            running.remove(target)?.forEach { it.cancel() }
        }
    }
}
