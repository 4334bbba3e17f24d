/*
 * Builds, once per Dagger component, a fixed list of five customs-office entries from string
 * resources. ViadiModule's customsOfficeRepository receives this list under the
 * CUSTOMS_OFFICE_INFOS qualifier. Most text is read in the context's current locale. The
 * per-language info of one office comes from getStringAtLocale, which resolves a resource under a
 * chosen locale. Because the provider is a singleton, all strings are read once when it is first
 * requested, so a later change of app language does not refresh them.
 */
package ch.gartavik.dazit.activ.app.di

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import androidx.annotation.StringRes
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.viadi.customs.CustomsOfficeInfo
import dagger.Module
import dagger.Provides
import java.util.Locale
import javax.inject.Named
import javax.inject.Singleton

@Module
class StaticDataModule {

    /**
     * Returns an immutable list with static data for a fixed set of customs offices, read from
     * string resources. Fields that are not given keep the defaults of [CustomsOfficeInfo].
     */
    @Provides
    @Named(value = CUSTOMS_OFFICE_INFOS)
    @Singleton
    fun provideStaticCustomsOfficeInfos(context: Context): List<CustomsOfficeInfo> {

        // The phone resource is read twice: the Uri.encode copy is meant for building a URI and
        // the raw copy for display. All four info fields read the same resource in the current
        // locale, so every language variant holds identical text.
        val ch003151 = CustomsOfficeInfo(
            id = context.getString(R.string.customs_office_info_CH003151_id),
            name = context.getString(R.string.customs_office_info_CH003151_name),
            encodedOfficePhoneNumber = Uri.encode(context.getString(R.string.customs_office_info_CH003151_phone)),
            displayOfficePhoneNumber = context.getString(R.string.customs_office_info_CH003151_phone),
            infoDE = context.getString(R.string.customs_office_info_CH003151_info),
            infoFR = context.getString(R.string.customs_office_info_CH003151_info),
            infoIT = context.getString(R.string.customs_office_info_CH003151_info),
            infoEN = context.getString(R.string.customs_office_info_CH003151_info),
        )

        // This office has no phone number. Its address is stored only in URI-encoded form. Each
        // info field is resolved under its own locale, so infoFR holds the French translation even
        // when the device runs in German.
        val ch005081 = CustomsOfficeInfo(
            id = context.getString(R.string.customs_office_info_CH005081_id),
            name = context.getString(R.string.customs_office_info_CH005081_name),
            secondaryName = context.getString(R.string.customs_office_info_CH005081_secondary_name),
            encodedAddress = Uri.encode(context.getString(R.string.customs_office_info_CH005081_secodary_address)),
            infoDE = context.getStringAtLocale(Locale.GERMAN, R.string.customs_office_info_CH005081_info),
            infoFR = context.getStringAtLocale(Locale.FRENCH, R.string.customs_office_info_CH005081_info),
            infoIT = context.getStringAtLocale(Locale.ITALIAN, R.string.customs_office_info_CH005081_info),
            infoEN = context.getStringAtLocale(Locale.ENGLISH, R.string.customs_office_info_CH005081_info),
        )

        // This entry and the next two set only id, name and phone. All their other fields keep the
        // CustomsOfficeInfo defaults.
        val ch002041 = CustomsOfficeInfo(
            id = context.getString(R.string.customs_office_info_CH002041_id),
            name = context.getString(R.string.customs_office_info_CH002041_name),
            encodedOfficePhoneNumber = Uri.encode(context.getString(R.string.customs_office_info_CH002041_phone)),
            displayOfficePhoneNumber = context.getString(R.string.customs_office_info_CH002041_phone),
        )

        val ch001591 = CustomsOfficeInfo(
            id = context.getString(R.string.customs_office_info_CH001591_id),
            name = context.getString(R.string.customs_office_info_CH001591_name),
            encodedOfficePhoneNumber = Uri.encode(context.getString(R.string.customs_office_info_CH001591_phone)),
            displayOfficePhoneNumber = context.getString(R.string.customs_office_info_CH001591_phone),
        )

        val ch002311 = CustomsOfficeInfo(
            id = context.getString(R.string.customs_office_info_CH002311_id),
            name = context.getString(R.string.customs_office_info_CH002311_name),
            encodedOfficePhoneNumber = Uri.encode(context.getString(R.string.customs_office_info_CH002311_phone)),
            displayOfficePhoneNumber = context.getString(R.string.customs_office_info_CH002311_phone),
        )

        // The list order is fixed here and is the order consumers see. Adding an office means
        // building another entry and listing it.
        return listOf(ch003151, ch005081, ch002041, ch001591, ch002311)
    }

    // Resolves the string resource for the given locale, independent of the current app locale.
    private fun Context.getStringAtLocale(locale: Locale, @StringRes id: Int): String =
        Configuration(resources.configuration).let {
            // setLocale acts on a copy of the configuration, so the context's own resources and
            // locale stay unchanged.
            it.setLocale(locale)
            // The temporary context resolves the resource against the modified configuration.
            // toString() turns the returned CharSequence into a plain String and drops any styling
            // spans.
            createConfigurationContext(it).getText(id).toString()
        }

    companion object {
        /**
         * This is the qualifier key for the office list. ViadiModule refers to this constant
         * rather than a literal, so the provider and the consumer cannot drift apart.
         */
        const val CUSTOMS_OFFICE_INFOS = "customsOfficeInfos"
    }
}
