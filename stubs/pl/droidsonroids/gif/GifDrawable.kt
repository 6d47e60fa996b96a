// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif); the real one renders
// through native code that can't load on a JVM, and is not served here. This is a plain drawable
// of the GIF's first frame (decoded by BitmapFactory); the duration is the sum of the frame delays
// read from the file, and speed, loop count, position and running state are kept as set.
package pl.droidsonroids.gif

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

class GifDrawable(res: Resources, id: Int) : Drawable(), Animatable {

    /**
     * A resource that BitmapFactory cannot decode leaves this null, so nothing is drawn and the
     * intrinsic size is -1; the library's GifDrawable throws from its constructor instead.
     */
    private val bitmap: Bitmap? = BitmapFactory.decodeResource(res, id)
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private var running = false

    /** Sum of the frame delays in milliseconds. */
    val duration: Int = res.openRawResource(id).use { frameDelaysMs(it.readBytes()) }

    var speed: Float = 1f

    var loopCount: Int = 0

    var currentPosition: Int = 0
        private set

    fun seekTo(position: Int) {
        currentPosition = position.coerceIn(0, duration)
        invalidateSelf()
    }

    override fun start() {
        running = true
        invalidateSelf()
    }

    override fun stop() {
        running = false
    }

    override fun isRunning(): Boolean = running

    override fun draw(canvas: Canvas) {
        bitmap?.let { canvas.drawBitmap(it, null, bounds, paint) }
    }

    override fun getIntrinsicWidth(): Int = bitmap?.width ?: -1

    override fun getIntrinsicHeight(): Int = bitmap?.height ?: -1

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    private companion object {
        /** Walks the GIF blocks and adds up the Graphic Control Extension delays (1/100 s each). */
        fun frameDelaysMs(b: ByteArray): Int {
            fun u8(i: Int) = b[i].toInt() and 0xFF
            if (b.size < 13) return 0
            var i = 13
            if (u8(10) and 0x80 != 0) i += 3 * (1 shl ((u8(10) and 0x07) + 1))
            var total = 0
            while (i < b.size) {
                when (u8(i)) {
                    0x21 -> {
                        if (u8(i + 1) == 0xF9) total += (u8(i + 4) or (u8(i + 5) shl 8)) * 10
                        i += 2
                        while (i < b.size && u8(i) != 0) i += u8(i) + 1
                        i++
                    }
                    0x2C -> {
                        val packed = u8(i + 9)
                        i += 10
                        if (packed and 0x80 != 0) i += 3 * (1 shl ((packed and 0x07) + 1))
                        i++
                        while (i < b.size && u8(i) != 0) i += u8(i) + 1
                        i++
                    }
                    else -> return total
                }
            }
            return total
        }
    }
}
