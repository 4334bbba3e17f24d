// Stand-in for FancyShowCaseView's OnViewInflateListener (me.toptas.fancyshowcase.listener), which isn't
// served here; written from the app's calls (CreateJourneyTutorial).
package me.toptas.fancyshowcase.listener

import android.view.View

interface OnViewInflateListener {
    /** Called with the custom layout right after it is inflated into the showcase overlay. */
    fun onViewInflated(view: View)
}
