/*
 * Tests the MultipleDataSources repositories, which try a network data source and then a disk one.
 * The network source uses Retrofit with kotlinx serialization, served by MockWebServer. A dynamic
 * proxy stands for Reporting and records the boolean outcome of each reload. One test makes the
 * refresh fail and expects an Error status, a false report and reads from shipped data. The other
 * makes it succeed and expects a true report and reads that return the stored network data even
 * when the server then fails.
 */
package ch.gartavik.dazit.viadi.ext

import android.app.Application
import ch.gartavik.dazit.viadi.Reporting
import ch.gartavik.dazit.viadi.activation.Area
import ch.gartavik.dazit.viadi.ext.country.MultipleDataSourcesCountryRepository
import ch.gartavik.dazit.viadi.ext.country.datasource.DiskCountryDataSource
import ch.gartavik.dazit.viadi.ext.country.datasource.NetworkCountryDataSource
import ch.gartavik.dazit.viadi.ext.customs.MultipleDataSourcesCustomsOfficeRepository
import ch.gartavik.dazit.viadi.ext.customs.datasource.DiskCustomsOfficeDataSource
import ch.gartavik.dazit.viadi.ext.customs.datasource.NetworkCustomsOfficeDataSource
import ch.gartavik.dazit.viadi.ext.geofence.MultipleDataSourcesGeofenceRepository
import ch.gartavik.dazit.viadi.ext.geofence.datasource.DiskGeofenceDataSource
import ch.gartavik.dazit.viadi.ext.geofence.datasource.NetworkGeofenceDataSource
import ch.gartavik.dazit.viadi.network.NetworkException
import ch.gartavik.dazit.viadi.network.RequestStatus
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MultipleDataSourcesRepositoryTest {
    private val server = MockWebServer()
    /**
     * ignoreUnknownKeys lets the JSON carry fields that the models don't declare without failing
     * to decode.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The base URL ends in a slash, as Retrofit requires. Relative service paths resolve under it,
     * which gives the /activation/api/v1/customs-offices path checked below.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(server.url("/activation/api/"))
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .build()
    private val reloads = mutableListOf<Boolean>()
    /**
     * Every call on this proxy, whatever the method, returns the same (Boolean) -> Unit function.
     * Only calling that function adds to reloads, so a repository that takes a function from
     * Reporting and calls it with its reload outcome leaves that outcome here.
     */
    private val reporting = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Reporting::class.java)) { _, _, _ ->
        { success: Boolean -> reloads += success }
    } as Reporting

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun refreshWithServerErrorReportsItAndReadsFallBackToShippedData() = runBlocking {
        // Three 500 replies are queued, so more than the refresh request can be answered with an
        // error.
        repeat(3) { server.enqueue(MockResponse().setResponseCode(500)) }
        val offices = MultipleDataSourcesCustomsOfficeRepository(
            listOf(NetworkCustomsOfficeDataSource(retrofit, "v1"), DiskCustomsOfficeDataSource()),
            context, json, reporting, emptyList(),
        )

        // toList collects the whole refresh flow, Loading first and then the outcome.
        val statuses = offices.refreshData().toList()
        assertEquals(RequestStatus.Loading, statuses[0])
        // The casts throw ClassCastException if the second status is not an Error wrapping a
        // ServerError, which fails the test.
        assertEquals(500, ((statuses[1] as RequestStatus.Error).networkException as NetworkException.ServerError).responseCode)
        assertEquals(listOf(false), reloads)
        // takeRequest returns the first recorded request, which is the refresh's.
        assertEquals("/activation/api/v1/customs-offices", server.takeRequest().path)

        // containsAll allows the shipped data to hold more offices than the three named here.
        assertTrue(offices.getAll().map { it.id }.containsAll(listOf("CH003151", "CH005081", "CH002041")))
        // Any 500 still queued answers the country repository's network source too, and the count
        // checks what the repository returns then.
        val countries = MultipleDataSourcesCountryRepository(
            listOf(NetworkCountryDataSource(retrofit, "v2"), DiskCountryDataSource(context, "countries.json", json))
        ).getAll()
        assertEquals(13, countries.size)
    }

    @Test
    fun refreshStoresNetworkDataThatLaterReadsFallBackTo() = runBlocking {
        // One geofence with direction OUT, whose ring closes on its first point.
        server.enqueue(MockResponse().setBody(
            """[{"customsOfficeId":"CH999","areaType":"ACTIVATION","transitDirection":"OUT",
               "geometry":{"type":"Polygon","coordinates":[[[8.0,47.0],[8.1,47.0],[8.1,47.1],[8.0,47.0]]]}}]"""
        ))
        // Queued for the request after the refresh, so a read that reaches the network gets an
        // error and must use what the refresh stored.
        server.enqueue(MockResponse().setResponseCode(503))
        val geofences = MultipleDataSourcesGeofenceRepository(
            listOf(NetworkGeofenceDataSource(retrofit, "v1"), DiskGeofenceDataSource()), context, json, reporting,
        )
        // The last status must be a Success, or the cast throws; its data is the list the refresh
        // fetched.
        val refreshed = (geofences.refreshData().toList().last() as RequestStatus.Success).data
        assertEquals(listOf(true), reloads)

        val read = geofences.getAll()
        // Equality with the refreshed list and the OUT direction show that the read got the stored
        // network data, not the shipped disk data.
        assertEquals(refreshed, read)
        assertEquals(Area.TransitDirection.OUT, read.single().transitDirection)
    }
}
