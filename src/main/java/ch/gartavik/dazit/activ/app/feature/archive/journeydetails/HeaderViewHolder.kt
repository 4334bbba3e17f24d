/*
 * Renders the header row of an archived journey: an icon and text for the activation result, the
 * transit direction, vehicle plate and country, activation time and customs office name, and a
 * subhead for the documents below. bind fails fast with IllegalStateException when the journey is
 * not archived or has no activation, so callers must pass only archived journeys.
 */
package ch.gartavik.dazit.activ.app.feature.archive.journeydetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.databinding.ArchiveJourneyDetailsHeaderListItemBinding
import ch.gartavik.dazit.activ.domain.CETStandardDateTimeFormatter
import ch.gartavik.dazit.viadi.activation.Area
import ch.gartavik.dazit.viadi.journey.Activation
import ch.gartavik.dazit.viadi.journey.Journey

class HeaderViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    fun bind(journey: Journey) {
        // The journey must be archived
        check(journey.state == Journey.State.ARCHIVED) { "Journey must be archived. $journey" }

        val activation = checkNotNull(journey.activation) { "Activation must be not null" }

        val binding = ArchiveJourneyDetailsHeaderListItemBinding.bind(itemView)
        // GO and ERROR get their own icons; every other result value falls back to the stop icon,
        // and the text below uses the same three-way split.
        binding.activationResultImage.setImageResource(
            when (activation.result) {
                Activation.Result.GO -> R.drawable.ic_activation_go_24dp
                Activation.Result.ERROR -> R.drawable.ic_error_sign
                else -> R.drawable.ic_activation_stop_24dp
            }
        )

        val resultText = when (activation.result) {
            Activation.Result.GO -> itemView.context.getString(R.string.history_detail_resultGo)
            Activation.Result.ERROR -> itemView.context.getString(R.string.history_detail_resultError)
            else -> itemView.context.getString(R.string.history_detail_resultStop)
        }

        // A missing or unlisted direction shows "-", so a GO result with direction IN reads as the
        // GO text, a comma, then the IN text.
        val transitDirection = when (journey.transitDirection) {
            Area.TransitDirection.IN -> itemView.context.getString(R.string.transit_in)
            Area.TransitDirection.OUT -> itemView.context.getString(R.string.transit_out)
            else -> "-"
        }

        binding.activationResultText.text = "$resultText, $transitDirection"

        binding.licensePlateAndCountry.text = itemView.context.getString(
            R.string.history_detail_licensePlateAndCountry,
            journey.vehicle.licensePlate,
            journey.vehicle.country?.shortName
        )
        binding.activationDateAndTime.text =
            CETStandardDateTimeFormatter.formatter.format(activation.timestamp)
        binding.customsOfficeAndTransitDirection.text = activation.customsOffice.name

        // With no jrnDocument the subhead shows the size of documents, which counts every entry,
        // not just the T1T2Document rows the adapter lists; with one, it shows the import journey
        // title instead.
        if (journey.jrnDocument == null) {
            binding.documentsSubhead.text = itemView.context.getString(
                R.string.history_detail_documents,
                journey.documents.size.toString()
            )
        } else {
            binding.documentsSubhead.text = itemView.context.getString(R.string.import_journey_title)
        }
    }

    companion object {
        private val LAYOUT_ID = R.layout.archive__journey_details__header_list_item

        fun create(parent: ViewGroup): HeaderViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(LAYOUT_ID, parent, false)
            return HeaderViewHolder(view)
        }
    }
}
