/*
 * Feeds GeofenceEvaluator a fixed in-memory repository with two polygons and drives
 * DeviceLocationClient through four points. It then checks which area accesses are reported and in
 * what order. The evaluator's flow is collected asynchronously and limited to two accesses, and a
 * timeout keeps a missing access from hanging the test.
 */
package ch.gartavik.dazit.viadi.activation

import androidx.test.core.app.ApplicationProvider
import ch.gartavik.dazit.activ.app.util.logging.DynatraceReporting
import ch.gartavik.dazit.stub.device.DeviceLocationClient
import ch.gartavik.dazit.viadi.ext.geojson.Geometry
import ch.gartavik.dazit.viadi.geofence.Geofence
import ch.gartavik.dazit.viadi.geofence.GeofenceEvaluator
import ch.gartavik.dazit.viadi.geofence.GeofenceRepository
import ch.gartavik.dazit.viadi.location.Location
import ch.gartavik.dazit.viadi.network.RequestStatus
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GeofenceEvaluatorTest {

    /**
     * Splits the flat arguments into [lon, lat] pairs: ring(0.0, 0.0, 10.0, 0.0) gives [[0.0,
     * 0.0], [10.0, 0.0]]. Each ring here repeats its first point at the end to close it.
     */
    private fun ring(vararg lonLat: Double) = lonLat.toList().chunked(2)

    // a tracking square 0..10 with a hole 4..6, and an activation square 7..9 inside it
    private val tracking = Geofence(
        "CH003151", Area.Type.TRACKING, Area.TransitDirection.IN,
        Geometry.Polygon(listOf(ring(0.0, 0.0, 10.0, 0.0, 10.0, 10.0, 0.0, 10.0, 0.0, 0.0), ring(4.0, 4.0, 6.0, 4.0, 6.0, 6.0, 4.0, 6.0, 4.0, 4.0))),
    )
    /**
     * Lies wholly inside the tracking square and clear of its 4..6 hole.
     */
    private val activation = Geofence(
        "CH003151", Area.Type.ACTIVATION, Area.TransitDirection.IN,
        Geometry.Polygon(listOf(ring(7.0, 7.0, 9.0, 7.0, 9.0, 9.0, 7.0, 9.0, 7.0, 7.0))),
    )
    /**
     * getAll always returns the two fences above and refreshData emits nothing, so the evaluator
     * sees only these polygons.
     */
    private val repository = object : GeofenceRepository {
        override suspend fun getAll() = listOf(tracking, activation)
        override fun refreshData() = emptyFlow<RequestStatus<List<Geofence>>>()
    }

    @Test
    fun entersAreasOnlyInsideTheirPolygonsAndNotInAHole() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val evaluator = GeofenceEvaluator(repository, DeviceLocationClient(context), DynatraceReporting(context))
        // take(2) completes the flow after the second access, which lets toList return.
        val accesses = async { evaluator.observe().take(2).toList() }
        // outside, in the hole, in the tracking area, then in the activation area
        DeviceLocationClient.drive(listOf(Location(20.0, 20.0), Location(5.0, 5.0), Location(2.0, 2.0), Location(8.0, 8.0)), 10)
        // withTimeout fails the test after 5 seconds if fewer than two accesses arrive. Each
        // access is reduced to its source geofence and location.
        val areas = withTimeout(5_000) { accesses.await() }.map { it.area.source to it.location }
        // Nothing is reported for (20, 20) or for (5, 5) in the hole. (8, 8) is reported only for
        // activation, though it also lies in the tracking square.
        assertEquals(listOf(tracking to Location(2.0, 2.0), activation to Location(8.0, 8.0)), areas)
    }
}
