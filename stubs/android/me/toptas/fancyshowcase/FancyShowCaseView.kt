// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase), which isn't served here; written from the
// app's calls (CreateJourneyTutorial: the Builder's focusOn, customView, focusShape,
// disableFocusAnimation, closeOnTouch, delay, showOnce, build; hide and focusCalculator).
// show() adds the overlay to the activity's decor view after the delay: the screen dimmed except a
// rounded rectangle around the focused view, and the custom layout inflated on top of it. One showcase
// is on screen at a time; hide() removes it and lets a FancyShowCaseQueue go on to the next one.
package me.toptas.fancyshowcase

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import me.toptas.fancyshowcase.listener.OnViewInflateListener

@SuppressLint("ViewConstructor")
class FancyShowCaseView private constructor(
    private val activity: Activity,
    private val focusedView: View?,
    private val focusShape: FocusShape,
    @LayoutRes private val customViewId: Int,
    private val onViewInflateListener: OnViewInflateListener?,
    closeOnTouch: Boolean,
    private val delayMillis: Int,
    private val showOnceKey: String?,
) : FrameLayout(activity) {

    private enum class State { NEW, PENDING, SHOWN, HIDDEN }

    /** The focus geometry, known once the showcase is on screen. */
    var focusCalculator: Calculator? = null
        private set

    /** Told when this showcase is hidden (or skipped as already shown once); set by FancyShowCaseQueue. */
    internal var onHidden: (() -> Unit)? = null

    private var state = State.NEW
    private val mainHandler = Handler(Looper.getMainLooper())
    private val attachRunnable = Runnable { attach() }
    private val dimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(0xCC, 0, 0, 0) }
    private val dimPath = Path()
    private val cornerRadius = 8 * resources.displayMetrics.density

    init {
        setWillNotDraw(false)
        // The overlay takes every touch so the screen below can't be used while it shows.
        isClickable = true
        if (closeOnTouch) setOnClickListener { hide() }
    }

    /** Shows the showcase after its delay; may be called from any thread. */
    fun show() {
        if (state != State.NEW) return
        state = State.PENDING
        mainHandler.postDelayed(attachRunnable, delayMillis.toLong())
    }

    /** Removes the showcase (or drops it before it appeared). Call on the main thread. */
    fun hide() {
        if (state == State.NEW || state == State.HIDDEN) return
        state = State.HIDDEN
        mainHandler.removeCallbacks(attachRunnable)
        (parent as? ViewGroup)?.removeView(this)
        onHidden?.invoke()
    }

    private fun attach() {
        if (state != State.PENDING || activity.isFinishing || activity.isDestroyed) return
        if (showOnceKey != null && shownOnce().getBoolean(showOnceKey, false)) {
            state = State.HIDDEN
            onHidden?.invoke()
            return
        }
        val decorView = activity.window.decorView as ViewGroup
        // Another showcase is already on screen: this one stays pending, it is not stacked on top.
        if ((0 until decorView.childCount).any { decorView.getChildAt(it) is FancyShowCaseView }) return

        state = State.SHOWN
        // This stub adds the overlay at once, with no animation, unlike FancyShowCaseView, which
        // by default fades the showcase in when it is shown and out when it is hidden.
        decorView.addView(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        focusCalculator = focusedView?.let { Calculator(it, this) }
        showOnceKey?.let { shownOnce().edit().putBoolean(it, true).apply() }
        if (customViewId != 0) {
            val customView = LayoutInflater.from(activity).inflate(customViewId, this, false)
            addView(customView)
            onViewInflateListener?.onViewInflated(customView)
        }
    }

    private fun shownOnce() = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun onDraw(canvas: Canvas) {
        dimPath.reset()
        dimPath.fillType = Path.FillType.EVEN_ODD
        dimPath.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        focusCalculator?.let {
            when (focusShape) {
                FocusShape.ROUNDED_RECTANGLE ->
                    dimPath.addRoundRect(it.focusRect(), cornerRadius, cornerRadius, Path.Direction.CW)
            }
        }
        canvas.drawPath(dimPath, dimPaint)
    }

    class Builder(private val activity: Activity) {
        private var focusedView: View? = null
        /**
         * This stub's default focus shape is a rounded rectangle, unlike FancyShowCaseView, whose
         * default focus shape is a circle.
         */
        private var focusShape = FocusShape.ROUNDED_RECTANGLE
        private var customViewId = 0
        private var onViewInflateListener: OnViewInflateListener? = null
        private var closeOnTouch = true
        private var delayMillis = 0
        private var showOnceKey: String? = null

        fun focusOn(view: View): Builder = apply { focusedView = view }

        fun customView(@LayoutRes layoutResource: Int, listener: OnViewInflateListener?): Builder = apply {
            customViewId = layoutResource
            onViewInflateListener = listener
        }

        fun focusShape(shape: FocusShape): Builder = apply { focusShape = shape }

        /** This stand-in never animates the focus, so there is nothing to switch off. */
        fun disableFocusAnimation(): Builder = this

        fun closeOnTouch(close: Boolean): Builder = apply { closeOnTouch = close }

        fun delay(millis: Int): Builder = apply { delayMillis = millis }

        /** The showcase shows only the first time for this key (kept in the app's preferences). */
        fun showOnce(key: String): Builder = apply { showOnceKey = key }

        fun build(): FancyShowCaseView = FancyShowCaseView(
            activity, focusedView, focusShape, customViewId, onViewInflateListener,
            closeOnTouch, delayMillis, showOnceKey,
        )
    }

    private companion object {
        const val PREFS_NAME = "FancyShowCaseView"
    }
}
