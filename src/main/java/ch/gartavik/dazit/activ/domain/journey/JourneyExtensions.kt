/*
 * Adds read-only checks over a journey's T1T2 documents and update helpers that return a modified
 * copy. A journey can start only when it is not yet started and its vehicle is valid. It also
 * needs either at least one T1T2 document, with every one valid and plausible, or a valid JRN
 * document.
 */
package ch.gartavik.dazit.activ.domain.journey

import ch.gartavik.dazit.activ.domain.document.T1T2Document
import ch.gartavik.dazit.viadi.activation.Area
import ch.gartavik.dazit.viadi.journey.Activation
import ch.gartavik.dazit.viadi.journey.Document
import ch.gartavik.dazit.viadi.journey.JRNDocument
import ch.gartavik.dazit.viadi.journey.Journey

val Journey.t1t2Documents: List<T1T2Document> get() = documents.filterIsInstance<T1T2Document>()

fun Journey.isPlausibilityCheckRunning(): Boolean = t1t2Documents.any { it.isPlausibilityCheckRunning }

val Journey.hasImplausibleDocuments: Boolean get() = t1t2Documents.any { !it.isPlausible }

val Journey.hasInvalidDocuments: Boolean get() = t1t2Documents.any { !it.isValid() }

val Journey.canStart: Boolean
    get() =
        state == Journey.State.NOT_STARTED && vehicle.isValid() && (hasValidT1T2Documents() || hasValidJRNDocument())

fun Journey.hasValidJRNDocument(): Boolean = jrnDocument?.isValid() ?: false

fun Journey.hasValidT1T2Documents(): Boolean =
    t1t2Documents.isNotEmpty() && !hasInvalidDocuments && !hasImplausibleDocuments

fun Journey.addOrUpdateDocument(document: Document): Journey {
    // Matching is by id rather than equality, so a changed document with the same MRN replaces the
    // old one instead of being added beside it.
    val documentIndex = documents.indexOfFirst { it.id == document.id }

    return if (documentIndex == -1) {
        val newDocuments = documents.toMutableSet()
        newDocuments.add(document)

        copy(documents = newDocuments)
    } else {
        // Rebuilding as a list lets the match be replaced at its index, and toSet keeps that
        // order.
        val newDocuments = documents.toMutableList()
        newDocuments[documentIndex] = document

        copy(documents = newDocuments.toSet())
    }
}

fun Journey.addOrUpdateDocument(document: JRNDocument): Journey = copy(jrnDocument = document)

val Journey.isResultGo: Boolean get() = activation?.result == Activation.Result.GO

val Journey.isTransitIn: Boolean get() = transitDirection == Area.TransitDirection.IN

val Journey.isTransitOut: Boolean get() = transitDirection == Area.TransitDirection.OUT
