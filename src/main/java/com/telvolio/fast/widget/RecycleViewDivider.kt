/*
 * Draws separators between RecyclerView items, either with a drawable or by filling rectangles
 * with a paint. Each constructor fixes the orientation and thickness and leaves exactly one of
 * mDivider and mPaint non-null. getItemOffsets then reserves mDividerHeight pixels below each
 * item, or to its right in a horizontal list, and onDraw paints the separator into that space.
 * Header and footer flags, set after construction, zero the offset for chosen positions.
 */
package com.telvolio.fast.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.telvolio.fast.R
import com.telvolio.fast.util.DisplayUtil


class RecycleViewDivider : RecyclerView.ItemDecoration {

    //是否初始化header标记位
    private var hasHeadView = false

    //是否初始化footer标记位
    private var hasFooterView = false

    //该属性是只列表垂直存放还是水平存放
    private var mOrientation = 0

    /**
     * Only the drawable constructor sets this. When it is non-null, each draw pass fits it to the
     * separator rectangle.
     */
    private var mDivider //如果要通过一个Drawable来做Divider
            : Drawable? = null

    //如果要自己设定Divider的样式高度和颜色自己画一个
    private var mPaint: Paint? = null

    //分隔线的厚度 有一个默认厚度 ,
    private var mDividerHeight = 2

    /**
     * This delegates to the two-argument constructor first, then drops its paint so only the
     * drawable is drawn. The drawableId must resolve to a drawable, or the !! throws.
     */
    constructor(context: Context, orientation: Int, drawableId: Int) : this(context, orientation) {
        mDivider = ContextCompat.getDrawable(context, drawableId)
        mDividerHeight = mDivider!!.intrinsicHeight
        mPaint = null
    }

    /**
     * The thickness is a fixed 1 pixel. The colour comes from the diliverLineColor resource,
     * resolved against the context theme.
     */
    constructor(context: Context, orientation: Int) {
        if (orientation != RecyclerView.VERTICAL && orientation != RecyclerView.HORIZONTAL) {
            throw IllegalArgumentException("请输入正确的参数！")
        }
        mOrientation = orientation
        mDividerHeight = 1
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint!!.color = context.resources.getColor(R.color.diliverLineColor, context.theme)
        mPaint!!.style = Paint.Style.FILL
    }

    /**
     * dividerHeight is given in dp and converted to pixels by DisplayUtil.dp2px. dividerColor must
     * be a colour resource id, not a colour value, because it is looked up through
     * resources.getColor.
     */
    constructor(context: Context, orientation: Int, dividerHeight: Int, dividerColor: Int) {
        if (orientation != RecyclerView.VERTICAL && orientation != RecyclerView.HORIZONTAL) {
            throw IllegalArgumentException("请输入正确的参数！")
        }
        mOrientation = orientation
        mDividerHeight = DisplayUtil.dp2px(dividerHeight.toFloat())
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint!!.color = context.resources.getColor(dividerColor, context.theme)
        mPaint!!.style = Paint.Style.FILL
    }

    /**
     * The offset reserves the space that onDraw fills. Without it, the next item would cover the
     * separator. parent.adapter must be set, or the !! throws.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        val childSize: Int = parent.adapter!!.getItemCount() - 1
        // With hasHeadView set, adapter position 0 gets no offset, so no gap follows it.
        val noDraw = hasHeadView && childAdapterPosition == 0
        val noDrawFooter = hasFooterView && childAdapterPosition == childSize - 1
        if (noDraw || noDrawFooter) {
            outRect.set(0, 0, 0, 0)
            return
        }
        // The last item gets no offset. For example, with 5 items childSize is 4, and positions 0
        // to 3 get mDividerHeight below them, or to their right in a horizontal list.
        if (childAdapterPosition != childSize) {
            if (mOrientation == RecyclerView.VERTICAL) {
                outRect.set(0, 0, 0, mDividerHeight)
            } else {
                outRect.set(0, 0, mDividerHeight, 0)
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // A vertical list gets horizontal lines under its items, a horizontal list vertical
        // strips to their right.
        if (mOrientation == RecyclerView.VERTICAL) {
            drawHorizontal(c, parent)
        } else {
            drawVertical(c, parent)
        }
    }

    /**
     * This runs for vertical lists. Each line spans the parent's width inside its padding and
     * starts just below the child's bottom margin. The loop stops one short of childCount, so with
     * 6 attached children, lines are drawn under children 0 to 4.
     */
    private fun drawHorizontal(c: Canvas, parent: RecyclerView) {
        val childCount = parent.childCount
        val left = parent.paddingLeft
        val right = parent.measuredWidth - parent.paddingRight
        for (i in 0 until childCount - 1) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.bottom + params.bottomMargin
            val bottom = top + mDividerHeight
            if (mDivider != null) {
                mDivider!!.setBounds(left, top, right, bottom)
                mDivider!!.draw(c)
            }
            if (mPaint != null) {
                c.drawRect(
                    left.toFloat(), top.toFloat(), right.toFloat(), bottom
                        .toFloat(), mPaint!!
                )
            }
        }
    }

    /**
     * This runs for horizontal lists. Each strip spans the parent's height inside its padding,
     * starts right of the child's right margin and is mDividerHeight wide. This loop covers every
     * attached child, including the last.
     */
    private fun drawVertical(c: Canvas, parent: RecyclerView) {
        val top = parent.paddingTop
        val bottom = parent.measuredHeight - parent.paddingBottom
        val childSize = parent.childCount
        for (i in 0 until childSize) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            val left = child.right + params.rightMargin
            val right = left + mDividerHeight
            if (mDivider != null) {
                mDivider!!.setBounds(left, top, right, bottom)
                mDivider!!.draw(c)
            }
            if (mPaint != null) {
                c.drawRect(
                    left.toFloat(), top.toFloat(), right.toFloat(), bottom
                        .toFloat(), mPaint!!
                )
            }
        }
    }

    /**
     * This returns this, so it can be chained after a constructor. setHasHeadView returns nothing
     * and cannot be chained.
     */
    fun setHasFooterView(hasFooterView: Boolean): RecycleViewDivider {
        this.hasFooterView = hasFooterView
        return this
    }

    fun setHasHeadView(hasHeadView: Boolean) {
        this.hasHeadView = hasHeadView
    }
}
