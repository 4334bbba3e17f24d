/*
 * Adapts one Journey to a RecyclerView: the journey is flattened once, at construction, into an
 * ordered Item list, from which count, id and view type are read and each row is bound to the
 * holder its type created.
 */
package ch.gartavik.dazit.activ.app.feature.archive.journeydetails

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ch.gartavik.dazit.activ.domain.document.T1T2Document
import ch.gartavik.dazit.viadi.journey.Journey

class JourneyDetailsAdapter(val journey: Journey) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<Item> = journey.toItems()

    override fun getItemCount() = items.count()

    override fun getItemId(position: Int) = items[position].id

    override fun getItemViewType(position: Int) = items[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            Item.HeaderItem.TYPE -> HeaderViewHolder.create(parent)
            Item.DocumentItem.TYPE -> DocumentViewHolder.create(parent)
            Item.JRNItem.TYPE -> JRNDocumentViewHolder.create(parent)
            else -> throw IllegalArgumentException("Invalid view type $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts hold because onCreateViewHolder builds the holder class matching each item's
        // TYPE; a changed mapping would fail here with ClassCastException.
        when (val item = items[position]) {
            is Item.HeaderItem -> (holder as HeaderViewHolder).bind(item.journey)
            is Item.DocumentItem -> (holder as DocumentViewHolder).bind(item.document)
            is Item.JRNItem -> (holder as JRNDocumentViewHolder).bind(item.jrnDocument)
        }
    }
}

/**
 * A journey with two T1T2Document entries and a jrnDocument yields four items: header at 0,
 * documents at 1 and 2, jrn row at 3; other document kinds are skipped.
 */
private fun Journey.toItems(): List<Item> {
    val list = mutableListOf<Item>()
    list.add(Item.HeaderItem(this))
    documents
        .filterIsInstance<T1T2Document>()
        .forEach { document ->
            list.add(Item.DocumentItem(document))
        }
    jrnDocument?.let { document ->
        list.add(Item.JRNItem(document))
    }
    return list
}
