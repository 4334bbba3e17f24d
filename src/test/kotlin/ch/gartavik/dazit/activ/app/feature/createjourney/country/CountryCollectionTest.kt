/*
 * Checks how CountryCollection turns a country list and one selected country into header and
 * country items, and how a name filter narrows them.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney.country

import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.viadi.country.Country
import org.junit.Assert.assertEquals
import org.junit.Test

class CountryCollectionTest {
    private val ch = Country("CH", "Switzerland")
    private val de = Country("DE", "Germany")
    private val at = Country("AT", "Austria")
    private val collection = CountryCollection(listOf(ch, de, at), selection = de)

    @Test
    fun selectionComesFirstUnderItsHeaderThenTheOthersByName() {
        assertEquals(
            listOf(
                Item.HeaderItem(R.string.countries_header_selected), Item.CountryItem(de),
                Item.HeaderItem(R.string.countries_header_all), Item.CountryItem(at), Item.CountryItem(ch),
            ),
            collection.toItems()
        )
        // Headers and countries all get different ids, so the five items give five distinct ones.
        assertEquals(5, collection.toItems().map { it.id }.distinct().size)
    }

    @Test
    fun filterIgnoresCaseAndDropsTheSelectedSectionWhenItDoesNotMatch() {
        // "I" matches Austria and Switzerland regardless of case but not the selected Germany, so
        // only the all-countries header remains.
        assertEquals(
            listOf(Item.HeaderItem(R.string.countries_header_all), Item.CountryItem(at), Item.CountryItem(ch)),
            collection.filterCountriesByName("I").toItems()
        )
        // When nothing matches, not even a header is left.
        assertEquals(emptyList<Item>(), collection.filterCountriesByName("xyz").toItems())
    }
}
