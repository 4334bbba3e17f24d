/*
 * Lists four fixed locales, marks the one whose language matches the context's current
 * configuration, and passes a clicked locale to a listener registered through onLanguageClicked.
 * Item ids come from the hash of each language code, so they stay stable across rebinds. Each view
 * holder calls a wrapper lambda that reads the listener field at click time. A listener set after
 * holders exist still receives clicks.
 */
package ch.gartavik.dazit.activ.app.feature.language

import android.content.Context
import android.view.ViewGroup

import androidx.core.os.ConfigurationCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import timber.log.Timber

/**
 * Simple recyclerview/listadapter for the list of languages that get shown when the user is
 * browsing languages.
 */
class LanguageAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // the supported languages are hardcoded here
    private val languages = listOf(
        Locale.GERMAN,
        Locale.FRENCH,
        Locale.ITALIAN,
        Locale.ENGLISH
    )

    init {
        // Stable ids use getItemId below. The four codes hash to distinct values, for example "de"
        // gives 31*100+101 = 3201 and "en" gives 3241.
        setHasStableIds(true)
    }

    /**
     * The default listener is a no-op, so clicks before onLanguageClicked is called do nothing.
     */
    private var languageClickListener: (Locale) -> Unit = {}

    // Reads the current language from the configuration of the given context.
    private fun getCurrentLanguage(): Locale = ConfigurationCompat.getLocales(context.resources.configuration)[0]!!

    override fun getItemCount(): Int = languages.size

    override fun getItemId(position: Int): Long = languages[position].language.hashCode().toLong()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder =
        LanguageViewHolder.create(parent).apply {
            // The wrapper reads languageClickListener on every click rather than capturing its
            // current value.
            onLanguageClicked { languageClickListener.invoke(it) }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = languages[position]
        when (holder) {
            is LanguageViewHolder -> {
                // Only language codes are compared, so a configuration locale such as de_CH still
                // marks German as selected.
                holder.bind(item, item.language == getCurrentLanguage().language)
            }
            else -> {
                // This adapter only creates LanguageViewHolder, so any other holder is logged and
                // left unbound.
                Timber.e("Unsupported view holder ${holder::class.java}")
            }
        }
    }

    fun onLanguageClicked(listener: (Locale) -> Unit) {
        languageClickListener = listener
    }
}
