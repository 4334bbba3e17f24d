package ch.gartavik.dazit.activ.app.feature.createjourney

import android.app.Application
import android.content.Context
import android.os.Looper
import ch.gartavik.dazit.activ.data.Backend
import ch.gartavik.dazit.activ.data.document.PlausibilityCheckerApi
import ch.gartavik.dazit.activ.domain.document.Plausibility
import ch.gartavik.dazit.activ.domain.journey.t1t2Documents
import ch.gartavik.dazit.viadi.country.Country
import ch.gartavik.dazit.viadi.country.CountryRepository
import ch.gartavik.dazit.viadi.customs.CustomsOffice
import ch.gartavik.dazit.viadi.customs.CustomsOfficeRepository
import ch.gartavik.dazit.viadi.ext.journey.PreferencesJourneyArchive
import ch.gartavik.dazit.viadi.ext.journey.PreferencesJourneyRepository
import ch.gartavik.dazit.viadi.ext.notification.NotificationManager
import ch.gartavik.dazit.viadi.ext.notification.NotificationRepository
import ch.gartavik.dazit.viadi.ext.notification.ShownNotificationArchive
import ch.gartavik.dazit.viadi.geofence.Geofence
import ch.gartavik.dazit.viadi.geofence.GeofenceRepository
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.journey.Vehicle
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreateJourneyViewModelDocumentsTest {
    private val backend = Backend()
    private fun prefs(name: String) = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)
    private val journeys = PreferencesJourneyRepository(backend.json, prefs("journey"))

    @After
    fun stop() = backend.stub.stop()

    private fun waitUntil(condition: () -> Boolean) {
        for (i in 1..100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun finishedChecksLandOnTheirDocuments() {
        runBlocking { journeys.set(Journey(vehicle = Vehicle("ZH 123456", Country("CH", "Switzerland")))) }
        backend.settings.refreshGeofencesAndCustomsOffices = false
        val viewModel = CreateJourneyViewModel(
            PreferencesJourneyArchive(backend.json, prefs("archive")),
            object : CountryRepository { override suspend fun getAll() = emptyList<Country>() },
            journeys,
            PlausibilityCheckerApi(backend.retrofit, null, backend.settings, 5, 0, 5, 0),
            backend.settings,
            object : CustomsOfficeRepository {
                override suspend fun getAll() = emptyList<CustomsOffice>()
                override suspend fun getById(id: String): CustomsOffice? = null
                override fun getInfoOfOffice(id: String) = null
                override fun refreshData() = emptyFlow<Nothing>()
            },
            object : GeofenceRepository {
                override suspend fun getAll() = emptyList<Geofence>()
                override fun refreshData() = emptyFlow<Nothing>()
            },
            NotificationManager(NotificationRepository(backend.retrofit, 1), ShownNotificationArchive(backend.json, prefs("shown"))),
        )
        val states = { runBlocking { journeys.get() }.t1t2Documents.associate { it.mrn to it.plausibility.state } }
        viewModel.createDocument("26CH000000001234A1")
        waitUntil { states() == mapOf("26CH000000001234A1" to Plausibility.State.VALID) }
        viewModel.createDocument("26CH000000009999A4")
        val expected = mapOf("26CH000000001234A1" to Plausibility.State.VALID, "26CH000000009999A4" to Plausibility.State.INVALID)
        waitUntil { states() == expected }
        assertEquals(expected, states())
        viewModel.cancel()
    }
}
