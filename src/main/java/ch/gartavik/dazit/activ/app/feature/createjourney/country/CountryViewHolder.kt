/*
 * Shows one country row with its name, flag and a marker when it is the chosen one, and reports
 * taps through the callback given at creation.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney.country

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ch.gartavik.dazit.activ.app.databinding.CreateJourneyCountryCountryListItemBinding
import ch.gartavik.dazit.flags.Flags
import ch.gartavik.dazit.viadi.country.Country

class CountryViewHolder(
    private val binding: CreateJourneyCountryCountryListItemBinding,
    private val onCountryClicked: (Country) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(country: Country, isSelected: Boolean) {
        binding.title.text = country.shortName
        binding.flag.setImageResource(Flags.getResourceId(country.alpha2Code))
        // Both branches are set because a recycled holder may still show the marker left from an
        // earlier country.
        binding.selected.visibility = if (isSelected) View.VISIBLE else View.GONE
        // A tap hands back the bound country, also when it is the selected one.
        itemView.setOnClickListener { onCountryClicked(country) }
    }

    companion object {
        /**
         * Inflates with parent to get layout parameters but without attaching, because the
         * RecyclerView adds the item view itself.
         */
        fun create(parent: ViewGroup, onCountryClicked: (Country) -> Unit) = CountryViewHolder(
            CreateJourneyCountryCountryListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onCountryClicked
        )
    }
}
