/*
 * Maps a country code to a flag drawable through a fixed table. Any code not in the table falls
 * back to a default flag.
 */
package ch.gartavik.dazit.flags

import androidx.annotation.DrawableRes
import ch.gartavik.dazit.activ.app.R

/**
 * The flag drawable of a country, by its ISO 3166 alpha-2 code.
 */
object Flags {
    private val flags = mapOf(
        "CH" to R.drawable.flag_ch,
        "LI" to R.drawable.flag_li,
        "DE" to R.drawable.flag_de,
        "FR" to R.drawable.flag_fr,
        "IT" to R.drawable.flag_it,
        "AT" to R.drawable.flag_at,
        "NL" to R.drawable.flag_nl,
        "BE" to R.drawable.flag_be,
        "LU" to R.drawable.flag_lu,
        "PL" to R.drawable.flag_pl,
        "CZ" to R.drawable.flag_cz,
        "ES" to R.drawable.flag_es,
        "GB" to R.drawable.flag_gb,
    )

    /**
     * The code is uppercased first, so ch and CH give the same flag.
     */
    @DrawableRes
    fun getResourceId(alpha2Code: String): Int = flags[alpha2Code.uppercase()] ?: R.drawable.flag_default
}
