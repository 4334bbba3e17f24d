// Stand-in for FancyShowCaseView's OnCompleteListener (me.toptas.fancyshowcase.listener), which isn't
// served here; written from the app's calls (CreateJourneyFragment).
package me.toptas.fancyshowcase.listener

interface OnCompleteListener {
    /** Called once the last showcase of a FancyShowCaseQueue is hidden. */
    fun onComplete()
}
