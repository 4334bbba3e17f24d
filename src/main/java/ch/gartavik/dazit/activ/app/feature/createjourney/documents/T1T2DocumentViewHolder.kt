/*
 * Builds and fills one row of a RecyclerView list of T1T2Document entries. The companion's
 * create() inflates the row layout and wraps it in a holder, and the adapter then calls bind() for
 * each document it shows. bind() wires the delete, edit and row-click handlers, then refreshes the
 * title, subtitle and trailing status views through the single shared binding. The trailing view
 * state also decides whether the row can be swiped, so it has to be set on every bind.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney.documents

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.databinding.CreateJourneyDocumentsDocumentListItemBinding
import ch.gartavik.dazit.activ.app.util.ui.highlight
import ch.gartavik.dazit.activ.domain.CETShortTimeFormatter
import ch.gartavik.dazit.activ.domain.document.Plausibility
import ch.gartavik.dazit.activ.domain.document.Plausibility.State.IE114_STARTED
import ch.gartavik.dazit.activ.domain.document.Plausibility.State.INVALID
import ch.gartavik.dazit.activ.domain.document.Plausibility.State.PENDING
import ch.gartavik.dazit.activ.domain.document.Plausibility.State.VALID
import ch.gartavik.dazit.activ.domain.document.T1T2Document
import com.daimajia.swipe.SwipeLayout

/**
 * This class implements a [RecyclerView.ViewHolder] which is used to display a [T1T2Document]
 * instance to the user.
 *
 * It displays the provided [T1T2Document] data in a swipe layout which reveals buttons to edit the
 * document or remove it. It also displays the plausibility check result.
 */
class T1T2DocumentViewHolder(
    itemView: View,
    private val deleteClickListener: (T1T2Document) -> Unit,
    private val editClickListener: (T1T2Document) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Bound once from itemView when the holder is built; every later update writes through this
     * same binding.
     */
    var binding: CreateJourneyDocumentsDocumentListItemBinding =
        CreateJourneyDocumentsDocumentListItemBinding.bind(itemView)

    companion object {

        @LayoutRes
        private val LAYOUT_ID = R.layout.create_journey__documents__document_list_item

        // The view is inflated with attachToRoot false because RecyclerView attaches rows itself;
        // passing true would return the parent instead of the row.
        fun create(
            parent: ViewGroup,
            deleteClickListener: (T1T2Document) -> Unit,
            editClickListener: (T1T2Document) -> Unit
        ): T1T2DocumentViewHolder {
            val view = LayoutInflater
                .from(parent.context)
                .inflate(LAYOUT_ID, parent, false)
            return T1T2DocumentViewHolder(view, deleteClickListener, editClickListener)
        }
    }

    /**
     * All listeners are set again on each call so a recycled holder acts on the current document,
     * not one it showed before; the default empty query skips highlighting.
     */
    fun bind(document: T1T2Document, searchQuery: String = "") {
        binding.ivDelete.setOnClickListener {
            closeSwipeLayout { deleteClickListener(document) }
        }
        binding.ivEdit.setOnClickListener {
            closeSwipeLayout { editClickListener(document) }
        }
        binding.mainLayout.setOnClickListener {
            // The plausibility check is running, and we don't allow interaction while waiting.
            if (document.isPlausibilityCheckRunning) return@setOnClickListener
            // Tapping toggles the swipe layout between open and closed, and any other status is
            // ignored.
            when (binding.swipeLayout.openStatus) {
                SwipeLayout.Status.Open -> binding.swipeLayout.close()
                SwipeLayout.Status.Close -> binding.swipeLayout.open()
                else -> Unit
            }
        }
        // Update views.
        updateTitle(document, searchQuery)
        updateSubtitle(document.plausibility)
        updateTrailing(document)
    }

    /**
     * The listener runs right after close() is requested, without waiting for the close animation
     * to finish.
     */
    private fun closeSwipeLayout(onClosedListener: () -> Unit) {
        binding.swipeLayout.close()
        onClosedListener()
    }

    private fun updateTitle(document: T1T2Document, searchQuery: String) {
        binding.title.text = document.mrn
        // A blank or whitespace-only query leaves the MRN unhighlighted.
        if (!searchQuery.isBlank()) binding.title.highlight(searchQuery, R.color.ripple_accent)
    }

    private fun updateSubtitle(plausibility: Plausibility) {
        val plausibilityTime = CETShortTimeFormatter.formatter.format(plausibility.timestamp)
        // For any other state the status text is empty, so the subtitle then ends with "| ".
        val plausibilityStatus = when (plausibility.state) {
            PENDING, IE114_STARTED -> getString(R.string.newDocumentEntry_plausibility_pending)
            VALID -> getString(R.string.newDocumentEntry_plausibility_ok)
            INVALID -> getString(R.string.newDocumentEntry_plausibility_invalid)
            else -> ""
        }
        // The number shown is the row's one-based position, so the row at adapterPosition 0 reads
        // "N°1 - <time> | <status>".
        binding.subtitle.text = "N°${adapterPosition + 1} - $plausibilityTime | $plausibilityStatus"
    }

    private fun getString(@StringRes id: Int): String {
        // Falls back to an empty string when no context is available.
        val context = itemView.context ?: return ""
        return context.getString(id)
    }

    private fun updateTrailing(document: T1T2Document) {
        // A running check takes priority over isPlausible; it disables swiping, and together with
        // the click guard in bind() this blocks edit and delete until the check finishes.
        if (document.isPlausibilityCheckRunning) {
            binding.swipeLayout.setSwipeEnabled(false)
            binding.checkRunningIndicator.visibility = VISIBLE
            binding.plausibilityOkIcon.visibility = GONE
            binding.plausibilityErrorIcon.visibility = GONE
        } else if (document.isPlausible) {
            binding.swipeLayout.setSwipeEnabled(true)
            binding.checkRunningIndicator.visibility = GONE
            binding.plausibilityOkIcon.visibility = VISIBLE
            binding.plausibilityErrorIcon.visibility = GONE
        } else {
            binding.swipeLayout.setSwipeEnabled(true)
            binding.checkRunningIndicator.visibility = GONE
            binding.plausibilityOkIcon.visibility = GONE
            binding.plausibilityErrorIcon.visibility = VISIBLE
        }
    }
}
