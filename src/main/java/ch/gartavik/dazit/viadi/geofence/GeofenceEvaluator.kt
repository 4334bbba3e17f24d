/*
 * Turns positions into area entries. The geofences are loaded once when collection starts, only
 * polygonal ones are kept, and each position is tested against all of them. The set of geofences
 * that contained the previous position decides what counts as newly entered. Tracking entries are
 * also reported as geolocations.
 */
package ch.gartavik.dazit.viadi.geofence

import ch.gartavik.dazit.viadi.Reporting
import ch.gartavik.dazit.viadi.activation.Area
import ch.gartavik.dazit.viadi.activation.AreaAccess
import ch.gartavik.dazit.viadi.activation.Evaluator
import ch.gartavik.dazit.viadi.ext.geojson.Geometry
import ch.gartavik.dazit.viadi.location.LocationClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.locationtech.jts.geom.Coordinate
import org.locationtech.jts.geom.GeometryFactory
import org.locationtech.jts.geom.Polygon

/**
 * Checks each position of the location client against the geofences: entering a geofence's
 * polygon (a point in a hole is outside) emits an AreaAccess whose area's source is the geofence.
 * A geofence is entered again only after a position outside it. Tracking areas are emitted before
 * activation areas entered with the same position.
 */
class GeofenceEvaluator(
    private val geofenceRepository: GeofenceRepository,
    private val locationClient: LocationClient,
    private val reporting: Reporting,
) : Evaluator {

    private val factory = GeometryFactory()

    override fun observe(): Flow<AreaAccess> = flow {
        // Geofences with other geometries are dropped, and a later refresh is seen only by a new
        // collection.
        val polygons = geofenceRepository.getAll().mapNotNull { geofence ->
            (geofence.geometry as? Geometry.Polygon)?.let { geofence to toPolygon(it) }
        }
        var inside = emptySet<Geofence>()
        locationClient.observe().collect { location ->
            val point = factory.createPoint(Coordinate(location.longitude, location.latitude))
            // covers counts a point on the boundary as inside.
            val now = polygons.filter { (_, polygon) -> polygon.covers(point) }.map { it.first }
            // Sorting by ordinal puts TRACKING (0) before ACTIVATION (1).
            val entered = now.filter { it !in inside }.sortedBy { it.areaType.ordinal }
            // Leaving a geofence drops it from inside, so entering it again later emits it again.
            inside = now.toSet()
            entered.forEach { geofence ->
                if (geofence.areaType == Area.Type.TRACKING) reporting.reportGeoLocation(location)
                emit(AreaAccess(Area(geofence.areaType, geofence, geofence.transitDirection), location))
            }
        }
    }

    private fun toPolygon(polygon: Geometry.Polygon): Polygon = factory.createPolygon(
        factory.createLinearRing(ring(polygon.shell)),
        polygon.holes.map { factory.createLinearRing(ring(it)) }.toTypedArray(),
    )

    // A GeoJSON ring repeats its first position at the end; JTS needs it closed, so it is closed
    // here when the data left it open.
    private fun ring(points: List<Geometry.Point>): Array<Coordinate> {
        val coordinates = points.map { it.toCoordinate() }
        // [A, B, C] becomes [A, B, C, A], [A, B, C, A] stays as it is, and an empty ring throws on
        // first().
        return (if (coordinates.first() == coordinates.last()) coordinates else coordinates + coordinates.first()).toTypedArray()
    }
}
