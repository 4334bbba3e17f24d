package ch.gartavik.dazit.activ.data.journeydeclaration

import android.app.Application
import ch.gartavik.dazit.activ.data.Backend
import ch.gartavik.dazit.viadi.country.Country
import ch.gartavik.dazit.viadi.journey.JRNDocument
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.journey.Vehicle
import ch.gartavik.dazit.viadi.journeydeclaration.JourneyValidationPlates
import ch.gartavik.dazit.viadi.journeydeclaration.JourneyValidationState
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActivJourneyDeclarationApiTest {
    private val backend = Backend()
    private val api = ActivJourneyDeclarationApi(backend.retrofit, backend.settings)

    @After
    fun stop() = backend.stub.stop()

    private fun validate(jrn: String, plate: String) = runBlocking {
        api.validateJourney(Journey(vehicle = Vehicle(plate, Country("CH", "Switzerland")), jrnDocument = JRNDocument(Date(), jrn)))
    }

    @Test
    fun knownJourneyIsAcceptedWithItsPlates() {
        val result = validate("26CHJ0000000000010", "ZH 123456")
        assertEquals(JourneyValidationState.ACCEPTED, result.validationResult)
        assertEquals(setOf(JourneyValidationPlates("ZH 123456", "ZH123456", "CH")), result.numberPlates)
    }

    @Test
    fun unknownJourney() =
        assertEquals(JourneyValidationState.UNKNOWN, validate("26CHJ0000000009999", "ZH 123456").validationResult)

    @Test
    fun otherPlate() =
        assertEquals(JourneyValidationState.INVALID_NUMBERPLATE, validate("26CHJ0000000000010", "ZH 999").validationResult)
}
