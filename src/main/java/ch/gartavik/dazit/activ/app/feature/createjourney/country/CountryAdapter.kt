/*
 * Turns a CountryCollection into a flat list of header and country rows, optionally narrowed by a
 * search query. update stores the collection and reruns the filter with the last query, and the
 * filter's results become the items the RecyclerView reads. Row ids and view types come from each
 * Item. The click listener must be set through onCountryClicked before holders are created, since
 * each holder receives it at creation.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney.country

import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.viadi.country.Country

class CountryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    private var countryCollection = CountryCollection.empty()
    private var items: List<Item> = emptyList()
    /**
     * Kept so update can reapply the current search to new data.
     */
    private var searchQuery: String = ""
    private var countryClickListener: (Country) -> Unit = {}

    init {
        setHasStableIds(true)
    }

    override fun getItemCount() = items.size

    override fun getItemId(position: Int) = items[position].id

    override fun getItemViewType(position: Int) = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            Item.HeaderItem.TYPE -> HeaderViewHolder.create(parent)
            // The listener is captured when the holder is created, so a later onCountryClicked
            // call does not reach existing holders.
            Item.CountryItem.TYPE -> CountryViewHolder.create(parent, countryClickListener)
            else -> throw IllegalArgumentException("Invalid view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when {
            item is Item.HeaderItem -> (holder as HeaderViewHolder).bind(holder.itemView.context.getString(item.titleResId))
            item is Item.CountryItem -> {
                (holder as CountryViewHolder)
                    .bind(item.country, item.country == countryCollection.selection)
                holder.itemView.setTag(
                    R.id.inset_divider, // Set when another country row follows.
                    position < itemCount - 1
                            && getItemViewType(position + 1) == Item.CountryItem.TYPE
                )
            }
        }
    }

    // One filter for the adapter, so its requests run one after another and the latest query's
    // results are published last.
    private val countryFilter = object : Filter() {

        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // Android's Filter runs performFiltering on a worker thread; the query is saved here
            // for later updates.
            searchQuery = constraint?.toString() ?: ""
            return FilterResults().apply {
                // A blank query such as spaces shows the whole collection.
                values = if (searchQuery.isBlank())
                    countryCollection.toItems()
                else
                    countryCollection
                        .filterCountriesByName(searchQuery)
                        .toItems()
            }
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // publishResults runs on the UI thread, so items is replaced there before the full
            // refresh.
            items = results!!.values as List<Item>
            notifyDataSetChanged()
        }
    }

    override fun getFilter() = countryFilter

    fun update(countryCollection: CountryCollection) {
        this.countryCollection = countryCollection
        // Uses the stored query so new data keeps the current search.
        filter.filter(searchQuery)
    }

    fun onCountryClicked(listener: (Country) -> Unit) {
        countryClickListener = listener
    }
}
