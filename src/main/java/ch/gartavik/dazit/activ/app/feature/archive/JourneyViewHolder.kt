/*
 * Binds one archived journey row inside an expanded group: the result icon, transit direction,
 * activation date, customs office, plate and country, document count, and an optional selection
 * checkbox. bind stops with an exception when the journey is not archived or has no activation.
 * Row taps and checkbox changes are passed to the callbacks given to create.
 */
package ch.gartavik.dazit.activ.app.feature.archive

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.databinding.ArchiveJourneyListItemBinding
import ch.gartavik.dazit.activ.app.util.ui.ExpandableRecyclerViewAdapter
import ch.gartavik.dazit.activ.domain.CETShortDateFormatter
import ch.gartavik.dazit.viadi.journey.Activation
import ch.gartavik.dazit.viadi.journey.Journey

internal class JourneyViewHolder(
    itemView: View,
    val clickListener: (journey: Journey) -> Unit,
    private val onSelectionChangedListener: (journey: Journey, selected: Boolean) -> Unit,
) : ExpandableRecyclerViewAdapter.ExpandedViewHolder(itemView) {

    fun bind(
        journey: Journey,
        isCheckboxVisible: Boolean,
        isCheckboxSelected: Boolean,
    ) {
        // This view holder explicitly assumes:
        check(journey.state == Journey.State.ARCHIVED) { "Journey must be archived. $journey" }
        // error throws an IllegalStateException, so a journey without an activation cannot be
        // bound.
        val activation = journey.activation ?: error("Activation must be not null")

        val binding = ArchiveJourneyListItemBinding.bind(itemView)

        // The click listener is replaced on each bind, so a recycled row reports the journey bound
        // now.
        itemView.setOnClickListener {
            clickListener(journey)
        }

        // Any result other than STOP or GO falls through to the error sign.
        binding.activationResult.setImageResource(
            when (activation.result) {
                Activation.Result.STOP -> R.drawable.ic_activation_stop_24dp
                Activation.Result.GO -> R.drawable.ic_activation_go_24dp
                else -> R.drawable.error_sign
            },
        )

        // A journey with no transit direction leaves this text empty.
        binding.transitDirection.text = journey.transitDirection?.name
        // The activation timestamp is formatted with the shared CET short-date formatter.
        binding.date.text = CETShortDateFormatter.formatter.format(activation.timestamp)
        binding.customsOffice.text = activation.customsOffice.name

        // The `!!` throws if the vehicle has no country, so bind fails for such journeys.
        binding.licensePlateAndCountry.text = itemView.context.getString(
            R.string.result_licensePlateAndCountry,
            journey.vehicle.licensePlate,
            journey.vehicle.country!!.shortName,
        )

        binding.documentCount.text = journey.documents.size.toString()

        binding.checkbox.visibility = when {
            isCheckboxVisible -> View.VISIBLE
            else -> View.GONE
        }
        // Removing the old listener before setting isChecked keeps the restored state of a
        // recycled row from firing a false selection change for the journey that was bound before.
        binding.checkbox.setOnCheckedChangeListener(null)
        binding.checkbox.isChecked = isCheckboxSelected
        binding.checkbox.setOnCheckedChangeListener { _, isChecked ->
            onSelectionChangedListener(journey, isChecked)
        }
    }

    companion object {
        private val LAYOUT_ID = R.layout.archive__journey_list_item

        fun create(
            parent: ViewGroup,
            clickListener: (journey: Journey) -> Unit,
            onSelectionChangedListener: (journey: Journey, selected: Boolean) -> Unit,
        ): JourneyViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(LAYOUT_ID, parent, false)
            return JourneyViewHolder(view, clickListener, onSelectionChangedListener)
        }
    }
}
