/*
 * Models GeoJSON Point and Polygon geometries as a sealed serializable hierarchy, where each
 * subclass's SerialName is the type name used to pick it. The companion module registers both
 * subclasses for polymorphic Geometry handling. Polygons wrap every ring position as a Point.
 */
package ch.gartavik.dazit.viadi.ext.geojson

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.modules.SerializersModule
import org.locationtech.jts.geom.Coordinate

@Serializable
sealed class Geometry {
    companion object {
        val serializersModule = SerializersModule {
            polymorphic(Geometry::class, Geometry.Point::class, Geometry.Point.serializer())
            polymorphic(Geometry::class, Geometry.Polygon::class, Geometry.Polygon.serializer())
        }
    }

    @SerialName("Point")
    @Serializable
    data class Point(private val coordinates: List<Double>) : Geometry() {
        // GeoJSON positions are ordered [longitude, latitude]
        val latitude = coordinates[1]
        val longitude = coordinates[0]

        /**
         * JTS x takes longitude and y latitude, so [8.5, 47.4] becomes Coordinate(8.5, 47.4); any
         * third value is dropped.
         */
        fun toCoordinate() = Coordinate(longitude, latitude)
    }

    @SerialName("Polygon")
    @Serializable
    data class Polygon(private val coordinates: List<List<List<Double>>>) : Geometry() {
        // The first ring is the outer shell, any further rings are holes
        val shell: List<Point> = coordinates[0].map { Point(it) }
        val holes: List<List<Point>> = if (coordinates.size > 1) {
            // With three rings, holes holds rings 1 and 2.
            coordinates.subList(1, coordinates.size)
                .map { ring -> ring.map { Point(it) } }
        } else emptyList()
    }
}
