/*
 * Builds CreateJourneyViewModel directly, without the screen. Its real repositories share one
 * preferences file, and Retrofit points at a StubBackend. PlausibilityChecker and Reporting are
 * replaced by dynamic proxies. Each test seeds the journey repository or archive, builds the
 * model, and polls LiveData with awaitUntil, because IO results reach the main looper only when it
 * is idled. One test instead checks CreateJourneyMapping's plate error on an inflated binding.
 */
package ch.gartavik.dazit.activ.app.feature.createjourney

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import ch.gartavik.dazit.activ.app.R
import ch.gartavik.dazit.activ.app.di.SerializationModule
import ch.gartavik.dazit.activ.app.databinding.CreateJourneyCreateJourneyFragmentBinding
import ch.gartavik.dazit.activ.app.util.ResourceLoader
import ch.gartavik.dazit.activ.data.settings.AppSettingsImpl
import ch.gartavik.dazit.activ.domain.document.Plausibility
import ch.gartavik.dazit.activ.domain.document.PlausibilityChecker
import ch.gartavik.dazit.activ.domain.document.T1T2Document
import ch.gartavik.dazit.stub.backend.StubBackend
import ch.gartavik.dazit.viadi.Reporting
import ch.gartavik.dazit.viadi.country.Country
import ch.gartavik.dazit.viadi.customs.CustomsOffice
import ch.gartavik.dazit.viadi.ext.country.MultipleDataSourcesCountryRepository
import ch.gartavik.dazit.viadi.ext.country.datasource.DiskCountryDataSource
import ch.gartavik.dazit.viadi.ext.country.datasource.NetworkCountryDataSource
import ch.gartavik.dazit.viadi.ext.customs.MultipleDataSourcesCustomsOfficeRepository
import ch.gartavik.dazit.viadi.ext.customs.datasource.DiskCustomsOfficeDataSource
import ch.gartavik.dazit.viadi.ext.customs.datasource.NetworkCustomsOfficeDataSource
import ch.gartavik.dazit.viadi.ext.geofence.MultipleDataSourcesGeofenceRepository
import ch.gartavik.dazit.viadi.ext.geofence.datasource.DiskGeofenceDataSource
import ch.gartavik.dazit.viadi.ext.geofence.datasource.NetworkGeofenceDataSource
import ch.gartavik.dazit.viadi.ext.journey.PreferencesJourneyArchive
import ch.gartavik.dazit.viadi.ext.journey.PreferencesJourneyRepository
import ch.gartavik.dazit.viadi.ext.notification.NotificationManager
import ch.gartavik.dazit.viadi.ext.notification.NotificationRepository
import ch.gartavik.dazit.viadi.ext.notification.ShownNotificationArchive
import ch.gartavik.dazit.viadi.journey.Activation
import ch.gartavik.dazit.viadi.journey.JRNDocument
import ch.gartavik.dazit.viadi.journey.Journey
import ch.gartavik.dazit.viadi.journey.Vehicle
import ch.gartavik.dazit.viadi.journeydeclaration.JourneyValidationPlates
import ch.gartavik.dazit.viadi.journeydeclaration.JourneyValidationState
import ch.gartavik.dazit.viadi.location.Location
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import java.lang.reflect.Proxy
import java.util.Date
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreateJourneyViewModelTest {
    private val context = RuntimeEnvironment.getApplication()
    private val json = SerializationModule().json()
    /**
     * The archive, journey repository and shown-notification archive all write to this one
     * preferences file.
     */
    private val prefs = context.getSharedPreferences("create", Context.MODE_PRIVATE)
    private val archive = PreferencesJourneyArchive(json, prefs)
    private val repository = PreferencesJourneyRepository(json, prefs)
    private val settings = AppSettingsImpl(context)
    private val backend = StubBackend.start(port = 0)
    private val ch = Country("CH", "Switzerland")

    @After
    fun tearDown() = backend.stop()

    // Reporting's reload reports hand back a callback for the outcome; nothing else is called.
    private inline fun <reified T> proxy(): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, _, _ -> { _: Boolean -> } } as T

    private fun viewModel(): CreateJourneyViewModel {
        // The base URL ends with a slash, as Retrofit requires for relative endpoint paths.
        val retrofit = Retrofit.Builder().baseUrl(backend.baseUrl + "activation/api/")
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .addCallAdapterFactory(CoroutineCallAdapterFactory()).build()
        return CreateJourneyViewModel(
            archive,
            MultipleDataSourcesCountryRepository(
                listOf(NetworkCountryDataSource(retrofit, "v2"), DiskCountryDataSource(context, "countries.json", json))
            ),
            repository,
            proxy<PlausibilityChecker>(),
            settings,
            MultipleDataSourcesCustomsOfficeRepository(
                listOf(NetworkCustomsOfficeDataSource(retrofit, "v1"), DiskCustomsOfficeDataSource()),
                context, json, proxy<Reporting>(), emptyList()
            ),
            MultipleDataSourcesGeofenceRepository(
                listOf(NetworkGeofenceDataSource(retrofit, "v1"), DiskGeofenceDataSource()), context, json, proxy<Reporting>()
            ),
            NotificationManager(NotificationRepository(retrofit, 1), ShownNotificationArchive(json, prefs)),
        )
    }

    /** Runs the main looper until the condition holds (IO work posts its results there). */
    private fun awaitUntil(condition: () -> Boolean) {
        // Tries 200 times with 25 ms pauses, giving up after about five seconds.
        repeat(200) {
            // Idling first delivers any results already posted before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("condition not met")
    }

    private fun archived(plate: String, at: Long) = Journey(
        state = Journey.State.ARCHIVED,
        vehicle = Vehicle(plate, ch),
        activation = Activation(Date(at), Location(47.5, 7.6), CustomsOffice("CH003151", "Basel"), Activation.Result.GO, true),
    )

    @Test
    fun archivedVehiclesAreOfferedNewestFirstAndOnce() = runBlocking {
        // ZH 1 is archived at 1000 and again at 2000, and BE 2 at 3000. Newest first therefore
        // gives BE 2 (3000), then ZH 1 once, ranked by its 2000 entry.
        listOf(archived("ZH 1", 1000), archived("BE 2", 3000), archived("ZH 1", 2000)).forEach { archive.add(it) }
        settings.refreshGeofencesAndCustomsOffices = false

        val model = viewModel()

        awaitUntil { model.vehiclesLiveData.value?.isNotEmpty() == true }
        assertEquals(listOf(Vehicle("BE 2", ch), Vehicle("ZH 1", ch)), model.vehiclesLiveData.value)
    }

    @Test
    fun anAcceptedJourneyNumberDoesNotStartAJourneyWhoseVehicleHasNoCountry() {
        settings.refreshGeofencesAndCustomsOffices = false
        runBlocking {
            repository.set(Journey(vehicle = Vehicle("ZH 123456"), jrnDocument = JRNDocument(
                Date(0), "24CH0000000001J1", JourneyValidationState.ACCEPTED,
            )))
        }
        // The journey number is ACCEPTED but the vehicle has no country, so the result must be
        // false.
        val start = viewModel().canStartActivation()
        awaitUntil { start.value != null }
        assertEquals(false, start.value)
    }

    @Test
    fun documentsWithAnEmptyJourneyNumberRecordFlaggedForItsCountryShowAsDocuments() {
        settings.refreshGeofencesAndCustomsOffices = false
        runBlocking {
            // The only T1T2 document is VALID, while the JRN has an empty number flagged
            // INVALID_COUNTRY_CODE.
            repository.set(Journey(
                vehicle = Vehicle("ZH 123456", ch),
                documents = setOf(T1T2Document(Date(0), "26CH000000001234A1", Plausibility(state = Plausibility.State.VALID))),
                jrnDocument = JRNDocument(Date(0), "", JourneyValidationState.INVALID_COUNTRY_CODE),
            ))
        }
        val model = viewModel()
        // The wait skips INITIAL, so the state checked is the one derived from the stored journey.
        awaitUntil { model.viewState.value != null && model.viewState.value != CreateJourneyViewState.INITIAL }
        assertEquals(CreateJourneyViewState.MRN_OK, model.viewState.value)
        // The flag on the empty JRN does not surface as a wrong-country input error.
        assertFalse(model.inputState.value!!.contains(CreateJourneyInputState.WRONG_COUNTRY))
    }

    @Test
    fun aBadPlateReplacedByAWrongOneKeepsThePlateError() {
        val themed = ContextThemeWrapper(context, R.style.Theme_Activ)
        val binding = CreateJourneyCreateJourneyFragmentBinding.inflate(LayoutInflater.from(themed))
        val mapping = CreateJourneyMapping(CreateJourneyFragmentBindingWrapper(binding), ResourceLoader(themed))
        mapping.onInputStateUpdate(setOf(CreateJourneyInputState.BAD_PLATE))
        // The second update replaces the first set. The plate error must stay enabled and show the
        // numberplate text for WRONG_PLATE.
        mapping.onInputStateUpdate(setOf(CreateJourneyInputState.WRONG_PLATE))
        assertTrue(binding.licensePlateInputLayout.isErrorEnabled)
        assertEquals(themed.getString(R.string.newTripEntry_numberplate_error), binding.licensePlateInputLayout.error)
    }

    @Test
    fun plateMatchingTheImportedJourneyAsksForRevalidation() {
        settings.refreshGeofencesAndCustomsOffices = false
        runBlocking {
            repository.set(Journey(jrnDocument = JRNDocument(
                Date(0), "24CH0000000001J1", JourneyValidationState.INVALID_NUMBERPLATE,
                setOf(JourneyValidationPlates("ZH 12345", "ZH12345", "CH")),
            )))
        }
        val model = viewModel()
        // validateLicencePlate is called only after the stored journey has loaded, because the
        // comparison below needs its JRN plates.
        awaitUntil { model.journeyLiveData.value != null }

        model.validateLicencePlate("ZH 999", false)
        // Idling lets any action from the first call arrive. Null shows that ZH 999, which matches
        // no recorded plate, requests nothing.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(model.action.value)

        // ZH12345 matches one of the plates recorded on the JRN, so the model asks to validate the
        // journey again.
        model.validateLicencePlate("ZH12345", false)
        awaitUntil { model.action.value != null }
        assertEquals(CreateJourneyViewModel.CreateJourneyActions.VALIDATE_JOURNEY, model.action.value)
    }
}
