// Stand-in for FancyShowCaseView's FocusShape (me.toptas.fancyshowcase), which isn't served here;
// written from the app's calls. Only the shape the app uses.
package me.toptas.fancyshowcase

enum class FocusShape {
    /** A rectangle with rounded corners around the focused view. */
    ROUNDED_RECTANGLE,
}
