/*
 * Builds a RecyclerView divider from a plain shape filled with the divider colour, whose intrinsic
 * height, taken from divider_height, sets the line thickness. Optional start and end dimensions
 * become the left and right insets and default to zero. The inset drawable replaces the
 * decoration's default divider.
 */
package ch.gartavik.dazit.activ.app.util.ui

import android.content.Context
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.ShapeDrawable
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import ch.gartavik.dazit.activ.app.R

object ItemDecorationFactory {

    fun divider(
        context: Context,
        orientation: Int,
        @DimenRes insetStart: Int? = null,
        @DimenRes insetEnd: Int? = null
    ): DividerItemDecoration {
        val resources = context.resources
        val drawable = ShapeDrawable().apply {
            paint.color = ContextCompat.getColor(context, R.color.divider)
            intrinsicHeight = resources.getDimensionPixelOffset(R.dimen.divider_height)
        }
        val start = insetStart?.let { resources.getDimensionPixelOffset(it) } ?: 0
        val end = insetEnd?.let { resources.getDimensionPixelOffset(it) } ?: 0
        val insetDrawable = InsetDrawable(drawable, start, 0, end, 0)
        return DividerItemDecoration(context, orientation).apply {
            setDrawable(insetDrawable)
        }
    }
}
