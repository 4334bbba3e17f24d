/*
 * Archive screen modes: plain browsing, or choosing journeys to delete.
 */
package ch.gartavik.dazit.activ.app.feature.archive

enum class ArchiveFragmentViewState {
    INITIAL,
    DELETING
}
