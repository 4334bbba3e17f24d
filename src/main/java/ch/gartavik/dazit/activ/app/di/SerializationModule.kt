/*
 * Provides the single Json configuration shared by every Retrofit converter and by the other users
 * of Json in the graph.
 */
package ch.gartavik.dazit.activ.app.di

import ch.gartavik.dazit.activ.domain.document.T1T2Document
import ch.gartavik.dazit.viadi.ext.geojson.Geometry
import ch.gartavik.dazit.viadi.journey.Document
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass

@Module
class SerializationModule {

    /**
     * One Json for storage and network: the app's T1T2Document is a viadi Document, and geofences
     * carry GeoJSON geometries.
     */
    @Provides
    @Singleton
    fun json(): Json = Json {
        // Fields in the input that no class declares are skipped instead of making decoding fail.
        ignoreUnknownKeys = true
        serializersModule = SerializersModule {
            // Without this registration, encoding or decoding a T1T2Document where a Document is
            // declared fails.
            polymorphic(Document::class) { subclass(T1T2Document::class) }
            include(Geometry.serializersModule)
        }
    }
}
