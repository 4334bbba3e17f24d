/*
 * Shows T1T2Document rows in a RecyclerView and passes the current search text to each row when it
 * is bound. Filtering never removes items: it only stores the query and rebinds every row. The
 * delete and edit callbacks are handed to view holders when they are created, so holders made
 * before a callback is set keep the old one.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney.documents

import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import ch.gartavik.dazit.activ.domain.document.T1T2Document
import timber.log.Timber

internal class T1T2DocumentAdapter : RecyclerView.Adapter<ViewHolder>(), Filterable {

    private var documents: List<T1T2Document> = emptyList()
    private var searchQuery = ""

    private var deleteDocumentClickedListener: (T1T2Document) -> Unit = {}
    private var editDocumentClickedListener: (T1T2Document) -> Unit = {}

    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = documents.size

    /**
     * Row identity follows the MRN rather than the position, which keeps ids stable when the list
     * is replaced.
     */
    override fun getItemId(position: Int): Long = documents[position].mrn.hashCode().toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        T1T2DocumentViewHolder.create(parent, deleteDocumentClickedListener, editDocumentClickedListener)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val document = documents[position]

        when (holder) {
            is T1T2DocumentViewHolder -> holder.bind(document, searchQuery)
            else -> Timber.e("Unsupported view holder ${holder.javaClass}")
        }
    }

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // A null constraint clears the query. The returned FilterResults is empty, and the
            // document list is left untouched.
            searchQuery = constraint?.toString() ?: ""

            return FilterResults()
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
            // Rebinds every row so that each holder receives the new query.
            notifyDataSetChanged()
        }
    }

    fun updateDocuments(documents: List<T1T2Document>) {
        // Replaces the list as a whole with no diffing, so every row is rebound.
        this.documents = documents

        notifyDataSetChanged()
    }

    fun onDeleteDocumentClicked(
        listener: (document: T1T2Document) -> Unit
    ) {
        deleteDocumentClickedListener = listener
    }

    fun onEditDocumentClicked(
        listener: (document: T1T2Document) -> Unit
    ) {
        editDocumentClickedListener = listener
    }
}
