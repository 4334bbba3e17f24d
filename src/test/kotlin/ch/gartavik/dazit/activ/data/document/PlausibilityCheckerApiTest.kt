/*
 * Runs PlausibilityCheckerApi against the Backend's server and collects every Plausibility.State
 * that its flow emits for one MRN. The test expects the IE114 step to appear between PENDING and
 * the final result.
 */
package ch.gartavik.dazit.activ.data.document

import android.app.Application
import ch.gartavik.dazit.activ.data.Backend
import ch.gartavik.dazit.activ.domain.document.Plausibility.State
import ch.gartavik.dazit.activ.domain.document.T1T2Document
import ch.gartavik.dazit.viadi.country.Country
import ch.gartavik.dazit.viadi.journey.Vehicle
import java.util.Date
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlausibilityCheckerApiTest {
    private val backend = Backend()
    private val checker = PlausibilityCheckerApi(backend.retrofit, null, backend.settings, 5, 0, 5, 0)
    private val vehicle = Vehicle("ZH 123456", Country("CH", "Switzerland"))

    @After
    fun stop() = backend.stub.stop()

    private fun states(mrn: String) = runBlocking {
        // toList waits for the flow to complete, so the returned list holds every state in the
        // order emitted; a flow that never completes would keep runBlocking waiting.
        checker.checkPlausibility(T1T2Document(Date(), mrn), vehicle).toList().map { it.plausibility.state }
    }

    @Test
    fun ie114IsPassedOnBeforeTheResult() =
        assertEquals(listOf(State.PENDING, State.IE114_STARTED, State.VALID), states("26CH000000005678B6"))
}
