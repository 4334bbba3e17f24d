/*
 * Inflates and binds the header row of a journey group in the expandable archive list. create
 * inflates the row layout and hands over the selection callback. bind then sets the period title,
 * a chevron that reflects whether the group is expanded, and a checkbox whose changes are reported
 * back together with the group. Every visible part is derived from the group's current state each
 * time bind runs.
 */
package ch.gartavik.dazit.activ.app.feature.archive

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.databinding.ArchiveJourneyGroupListItemBinding
import ch.gartavik.dazit.activ.app.util.ui.ExpandableRecyclerViewAdapter

internal class JourneyGroupViewHolder(
    itemView: View,
    private val onSelectionChangedListener: (JourneyGroup, Boolean?) -> Unit,
) : ExpandableRecyclerViewAdapter.ExpandableViewHolder(itemView) {

    fun bind(journeyGroup: JourneyGroup, isCheckboxVisible: Boolean, isCheckboxSelected: Boolean?) {
        val context = itemView.context

        val binding = ArchiveJourneyGroupListItemBinding.bind(itemView)

        binding.tvGroupTitle.text = when (journeyGroup.type) {
            JourneyGroupType.CURRENT_MONTH -> context.getString(R.string.history_journeys_current_month)
            JourneyGroupType.LAST_MONTH -> context.getString(R.string.history_journeys_previous_month)
            JourneyGroupType.EARLIER -> context.getString(R.string.history_journeys_older_journeys)
        }

        // The chevron is hidden for a group with no journeys, because there is nothing to expand.
        binding.ivChevron.visibility =
            if (journeyGroup.expandingItems.isEmpty()) View.GONE else View.VISIBLE
        binding.ivChevron.setImageResource(
            if (journeyGroup.isExpanded)
                R.drawable.ic_chevron_up_black_24
            else
                R.drawable.ic_chevron_down_black_24
        )

        val hasChildren = journeyGroup.expandingItems.isNotEmpty()
        // The checkbox appears only while selection is enabled and the group has journeys to
        // select, so an empty group never offers selection.
        binding.checkbox.visibility = when {
            isCheckboxVisible && hasChildren -> View.VISIBLE
            else -> View.GONE
        }
        binding.checkbox.setState(isCheckboxSelected)
        // The listener is registered again on every bind because recycled holders are reused for
        // other groups, and the callback must report the group that is bound now.
        binding.checkbox.setOnStateChangedListener { _, isChecked ->
            onSelectionChangedListener(journeyGroup, isChecked)
        }
    }

    companion object {
        private val LAYOUT_ID = R.layout.archive__journey_group_list_item

        /**
         * Inflates without attaching to the parent, because RecyclerView attaches item views
         * itself.
         */
        fun create(
            parent: ViewGroup,
            onSelectionChangedListener: (JourneyGroup, Boolean?) -> Unit
        ): JourneyGroupViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(LAYOUT_ID, parent, false)
            return JourneyGroupViewHolder(view, onSelectionChangedListener)
        }
    }
}
