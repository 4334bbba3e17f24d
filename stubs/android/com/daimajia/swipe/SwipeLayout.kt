// Stand-in for SwipeLayout (com.daimajia.swipe), which isn't served here; written from the app's calls
// (SwipeLayoutListener, T1T2DocumentViewHolder, the document row's binding): SwipeListener,
// addSwipeListener, open, close, openStatus / Status, setSwipeEnabled.
// In a layout: the LAST child is the surface (the row's face); the children before it are the bottom
// view, laid at the right edge under the surface. Dragging the surface to the left reveals the bottom
// view (as far as its widest child); on release it settles open or closed.
package com.daimajia.swipe

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

/**
 * This stub only supports a bottom view at the right edge that is uncovered by dragging the
 * surface left, with no vertical drag. The library's SwipeLayout also offers left, top and bottom
 * drag edges and LayDown or PullOut show modes.
 */
class SwipeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class Status { Open, Middle, Close }

    interface SwipeListener {
        fun onStartOpen(layout: SwipeLayout?)
        fun onOpen(layout: SwipeLayout?)
        fun onStartClose(layout: SwipeLayout?)
        fun onClose(layout: SwipeLayout?)
        fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int)
        fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float)
    }

    private val swipeListeners = mutableListOf<SwipeListener>()
    private var swipeEnabled = true

    /** How far the surface is moved from its resting place: 0 (closed) to -dragDistance (open). */
    private var offset = 0

    /** The status last told to the listeners. */
    private var status = Status.Close

    private val surfaceView: View?
        get() = if (childCount > 0) getChildAt(childCount - 1) else null

    private val dragDistance: Int
        get() = (0 until childCount - 1).maxOfOrNull { getChildAt(it).measuredWidth } ?: 0

    private val dragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) =
            swipeEnabled && child === surfaceView && dragDistance > 0

        override fun getViewHorizontalDragRange(child: View) = dragDistance

        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            val restLeft = child.left - offset
            return left.coerceIn(restLeft - dragDistance, restLeft)
        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int) = child.top

        override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            offset += dx
            onOffsetChanged(changedView)
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            swipeListeners.toList().forEach { it.onHandRelease(this@SwipeLayout, xvel, yvel) }
            val open = when {
                xvel < -MIN_FLING_VELOCITY -> true
                xvel > MIN_FLING_VELOCITY -> false
                else -> -offset > dragDistance / 2
            }
            settleTo(if (open) -dragDistance else 0, smooth = true)
        }
    })

    val openStatus: Status
        get() = statusFor(offset)

    fun addSwipeListener(listener: SwipeListener) {
        swipeListeners += listener
    }

    /** While false the surface can't be dragged; open() and close() still work. */
    fun setSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }

    /** Slides the surface open, revealing the bottom view. */
    fun open() = settleTo(-dragDistance, smooth = isLaidOut)

    /** Slides the surface back over the bottom view. */
    fun close() = settleTo(0, smooth = isLaidOut)

    private fun settleTo(targetOffset: Int, smooth: Boolean) {
        val surface = surfaceView ?: return
        val restLeft = surface.left - offset
        if (smooth && dragHelper.smoothSlideViewTo(surface, restLeft + targetOffset, surface.top)) {
            ViewCompat.postInvalidateOnAnimation(this)
        } else if (targetOffset != offset) {
            dragHelper.abort()
            val dx = targetOffset - offset
            surface.offsetLeftAndRight(dx)
            offset = targetOffset
            onOffsetChanged(surface)
        }
    }

    private fun onOffsetChanged(surface: View) {
        val newStatus = statusFor(offset)
        if (status != Status.Middle && newStatus != status) {
            // Leaving a rest position: opening from closed, closing from open.
            swipeListeners.toList().forEach {
                if (status == Status.Close) it.onStartOpen(this) else it.onStartClose(this)
            }
        }
        swipeListeners.toList().forEach { it.onUpdate(this, surface.left - paddingLeft, surface.top - paddingTop) }
        if (newStatus != status && newStatus != Status.Middle) {
            swipeListeners.toList().forEach {
                if (newStatus == Status.Open) it.onOpen(this) else it.onClose(this)
            }
        }
        status = newStatus
        invalidate()
    }

    private fun statusFor(offset: Int) = when {
        offset == 0 -> Status.Close
        offset <= -dragDistance -> Status.Open
        else -> Status.Middle
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val surface = surfaceView ?: return
        val rightEdge = width - paddingRight
        for (i in 0 until childCount - 1) {
            val child = getChildAt(i)
            child.layout(rightEdge - child.measuredWidth, child.top, rightEdge, child.bottom)
        }
        // The bottom view may have changed size: keep the surface within reach of it.
        offset = offset.coerceIn(-dragDistance, 0)
        surface.offsetLeftAndRight(offset)
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!swipeEnabled) return super.onInterceptTouchEvent(ev)
        return dragHelper.shouldInterceptTouchEvent(ev)
    }

    @Suppress("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!swipeEnabled) return super.onTouchEvent(event)
        dragHelper.processTouchEvent(event)
        return true
    }

    private companion object {
        const val MIN_FLING_VELOCITY = 300f
    }
}
