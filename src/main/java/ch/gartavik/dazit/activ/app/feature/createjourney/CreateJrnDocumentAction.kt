/*
 * Validates an entered JRN. A valid one is added to the stored journey as a JRNDocument stamped
 * with the current time, the journey is saved, and DOCUMENT_CREATED is posted. An invalid JRN
 * posts DOCUMENT_INVALID.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney

import androidx.lifecycle.MutableLiveData
import ch.gartavik.dazit.activ.domain.document.JRNValidator
import ch.gartavik.dazit.activ.domain.journey.addOrUpdateDocument
import ch.gartavik.dazit.viadi.journey.JRNDocument
import java.util.Date

/**
 * Create a document based on the entered JRN
 */
private class CreateJrnDocumentAction(
    private val jrn: String,
    private val result: MutableLiveData<CreateJourneyViewModel.CreateJourneyActions>,
    private val viewModel: CreateJourneyViewModel
) : suspend () -> Unit {

    override suspend operator fun invoke() {
        if (JRNValidator.validate(jrn)) {
            val currentJourney = viewModel.journeyRepository.get()

            val document = JRNDocument(
                createdAt = Date(),
                jrn = jrn,
            )
            // No duplicate lookup happens here, so a repeated JRN goes straight to
            // addOrUpdateDocument. The journey is read, changed and written back in that order
            // before success is posted.
            val newJourney = currentJourney.addOrUpdateDocument(document)
            viewModel.journeyRepository.set(newJourney)
            result.postValue(CreateJourneyViewModel.CreateJourneyActions.DOCUMENT_CREATED)
        } else {
            result.postValue(CreateJourneyViewModel.CreateJourneyActions.DOCUMENT_INVALID)
        }
    }
}
