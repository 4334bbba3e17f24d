/*
 * Shows archived journeys as expandable month groups, each row with an optional checkbox for
 * choosing journeys to delete. update turns the journey list into groups through
 * JourneyAdapterMapper and re-expands the groups that were open before. expandedPositionsList
 * remembers those groups by index and starts with the first group. Checked journeys live in
 * selectedJourneyList, which both child and group checkboxes change and which drives each group
 * checkbox's all, some or none state. The adapter must be attached to a RecyclerView before a
 * group checkbox is used, since selectedJourneyGroup reads the recyclerView field.
 */
package ch.gartavik.dazit.activ.app.feature.archive

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ch.gartavik.dazit.activ.app.util.ui.ExpandableRecyclerViewAdapter
import ch.gartavik.dazit.viadi.journey.Journey

import timber.log.Timber

internal class JourneyAdapter :
    ExpandableRecyclerViewAdapter<Journey, JourneyGroup, JourneyGroupViewHolder, JourneyViewHolder>(ExpandableRecyclerViewAdapter.ExpandingDirection.VERTICAL) {

    val selectedJourneyList = mutableListOf<Journey>()

    private lateinit var recyclerView: RecyclerView

    /**
     * Switching checkboxes on or off drops any selection and rebinds every row.
     */
    var areCheckboxesVisible: Boolean = false
        set(value) {
            field = value
            selectedJourneyList.clear()
            notifyDataSetChanged()
        }

    private var journeyClickListener: (journey: Journey) -> Unit = {}

    private val expandedPositionsList = mutableListOf(0)

    private val mapper = JourneyAdapterMapper()

    fun update(journeys: List<Journey>) {
        mExpandableList = mapper.createJourneyGroups(journeys)
        notifyDataSetChanged()
        // Indexes that still point at a non-empty group are expanded again, while those now
        // pointing at an empty group are forgotten, so an empty group is never opened.
        mExpandableList.forEachIndexed { index, group ->
            if (expandedPositionsList.contains(index)) {
                if (group.expandingItems.isNotEmpty()) {
                    handleExpansion(group, index)
                } else {
                    expandedPositionsList.remove(index)
                }
            }
        }
    }

    fun onJourneyClicked(listener: (journey: Journey) -> Unit) {
        journeyClickListener = listener
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onCreateParentViewHolder(parent: ViewGroup, viewType: Int): JourneyGroupViewHolder {
        return JourneyGroupViewHolder.create(parent, ::selectedJourneyGroup)
    }

    override fun onBindParentViewHolder(
        parentViewHolder: JourneyGroupViewHolder,
        expandableType: JourneyGroup,
        position: Int
    ) {
        parentViewHolder.bind(
            journeyGroup = expandableType,
            isCheckboxVisible = areCheckboxesVisible,
            isCheckboxSelected = when {
                // Tri-state: true when every journey in the group is selected (also for an empty
                // group), null when only some are, false when none. For example, one of three
                // selected gives null.
                selectedJourneyList.containsAll(expandableType.expandingItems) -> true
                selectedJourneyList.intersect(expandableType.expandingItems).isNotEmpty() -> null
                else -> false
            }
        )
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): JourneyViewHolder {
        return JourneyViewHolder.create(parent, journeyClickListener, ::selectedJourney)
    }

    override fun onBindChildViewHolder(
        childViewHolder: JourneyViewHolder,
        expandedType: Journey,
        expandableType: JourneyGroup,
        position: Int
    ) {
        childViewHolder.bind(expandedType, areCheckboxesVisible, selectedJourneyList.contains(expandedType))
    }

    override fun onExpandableClick(expandableViewHolder: JourneyGroupViewHolder, expandableType: JourneyGroup) {
        val clickedPos = mExpandableList.indexOf(expandableType)
        // The index is kept when the group reads as expanded and dropped when it is collapsed;
        // remove takes out that value, not the element at that position.
        if (expandableType.isExpanded) {
            expandedPositionsList.add(clickedPos)
        } else {
            expandedPositionsList.remove(clickedPos)
        }
    }

    override fun onExpandedClick(
        expandableViewHolder: JourneyGroupViewHolder,
        expandedViewHolder: JourneyViewHolder,
        expandedType: Journey,
        expandableType: JourneyGroup
    ) {
        Timber.d("onExpandedClick")
    }

    internal fun selectedJourney(journey: Journey, isChecked: Boolean) {
        if (isChecked) {
            selectedJourneyList.add(journey)
        } else {
            selectedJourneyList.remove(journey)
        }

        // This step is needed, so the items get the proper indicator if the corresponding Journey has been removed or added
        // We basically update the View of the Month group
        val positionOfTheGroupToUpdate = mExpandableList.indexOfFirst { group -> group.expandingItems.contains(journey) }
        notifyItemChanged(getExpandablePosition(positionOfTheGroupToUpdate))
    }

    internal fun selectedJourneyGroup(journeyGroup: JourneyGroup, isChecked: Boolean?) {
        // Checking a group selects all its journeys, while false or null clears them only when the
        // whole group is selected, so a partly chosen group is left as it is.
        if (isChecked == true) {
            if (!selectedJourneyList.containsAll(journeyGroup.expandingItems)) {
                selectedJourneyList.addAll(journeyGroup.expandingItems)
                // RecyclerView throws if it is notified while computing a layout, which can happen
                // when the checkbox fires during binding, so the rebind is skipped then.
                if (!recyclerView.isComputingLayout) {
                    notifyDataSetChanged()
                }
            }
        } else {
            if (selectedJourneyList.containsAll(journeyGroup.expandingItems)) {
                selectedJourneyList.removeAll(journeyGroup.expandingItems)
                if (!recyclerView.isComputingLayout) {
                    notifyDataSetChanged()
                }
            }
        }
    }
}
