/*
 * Adds a divider under tagged rows in two steps: getItemOffsets reserves the divider's height
 * below each such row, and onDraw paints into that space. Colour, height and inset are read once
 * from resources when the decoration is built.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney.country

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ch.gartavik.dazit.activ.app.R

/**
 * Draws a divider, inset at the start, below each row whose tag R.id.inset_divider is true.
 */
class ItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.divider) }
    private val height = context.resources.getDimensionPixelOffset(R.dimen.divider_height)
    private val insetStart = context.resources.getDimensionPixelOffset(R.dimen.countries_divider_inset)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (hasInsetDivider(view)) height else 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            if (!hasInsetDivider(child)) continue
            // Adding translationY keeps the divider with its row while the item animates. Example:
            // with paddingLeft 0, insetStart 72 and width 1080, the rectangle spans 72 to 1080
            // horizontally.
            val top = child.bottom + child.translationY
            canvas.drawRect(
                (parent.paddingLeft + insetStart).toFloat(),
                top,
                (parent.width - parent.paddingRight).toFloat(),
                top + height,
                paint
            )
        }
    }

    /**
     * Only a Boolean true tag counts; a missing tag or any other value gives neither space nor
     * divider.
     */
    private fun hasInsetDivider(view: View) = view.getTag(R.id.inset_divider) == true
}
