/*
 * Gives every SwipeLayout.SwipeListener callback an empty default, so implementers override only
 * the events they need.
 */
package ch.gartavik.dazit.activ.app.util.ui

import com.daimajia.swipe.SwipeLayout

interface SwipeLayoutListener : SwipeLayout.SwipeListener {
    override fun onStartOpen(layout: SwipeLayout?) = Unit
    override fun onOpen(layout: SwipeLayout?) = Unit
    override fun onStartClose(layout: SwipeLayout?) = Unit
    override fun onClose(layout: SwipeLayout?) = Unit
    override fun onUpdate(layout: SwipeLayout?, leftOffset: Int, topOffset: Int) = Unit
    override fun onHandRelease(layout: SwipeLayout?, xvel: Float, yvel: Float) = Unit
}
