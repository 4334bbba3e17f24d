/*
 * The periods that journeys are grouped by, each shown with its own header title.
 */
package ch.gartavik.dazit.activ.app.feature.archive

internal enum class JourneyGroupType {
    CURRENT_MONTH,
    LAST_MONTH,
    EARLIER,
}
