/*
 * Wraps a list of journeys with a period type, so that the expandable adapter can show them as one
 * collapsible group whose children are those journeys.
 */
package ch.gartavik.dazit.activ.app.feature.archive

import ch.gartavik.dazit.activ.app.util.ui.ExpandableRecyclerViewAdapter
import ch.gartavik.dazit.viadi.journey.Journey
import kotlinx.serialization.Serializable

@Serializable
internal class JourneyGroup(
    val type: JourneyGroupType,
    private val journeys: List<Journey>,
) : ExpandableRecyclerViewAdapter.ExpandableGroup<Journey>() {

    override val expandingItems: List<Journey>
        get() = journeys
}
