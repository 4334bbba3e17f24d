// Stand-in for FancyShowCaseView's FancyShowCaseQueue (me.toptas.fancyshowcase), which isn't served here;
// written from the app's calls (CreateJourneyFragment: add, setCompleteListener, show, cancel).
// Shows its showcases one after another, each once the one before is hidden, and tells the complete
// listener after the last.
package me.toptas.fancyshowcase

import me.toptas.fancyshowcase.listener.OnCompleteListener

class FancyShowCaseQueue {

    private val pending = ArrayDeque<FancyShowCaseView>()
    private var current: FancyShowCaseView? = null
    private var completeListener: OnCompleteListener? = null

    fun add(showCaseView: FancyShowCaseView): FancyShowCaseQueue = apply {
        synchronized(this) { pending.addLast(showCaseView) }
    }

    fun setCompleteListener(listener: OnCompleteListener?) {
        completeListener = listener
    }

    fun show() {
        showNext()
    }

    /** Hides the showcase on screen and drops the rest; the complete listener is not told. */
    fun cancel() {
        val shown = synchronized(this) {
            pending.clear()
            current.also { current = null }
        }
        shown?.onHidden = null
        shown?.hide()
    }

    private fun showNext() {
        val next = synchronized(this) { pending.removeFirstOrNull().also { current = it } }
        if (next == null) {
            completeListener?.onComplete()
            return
        }
        next.onHidden = { showNext() }
        next.show()
    }
}
