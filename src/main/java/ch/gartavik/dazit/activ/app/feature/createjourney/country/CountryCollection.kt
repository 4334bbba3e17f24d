/*
 * Holds the offered countries and the current choice as an immutable value. Filtering returns a
 * copy, and toItems turns the value into the header and country rows of the list.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney.country

import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.viadi.country.Country

/**
 * The countries offered for the vehicle and the one currently selected.
 */
data class CountryCollection(
    val countries: List<Country>,
    val selection: Country?,
) {

    /**
     * The selected country under its own header first (when it is in the list), then every other
     * country by name under a second header. Each country appears once.
     */
    fun toItems(): List<Item> {
        val selected = countries.filter { it == selection }
        // Sorted by plain string comparison of shortName, which is case-sensitive and ignores
        // locale. Example: Italy, Austria and France with France selected gives the selected
        // header, France, the all header, Austria, Italy.
        val others = countries.filter { it != selection }.sortedBy { it.shortName }
        val items = mutableListOf<Item>()
        if (selected.isNotEmpty()) {
            items += Item.HeaderItem(R.string.countries_header_selected)
            items += selected.map { Item.CountryItem(it) }
        }
        if (others.isNotEmpty()) {
            items += Item.HeaderItem(R.string.countries_header_all)
            items += others.map { Item.CountryItem(it) }
        }
        return items
    }

    /**
     * Keeps the countries whose name contains the query, ignoring case; the selection stays.
     */
    fun filterCountriesByName(query: String): CountryCollection =
        copy(countries = countries.filter { it.shortName.contains(query.trim(), ignoreCase = true) })

    companion object {
        // An empty collection yields neither section, so toItems returns no rows, and a blank
        // query trims to empty, which every name contains.
        fun empty() = CountryCollection(countries = emptyList(), selection = null)
    }
}
