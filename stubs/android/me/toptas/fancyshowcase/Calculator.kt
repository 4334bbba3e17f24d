// Stand-in for FancyShowCaseView's Calculator (me.toptas.fancyshowcase), which isn't served here;
// written from the app's calls (CreateJourneyTutorial reads circleCenterX/Y and focusWidth/Height).
// It holds the focus geometry in the overlay's coordinates, taken from the focused view's position and size.
package me.toptas.fancyshowcase

import android.graphics.RectF
import android.view.View

class Calculator(focusedView: View, overlay: View) {

    /** The focus's centre, in pixels from the overlay's left and top edges. */
    val circleCenterX: Int
    val circleCenterY: Int

    /** The focus's size: the focused view's size in pixels. */
    val focusWidth: Int = focusedView.width
    val focusHeight: Int = focusedView.height

    init {
        val viewLocation = IntArray(2).also { focusedView.getLocationInWindow(it) }
        val overlayLocation = IntArray(2).also { overlay.getLocationInWindow(it) }
        circleCenterX = viewLocation[0] - overlayLocation[0] + focusWidth / 2
        circleCenterY = viewLocation[1] - overlayLocation[1] + focusHeight / 2
    }

    /** The focused area, for drawing the hole in the overlay. */
    fun focusRect(): RectF = RectF(
        (circleCenterX - focusWidth / 2).toFloat(),
        (circleCenterY - focusHeight / 2).toFloat(),
        (circleCenterX - focusWidth / 2 + focusWidth).toFloat(),
        (circleCenterY - focusHeight / 2 + focusHeight).toFloat(),
    )
}
