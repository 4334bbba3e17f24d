/*
 * Builds ActivJourneyDeclarationApi from a Backend's Retrofit and settings, then stops the server
 * before validating. validateJourney therefore meets an unreachable backend, and the test expects
 * it to return UNKNOWN instead of throwing.
 */
package ch.gartavik.dazit.activ.data.journeydeclaration

import android.app.Application
import ch.gartavik.dazit.activ.data.Backend
import ch.gartavik.dazit.viadi.country.Country
import ch.gartavik.dazit.viadi.journey.JRNDocument
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.journey.Vehicle
import ch.gartavik.dazit.viadi.journeydeclaration.JourneyValidationState
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActivJourneyDeclarationApiTest {

    @Test
    fun validationWithTheBackendUnreachableIsUnknown() {
        val backend = Backend()
        val api = ActivJourneyDeclarationApi(backend.retrofit, backend.settings)
        // The stop must come after Backend's init, which needs the server running to create the
        // account.
        backend.stub.stop()
        val journey = Journey(
            vehicle = Vehicle("ZH 123456", Country("CH", "Switzerland")),
            jrnDocument = JRNDocument(Date(), "26CHJ0000000000010"),
        )
        assertEquals(JourneyValidationState.UNKNOWN, runBlocking { api.validateJourney(journey) }.validationResult)
    }
}
