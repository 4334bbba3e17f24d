/*
 * Models the rows of the journey details list as a closed set of cases, each carrying the id and
 * the view type the adapter reports to RecyclerView.
 */
package ch.gartavik.dazit.activ.app.feature.archive.journeydetails

import ch.gartavik.dazit.activ.domain.document.T1T2Document
import ch.gartavik.dazit.viadi.journey.JRNDocument
import ch.gartavik.dazit.viadi.journey.Journey

sealed class Item {
    abstract val id: Long
    /**
     * Each TYPE constant must be distinct and matched by a branch in
     * JourneyDetailsAdapter.onCreateViewHolder, which throws on unknown types.
     */
    abstract val type: Int

    data class HeaderItem(val journey: Journey) : Item() {
        override val id: Long = journey.id.hashCode().toLong()
        override val type: Int = TYPE

        companion object {
            const val TYPE = 10
        }
    }

    data class DocumentItem(val document: T1T2Document) : Item() {
        override val id: Long = document.mrn.hashCode().toLong()
        override val type: Int = TYPE

        companion object {
            const val TYPE = 20
        }
    }

    data class JRNItem(val jrnDocument: JRNDocument) : Item() {
        override val id: Long = jrnDocument.jrn.hashCode().toLong()
        override val type: Int = TYPE

        companion object {
            const val TYPE = 30
        }
    }
}
