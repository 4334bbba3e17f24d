/*
 * Shows one language row in a list: the locale's name written in that language, plus a check mark
 * when it is the selected one. A holder is built by create, filled by bind and given a callback by
 * onLanguageClicked. The single click handler is set once at construction and reports whichever
 * locale was bound last.
 */
package ch.gartavik.dazit.activ.app.feature.language

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.databinding.LanguageLanguageListItemBinding
import java.util.Locale

class LanguageViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set by bind, so a click that arrives before the first bind throws because this is still
     * uninitialized.
     */
    private lateinit var language: Locale

    private var clickListener: (Locale) -> Unit = {}

    init {
        itemView.setOnClickListener {
            clickListener(language)
        }
    }

    fun bind(language: Locale, isSelected: Boolean = false) {
        this.language = language
        val binding = LanguageLanguageListItemBinding.bind(itemView)
        // For example, French gives "français", which capitalize turns into "Français".
        binding.name.text = language.getDisplayLanguage(language).capitalize(Locale.getDefault())
        binding.check.isVisible = isSelected
    }

    fun onLanguageClicked(listener: (Locale) -> Unit) {
        clickListener = listener
    }

    companion object {

        @LayoutRes
        private val LAYOUT_ID = R.layout.language__language_list_item

        fun create(
            parent: ViewGroup
        ): LanguageViewHolder {
            return LanguageViewHolder(
                itemView = LayoutInflater.from(parent.context)
                    .inflate(LAYOUT_ID, parent, false)
            )
        }
    }
}
