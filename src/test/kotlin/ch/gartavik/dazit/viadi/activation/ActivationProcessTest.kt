package ch.gartavik.dazit.viadi.activation

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import ch.gartavik.dazit.activ.app.di.SerializationModule
import ch.gartavik.dazit.activ.app.util.logging.DynatraceReporting
import ch.gartavik.dazit.activ.data.journeyactivation.ActivJourneyActivationApi
import ch.gartavik.dazit.activ.data.journeyconfirmation.ActivJourneyConfirmationApi
import ch.gartavik.dazit.activ.data.journeydeclaration.ActivJourneyDeclarationApi
import ch.gartavik.dazit.activ.data.settings.AppSettingsImpl
import ch.gartavik.dazit.activ.domain.document.T1T2Document
import ch.gartavik.dazit.stub.backend.StubBackend
import ch.gartavik.dazit.stub.device.DeviceLocationClient
import ch.gartavik.dazit.viadi.country.Country
import ch.gartavik.dazit.viadi.customs.CustomsOffice
import ch.gartavik.dazit.viadi.customs.CustomsOfficeRepository
import ch.gartavik.dazit.viadi.ext.geofence.MultipleDataSourcesGeofenceRepository
import ch.gartavik.dazit.viadi.ext.geofence.datasource.NetworkGeofenceDataSource
import ch.gartavik.dazit.viadi.ext.journey.PreferencesJourneyArchive
import ch.gartavik.dazit.viadi.ext.journey.PreferencesJourneyRepository
import ch.gartavik.dazit.viadi.geofence.GeofenceEvaluator
import ch.gartavik.dazit.viadi.journey.Activation
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.journey.Journey.State
import ch.gartavik.dazit.viadi.journey.Vehicle
import ch.gartavik.dazit.viadi.location.Location
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import java.util.Date
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ActivationProcessTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val json = SerializationModule().json()
    private val backend = StubBackend.start(port = 0)
    private val journeys = PreferencesJourneyRepository(json, context.getSharedPreferences("journey", 0))
    private val archive = PreferencesJourneyArchive(json, context.getSharedPreferences("archive", 0))
    private lateinit var process: ActivationProcess

    private val offices = object : CustomsOfficeRepository {
        private val names = mapOf("CH003151" to "Basel", "CH005081" to "Chiasso")
        override suspend fun getAll() = names.map { CustomsOffice(it.key, it.value) }
        override suspend fun getById(id: String) = names[id]?.let { CustomsOffice(id, it) }
        override fun getInfoOfOffice(id: String) = null
        override fun refreshData() = emptyFlow<Nothing>()
    }

    @Before
    fun setUp() {
        ActivJourneyDeclarationApi.POLLING_INTERVAL = 1
        ActivJourneyActivationApi.POLLING_INTERVAL = 1
        ActivJourneyActivationApi.POLLING_TIMEOUT = 10
        val settings = AppSettingsImpl(context)
        val account = OkHttpClient().newCall(
            Request.Builder().url(backend.baseUrl + "activation/api/v2/accounts").post("".toRequestBody()).build()
        ).execute().use { json.parseToJsonElement(it.body!!.string()).jsonObject.getValue("accountId").jsonPrimitive.content }
        settings.accountId = account
        val retrofit = Retrofit.Builder()
            .baseUrl(backend.baseUrl + "activation/api/")
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
        val reporting = DynatraceReporting(context)
        val geofences = MultipleDataSourcesGeofenceRepository(listOf(NetworkGeofenceDataSource(retrofit, "v1")), context, json, reporting)
        val config = ActivationProcessConfig(
            JourneyStep.values().toList(),
            listOf(GeofenceEvaluator(geofences, DeviceLocationClient(context), reporting)),
            true,
            journeyDeclarationApi = ActivJourneyDeclarationApi(retrofit, settings),
            environment = "test",
        )
        process = ActivationProcess(
            config, journeys, archive, offices,
            ActivJourneyActivationApi(retrofit, settings), ActivJourneyConfirmationApi(retrofit, settings), reporting,
        )
    }

    @After
    fun tearDown() = backend.stop()

    private fun journey(mrn: String) = Journey(
        vehicle = Vehicle("ZH 123456", Country("CH", "Switzerland")),
        documents = setOf(T1T2Document(Date(), mrn)),
    )

    // polled: the preferences' change listeners run on the main looper, which this test thread holds
    private suspend fun awaitState(state: State): Journey = withTimeout(20_000) {
        var journey = journeys.get()
        while (journey.state != state) {
            delay(50)
            journey = journeys.get()
        }
        journey
    }

    // the office's tracking area (0.02 south of its centre), then its activation area (the centre)
    private fun driveTo(latitude: Double, longitude: Double) =
        listOf(Location(latitude - 0.02, longitude), Location(latitude, longitude))

    @Test
    fun declaredJourneyIsActivatedWithGoAtAFreeOffice() = runBlocking {
        journeys.set(journey("26CH000000001234A1"))
        process.start()
        val started = awaitState(State.STARTED)
        assertTrue(!started.passarReferenceId.isNullOrEmpty())
        launch { DeviceLocationClient.drive(driveTo(47.5905, 7.6093), 1_000) }
        assertEquals(Area.TransitDirection.IN, awaitState(State.APPROACHING_BORDER).transitDirection)
        val done = awaitState(State.ACTIVATION_DONE).activation!!
        assertEquals(Activation.Result.GO to "CH003151", done.result to done.customsOffice.id)
        withTimeout(5_000) { while (backend.confirmations.isEmpty()) delay(100) }

        process.stop()
        withTimeout(5_000) { while (archive.getAll().isEmpty()) delay(100) }
        assertEquals(State.ARCHIVED, archive.getAll().single().state)
        assertEquals(State.NOT_STARTED, awaitState(State.NOT_STARTED).state)
    }

    @Test
    fun controlledOfficeStopsTheJourney() = runBlocking {
        journeys.set(journey("26CH000000001234A1"))
        process.start()
        awaitState(State.STARTED)
        launch { DeviceLocationClient.drive(driveTo(45.8406, 9.0285), 1_000) }
        assertEquals(Activation.Result.STOP, awaitState(State.ACTIVATION_DONE).activation!!.result)
    }

    @Test
    fun unregisteredMrnEndsInDeclarationError() = runBlocking {
        journeys.set(journey("26CH000000009999A1"))
        process.start()
        awaitState(State.JOURNEY_DECLARATION_DONE_ERROR)
        Unit
    }
}
