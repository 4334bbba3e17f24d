/*
 * Validates an entered MRN and rejects it if the stored journey already holds a T1T2Document with
 * that MRN. Otherwise it builds a new document for the view model's plausibility check. Each
 * outcome is reported through the result LiveData.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney

import androidx.lifecycle.MutableLiveData
import ch.gartavik.dazit.activ.domain.document.MrnValidator
import ch.gartavik.dazit.activ.domain.document.T1T2Document
import ch.gartavik.dazit.activ.domain.journey.t1t2Documents
import timber.log.Timber
import java.util.Date

/**
 * Create a document based on the entered mrn
 */
private class CreateDocumentAction(
    private val mrn: String,
    private val result: MutableLiveData<CreateJourneyViewModel.CreateJourneyActions>,
    private val viewModel: CreateJourneyViewModel
) : suspend () -> Unit {

    override suspend operator fun invoke() {
        if (MrnValidator.validate(mrn)) {
            val currentJourney = viewModel.journeyRepository.get()

            // Duplicates are matched by exact string equality on the MRN, and only among the
            // journey's T1T2 documents.
            val duplicate = currentJourney.t1t2Documents.find { it.mrn == mrn }

            if (duplicate != null) {
                Timber.d("Can't create document. Duplicate MRN $mrn")
                result.postValue(CreateJourneyViewModel.CreateJourneyActions.DOCUMENT_DUPLICATE)
            } else {
                val document = T1T2Document(
                    creationTimestamp = Date(),
                    mrn = mrn,
                )

                // DOCUMENT_CREATED is posted before the plausibility check runs. The document is
                // not written to the repository here; it is only handed on together with the
                // journey's vehicle.
                result.postValue(CreateJourneyViewModel.CreateJourneyActions.DOCUMENT_CREATED)
                viewModel.checkPlausibility(document, currentJourney.vehicle)
            }
        } else {
            result.postValue(CreateJourneyViewModel.CreateJourneyActions.DOCUMENT_INVALID)
        }
    }
}
