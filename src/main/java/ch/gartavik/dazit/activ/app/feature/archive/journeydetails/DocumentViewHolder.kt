/*
 * Shows one T1T2Document as a row in the journey details list: create inflates the row layout, and
 * bind writes the document's mrn into it each time the holder is reused.
 */
package ch.gartavik.dazit.activ.app.feature.archive.journeydetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.databinding.ArchiveJourneyDetailsDocumentListItemBinding
import ch.gartavik.dazit.activ.domain.document.T1T2Document

class DocumentViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    fun bind(document: T1T2Document) {
        val binding = ArchiveJourneyDetailsDocumentListItemBinding.bind(itemView)
        binding.mrn.text = document.mrn
    }

    companion object {
        private val LAYOUT_ID = R.layout.archive__journey_details__document_list_item

        fun create(parent: ViewGroup): DocumentViewHolder {
            // Passing false leaves attaching to RecyclerView, which adds the row itself.
            val view = LayoutInflater.from(parent.context).inflate(LAYOUT_ID, parent, false)
            return DocumentViewHolder(view)
        }
    }
}
