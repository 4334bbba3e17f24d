package ch.gartavik.dazit.activ.app.feature.createjourney

import ch.gartavik.dazit.activ.domain.document.T1T2Document
import ch.gartavik.dazit.activ.domain.journey.addOrUpdateDocument
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow collector that adds or updates each emitted document in the stored journey.
 */
private class JourneyDocumentCollector(private val viewModel: CreateJourneyViewModel) :
    FlowCollector<T1T2Document> {
    override suspend fun emit(value: T1T2Document) {
        val currentJourney = viewModel.journeyRepository.get()
        // The stored journey is read anew per emission, so each document builds on the previously
        // stored one.
        val newJourney = currentJourney.addOrUpdateDocument(value)
        viewModel.journeyRepository.set(newJourney)
    }
}
