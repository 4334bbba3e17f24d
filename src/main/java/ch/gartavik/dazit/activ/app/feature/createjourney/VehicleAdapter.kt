/*
 * Supplies vehicle rows, each showing a license plate and a country flag, to a list that narrows
 * as the user types. The full list passed in stays fixed. The filter builds a matching subset on a
 * worker thread and publishes it into filteredVehicles, which getCount, getItem and getView all
 * read. No row is shown until a filter pass has run.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter

import ch.gartavik.dazit.activ.app.databinding.CreateJourneyCreateJourneyVehicleListItemBinding
import ch.gartavik.dazit.flags.Flags
import ch.gartavik.dazit.viadi.country.Country
import ch.gartavik.dazit.viadi.journey.Vehicle

import com.bumptech.glide.Glide

import java.util.Locale

class VehicleAdapter(private val mContext: Context, private val vehicles: List<Vehicle>): ArrayAdapter<Vehicle>(mContext, 0, vehicles) {

    /**
     * Starts empty, so the adapter reports zero rows until the filter publishes its first result.
     */
    var filteredVehicles: List<Vehicle> = emptyList()

    override fun getCount() = filteredVehicles.size

    override fun getItem(position: Int): Vehicle = filteredVehicles[position]

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding = CreateJourneyCreateJourneyVehicleListItemBinding.inflate(LayoutInflater.from(mContext), parent, false)

        val vehicle = filteredVehicles[position]
        binding.licensePlate.text = vehicle.licensePlate
        Glide.with(context)
            .load(vehicle.country?.getFlag())
            .into(binding.flag)
        return binding.root
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun publishResults(constraint: CharSequence?, filterResults: FilterResults) {
            filteredVehicles = filterResults.values as List<Vehicle>
            notifyDataSetChanged()
        }

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Lowercasing both the query and each plate makes matching case-insensitive, so "zh 1"
            // finds "ZH 12345".
            val query = constraint?.toString()?.lowercase(Locale.getDefault())
            val filterResults = FilterResults()

            // An empty or missing query shows every vehicle
            filterResults.values = if (!query.isNullOrEmpty()) {
                vehicles.filter {
                    it.licensePlate.lowercase(Locale.getDefault()).contains(query)
                }
            } else {
                vehicles
            }

            return filterResults
        }

        // Turns a selected Vehicle back into its plate text.
        override fun convertResultToString(resultValue: Any?): CharSequence = (resultValue as Vehicle).licensePlate
    }
    /**
     * Looks up the flag image by the country's two-letter code; a vehicle without a country passes
     * null to Glide.
     */
    private fun Country.getFlag() = Flags.getResourceId(alpha2Code)

}
