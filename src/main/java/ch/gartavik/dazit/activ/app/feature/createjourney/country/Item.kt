/*
 * Models the two kinds of country-list rows, each with a stable id and a view type.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney.country

import androidx.annotation.StringRes
import ch.gartavik.dazit.viadi.country.Country

/**
 * A row of the country list. TYPE picks the view holder in CountryAdapter and must differ per
 * subclass; header ids are their string resource ids, country ids are built from the two letters
 * of the alpha-2 code, so the two never meet.
 */
sealed class Item {
    abstract val id: Long
    abstract val type: Int

    data class HeaderItem(@StringRes val titleResId: Int) : Item() {
        override val id: Long = titleResId.toLong()
        override val type: Int = TYPE

        companion object {
            const val TYPE = 10
        }
    }

    data class CountryItem(val country: Country) : Item() {
        /**
         * For "CH", 'C' is 67 and 'H' is 72, which gives 67 × 65536 + 72 = 4,390,984. Every char
         * code is below 65536, so two codes of equal length never share an id.
         */
        override val id: Long = country.alpha2Code.fold(0L) { id, char -> id * 65536 + char.code }
        override val type: Int = TYPE

        companion object {
            const val TYPE = 20
        }
    }
}
