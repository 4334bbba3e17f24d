/*
 * Shows a section title in the country list; the caller resolves the header's string resource into
 * the text passed to bind.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney.country

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ch.gartavik.dazit.activ.app.databinding.CreateJourneyCountryHeaderListItemBinding

class HeaderViewHolder(
    private val binding: CreateJourneyCountryHeaderListItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(title: String) {
        binding.title.text = title
    }

    companion object {
        /**
         * Not attached when inflated, because the RecyclerView adds the view itself.
         */
        fun create(parent: ViewGroup) = HeaderViewHolder(
            CreateJourneyCountryHeaderListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }
}
