package ch.gartavik.dazit.activ.app.feature.createjourney

import ch.gartavik.dazit.viadi.journey.Document
import ch.gartavik.dazit.viadi.journey.Journey

/**
 * Replace the documents of the given journey with the given list and store the result
 */
private class DeleteDocumentAction(
    private val journey: Journey,
    private val documents: List<Document>,
    private val viewModel: CreateJourneyViewModel
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        // The given list replaces all documents, so it must hold those to keep; equal entries
        // collapse.
        val newJourney = journey.copy(documents = documents.toSet())
        viewModel.journeyRepository.set(newJourney)
    }
}
