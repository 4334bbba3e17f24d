/*
 * Writes journeys through PreferencesJourneyRepository and PreferencesJourneyArchive over
 * Robolectric SharedPreferences. It reads them back through new instances opened on the same named
 * file, so each new instance behaves like the app after a restart. The tests cover reading back,
 * observing a change made by another instance, replacing an archived entry and deleting one.
 */
package ch.gartavik.dazit.viadi.ext

import android.app.Application
import android.content.Context
import android.os.Looper
import ch.gartavik.dazit.viadi.country.Country
import ch.gartavik.dazit.viadi.ext.journey.PreferencesJourneyArchive
import ch.gartavik.dazit.viadi.ext.journey.PreferencesJourneyRepository
import ch.gartavik.dazit.viadi.journey.JRNDocument
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.journey.Vehicle
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferencesJourneyStorageTest {
    private val json = Json
    /**
     * The same name returns the same SharedPreferences within the application, so separate
     * instances share the stored data.
     */
    private fun prefs(name: String) = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)

    @Test
    fun journeyIsReadBackAndObservedByANewRepository() = runBlocking {
        val journey = Journey(
            vehicle = Vehicle("ZH 12345", Country("CH", "Switzerland")),
            jrnDocument = JRNDocument(Date(0), "24CH0000000001J1"),
        )
        PreferencesJourneyRepository(json, prefs("journey")).set(journey)

        val restarted = PreferencesJourneyRepository(json, prefs("journey"))
        assertEquals(journey, restarted.get())

        val seen = mutableListOf<Journey>()
        // Dispatchers.Unconfined runs the collector at once up to its first suspension, so
        // observing is already active before the next set call.
        val observing = launch(Dispatchers.Unconfined) { restarted.observe().collect { seen += it } }
        val started = journey.copy(state = Journey.State.STARTED)
        PreferencesJourneyRepository(json, prefs("journey")).set(started)
        // Runs the work queued on the main looper, so the change from the other instance reaches
        // the collector before it is cancelled.
        shadowOf(Looper.getMainLooper()).idle()
        observing.cancel()
        // Exactly two values are expected: the stored journey, then the started one, with no
        // duplicates.
        assertEquals(listOf(journey, started), seen)
    }

    @Test
    fun archiveAddsReplacesByIdAndDeletes() = runBlocking {
        val archive = PreferencesJourneyArchive(json, prefs("journey_archive"))
        // Both archived journeys stay in the list, so the archive treats two default Journey()
        // values as different entries.
        val first = Journey(state = Journey.State.ARCHIVED)
        val second = Journey(state = Journey.State.ARCHIVED)
        archive.add(first)
        archive.add(second)
        val firstAgain = first.copy(passarReferenceId = "P1")
        // Adding a changed copy of first replaces it instead of adding a third entry, and the
        // expected order [second, firstAgain] puts the replaced entry last.
        archive.add(firstAgain)
        assertEquals(listOf(second, firstAgain), archive.getAll())

        archive.delete(listOf(second))
        // A new archive on the same file sees the deletion, so delete is stored and not only held
        // in memory.
        assertEquals(listOf(firstAgain), PreferencesJourneyArchive(json, prefs("journey_archive")).getAll())
    }
}
