/*
 * Shows a JRNDocument as a list row, reusing the same layout and binding as DocumentViewHolder:
 * create inflates the row without attaching it, and bind puts the document's jrn into the text
 * view named mrn.
 */
package ch.gartavik.dazit.activ.app.feature.archive.journeydetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.databinding.ArchiveJourneyDetailsDocumentListItemBinding
import ch.gartavik.dazit.viadi.journey.JRNDocument

class JRNDocumentViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    fun bind(document: JRNDocument) {
        val binding = ArchiveJourneyDetailsDocumentListItemBinding.bind(itemView)
        // The shared layout's mrn view holds the jrn here.
        binding.mrn.text = document.jrn
    }

    companion object {
        private val LAYOUT_ID = R.layout.archive__journey_details__document_list_item

        fun create(parent: ViewGroup): JRNDocumentViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(LAYOUT_ID, parent, false)
            return JRNDocumentViewHolder(view)
        }
    }
}
